package com.alvefen.news.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvefen.news.manager.video.VideoManager;
import com.mivavik.arcvideo.ArcMediaPlayer;


import java.util.ArrayList;
import java.util.List;

/** What the screen tests do as a user would: tap a text, find the fragment showing, read the player. */
public class PlayerScreens {

    /** Taps the text shown under root: the nearest view around it that listens for clicks. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + App.texts(root));
        }
        // The matched TextView may have no listener of its own. The click goes to the nearest
        // ancestor that has one, as a touch would reach it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Searches depth-first, with children in order, and ignores whether a view is shown.
     * contentEquals compares characters, so styled text matches its plain string. Returns null
     * when nothing matches.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last added fragment of that class, among the activity's fragments and theirs. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Gathers every fragment first and keeps the last match, so a later-added screen of the
        // same class wins over an older one.
        List<Fragment> all = new ArrayList<>();
        collect(activity.getFragmentManager(), all);
        T last = null;
        for (Fragment fragment : all) {
            if (type.isInstance(fragment)) {
                last = type.cast(fragment);
            }
        }
        return last;
    }

    private static void collect(FragmentManager manager, List<Fragment> all) {
        for (Fragment fragment : manager.getFragments()) {
            all.add(fragment);
            // Child fragments are read only for fragments that have a host.
            if (fragment.getHost() != null) {
                collect(fragment.getChildFragmentManager(), all);
            }
        }
    }

    /** The texts a fragment shows, trimmed. */
    public static List<String> texts(Fragment fragment) {
        List<String> texts = new ArrayList<>();
        // A null fragment gives an empty list, so polling conditions can call this before the
        // screen exists.
        if (fragment != null) {
            for (String text : App.texts(fragment.getView())) {
                texts.add(text.trim());
            }
        }
        return texts;
    }

    /** The Arc video player the app plays through. */
    public static ArcMediaPlayer player(Activity activity) {
        return VideoManager.getInstance(activity).arcMediaPlayer;
    }

    /**
     * Points the app's Arc video API at the stand-in host: the app reads its base URL from VideoManager's
     * arcServerURL, a constant of the code (no resource or configuration names it).
     */
    public static void pointVideoApiAtHost() throws ReflectiveOperationException {
        // The field is static and is set through null, so it stays changed for every later read in
        // this process.
        java.lang.reflect.Field field = VideoManager.class.getDeclaredField("arcServerURL");
        field.setAccessible(true);
        field.set(null, "http://localhost/");
    }
}
