/*
 * Shows a list of news items in a RecyclerView, where each CoreItem is a story row, a section
 * marker whose full text is "**HEADER**", or a Nativo ad slot. getItemViewType asks the Nativo SDK
 * which ad format each ad slot holds, and onCreateViewHolder picks a layout from that.
 * onBindViewHolder hands ad rows to the SDK and fills story rows in setupNewsItem: thumbnail,
 * headline, relative time and a follow-the-lead toggle. Row clicks post NewsSelection or
 * PhotoSelection events on EventBus. Follow toggles update push tags, the saved "tags" preference
 * set and analytics through sendAnalyticsEvent. The adapter must be attached to a RecyclerView
 * before ads are bound or analytics are sent, and the context must be an Activity.
 */
package com.alvefen.news.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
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
import com.alvefen.news.events.RefreshListEvent;
import com.alvefen.news.manager.navigation.NavigationPresenter;
import com.alvefen.news.ui.helper.FTLModalCallback;
import com.alvefen.news.ui.helper.StickyRecyclerHeadersAdapter;
import com.alvefen.news.ui.nativo.ViewHolder.NativeAdRecycler;
import com.alvefen.news.ui.nativo.ViewHolder.NativeVideoAdRecycler;
import com.alvefen.news.ui.nativo.ViewHolder.RecyclerListViewHolder;
import com.alvefen.news.ui.navigation.MenuAdapter;
import com.alvefen.news.ui.sublist.SubCategoryListFragment;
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
 * Also serves as the sticky-header adapter and the Nativo section adapter, so the SDK calls back
 * into this class for ad placement, failures and clicks.
 */
public class HeaderSubCategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterView.OnItemClickListener, StickyRecyclerHeadersAdapter, NtvSectionAdapter {

    /**
     * Log tag for the videoData size warning; its value is the simple name of
     * SubCategoryListFragment, not of this class.
     */
    private static final String TAG = SubCategoryListFragment.class
            .getSimpleName();

    /**
     * The caller's own list, not a copy, so removals in onFail also change the list the caller
     * holds.
     */
    private LinkedList<CoreItem> items;
    private Context mContext;
    private CoreItem headerItem;
    /**
     * Set in onAttachedToRecyclerView and null before that; Nativo placement, landing-page events
     * and the CD58 analytics value all read it.
     */
    private RecyclerView mRecyclerView;
    /**
     * Rebuilt as a new map each time an analytics event asks for its values, so it only ever holds
     * the most recent event's dimensions.
     */
    private HashMap<String, String> valuesMap;
    private FTLModalCallback mCallback;
    /**
     * One editor, created once from the default preferences, is passed to Utils each time a tag is
     * followed or unfollowed.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Handed to each PhotoSelection built when a gallery row is clicked.
     */
    private DataSourceModel dataSourceModel;
    /**
     * When non-null, VideoUtil merges its entries into the follow analytics map.
     */
    private List<String> videoData;

    /**
     * Keeps the list and the callback, and opens the default SharedPreferences, where the followed
     * tag set is read under the key "tags".
     */
    public HeaderSubCategoryRecyclerAdapter(@NonNull LinkedList<CoreItem> passedItems, @NonNull Context context, FTLModalCallback callback) {
        items = passedItems;
        mContext = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        mCallback = callback;
    }

    /**
     * Keeps the RecyclerView so the Nativo SDK calls, which need the container, can be made later
     * from bind and callback methods.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;

    }

    /**
     * Turns the codes returned by getItemViewType into holders. Codes 0 and 1 both inflate the
     * native article layout, code 2 inflates the video ad layout, and every other code, including
     * -1 for plain stories and 3 for "standardDisplay" ads, becomes a news_item ImageViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.nativo_native_article, parent, false);
                holder = new NativeAdRecycler(
                        view1, parent);
                break;
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.nativo_video_layout, parent, false);
                holder = new NativeVideoAdRecycler(view2,
                        parent);

                break;
            case 0:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.nativo_native_article, parent, false);
                holder = new NativeAdRecycler(
                        view3, parent);

                break;
            // Reached for -1 and 3, so a standard display ad is bound through setupNewsItem like a
            // story.
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.news_item, parent, false);
                holder = new HeaderRecyclerAdapter.ImageViewHolder(view);
                break;

        }
        return holder;
    }

    /**
     * Routes by holder class rather than by view type. Any of the three ad holder classes is
     * filled by the Nativo SDK for the item's ad provider URL at this position, while
     * ImageViewHolder rows get the full story setup.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CoreItem item = items.get(position);
        View view = holder.itemView;
        if (holder instanceof NativeAdRecycler || holder instanceof NativeVideoAdRecycler || holder instanceof RecyclerListViewHolder) {
            NativoSDK.getInstance().placeAdInView(view, mRecyclerView, item.getAdProviderUrl(), position, this, null);
        } else if (holder instanceof HeaderRecyclerAdapter.ImageViewHolder) {

            setupNewsItem((HeaderRecyclerAdapter.ImageViewHolder) holder, item, position);
        }
    }

    /**
     * Fills one story row and installs three kinds of click handling: the row itself opens the
     * item, the follow icon toggles a tag subscription, and the tag text and touch area forward
     * their clicks to the icon. Visibility is set on every bind because holders are reused across
     * item kinds.
     */
    private void setupNewsItem(final HeaderRecyclerAdapter.ImageViewHolder holder, @NonNull final CoreItem data, final int position) {

        holder.scene.setVisibility(View.VISIBLE);
        // Only the row at adapter position 1 hides its top divider.
        if (position == 1) {
            holder.topDivider.setVisibility(View.INVISIBLE);
        }
        // Reads the holder's current adapter position at click time, not the bound position, so a
        // row that has moved since binding still opens the right item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row is being removed or rebound, so the click is dropped.
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (NavigationPresenter.isCarouselShowing()) {
                    NavigationPresenter.removeCarousel();
                }
                // Counts "**HEADER**" markers from index 0 up to and including the clicked index.
                // getFull_text is called on each of those items, so each needs non-null full text.
                // Example: items [HEADER, story, story, HEADER, story] and a click on index 4
                // count indexes 0 and 3, giving 2.
                int headerCount = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getFull_text().equals("**HEADER**")) {
                        headerCount++;
                    }
                    if (i == position) {
                        break;
                    }
                }
                // Continuing that example, adjustedPosition is 4 - 2 = 2, and this index is passed
                // to the selection events and used to read menu_name, while the clicked item
                // itself still comes from the unadjusted position.
                int adjustedPosition = position - headerCount;

                CoreItem item = items.get(position);
                // Clicks on header markers and on "**AD**" items do nothing.
                if (item.getFull_text().equals("**HEADER**")) {
                } else if (item.getFull_text().equals("**AD**")) {
                } else {
                    // classType equals the item's item_class in both branches; the switch below
                    // then picks the event.
                    String classType;
                    if (item.getItem_class().equals("feed-story")) {
                        classType = "feed-story";
                    } else {
                        classType = item.getItem_class();
                    }
                    // Every non-gallery class posts the same NewsSelection with the whole list,
                    // the adjusted index and the row view; only the source of menu_name varies.
                    switch (classType) {
                        case "story":
                            EventBus.getDefault()
                                    .post(NewsSelection.newInstance(adjustedPosition, items, true, holder.itemView, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(adjustedPosition).getExtra().get("menu_name"))), item.getAd_tag()));
                            break;
                        case "blogentry":
                            // Unlike the other cases, the analytics title here is read from the
                            // item at the clicked position instead of the adjusted one.
                            EventBus.getDefault()
                                    .post(NewsSelection.newInstance(adjustedPosition, items, true, holder.itemView, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(position).getExtra().get("menu_name"))), item.getAd_tag()));
                            break;
                        case "feed-story":
                            EventBus.getDefault()
                                    .post(NewsSelection.newInstance(adjustedPosition, items, true, holder.itemView, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(adjustedPosition).getExtra().get("menu_name"))), item.getAd_tag()));
                            break;
                        case "video":
                            EventBus.getDefault()
                                    .post(NewsSelection.newInstance(adjustedPosition, items, true, holder.itemView, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(adjustedPosition).getExtra().get("menu_name"))), item.getAd_tag()));
                            break;
                        // Builds the photo event for the clicked item, then attaches a list of the
                        // gallery items around it.
                        case "photo_gallery":
                            PhotoSelection photoSelection = PhotoSelection.newInstance(item, dataSourceModel, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(adjustedPosition).getExtra().get("menu_name"))), item.getAd_tag());


                            // LinkedList.clone is a shallow copy, so removing entries below leaves
                            // the adapter's list untouched while the CoreItems are shared.
                            LinkedList<CoreItem> all = (LinkedList<CoreItem>) items.clone();

                            // Keep only gallery items
                            for (int i = 0; i < all.size(); i++) {
                                // Keeps only items whose item_class is "gallery" or
                                // "photo_gallery". Items with a null class and items with any
                                // other class are both removed.
                                if (all.get(i).getItem_class() != null && (all.get(i).getItem_class().equals("gallery") || all.get(i).getItem_class().equals("photo_gallery"))) {

                                } else if (all.get(i).getItem_class() != null) {
                                    all.remove(i);

                                    // Stepping the index back after a removal makes the loop look
                                    // again at the element that slid into index i, so consecutive
                                    // non-gallery items are all removed.
                                    i--;

                                } else {
                                    all.remove(i);

                                    i--;

                                }

                            }
                            // Drops the first gallery that remains. The clicked item is itself a
                            // gallery, so the list holds at least one element and this removal
                            // never runs on an empty list. Example: [story, gallery A, story,
                            // photo_gallery B] filters to [A, B] and ends as [B].
                            all.remove(0);
                            photoSelection.setAllItems((all != null) ? all : null);
                            // The gallery position is the header-adjusted index into the full item
                            // list, not an index into the filtered list.
                            photoSelection.setGalleryPosition(adjustedPosition);
                            EventBus.getDefault().post(photoSelection);
                            break;

                        case "gallery":

                            // Same filtering as photo_gallery, with the category also set from the
                            // first item's title.
                            photoSelection = PhotoSelection.newInstance(item, dataSourceModel, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(adjustedPosition).getExtra().get("menu_name"))), item.getAd_tag());

                            all = (LinkedList<CoreItem>) items.clone();

                            for (int i = 0; i < all.size(); i++) {
                                if (all.get(i).getItem_class() != null && (all.get(i).getItem_class().equals("gallery") || all.get(i).getItem_class().equals("photo_gallery"))) {
                                } else if (all.get(i).getItem_class() != null) {
                                    all.remove(i);
                                    i--;
                                } else {
                                    all.remove(i);
                                    i--;
                                }
                            }
                            all.remove(0);
                            photoSelection.setAllItems((all != null) ? all : null);
                            photoSelection.setGalleryPosition(adjustedPosition);
                            // Uses the lower-cased title of item 0, which may be a header marker,
                            // as the gallery category; it is skipped when that title is null.
                            if (items != null && items.size() > 0 && items.get(0).getTitle() != null) {
                                photoSelection.setCategory(items.get(0).getTitle().toLowerCase());
                            }
                            EventBus.getDefault().post(photoSelection);
                            break;
                        default:
                            EventBus.getDefault()
                                    .post(NewsSelection.newInstance(adjustedPosition, items, true, holder.itemView, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(adjustedPosition).getExtra().get("menu_name"))), item.getAd_tag()));
                            break;
                    }
                }
            }
        });
        // Sets the upper-cased title on the header text and the headline up front; the branches
        // below decide which of them is visible.
        if (data.getTitle() != null) {
            holder.headerTextView.setText(Html.fromHtml(data.getTitle().toUpperCase()));
            holder.storyHeadlineTextView.setText(Html.fromHtml(data.getTitle()));

        }

        // A header marker row hides its story content and header text, collapsing to nothing; the
        // sticky header shows the section name instead.
        if (data.getFull_text() != null && data.getFull_text().equals("**HEADER**")) {

            holder.scene.setVisibility(View.GONE);
            holder.storyListLayout.setVisibility(View.GONE);
            holder.headerTextView.setVisibility(View.GONE);

        } else if (data.isNativoAd() && data.getTitle() != null && data.getTitle().equals("***NATIVO***")) {
            // An ad placeholder titled "***NATIVO***" only hides the story scene; the other views
            // keep their state from the holder's earlier use.
            holder.scene.setVisibility(View.GONE);
        } else {
            holder.scene.setVisibility(View.VISIBLE);
            holder.storyListLayout.setVisibility(View.VISIBLE);
            holder.adPlaceHolder.setVisibility(View.GONE);

            holder.headerTextView.setVisibility(View.GONE);

            // The play icon shows only when the item has at least one video or is flagged to fetch
            // videos, and is not a gallery, photo gallery or Nativo ad.
            if (((data.getVideos() == null || data.getVideos().size() <= 0) && !data.getShouldGetVideos()) || data.getItem_class().equals(CoreType.photo_gallery.toString()) || data.getItem_class().equals(CoreType.gallery.toString()) || data.isNativoAd()) {
                holder.playImage.setVisibility(View.GONE);
            } else {
                holder.playImage.setVisibility(View.VISIBLE);
            }

            String imageUrl = null;
            // The first video's image URL wins over the first image's URL; an empty or null URL at
            // either step moves on, and if neither applies the placeholder is shown.
            if (data.getVideos() != null && data.getVideos().size() > 0 && data.getVideos().get(0).getImage() != null && data.getVideos().get(0).getImage().getUrl() != null && data.getVideos().get(0).getImage().getUrl().length() > 0) {
                imageUrl = data.getVideos().get(0).getImage().getUrl();

            } else if (data.getImages() != null && data.getImages().size() > 0 && data.getImages().get(0).getUrl() != null && data.getImages().get(0).getUrl().length() > 0) {
                imageUrl = data.getImages().get(0).getUrl();

            }

            if (imageUrl != null) {

                // Picasso scales the image to fill the thumbnail, cropping from the center, and
                // shows the placeholder while loading.
                Picasso.get()
                        .load(imageUrl)
                        .placeholder(R.drawable.image_placeholder)
                        .fit()
                        .centerCrop()
                        .into(holder.storyThumbnail, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                // A failed load puts the placeholder back so the row does not keep
                                // a recycled image.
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

        // The relative time text is only written when the newspaper_presentation boolean resource
        // is true.
        if (mContext.getResources().getBoolean(R.bool.newspaper_presentation)) {
            // Expects dates like "Tue, 05 Mar 2019 14:30:00 EST"; anything that fails to parse is
            // logged and leaves postTime unchanged.
            SimpleDateFormat formatter = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
            String dateStr = data.getPub_date();
            if (dateStr != null) {
                try {
                    Date date = formatter.parse(dateStr);
                    long diff = System.currentTimeMillis() - date.getTime();
                    // Whole minutes since publication, truncated toward zero; a future date gives
                    // zero or a negative value.
                    int diffMin = (int) (diff / (60 * 1000));
                    holder.postTime.setText(diffMin + " minutes ago");
                    // Above 60 minutes the text becomes hours; 61 to 119 minutes give "1 hour
                    // ago", and 120 minutes or more give the hour count.
                    if (diffMin > 60) {
                        int diffHours = diffMin / 60;
                        if (diffHours > 1) {
                            holder.postTime.setText(diffHours + " hours ago");
                        } else {
                            holder.postTime.setText("1 hour ago");
                        }
                    }
                    // Later checks override earlier text. From 24 up to 47 whole hours shows
                    // "Yesterday". Exactly 48 hours matches neither branch and keeps "48 hours
                    // ago".
                    if (diffMin / 60 >= 24 && diffMin / 60 < 48) {
                        holder.postTime.setText("Yesterday");
                    } else if (diffMin / 60 > 48) {
                        // Example: 3000 minutes is 50 hours, which is 2 days and shows "2 days
                        // ago"; 20160 minutes is 336 hours, 14 days, 2 weeks and shows "2 weeks
                        // ago".
                        int diffDay = (diffMin / 60) / 24;
                        if (diffDay >= 7) {
                            int diffWeek = diffDay / 7;
                            if (diffWeek > 1) {
                                holder.postTime.setText(diffWeek + " weeks ago");
                            } else {
                                holder.postTime.setText(diffWeek + " week ago");
                            }
                        } else {
                            holder.postTime.setText(diffDay + " days ago");
                        }
                    }

                    // Older than five minutes turns the text gray; newer rows keep whatever color
                    // the view already has.
                    if (diffMin > 5) {
                        holder.postTime.setTextColor(Color.rgb(153, 153, 153));
                    }
                    // Zero or negative minutes, including a publication time in the future, always
                    // shows "Just now", overriding the minute text.
                    if (diffMin <= 0) {
                        holder.postTime.setText("Just now");
                    }
                } catch (ParseException e) {

                    e.printStackTrace();
                }
            }
        }

        // Casts the context to Activity to read the display size, so constructing the adapter with
        // a non-Activity context fails here at bind time.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        final float scaleFactor = metrics.density;
        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;

        // The shorter screen side in dp decides tablet versus phone drawables. Example: 1600x2560
        // px at density 2 is 800x1280 dp, smallest 800, so the tablet icons (720 or more) are
        // used.
        float smallestWidth = Math.min(widthDp, heightDp);

        HashSet<String> tags = new HashSet<>();
        // The item counts as followable only when it has tags and Utils finds a follow-the-lead
        // tag among them.
        boolean hasFTL = false;
        // Check to see if the item is followable, if so make the layout available
        if (data.getTags() != null && data.getTags().size() > 0 && Utils.hasFTLTag(data.getTags())) {
            hasFTL = true;
        }

        // Shows the follow icon, its label and touch area, and labels them with the display form
        // of the item's follow tag.
        if (hasFTL) {
            String formattedFTL = Utils.getFTLTag(data.getTags());
            String displayTag = Utils.formatFTLTagDisplay(formattedFTL);
            holder.listStoryFollowed.setVisibility(View.VISIBLE);
            holder.ftlText.setVisibility(View.VISIBLE);
            holder.ftlTouch.setVisibility(View.VISIBLE);
            holder.ftlText.setText(displayTag);
            // Replaces the empty default with the saved followed set; for items without a follow
            // tag, tags stays the new empty set.
            tags = (HashSet<String>) preferences.getStringSet("tags", tags);
            // Every pass tests the same tag and sets the same background, so the result is what a
            // single check gives: checked if the tag is followed, unchecked if not.
            for (int i = 0; i < data.getTags().size(); i++) {
                if (tags.contains(formattedFTL)) {
                    if (smallestWidth >= 720) {
                        //Tablet View
                        holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue_tablet4x));
                    } else {
                        //Phone View
                        holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue4x));
                    }
                } else {
                    if (smallestWidth >= 720) {
                        //Tablet View
                        holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue_tablet4x));
                    } else {
                        //Phone View
                        holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue4x));
                    }
                }
            }
        } else {
            // Hidden rows still get the click listeners below, but the touch area is GONE and the
            // icon invisible, so they cannot be tapped.
            holder.listStoryFollowed.setVisibility(View.INVISIBLE);
            holder.ftlText.setVisibility(View.INVISIBLE);
            holder.ftlTouch.setVisibility(View.GONE);
        }

        // The touch area and the label forward taps to the icon's listener, so all three toggle
        // the follow state the same way.
        holder.ftlTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.listStoryFollowed.performClick();
            }
        });

        holder.ftlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.listStoryFollowed.performClick();
            }
        });

        // The listener needs an effectively final reference; it is the same set object the row was
        // drawn from, and add and delete calls change it in place.
        final HashSet<String> finalTags = tags;
        holder.listStoryFollowed.setOnClickListener(new View.OnClickListener() {
            int holderPos = 0;

            @Override
            public void onClick(View v) {

                String formattedFTL = Utils.getFTLTag(data.getTags());
                String displayTag = Utils.formatFTLTagDisplay(formattedFTL);

                // Following requires both push notifications enabled in the push manager and
                // notifications allowed for the app by the system.
                boolean isNotificationsEnabled = UAirship.shared().getPushManager().getUserNotificationsEnabled() && NotificationManagerCompat.from(mContext).areNotificationsEnabled();
                // With notifications off, a tablet also takes the phone branch below, where both
                // the follow and the unfollow checks fail and the notification dialog is shown; so
                // the drawables differ by device, but the outcome does not.
                if (smallestWidth >= 720 && isNotificationsEnabled) {
                    //Tablet View
                    if (finalTags.contains(formattedFTL) && isNotificationsEnabled) {
                        // Unfollow: the icon is shown unchecked, the tag is removed from push tags
                        // and from the saved set, analytics are sent, and the popup confirms the
                        // change.
                        holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue_tablet4x));
                        holderPos = 1;
                        UAirship.shared().getPushManager().editTags().removeTag(formattedFTL).apply();
                        Utils.deleteFTLTag(finalTags, formattedFTL, editor);

                        String contentType = data.getItem_class();

                        String cd56Value = "";
                        String EL = "";
                        // Analytics labels use the item's first raw tag. Example: "ftl-city
                        // council" gives the label "app: ftl: click to unfollow: ftl-city council"
                        // and cd56 "app_tv_ftl_click-to-unfollow-icon_city-council".
                        String newFTL = data.getTags().get(0);
                        String fullTag = newFTL;
                        EL = "app: ftl: click to unfollow: " + fullTag;
                        fullTag = fullTag.replace("ftl-", "");
                        fullTag = fullTag.replace(" ", "-");
                        cd56Value = "app_tv_ftl_click-to-unfollow-icon_" + fullTag;
                        // On tablets the keyword is the formatted follow tag, while the phone
                        // branch passes the raw first tag.
                        sendAnalyticsEvent(data, cd56Value, EL, formattedFTL, false);

                        // Rebinding every row updates other stories that carry the same tag, since
                        // each row reads the shared set again.
                        notifyDataSetChanged();

                        mCallback.showPopupModalCallback(Utils.formatFTLTagDisplay(data.getTags().get(0)), false);
                        notifyDataSetChanged();

                        // Tells listeners the list should refresh after the follow state changed.
                        EventBus.getDefault().post(new RefreshListEvent());

                    } else if (UAirship.shared().getPushManager().getUserNotificationsEnabled() && NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                        // Follow: shows the confirmation popup, saves the tag, checks the icon and
                        // adds the push tag, then sends the follow analytics.
                        mCallback.showPopupModalCallback(displayTag, true);
                        Utils.addFTLTag(finalTags, formattedFTL, editor);
                        holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue_tablet4x));

                        UAirship.shared().getPushManager().editTags().addTag(formattedFTL).apply();
                        String contentType = data.getItem_class();
                        String cd56Value = "";
                        String EL = "";
                        String newFTL = data.getTags().get(0);

                        String fullTag = newFTL;
                        EL = "app: ftl: click to follow: " + fullTag;
                        fullTag = fullTag.replace("ftl-", "");
                        fullTag = fullTag.replace(" ", "-");
                        cd56Value = "app_tv_ftl_click-to-follow-icon_" + fullTag;
                        holderPos = 0;
                        sendAnalyticsEvent(data, cd56Value, EL, formattedFTL, true);

                        notifyDataSetChanged();
                        EventBus.getDefault().post(new RefreshListEvent());

                    } else {
                        // Show notification modal, as notifications are disabled for this device //
                        mCallback.showDialogModal();
                    }

                } else {
                    //Phone View
                    if (finalTags.contains(formattedFTL) && isNotificationsEnabled) {
                        // Phone unfollow mirrors the tablet path with phone drawables; here the
                        // popup uses displayTag, built from the formatted follow tag.
                        holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_unchecked_blue4x));
                        holderPos = 1;
                        UAirship.shared().getPushManager().editTags().removeTag(formattedFTL).apply();
                        Utils.deleteFTLTag(finalTags, formattedFTL, editor);

                        String contentType = data.getItem_class();

                        String cd56Value = "";
                        String EL = "";
                        String newFTL = data.getTags().get(0);
                        String fullTag = newFTL;
                        EL = "app: ftl: click to unfollow: " + fullTag;
                        fullTag = fullTag.replace("ftl-", "");
                        fullTag = fullTag.replace(" ", "-");
                        cd56Value = "app_tv_ftl_click-to-unfollow-icon_" + fullTag;

                        // The keyword passed here is the raw first tag, so its "ftl-" prefix is
                        // stripped later inside the event.
                        sendAnalyticsEvent(data, cd56Value, EL, newFTL, false);

                        notifyDataSetChanged();

                        mCallback.showPopupModalCallback(displayTag, false);
                        notifyDataSetChanged();

                        EventBus.getDefault().post(new RefreshListEvent());

                    } else if (UAirship.shared().getPushManager().getUserNotificationsEnabled() && NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                        mCallback.showPopupModalCallback(displayTag, true);
                        Utils.addFTLTag(finalTags, formattedFTL, editor);

                        UAirship.shared().getPushManager().editTags().addTag(formattedFTL).apply();

                        holder.listStoryFollowed.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tag_checked_blue4x));

                        holderPos = 0;
                        String contentType = data.getItem_class();
                        String cd56Value = "";
                        String EL = "";
                        String newFTL = data.getTags().get(0);

                        String fullTag = newFTL;
                        EL = "app: ftl: click to follow: " + fullTag;
                        fullTag = fullTag.replace("ftl-", "");
                        fullTag = fullTag.replace(" ", "-");
                        cd56Value = "app_tv_ftl_click-to-follow-icon_" + fullTag;

                        sendAnalyticsEvent(data, cd56Value, EL, newFTL, true);
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new RefreshListEvent());

                    } else {
                        // Show notification modal, as notifications are disabled for this device
                        mCallback.showDialogModal();
                    }
                }
                // Runs after every tap, including the dialog path, and passes the possibly changed
                // set to Utils.
                Utils.setTags(finalTags);

            }
        });
    }

    /**
     * Rows with equal header IDs share one sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        return items.get(position).getHeaderID();
    }

    /**
     * Sticky headers use their own header layout but the same ImageViewHolder class as story rows.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_header_item, parent, false);
        return new HeaderRecyclerAdapter.ImageViewHolder(view);
    }

    /**
     * The title is lower-cased and then has its first letter capitalized, so it must be non-null
     * for any position that gets a header.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderRecyclerAdapter.ImageViewHolder holder, int position) {
        holder.headerTextView2.setText(Utils.capitalizeFirst(items.get(position).getTitle().toLowerCase()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * These two overloads only satisfy the sticky-header interface and leave the holder as it was
     * inflated.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindHeaderViewHolder(MenuAdapter.ViewHolder viewHolder, int i) {

    }

    /**
     * Handles clicks from an AdapterView, where index 0 is ignored and each later index maps to
     * one item earlier in this list.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (position > 0) {
            if (NavigationPresenter.isCarouselShowing()) {
                NavigationPresenter.removeCarousel();
            }
            // Example: an AdapterView position of 3 opens items[2]; that decremented value is also
            // the index given to the events and used for menu_name.
            CoreItem item = items.get(--position);

            if (item.getFull_text().equals("**HEADER**")) {
            } else if (item.getFull_text().equals("**AD**")) {
            } else {
                String classType;
                if (item.getItem_class().equals("feed-story")) {
                    classType = "feed-story";
                } else {
                    classType = item.getItem_class();
                }
                switch (classType) {
                    case "story":
                        EventBus.getDefault()
                                .post(NewsSelection.newInstance(position, items, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(position).getExtra().get("menu_name"))), item.getAd_tag()));
                        break;
                    case "video":
                        EventBus.getDefault()
                                .post(NewsSelection.newInstance(position, items, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(position).getExtra().get("menu_name"))), item.getAd_tag()));
                        break;
                    // Unlike the RecyclerView click path, gallery selections here carry no sibling
                    // list, gallery position or category.
                    case "photo_gallery":
                        EventBus.getDefault()
                                .post(PhotoSelection.newInstance(item, dataSourceModel, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(position).getExtra().get("menu_name"))), item.getAd_tag()));
                        break;
                    case "blogentry":
                        EventBus.getDefault()
                                .post(NewsSelection.newInstance(position, items, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(position).getExtra().get("menu_name"))), item.getAd_tag()));
                        break;
                    case "feed-story":
                        EventBus.getDefault()
                                .post(NewsSelection.newInstance(position, items, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(position).getExtra().get("menu_name"))), item.getAd_tag()));
                        break;
                    case "gallery":
                        EventBus.getDefault()
                                .post(PhotoSelection.newInstance(item, dataSourceModel, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(position).getExtra().get("menu_name"))), item.getAd_tag()));
                        break;
                    default:
                        EventBus.getDefault()
                                .post(NewsSelection.newInstance(position, items, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items.get(position).getExtra().get("menu_name"))), item.getAd_tag()));
                        break;
                }
            }
        }
    }

    /**
     * Sends one follow or unfollow event to the analytics manager. keyword feeds the event label
     * and isFollowed picks between follow and unfollow wording.
     */
    private void sendAnalyticsEvent(final CoreItem item, final String cd56Value, final String EL, final String keyword, final boolean isFollowed) {
        // The dimension map is built inside getCdValues, so it is filled when the analytics
        // manager asks the event for its values, and it reads the fields as they are at that
        // point.
        NewsEvent newsEvent = new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {

                String contentType = "";
                valuesMap = new HashMap<>();
                // The content type dimension is always "video", whatever the item's class.
                contentType = "video";
                valuesMap.put(
                        "&cm9", "1");
                valuesMap.put(//CD56_APP_INTERACTION
                        GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), cd56Value);
                String category = "";
                String subCategory = "";
                String subSubCategory = "";

                String categories = item.getCategoriesString();
                // The first character of the categories string is dropped and the rest split on
                // "/". Example: "/news/local/crime" gives CD10 "news", CD11 "local", CD12 "crime".
                // split drops trailing empty strings, so extra levels beyond three are ignored and
                // missing ones are left out of the map.
                String[] cat = categories.substring(1, categories.length()).split("/");
                if (cat != null && cat.length > 0) {
                    category = cat[0];
                    subCategory = "";
                    subSubCategory = "";
                    valuesMap.put(//CD10_PAGE_CATEGORY
                            GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), category.toLowerCase());
                    if (cat.length >= 2) {
                        subCategory = cat[1];
                        valuesMap.put(//CD11_PAGE_SUB_CATEGORY
                                GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey(), subCategory.toLowerCase());
                    }
                    if (cat.length >= 3) {
                        subSubCategory = cat[2];
                        valuesMap.put(//CD12_PAGE_SUB_SUB_CATEGORY
                                GaiDimensionKey.CD12_PAGE_SUB_SUB_CATEGORY.getMapKey(), subSubCategory.toLowerCase());
                    }
                } else {
                    // Reached only when the split yields no parts, for example when the categories
                    // string is "//"; then the fixed values news, video, video are sent.
                    category = "news";
                    subCategory = "video";
                    subSubCategory = "video";
                    valuesMap.put(//CD10_PAGE_CATEGORY
                            GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), category);
                    valuesMap.put(//CD11_PAGE_SUB_CATEGORY
                            GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey(), subCategory);
                    valuesMap.put(//CD12_PAGE_SUB_SUB_CATEGORY
                            GaiDimensionKey.CD12_PAGE_SUB_SUB_CATEGORY.getMapKey(), subSubCategory);

                }
                // CD23 is set here from the data source and overwritten in the block below by the
                // data source identifier when that block gets that far.
                valuesMap.put(//CD23_CONTENT_ORIGINATING_SITE
                        GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), item.getDatasource_source());
                valuesMap.put(//CD14_PAGE_CONTENT_TYPE
                        GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), contentType);

                valuesMap.put(//CD15_PAGE_CONTENT_ID
                        GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(), item.getContentId());
                String melvilleID = "";
                valuesMap.put(//CD16_PAGE_MELVILLE_ID
                        GaiDimensionKey.CD16_PAGE_MELVILLE_ID.getMapKey(), melvilleID);
                String strPubDate = "";
                String strUpdateDate = "";
                // Dates are parsed with a numeric zone offset and re-formatted as yyyyMMddHHmmss
                // in the device's time zone; a date that is missing or fails to parse leaves its
                // dimension out.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

                Date pubDate = null;
                try {
                    if (item != null && item.getPub_date() != null) {
                        pubDate = sdf.parse(item.getPub_date());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Date updateDate = null;
                if (pubDate != null) {
                    strPubDate = new SimpleDateFormat("yyyyMMddHHmmss").format(pubDate);
                    valuesMap.put(//CD17_PAGE_PUBLISH_DATE
                            GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(), strPubDate);
                }
                try {
                    if (item != null && item.getUpdateDate() != null) {
                        updateDate = sdf.parse(item.getUpdateDate());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (updateDate != null) {
                    strUpdateDate = new SimpleDateFormat("yyyyMMddHHmmss").format(updateDate);
                    valuesMap.put(//CD18_PAGE_UPDATE_DATE
                            GaiDimensionKey.CD18_PAGE_UPDATE_DATE.getMapKey(), strUpdateDate);
                }
                // Any exception in this block, such as a null content vendor or page title, is
                // only logged and stops the remaining puts in it, so later dimensions are left out
                // while the ones after the block are still added.
                try {
                    valuesMap.put(//CD19_PAGE_AUTHOR
                            GaiDimensionKey.CD19_PAGE_AUTHOR.getMapKey(), toLowerCase(item.getAuthor()));
                    valuesMap.put(//CD20_CONTENT_VENDOR
                            GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), item.getContentVendor().toLowerCase());
                    String vendorContentID = "";
                    valuesMap.put(//CD22_CONTENT_PAGE_TYPE
                            GaiDimensionKey.CD22_CONTENT_PAGE_TYPE.getMapKey(), vendorContentID);
                    valuesMap.put(//CD25_CONTENT_ORIGINATING_CMS
                            GaiDimensionKey.CD25_CONTENT_ORIGINATING_CMS.getMapKey(), vendorContentID);
                    valuesMap.put(//CD23_CONTENT_ORIGINATING_SITE
                            GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(),
                            item.getDatasourceIdentifier());

                    vendorContentID = "";
                    valuesMap.put(//CD26_CONTENT_ORIGINATING_CONTENT_ID
                            GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), vendorContentID);

                    String videoKeywords = AnalyticsHelper.getKeywords(item.getVideoKeywords());
                    valuesMap.put(//CD29_CONTENT_KEYWORDS
                            GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(), videoKeywords);

                    valuesMap.put(//CD51_EVENT_PHOTOGALLERY_MARKER
                            GaiDimensionKey.CD51_EVENT_PHOTOGALLERY_MARKER.getMapKey(), "");
                    String pageTitle = "";
                    pageTitle = toLowerCase(item.getTitle());
                    valuesMap.put(//GaiDimensionKey.CD9_PAGE_TITLE
                            GaiDimensionKey.CD9_PAGE_TITLE
                                    .getMapKey(), pageTitle);
                    if (mContext != null) {
                        // The page URL is the configured base string plus "/app/news/" and the
                        // page title with everything except letters, digits, whitespace and
                        // hyphens removed, lower-cased, spaces to hyphens. Example: "Storm's Path:
                        // Day 2" becomes "storms-path-day-2".
                        valuesMap.put(//CD8_PAGE_URL
                                GaiDimensionKey.CD8_PAGE_URL.getMapKey(), mContext.getResources().getString(R.string.gai_cmgdev) + "/app/news/" + toLowerCase(item.getPageTitle().replaceAll("[^a-zA-Z0-9\\s-]", "")).replace(" ", "-"));
                    }
                    String appVendor = "cmg";
                    valuesMap.put(//CD55_APP_VENDOR
                            GaiDimensionKey.CD55_APP_VENDOR.getMapKey(), appVendor);
                    // Reads the site format through the RecyclerView's context, so it depends on
                    // the adapter being attached.
                    valuesMap.put(//CD58_SITE_FORMAT_2
                            GaiDimensionKey.CD58_SITE_FORMAT_2.getMapKey(), mRecyclerView.getContext().getResources().getString(R.string.gai_siteFormat));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Runs after the dimensions above, so VideoUtil's values go into the same map.
                if (videoData != null) {
                    Log.w(TAG, "videoData size: " + videoData.size());
                    VideoUtil.setVideoData(valuesMap, videoData, false);
                }

                // The action is EL with "ftl-" removed. Example: "app: ftl: click to follow:
                // ftl-weather" becomes "app: ftl: click to follow: weather".
                valuesMap.put("&ea", EL.replace("ftl-", ""));
                if (isFollowed)
                {
                    // Underscores become spaces and "ftl-" is removed from the keyword. Example:
                    // "ftl-city_council" gives "tv: app: follow the lead: city council".
                    valuesMap.put("&el", "tv: app: follow the lead: " + keyword.replace("_", " ").replace("ftl-", ""));
                }
                else
                {
                    valuesMap.put("&el", "tv: app: unfollow the lead: " + keyword.replace("_", " ").replace("ftl-", ""));
                }
                valuesMap.put(//GA Interaction
                        "&ec", "app: interaction");

                return valuesMap;
            }
        };

        // Each call creates a new event object and hands it to the shared analytics manager for
        // this context.
        AnalyticsManager.getInstance(mContext).sendAnalyticEvent(newsEvent);
    }

    /**
     * Null passes through as null, so dimensions built from a missing author or title are stored
     * as null instead of throwing.
     */
    private String toLowerCase(String str) {
        if (str != null) {
            return str.toLowerCase();
        } else {
            return str;
        }
    }

    /**
     * Rebinds the row at the ad's index so its holder is filled with the ad that has now loaded.
     */
    @Override
    public void onReceiveAd(String s, int i, final NtvAdData ntvAdData) {
        notifyItemChanged(i);
    }

    /**
     * Handles a failed ad only when the index is in range and still marks an ad slot; other
     * failures are ignored.
     */
    @Override
    public void onFail(String s, int i) {
        if (i < items.size() && items.get(i).isNativoAd()) {
            NativoSDK.getInstance().placeAdInView(mRecyclerView, mRecyclerView, items.get(i).getAdProviderUrl(), i, this, null);
            // Removing the slot shifts all later items up by one, in the caller's list as well.
            items.remove(i);
            notifyItemRemoved(i);
            // The changed notice for the same index rebinds the item that moved into the removed
            // slot's place.
            notifyItemChanged(i);
        }
    }

    /**
     * The SDK places ads only where the item at that index is flagged as a Nativo ad.
     */
    @Override
    public boolean shouldPlaceAdAtIndex(String s, int i) {
        return items.get(i).isNativoAd();
    }

    /**
     * The landing page is not opened here; an event carrying the section URL, the RecyclerView's
     * hash code and the index is posted for another part of the app to handle.
     */
    @Override
    public void needsDisplayLandingPage(String s, int i) {
        EventBus.getDefault().post(new NativoSelectionEvent(s, mRecyclerView.hashCode(), i));
    }

    /**
     * Opens the click-out URL with an ACTION_VIEW intent started from the RecyclerView's context.
     */
    @Override
    public void needsDisplayClickOutURL(String s, String s1) {
        mRecyclerView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((s1))));
    }

    /**
     * No extra work is done once the SDK has built an ad view.
     */
    @Override
    public void hasbuiltView(View view, NtvBaseInterface ntvBaseInterface, NtvAdData ntvAdData) {

    }

    /**
     * No layout class is registered for any index; null is returned every time.
     */
    @Override
    public Class<?> registerLayoutClassForIndex(int i, NtvAdData.NtvAdTemplateType ntvAdTemplateType) {
        return null;
    }

    /**
     * Only ad slots that have an ad provider URL are asked about; every other row and any negative
     * position returns -1, which onCreateViewHolder treats as a story row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 0) {
            return -1;
        } else if (items.get(position).isNativoAd() && position < items.size() && items.get(position).getAdProviderUrl() != null) {
            int type;
            // The SDK reports the ad format for this slot as a string; unknown strings fall to -1.
            String nativoType = NativoSDK.getInstance().getAdTypeForIndex(items.get(position).getAdProviderUrl(), mRecyclerView, position);
            switch (nativoType) {
                case "none":
                    type = 3;
                    break;
                case "standardDisplay":
                    type = 0;
                    break;
                case "video":
                    type = 1;
                    break;
                case "native":
                    type = 2;
                    break;
                default:
                    type = -1;
                    break;
            }
            // Converts the intermediate code into the holder code: "video" gives 2 (video ad
            // holder), "native" gives 1 and "none" gives 0 (native article holder), and
            // "standardDisplay" gives 3, which becomes a news_item row.
            switch (type) {
                case 1:
                    return 2;
                case 2:
                    return 1;
                case 0:
                    return 3;
                case 3:
                    return 0;
                default:
                    return -1;
            }

        } else {
            return -1;
        }
    }
}
