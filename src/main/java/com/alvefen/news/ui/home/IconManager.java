/*
 * Maps a navigation item to a tab drawable by building a resource name from the item's icon, or
 * from its data source identifier when the icon is empty, then looking that name up among the
 * app's drawables. It falls back to R.drawable.ic_tab_default when the item is null or no drawable
 * matches. One shared instance is created on the first getInstance call.
 */
package com.alvefen.news.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.news.R;

import java.util.Locale;

/**
 * Finds the tab bar icon of a navigation item: the drawable named "ic_tab_" followed by the item's icon
 * name, or the default tab icon.
 */
public class IconManager {

    private static final String ICON_PREFIX = "ic_tab_";
    private static IconManager iconManager;

    public static IconManager getInstance() {
        if (iconManager == null) {
            iconManager = new IconManager();
        }
        return iconManager;
    }

    private IconManager() {
    }

    public Drawable getDrawable(Context context, NavigationModel.Item item) {
        int resId = 0;
        String icon = item != null ? item.getIcon() : null;
        if (icon == null || icon.isEmpty()) {
            icon = item != null ? item.getDataSourceIdentifier() : null;
        }
        if (icon != null && !icon.isEmpty()) {
            // Lower-cases the name and turns every character outside a-z, 0-9 and underscore into
            // an underscore, so an icon "World News" becomes "ic_tab_world_news".
            String name = ICON_PREFIX + icon.toLowerCase(Locale.US).replaceAll("[^a-z0-9_]", "_");
            // getIdentifier returns 0 when no drawable has that name, which sends the lookup to
            // the default icon below.
            resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        if (resId == 0) {
            resId = R.drawable.ic_tab_default;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // mutate gives this caller its own drawable state, so tinting one tab's icon does not
        // change other drawables loaded from the same resource.
        return drawable != null ? drawable.mutate() : null;
    }
}
