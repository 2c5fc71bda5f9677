/*
 * Handles each dimension element during a SAX pass: start() keeps its name attribute, and end()
 * converts the text with DimenParser.parseDimen and stores the result under that name in the
 * shared map.
 */
package com.telbevio.sdk;

import android.sax.TextElementListener;
import android.util.TypedValue;

import java.util.HashMap;

import org.xml.sax.Attributes;

final class DimenListener implements TextElementListener {

    private final HashMap map;
    private String name;
    private DimenParser parser;

    
    DimenListener(DimenParser parser, HashMap map) {
        super();
        this.parser = parser;
        this.map = map;
    }
    
    @Override
    public final void end(String body) {
        TypedValue dimen = parser.parseDimen(body);
        // Uses the name from the matching start(); a repeated name replaces the earlier value.
        map.put(name, dimen);
    }
    @Override
    public final void start(Attributes attributes) {
        name = attributes.getValue("name");
    }
}
