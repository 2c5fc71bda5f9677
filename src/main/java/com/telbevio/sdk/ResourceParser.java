/*
 * Base for the archive parsers: openAsset opens a named entry of the shared ZipResourceFile,
 * reports an IOException as SdkException, and leaves closing the stream to the caller.
 */
package com.telbevio.sdk;

import java.io.IOException;
import java.io.InputStream;

public abstract class ResourceParser {
    
    private ZipResourceFile archive;

    
    public ResourceParser(ZipResourceFile archive) {
        this.archive = archive;
    }
    
    protected final InputStream openAsset(String name) throws SdkException {
        try {
            return archive.openEntry(name);
        }
        catch (IOException e) {
            throw new SdkException(e);
        }
    }
}
