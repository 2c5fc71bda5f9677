/*
 * Zip archive opened by path whose openEntry returns a stream for a named entry, or null instead
 * of an exception when no such entry exists.
 */
package com.telbevio.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Provides access to zipped resources
 */
public final class ZipResourceFile extends ZipFile {

    public ZipResourceFile(String name) throws IOException {
        super(name);
    }

    public InputStream openEntry(String name) throws IOException {
        ZipEntry entry = getEntry(name);
        return entry == null ? null : getInputStream(entry);
    }
}
