package com.alvefen.news.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;
import com.alvefen.news.ui.home.CarouselHoldingFragment;


import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Finds what the app shows and taps it as a person would, for the screen tests. */
public class Screens {

    /** The screen the NavigationPresenter put on top: the fragment its newest CarouselHoldingFragment holds. */
    public static Fragment top(Activity activity) {
        // Walks from the newest fragment back, so the most recently added CarouselHoldingFragment
        // that is still added wins. Returns null when there is none, and may return null while its
        // container is empty.
        List<Fragment> fragments = activity.getFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof CarouselHoldingFragment && fragments.get(i).isAdded()) {
                return fragments.get(i).getChildFragmentManager().findFragmentById(R.id.container_frame);
            }
        }
        return null;
    }

    /** Waits until the screen on top is a type one and shows text, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T await(Activity activity, Class<T> type) throws InterruptedException {
        // Requires some text as well as the type, so a freshly added screen with empty views is
        // not returned. The check below turns a wait that ended on another screen into a readable
        // failure.
        App.idleUntil(() -> type.isInstance(top(activity)) && !App.texts(top(activity).getView()).isEmpty());
        if (!type.isInstance(top(activity))) {
            throw new AssertionError("on top: " + top(activity) + ", not a " + type.getSimpleName());
        }
        return (T) top(activity);
    }

    /** The page the story pager on top shows. */
    public static Fragment page(Activity activity) {
        ViewPager pager = top(activity).getView().findViewById(R.id.storyViewPager);
        // Returns null while the pager has no adapter. The cast requires every page to be a
        // fragment.
        return pager.getAdapter() == null ? null : (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** Waits until the story pager on top shows a page with text, and returns the page. */
    public static Fragment awaitPage(Activity activity) throws InterruptedException {
        // Each null check covers a step that may not have happened yet: no top screen, no view, no
        // pager, no adapter or page, no page view.
        App.idleUntil(() -> top(activity) != null && top(activity).getView() != null
                && top(activity).getView().findViewById(R.id.storyViewPager) != null && page(activity) != null
                && page(activity).getView() != null && !App.texts(page(activity).getView()).isEmpty());
        return page(activity);
    }

    /**
     * Opens the drawer and taps the item of the section, as a person would; the drawer's closing (which the tap
     * starts) ends at once, as its animation would (Robolectric draws no frames).
     */
    public static void drawer(Activity activity, String section, String item) throws InterruptedException {
        openDrawer(activity);
        // The section is tapped first, so its items are in the drawer when the item is looked up.
        tap(activity.findViewById(R.id.navigation_drawer), section);
        tap(activity.findViewById(R.id.navigation_drawer), item);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
    }

    /** Opens the drawer and returns what it shows. */
    public static List<String> openDrawer(Activity activity) throws InterruptedException {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer can show no text right after opening, so this waits for its items.
        App.idleUntil(() -> !App.texts(activity, R.id.navigation_drawer).isEmpty());
        return App.texts(activity, R.id.navigation_drawer);
    }

    /** The first view under root (shown or not) whose text is text. */
    public static TextView find(View root, String text) {
        // Matches hidden views too, and returns the first match in layout order, or null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text: the click goes to its nearest clickable ancestor, as a touch would. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\": " + App.texts(root));
        }
        // Stops at the first clickable view. It also stops at the top of the tree, where the
        // parent is no View, and clicks that view.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Swipes a finger from right to left across the view. */
    public static void swipeLeft(View view) {
        // Down at 90% of the width, then eight moves 10 ms apart, each 10% further left (80% down
        // to 10%), then up at 10% at 90 ms. That is 80% of the width in 90 ms, at mid-height.
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, view.getWidth() * (0.9f - 0.1f * i), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 90, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
    }

    /** The rows of the list a screen shows: a section header as "== TITLE", a story as its title. */
    @SuppressWarnings("unchecked")
    public static List<String> rows(Fragment screen) throws ReflectiveOperationException {
        Object adapter = ((RecyclerView) screen.getView().findViewById(android.R.id.list)).getAdapter();
        // getDeclaredField looks only at the adapter's own class, not its superclasses. If the
        // field is declared higher up, this throws NoSuchFieldException.
        Field field = adapter.getClass().getDeclaredField("items");
        field.setAccessible(true);
        List<String> rows = new ArrayList<>();
        for (CoreItem item : (List<CoreItem>) field.get(adapter)) {
            // A "**HEADER**" full text marks a section header; for example, a header titled NEWS
            // becomes "== NEWS".
            rows.add("**HEADER**".equals(item.getFull_text()) ? "== " + item.getTitle() : item.getTitle());
        }
        return rows;
    }

    /** A copy of the stand-in host's content whose file has text in place of what. */
    public static File content(String file, String what, String text) throws Exception {
        Path to = App.copyContent();
        Path edited = to.resolve(file);
        String before = Files.readString(edited);
        // Fails when the text is absent, so an edited content file cannot leave the test running
        // on unchanged data. replace changes every occurrence.
        if (!before.contains(what)) {
            throw new AssertionError(file + " has no " + what);
        }
        Files.writeString(edited, before.replace(what, text));
        return to.toFile();
    }
}
