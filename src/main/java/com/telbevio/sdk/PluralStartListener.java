/*
 * Runs at each plurals element. It creates the forms object that matches the parser's ruleType (2
 * gives ComplexPluralForms, any other value SimplePluralForms), stores it under the name
 * attribute, and points the shared item listener at it.
 */
package com.telbevio.sdk;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

final class PluralStartListener implements StartElementListener {
    private final HashMap map;
    private final PluralsParser.PluralItemListener listener;
    private PluralsParser parser;
    
    PluralStartListener(PluralsParser parser, HashMap map, PluralsParser.PluralItemListener listener) {
        super();
        this.parser = parser;
        this.map = map;
        this.listener = listener;
    }
    
    @Override
    public final void start(Attributes attributes) {
        String name = attributes.getValue("name");
        
        PluralForms forms;
        switch (parser.ruleType) {
            case 2: forms = new ComplexPluralForms(); break;
            default: forms = new SimplePluralForms(); break;
        }
        
        map.put(name, forms);
        // This has to happen at the start tag, before any item text inside this element reaches
        // the item listener.
        listener.setPlurals(forms);
    }
}
