/*
 * Builds a hand-animated accordion of navigation sections inside a RelativeLayout: each section is
 * a vertical LinearLayout holding one header row and its hidden sub-item rows, stacked by setting
 * its Y to one header height per index. A header click runs executeHeaderItemClick, which animates
 * the translationY of the later sections, fades sub-item text, rotates arrows and resizes the
 * container, with isClosedList as the shared open/closed state. Sub-item clicks and EventBus
 * highlight events select an item, post navigation or analytics events, and reopen the matching
 * section without animation through resetToDefaultState. setArguments must be called before the
 * view is created.
 */
package com.alvefen.news.ui.navigation;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.events.CloseDrawerEvent;
import com.alvefen.news.events.CurrentZipCodeEvent;
import com.alvefen.news.events.DarkModeChange;
import com.alvefen.news.events.HighlightNavDrawerSelectionEvent;
import com.alvefen.news.events.LiveVideoLaunchEvent;
import com.alvefen.news.manager.DarkModeManager;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment whose parallel collections (sectionViews, isClosedList, cardHeightSizesList,
 * headerItemViewsList) are all indexed by section position and filled once, in order, by
 * onCreateView.
 */
public class AnimatedExpandableListFragment extends Fragment {

    private static final String TAG = AnimatedExpandableListFragment.class.getSimpleName();

    /**
     * Section models in display order; getTitle keys sectionItemsMap and getItems must line up
     * with that map's titles by index.
     */
    private List<NavigationModel.Section> sectionList;
    /**
     * Sub-item titles per section title; every section title must have an entry, because
     * onCreateView iterates the returned list directly.
     */
    private HashMap<String, List<String>> sectionItemsMap;
    /**
     * When true, none of the three open/close branches in executeHeaderItemClick run, so a header
     * click only slides the cover view.
     */
    private boolean allowMultipleOpen = false;

    //Constants
    private final String ARG_KEY1 = "arg_key1";
    private final String ARG_KEY2 = "arg_key2";
    /**
     * Durations in milliseconds; POPTIME is also the delay hideSubItems waits before setting faded
     * sub-items to GONE.
     */
    private final int POPTIME = 300;
    private final int CLOSETIME = 300;
    private final int FADETIME = 225;

    /**
     * Sub-item views keyed by their header view; indexToChildrenListMap holds the same list
     * objects keyed by section index.
     */
    private HashMap<View, ArrayList<View>> headerToSubItemsMap = new HashMap<>();
    private ArrayList<View> sectionViews = new ArrayList<>();
    /**
     * Maps a header view to the section LinearLayout that contains it, so a click listener can
     * find the block to measure and move.
     */
    private HashMap<View, LinearLayout> headerToSectionViewMap = new HashMap<>();
    /**
     * Keyed by the section LinearLayout, not the header view; lookups must go through
     * headerToSectionViewMap first.
     */
    private HashMap<View, Integer> headerItemToIndexMap = new HashMap<>();
    /**
     * Height of one header row, overwritten by each header measured in onCreateView, so all
     * headers are assumed to share the last measured height.
     */
    private int headerViewHeight;
    /**
     * true means the section shows only its header; one entry per section, all starting true.
     */
    private ArrayList<Boolean> isClosedList = new ArrayList<>();

    private ArrayList<View> headerItemViewsList = new ArrayList<>();

    private RelativeLayout listLayout;
    /**
     * Container height with every section closed, measured after all sections and the cover are
     * added; closeAllNoAnimation restores it.
     */
    private float defaultLayoutSize;
    /**
     * Opaque view stacked below the last section that blocks clicks and must be moved by the same
     * offsets as the sections after an open one.
     */
    private View coverView;

    /**
     * Sub-item views by section index, used wherever only the index is known, such as in
     * hideSubItems and resetToDefaultState.
     */
    private HashMap<Integer, ArrayList<View>> indexToChildrenListMap = new HashMap<>();
    /**
     * Full height of each section when open: header height times (sub-item count + 1); for 3
     * sub-items and a 100 px header this is 400.
     */
    private ArrayList<Integer> cardHeightSizesList = new ArrayList<>();

    private ScrollView scrollView;

    /**
     * Last zip code received over EventBus; sent as an analytics dimension only when non-null and
     * non-empty.
     */
    private String currentZipCode;

    /**
     * Overload that stores the section data directly instead of using a Bundle, so the data is
     * lost if the fragment is recreated by the system; it must run before onCreateView.
     */
    public void setArguments(List<NavigationModel.Section> sectionList,
                             HashMap<String, List<String>> sectionItemsMap) {

        this.sectionList = sectionList;
        this.sectionItemsMap = sectionItemsMap;
    }

    /**
     * Registers for EventBus only when not yet registered, since a second register call throws,
     * and applies the stored dark mode setting as the app-wide default night mode while recording
     * it as the previous mode.
     */
    @Override
    public void onCreate(Bundle parent) {
        super.onCreate(parent);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (DarkModeManager.getInstance().isDarkMode(getActivity())) {
            DarkModeManager.getInstance().setPreviousDarkMode(true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            DarkModeManager.getInstance().setPreviousDarkMode(false);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * Inflates the container, then builds one section block per entry of sectionList, wires its
     * click listeners and records its views in the shared maps and lists; it finishes by opening
     * section 0 without animation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.expandable_list_layout, container, false);

        listLayout = root.findViewById(R.id.root_layout);

        // The display size is passed straight to measure() as the measure spec for every later
        // measurement, both here and in the click handlers.
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        listLayout.measure(display.getWidth(), display.getHeight());
        defaultLayoutSize = listLayout.getMeasuredHeight();

        // Each block is placed at Y = headerViewHeight * index; with a 100 px header, section 2
        // starts at 200.
        for (int sectionIndex = 0; sectionIndex < sectionList.size(); sectionIndex++) {
            View headerItemView = getActivity().getLayoutInflater().inflate(R.layout.hamburger_item_layout, null);

            headerItemViewsList.add(headerItemView);

            String sectionTitle = sectionList.get(sectionIndex).getTitle();

            //need to measure child view before getting the height
            headerItemView.measure(display.getWidth(), display.getHeight());
            // Headers must be measured before their height is read, since they are not yet laid
            // out.
            headerViewHeight = headerItemView.getMeasuredHeight();

            TextView headerItemTextView = headerItemView.findViewById(R.id.textview);
            headerItemTextView.setText(sectionTitle);

            LinearLayout sectionLinearLayout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            sectionLinearLayout.setLayoutParams(layoutParams);
            sectionLinearLayout.setOrientation(LinearLayout.VERTICAL);
            sectionLinearLayout.addView(headerItemView);

            List<String> sectionChildrenList = sectionItemsMap.get(sectionTitle);

            ArrayList<View> childrenViews = new ArrayList<>();

            // Copied into a local so the anonymous click listener can capture the section index.
            int groupIndex = sectionIndex;
            for (int subItemIndex = 0; subItemIndex < sectionChildrenList.size(); subItemIndex++) {
                View subItemView = getActivity().getLayoutInflater().inflate(R.layout.hamburger_subitem_layout, null);

                childrenViews.add(subItemView);

                TextView subItemTitle = subItemView.findViewById(R.id.textview);
                subItemTitle.setText(sectionChildrenList.get(subItemIndex));

                sectionLinearLayout.addView(subItemView);

                final int childIndex = subItemIndex;

                subItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSubItemClicked(v, childrenViews, groupIndex, childIndex);
                    }
                });

                //show divider in last item of section
                if (subItemIndex == sectionChildrenList.size() - 1 && sectionIndex < sectionList.size() - 1) {
                    // Only the last sub-item of each section except the final one shows a divider,
                    // which separates it from the next header.
                    subItemView.findViewById(R.id.sub_item_divider).setVisibility(View.VISIBLE);
                }

                // Sub-items start GONE, so a freshly built section measures as one header tall.
                subItemView.setVisibility(View.GONE);
            }

            // The same childrenViews list is stored under both keys, so a change to it is seen
            // through either map.
            headerToSubItemsMap.put(headerItemView, childrenViews);
            indexToChildrenListMap.put(sectionIndex, childrenViews);

            //detach from any previous parent before adding
            if (sectionLinearLayout.getParent() != null) {
                ((ViewGroup) sectionLinearLayout.getParent()).removeView(sectionLinearLayout);
            }

            listLayout.addView(sectionLinearLayout);

            //set the max height for when the list is expanded
            cardHeightSizesList.add(headerViewHeight * (sectionChildrenList.size() + 1));

            // Stacks closed sections one header apart; every later move computes offsets from this
            // layout.
            sectionLinearLayout.setY(headerViewHeight * sectionIndex);

            headerItemView.measure(display.getWidth(), display.getHeight());

            // The cover is created once, after the last section, and sized to that section's full
            // open height.
            if (sectionIndex == sectionList.size() - 1) {
                coverView = new View(getActivity());
                coverView.setBackgroundColor(getActivity().getResources().getColor(R.color.main_background));

                //consumes clicks on the cover
                coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Height is (sub-item count + 1) * header height, equal to the last section's
                // cardHeightSizesList entry.
                coverView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        headerViewHeight + sectionChildrenList.size() * headerViewHeight));

                listLayout.addView(coverView);

                // Starts directly below the last header; for 4 sections and a 100 px header it
                // starts at Y = 400.
                coverView.setY((sectionIndex + 1) * headerViewHeight);
                coverView.setVisibility(View.VISIBLE);
            }

            sectionViews.add(sectionLinearLayout);
            // Section starts closed; the index matches its position in sectionViews.
            isClosedList.add(true);

            // Keyed by the section layout because executeHeaderItemClick resolves the header to
            // its section first.
            headerItemToIndexMap.put(sectionLinearLayout, sectionIndex);

            headerItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    executeHeaderItemClick(v,display);
                }
            });

            headerToSectionViewMap.put(headerItemView, sectionLinearLayout);
        }

        // Remeasured after all sections are added, so the closed-state height includes every
        // block.
        listLayout.measure(display.getWidth(), display.getHeight());
        defaultLayoutSize = listLayout.getMeasuredHeight();

        // Opens section 0 without animation as the initial state.
        resetToDefaultState(0);

        return root;
    }

    /**
     * Reapplies colors on each resume so a theme change made while paused takes effect.
     */
    @Override
    public void onResume() {
        super.onResume();

        setViewColors();
    }

    /**
     * Unregisters before super.onDestroy so no events arrive after destruction.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Resolves the clicked header to its section index, then takes one of three paths: switch from
     * another open section, close the clicked section, or open when all are closed. Each path
     * animates the translationY of later sections, updates isClosedList, fades sub-items, sets
     * arrows and resizes the container; the cover always slides last.
     */
    private void executeHeaderItemClick(View v, Display display) {
        LinearLayout currentSection = headerToSectionViewMap.get(v);
        // Two lookups are needed because headerItemToIndexMap is keyed by the section layout, not
        // the header view.
        int currentSectionIndex = headerItemToIndexMap.get(currentSection);
        boolean isClosed = isClosedList.get(currentSectionIndex);

        //show items first before animating
        if (isClosed) {
            // Sub-items must be VISIBLE before measuring and fading in; otherwise they stay GONE
            // and the section measures as header-only.
            ArrayList<View> subItemsList = indexToChildrenListMap.get(currentSectionIndex);

            for (int subItemIndex = 0; subItemIndex < subItemsList.size(); subItemIndex++) {
                View subItemView = subItemsList.get(subItemIndex);
                subItemView.setVisibility(View.VISIBLE);
            }
        }

        // Measure only; the positions below come from cardHeightSizesList, not from this result.
        currentSection.measure(display.getWidth(), display.getHeight());

        //Condition 1: another section is open and the clicked one is closed
        if (!areAllClosed() && isClosedList.get(currentSectionIndex) && !allowMultipleOpen) {
            // Returns the first index with isClosed false; it is never -1 here because
            // areAllClosed was false.
            int currentOpenSection = getAlreadyOpenSection();

            // When the open section lies above the clicked one, every section up to the clicked
            // one slides back to its closed Y (index * header height) so the clicked header ends
            // up right below the closed ones.
            if (currentOpenSection < currentSectionIndex) {
                //Close all items up to selected item
                for (int sectionIndex = 0; sectionIndex <= currentSectionIndex; sectionIndex++) {
                    sectionViews.get(sectionIndex).measure(display.getWidth(), display.getHeight());

                    ObjectAnimator slide = ObjectAnimator.ofFloat(sectionViews.get(sectionIndex),
                            "translationY", headerViewHeight * sectionIndex);
                    slide.setDuration(CLOSETIME);
                    slide.start();

                    // The clicked section is marked closed here and reopened after the loop.
                    isClosedList.set(sectionIndex, true);
                }

                // Bottom of the clicked section once open: with a 100 px header, index 2 and 3
                // sub-items, 400 + 200 = 600.
                int heightForOpening = cardHeightSizesList.get(currentSectionIndex) + headerViewHeight * currentSectionIndex;

                //Move down all views after item
                for (int viewIndex = currentSectionIndex + 1; viewIndex < sectionViews.size(); viewIndex++) {
                    sectionViews.get(viewIndex).measure(display.getWidth(), display.getHeight());

                    // Sections after the clicked one stack below its bottom: index 3 goes to 600
                    // and index 4 to 700 in that example.
                    ObjectAnimator animation = ObjectAnimator.ofFloat(sectionViews.get(viewIndex),
                            "translationY", heightForOpening
                                    + (viewIndex - currentSectionIndex - 1) * headerViewHeight);
                    animation.setDuration(POPTIME);
                    animation.start();

                    isClosedList.set(viewIndex, true);
                }

                // Set after the loops, because each loop marks its range closed.
                isClosedList.set(currentSectionIndex, false);

                // Fades and hides the sub-items of the section that was open before this click.
                hideSubItems(currentOpenSection);

                animateClickedViews(v, headerToSubItemsMap.get(v), true);

                // Container height equals the open card plus one header for each other section:
                // 400 + 100 * 3 = 700 for 4 sections.
                resizeContainerLayout(cardHeightSizesList.get(currentSectionIndex)
                        + headerViewHeight * (sectionViews.size() - 1));

            } else {
                // The open section lies below the clicked one, so sections above the clicked one
                // need no move; only later sections are pushed down past its open card.
                int heightForOpening = cardHeightSizesList.get(currentSectionIndex)
                        + headerViewHeight * currentSectionIndex;

                //move all other layout below header
                for (int viewIndex = currentSectionIndex + 1; viewIndex < sectionViews.size(); viewIndex++) {
                    sectionViews.get(viewIndex).measure(display.getWidth(), display.getHeight());

                    ObjectAnimator animation = ObjectAnimator.ofFloat(sectionViews.get(viewIndex),
                            "translationY", heightForOpening
                                    + headerViewHeight * (viewIndex - currentSectionIndex - 1));
                    animation.setDuration(POPTIME);
                    animation.start();

                    isClosedList.set(viewIndex, true);
                }

                isClosedList.set(currentSectionIndex, false);

                hideSubItems(currentOpenSection);

                animateClickedViews(v, headerToSubItemsMap.get(v), true);

                resizeContainerLayout(cardHeightSizesList.get(currentSectionIndex)
                        + headerViewHeight * (sectionViews.size() - 1));
            }
        }

        //Condition 2: the clicked section is open
        //move all items back to original position
        else if (!areAllClosed() && !isClosedList.get(currentSectionIndex)
                && !allowMultipleOpen) {
            // Closing the clicked section: later sections slide back to index * header height and
            // the container returns to defaultLayoutSize.
            isClosedList.set(currentSectionIndex, true);

            // Sections above keep their place, since only the clicked section changes height.
            for (int sectionIndex = currentSectionIndex + 1; sectionIndex < sectionViews.size(); sectionIndex++) {
                sectionViews.get(sectionIndex).measure(display.getWidth(), display.getHeight());

                ObjectAnimator slide = ObjectAnimator.ofFloat(sectionViews.get(sectionIndex),
                        "translationY", headerViewHeight * sectionIndex);
                slide.setDuration(CLOSETIME);
                slide.start();

                isClosedList.set(sectionIndex, true);
            }

            // Sub-items fade now and become GONE after POPTIME, once the slide has finished.
            hideSubItems(currentSectionIndex);

            animateClickedViews(v, headerToSubItemsMap.get(v), false);

            // Restores the all-closed height measured in onCreateView.
            resizeContainerLayout(defaultLayoutSize);

        } else if (areAllClosed() && !allowMultipleOpen) {
            // Nothing is open, so only later sections move; the sub-items were made visible at the
            // top of the method.
            isClosedList.set(currentSectionIndex, false);

            int heightForOpening = cardHeightSizesList.get(currentSectionIndex)
                    + headerViewHeight * currentSectionIndex;

            //move all other layout below header
            for (int viewIndex = currentSectionIndex + 1; viewIndex < sectionViews.size(); viewIndex++) {
                sectionViews.get(viewIndex).measure(display.getWidth(), display.getHeight());

                ObjectAnimator animation = ObjectAnimator.ofFloat(sectionViews.get(viewIndex),
                        "translationY", heightForOpening
                                + headerViewHeight * (viewIndex - currentSectionIndex - 1));
                animation.setDuration(POPTIME);
                animation.start();

                isClosedList.set(viewIndex, true);
            }

            animateClickedViews(v, headerToSubItemsMap.get(v), true);

            resizeContainerLayout(cardHeightSizesList.get(currentSectionIndex)
                    + headerViewHeight * (sectionViews.size() - 1));
        }

        // Computed the same way as the opened height, from the clicked section's card, on every
        // path, including when the click closed that section.
        float coverYPos = cardHeightSizesList.get(currentSectionIndex)
                + headerViewHeight * (sectionViews.size() - 1);

        //view must be slide down to the bottom of the open row
        ObjectAnimator slide = ObjectAnimator.ofFloat(coverView,
                "translationY", coverYPos);
        slide.setDuration(POPTIME);
        slide.start();
    }

    /**
     * Fades out the sub-items of a section, then hides them.
     *
     * @param sectionIndex
     */
    private void hideSubItems(int sectionIndex) {
        //hide all views at sectionIndex
        ArrayList<View> subItemList = indexToChildrenListMap.get(sectionIndex);

        //*change alpha to 0 then hide
        for (int index = 0; index < subItemList.size(); index++) {
            // Text alpha is reset to 1 first so the fade always starts fully opaque, even if a
            // previous fade was cut short.
            View subItem = subItemList.get(index);
            TextView itemText = subItem.findViewById(R.id.textview);
            itemText.setAlpha(1);
            itemText.animate().alpha(0.0f).setDuration(FADETIME).setListener(null).start();
        }

        // Final copy of the index, captured by the runnables below.
        final int clickedPosition = sectionIndex;

        // A background thread waits out the slide without blocking the UI thread, then hops back
        // to the UI thread to change visibility.
        Thread hiddenThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits POPTIME (300 ms), longer than FADETIME (225 ms), so the fade finishes
                // before the views are set to GONE.
                SystemClock.sleep(POPTIME);

                // getActivity returns null once the fragment is detached; the hide is skipped in
                // that case.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<View> subItemList = indexToChildrenListMap.get(clickedPosition);

                        for (int index = 0; index < subItemList.size(); index++) {
                            View subItem = subItemList.get(index);
                            subItem.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        hiddenThread.start();
    }

    /**
     * Replaces the container's layout params with a FrameLayout.LayoutParams of full width and the
     * given height; the measured height is read only for the debug log.
     */
    private void resizeContainerLayout(float layoutSize) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        listLayout.measure(display.getWidth(), display.getHeight());
        int definedHeight = listLayout.getMeasuredHeight();

        Log.d(TAG, "GROW SIZE: "+definedHeight+" "+layoutSize);

        listLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) layoutSize));
    }

    /**
     * Returns true for an empty list too, so with no sections every click takes the all-closed
     * path.
     */
    private boolean areAllClosed() {
        for (int i = 0; i < isClosedList.size(); i++) {
            if (!isClosedList.get(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the lowest open index, or -1 when every section is closed.
     */
    private int getAlreadyOpenSection() {
        for (int i = 0; i < isClosedList.size(); i++) {
            if (!isClosedList.get(i)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Handle the arrow animations
     *
     * @param view - arrow view
     * @param open - true if opening false otherwise
     */
    private void animateArrow(View view, boolean open) {
        // 180 degrees for open and 0 for closed; each rotation starts at 0, so the result does not
        // depend on the arrow's current angle.
        int val = 180;

        if (!open) {
            val = 0;
        }

        RotateAnimation rotateAnim = new RotateAnimation(0.0f, val,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Zero duration with fillAfter makes the rotation instant and keeps the final angle after
        // the animation ends.
        rotateAnim.setDuration(0);
        rotateAnim.setFillAfter(true);
        view.startAnimation(rotateAnim);
    }

    /**
     * Fade the sub items and set the arrows.
     *
     * @param v            - selected
     * @param subItemViews - list of sub items
     * @param fadein       - fade in or out
     */
    public void animateClickedViews(View v, ArrayList<View> subItemViews, boolean fadein) {
        // Every section's arrow is first set to the 180-degree pose; only the clicked header's
        // arrow is then changed below.
        for (int i = 0; i < sectionViews.size(); i++) {
            View sectionMainView = sectionViews.get(i);
            animateArrow(sectionMainView.findViewById(R.id.iv_arrow), true);
        }

        // Fading in goes from 0 to 1 and fading out from 1 to 0; only the text alpha changes, not
        // the row's visibility.
        float alphaVal = 1;
        float toAlpha = 0;
        if (fadein) {
            alphaVal = 0.0f;
            toAlpha = 1;
        }

        // Fade runs on each sub-item's TextView, the same view hideSubItems fades.
        for (int j = 0; j < subItemViews.size(); j++) {
            View vs = subItemViews.get(j);
            TextView itemText = vs.findViewById(R.id.textview);
            itemText.setAlpha(alphaVal);
            itemText.animate().alpha(toAlpha).setDuration(FADETIME).setListener(null).start();
        }

        //rotate the arrow of the selected header
        animateArrow(v.findViewById(R.id.iv_arrow), !fadein);
    }

    /**
     * Handle highlighting the selected group/child
     *
     * @param event - carries the selected menu item
     */
    @Subscribe
    public void onEvent(HighlightNavDrawerSelectionEvent event) {
        // Passes the selected item straight to highlightSectionItem.
        NavigationModel.Item selectedMenuItem = event.getSelectedItem();
        highlightSectionItem(selectedMenuItem);
    }

    /**
     * Matches the selected item by datasource identifier: "home" opens section 0; a match opens
     * its section and highlights the matching sub-item; no match closes every section.
     */
    public void highlightSectionItem(NavigationModel.Item selectedMenuItem) {
        //set all views to default color
        String parentItemTitle = selectedMenuItem.getDatasourceIdentifier();

        setViewColors();

        // Colors are reset first, so any earlier highlight is cleared before a new one is applied.
        if (parentItemTitle.equals("home")) {
            resetToDefaultState(0);
        } else {
            //find the section and item matching the selection
            int targetSectionIndex = -1;
            int targetItemIndex = -1;
            // The break leaves only the inner loop, so if several sections hold the identifier,
            // the last of those sections wins, at the first matching item inside it.
            for (int sectionIndex = 0; sectionIndex < sectionList.size(); sectionIndex++) {
                List<NavigationModel.Item> sectionItemList = sectionList.get(sectionIndex).getItems();
                for (int sectionItemIndex = 0; sectionItemIndex < sectionItemList.size(); sectionItemIndex++) {
                    NavigationModel.Item sectionMenuItem = sectionItemList.get(sectionItemIndex);

                    String sectionMenuItemTitle = sectionMenuItem.getDatasourceIdentifier();
                    if (sectionMenuItemTitle.equals(parentItemTitle)) {
                        targetSectionIndex = sectionIndex;
                        targetItemIndex = sectionItemIndex;
                        break;
                    }
                }
            }

            // The matching item's index within getItems is used to pick the child view, which
            // holds only while getItems and the section's sectionItemsMap list share the same
            // order and length.
            if (targetSectionIndex != -1) {
                resetToDefaultState(targetSectionIndex);
                View headerItemView = headerItemViewsList.get(targetSectionIndex);

                //highlight child
                ArrayList<View> groupItemList = headerToSubItemsMap.get(headerItemView);
                View childItemView = groupItemList.get(targetItemIndex);
                childItemView.setBackgroundColor(getActivity().getResources().getColor(R.color.highlight_color));
            } else {
                closeAllNoAnimation();
            }
        }
    }

    /**
     * Reset all views to default state
     */
    public void resetToDefaultState(int openSection) {
        //close all sections without animation and bring up special item at index openSection
        if (openSection >= 0 && !isClosedList.get(openSection)) {
            // Does nothing if the requested section is already open, which keeps its offsets from
            // being applied twice.
            return;
        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        //show sub items of the section to open
        if (openSection >= 0 && isClosedList.get(openSection)) {
            ArrayList<View> subItemList = indexToChildrenListMap.get(openSection);

            for (int index = 0; index < subItemList.size(); index++) {
                View subItem = subItemList.get(index);
                subItem.setVisibility(View.VISIBLE);
            }
        }

        // Closes everything first, so at most one section is open afterwards.
        closeAllNoAnimation();

        if (openSection < 0) {
            return;
        }

        //bring up special section
        View headerItemView = headerItemViewsList.get(openSection);
        // Measured with its sub-items visible, giving the full open height.
        LinearLayout sectionView = headerToSectionViewMap.get(headerItemView);

        sectionView.measure(display.getWidth(), display.getHeight());
        // Shift applied to later sections: with a 100 px header and 3 sub-items the section
        // measures 400, so later sections move down 300.
        float distToGo = sectionView.getMeasuredHeight() - headerViewHeight;

        animateClickedViews(headerItemView, headerToSubItemsMap.get(headerItemView), true);

        // Moves by setY relative to the current Y, so correctness depends on closeAllNoAnimation
        // having restored the closed positions.
        for (int i = openSection + 1; i < sectionViews.size(); i++) {
            View targetView = sectionViews.get(i);
            float currentY = targetView.getY();
            ((LinearLayout) sectionViews.get(i)).setY(currentY + distToGo);
        }

        // Set only after the offsets are applied; the early-return check at the top reads this
        // flag.
        isClosedList.set(openSection, false);
        coverView.setY(coverView.getY() + distToGo);

        // Reuses the measured height from the last measure() call on listLayout rather than
        // measuring again.
        int newSize = listLayout.getMeasuredHeight();
        // Cancels out newSize, so the final height is distToGo + sections * header height; for 300
        // px and 4 sections of 100 px this is 700.
        double distToGoNew = distToGo + sectionViews.size() * headerViewHeight - newSize;
        listLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (newSize + distToGoNew)));
    }

    /**
     * Forcely reset to default state - no animation.
     */
    private void closeAllNoAnimation() {
        // Reverses each open section's offset immediately: later sections and the cover move up by
        // that section's open height minus one header.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        for (int i = 0; i < sectionViews.size(); i++) {
            // Closed sections are skipped, so calling this with everything closed changes only the
            // container height.
            if (!isClosedList.get(i)) {

                View headerItemView = sectionViews.get(i);
                headerItemView.measure(display.getWidth(), display.getHeight());

                // Measured with the sub-items as they are now; if they are already GONE, the
                // distance is 0 and no view moves.
                int recoverDist = headerItemView.getMeasuredHeight() - headerViewHeight;

                for (int m = i + 1; m < sectionViews.size(); m++) {
                    float currentY = sectionViews.get(m).getY();
                    ((LinearLayout) sectionViews.get(m)).setY(currentY - recoverDist);
                }

                coverView.setY(coverView.getY() - recoverDist);
                isClosedList.set(i, true);
            }
        }

        // Container always returns to the all-closed height, whatever was open.
        listLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) defaultLayoutSize));
    }

    /**
     * Called when a sub-list item is selected.
     *
     * @param v            - selected
     * @param subItemViews - list of sub item views
     * @param groupIndex   - selected group
     * @param childIndex   - selected child in group
     */
    public void onSubItemClicked(View v, ArrayList<View> subItemViews, int groupIndex, int childIndex) {
        // Clears every highlight first, so only the clicked row stays highlighted.
        setViewColors();

        //highlight the selected item
        v.setBackgroundColor(getActivity().getResources().getColor(R.color.highlight_color));

        String sectionTitle = sectionList.get(groupIndex).getTitle();
        List<String> subItemList = sectionItemsMap.get(sectionTitle);
        NavigationModel.Item navMenuItem = sectionList.get(groupIndex).getItems().get(childIndex);

        final Context ctx = getActivity();

        // Posts a live-video launch for this identifier, then falls through to the title and
        // identifier checks below rather than stopping here.
        if (navMenuItem.getDatasourceIdentifier().equals("weather_video")) {
            EventBus.getDefault().post(new LiveVideoLaunchEvent());
        }

        // For one fixed item title, stops the shared media player if it is playing and starts live
        // audio; this requires the host activity to be a HomeActivity, or the cast fails.
        if (navMenuItem.getTitle().equals("Listen to WHIO Radio")) {
            if (HomeActivity.mediaPlayer != null && HomeActivity.mediaPlayer.isPlaying()) {
                HomeActivity.mediaPlayer.stop();
            }

            ((HomeActivity) ctx).playAudioFromSource("live_audio", "live_audio");

            EventBus.getDefault().post(new CloseDrawerEvent());
        } else if (navMenuItem.getDatasourceIdentifier().equals("weather_app")) {
            // Launches the weather app named by a string resource when it is installed; otherwise
            // opens its store details page, and in both cases the drawer stays open.
            PackageManager pkgMngr = ctx.getPackageManager();
            Intent intent = pkgMngr.getLaunchIntentForPackage(ctx.getResources().getString(R.string.weather_app_package));

            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } else {
                // FLAG_ACTIVITY_NEW_TASK is set on both intents before starting them from this
                // context.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=" + ctx.getResources().getString(R.string.weather_app_package)));
                ctx.startActivity(intent);
            }
        } else {
            // The drawer close is posted before the item itself, so subscribers see the close
            // first and then the selected item.
            EventBus.getDefault().post(new CloseDrawerEvent());
            EventBus.getDefault().post(navMenuItem);

            Log.d("subMenu", "" + navMenuItem.getTitle() + " item selected " + navMenuItem.getDatasourceTitle()
                    + " " + navMenuItem.getDatasourceIdentifier());

            final String selectedSection = navMenuItem.getDatasourceTitle();

            // Analytics dimensions are built lazily inside getCdValues, so currentZipCode is read
            // whenever the manager calls it, not when the event object is created.
            NewsEvent newsEvent = new NewsEvent() {
                @Override
                public HashMap<String, String> getCdValues() {
                    HashMap<String, String> dimensions = new HashMap<>();

                    dimensions.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), "");
                    dimensions.put(GaiDimensionKey.CD22_CONTENT_PAGE_TYPE.getMapKey(), "standalone page");
                    dimensions.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "landing page");
                    dimensions.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_top-nav_menu-icon_" + AnalyticsHelper.formatAnalyticsTitle(selectedSection));
                    dimensions.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "homepage");
                    dimensions.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");

                    dimensions.put("&cm9", "1");
                    dimensions.put("&ea", "menu icon: " + selectedSection.toLowerCase());

                    // The zip code dimension is added only once a CurrentZipCodeEvent has
                    // delivered a non-empty value.
                    if (currentZipCode != null && !currentZipCode.isEmpty()) {
                        dimensions.put(GaiDimensionKey.CD21_CONTENT_VERSION.getMapKey(), currentZipCode);
                    }

                    dimensions.put("&el", "app: navigation: top");
                    dimensions.put("&ec", "app: interaction");

                    return dimensions;
                }
            };

            // The second argument is passed as true; its meaning is defined by AnalyticsManager.
            AnalyticsManager.getInstance(ctx).sendAnalyticEvent(newsEvent, true);

        }
    }

    /**
     * Stores the latest zip code for later analytics events; it does not touch any view.
     */
    @Subscribe
    public void onEvent(CurrentZipCodeEvent event) {
        currentZipCode = event.getZipcode();
    }

    /**
     * Recolors on a dark mode change, except when the newspaper_presentation boolean resource is
     * true.
     */
    @Subscribe
    public void onEvent(DarkModeChange changeEvent) {
        if (getResources().getBoolean(R.bool.newspaper_presentation)) {
            return;
        }
        setViewColors();
    }

    /**
     * Applies the current theme's colors to the container, the cover, each header and each
     * sub-item; it clears sub-item highlights as a side effect, which the selection code relies
     * on.
     */
    public void setViewColors() {
        final Resources resources = getResources();
        // Exits early if getResources returns null; the views are assumed to exist, so this must
        // run after onCreateView.
        if (resources == null) {
            return;
        }
        // Colors are read from resources on each call, so a night-mode change picks up the
        // matching color values.
        listLayout.setBackgroundColor(resources.getColor(R.color.main_background));
        coverView.setBackgroundColor(resources.getColor(R.color.main_background));
        for (int index = 0; index < sectionViews.size(); index++) {
            sectionViews.get(index).findViewById(R.id.header_item_rootview).
                    setBackgroundColor(resources.getColor(R.color.main_background));

            View headerItem = headerItemViewsList.get(index);
            headerItem.setBackgroundColor(resources.getColor(R.color.hamburger_header_bg));
            TextView headerItemTitle = headerItem.findViewById(R.id.textview);
            // Header text is lowercased and passed to Utils.capitalizeFirst, and the result
            // replaces the displayed title on every call.
            headerItemTitle.setText(Utils.capitalizeFirst(headerItemTitle.getText().toString().toLowerCase()));
            headerItemTitle.setTextColor(resources.getColor(R.color.hamburger_header_textcolor));
            (headerItem.findViewById(R.id.item_divider)).setBackgroundColor(resources.getColor(R.color.setting_divider_color));
            // Sub-items are reached through the header view because headerToSubItemsMap is keyed
            // by header.
            ArrayList<View> subItemList = headerToSubItemsMap.get(headerItem);
            for (int itemIndex = 0; itemIndex < subItemList.size(); itemIndex++) {
                View subItem = subItemList.get(itemIndex);
                subItem.setBackgroundColor(resources.getColor(R.color.main_background));
                TextView subItemTitle = subItem.findViewById(R.id.textview);
                subItemTitle.setTextColor(resources.getColor(R.color.font_color));
                subItem.findViewById(R.id.sub_item_divider).setBackgroundColor(resources.getColor(R.color.setting_divider_color));
            }
        }
    }
}
