package com.alvefen.news.ui;

import android.app.Fragment;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alvefen.news.R;
import com.alvefen.news.ui.home.CarouselHoldingFragment;
import com.alvefen.news.ui.home.HomeActivity;



/** Reaches screens as a user does: taps on the drawer's items, on rows and on the back key. */
public class SettingsScreens {

    /** Opens the drawer, its section and the section's item; returns the screen the item opens. */
    public static Fragment openDrawerItem(HomeActivity home, String section, String item) throws InterruptedException {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        View drawer = home.findViewById(R.id.navigation_drawer);
        // Waits until the section's text is in the drawer, whether or not it is drawn yet.
        App.idleUntil(() -> withText(drawer, section) != null);
        ((View) withText(drawer, section).getParent()).performClick();
        App.idleUntil(() -> App.texts(drawer).contains(item));
        return tap(home, (View) withText(drawer, item).getParent());
    }

    /** Taps the view; returns the screen it opens (or the one shown after 15 s). */
    public static Fragment tap(HomeActivity home, View view) throws InterruptedException {
        Fragment before = top(home);
        view.performClick();
        // Compares by identity, so a new instance of the same screen class counts as a new screen.
        // The view check keeps a screen that is not yet created from being returned.
        App.idleUntil(() -> top(home) != before && top(home).getView() != null);
        return top(home);
    }

    /** Taps the row of a preference screen that shows the preference with the key; returns the screen shown next. */
    public static Fragment tapPreference(HomeActivity home, Fragment settings, String key) throws InterruptedException {
        ListView list = settings.getView().findViewById(android.R.id.list);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            Object row = list.getAdapter().getItem(position);
            if (row instanceof Preference && key.equals(((Preference) row).getKey())) {
                // getChildAt counts only laid-out rows, starting at the first visible one, so the
                // child index is position minus getFirstVisiblePosition.
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
                // The condition holds at once, so the screen below is read without waiting for it
                // to change.
                App.idleUntil(() -> true);
                return top(home);
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** The back key; returns the screen shown then. */
    public static Fragment back(HomeActivity home) throws InterruptedException {
        Fragment before = top(home);
        home.onBackPressed();
        // Waits for a different instance on top, compared by identity.
        App.idleUntil(() -> top(home) != before);
        return top(home);
    }

    /** The screen shown in the content container (inside its CarouselHoldingFragment). */
    public static Fragment top(HomeActivity home) {
        Fragment fragment = home.getFragmentManager().findFragmentById(R.id.container);
        // The screen is the current fragment of the CarouselHoldingFragment. Any other fragment in
        // the container is returned as it is, and an empty container gives null.
        return fragment instanceof CarouselHoldingFragment ? ((CarouselHoldingFragment) fragment).getCurrentFragment() : fragment;
    }

    /** The first text view under root that shows the text. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // The loop runs only for ViewGroups; any other view that does not match gives null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
