/*
 * Feeds a ViewPager with one page per MMCItem, building a video page or an image page according to
 * the item's type, and talks to the rest of the app through EventBus. The constructor mirrors each
 * resource into a MediaObject in mediaArray, and instantiateItem later fills that object's
 * thumbnail, play icon and RecyclerView for video items. Building a type-1 page registers the
 * adapter on the default bus; after that, VideoEndedEvent, UpdateVideoProgressEvent,
 * MMCReplayEvent and UnregisterStoryItems update shared flags, the seek bar or the registration.
 * Tapping an image page builds analytics values with initValuesMap and posts a gallery event;
 * tapping a video page loads a VideoStoryItem into that page's RecyclerView.
 */
package com.alvefen.news.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvefen.cms.entity.newsfeed.core.CoreGallery;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.entities.PlayState;
import com.alvefen.news.entities.core.GallerySelection;
import com.alvefen.news.entities.core.MMCItem;
import com.alvefen.news.events.AdsCompletedEvent;
import com.alvefen.news.events.CMGDataEvent;
import com.alvefen.news.events.GalleryExperienceSelection;
import com.alvefen.news.events.MMCReplayEvent;
import com.alvefen.news.events.MMCVideoPlayerClick;
import com.alvefen.news.events.NavigateToPhotoGalleryEvent;
import com.alvefen.news.events.UnregisterStoryItems;
import com.alvefen.news.events.UpdateVideoProgressEvent;
import com.alvefen.news.events.VideoEndedEvent;
import com.alvefen.news.events.VideoPlayingEvent;
import com.alvefen.news.manager.video.VideoManager;
import com.alvefen.news.manager.video.VideoManagerInterface;
import com.alvefen.news.ui.story.StoryRecyclerViewAdapter;
import com.alvefen.news.ui.story.SuperStoryFragment;
import com.alvefen.news.ui.story.header.anvato.VideoStoryItem;
import com.alvefen.news.ui.video.VideoPlayerUI;
import com.alvefen.news.ui.video.VideoUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MixedMediaCarouselAdapter extends PagerAdapter {
    private final String TAG = SuperStoryFragment.class.getSimpleName();
    private CoreItem mItem;
    private HashMap<String, String> valuesMap;
    /**
     * Static, so the last duration reported by UpdateVideoProgressEvent is shared by every adapter
     * instance; it is the divisor for the seek bar rate.
     */
    protected static long duration;
    /**
     * Set once the autoplay branch of instantiateItem has run, or by MMCReplayEvent, so autoplay
     * fires at most once for this adapter.
     */
    private boolean replayedOnce = false;
    private String siteDomain = "";
    private List<String> videoData;
    /**
     * Read by checkVideoPlaying together with the video manager's seek time; VideoEndedEvent
     * resets it to false.
     */
    private boolean bVideoPlaying = false;
    private RecyclerView.LayoutManager mLayoutManager;
    Parcelable saveState;

    public ViewGroup container;

    private LayoutInflater mLayoutInflater;
    public boolean isVideo = false;
    /**
     * One entry per resource, indexed like mResources and built in the constructor;
     * instantiateItem fills in the views of video entries by page position.
     */
    public ArrayList<MediaObject> mediaArray = new ArrayList<>();
    private View itemView;
    private VideoPlayerUI anvatoPlayerUI;
    /**
     * Holds the last page built by instantiateItem or the last image page tapped; initValuesMap
     * reads the resource at this index.
     */
    private int position;
    private boolean bAutoPlay = false;
    private boolean videoClicked = false;
    private Context mContext;
    /**
     * The photo and video tallies are recomputed in getCount and passed into GallerySelection as
     * totals.
     */
    private int numPhotos;
    private int numVids;
    private SeekBar seekBar;

    private VideoManager videoManager;

    private ArrayList<MMCItem> mResources;

    /**
     * Passed only to the VideoStoryItem built on the autoplay path.
     */
    private boolean isAutoPlayAnalytics;

    /**
     * Constructor for the mixed media carousel adapter.
     * @param context Context
     * @param resources ArrayList MMCItem
     * @param autoplay boolean
     * @param isAutoPlayAnalytics boolean
     */
    public MixedMediaCarouselAdapter(Context context, ArrayList<MMCItem> resources, boolean autoplay,
                                     boolean isAutoPlayAnalytics) {
        mContext = context;
        // This is the shared manager from VideoManager.getInstance, and checkVideoPlaying queries
        // it for the seek time.
        videoManager = VideoManager.getInstance(mContext);
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResources = resources;
        bAutoPlay = autoplay;
        siteDomain = mContext.getResources().getString(R.string.gai_siteDomain);
        this.isAutoPlayAnalytics = isAutoPlayAnalytics;

        // Type 1 marks a video, and any other type becomes a non-video MediaObject. Example: types
        // [0,1,2] give positions 0,1,2 with isVideo false,true,false.
        for (int i = 0; i < resources.size(); i++) {
            MediaObject o = new MediaObject();
            if (mResources.get(i).getType() == 1) {
                o.setPosition(i);
                o.setVideo(true);
            } else {
                o.setPosition(i);
                o.setVideo(false);
            }
            mediaArray.add(o);
        }
    }

    /**
     * Check if a video is playing.
     * @return Enum PlayState
     */
    public Enum<PlayState> checkVideoPlaying() {
        // PLAYING needs the flag set and a seek time of at most 1, while PAUSED needs the flag
        // clear and a seek time above 1. The other two combinations, such as the flag set with
        // seek time 5, fall through to UNPLAYED.
        if (bVideoPlaying && videoManager.getSeekTime() <= 1) {
            return PlayState.PLAYING;
        } else if (!bVideoPlaying && videoManager.getSeekTime() > 1) {
            return PlayState.PAUSED;
        }
        return PlayState.UNPLAYED;
    }

    @Override
    public int getCount() {
        // The tallies are reset and rebuilt as a side effect, so they are only current after the
        // pager has asked for the count. Types other than 0 and 1 count toward the total but
        // toward neither tally. Example: types [0,0,1,2] give 2 photos, 1 video and a count of 4.
        numPhotos = 0;
        numVids = 0;
        for (int i = 0; i < mResources.size(); i++) {
            if (mResources.get(i).getType() == 0) {
                ++numPhotos;
            } else if (mResources.get(i).getType() == 1) {
                ++numVids;
            }
        }

        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are returned from instantiateItem as their own views, so an identity comparison
        // matches a page to its key.
        return view == object;
    }

    /**
     * Removes the page view that instantiateItem added; the container is cast to ViewPager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Video Manager events.
     * @param dataEvent DataEvent
     * @param s String
     * @param bundle Bundle
     * @return boolean
     */
    public boolean onDataEvent(VideoManagerInterface.DataEvent dataEvent, String s, Bundle bundle) {
        // Both branches return false, so SDK_READY is recognised but gives the same result as any
        // other event.
        if (dataEvent == VideoManagerInterface.DataEvent.SDK_READY) {
            return false;
        }
        return false;
    }

    @Subscribe
    public void onEvent(CMGDataEvent cmgDataEvent) {
        // Unpacks the bus event and forwards its parts to onDataEvent.
        onDataEvent(cmgDataEvent.getDataEvent(), cmgDataEvent.getS(), cmgDataEvent.getBundle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEndedEvent videoEndedEvent) {
        bVideoPlaying = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateVideoProgressEvent updateVideoProgressEvent) {
        duration = updateVideoProgressEvent.getDuration();
        // The cast to double keeps the division fractional, and the fraction is scaled to 0..100.
        // Example: time 30 and duration 120 give 0.25 and a progress of 25. A zero duration yields
        // infinity or NaN instead of throwing.
        double rate = updateVideoProgressEvent.getTime() / (double) duration;
        // The progress update is skipped while no seek bar is set.
        if (seekBar != null) {
            seekBar.setProgress((int) (rate * 100));
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Storing the container and position lets initValuesMap and the listeners reach the
        // current page; each later instantiation overwrites them.
        this.container = container;
        this.position = position;
        videoClicked = false;
        // Type 1 pages get the video layout, and every other type gets the image layout below.
        if (mResources.get(position).getType() == 1) {
            // The guard stops repeat builds from registering twice, and only video pages trigger
            // registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Holds the single VideoStoryItem shown in this page's RecyclerView; the click
            // listener clears and refills it.
            List mVideoHeaderItems = new ArrayList<>();
            itemView = mLayoutInflater.inflate(R.layout.video_header_mmc_item, container, false);
            ImageView playButton = itemView.findViewById(R.id.play_icon);
            final ImageView imageView;
            ((Activity) itemView.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // The RecyclerView, thumbnail and play icon are stored on this page's MediaObject so
            // the autoplay and click paths can look them up by position.
            mediaArray.get(position).setmHeaderView((RecyclerView) itemView.findViewById(R.id.video_layout));
            anvatoPlayerUI = itemView.findViewById(R.id.anvato_player);
            imageView = itemView.findViewById(R.id.story_image);
            mediaArray.get(position).setBackground(imageView);
            mediaArray.get(position).setPlayIcon(playButton);
            // Loading is skipped when the URL is null or empty, which leaves the thumbnail as
            // inflated.
            if (mResources.get(position).getUrl() != null && !mResources.get(position).getUrl().isEmpty()) {
                Picasso.get().load(mResources.get(position).getUrl()).fit().into(imageView);
                Log.i("MMC IMAGES", "Image loaded with Picasso!");
            }

            // Autoplay runs only when it is enabled and has not happened yet. It hides the
            // thumbnail and play icon, posts VideoPlayingEvent and places a VideoStoryItem
            // carrying the autoplay analytics flag in the RecyclerView.
            if (bAutoPlay) {
                if (!replayedOnce) {
                    imageView.setVisibility(View.GONE);
                    playButton = itemView.findViewById(R.id.play_icon);
                    playButton.setVisibility(View.GONE);
                    EventBus.getDefault().post(new VideoPlayingEvent());
                    VideoStoryItem item = new VideoStoryItem(mResources.get(position).getProvider_id(), true,
                            mResources.get(position).getCoreItem(), isAutoPlayAnalytics);
                    mVideoHeaderItems.add(0, item);
                    StoryRecyclerViewAdapter storyAdapter;
                    storyAdapter = new StoryRecyclerViewAdapter(mVideoHeaderItems);
                    // A fresh LinearLayoutManager and StoryRecyclerViewAdapter are attached each
                    // time, and the RecyclerView is made visible in place of the hidden thumbnail.
                    mediaArray.get(position).getmHeaderView().setLayoutManager(new LinearLayoutManager(container.getContext()));
                    mediaArray.get(position).getmHeaderView().setAdapter(storyAdapter);
                    mediaArray.get(position).getmHeaderView().setVisibility(View.VISIBLE);
                    storyAdapter.notifyDataSetChanged();
                    storyAdapter.setStickyHeaders(true);
                    // Keeps later pages, or a rebuild of this page, from autoplaying again.
                    replayedOnce = true;
                }
            }
            // Effectively final copy, so the anonymous listener can capture the play icon.
            ImageView finalPlayButton = playButton;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap repeats the autoplay steps, but it also records that the user has
                    // interacted with mute and builds the VideoStoryItem without the autoplay
                    // analytics flag.
                    videoClicked = true;
                    VideoManager.getInstance(imageView.getContext()).setHasUserInteractedWithMute(true);
                    imageView.setVisibility(View.GONE);
                    finalPlayButton.setVisibility(View.GONE);
                    EventBus.getDefault().post(new VideoPlayingEvent());
                    // Uses the position captured when this page was built, not the field, so
                    // tapping an older page loads that page's video.
                    VideoStoryItem item = new VideoStoryItem(mResources.get(position).getProvider_id(), true,
                            mResources.get(position).getCoreItem());
                    // Clearing first keeps exactly one item in the list across repeated taps.
                    mVideoHeaderItems.clear();
                    mVideoHeaderItems.add(0, item);
                    StoryRecyclerViewAdapter storyAdapter;
                    storyAdapter = new StoryRecyclerViewAdapter(mVideoHeaderItems);
                    mediaArray.get(position).getmHeaderView().setLayoutManager(new LinearLayoutManager(container.getContext()));
                    mediaArray.get(position).getmHeaderView().setAdapter(storyAdapter);
                    mediaArray.get(position).getmHeaderView().setVisibility(View.VISIBLE);
                    storyAdapter.notifyDataSetChanged();
                    if (finalPlayButton.isShown()) {
                    }
                    storyAdapter.setStickyHeaders(true);
                }
            });
            // The pager needs the page added to the container here, and the same view is returned
            // as the key that isViewFromObject checks.
            container.addView(itemView);

            return itemView;
        } else {
            View itemView = mLayoutInflater.inflate(R.layout.mmc_header_pager_item, container, false);
            ImageView playIcon = itemView.findViewById(R.id.play_icon);
            ImageView galleryIcon = itemView.findViewById(R.id.gallery_icon);
            // Type 0 shows the gallery icon and hides the play icon. The type-1 branch hides only
            // the gallery icon and leaves the play icon as inflated, and any other type hides
            // both.
            if(mResources.get(position).getType() == 0) {
                playIcon.setVisibility(View.GONE);
                galleryIcon.setVisibility(View.VISIBLE);
            } else if(mResources.get(position).getType() == 1) {
                galleryIcon.setVisibility(View.GONE);
            } else {
                playIcon.setVisibility(View.GONE);
                galleryIcon.setVisibility(View.GONE);
            }

            // The listener depends on whether the play icon stayed visible. A visible icon posts a
            // video-click or gallery-navigation event; otherwise the tap opens the expanded
            // gallery with analytics.
            if(playIcon.getVisibility() == View.VISIBLE) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mResources.get(position).getType() == 1) {
                            // The event carries the page index, so the receiver can tell which
                            // carousel item was tapped.
                            EventBus.getDefault().post(new MMCVideoPlayerClick(position));
                        } else {
                            EventBus.getDefault().post(new NavigateToPhotoGalleryEvent(""));
                        }
                    }
                });
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sets the shared position before initValuesMap runs, because
                        // initValuesMap reads the resource at that index.
                        MixedMediaCarouselAdapter.this.position = position;
                        Log.i("MMCANALYTICS", "CAROUSEL EXPANDED");
                        // initValuesMap also sets mItem to this page's CoreItem, which the mItem
                        // checks below then see.
                        initValuesMap();
                        // The expanded-view markers are added on top of the page dimensions built
                        // by initValuesMap.
                        valuesMap.put("&cd56", "app_tv_mmc_expanded-view-open");
                        valuesMap.put("&cm9", "1");


                        // Photo pages post a GalleryExperienceSelection that lists the gallery of
                        // each photo item, skipping photos without one. Other types post a
                        // GallerySelection built from the item's URL and CoreItem.
                        if (mResources.get(position).getType() == 0) {
                            // collect the galleries of all photo items

                            ArrayList<CoreGallery> galleryList = new ArrayList<CoreGallery>();
                            for (int i = 0; i < mResources.size(); i++) {

                                if (mResources.get(i).getType() == 0 && mResources.get(i).getCoreGallery() != null) {
                                    galleryList.add(mResources.get(i).getCoreGallery());
                                }

                            }

                            // Index 0 and an empty ad tag are fixed, while the title and publish
                            // date come from the tapped item's gallery, which is dereferenced
                            // without a null check.
                            GalleryExperienceSelection event = new GalleryExperienceSelection();

                            event.setGalleryList(galleryList);
                            event.setCoreGallery(mResources.get(position).getCoreGallery());
                            event.setIndex(0);
                            event.setTitle(mResources.get(position).getCoreGallery().getTitle());
                            event.setAdTag("");
                            event.setPublishDate(mResources.get(position).getCoreGallery().getPub_date());

                            // Author and category fields are added only when a CoreItem is known.
                            if (mItem != null) {
                                event.setAuthor(mItem.getAuthor());
                                event.setCategory(mItem.getPrimary_category());
                                event.setCategory(mItem.getContentId());
                            }
                            EventBus.getDefault().post(event);

                        } else {

                            // With a CoreItem, the selection carries its publish date, title, id,
                            // author and categories; without one, those five fields are empty
                            // strings. numPhotos and numVids are the tallies from the last
                            // getCount.
                            if (mItem != null) {
                                GallerySelection gallerySelection = GallerySelection.newInstance(
                                        mResources.get(position).getUrl(),
                                        mResources.get(position).getCoreItem().getTitle(),
                                        mResources.get(position).getCoreItem().getDatasource_name(),
                                        true,
                                        numPhotos,
                                        mItem.getPublishDate(),
                                        mItem.getTitle(),
                                        mItem.getContentId(),
                                        mItem.getAuthor(),
                                        mItem.getCategoriesString(),
                                        numVids);
                                EventBus.getDefault().post(gallerySelection);
                            } else {

                                GallerySelection gallerySelection = GallerySelection.newInstance(
                                        mResources.get(position).getUrl(),
                                        mResources.get(position).getCoreItem().getTitle(),
                                        mResources.get(position).getCoreItem().getDatasource_name(),
                                        true,
                                        numPhotos,
                                        "", "", "", "", "", numVids);
                                EventBus.getDefault().post(gallerySelection);
                            }
                        }

                    }
                });
            }

            // The placeholder shows while the image loads, and onError sets it again so a failed
            // load still shows it.
            final ImageView imageView = itemView.findViewById(R.id.story_image);
            if (mResources.get(position).getUrl() != null && !mResources.get(position).getUrl().isEmpty()) {
                Picasso.get().load(mResources.get(position).getUrl())
                    .placeholder(R.drawable.image_placeholder)
                    .fit()
                    .centerCrop()
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            imageView.setImageResource(R.drawable.image_placeholder);
                        }
                    });
            }

            container.addView(itemView);
            return itemView;
        }
    }

    @Subscribe
    public void onEvent(MMCReplayEvent mmcReplayEvent) {
        // A replay turns autoplay off and marks it as done, so later video pages wait for a tap.
        bAutoPlay = false;
        replayedOnce = true;
    }

    /**
     * Builds the analytics dimension map for the page at the position field and stores that page's
     * CoreItem in mItem as a side effect; each call replaces valuesMap with a new map.
     */
    private void initValuesMap() {
        mItem = mResources.get(position).getCoreItem();
        valuesMap = new HashMap<>();

        // substring(1) drops the leading character before the split on '/'. Example:
        // "/News/Local/Weather" yields news, local and weather for CD10, CD11 and CD12.
        String cpath = mItem.getCategoriesString().substring(1, mItem.getCategoriesString().length());
        String[] categories = cpath.split("/");
        // split drops trailing empty strings, so a path made only of slashes gives an empty array
        // and the news/video/video defaults apply. A path with fewer than three segments leaves
        // the deeper keys unset.
        if (categories == null || categories.length <= 0) {
            valuesMap.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), "news");
            valuesMap.put(GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey(), "video");
            valuesMap.put(GaiDimensionKey.CD12_PAGE_SUB_SUB_CATEGORY.getMapKey(), "video");
        } else {
            valuesMap.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), categories[0].toLowerCase());
            if (categories.length >= 2) {
                valuesMap.put(GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey(), categories[1].toLowerCase());
            }
            if (categories.length >= 3) {
                valuesMap.put(GaiDimensionKey.CD12_PAGE_SUB_SUB_CATEGORY.getMapKey(), categories[2].toLowerCase());
            }
        }

        valuesMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(),
                mItem.getDatasource_source());

        valuesMap.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "video");
        valuesMap.put(GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(), mItem.getContentId());
        valuesMap.put(GaiDimensionKey.CD16_PAGE_MELVILLE_ID.getMapKey(), "");

        // Publish and update dates are parsed with this English pattern and written back as
        // yyyyMMddHHmmss in the default time zone. A missing or unparsable value leaves its
        // dimension unset, since the exception is only printed.
        DateFormat dateFormat = new SimpleDateFormat( "EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH );
        Date date = null;
        try {

            if (mItem != null &&
                    mItem.getPub_date() != null) {
                date = dateFormat.parse(mItem.getPub_date());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (date != null) {
            DateFormat finalFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String pubDate = finalFormat.format(date);
            valuesMap.put(GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(), pubDate);
        }

        // Reset so that a failed update-date parse cannot reuse the publish date.
        date = null;

        try {

            if (mItem != null &&
                    mItem.getUpdateDate() != null) {
                date = dateFormat.parse(mItem.getUpdateDate());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (date != null) {

            DateFormat finalFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String updateDate = finalFormat.format(date);

            valuesMap.put(GaiDimensionKey.CD18_PAGE_UPDATE_DATE.getMapKey(), updateDate);
        }

        // The helper tolerates a null author or title, but the content vendor is lowercased
        // directly and must be non-null.
        valuesMap.put(GaiDimensionKey.CD19_PAGE_AUTHOR.getMapKey(), toLowerCase(mItem.getAuthor()));
        valuesMap.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), mItem.getContentVendor().toLowerCase());
        valuesMap.put(GaiDimensionKey.CD22_CONTENT_PAGE_TYPE.getMapKey(), "");
        valuesMap.put(GaiDimensionKey.CD25_CONTENT_ORIGINATING_CMS.getMapKey(), "");

        valuesMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(),
                mItem.getDatasourceIdentifier());

        valuesMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "");

        valuesMap.put(GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(), AnalyticsHelper.getKeywords(mItem.getVideoKeywords()));
        valuesMap.put(GaiDimensionKey.CD51_EVENT_PHOTOGALLERY_MARKER.getMapKey(), "");
        valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), toLowerCase(mItem.getTitle()));
        if (mContext != null) {
            // The page URL is a resource prefix plus /app/news/ and the formatted datasource
            // title, added only when a context exists.
            valuesMap.put(GaiDimensionKey.CD8_PAGE_URL.getMapKey(), mContext.getResources().getString(R.string.gai_cmgdev) + "/app/news/" + AnalyticsHelper.formatAnalyticsTitle(mItem.getDatasourceTitle()));
        }

        valuesMap.put(GaiDimensionKey.CD55_APP_VENDOR.getMapKey(), "cmg");

        valuesMap.put(GaiDimensionKey.CD58_SITE_FORMAT_2.getMapKey(), mContext.getResources().getString(R.string.gai_siteFormat));

        // Video dimensions are merged in only when videoData is set.
        if (videoData != null) {
            Log.w(TAG, "videoData size: " + videoData.size());

            VideoUtil.setVideoData(valuesMap, videoData, false);
        }

        // The &cd screen name is built from the page title with the same formatter as the URL
        // suffix.
        valuesMap.put("&cd", "/app/news/" + AnalyticsHelper.formatAnalyticsTitle(mItem.getPageTitle()));
    }

    /**
     * Lowercases the value and returns null unchanged.
     */
    private String toLowerCase(String val) {
        if(val != null) {
            return val.toLowerCase();
        } else {
            return val;
        }
    }

    public void unregister() {
        // Unregisters from the default bus; building another video page registers the adapter
        // again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UnregisterStoryItems unregisterStoryItems) {
        // Lets another component detach this adapter from the bus.
        unregister();
    }

    /**
     * No action is taken when ads complete.
     */
    @Subscribe
    public void onEvent(AdsCompletedEvent adsCompletedEvent) {

    }
}
