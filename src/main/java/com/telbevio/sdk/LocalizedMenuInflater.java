/*
 * Inflates a menu the normal way, then replaces item titles and icons with those named in the
 * localized menu map. This happens only when the context's resources are LocalizedResources and
 * hold a map for this menu. The map is keyed by each item's entry name and names string and
 * drawable resources, which are looked up by name in the app package.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public final class LocalizedMenuInflater extends MenuInflater {

    private Context context;
    private int menuResId;

    public LocalizedMenuInflater(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void inflate(int menuResId, Menu menu) {
        super.inflate(menuResId, menu);
        // Stored before applyLocalizedTitles runs, because that method reads the menu id from this
        // field.
        this.menuResId = menuResId;
        applyLocalizedTitles(menu);
    }

    public void applyLocalizedTitles(Menu menu) {
        int id = menuResId;

        Resources resources = context.getResources();
        String resName = resources.getResourceEntryName(id);

        LocalizedStrings.MenuMap lang = null;
        if (resources instanceof LocalizedResources)
            lang = ((LocalizedResources) resources).getMenuStrings(resName);
        // Without a localized map the titles that inflate() gave stay.
        if (lang != null) {
            resources = context.getResources();
            String packageName = context.getPackageName();
            for (int i=0 ; i<menu.size() ; ++i) {
                MenuItem item = menu.getItem(i);
                id = item.getItemId();
                resName = context.getResources().getResourceEntryName(id);

                LocalizedStrings.MenuEntry e = lang.get(resName);
                if (e != null) {
                    String str = e.title;
                    if (str != null)
                        item.setTitle(resources.getString(resources.getIdentifier(str, "string", packageName)));

                    str = e.icon;
                    if (str != null)
                        item.setIcon(resources.getDrawable(resources.getIdentifier(str, "drawable", packageName)));
                }
            }
        }
    }
}
