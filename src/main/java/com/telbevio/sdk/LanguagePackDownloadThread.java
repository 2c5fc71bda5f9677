/*
 * Downloads a language pack from a URL to a local path off the main thread and feeds the size and
 * progress to the update's progress dialog through a reporter. On success it posts
 * WHAT_DOWNLOAD_FINISH to the update's handler; a bad URL, an I/O failure or an interruption each
 * post WHAT_ERROR instead.
 */
package com.telbevio.sdk;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

final class LanguagePackDownloadThread extends Thread {

    private final String url;
    private final String path;

    private LanguageDownloadThread thread;

    LanguagePackDownloadThread(LanguageDownloadThread thread, String url, String path) {
        super();
        this.thread = thread;
        this.url = url;
        this.path = path;
    }

    @Override
    public final void run() {
        try {
            Downloader downloader = new Downloader(url, path);
            Downloader.ProgressReporter reporter = new Downloader.ProgressReporter(thread.progressDialog);
            // The connection uses the downloader's URL and proxy, not the raw string fields.
            URLConnection connection = new URL(downloader.url).openConnection(downloader.proxy);
            try (InputStream inStream = connection.getInputStream();
                    FileOutputStream outStream = new FileOutputStream(downloader.path)) {
                downloader.progressListener = reporter;
                // getContentLength returns -1 when the server sends no length, and that value then
                // becomes the reporter's maximum.
                downloader.progressListener.setMax(connection.getContentLength());
                downloader.copyStream(inStream, outStream);
            }
            // This is sent only after try-with-resources has closed both streams, so the file is
            // complete by the time the handler saves state.
            thread.handler.sendEmptyMessage(LanguageDownloadHandler.WHAT_DOWNLOAD_FINISH);
        } catch (MalformedURLException e) {
            thread.handler.sendEmptyMessage(LanguageDownloadHandler.WHAT_ERROR);
        } catch (IOException e) {
            thread.handler.sendEmptyMessage(LanguageDownloadHandler.WHAT_ERROR);
        } catch (InterruptedException e) {
            thread.handler.sendEmptyMessage(LanguageDownloadHandler.WHAT_ERROR);
        }
    }
}
