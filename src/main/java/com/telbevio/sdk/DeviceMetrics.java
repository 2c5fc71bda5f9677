/*
 * Takes a snapshot of screen size, density, orientation, memory and data-directory storage into
 * public fields at construction. The nested MemoryInfo and StorageInfo classes read /proc/meminfo
 * and StatFs, and the constructor copies their results; a failed memory read leaves those fields
 * null. md5 is a separate hex-digest helper.
 */
package com.telbevio.sdk;

import android.content.res.Configuration;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class DeviceMetrics extends JSONObject
{
    public int width;
    public int height;
    public String orientation;
    public double density;
    public String packageName;
    public String appId;
    public Long totalMemory;
    public Long freeMemory;
    public Long totalStorage;
    public Long freeStorage;
    private Integer extraInt1;
    private Integer extraInt2;
    private String extraString1;
    private String extraString2;

    public DeviceMetrics(DisplayMetrics metrics, Configuration config, String packageName, String appId)
    {
        this.appId = appId;
        extraInt1 = null;
        extraInt2 = null;

        DeviceMetrics.MemoryInfo memoryInfo = new DeviceMetrics.MemoryInfo();

        totalMemory = memoryInfo.total;
        // freeMemory takes the second /proc/meminfo figure, MemFree.
        freeMemory = memoryInfo.free;

        DeviceMetrics.StorageInfo storeInfo = new DeviceMetrics.StorageInfo();

        totalStorage = storeInfo.totalBytes;
        freeStorage = storeInfo.availableBytes;

        width = metrics.widthPixels;
        height = metrics.heightPixels;

        // Width is kept as the shorter side, so a 1920x1080 landscape screen is stored as width
        // 1080, height 1920, whatever the current orientation.
        if (width > height)
        {
            width = metrics.heightPixels;
            height = metrics.widthPixels;
        }

        density = metrics.density;
        // Portrait and undefined both map to "p".
        orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
        this.packageName = packageName;
        extraString1 = null;
        extraString2 = null;
    }

    /**
     * Returns the 32-character lowercase hex form of the 16-byte MD5 digest of the string's bytes
     * in the platform default charset, or null when MD5 is unavailable.
     */
    public static String md5(String s)
    {
        MessageDigest messageDigest;

        try
        {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(s.getBytes());

            byte[] digest = messageDigest.digest();
            int len = digest.length;

            StringBuilder h = new StringBuilder(len << 1);

            for (int index = 0; index < len; index++) {
                // Each byte becomes two hex digits, high nibble first: byte 0x3A appends "3" then
                // "a".
                h.append(Character.forDigit((digest[index] & 0xF0) >> 4, 16));

                h.append(Character.forDigit(digest[index] & 0xF, 16));
            }
            return h.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            Log.e("ZRHardware", e.toString());
        }
        return null;
    }

    /**
     * Parses the first two lines of /proc/meminfo, which the kernel lists as MemTotal then
     * MemFree, into byte counts.
     */
    static final class MemoryInfo
    {
        public Long total;
        public Long used;
        public Long free;
        /**
         * Matches the first digit run that follows a non-digit, which skips the label and captures
         * the kilobyte figure.
         */
        private static final Pattern linePattern = Pattern.compile("\\D(\\d+)");

        public MemoryInfo()
        {
            File memInfo = new File("/proc/meminfo");

            try
            {
                FileInputStream fis = new FileInputStream(memInfo);
                InputStreamReader inreader = new InputStreamReader(fis);

                BufferedReader reader = new BufferedReader(inreader);

                total = parseKilobytes(reader.readLine());
                used = parseKilobytes(reader.readLine());
                // free is copied before used is rewritten, so free keeps the raw second figure and
                // used becomes total minus it. For example, 4,000,000 kB total and 1,000,000 kB
                // free give a used value of 3,000,000 kB, held in bytes.
                free = used;

                if ((total != null) && (used != null)) {
                    used = Long.valueOf(total.longValue() - used.longValue());
                }

                reader.close();
                inreader.close();
                fis.close();
            }
            catch (FileNotFoundException e)
            {
                Log.e("ZRHardware", "Unable to get info from /proc/meminfo:" + e.toString());
            }
            catch (IOException e)
            {
                Log.e("ZRHardware", "Unable to execute a file stream operation:" + e.toString());
            }
        }

        private static Long parseKilobytes(String line)
        {
            Matcher matcher = linePattern.matcher(line);

            // A line "MemTotal:  2048 kB" gives 2048 * 1024 = 2,097,152 bytes; a line with no
            // digits gives null.
            return matcher.find() ? Long.valueOf(Long.parseLong(matcher.group(1)) * 1024L) : null;
        }
    }

    static final class StorageInfo
    {
        /**
         * One StatFs on the data directory is shared by every instance, and each one restats it.
         */
        private static final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        public Long totalBytes;
        public Long availableBytes;

        public StorageInfo()
        {
            // Restats first so each instance reports current figures rather than those from when
            // the shared StatFs was created.
            statFs.restat(Environment.getDataDirectory().getPath());
            long blocksAvailable = statFs.getAvailableBlocks();
            long blocksTotal = statFs.getBlockCount();
            long blockSize = statFs.getBlockSize();

            // Block counts are widened to long before multiplying, so 1,000,000 blocks of 4096
            // bytes give 4,096,000,000 without int overflow.
            totalBytes = Long.valueOf(blocksTotal * blockSize);
            availableBytes = Long.valueOf(blocksAvailable * blockSize);
        }
    }
}
