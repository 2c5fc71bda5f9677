/*
 * Holds the settings for one download and copies a stream block by block, while a ProgressReporter
 * advances a ProgressDialog by each block's size.
 */
package com.telbevio.sdk;

import android.app.ProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;

/**
 * Copies streams while reporting the progress
 */
public final class Downloader {
    
    String url;
    String path;
    Proxy proxy;
    ProgressReporter progressListener;
    
    
    public static class ProgressReporter {
        ProgressDialog dialog;
        
        public ProgressReporter(ProgressDialog dialog) {
            super();
            this.dialog = dialog;
        }


        /**
         * A negative size is clamped to 0 before it becomes the dialog maximum.
         */
        public void setMax(int size) {
            if(size < 0) { size = 0; }
            dialog.setMax(size);
        }
        
        public void advance(int downloaded) {
            dialog.incrementProgressBy(downloaded);
            // Pauses 10 ms after every block reported, and an interruption is ignored so the copy
            // goes on.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Null operation
            }
        }
    };
    
    public Downloader(String url, String path) {
        super();
        this.url = url;
        this.path = path;
        proxy = Proxy.NO_PROXY;
    }
    
    // Utils
    void copyStream(InputStream in, OutputStream out) throws IOException, InterruptedException {
        // progressListener must be set before this runs, since every block is reported to it; the
        // loop ends when read() returns -1 at the end of the stream.
        byte buffer[] = new byte[8192];
        int blockSize = 0;
        while ((blockSize = in.read(buffer)) > 0) {
            out.write(buffer, 0, blockSize);
            progressListener.advance(blockSize);
        }
    }
}
