package com.alvefen.news.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.entities.config.DataSourceModel;
import com.alvefen.cms.entity.core.CoreType;
import com.alvefen.news.entities.core.NewsSelection;
import com.alvefen.news.entities.core.PhotoSelection;
import com.alvefen.news.events.NativoSelectionEvent;
import com.alvefen.news.events.NavigateToAnvatoVideoFeedEvent;
import com.alvefen.news.manager.navigation.NavigationPresenter;
import com.alvefen.news.ui.helper.FTLModalCallback;
import com.alvefen.news.ui.helper.StickyRecyclerHeadersAdapter;
import com.alvefen.news.ui.nativo.ViewHolder.NativeAdRecycler;
import com.alvefen.news.ui.nativo.ViewHolder.NativeVideoAdRecycler;
import com.alvefen.news.ui.nativo.ViewHolder.RecyclerListViewHolder;
import com.alvefen.news.ui.navigation.MenuAdapter;
import com.alvefen.news.ui.video.VideoUtil;
import com.alvefen.news.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.urbanairship.UAirship;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.nativo.sdk.NativoSDK;
import net.nativo.sdk.ntvadtype.NtvBaseInterface;
import net.nativo.sdk.ntvcore.NtvAdData;
import net.nativo.sdk.ntvcore.NtvSectionAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves three roles at once: the RecyclerView adapter for the rows, the sticky-header adapter
 * through getHeaderId and the header holder methods, and the Nativo section adapter whose
 * callbacks (onReceiveAd, onFail, needsDisplayLandingPage, needsDisplayClickOutURL) react to ad
 * loading and ad clicks.
 */
public class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterView.OnItemClickListener, StickyRecyclerHeadersAdapter, NtvSectionAdapter {

    /**
     * Set in onAttachedToRecyclerView and null before that; the Nativo calls, the analytics
     * site-format lookup and the click-out intent all dereference it, so they need the adapter to
     * be attached first.
     */
    RecyclerView mRecyclerView;

    /**
     * One holder class serves the breaking_news, news_item and news_header_item layouts; each
     * field is looked up by id, so a field whose id is absent from the inflated layout stays null,
     * and code must only touch the fields that exist for the row type it binds.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout scene;
        public TextView headerTextView;
        public TextView storyHeadlineTextView;
        public ImageView storyThumbnail;
        public ImageView playImage;
        public LinearLayout storyListLayout;
        public LinearLayout adPlaceHolder;
        public TextView tagName;
        public ImageView listStoryFollowed;
        public ImageView listStoryTagged;
        public ImageView topNewsImageView;
        public TextView topNewsHeadline;
        public TextView headerTextView2;
        public ImageView bNplayImage;
        public RelativeLayout footer;
        public TextView ftlView;
        public View divider;
        public ImageView taggedStory;
        public TextView getTopNewsHeadline;
        public TextView ftlText;
        public RelativeLayout ftlTouch;
        public RelativeLayout nowPlayingView;
        public RelativeLayout bnFooter;
        public View topDivider;
        public PercentRelativeLayout newsHeaderRoot;
        public View shadowView;
        public View percentView;
        public TextView postTime;

        /**
         * Several ids are looked up more than once; ftlText and tagName come from the same
         * R.id.tagName, and footer and bnFooter from the same R.id.bn_footer, so each pair refers
         * to one view and changing one changes the other.
         */
        public ImageViewHolder(View view) {
            super(view);
            this.scene = view.findViewById(R.id.scene);
            this.headerTextView = view.findViewById(R.id.headerTextView);
            this.storyHeadlineTextView = view.findViewById(R.id.storyHeadlineTextView);
            this.storyThumbnail = view.findViewById(R.id.story_thumbnail);
            this.playImage = view.findViewById(R.id.play_image);
            this.storyListLayout = view.findViewById(R.id.storyListLayout);
            this.adPlaceHolder = view.findViewById(R.id.adPlaceholder);
            this.tagName = view.findViewById(R.id.tagName);
            this.listStoryFollowed = view.findViewById(R.id.listStoryFollowed);
            this.topNewsImageView = view.findViewById(R.id.topNewsImageView);

            this.topNewsHeadline = view.findViewById(R.id.topNewsTextView);
            this.bNplayImage = view.findViewById(R.id.playImage);
            this.headerTextView2 = view.findViewById(R.id.headerTextView2);
            this.ftlText = view.findViewById(R.id.tagName);
            this.listStoryFollowed = view.findViewById(R.id.listStoryFollowed);
            this.ftlTouch = view.findViewById(R.id.ftl_footer);
            this.taggedStory = view.findViewById(R.id.followedPic);
            this.footer =  view.findViewById(R.id.bn_footer);
            this.topNewsHeadline = view.findViewById(R.id.topNewsTextView);
            this.ftlView = view.findViewById(R.id.ftlView);
            this.divider = view.findViewById(R.id.ftldivider);
            this.topNewsImageView = view.findViewById(R.id.topNewsImageView);
            this.shadowView = view.findViewById(R.id.shadow);
            this.percentView = view.findViewById(R.id.topStory);
            this.bnFooter = view.findViewById(R.id.bn_footer);
            this.nowPlayingView = view.findViewById(R.id.now_playing_view);
            this.newsHeaderRoot = view.findViewById(R.id.news_header_root);
            this.topDivider = view.findViewById(R.id.top_divider);

            // postTime is looked up only under the newspaper_presentation flag; otherwise it stays
            // null, and initNativeStory reads it only under the same flag.
            if (view.getContext().getResources().getBoolean(R.bool.newspaper_presentation)) {
                this.postTime = view.findViewById(R.id.post_time);
            }
        }
    }

    Context mContext;
    /**
     * The adapter works on this list directly rather than a copy; positions in it are adapter
     * positions, onFail removes from it, and click handlers copy it into a new list before posting
     * selection events.
     */
    LinkedList<CoreItem> items;
    /**
     * Assigned each time position 0 (view type 0) is bound; the header click handlers, the
     * bnFooter follow toggle and onItemClick read it, so it stays null until the header row has
     * been bound once.
     */
    private CoreItem headerItem;
    private DataSourceModel dataSourceModel;
    private final String TAG = HomeFragment.class.getSimpleName();
    private List<String> videoData;
    /**
     * Holds the map from the most recent analytics event; sendAnalytics builds a fresh map inside
     * getCdValues and stores it here.
     */
    private HashMap<String, String> valuesMap;
    /**
     * Index in items of the first non-marker item from the home video data source, or -1 when none
     * was found; computed once in the constructor and used to turn a clicked position into a
     * video-feed index.
     */
    private int firstHomeVideoIndex = -1;
    /**
     * Navigation item whose datasource identifier matches videosSectionDatasource; found by
     * getHomeVideos and passed to the video-feed event.
     */
    private NavigationModel.Item videoListNavigationItem;
    private String videosSectionName = "VIDEOS";
    /**
     * Matched both against navigation item identifiers and against each CoreItem's datasource name
     * to recognise home video rows.
     */
    private String videosSectionDatasource = "latest_videos";
    private String siteDomain;

    /**
     * Null-tolerant lower-casing used for optional analytics values: returns null unchanged
     * instead of throwing.
     */
    private String toLowerCase(String data) {
        if (data != null) {
            return data.toLowerCase();
        }
        return data;
    }

    SharedPreferences preferences;
    /**
     * One editor is created here and shared by every follow toggle; Utils.addFTLTag and
     * Utils.deleteFTLTag receive it together with the stored tag set.
     */
    SharedPreferences.Editor editor;
    /**
     * Receives showPopupModalCallback after a follow or unfollow, with true for follow and false
     * for unfollow, and showDialogModal when push notifications are off.
     */
    FTLModalCallback mCallback;

    /**
     * Keeps the caller's list itself, so later changes made by the caller or by onFail are seen
     * here; getHomeVideos runs once now, so firstHomeVideoIndex reflects the list as it is at
     * construction.
     */
    public HeaderRecyclerAdapter(LinkedList<CoreItem> items, Context mContext, FTLModalCallback mCallback) {
        this.mContext = mContext;
        this.items = items;
        this.mCallback = mCallback;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();
        getHomeVideos();
    }

    /**
     * Captures the RecyclerView the adapter is attached to; the Nativo SDK calls, the click-out
     * intent and analytics all need it.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        this.siteDomain = this.mRecyclerView.getContext().getResources().getString(R.string.gai_siteDomain);
    }

    /**
     * Finds the video navigation item and the first home video row in two passes: first over the
     * configured navigation sections, then over the rows in items.
     */
    private void getHomeVideos() {

        for (NavigationModel.Section section :
                ConfigurationManager.getInstance().getNavigationModel().getSections()) {
            // The label sits on the inner loop, so break outerloop leaves only the item loop; the
            // null check after it is what stops the scan of further sections, which keeps the
            // first match.
            outerloop:
            for (int i = 0; i < section.getItems().size(); i++) {
                if (section.getItems().get(i).getDatasourceIdentifier().equals(videosSectionDatasource)) {
                    videoListNavigationItem = section.getItems().get(i);
                    break outerloop;
                }
            }
            if (videoListNavigationItem != null) {
                break;
            }
        }

        // Skips marker rows and null items; only the first match is kept. Example: rows [header
        // item, "**HEADER**", story, latest_videos video, latest_videos video] give
        // firstHomeVideoIndex 3.
        for (int i = 0; i < items.size(); i++) {
            CoreItem item = items.get(i);
            if (item != null && !"**HEADER**".equals(item.getFull_text()) && !"**AD**".equals(item.getFull_text())) {
                //If datasource name is not null and is equal to home video data source name, set index art that location
                if (firstHomeVideoIndex == -1 && item.getDatasource_name() != null && item.getDatasource_name().equals(videosSectionDatasource)) {
                    firstHomeVideoIndex = i;
                }
            }
        }
    }

    /**
     * Ad holders are filled by the Nativo SDK, and every ImageViewHolder (the header at position 0
     * and all story rows) goes through initNativeStory; the item is read by position, so items
     * must still hold that index when binding happens.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final CoreItem data = items.get(position);
        View adView = holder.itemView;

        //Check if the Nativo cell is a "normal" cell or an ad
        if (holder instanceof NativeAdRecycler || holder instanceof NativeVideoAdRecycler
                || holder instanceof RecyclerListViewHolder) {
            // When the SDK call returns false, the row is hidden and given zero width and height
            // so it leaves no empty gap in the list.
            if (!NativoSDK.getInstance().placeAdInView(adView, mRecyclerView, data.getAdProviderUrl(), position, this, null)) {
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }

        } else {
            if (holder instanceof ImageViewHolder) {
                initNativeStory((ImageViewHolder) holder, data, position);
            }
        }
    }

    /**
     * Binds one ImageViewHolder; since view type equals position, type 0 is the breaking-news
     * header at position 0 and every other type is an ordinary story row, handled in the two
     * branches below.
     */
    private void initNativeStory(final ImageViewHolder holder, final CoreItem data, final int position) {
        if (holder.getItemViewType() != 0) {

            // Hides the top divider when the previous row is a section marker, so a marker and a
            // story do not show two separators; the check starts at position 2.
            if (position - 1 > 0) {

                if ("**HEADER**".equals(items.get(position - 1).getFull_text())) {
                    holder.topDivider.setVisibility(View.INVISIBLE);
                }
            }

            holder.scene.setVisibility(View.VISIBLE);

            //FORMAT POST DATE
            if (mContext.getResources().getBoolean(R.bool.newspaper_presentation)) {
                String post_time = data.getPub_date();
                // The pattern expects an English day name, day, month name, year, time and zone
                // name; a string that does not match throws ParseException, which is caught below
                // and leaves the text view unchanged.
                SimpleDateFormat dateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

                if (post_time != null) {
                    try {
                        Date date = dateFormat.parse(post_time);

                        // Elapsed time is truncated to whole minutes by integer division, so 119
                        // seconds counts as 1 minute; a publish time in the future gives a
                        // negative value.
                        int minutes = (int)((System.currentTimeMillis() - date.getTime()) / (1000 * 60));
                        holder.postTime.setText(minutes + " minutes ago");

                        if (minutes > 60) {
                            int hours = minutes / 60;
                            if (hours > 1) {
                                holder.postTime.setText(hours + " hours ago");
                            } else {
                                holder.postTime.setText("1 hour ago");
                            }
                        }

                        // Exactly 48 whole hours matches neither branch and keeps the "48 hours
                        // ago" text set above. Example: 14400 minutes is 240 hours, days 10, weeks
                        // 1, which gives "1 week ago"; 6 days gives "6 days ago".
                        if (minutes / 60 >= 24 && minutes / 60 < 48) {
                            holder.postTime.setText("Yesterday");
                        } else if (minutes / 60 > 48) {
                            int days = (minutes / 60) / 24;

                            if (days >= 7) {
                                int weeks = days / 7;  // Note that this will round down.
                                if (weeks > 1) {
                                    holder.postTime.setText(weeks + " weeks ago");
                                } else {
                                    holder.postTime.setText(weeks + " week ago");
                                }
                            } else {
                                holder.postTime.setText(days + " days ago");
                            }

                        }

                        // Only items older than five minutes are greyed; newer ones keep the text
                        // color from the layout.
                        if (minutes > 5) {
                            holder.postTime.setTextColor(Color.rgb(153, 153, 153));
                        }

                        // Runs last so it overrides every label above for zero or negative elapsed
                        // minutes, which includes publish times in the future.
                        if (minutes <= 0) {
                            holder.postTime.setText("Just now");
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The story click closes any showing carousel and copies the rows into a new list, so
            // the posted selection event holds its own list and not the adapter's.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (NavigationPresenter.isCarouselShowing()) {
                        NavigationPresenter.removeCarousel();
                    }
                    LinkedList<CoreItem> newsItems = new LinkedList<>();
                    newsItems.addAll(items);

                    CoreItem i =  items.get(position);
                    String itemClass;
                    // Marker rows take no action on click.
                    if ("**HEADER**".equals(i.getFull_text()) || "**AD**".equals(i.getFull_text())) {
                        return;
                    }

                    if (i.getItem_class().equals("feed-story")) {
                        itemClass = "feed-story";
                    } else {
                        itemClass = i.getItem_class();
                    }
                    // A Nativo ad opens on its own: it is wrapped in a one-item list and opened at
                    // index 0, so paging to other stories is not offered from an ad.
                    if (i.isNativoAd()) {
                        LinkedList<CoreItem> singleAdList = new LinkedList<>();
                        singleAdList.add(i);
                        NewsSelection newsSelection = NewsSelection.newInstance(0, singleAdList, true, holder.itemView,
                                AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                                i.getAd_tag());

                        newsSelection.setSelectedSectionTitle(i.getDatasource_name());
                        EventBus.getDefault().post(newsSelection);
                        return;
                    }

                    NewsSelection newsSelection;
                    PhotoSelection photoSelection;
                    // A Java switch matches the case labels regardless of where default sits, so
                    // "blogentry", "photo_gallery", "gallery" and "video" still reach their own
                    // cases; story-like classes open a NewsSelection at the filtered position,
                    // while galleries post a PhotoSelection for the single item.
                    switch (itemClass) {
                        case "story":
                            newsSelection = NewsSelection.newInstance(getFilteredPosition(position, i.getDatasource_name()), newsItems, true, holder.itemView,
                                    AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                                    i.getAd_tag());
                            newsSelection.setSelectedSectionTitle(i.getDatasource_name());
                            EventBus.getDefault().post(newsSelection);
                            break;
                        case "feed-story":

                            newsSelection = NewsSelection.newInstance(getFilteredPosition(position, i.getDatasource_name()), newsItems, true, holder.itemView,
                                    AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                                    i.getAd_tag());
                            newsSelection.setSelectedSectionTitle(i.getDatasource_name());
                            EventBus.getDefault().post(newsSelection);
                            break;
                        default:
                            newsSelection = NewsSelection.newInstance(getFilteredPosition(position, i.getDatasource_name()), newsItems, true, holder.itemView,
                                    AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                                    i.getAd_tag());
                            newsSelection.setSelectedSectionTitle(i.getDatasource_name());
                            EventBus.getDefault().post(newsSelection);
                            break;
                        case "blogentry":
                            newsSelection = NewsSelection.newInstance(getFilteredPosition(position, i.getDatasource_name()), newsItems, true, holder.itemView,
                                    AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                                    i.getAd_tag());
                            newsSelection.setSelectedSectionTitle(i.getDatasource_name());
                            EventBus.getDefault().post(newsSelection);
                            break;
                        case "photo_gallery":
                            photoSelection = PhotoSelection.newInstance(i, dataSourceModel,
                                    AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                                    i.getAd_tag());
                            photoSelection.setSelectedSectionTitle(i.getDatasource_name());
                            EventBus.getDefault().post(photoSelection);
                            break;
                        case "gallery":
                            photoSelection = PhotoSelection.newInstance(i, dataSourceModel,
                                    AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                                    i.getAd_tag());
                            photoSelection.setSelectedSectionTitle(i.getDatasource_name());
                            EventBus.getDefault().post(photoSelection);
                            break;
                        case "video":
                            // Videos from the home videos section open the video feed,
                            // any other video opens as a news selection

                            if (i.getDatasource_name().equals(videosSectionDatasource)) {

                                // Home-video rows open the video feed for the navigation item
                                // found by getHomeVideos, with a 1-based index. Example:
                                // firstHomeVideoIndex 3 and a click at position 5 give index 3.
                                NavigateToAnvatoVideoFeedEvent navigateToAnvatoVideoFeedEvent = new NavigateToAnvatoVideoFeedEvent(videoListNavigationItem, null, i.getDatasource_name());
                                navigateToAnvatoVideoFeedEvent.setSelectedVideoIndex((position - firstHomeVideoIndex) + 1);
                                EventBus.getDefault().post(navigateToAnvatoVideoFeedEvent);

                            } else {

                                // The position is reduced by one for each section marker before
                                // it. Example: a click at position 6 with markers at 1 and 4 gives
                                // 4.
                                int newPos = position;

                                for (int n = 0; n < position; n++) {
                                    if ("**HEADER**".equals(items.get(n).getFull_text())) {
                                        --newPos;
                                    }
                                }
                                EventBus.getDefault().post(NewsSelection.newInstance(newPos, newsItems, true, holder.itemView,
                                        AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                                        i.getAd_tag()));
                            }
                            break;
                    }
                }
            });

            // The title is parsed as HTML, so entities and inline tags in feed titles render
            // instead of showing as raw text.
            if (data.getTitle() != null) {
                holder.headerTextView.setText(Html.fromHtml(data.getTitle()));
                holder.storyHeadlineTextView.setText(Html.fromHtml(data.getTitle()));
            }

            // Marker rows show no story content: the scene, the list layout and the header text
            // are all hidden, and the title is only stored in the hidden text view.
            if (data.getFull_text() != null && data.getFull_text().equals("**HEADER**")) {
                holder.scene.setVisibility(View.GONE);
                holder.storyListLayout.setVisibility(View.GONE);
                holder.headerTextView.setVisibility(View.GONE);
                holder.headerTextView.setText(data.getTitle());
            } else if (!data.isNativoAd() && data.getTitle() != null && data.getTitle().equals("***NATIVO***")) {
                holder.scene.setVisibility(View.GONE);

            } else {
                holder.scene.setVisibility(View.VISIBLE);
                holder.storyListLayout.setVisibility(View.VISIBLE);
                holder.adPlaceHolder.setVisibility(View.GONE);
                holder.headerTextView.setVisibility(View.GONE);

                String imageUrl = null;
                // The play icon is shown when the item has videos or should fetch them, except for
                // photo galleries, galleries and Nativo ads.
                if (((data.getVideos() != null && data.getVideos().size() > 0) || data.getShouldGetVideos())
                        && !data.getItem_class().equals(CoreType.photo_gallery.toString()) && !data.getItem_class().equals(CoreType.gallery.toString()) && !data.isNativoAd()) {
                    holder.playImage.setVisibility(View.VISIBLE);
                } else {

                    holder.playImage.setVisibility(View.GONE);
                }

                // The thumbnail prefers the first video's image URL and falls back to the first
                // image URL; each must be non-null and non-empty, otherwise the placeholder is
                // shown.
                if (data.getVideos() != null && data.getVideos().size() > 0 &&
                        data.getVideos().get(0).getImage() != null && data.getVideos().get(0).getImage().getUrl() != null &&
                        data.getVideos().get(0).getImage().getUrl().length() > 0) {
                    imageUrl = data.getVideos().get(0).getImage().getUrl();
                } else if (data.getImages() != null && data.getImages().size() > 0 &&
                        data.getImages().get(0).getUrl() != null &&
                        data.getImages().get(0).getUrl().length() > 0) {
                    imageUrl = data.getImages().get(0).getUrl();
                }

                if (imageUrl != null) {
                    // Picasso scales the image to the view's size and crops the center; on a load
                    // error the placeholder is set again so no stale image remains.
                    Picasso.get().load(imageUrl)
                            .placeholder(R.drawable.image_placeholder)
                            .fit().centerCrop().into(holder.storyThumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.storyThumbnail.setImageResource(R.drawable.image_placeholder);
                        }
                    });
                } else {
                    holder.storyThumbnail.setImageResource(R.drawable.image_placeholder);
                }

                if (data.getTitle() != null) {
                    holder.storyHeadlineTextView.setText(Html.fromHtml(data.getTitle()));
                } else {
                    holder.storyHeadlineTextView.setText("");
                }
            }

            //FTL UI
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            float xdpi = metrics.xdpi;
            float ydpi = metrics.ydpi;

            float scaleFactor = metrics.density;

            float widthDp = width / scaleFactor;
            float heightDp = height / scaleFactor;

            // The smaller side of the screen in dp picks tablet or phone icons. Example: 1536 by
            // 2048 pixels at density 2.0 give 768 by 1024 dp, and 768 is at least 720, so the
            // tablet drawables are used.
            final float smallestWidth = Math.min(widthDp, heightDp);

            boolean hasFTLTag = false;

            HashSet<String> set = new HashSet<>();

            if (data.getTags() != null && data.getTags().size() > 0) {
                // A row carrying an FTL tag limits its headline to three lines and shows the
                // follow icon, the tag label and the touch area for that tag.
                if (Utils.hasFTLTag(data.getTags())) {
                    hasFTLTag = true;
                    holder.storyHeadlineTextView.setMaxLines(3);

                    final String ftlTag = Utils.getFTLTag(data.getTags());
                    final String ftlDisplay = Utils.formatFTLTagDisplay(ftlTag);

                    holder.listStoryFollowed.setVisibility(View.VISIBLE);
                    holder.ftlText.setVisibility(View.VISIBLE);
                    holder.ftlTouch.setVisibility(View.VISIBLE);
                    holder.ftlText.setText(ftlDisplay);
                    // The icon shows checked when the stored "tags" set already contains this
                    // row's FTL tag, with the tablet variant at 720 dp or more.
                    set = (HashSet<String>) preferences.getStringSet("tags", set);
                    for (int i = 0; i < data.getTags().size(); i++) {
                        if (set.contains(ftlTag)) {
                            if (smallestWidth >= 720) {
                                holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue_tablet4x));
                            } else {
                                holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue4x));
                            }
                        } else {
                            if (smallestWidth >= 720) {
                                holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue_tablet4x));
                            } else {
                                holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue4x));
                            }
                        }
                    }
                }
            }

            // Without an FTL tag the icon and label become invisible, keeping their space, while
            // the touch area is removed from the layout.
            if (!hasFTLTag) {
                holder.listStoryFollowed.setVisibility(View.INVISIBLE);
                holder.ftlText.setVisibility(View.INVISIBLE);
                holder.ftlTouch.setVisibility(View.GONE);
            }

            // The touch area and the label forward clicks to listStoryFollowed, so all three use
            // the one toggle handler below.
            holder.ftlTouch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.listStoryFollowed.performClick();
                }
            });

            holder.ftlText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    holder.listStoryFollowed.performClick();
                }
            });

            // The handler captures this set; Utils.addFTLTag and Utils.deleteFTLTag receive this
            // same instance, so the follow state seen by later clicks comes from it.
            final HashSet<String> finalSet = set;
            holder.listStoryFollowed.setOnClickListener(new View.OnClickListener() {
                int holderPos = 0;

                @Override
                public void onClick(View view) {

                    final String ftlTag = Utils.getFTLTag(data.getTags());
                    final String ftlDisplay = Utils.formatFTLTagDisplay(ftlTag);

                    // Push counts as enabled only when both the UAirship user setting and the
                    // system notification setting for the app are on.
                    boolean devicePushEnabled = UAirship.shared().getPushManager().getUserNotificationsEnabled() && NotificationManagerCompat.from(mContext).areNotificationsEnabled();

                    // With push off, the tablet branch is skipped and the phone branch reaches
                    // showDialogModal, so no tag is added or removed while notifications are
                    // disabled, whatever the screen size.
                    if (smallestWidth >= 720 && devicePushEnabled) {
                        if (finalSet.contains(ftlTag) && devicePushEnabled) {
                            holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue_tablet4x));
                            holderPos = 1;

                            // Unfollow removes the tag from the UAirship push tags and from the
                            // stored set, records the analytics event, rebinds all rows and shows
                            // the unfollow modal.
                            UAirship.shared().getPushManager().editTags().removeTag(ftlTag).apply();
                            Utils.deleteFTLTag(finalSet, ftlTag, editor);

                            //CD56
                            String firstTag = data.getTags().get(0);
                            // The analytics value is built from the item's first tag. Example: tag
                            // "ftl-high school" gives
                            // "app_tv_ftl_click-to-unfollow-icon_high-school", and the label "app:
                            // ftl: click to unfollow: ftl-high school".
                            String unfollowFormatted = "app_tv_ftl_click-to-unfollow-icon_" + firstTag.replace("ftl-", "").replace(" ", "-");
                            String labelFormatted = "app: ftl: click to unfollow: " + firstTag;
                            sendAnalytics(data, unfollowFormatted, labelFormatted, firstTag, false);

                            // Rebinding the whole list lets every other row with the same tag pick
                            // up the new icon state, not just the clicked one.
                            notifyDataSetChanged();

                            mCallback.showPopupModalCallback(Utils.formatFTLTagDisplay(data.getTags().get(0)), false);
                            notifyDataSetChanged();
                        } else {
                            // Follow shows the follow modal, stores the tag, sets the checked icon
                            // and adds the tag to the UAirship push tags before recording
                            // analytics.
                            if (UAirship.shared().getPushManager().getUserNotificationsEnabled() && NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                                mCallback.showPopupModalCallback(ftlDisplay, true);
                                Utils.addFTLTag(finalSet, ftlTag, editor);
                                holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue_tablet4x));
                                UAirship.shared().getPushManager().editTags().addTag(ftlTag).apply();

                                //CD56
                                String firstTag = data.getTags().get(0);
                                String followFormatted = "app_tv_ftl_click-to-follow-icon_" + firstTag.replace("ftl-", "").replace(" ", "-");
                                String labelFormatted = "app: ftl: click to follow: " + firstTag;

                                sendAnalytics(data, followFormatted, labelFormatted, firstTag, true);

                                holderPos = 0;
                                notifyDataSetChanged();
                                notifyDataSetChanged();

                            } else {
                                mCallback.showDialogModal();
                            }

                        }
                    } else {
                        // Phone branch: the same unfollow and follow steps as above with the
                        // phone-size drawables.
                        if (finalSet.contains(ftlTag) && devicePushEnabled) {
                            holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue4x));
                            holderPos = 1;

                            UAirship.shared().getPushManager().editTags().removeTag(ftlTag).apply();

                            //CD56
                            String firstTag = data.getTags().get(0);
                            String unfollowFormatted = "app_tv_ftl_click-to-unfollow-icon_" + firstTag.replace("ftl-", "").replace(" ", "-");
                            String labelFormatted = "app: ftl: click to unfollow: " + firstTag;
                            sendAnalytics(data, unfollowFormatted, labelFormatted, firstTag, false);

                            Utils.deleteFTLTag(finalSet, ftlTag, editor);

                            notifyDataSetChanged();

                            mCallback.showPopupModalCallback(ftlDisplay, false);
                            notifyDataSetChanged();
                        } else {
                            if (UAirship.shared().getPushManager().getUserNotificationsEnabled() && NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                                mCallback.showPopupModalCallback(ftlDisplay, true);
                                Utils.addFTLTag(finalSet, ftlTag, editor);
                                UAirship.shared().getPushManager().editTags().addTag(ftlTag).apply();

                                //CD56
                                String firstTag = data.getTags().get(0);
                                String followFormatted = "app_tv_ftl_click-to-follow-icon_" + firstTag.replace("ftl-", "").replace(" ", "-");
                                String labelFormatted = "app: ftl: click to follow: " + firstTag;
                                sendAnalytics(data, followFormatted, labelFormatted, firstTag, true);

                                holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue4x));
                                holderPos = 0;

                                notifyDataSetChanged();
                            } else {
                                mCallback.showDialogModal();
                            }

                        }
                    }
                    // Runs after every click, including the one that only shows the dialog, so
                    // Utils always receives the current state of the set.
                    Utils.setTags(finalSet);

                }
            });

        } else {
            // Breaking news header
            headerItem = items.get(position);

            // The header click opens the full copied list at index 0, or a PhotoSelection for
            // galleries, both tagged "topstories"; headerItem is checked for null before use.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (headerItem == null) {
                        return;
                    }
                    if (NavigationPresenter.isCarouselShowing()) {
                        NavigationPresenter.removeCarousel();
                    }
                    LinkedList<CoreItem> newsItems = new LinkedList<>();
                    newsItems.addAll(items);

                    if (headerItem == null) {
                        return;
                    }

                    if (!headerItem.getItem_class().equals(CoreType.gallery.toString())
                            && !headerItem.getItem_class().equals(CoreType.photo_gallery.toString())) {
                        EventBus.getDefault().post(NewsSelection.newInstance(0, newsItems, true, view, "topstories",
                                headerItem.getAd_tag()));
                    } else {
                        EventBus.getDefault().post(PhotoSelection.newInstance(headerItem, null, "topstories",
                                headerItem.getAd_tag()));
                    }
                }
            });

            String imageUrl;
            // The header image comes from the first item, preferring its first image and falling
            // back to its first video's image; an empty string selects the placeholder.
            if (items.get(0) != null && items.get(0).getImages() != null && items.get(0).getImages().size() > 0) {
                imageUrl = items.get(0).getImages().get(0).getUrl();
            } else if (items.get(0) != null && items.get(0).getVideos() != null && items.get(0).getVideos().size() > 0
                    && items.get(0).getVideos().get(0).getImage() != null) {
                imageUrl = items.get(0).getVideos().get(0).getImage().getUrl();
            } else {
                imageUrl = "";
            }

            if (imageUrl != null && !imageUrl.equals("") && !imageUrl.isEmpty()) {
                Picasso.get().load(imageUrl)
                        .placeholder(R.drawable.image_placeholder)
                        .fit().centerCrop().into(holder.topNewsImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        holder.topNewsImageView.setImageResource(R.drawable.image_placeholder);
                    }
                });
            } else {
                holder.topNewsImageView.setImageResource(R.drawable.image_placeholder);
            }

            // Read fresh from the default preferences on every bind, so the header reflects
            // follows made from story rows.
            final HashSet<String> finalSet = (HashSet<String>) preferences.getStringSet("tags", new HashSet<String>());

            boolean hasFTLTag;
            // The header counts as tagged only when headerItem has tags and Utils.hasFTLTag finds
            // an FTL tag among them.
            if (headerItem != null && headerItem.getTags() != null && headerItem.getTags().size() > 0
                    && Utils.hasFTLTag(headerItem.getTags())) {
                for (int i = 0; i < headerItem.getTags().size(); i++) {
                    finalSet.contains(headerItem.getTags().get(0));
                }
                hasFTLTag = true;
            } else {
                hasFTLTag = false;
            }

            final ImageView taggedStory = holder.taggedStory;
            TextView topNewsHeadline = holder.topNewsHeadline;

            if (hasFTLTag) {
                String ftlDisplay = Utils.formatFTLTagDisplay(Utils.getFTLTag(headerItem.getTags()));
                RelativeLayout footer = holder.footer;
                taggedStory.setVisibility(View.VISIBLE);

                // Move the headline above the FTL footer
                PercentRelativeLayout.LayoutParams headlineParams = (PercentRelativeLayout.LayoutParams) topNewsHeadline.getLayoutParams();
                headlineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                headlineParams.addRule(RelativeLayout.ABOVE, footer.getId());
                topNewsHeadline.setLayoutParams(headlineParams);

                TextView ftlView = holder.ftlView;
                ftlView.setVisibility(View.VISIBLE);
                ftlView.setText(ftlDisplay);
                holder.divider.setVisibility(View.VISIBLE);

                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                float scaleFactor = metrics.density;

                Log.i("THIS size", Integer.toString((int) mContext.getResources().getDimension(R.dimen.imagesizeFTL)
                        / (int) mContext.getResources().getDisplayMetrics().density));
                // The FTL image height is converted from pixels to whole dp and back. Example: a
                // 250 dp dimension at density 2.625 is 656.25 pixels, 250 dp after the cast,
                // 656.25 again and 657 after rounding up.
                int imageHeight = (int) Math.ceil((int) (mContext.getResources().getDimension(R.dimen.imagesizeFTL)
                        / mContext.getResources().getDisplayMetrics().density) * scaleFactor);

                View topNewsImageView = holder.topNewsImageView;
                View shadowView = holder.shadowView;
                // The image, its shadow and the percent view get the same height so the shadow and
                // the layout stay lined up with the image; requestLayout applies the new sizes.
                topNewsImageView.getLayoutParams().height = imageHeight;
                shadowView.getLayoutParams().height = imageHeight;

                View percentView = holder.percentView;
                LinearLayout.LayoutParams percentParams = (LinearLayout.LayoutParams) percentView.getLayoutParams();
                percentParams.height = imageHeight;
                percentView.setLayoutParams(percentParams);

                shadowView.requestLayout();
                topNewsImageView.requestLayout();
            }

            // At bind time the header icon uses the tablet drawables on every screen size; the
            // click handler then switches to phone drawables when the smaller side is 720 dp or
            // less.
            if (hasFTLTag && finalSet.contains(Utils.getFTLTag(headerItem.getTags()))) {
                taggedStory.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue_tablet4x));
            } else {
                taggedStory.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue_tablet4x));
            }

            final RelativeLayout bnFooter = holder.bnFooter;
            // Recomputes the smallest width at click time; here exactly 720 dp takes the phone
            // branch, unlike the row handler, which treats 720 as a tablet.
            bnFooter.setOnClickListener(new View.OnClickListener() {
                int holderPos = 0;

                @Override
                public void onClick(View view) {

                    final String ftlTag = Utils.getFTLTag(headerItem.getTags());
                    final String ftlDisplay = Utils.formatFTLTagDisplay(ftlTag);

                    DisplayMetrics clickMetrics = new DisplayMetrics();
                    ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(clickMetrics);
                    int clickWidth = clickMetrics.widthPixels;
                    int clickHeight = clickMetrics.heightPixels;
                    float clickScaleFactor = clickMetrics.density;
                    float clickSmallestWidth = Math.min(clickWidth / clickScaleFactor, clickHeight / clickScaleFactor);

                    boolean devicePushEnabled = UAirship.shared().getPushManager().getUserNotificationsEnabled() && NotificationManagerCompat.from(mContext).areNotificationsEnabled();

                    // Tablet path: unfollow when the tag is stored and push is on, follow when
                    // push is on, otherwise showDialogModal; the stored set, the push tags and
                    // analytics are updated in the same order as for story rows.
                    if (clickSmallestWidth > 720) {
                        if (finalSet.contains(ftlTag) && devicePushEnabled) {
                            taggedStory.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue_tablet4x));
                            holderPos = 1;

                            UAirship.shared().getPushManager().editTags().removeTag(ftlTag).apply();

                            //CD56
                            String firstTag = headerItem.getTags().get(0);
                            String unfollowFormatted = "app_tv_ftl_click-to-unfollow-icon_" + firstTag.replace("ftl-", "").replace(" ", "-");
                            String labelFormatted = "app: ftl: click to unfollow: " + firstTag;
                            sendAnalytics(headerItem, unfollowFormatted, labelFormatted, firstTag, false);

                            Utils.deleteFTLTag(finalSet, ftlTag, editor);
                            notifyDataSetChanged();
                            mCallback.showPopupModalCallback(ftlDisplay, false);
                        } else if (UAirship.shared().getPushManager().getUserNotificationsEnabled() && NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                            mCallback.showPopupModalCallback(ftlDisplay, true);
                            taggedStory.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue_tablet4x));
                            holderPos = 0;

                            Utils.addFTLTag(finalSet, ftlTag, editor);
                            UAirship.shared().getPushManager().editTags().addTag(ftlTag).apply();

                            //CD56
                            String firstTag = headerItem.getTags().get(0);
                            String followFormatted = "app_tv_ftl_click-to-follow-icon_" + firstTag.replace("ftl-", "").replace(" ", "-");
                            String labelFormatted = "app: ftl: click to follow: " + firstTag;
                            sendAnalytics(headerItem, followFormatted, labelFormatted, firstTag, true);

                            notifyDataSetChanged();
                        } else {
                            mCallback.showDialogModal();
                        }
                    } else if (finalSet.contains(ftlTag) && devicePushEnabled) {
                        mCallback.showPopupModalCallback(ftlDisplay, false);
                        taggedStory.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue4x));
                        holderPos = 1;

                        UAirship.shared().getPushManager().editTags().removeTag(ftlTag).apply();
                        Utils.deleteFTLTag(finalSet, ftlTag, editor);

                        if (!headerItem.getTags().isEmpty()) {
                            if (valuesMap != null) {
                                valuesMap.put("&cm9", "1");
                            }

                            //CD56
                            String firstTag = headerItem.getTags().get(0);
                            String unfollowFormatted = "app_tv_ftl_click-to-unfollow-icon_" + firstTag.replace("ftl-", "").replace(" ", "-");
                            String labelFormatted = "app: ftl: click to unfollow: " + firstTag;
                            sendAnalytics(headerItem, unfollowFormatted, labelFormatted, firstTag, false);
                        }
                        notifyDataSetChanged();
                    } else if (UAirship.shared().getPushManager().getUserNotificationsEnabled() && NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                        mCallback.showPopupModalCallback(ftlDisplay, true);
                        taggedStory.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue4x));
                        holderPos = 0;

                        Utils.addFTLTag(finalSet, ftlTag, editor);
                        UAirship.shared().getPushManager().editTags().addTag(ftlTag).apply();

                        if (!headerItem.getTags().isEmpty()) {
                            //CD56
                            String firstTag = headerItem.getTags().get(0);
                            String followFormatted = "app_tv_ftl_click-to-follow-icon_" + firstTag.replace("ftl-", "").replace(" ", "-");
                            String labelFormatted = "app: ftl: click to follow: " + firstTag;
                            sendAnalytics(headerItem, followFormatted, labelFormatted, firstTag, true);
                        }
                        notifyDataSetChanged();
                    } else {
                        mCallback.showDialogModal();
                    }
                    // As with story rows, Utils receives the set after every click on the header
                    // footer.
                    Utils.setTags(finalSet);
                }
            });

            // The checkmark forwards its click to the footer so both use the one follow handler.
            taggedStory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bnFooter.performClick();
                }
            });

            if (items.get(0) != null) {
                holder.topNewsHeadline.setText(Html.fromHtml(items.get(0).getTitle()));
            }

            // The header play icon is shown when headerItem has videos or should fetch them;
            // unlike story rows, galleries are not excluded.
            if ((headerItem != null && headerItem.getVideos() != null && headerItem.getVideos().size() > 0)
                    || (headerItem != null && headerItem.getShouldGetVideos())) {
                holder.bNplayImage.setVisibility(View.VISIBLE);
            } else {
                holder.bNplayImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps an adapter position to an index within the rows of the given data source. The scan
     * counts section markers and records the index of each matching row, stopping at the first
     * match found after a marker; the result is pos minus that index, plus 1 when exactly one
     * marker was counted. Example: rows [header, marker, local, local] with the marker's data
     * source differing, pos 3 and "local" give index 2, one marker, result 2.
     */
    private int getFilteredPosition(int pos, String datasourceName) {

        int index = 0;
        int numHeaders = 0;

        for (int i = 0; i < items.size(); i++) {

            CoreItem item = items.get(i);

            if ("**HEADER**".equals(item.getFull_text()))
            {
                numHeaders++;

            }
            if (item.getDatasource_name() != null && item.getDatasource_name().equals(datasourceName)) {
                index = i;
                if (numHeaders != 0) {
                    break;
                }
            }
        }

        int returnVal = pos - index;

        if (numHeaders == 1) {
            returnVal = returnVal + 1;
        }

        return returnVal;
    }

    /**
     * Position 0 and positions past the end return -1; every other row uses its item's header id.
     */
    @Override
    public long getHeaderId(int position) {
        if (position == 0 || position >= items.size()) {
            return -1;
        } else {
            return items.get(position).getHeaderID();
        }
    }

    /**
     * Sticky headers use the news_header_item layout, and the holder method that takes an
     * ImageViewHolder writes the upper-cased title into headerTextView2.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_header_item, parent, false);

        return new ImageViewHolder(v);
    }

    /**
     * viewType is the row position (see getItemViewType), so items.get(viewType) is the row's own
     * item; type 0 gets the breaking-news layout before any lookup.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            // Inflate sticky header layout xml
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.breaking_news, parent, false));
        }


        CoreItem viewTypeItem = items.get(viewType);
        if (viewTypeItem.isNativoAd()) {
            // The SDK's ad type for this index picks the holder: "video" gets the video ad layout
            // and any other value the native article layout; a null type would throw, because a
            // switch on a null String does.
            String adType = NativoSDK.getInstance().getAdTypeForIndex(viewTypeItem.getAdProviderUrl(), mRecyclerView, viewType);
            switch (adType) {
                case "video":
                    View videoAdView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativo_video_layout, parent, false);
                    return new NativeVideoAdRecycler(videoAdView, parent);
                default:
                    View nativeAdView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.nativo_native_article, parent, false);
                    return new NativeAdRecycler(nativeAdView, parent);
            }
        }

        // Inflate item layout xml
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(ImageViewHolder viewHolder, int position) {
        // The item at this position must have a non-null title, because it is upper-cased without
        // a check.
        viewHolder.headerTextView2.setText(items.get(position).getTitle().toUpperCase());
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * List clicks are offset by one: position 0 is ignored, the clicked item is items[position -
     * 1], and headerItem is prepended to the copy, so newsItems.get(position) is that same item.
     * Example: position 3 opens items[2], which is newsItems[3].
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            if (NavigationPresenter.isCarouselShowing()) {
                NavigationPresenter.removeCarousel();
            }

            LinkedList<CoreItem> newsItems = new LinkedList<>();
            newsItems.addAll(items);
            newsItems.add(0, headerItem);

            CoreItem i = items.get(position - 1);

            if ("**HEADER**".equals(i.getFull_text()) || "**AD**".equals(i.getFull_text())) {
                return;
            }

            String itemClass;

            if (i.getItem_class().equals("feed-story")) {
                itemClass = "feed-story";
            } else {
                itemClass = i.getItem_class();
            }

            // Unlike the bound row click, here every class other than the galleries opens a
            // NewsSelection at the raw position, videos included.
            switch (itemClass) {
                case "story":
                    EventBus.getDefault().post(NewsSelection.newInstance(position, newsItems, true, view,
                            AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                            i.getAd_tag()));
                    break;
                case "feed-story":
                    EventBus.getDefault().post(NewsSelection.newInstance(position, newsItems, true, view,
                            AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                            i.getAd_tag()));
                    break;
                default:
                    EventBus.getDefault().post(NewsSelection.newInstance(position, newsItems, true, view,
                            AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                            i.getAd_tag()));
                    break;
                case "blogentry":
                    EventBus.getDefault().post(NewsSelection.newInstance(position, newsItems, true, view,
                            AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                            i.getAd_tag()));
                    break;
                case "photo_gallery":
                    EventBus.getDefault().post(PhotoSelection.newInstance(i, dataSourceModel,
                            AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                            i.getAd_tag()));
                    break;
                case "gallery":
                    EventBus.getDefault().post(PhotoSelection.newInstance(i, dataSourceModel,
                            AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                            i.getAd_tag()));
                    break;
                case "video":
                    EventBus.getDefault().post(NewsSelection.newInstance(position, newsItems, true, view,
                            AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) newsItems.get(position).getExtra().get("menu_name"))),
                            i.getAd_tag()));
                    break;
            }
        }
    }


    /**
     * Builds the analytics event lazily: the anonymous NewsEvent fills its dimension map only when
     * AnalyticsManager calls getCdValues, using the item and cd56 value captured here; each call
     * replaces valuesMap with a new map.
     */
    private void sendAnalytics(final CoreItem mItem, final String cd56, String label, String tag, final boolean follow) {

        NewsEvent event = new NewsEvent() {

            @Override
            public HashMap<String, String> getCdValues() {
                valuesMap = new HashMap<>();
                valuesMap.put("&cm9", "1");

                valuesMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                valuesMap.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), cd56);

                String cd = "";
                // The category string must be non-null and non-empty: its first character is
                // dropped and the rest split on "/". Example: "/news/local/crime" gives CD10
                // "news", CD11 "local" and CD12 "crime".
                String intCategories = mItem.getCategoriesString();
                String modifiedCategories = intCategories.substring(1, intCategories.length());
                String categories[] = modifiedCategories.split("/");
                if (mItem != null) {
                    String itemName = mItem.getPageTitle();
                    String cmsName = AnalyticsHelper.formatAnalyticsTitle(itemName);
                    // The page path is "/app/news/" plus the formatted page title; it is sent
                    // under "&cd" at the end.
                    cd = "/app/news/" + cmsName;
                }

                if (categories != null && categories.length > 0) {
                    valuesMap.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), categories[0].toLowerCase());

                    if (categories.length >= 2) {
                        valuesMap.put(GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey(), categories[1].toLowerCase());
                    }

                    if (categories.length >= 3) {
                        valuesMap.put(GaiDimensionKey.CD12_PAGE_SUB_SUB_CATEGORY.getMapKey(), categories[2].toLowerCase());
                    }
                } else {
                    valuesMap.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), "news");
                    valuesMap.put(GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey(), "video");
                    valuesMap.put(GaiDimensionKey.CD12_PAGE_SUB_SUB_CATEGORY.getMapKey(), "video");
                }
                // CD23 is put again further down with the datasource identifier, and that later
                // value replaces this one, since a map key holds a single value; CD26 is likewise
                // overwritten with an empty string.
                valuesMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), mItem.getDatasource_source());
                valuesMap.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "video");
                valuesMap.put(GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(), mItem.getContentId());
                valuesMap.put(GaiDimensionKey.CD16_PAGE_MELVILLE_ID.getMapKey(), "");

                Date pub_date = null;
                // Publish and update dates use a numeric-zone pattern and are re-emitted as
                // 14-digit yyyyMMddHHmmss strings; a missing or unparsable date leaves its
                // dimension out of the map.
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
                try {
                    if (mItem != null && mItem.getPub_date() != null) {
                        pub_date = dateFormat.parse(mItem.getPub_date());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pub_date != null) {
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    String formattedDate = dateFormatter.format(pub_date);
                    valuesMap.put(GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(), formattedDate);
                }

                Date update_date = null;
                try {
                    if (mItem != null && mItem.getUpdateDate() != null) {
                        update_date = dateFormat.parse(mItem.getUpdateDate());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (update_date != null) {
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    String formattedDate = dateFormatter.format(update_date);
                    valuesMap.put(GaiDimensionKey.CD18_PAGE_UPDATE_DATE.getMapKey(), formattedDate);
                }

                // The author goes through the null-tolerant helper, but the content vendor is
                // lower-cased directly, so it must be non-null.
                valuesMap.put(GaiDimensionKey.CD19_PAGE_AUTHOR.getMapKey(), toLowerCase(mItem.getAuthor()));
                valuesMap.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), mItem.getContentVendor().toLowerCase());
                valuesMap.put(GaiDimensionKey.CD22_CONTENT_PAGE_TYPE.getMapKey(), "");
                valuesMap.put(GaiDimensionKey.CD25_CONTENT_ORIGINATING_CMS.getMapKey(), "");
                valuesMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), mItem.getDatasourceIdentifier());
                valuesMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "");
                valuesMap.put(GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(), AnalyticsHelper.getKeywords(mItem.getVideoKeywords()));
                valuesMap.put(GaiDimensionKey.CD51_EVENT_PHOTOGALLERY_MARKER.getMapKey(), "");
                valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), toLowerCase(mItem.getTitle()));

                if (mContext != null) {
                    String itemTitle = mItem.getPageTitle();
                    // The page URL is built from the page title: characters other than letters,
                    // digits, whitespace and hyphens are removed, the rest is lower-cased and
                    // spaces become hyphens. Example: "Storm Hits, 3 Towns!" gives
                    // "storm-hits-3-towns", prefixed with the string resource and "/app/news/".
                    String stringVal = itemTitle.replaceAll("[^a-zA-Z0-9\\s-]", "");
                    String sanitizedTitle = stringVal.toLowerCase();

                    sanitizedTitle = sanitizedTitle.replace(" ", "-");

                    Resources res = mContext.getResources();

                    String cmgDev = res.getString(R.string.gai_cmgdev);
                    String title = cmgDev + "/app/news/" + sanitizedTitle;
                    valuesMap.put(GaiDimensionKey.CD8_PAGE_URL.getMapKey(), title);
                }

                valuesMap.put(GaiDimensionKey.CD55_APP_VENDOR.getMapKey(), "cmg");
                // Reads a string resource through mRecyclerView, so the adapter must be attached
                // when the event is sent.
                valuesMap.put(GaiDimensionKey.CD58_SITE_FORMAT_2.getMapKey(), mRecyclerView.getContext().getResources().getString(R.string.gai_siteFormat));

                if (videoData != null) {
                    Log.w(TAG, "videoData size: " + videoData.size());
                    VideoUtil.setVideoData(valuesMap, videoData, false);
                }

                valuesMap.put("&cd", cd);

                return valuesMap;
            }
        };
        AnalyticsManager.getInstance(mContext).sendAnalyticEvent(event);
    }

    protected void hideTitleBanner() {
    }

    /**
     * Posts a NativoSelectionEvent that carries the landing page URL, the recycler view's hash
     * code as an identifier and the return view id, so the landing page is opened by whichever
     * subscriber handles that event.
     */
    @Override
    public void needsDisplayLandingPage(final String landingPageURL, final int returnViewId) {
        // Post a selection event so the landing page can be shown

        EventBus.getDefault().post(new NativoSelectionEvent(landingPageURL, mRecyclerView.hashCode(), returnViewId));
    }

    /**
     * Opens the ad's click-out URL with an ACTION_VIEW intent started from the recycler view's
     * context.
     */
    @Override
    public void needsDisplayClickOutURL(String urlTxt, String clickOutUrl) {
        mRecyclerView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(clickOutUrl)));
    }

    /**
     * Every index the SDK asks about is accepted for an ad.
     */
    @Override
    public boolean shouldPlaceAdAtIndex(String reqURL, int index) {
        return true;

    }

    /**
     * Rebinding the row lets onBindViewHolder call placeAdInView again now that the ad has loaded.
     */
    @Override
    public void onReceiveAd(String reqURL, int index, NtvAdData ntvAdData) {
        notifyItemChanged(index);
    }

    /**
     * Acts only on an in-range index whose item is a Nativo ad; that item is removed from the
     * shared list and its removal is announced. firstHomeVideoIndex and any list already posted in
     * a selection event keep their old positions.
     */
    @Override
    public void onFail(String s, int i) {

        if (items != null && i < items.size() && items.get(i).isNativoAd()) {
            NativoSDK.getInstance().placeAdInView(mRecyclerView, mRecyclerView, items.get(i).getAdProviderUrl(),
                    i, this, null);

            items.remove(i);
            notifyItemRemoved(i);
            notifyItemChanged(i);
        }
    }

    @Override
    public void hasbuiltView(View view, NtvBaseInterface ntvBaseInterface, NtvAdData ntvAdData) {

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onBindHeaderViewHolder(MenuAdapter.ViewHolder holder, int position) {

    }

    /**
     * Returns null for every ad template type.
     */
    @Override
    public Class<?> registerLayoutClassForIndex(int i, NtvAdData.NtvAdTemplateType type) {
        return null;
    }

    /**
     * Since each position is its own view type, onCreateViewHolder can look the row's item up by
     * viewType, position 0 always gets the breaking-news layout, and a holder bound at one
     * position is not reused at another.
     */
    @Override
    public int getItemViewType(int position) {
        //This is needed because RecyclerView will try and recycle the view if it's possible
        //which in most cases is a benefit but In our case we can have an Item disappear
        //by having a different ViewHolder be inflated.
        //So by returing the position we make sure RecyclerView always inflates a new one
        return position;
    }
}
