/*
 * Collects string resources during a SAX pass: start() keeps the name attribute and end() stores
 * the element's text under it, so a repeated name replaces the earlier text.
 */
package com.telbevio.sdk;

import android.sax.TextElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

final class StringListener implements TextElementListener {

    private final HashMap map;
    private String name;

    
    StringListener(HashMap results) {
        super();
        map = results;
    }
    
    @Override
    public final void end(String body) {
        map.put(name, body);
    }
    @Override
    public final void start(Attributes attributes) {
        name = attributes.getValue("name");
    }
    
}
