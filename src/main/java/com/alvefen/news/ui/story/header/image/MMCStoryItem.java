/*
 * Binds a swipeable mixed-media carousel into a story header and keeps it in step with video
 * playback and header events received over the default EventBus. The constructor registers the
 * item on the bus, so handlers can fire before any view is bound; that is why several of them
 * return or skip work while the view fields are still null. bindViewHolder captures the pager,
 * arrows and counter into fields, pads multi-item lists with wrap-around copies, and installs a
 * page listener that updates the counter, play states and analytics. The mmcItems list,
 * mCurrentPage and the captured views are shared by the listener and every subscriber.
 * Registration ends through unregisiter or an UnregisterStoryItems post.
 */
package com.alvefen.news.ui.story.header.image;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.entities.PlayState;
import com.alvefen.news.entities.core.MMCItem;
import com.alvefen.news.events.HideLeftMMCArrow;
import com.alvefen.news.events.HideMMCArrowsEvent;
import com.alvefen.news.events.HideMMCControlsEvent;
import com.alvefen.news.events.HideMMCCounterEvent;
import com.alvefen.news.events.HideRightMMCArrow;
import com.alvefen.news.events.MMCHideControlsEvent;
import com.alvefen.news.events.MMCPhotoCollapseEvent;
import com.alvefen.news.events.MMCShowControlsEvent;
import com.alvefen.news.events.MMCUnstickHeaderEvent;
import com.alvefen.news.events.MMCVideoPlayerClick;
import com.alvefen.news.events.OrientationChange;
import com.alvefen.news.events.OrientationChangeBack;
import com.alvefen.news.events.ResizeVideoEvent;
import com.alvefen.news.events.RestoreVideoSizeEvent;
import com.alvefen.news.events.ShowBothMMCArrow;
import com.alvefen.news.events.UnregisterStoryItems;
import com.alvefen.news.events.VideoMMCPauseEvent;
import com.alvefen.news.events.VideoPlayingEvent;
import com.alvefen.news.manager.video.VideoManager;
import com.alvefen.news.ui.home.MixedMediaCarouselAdapter;
import com.alvefen.news.ui.pager.CustomViewPager;
import com.alvefen.news.ui.story.header.anvato.VideoHeaderViewHolder;
import com.alvefen.news.ui.video.VideoUtil;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MMCStoryItem extends AbstractFlexibleItem<MMCHeaderViewHolder> {

    protected static final String TAG = VideoHeaderViewHolder.class.getSimpleName();
    /**
     * Random per instance, and equals and hashCode use only this id, so two items built from the
     * same media list are still different adapter items.
     */
    protected String id = UUID.randomUUID().toString();
    /**
     * Makes the counter text be set only on the first bind, so a rebind does not reset the shown
     * position.
     */
    private boolean activatedOnce = false;
    /**
     * Set to true when a bind sees fewer than two entries; nothing in this class sets it back to
     * false.
     */
    private boolean onlyOne = false;
    /**
     * Pager index of the last selected page, counted with the leading pad, so 1 is the first real
     * item.
     */
    private int mCurrentPage = 1;
    private String siteDomain = "";
    private boolean isPlayIconVisible;
    private int currentPos = 1;
    private TextView counter;
    private ImageView nextView;
    private ImageView prevView;
    private Context context;
    private List<String> videoData;
    private MixedMediaCarouselAdapter mmcAdapter;
    private CustomViewPager pager;
    private ArrayList<MMCItem> mmcItems;
    private boolean bAutoPlay;
    private boolean isAutoPlayAnalytics;
    private CoreItem mItem;
    private String url;
    private HashMap<String, String> valuesMap;
    /**
     * Taken before padding, so the first bind stores the real count, while later binds store the
     * padded size. The arrow and counter handlers use a value of 2 or more to mean that the
     * carousel has controls.
     */
    private int mmcCount = 0;
    private int width;
    private int height;
    /**
     * Copy of the pager's layout params, taken on the first resize and handed to the restore
     * handler.
     */
    private PercentRelativeLayout.LayoutParams params;
    /**
     * Stops a rebind from padding the same list twice; setMmcItems clears it because a new list
     * arrives unpadded.
     */
    private boolean padded = false;
    /**
     * Kept so a rebind can remove the previous listener before adding a new one, which avoids
     * duplicate page callbacks.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    private final int LEFT_ARROW_ONLY = 0;
    private final int RIGHT_ARROW_ONLY = 1;
    private final int BOTH_ARROWS = 2;
    /**
     * Records which arrows the last arrow event left showing; hiding the right arrow leaves only
     * the left one.
     */
    private int showArrowState = 0;

    public MMCStoryItem(ArrayList<MMCItem> mmcItems, boolean isPlayIconVisible, Context context, boolean bAutoPlay,
                        boolean isAutoPlayAnalytics) {

        this.mmcItems = mmcItems;
        this.context = context;
        this.isPlayIconVisible = isPlayIconVisible;
        this.bAutoPlay = bAutoPlay;
        this.isAutoPlayAnalytics = isAutoPlayAnalytics;
        // Greenrobot EventBus throws if the same subscriber is registered twice, so the item
        // registers only when it is not registered yet.
        if(!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);
        }
    }

    public boolean isPlayIconVisible() {
        return isPlayIconVisible;
    }

    public List<String> getVideoData() {
        return videoData;
    }

    public ArrayList<MMCItem> getMmcItems() {
        return mmcItems;
    }

    public void setMmcItems(ArrayList<MMCItem> mmcItems) {
        this.mmcItems = mmcItems;
        padded = false;
    }

    public void setVideoData(List<String> videoData) {
        this.videoData = videoData;
    }

    public CoreItem getmItem() {
        return mItem;
    }

    public void setmItem(CoreItem mItem) {
        this.mItem = mItem;
    }

    /**
     * Marks the page being left as paused. The bounds check guards against a list that was
     * replaced and is now shorter than mCurrentPage.
     */
    @Subscribe
    public void onEvent(final VideoMMCPauseEvent event) {

        if (onlyOne && mmcItems.size() > 1) {
            hideMMCControls(true);
        }
        if(mCurrentPage < mmcItems.size())
            mmcItems.get(mCurrentPage).setState(PlayState.PAUSED);
    }

    @Subscribe
    public void onEvent(final MMCVideoPlayerClick event){

        if (onlyOne && mmcItems.size() > 1) {
            hideMMCControls(true);
        }
    }

    /**
     * Because the subscription is sticky, the latest ResizeVideoEvent is delivered when the
     * constructor registers. The pager is still null at that point, so that first delivery is
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ResizeVideoEvent event){

        if(pager == null) {
            return;
        }

        // Only the first resize is captured, so later resizes cannot overwrite the saved size with
        // one that is already enlarged.
        if(params == null) {
            params = new PercentRelativeLayout.LayoutParams(pager.getLayoutParams());
        }

        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) pager.getLayoutParams();

        layoutParams.getPercentLayoutInfo();

        width = layoutParams.width;
        height = layoutParams.height;

        // The pager takes the pixel size carried by the event, which replaces its percent-based
        // size.
        layoutParams.height = event.getCoorLayoutParams().height;
        layoutParams.width = event.getCoorLayoutParams().width;
        pager.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestoreVideoSizeEvent event){

        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) pager.getLayoutParams();

        PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo =
                layoutParams.getPercentLayoutInfo();

        // Restores the preserved sizes using params, which a ResizeVideoEvent must have set
        // earlier.
        percentLayoutInfo.restoreLayoutParams(params);
        pager.setLayoutParams(layoutParams);
        // Forces a new measure pass so the percent layout recomputes the pager's size.
        pager.requestLayout();
    }

    @Subscribe
    public void onEvent(OrientationChange orientationChange){

    }

    @Subscribe
    public void onEvent(OrientationChangeBack orientationChangeBack){

        // Turns swiping back on in the custom pager after returning from the orientation change.
        if(pager != null) {
            pager.setPagingEnabled(true);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MMCStoryItem) {
            MMCStoryItem inItem = (MMCStoryItem) o;
            return this.id.equals(inItem.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mmc_header_item;
    }

    @Override
    public MMCHeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new MMCHeaderViewHolder(view, adapter, true);
    }


    @Override
    public void bindViewHolder(FlexibleAdapter adapter, MMCHeaderViewHolder holder, int position, List payloads) {

        // Views are looked up on every bind and kept in fields, so event handlers always act on
        // the most recently bound holder.
        pager = holder.itemView.findViewById(R.id.mmc_pager);
        // The offscreen limit is set to the list size so that neighbouring pages and their players
        // stay alive while the user swipes.
        pager.setOffscreenPageLimit(mmcItems.size());
        nextView = holder.itemView.findViewById(R.id.next);
        prevView = holder.itemView.findViewById(R.id.prev);
        counter = holder.itemView.findViewById(R.id.counter);
        // When the first entry has type 1 and a second entry exists, the second entry's core item
        // becomes the content that the analytics events describe.
        if (mmcItems.size() > 1) {
            if (mmcItems.get(0).getType() == 1) {
                mItem = mmcItems.get(1).getCoreItem();
            }
        }
        siteDomain = holder.itemView.getContext().getResources().getString(R.string.gai_siteDomain);
        final String count = String.valueOf(mmcItems.size());
        mmcCount = mmcItems.size();
        if (!activatedOnce) {
            counter.setText(String.valueOf(currentPos) + "/" + count);
            activatedOnce = true;
        }
        // Same test as a list size below two; a single item gets no padding, no arrows, no counter
        // and no page listener.
        if (Integer.parseInt(count) < 2) {
            onlyOne = true;
            final String count2 = String.valueOf(mmcItems.size());
            counter.setVisibility(View.INVISIBLE);
            nextView.setVisibility(View.INVISIBLE);
            prevView.setVisibility(View.INVISIBLE);
            mmcAdapter = new MixedMediaCarouselAdapter(context, mmcItems, bAutoPlay, isAutoPlayAnalytics);
            pager.setAdapter(mmcAdapter);
        } else {
            nextView.setVisibility(View.VISIBLE);
            prevView.setVisibility(View.VISIBLE);
            // Pad both ends with copies of the opposite end so the carousel can wrap around
            if (!padded) {
            // Example: [A,B,C] becomes [C',A,B,C,A'], where the pads carry only URLs, so real
            // items sit at indices 1 to 3.
            MMCItem cItem = new MMCItem("null");
            MMCItem fItem = new MMCItem("null");
            cItem.setUrl(mmcItems.get(0).getUrl());
            fItem.setUrl(mmcItems.get(mmcItems.size() - 1).getUrl());
            mmcItems.add(0, fItem);
            mmcItems.add(mmcItems.size(), cItem);
            padded = true;
            }
            mmcAdapter = new MixedMediaCarouselAdapter(context, mmcItems, bAutoPlay, isAutoPlayAnalytics);
            pager.setAdapter(mmcAdapter);
            // Starts on index 1, the first real item, rather than on the leading pad.
            pager.setCurrentItem(1);

            if (pageChangeListener != null) {
                pager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                float sumPositionAndPositionOffset;

                @Override
                public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                    // Leaves the two pads out of the total, so the padded list [C',A,B,C,A'] shows
                    // "/3".
                    String pageCount = String.valueOf(mmcItems.size() - 2);
                    // Because one pad comes first, the pager index is also the 1-based item
                    // number. Index 0, the leading pad, is skipped so the counter never reads
                    // "0/3".
                    if (position != 0) {
                        counter.setText(String.valueOf(position) + "/" + pageCount);
                    }
                    // The arrow click listeners are rebuilt on each scroll callback, so each arrow
                    // steps from the latest position.
                    nextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            pager.setCurrentItem(position + 1, true);
                        }
                    });
                    prevView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            pager.setCurrentItem(position - 1, true);
                        }
                    });
                }

                @Override
                public void onPageSelected(final int position) {

                    // Before the new page takes over, the page being left is marked paused, unless
                    // it was never played.
                    if(mmcItems.get(mCurrentPage).getState() != PlayState.UNPLAYED)
                        mmcItems.get(mCurrentPage).setState(PlayState.PAUSED);

                    // A move left means the new index is at or below the old one. The leading pad
                    // is excluded, so the pause and the analytics skip it.
                    if (mCurrentPage >= position && position != 0) {
                        VideoManager.getInstance(context).pause();
                        Log.i("MMCANALYTICS", "MOVE LEFT");
                        // The previous-content event is sent only when the target item has at
                        // least one video.
                        if (mmcItems.get(position).getCoreItem().getVideos().size() > 0) {
                            sendGA360VideoEvent("app: mmc: previous content", "app_tv_mmc_previous-content");
                        }
                    }
                    // A move right excludes the trailing pad, which has no real content.
                    if (mCurrentPage < position && position != mmcItems.size() - 1) {
                        VideoManager.getInstance(context).pause();
                        Log.i("MMCANALYTICS", "MOVE RIGHT");
                        if ((mmcItems.size() > 1) && (mmcItems.get(position).getCoreItem().getVideos().size() > 0)) {
                            sendGA360VideoEvent("app: mmc: next content", "app_tv_mmc_next-content");
                        }
                    }
                    // The counter shows only over items that have not been played, so it stays out
                    // of the way of a started video.
                    if (mmcItems.get(position).getState() == PlayState.UNPLAYED) {
                        counter.setVisibility(View.VISIBLE);

                    } else counter.setVisibility(View.INVISIBLE);

                    // Wrap-around: in [C',A,B,C,A'], landing on index 4 jumps to 1 and landing on
                    // 0 jumps to 3. Because there is no animation, the swap cannot be seen, and
                    // the jump delivers another onPageSelected call for the real index.
                    if (position == mmcItems.size() - 1) {
                        pager.setCurrentItem(1, false);
                    }
                    if (position == 0) {
                        pager.setCurrentItem(mmcItems.size() - 2, false);
                    }

                    // A photo-collapse event is posted whether or not the page is a video.
                    if (!mmcAdapter.mediaArray.get(position).isVideo()) {

                        EventBus.getDefault().post(new MMCPhotoCollapseEvent());

                    } else {

                        EventBus.getDefault().post(new MMCPhotoCollapseEvent());

                    }

                    EventBus.getDefault().post(new MMCUnstickHeaderEvent());
                    // Updated last, so every comparison above used the previously selected page.
                    mCurrentPage = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            pager.addOnPageChangeListener(pageChangeListener);
        }
    }

    @Subscribe
    public void onEvent(MMCHideControlsEvent event) {

        hideMMCControls(true);
    }

    /**
     * Unlike hideMMCControls(false), this handler also shows the counter.
     */
    @Subscribe
    public void onEvent(MMCShowControlsEvent event) {

        hideMMCControls(false);
        counter.setVisibility(View.VISIBLE);
    }

    /**
     * Passing true hides only the counter, and only on certain pages; passing false shows both
     * arrows when the carousel has at least two entries.
     */
    public void hideMMCControls(boolean shouldHideBothArrows) {

        if (shouldHideBothArrows) {

            // With 5 padded entries, the counter is hidden only when mCurrentPage is 1, the first
            // real item, or 4, the trailing pad.
            if (counter != null && (mCurrentPage % mmcItems.size() == 1 || mCurrentPage % mmcItems.size() == mmcItems.size() - 1)) {

                counter.setVisibility(View.GONE);
            }

        } else {

            if (prevView != null && nextView != null &&  mmcCount >= 2) {

                if (mmcCount > 2)
                    prevView.setVisibility(View.VISIBLE);

                nextView.setVisibility(View.VISIBLE);
                prevView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onEvent(HideMMCArrowsEvent event){

        hideMMCArrows();
    }

    /**
     * Subscribers without a thread mode run on the posting thread, so the view changes are sent to
     * the UI thread; this requires the context to be an Activity.
     */
    @Subscribe
    public void onEvent(HideMMCControlsEvent event){

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (event.shouldHideControls()) {
                    hideMMCControls(event.shouldHideControls());
                } else {

                    hideMMCControls(false);

                    if (counter != null && mmcCount >= 2) {

                        counter.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEvent(HideMMCCounterEvent event) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Counter events are ignored for a single-item carousel, whose counter stays
                // invisible.
                if (mmcCount >= 2) {

                    if (event.isShouldHide()) {

                        if (counter != null && (mCurrentPage % mmcItems.size() == 1 || mCurrentPage % mmcItems.size() == mmcItems.size() - 1)) {

                            counter.setVisibility(View.GONE);
                        }

                    } else {

                        if (counter != null) {
                            counter.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hide arrows
     */
    public void hideMMCArrows() {

        // Before the first bind there are no arrow views, so the call does nothing.
        if (prevView == null || nextView == null)
            return;

        prevView.setVisibility(View.INVISIBLE);
        nextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes the left arrow from the layout with GONE and keeps the right arrow shown. The change
     * runs on the UI thread.
     */
    @Subscribe
    public void onEvent(final HideLeftMMCArrow event) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (prevView != null && nextView != null && mmcCount >= 2) {

                    prevView.setVisibility(View.GONE);
                    nextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Mirror of the left-arrow handler, but it runs on the posting thread.
     */
    @Subscribe
    public void onEvent(HideRightMMCArrow event) {

        if (prevView != null && nextView != null && mmcCount >= 2) {

            nextView.setVisibility(View.GONE);
            prevView.setVisibility(View.VISIBLE);
        }

        showArrowState = LEFT_ARROW_ONLY;
    }

    @Subscribe
    public void onEvent(ShowBothMMCArrow event) {

        if (prevView != null && nextView != null && mmcCount >= 2) {

            prevView.setVisibility(View.VISIBLE);
            nextView.setVisibility(View.VISIBLE);
        }

        showArrowState = BOTH_ARROWS;
    }

    /**
     * Leaves only the current page in a playing state. The loop resets every other page that is
     * paused or has no state to UNPLAYED, hides its header view and shows its play icon and
     * background again. It indexes mediaArray with the same j as mmcItems, so the adapter must
     * hold one media entry per list entry, pads included.
     */
    @Subscribe
    public void onEvent(VideoPlayingEvent event) {

        if(pager == null) {
            return;
        }

        mmcItems.get(pager.getCurrentItem()).setState(PlayState.PLAYING);
        for (int j = 0; j < mmcItems.size(); j++) {
            if (j != mCurrentPage) {
                if (mmcItems.get(j).getState() == PlayState.PAUSED || mmcItems.get(j).getState() == null) {

                    mmcItems.get(j).setState(PlayState.UNPLAYED);

                    if (mmcAdapter.mediaArray.get(j).getmHeaderView() != null) {
                        mmcAdapter.mediaArray.get(j).getmHeaderView().setVisibility(View.GONE);
                    }

                    if (mmcAdapter.mediaArray.get(j).getPlayIcon() != null) {
                        mmcAdapter.mediaArray.get(j).getPlayIcon().setVisibility(View.VISIBLE);
                    }

                    if (mmcAdapter.mediaArray.get(j).getBackground() != null) {
                        mmcAdapter.mediaArray.get(j).getBackground().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Return lower case String or null
     */
    private String toLowerCase(String inText) {
        // Author and title may be null; null is passed through into the map instead of throwing.
        return (inText != null) ? inText.toLowerCase() : inText;
    }

    /**
     * The map is built inside getCdValues, so mItem and videoData are read when the analytics
     * manager asks for the values, not when this method runs.
     */
    private void sendGA360VideoEvent(final String eventAction, final String interaction) {

        NewsEvent event = new NewsEvent() {

            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> cdData = new HashMap<>();
                // Break out if mItem is null
                if (mItem == null) {
                    return cdData;
                }
                // Category dimensions are added first, and the content dimensions below are added
                // to the same map.
                cdData = AnalyticsManager.getInstance(context).setCategories(mItem.getCategoriesString(), cdData);

                cdData.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), mItem.getDatasource_source());
                cdData.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "video");
                cdData.put(GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(), mItem.getContentId());
                cdData.put(GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(mItem.getPublishDate()));
                cdData.put(GaiDimensionKey.CD18_PAGE_UPDATE_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(mItem.getUpdateDate()));
                //GA360 NEW VARIABLES
                cdData.put(GaiDimensionKey.CD19_PAGE_AUTHOR.getMapKey(), toLowerCase(mItem.getAuthor()));
                cdData.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), mItem.getContentVendor().toLowerCase());
                cdData.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), mItem.getDatasourceIdentifier());
                cdData.put(GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(), AnalyticsHelper.getKeywords(mItem.getVideoKeywords()));
                cdData.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), toLowerCase(mItem.getTitle()));

                if (context != null) {
                    // The page URL joins a configured host resource, "/app/news/" and the
                    // formatted datasource title.
                    String newUrl = context.getResources().getString(R.string.gai_cmgdev) +
                            "/app/news/" + AnalyticsHelper.formatAnalyticsTitle(mItem.getDatasourceTitle());
                    cdData.put(GaiDimensionKey.CD8_PAGE_URL.getMapKey(), newUrl);

                }
                cdData.put(GaiDimensionKey.CD55_APP_VENDOR.getMapKey(), "cmg");

                cdData.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), interaction);
                cdData.put(GaiDimensionKey.CD58_SITE_FORMAT_2.getMapKey(), context.getResources().getString(R.string.gai_siteFormat));

                if (videoData != null) {
                    // Extra video dimensions are added only after video data has been set through
                    // setVideoData.
                    VideoUtil.setVideoData(cdData, videoData, false);
                }
                // The keys that start with "&" are raw Google Analytics hit parameters: custom
                // metric 9, screen name, event action, event label and event category.
                cdData.put("&cm9", "1");
                cdData.put("&cd", "/app/news/" + AnalyticsHelper.formatAnalyticsTitle(mItem.getPageTitle()));

                cdData.put("&ea", eventAction);
                cdData.put("&el", "tv: app: mmc");
                cdData.put("&ec", "app: interaction");

                return cdData;
            }
        };
        AnalyticsManager.getInstance(context).sendAnalyticEvent(event);
    }

    /**
     * Once this runs, no subscriber method on this item fires.
     */
    public void unregisiter(){

        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets a screen detach every registered story item with a single post.
     */
    @Subscribe
    public void onEvent(final UnregisterStoryItems event){
        unregisiter();
    }
}
