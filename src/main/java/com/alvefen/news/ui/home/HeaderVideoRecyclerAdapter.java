/*
 * Drives a RecyclerView of news items that also works as a video playlist with sticky section
 * headers. Binding a row wires its tap to getVideo. That call either injects a VideoFragment at
 * once from the item's own first video, or first fetches the item's videos off the main thread and
 * injects the player when they arrive. removeVideo takes the player down, and loadSlateImage
 * redraws the cover image from the second item. Each row's follow icon toggles an FTL tag across
 * the push tag list, the "tags" string set in default SharedPreferences and an analytics value
 * map. Binding casts mContext to an Activity, and row taps read the attached RecyclerView's
 * context.
 */
package com.alvefen.news.ui.home;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.config.FragmentFactory;
import com.alvefen.news.entities.config.DataSourceModel;
import com.alvefen.cms.entity.core.CoreType;
import com.alvefen.news.entities.core.NewsSelection;
import com.alvefen.news.entities.core.PhotoSelection;
import com.alvefen.news.entities.core.VideoSelection;
import com.alvefen.news.events.NavigateToHomeEvent;
import com.alvefen.news.events.RefreshListEvent;
import com.alvefen.news.events.VideoPlayingEvent;
import com.alvefen.news.manager.navigation.NavigationPresenter;
import com.alvefen.news.ui.helper.FTLModalCallback;
import com.alvefen.news.ui.helper.StickyRecyclerHeadersAdapter;
import com.alvefen.news.ui.navigation.MenuAdapter;
import com.alvefen.news.ui.video.RemoveVideoFragment;
import com.alvefen.news.ui.video.VideoFragment;
import com.alvefen.news.ui.video.VideoListScrollCallback;
import com.alvefen.news.ui.video.VideoUtil;
import com.alvefen.news.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.urbanairship.UAirship;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves two click paths. Row taps bound in onBindViewHolder play video inline, while onItemClick,
 * as an AdapterView listener, posts selection events for a list whose position 0 is a header.
 */
public class HeaderVideoRecyclerAdapter extends RecyclerView.Adapter<HeaderRecyclerAdapter.ImageViewHolder>
        implements AdapterView.OnItemClickListener, StickyRecyclerHeadersAdapter {
    /**
     * Backing list held by reference, not copied. Binding, header IDs, getVideo and loadSlateImage
     * all index straight into it.
     */
    LinkedList<CoreItem> items;
    Context mContext;
    RecyclerView mRecyclerView;
    private List<String> videoData;
    private HashMap<String, String> valuesMap;
    private String TAG = "VIDEOFRAG";
    private CoreItem headerItem;
    private HeaderRecyclerAdapter.ImageViewHolder headerHolder;
    private String siteDomain = "";

    FTLModalCallback mCallback;

    /**
     * Set only when a context was found in the constructor. When preferences is null the bind
     * hides the follow UI; when editor is null, follow changes skip saving to preferences.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preferences;

    private View currentlyPlayingView;
    private DataSourceModel dataSourceModel;
    /**
     * Row that gets the now-playing marker on bind. A row tap, setVideoIndex or
     * setSelectedVideoIndex sets it.
     */
    private int currentlyPlayingIndex = 0;

    ImageView  playImage;
    private ImageView clickableSurface;

    /**
     * Static, so a pending auto-play index is shared by every instance of this adapter. -1 means
     * none, and onBindViewHolder resets it to -1 after firing the click once.
     */
    private static int selectedVideoIndex = -1;

    /**
     * Read by onBindHeaderViewHolder to hide the header text and clear its background.
     */
    private boolean hideTitleBanner = false;
    /**
     * Together with currentlyPlayingIndex, decides which row shows the now-playing marker on bind.
     */
    private boolean isPlayingVideo = false;
    /**
     * Only setSelectedVideoIndex turns this on. It gates the scroll callback after a row tap.
     */
    private boolean isHomeVideos = false;

    private VideoListScrollCallback scrollCallback;
    private HeaderRecyclerAdapter.ImageViewHolder viewHolder;

    /**
     * Last VideoFragment built by injectVideoFragment. A row tap checks it so the previous player
     * is removed first.
     */
    public VideoFragment videoFragment;



    /**
     * Keeps references to the list, the callback and the two overlay views that row taps and
     * removeVideo hide or show. Preferences and their editor are set up only when some context is
     * available.
     */
    public HeaderVideoRecyclerAdapter(LinkedList<CoreItem> list, Context context, ImageView clickableSurface,
                                      final ImageView play,
                                      FTLModalCallback callback) {
        items = list;
        mContext = context;

        mCallback = callback;

        playImage = play;

        this.clickableSurface = clickableSurface;

        // The play view's context is only a fallback for the preference lookup; mContext keeps the
        // argument as passed.
        if(context == null && play != null) {
            context = play.getContext();
        }

        if(context != null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            editor = preferences.edit();
        }
    }

    /**
     * Same setup as the first constructor, but it also sets hideTitleBanner, so section headers
     * bind with no visible title.
     */
    public HeaderVideoRecyclerAdapter(LinkedList<CoreItem> list, Context context, ImageView clickableSurface,
                                      final ImageView play,
                                      FTLModalCallback callback, boolean hideBannerTitle) {
        hideTitleBanner = true;
        items = list;
        mContext = context;

        mCallback = callback;

        playImage = play;

        this.clickableSurface = clickableSurface;

        if(context == null && play != null) {
            context = play.getContext();
        }

        if(context != null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            editor = preferences.edit();
        }
    }

    /**
     * Prepares auto-play of row i. The next bind of that position clicks it, the now-playing
     * marker moves to i, and home-video mode turns on so the tap also scrolls the list to i. The
     * click fires only when position i is bound after this call.
     */
    public void setSelectedVideoIndex(int i) {
        hideTitleBanner = true;
        selectedVideoIndex = i;
        currentlyPlayingIndex = i;
        isPlayingVideo = true;
        isHomeVideos = true;
    }

    /**
     * Moves the now-playing marker without starting playback. The marker shows on the next bind of
     * that row while isPlayingVideo is set.
     */
    public void setVideoIndex(int i) {
        currentlyPlayingIndex = i;
    }

    public void setVideoScrollCallback(VideoListScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // The RecyclerView is kept because getVideo, injectVideoFragment and initValuesMap read
        // its context, so those paths need the adapter attached first.
        siteDomain = mRecyclerView.getContext().getResources().getString(R.string.gai_siteDomain);
    }

    @Override
    public HeaderRecyclerAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder is also stored in the viewHolder field, which therefore points at the
        // most recently created one.
        viewHolder = new HeaderRecyclerAdapter.ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(
             R.layout.news_item, parent, false));

        return viewHolder;
    }
    public void setIsPlaying(boolean value) {
        isPlayingVideo = value;
    }
    @Override
    public void onBindViewHolder(HeaderRecyclerAdapter.ImageViewHolder viewHolder, final int i) {

        // Row i shows the marker only if isPlayingVideo is set and i equals currentlyPlayingIndex.
        // For example, with index 3 playing, row 3 is VISIBLE and every other row is GONE, which
        // also clears markers left on recycled views.
        if(isPlayingVideo && currentlyPlayingIndex == i) {
            viewHolder.nowPlayingView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nowPlayingView.setVisibility(View.GONE);
        }

        final CoreItem d = items.get(i);

        viewHolder.scene.setVisibility(View.VISIBLE);

        // The tap handler takes down the current player, the carousel and the overlays before
        // getVideo places a new player for this row, so the old fragment is removed before the new
        // one goes in.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(videoFragment != null) {
                    removeVideo();
                }

                if(NavigationPresenter.isCarouselShowing()) {
                    NavigationPresenter.removeCarousel();
                }

                if(currentlyPlayingView != null) {
                    currentlyPlayingView.setVisibility(View.GONE);
                }

                clickableSurface.setVisibility(View.GONE);
                playImage.setVisibility(View.GONE);

                // Set before getVideo so that a later rebind marks this row while isPlayingVideo
                // is set.
                currentlyPlayingIndex = i;
                getVideo(i, false);

                // Scrolling happens only in home-video mode, which setSelectedVideoIndex sets, and
                // only when a callback was supplied.
                if(scrollCallback != null && isHomeVideos) {
                    scrollCallback.scrollToPosition(i);
                }

                // Posted once playback has been requested; on the async path the videos may still
                // be loading.
                EventBus.getDefault().post(new VideoPlayingEvent());
            }
        });

        // Auto-play: the pending index fires this row's click during binding and is then cleared,
        // so later rebinds of the same row do not restart the video. The click runs before the
        // rest of the row is bound.
        if(selectedVideoIndex != -1 && i == selectedVideoIndex) {
            viewHolder.itemView.performClick();
            selectedVideoIndex = -1;
        }

        // Titles may carry HTML, so both text views get the parsed form. A null title leaves
        // headerTextView with whatever text a recycled view had.
        if(d.getTitle()!=null) {
                viewHolder.headerTextView.setText(Html.fromHtml(d.getTitle()));
                viewHolder.storyHeadlineTextView.setText(Html.fromHtml(d.getTitle()));
        }

        // A full_text of "**HEADER**" marks a placeholder row. Its content views are hidden and no
        // thumbnail is loaded.
        if(d.getFull_text() != null && d.getFull_text().equals("**HEADER**")) {
            viewHolder.scene.setVisibility(View.GONE);
            viewHolder.storyListLayout.setVisibility(View.GONE);
            viewHolder.headerTextView.setVisibility(View.GONE);
        }

        //check for Nativo before setting header metadata
        else if (d.isNativoAd() && d.getTitle()!=null && d.getTitle().equals("***NATIVO***")) {
            // Nativo ad rows with the "***NATIVO***" title only hide the header text. Thumbnail,
            // play badge and headline stay as the view had them.
            viewHolder.headerTextView.setVisibility(View.GONE);
        } else {
            // Regular rows show the list layout and hide both the ad placeholder and the header
            // text, resetting recycled views left by the other cases.
            viewHolder.scene.setVisibility(View.VISIBLE);

            viewHolder.storyListLayout.setVisibility(View.VISIBLE);
            viewHolder.adPlaceHolder.setVisibility(View.GONE);
            viewHolder.headerTextView.setVisibility(View.GONE);

            String imgUrl = null;

            // The play badge shows when the item has videos or will load them later, unless its
            // class is a photo gallery or gallery, or it is a Nativo ad. For example, a video item
            // with no videos yet but getShouldGetVideos true still shows the badge.
            if(((
                    d.getVideos() != null && d.getVideos().size() > 0)
                    || d.getShouldGetVideos()) //special case when the videos are getting loaded asyncrounsly
                    && !d.getItem_class().equals(CoreType.photo_gallery.toString())
                    && !d.getItem_class().equals(CoreType.gallery.toString())
                    && !d.isNativoAd()) {
                viewHolder.playImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.playImage.setVisibility(View.GONE);
            }

            // The thumbnail prefers the first video's image and falls back to the first image.
            // Null or empty URLs are skipped, so an item whose video image URL is empty uses its
            // photo instead.
            if (d.getVideos() != null && d.getVideos().size() > 0
                    && d.getVideos().get(0).getImage() != null && d.getVideos().get(0).getImage().getUrl() != null
                    && d.getVideos().get(0).getImage().getUrl().length() > 0) {
                imgUrl = d.getVideos().get(0).getImage().getUrl();
            } else if(d.getImages() != null && d.getImages().size() > 0
                    && d.getImages().get(0).getUrl()!=null
                    && d.getImages().get(0).getUrl().length() > 0) {
                imgUrl = d.getImages().get(0).getUrl();
            }

            // Picasso shows the placeholder while loading, and the error callback puts it back if
            // the load fails. With no URL, the placeholder is set directly.
            if (imgUrl != null) {
                Picasso.get().load(imgUrl).placeholder(R.drawable.image_placeholder)
                        .fit().centerInside().into(viewHolder.storyThumbnail, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        viewHolder.storyThumbnail.setImageResource(R.drawable.image_placeholder);
                    }
                });
            } else {
                viewHolder.storyThumbnail.setImageResource(R.drawable.image_placeholder);
            }

            if (d.getTitle() != null) {
                viewHolder.storyHeadlineTextView.setText(Html.fromHtml(d.getTitle()));
            } else {
                viewHolder.storyHeadlineTextView.setText("");
            }

        }
        boolean hasFTLTag=false;

        // The cast needs mContext to be an Activity. The display size in pixels is converted to
        // density-independent pixels below.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float widthPixels = metrics.widthPixels;
        float heightPixels = metrics.heightPixels;
        float densityX = metrics.xdpi;
        float densityY = metrics.ydpi;

        float density = metrics.density;

        float widthDP = widthPixels / density;
        float heightDP = heightPixels / density;

        // The smaller side in dp picks tablet icons at 720 or more. Example: 1080x1920 px at
        // density 2.625 gives about 411x731 dp, so 411 selects phone icons; 1600x2560 px at
        // density 2.0 gives 800x1280 dp, which selects tablet icons.
        final float smallestWidth = Math.min(widthDP, heightDP);

        // Starts empty so the preference lookup has a default when no tags were ever saved.
        HashSet<String> tagSet = new HashSet<String>();

        // Utils.hasFTLTag runs only on a non-null, non-empty tag list, so items with no tags skip
        // it.
        if(d.getTags() != null && d.getTags().size() > 0 && Utils.hasFTLTag(d.getTags())) {
            hasFTLTag = true;
        }

        // The follow UI needs both an FTL tag and preferences. Otherwise it is hidden, and
        // ftlTouch stops taking space.
        if (hasFTLTag && preferences != null) {
            String val = Utils.getFTLTag(d.getTags());
            final String display = Utils.formatFTLTagDisplay(val);
            viewHolder.listStoryFollowed.setVisibility(View.VISIBLE);
            viewHolder.ftlText.setVisibility(View.VISIBLE);
            viewHolder.ftlTouch.setVisibility(View.VISIBLE);

            viewHolder.ftlText.setText(display);

            // The stored "tags" set decides which icon is shown. The cast requires the returned
            // set to be a HashSet.
            tagSet = (HashSet<String>) preferences.getStringSet("tags", tagSet);

            for(int j = 0; j < d.getTags().size(); j++) {
                // A followed tag gets the checked icon and any other gets the unchecked one, with
                // tablet variants at 720 dp and above.
                if(tagSet.contains(val)) {
                    if(smallestWidth >= 720) {
                        viewHolder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue_tablet4x));
                    } else {
                        viewHolder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue4x));
                    }
                } else {
                    if(smallestWidth >= 720) {
                        viewHolder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue_tablet4x));
                    } else {
                        viewHolder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue4x));
                    }
                }
            }
        } else {
            viewHolder.listStoryFollowed.setVisibility(View.INVISIBLE);
            viewHolder.ftlText.setVisibility(View.INVISIBLE);
            viewHolder.ftlTouch.setVisibility(View.GONE);
        }

        // The touch area and the label forward to listStoryFollowed, so all three run the one
        // follow/unfollow handler below.
        viewHolder.ftlTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.listStoryFollowed.performClick();
            }
        });

        viewHolder.ftlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.listStoryFollowed.performClick();
            }
        });

        // The handler uses the set read at bind time. notifyDataSetChanged after each change
        // rebinds rows, and the rebinds reread the stored set.
        final HashSet<String> finalTagSet = tagSet;
        viewHolder.listStoryFollowed.setOnClickListener(new View.OnClickListener() {

            int holderPos = 0;

            @Override
            public void onClick(View v) {
                String val = Utils.getFTLTag(d.getTags());
                String display = Utils.formatFTLTagDisplay(val);

                // isPlaySetup is true only when both Urban Airship user notifications and system
                // notifications for the app are enabled. When it is false, the tablet test fails,
                // the phone branch's unfollow test fails, and its follow test rechecks the same
                // settings, so the user gets showDialogModal on any screen size.
                boolean isPlaySetup = true;
                if(UAirship.shared().getPushManager().getUserNotificationsEnabled() && NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                    isPlaySetup = true;
                } else {
                    isPlaySetup = false;
                }

                // Tablet path: unfollow when the tag is already saved, follow when notifications
                // are on, otherwise show the dialog.
                if(smallestWidth >= 720 && isPlaySetup) {
                    if (finalTagSet.contains(val) && isPlaySetup) {
                        viewHolder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue_tablet4x));
                        holderPos = 1;
                        // Unfollow removes the tag from the push tag list first, then from the
                        // saved set when an editor exists.
                        UAirship.shared().getPushManager().editTags().removeTag(val).apply();

                        if(editor != null) {
                            Utils.deleteFTLTag(finalTagSet, val, editor);
                        }

                        //set GA unfollow event
                        String featureFollowTag = d.getTags().get(0);

                        // initValuesMap rebuilds valuesMap from this item before the event values
                        // go in. Because of that order, its empty CD26 value is overwritten with
                        // "arc".
                        initValuesMap(d);
                        valuesMap.put("&cm9", "1");
                        valuesMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");

                        // Example: a first tag "ftl-high school sports" becomes
                        // "high-school-sports", giving a &cd56 value that ends in
                        // _high-school-sports.
                        featureFollowTag = featureFollowTag.replace("ftl-", "");
                        featureFollowTag = featureFollowTag.replace(" ", "-");

                        valuesMap.put("&cd56", "app_tv_ftl_click-to-unfollow-icon_" + featureFollowTag);

                        sendGA360FTLEvent("app: ftl: click to unfollow: " + d.getTags().get(0), val, false);

                        // Rebinding every row refreshes the follow icons on other rows that carry
                        // the same tag. RefreshListEvent tells subscribers to reload.
                        notifyDataSetChanged();
                        mCallback.showPopupModalCallback(Utils.formatFTLTagDisplay(d.getTags().get(0)), false);
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new RefreshListEvent());

                   } else if (UAirship.shared().getPushManager().getUserNotificationsEnabled() && NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {

                        // Follow path: the popup is shown, the tag is saved and given the checked
                        // icon, and then it is added to the push tag list.
                        mCallback.showPopupModalCallback(display, true);

                        if(editor != null) {
                            Utils.addFTLTag(finalTagSet, val, editor);
                        }
                        viewHolder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue_tablet4x));
                        UAirship.shared().getPushManager().editTags().addTag(val).apply();

                        //set GA follow event
                        String featureFollowTag = d.getTags().get(0);

                        initValuesMap(d);

                        valuesMap.put("&cm9", "1");
                        valuesMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");

                        featureFollowTag = featureFollowTag.replace("ftl-", "");
                        featureFollowTag = featureFollowTag.replace(" ", "-");

                        valuesMap.put("&cd56", "app_tv_ftl_click-to-follow-icon_" + featureFollowTag);

                        sendGA360FTLEvent("app: ftl: click to follow: " + d.getTags().get(0), val, true);

                        holderPos = 0;

                        notifyDataSetChanged();
                        EventBus.getDefault().post(new RefreshListEvent());

                    } else {
                        // Notifications are off, so no tag changes and the callback's dialog is
                        // shown instead.
                        mCallback.showDialogModal();
                    }
                } else {
                    // The phone path mirrors the tablet path, using the phone icon drawables.
                    if (finalTagSet.contains(val) && isPlaySetup) {
                        viewHolder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue4x));
                        holderPos = 1;
                        UAirship.shared().getPushManager().editTags().removeTag(val).apply();

                        if(editor != null) {
                            Utils.deleteFTLTag(finalTagSet, val, editor);
                        }

                        d.getItem_class();

                        //set GA event
                        String featureFollowTag = d.getTags().get(0);

                        initValuesMap(d);
                        valuesMap.put("&cm9", "1");
                        valuesMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");

                        featureFollowTag = featureFollowTag.replace("ftl-", "");
                        featureFollowTag = featureFollowTag.replace(" ", "-");

                        valuesMap.put("&cd56", "app_tv_ftl_click-to-unfollow-icon_" + featureFollowTag);

                        sendGA360FTLEvent("app: ftl: click to unfollow: " + d.getTags().get(0), val, false);

                        notifyDataSetChanged();
                        mCallback.showPopupModalCallback(display, false);
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new RefreshListEvent());

                    } else if (UAirship.shared().getPushManager().getUserNotificationsEnabled() && NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                        mCallback.showPopupModalCallback(display, true);
                        if(editor != null) {
                            Utils.addFTLTag(finalTagSet, val, editor);
                        }
                        UAirship.shared().getPushManager().editTags().addTag(val).apply();

                        d.getItem_class();

                        //set GA event
                        String featureFollowTag = d.getTags().get(0);

                        initValuesMap(d);
                        valuesMap.put("&cm9", "1");
                        valuesMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");

                        featureFollowTag = featureFollowTag.replace("ftl-", "");
                        featureFollowTag = featureFollowTag.replace(" ", "-");

                        valuesMap.put("&cd56", "app_tv_ftl_click-to-follow-icon_" + featureFollowTag);

                        sendGA360FTLEvent("app: ftl: click to follow: " + d.getTags().get(0), val, true);

                        viewHolder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue4x));

                        holderPos = 0;

                        notifyDataSetChanged();
                        EventBus.getDefault().post(new RefreshListEvent());

                    } else {
                        mCallback.showDialogModal();
                    }
                }
                // Runs after every outcome, including the dialog case, and hands Utils the
                // captured set.
                Utils.setTags(finalTagSet);
            }
        });
    }

    /**
     * Hides the now-playing view if one is set; nothing is rebound.
     */
    public void donePlayingView() {
        if(currentlyPlayingView != null) {
            currentlyPlayingView.setVisibility(View.GONE);

        }
    }

    /**
     * Rebinds all rows so the now-playing marker is redrawn, but only when a playing view is set.
     */
    public void showPlayingView() {
        if(currentlyPlayingView != null) {
            notifyDataSetChanged();

        }
    }

    /**
     * Returning the position makes each row its own view type. RecyclerView then reuses a holder
     * only for the same position, and onCreateViewHolder runs per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Rows with equal header IDs are grouped under one sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        return items.get(position).getHeaderID();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_header_item, parent, false);
        // Header views use news_header_item but share the ImageViewHolder type with rows.
        return new HeaderRecyclerAdapter.ImageViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderRecyclerAdapter.ImageViewHolder holder, int position) {
        holder.headerTextView2.setText(items.get(position).getTitle());
        // With hideTitleBanner set, the header keeps its space but shows no title and a fully
        // transparent background (alpha 0).
        if(hideTitleBanner) {
            holder.headerTextView2.setVisibility(View.GONE);
            holder.newsHeaderRoot.setBackgroundColor(Color.argb(0,0,0,0));
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindHeaderViewHolder(MenuAdapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list's header, so only later positions act.
        if (position > 0) {

            if(NavigationPresenter.isCarouselShowing()) {
                NavigationPresenter.removeCarousel();
            }

            CoreItem d = items.get(position - 1); // subtract the header position to get the correct item selected
            // Header and ad placeholders, marked in full_text, do nothing when tapped. full_text
            // must be non-null here.
            if (!d.getFull_text().equals("**HEADER**") && !d.getFull_text().equals("**AD**")) {
                String item_class;

                if (d.getItem_class().equals("feed-story")) {
                    item_class = "feed-story";
                } else {
                    item_class = d.getItem_class();
                }

                // Photo gallery and gallery classes post a PhotoSelection with the item and
                // dataSourceModel. Every other class, including story, blogentry, feed-story and
                // video, posts a NewsSelection carrying the position and the whole list.
                switch (item_class) {
                    case "blogentry": {
                        Log.d("home", "clicked here blogentry");

                        // The analytics value c13 is the menu_name extra run through
                        // AnalyticsHelper's title and C13/V13 formatting.
                        String c13 = items.get(position).getExtra().get("menu_name");
                        EventBus.getDefault().post(NewsSelection.newInstance(position, items, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle(c13)), d.getAd_tag()));
                        break;
                    }
                    case "story": {
                        Log.d("home", "clicked here storu");

                        String c13 = items.get(position).getExtra().get("menu_name");
                        EventBus.getDefault().post(NewsSelection.newInstance(position, items, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle(c13)), d.getAd_tag()));
                        break;
                    }
                    case "feed-story": {
                        String c13 = items.get(position).getExtra().get("menu_name");
                        EventBus.getDefault().post(NewsSelection.newInstance(position, items, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle(c13)), d.getAd_tag()));
                        break;
                    }
                    case "video": {
                        String c13 = items.get(position).getExtra().get("menu_name");
                        EventBus.getDefault().post(NewsSelection.newInstance(position, items, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle(c13)), d.getAd_tag()));
                        break;
                    }
                    case "photo_gallery": {
                        String c13 = items.get(position).getExtra().get("menu_name");
                        EventBus.getDefault().post(PhotoSelection.newInstance(d, dataSourceModel, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle(c13)), d.getAd_tag()));
                        break;
                    }
                    case "gallery": {
                        String c13 = items.get(position).getExtra().get("menu_name");
                        EventBus.getDefault().post(PhotoSelection.newInstance(d, dataSourceModel, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle(c13)), d.getAd_tag()));
                        break;
                    }
                    default: {
                        String c13 = items.get(position).getExtra().get("menu_name");
                        EventBus.getDefault().post(NewsSelection.newInstance(position, items, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle(c13)), d.getAd_tag()));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Plays row i. A row with videos already attached goes straight to injectVideoFragment, while
     * a row flagged for async loading fetches its videos first. With isInit true, only the cover
     * surface is prepared and no playback starts. An index past the end of the list shows a
     * blocking error dialog.
     */
    private void getVideo(final int i, boolean isInit) {
        // Example: with 5 items, i = 4 passes (5 >= 5), while i = 5 falls through to the dialog.
        if (items != null && items.size() >= (i + 1)) {
            if ((items.get(i).getVideos() != null && items.get(i).getVideos().size() > 0)
                    || items.get(i).getShouldGetVideos()) {

                if(items.get(i).getShouldGetVideos()) {
                    // The fetch runs on the AsyncTask thread pool and results come back on the
                    // main thread, where fragment transactions and view changes are allowed. Only
                    // the first fetched video is used.
                    MappingManager.getInstance().getCoreVideos(items.get(i), mRecyclerView.getContext())
                            .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<CoreVideo>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(List<CoreVideo> coreVideos) {

                                    if(!isInit) {
                                        injectVideoFragment(items.get(i), coreVideos.get(0), false);
                                        Log.d("video list", "make it gone 3");
                                    } else {
                                        Log.d(TAG, "make it gone 4");
                                        injectVideoFragment(items.get(i), coreVideos.get(0), true);
                                    }
                                }
                            });

                } else {

                    // Direct path: injectVideoFragment reads the item's own first video, and a
                    // real play also hides the play overlay.
                    if(!isInit) {
                        injectVideoFragment(items.get(i), null, false);
                        playImage.setVisibility(View.GONE);
                    } else {
                        injectVideoFragment(items.get(i), null, true);
                    }

                }
            }
        } else {
            // setCancelable(false) means only OK closes the dialog, and OK posts
            // NavigateToHomeEvent.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            builder.setTitle("Network Error");
            builder.setMessage("Unable to fetch feed.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new NavigateToHomeEvent());
                }
            });
            builder.create().show();
        }
    }

    /**
     * Builds and shows the player for item. The stream URL is the DAI URL of the fetched video if
     * one is given, otherwise of the item's first video. The value passed as brightcoveId comes
     * from the selection's token key or from that video's provider id. When isInit is true,
     * nothing is built and only the clickable cover surface is shown.
     */
    private void injectVideoFragment(CoreItem item, CoreVideo currentVideo, boolean isInit) {

        if(!isInit) {
            VideoSelection video = null;
            String brightcoveId = null;

            if (currentVideo != null) {
                video = VideoSelection.newInstance(currentVideo.getDaiUrl(),
                        item.getTitle(), false, null, false);

                Log.d("video list frag", "inject fragment url:" + currentVideo.getUrl());

                brightcoveId = video.getBrightcoveTokenKey();

            } else {

                video = VideoSelection.newInstance(item.getVideos().get(0).getDaiUrl(),
                        item.getTitle(), false, null, false);

                Log.d("video list frag", "inject fragment url: 2 " + item.getVideos().get(0).getDaiUrl() + " : " + video.getUrl() + " :: " + item.getVideos().get(0).getUrl());

                brightcoveId = item.getVideos().get(0).getProvider_id();
            }

            // The item is attached so the analytics category, and the data handed to the fragment,
            // come from it.
            video.setItem(item);

            String analyticsCategory = null;
            if (null != video.getItem()) {
                analyticsCategory = video.getItem().getAnalytics_category();
            }

            // FragmentFactory supplies the player. The fixed boolean flags are passed as they
            // stand, and the item goes in as the last argument.
            videoFragment = (VideoFragment) FragmentFactory.getInstance(mRecyclerView.getContext())
                    .getVideoFragment(video.getUrl(), true, false,
                            video.getVideoTitle(), brightcoveId, false,  video.isBreakingNewsVideo(),
                            video.getCaptionUrl(),
                            analyticsCategory, true, item);

            Log.d(TAG, "video selection here");
            Log.d(TAG, "video selection here " + brightcoveId);

            // The share button is hidden, and the page URL is set to the item's link.
            videoFragment.hideShareButton();
            videoFragment.setPageUrl(item.getLink());
            // When the player asks to be removed, the adapter runs removeVideo, which restores the
            // cover image.
            RemoveVideoFragment removeVideoFragmentCallback = new RemoveVideoFragment() {

                @Override
                public void removeVideoFragment() {
                    removeVideo();
                }


            };


            videoFragment.setRemoveCallback(removeVideoFragmentCallback);

            // Replacing into R.id.videoLayout puts this player in place of whatever fragment the
            // container held. The mContext cast requires an Activity.
            FragmentTransaction fragmentTransaction = ((Activity) mContext).getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.videoLayout, videoFragment, "VideoList_VideoFragment");
            fragmentTransaction.commit();

            // The cover surface is hidden so it does not sit over the player.
            clickableSurface.setVisibility(View.GONE);

        } else {
            clickableSurface.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Detaches the current player, if any, then redraws the cover from the second item and hides
     * the play overlay. videoFragment keeps its reference afterwards, so the next row tap calls
     * this again.
     */
    public void removeVideo() {
        if(videoFragment != null) {
            ((Activity)mContext).getFragmentManager().beginTransaction().remove(videoFragment).commit();
        }

        loadSlateImage();

        playImage.setVisibility(View.GONE);
    }


    /**
     * Redraws the cover surface from the item at index 1, so at least two items are needed. A
     * video image, when present, replaces the photo URL; without one, the placeholder is shown
     * first.
     */
    private void loadSlateImage() {
        if(items != null && items.size() >= 2) {
            final CoreItem d = items.get(1);

            String imgUrl = null;
            if (d.getImages() != null && d.getImages().size() > 0
                    && d.getImages().get(0) != null) {
                imgUrl = d.getImages().get(0).getUrl();
                Log.d(TAG, "casee 1");
            }

            // Example: photo "p.jpg" plus video image "v.jpg" loads "v.jpg", while a photo alone
            // loads "p.jpg" after the placeholder.
            if (d.getVideos() != null && d.getVideos().size() > 0 && d.getVideos().get(0) != null &&
                    d.getVideos().get(0).getImage() != null) {
                imgUrl = d.getVideos().get(0).getImage().getUrl();
                Log.d(TAG, "casee 2");
                playImage.setVisibility(View.GONE);
            } else {
                Log.d(TAG, "casee 3");
                clickableSurface.setImageDrawable(ContextCompat.getDrawable(clickableSurface.getContext(), R.drawable.image_placeholder));
                clickableSurface.setVisibility(View.VISIBLE);
            }

            if(imgUrl != null) {
                Picasso.get().load(imgUrl).placeholder(R.drawable.image_placeholder)
                        .fit().centerInside().into(clickableSurface, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        clickableSurface.setImageResource(R.drawable.image_placeholder);
                    }
                });

                // The surface is made visible only when item 1 has a non-empty first photo URL.
                // That URL must be non-null here.
                if (items.get(1) != null && items.get(1).getImages() != null && items.get(1).getImages().size() > 0 &&
                        !items.get(1).getImages().get(0).getUrl().equals("")) {
                    clickableSurface.setVisibility(View.VISIBLE);
                }

                // getVideo with isInit true shows the cover surface for item 1 rather than
                // starting playback. If item 1 loads its videos asynchronously, the fetch still
                // runs.
                getVideo(1, true);
            }
        }
    }

    /**
     * Rebuilds valuesMap from scratch for one item, dropping the values of the previous call.
     * Later puts win, so the event code adds its own values after this returns.
     */
    private void initValuesMap(CoreItem data) {
        valuesMap = new HashMap<>();

        // Drops the first character and splits the rest on '/', so getCategoriesString must be
        // non-null and non-empty. Example: "/News/Local/Crime" gives News, Local and Crime,
        // lowercased into CD10, CD11 and CD12; "/Weather" fills only CD10 with weather.
        String[] splitCategories = data.getCategoriesString().substring(1, data.getCategoriesString().length()).split("/");

        String cd7Title = "";

        // cd7Title is "/app/news/" plus the formatted page title, and it is stored under "&cd" at
        // the end.
        cd7Title = data != null ? "/app/news/" + AnalyticsHelper.formatAnalyticsTitle(data.getPageTitle()) : "";

        if (splitCategories != null && splitCategories.length > 0) {
            valuesMap.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), splitCategories[0].toLowerCase());
            if (splitCategories.length >= 2) {
                valuesMap.put(GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey(), splitCategories[1].toLowerCase());
            }
            if (splitCategories.length >= 3) {
                valuesMap.put(GaiDimensionKey.CD12_PAGE_SUB_SUB_CATEGORY.getMapKey(), splitCategories[2].toLowerCase());
            }
        } else {
            valuesMap.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), "news");
            valuesMap.put(GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey(), "video");
            valuesMap.put(GaiDimensionKey.CD12_PAGE_SUB_SUB_CATEGORY.getMapKey(), "video");
        }

        valuesMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), data.getDatasource_source());

        valuesMap.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "video"); //hardcoded

        valuesMap.put(GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(), data.getContentId());
        valuesMap.put(GaiDimensionKey.CD16_PAGE_MELVILLE_ID.getMapKey(), "");

        // Publish and update dates are parsed as RFC 822 style English text and stored as
        // yyyyMMddHHmmss. A missing or unparsable value leaves its dimension out of the map.
        DateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

        Date pubDate = null;
        if (data != null) {
            String pub = data.getPub_date();
            try {
                if (pub != null) {
                    pubDate = format.parse(pub);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (pubDate != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                String formatted = formatter.format(pubDate);
                valuesMap.put(GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(), formatted);
            }
        }

        Date updateDate = null;

        try {
            if (data != null) {
                String update = data.getUpdateDate();
                if (update != null) {
                    updateDate = format.parse(update);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (updateDate != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            String formatted = formatter.format(updateDate);
            valuesMap.put(GaiDimensionKey.CD18_PAGE_UPDATE_DATE.getMapKey(), formatted);
        }

        // Author and title go through the null-tolerant toLowerCase helper. The content vendor is
        // lowercased directly, so it must be non-null.
        valuesMap.put(GaiDimensionKey.CD19_PAGE_AUTHOR.getMapKey(), toLowerCase(data.getAuthor()));
        valuesMap.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), data.getContentVendor().toLowerCase());
        valuesMap.put(GaiDimensionKey.CD22_CONTENT_PAGE_TYPE.getMapKey(), "");
        valuesMap.put(GaiDimensionKey.CD25_CONTENT_ORIGINATING_CMS.getMapKey(), "");
        // CD23 is written a second time here, so the datasource identifier replaces the
        // getDatasource_source value set earlier.
        valuesMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), data.getDatasourceIdentifier());
        valuesMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "");
        valuesMap.put(GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(), AnalyticsHelper.getKeywords(data.getVideoKeywords()));
        valuesMap.put(GaiDimensionKey.CD51_EVENT_PHOTOGALLERY_MARKER.getMapKey(), "");
        valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), toLowerCase(data.getTitle()));

        if (mContext != null) {
            // Page URL path: punctuation other than hyphens is stripped, the title is lowercased
            // and spaces become hyphens. Example: "Storm Hits, City!" becomes "storm-hits-city",
            // placed after the gai_cmgdev string and "/app/news/".
            valuesMap.put(GaiDimensionKey.CD8_PAGE_URL.getMapKey(), mContext.getResources().getString(R.string.gai_cmgdev) +
                    "/app/news/" + toLowerCase(data.getPageTitle().replaceAll("[^a-zA-Z0-9\\s-]", "")).replace(" ", "-"));
        }

        valuesMap.put(GaiDimensionKey.CD55_APP_VENDOR.getMapKey(), "cmg");
        // Reads the RecyclerView's context, so the adapter must be attached.
        valuesMap.put(GaiDimensionKey.CD58_SITE_FORMAT_2.getMapKey(), mRecyclerView.getContext().getResources().getString(R.string.gai_siteFormat));

        // videoData values are merged in through VideoUtil only when that list is set.
        if(videoData != null) {
            Log.w(TAG, "videoData size: " + videoData.size());
            VideoUtil.setVideoData(valuesMap, videoData, false);
        }

        valuesMap.put("&cd", cd7Title);

    }

    /**
     * Null passes through unchanged, so missing fields are stored as null.
     */
    private String toLowerCase(String value){
        return (value != null) ? value.toLowerCase() : value;
    }

    private void sendGA360FTLEvent(String featureFollowLabel, String featureFollowTag, boolean isFollow) {
    }

}
