/*
 * Reads res/values/plurals.xml from the archive into a map from name to PluralRule.
 * PluralStartListener creates one forms object per plurals element and hands it to the single
 * PluralItemListener through setPlurals. That listener fills it with the item texts that follow,
 * so the current object is shared state between the two listeners.
 */
package com.telbevio.sdk;

import android.sax.RootElement;
import android.sax.TextElementListener;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * To parse plurals and keep them in list
 */
public final class PluralsParser extends ResourceParser {

    /**
     * Fixed for the parser's lifetime, so every plurals entry in one file uses the same rule.
     */
    int ruleType;
    
    public PluralsParser(ZipResourceFile resources, int type) {
        super(resources);
        ruleType = type;
    }
    
    public final HashMap<String, PluralRule> parsePlurals() throws SdkException {
        HashMap<String, PluralRule> results = new HashMap<String, PluralRule>();
        
        RootElement root = new RootElement("resources");
        android.sax.Element plurals = root.getChild("plurals");
        android.sax.Element item = plurals.getChild("item");
        
        PluralItemListener listener = new PluralItemListener();
        PluralStartListener plurListener = new PluralStartListener(this, results, listener);
        plurals.setStartElementListener(plurListener);
        item.setTextElementListener(listener);
         
        try (InputStream asset = openAsset("res/values/plurals.xml")) {
            Xml.parse(
                asset,
                Xml.Encoding.UTF_8,
                root.getContentHandler());
        }
        catch (SAXException e) {
            // A malformed document is only logged, and the entries read before the error are kept.
            Log.e("PluralsParser", e.toString());
        }
        catch (Exception e) {
            throw new SdkException(e);
        }
                
        return results;
    }
    
    
    final class PluralItemListener implements TextElementListener {
        
        private String quantity;
        private PluralForms plurals;
        
        public PluralItemListener() {
        }
        
        public final void setPlurals(PluralForms plurals) {
            this.plurals = plurals;
        }
        
        @Override
        public final void start(Attributes attributes) {
            quantity = attributes.getValue("quantity");
        }
        
        @Override
        public final void end(String body) {
            // Stores the text under its quantity key, e.g. "one" or "few", which select() later
            // looks up; plurals is already set, because item is only matched inside a plurals
            // element.
            plurals.put(quantity,  body);
        }
    }
}
