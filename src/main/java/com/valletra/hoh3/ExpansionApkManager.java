/*
 * Reads a zip archive's central directory once, in the constructor, into a map from entry name to
 * data offset and stored length, then closes the file. Each lookup tries the name as given, then
 * under "assets/", and opens a new read-only descriptor on the archive that spans just that
 * entry's bytes.
 */
package com.valletra.hoh3;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import com.valletra.hge.IAssetsManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Game assets inside a zip archive (the APK, or the expansion file): each entry is answered with
 * the archive file and the offset and length of the entry's data in it.
 */
public class ExpansionApkManager implements IAssetsManager {

    private static final String APK_ASSETS_FOLDER = "assets/";

    private final File archive;

    // entry name -> {data offset, stored length}
    private final HashMap<String, long[]> entries = new HashMap<String, long[]>();

    public ExpansionApkManager(String path) throws IOException {
        archive = new File(path);
        RandomAccessFile file = new RandomAccessFile(archive, "r");
        try {
            readCentralDirectory(file);
        }
        finally {
            file.close();
        }
    }

    @Override
    public AssetFileDescriptor getAssetFileDescriptor(String name) {
        long[] entry = entries.get(name);
        if (entry == null) {
            // An APK keeps its assets under "assets/".
            entry = entries.get(APK_ASSETS_FOLDER + name);
        }
        if (entry == null) {
            return null;
        }
        try {
            // A failure to open the archive gives null, the same as a missing asset.
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(archive, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(fd, entry[0], entry[1]);
        }
        catch (IOException ex) {
            return null;
        }
    }

    private void readCentralDirectory(RandomAccessFile file) throws IOException {
        // The end of central directory record is in the last 64 KiB + 22 bytes.
        long length = file.length();
        long end = -1;
        // Scans back byte by byte from the last place the 22-byte record fits. Example: a
        // 1,000,000-byte file is searched from 999,978 down to 934,443; a file shorter than 22
        // bytes is not searched at all and throws below.
        for (long pos = length - 22; pos >= Math.max(0, length - 65557) && end < 0; pos--) {
            file.seek(pos);
            // Zip fields are little-endian while RandomAccessFile reads big-endian, hence the byte
            // reversal; the masks keep 16- and 32-bit values unsigned.
            if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                end = pos;
            }
        }
        if (end < 0) {
            throw new IOException("Not a zip archive: " + archive);
        }
        // In the end record, offset 10 holds the total entry count and offset 16 the start of the
        // central directory.
        file.seek(end + 10);
        int count = Short.reverseBytes(file.readShort()) & 0xffff;
        file.seek(end + 16);
        long pos = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
        for (int i = 0; i < count; i++) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) != 0x02014b50) {
                throw new IOException("Bad central directory in " + archive);
            }
            // In each central header the stored size is at 20, the name, extra and comment lengths
            // at 28, the local header offset at 42, and the name follows the 46 fixed bytes.
            file.seek(pos + 20);
            long storedLength = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
            file.seek(pos + 28);
            int nameLength = Short.reverseBytes(file.readShort()) & 0xffff;
            int extraLength = Short.reverseBytes(file.readShort()) & 0xffff;
            int commentLength = Short.reverseBytes(file.readShort()) & 0xffff;
            file.seek(pos + 42);
            long localHeader = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
            byte[] name = new byte[nameLength];
            file.readFully(name);
            entries.put(new String(name, "UTF-8"), new long[] {dataOffset(file, localHeader), storedLength});
            pos += 46 + nameLength + extraLength + commentLength;
        }
    }

    /**
     * Data begins after the local header's 30 fixed bytes plus its own name and extra fields,
     * whose lengths may differ from those in the central header.
     */
    private static long dataOffset(RandomAccessFile file, long localHeader) throws IOException {
        file.seek(localHeader + 26);
        int nameLength = Short.reverseBytes(file.readShort()) & 0xffff;
        int extraLength = Short.reverseBytes(file.readShort()) & 0xffff;
        return localHeader + 30 + nameLength + extraLength;
    }
}
