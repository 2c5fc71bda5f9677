/*
 * Builds a map from menu item id to title and icon names, read from res/menu/<name>.xml in the
 * archive. Items directly under the root menu and items inside a group both go through one
 * MenuItemListener, which fills the map that parseMenu returns.
 */
package com.telbevio.sdk;

import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import com.telbevio.sdk.LocalizedStrings.MenuEntry;
import com.telbevio.sdk.LocalizedStrings.MenuMap;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses menus and builds map of menu id => entry
 */
public final class MenuParser extends ResourceParser {

    
    public MenuParser(ZipResourceFile resources) {
        super(resources);
    }

    public final LocalizedStrings.MenuMap parseMenu(String name) {
        
        LocalizedStrings.MenuMap menu = new LocalizedStrings.MenuMap();
        
        // Prepare parser and listeners
        RootElement root = new RootElement("menu");
        MenuItemListener listener = new MenuItemListener(menu);
        Element group = root.getChild("group");
        root.getChild("item").setStartElementListener(listener);
        // Only these two levels are registered, so items in a nested submenu are not collected.
        group.getChild("item").setStartElementListener(listener);
        
        // Run parsing
        try (InputStream asset = openAsset("res/menu/" + name + ".xml")) {
            Xml.parse(
                asset,
                Xml.Encoding.UTF_8,
                root.getContentHandler());
        }
        catch (SAXException e) {
            Log.e("MenuParser", e.toString());
        }
        catch (Exception e) {
            // Unlike the other parsers here, any exception, including a missing file, is only
            // logged, and an empty or partial map is returned.
            Log.e("MenuParser", e.toString());
        }
        
        // Return result of our working
        return menu;
    }
    
    
    /**
     * Listener, puts every menu item into the map
     */
    final class MenuItemListener implements StartElementListener {
        
        private MenuMap menu;
        
        public MenuItemListener(MenuMap menu) {
            this.menu = menu;
        }
        
        @Override
        public final void start(Attributes attributes) {
            MenuEntry entry = new MenuEntry();
            
            String id = attributes.getValue("id");
            // Drops everything up to the first slash, e.g. "@+id/save" gives "save"; a value
            // without a slash is kept whole.
            if(id != null) id = id.substring(id.indexOf('/') + 1);
            
            String title = attributes.getValue("title");
            // A title reference keeps only the resource name, e.g. "@string/save_title" gives
            // "save_title", and the icon is treated the same way.
            if(title != null) title = title.substring(title.indexOf('/') + 1);
            entry.title = title;
            
            String icon = attributes.getValue("icon");
            if(icon != null) icon = icon.substring(icon.indexOf('/') + 1);
            entry.icon = icon;
            
            menu.put(id, entry);
        }
    }
}
