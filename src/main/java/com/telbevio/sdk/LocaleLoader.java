package com.telbevio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Singleton that loads a locale on a background thread and reports the result to every listener
 * added so far, on the thread that owns the handler.
 */
public final class LocaleLoader implements Handler.Callback {
    
    // Variables
    public static LocaleLoader instance;
    private Handler handler;
    
    // To keep locale specific data
    public int languageId = 1;
    public int packVersion = 0;
    public String storagePrefix;
    
    // Event listener
    public interface LoaderListener {
        public void onReady();
        public void onError();
    }
    private Vector<LoaderListener> listeners;
    
    
    // Singleton
    private LocaleLoader() {
        super();
        // Handler(Callback) binds to the Looper of the thread that first calls getInstance(), so
        // that thread must have a Looper or the constructor throws.
        handler = new Handler(this);
        listeners = new Vector<LoaderListener>();
    }
    public static synchronized LocaleLoader getInstance() {
        if(instance == null) {
            instance = new LocaleLoader();
        }
        return instance;
    }
    
    
    
    // To add LocaleLoader listener
    public final void addListener(LoaderListener listener) {
        if(listener != null) {
            // Listeners stay registered after a result; the same listener added twice is notified
            // twice.
            listeners.add(listener);
        }
    }
    
    // Language api
    public final int getLanguageId() {
        return languageId;
    }
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
    
    /**
     * Starts loading the specified locale, the listener gets the result
     */
    public final void loadLocale(Context context, int languageId, LoaderListener listener) {
        addListener(listener);
        // Message 11 is the one handleMessage() dispatches; arg1 0 means ready.
        Message message = handler.obtainMessage(11);
        if(storagePrefix == null) throw new IllegalArgumentException("Call setStoragePrefix() before");
        LanguageDownloadThread thread = new LanguageDownloadThread(context, languageId, message);
        thread.start();
    }
    
    /**
     * Writes the language id then the pack version as two big-endian ints; the in-memory fields
     * change only if both writes succeed, and an IOException leaves them as they were.
     */
    final void saveState(int languageId, int packVersion) {
        if(storagePrefix == null) throw new IllegalArgumentException("Call setStoragePrefix() before");
        File file = new File(storagePrefix + "storage.txt");
        try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(file))) {
            dos.writeInt(languageId);
            dos.writeInt(packVersion);
            this.languageId = languageId;
            this.packVersion = packVersion;
        }
        catch (IOException e) {}
    }
    
    /**
     * Returns {languageId, packVersion}; any value not read, because the file is missing or
     * short, keeps its default of 1 or 0.
     */
    public int[] loadState() {
        if(storagePrefix == null) throw new IllegalArgumentException("Call setStoragePrefix() before");
        File file = new File(storagePrefix + "storage.txt");
        int languageId = 1;
        int packVersion = 0;
        try (DataInputStream dis = new DataInputStream(new FileInputStream(file))) {
            languageId = dis.readInt();
            packVersion = dis.readInt();
        }
        catch (IOException e) {}
        
        return new int[] {languageId, packVersion};
    }
    
    // To determine if we need to load locale from cache
    public final boolean isLocaleCached(int languageId, int packVersion) {
        if(storagePrefix == null) throw new IllegalArgumentException("Call setStoragePrefix() before");
        // Language 1 counts as cached whatever the pack version and files are.
        if(languageId == 1) return true;
        // Compares with the pack version last passed to saveState(), 0 until then.
        if(packVersion != this.packVersion) return false;
        String file = getLocalePath(languageId);
        File f = new File(file);
        return f.canRead();
    }
    
    public final String getLocalePath(int languageId) {
        return buildLocalePath(languageId, storagePrefix);
    }
    
    public final String getStoragePrefix() {
        return storagePrefix;
    }
    
    
    // Builds the path of a cached locale archive
    public static String buildLocalePath(int languageId, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append("locale.").append(languageId).append(".zip");
        return builder.toString();
    }
    
    
    
    
    // Passes the load result to all listeners
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                // Any arg1 other than 0 is reported as an error.
                boolean ready = msg.arg1 == 0;
                // A listener that adds listeners during dispatch makes the Vector iterator throw
                // ConcurrentModificationException.
                for (LoaderListener listener : listeners) {
                    if(ready) listener.onReady();
                    else listener.onError();
                }
                break;
            default:
                Log.e("Loader", "Message:" + msg.what + " wasn't recognised");
                break;
        }
        // Returning true marks the message as handled, so the Handler does no further processing.
        return true;
    }
}
