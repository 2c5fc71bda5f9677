/*
 * Reads res/values/strings.xml from the archive into a map from name to text, with a
 * StringListener filling the map for each string element under resources.
 */
package com.telbevio.sdk;

import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xml.sax.SAXException;

/**
 * To parse Strings from cached file and go forward
 */
public final class StringsParser extends ResourceParser {
    
    public StringsParser(ZipResourceFile resources) {
        super(resources);
    }
    
    public final HashMap<String, String> parseStrings() throws SdkException {
        
        HashMap<String, String> results = new HashMap<String, String>();
        
        RootElement root = new RootElement("resources");
        android.sax.Element strings = root.getChild("string");
        
        StringListener listener = new StringListener(results);
        strings.setTextElementListener(listener);
        
        try (InputStream asset = openAsset("res/values/strings.xml")) {
            Xml.parse(
                asset,
                Xml.Encoding.UTF_8,
                root.getContentHandler());
        }
        catch (SAXException e) {
            // A malformed document is only logged, and the strings read before the error are still
            // returned.
            Log.e("StringsParser", e.toString());
        }
        catch (Exception e) {
            // Other failures, such as a missing entry, leave as SdkException, and no map is
            // returned.
            throw new SdkException(e);
        }
                
        return results;
    }
}
