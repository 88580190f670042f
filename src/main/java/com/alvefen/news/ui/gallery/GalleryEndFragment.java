/*
 * Shows the screen that follows a photo gallery: a title, a replay button, a background image and
 * a list of further items that open a PhotoSelection when tapped. newInstance packs the items (as
 * Gson JSON), the title, the background URL and a position into the arguments. onCreate unpacks
 * them and decides whether the display counts as a tablet. onCreateView builds the views, hands
 * the item list to the inner adapter and collapses the layout when there is nothing to list. The
 * adapter shares the fragment's items list and isTablet flag, and delivers taps as events on the
 * default EventBus; replay goes through EndGalleryCallback, which the host sets.
 */
package com.alvefen.news.ui.gallery;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;
import com.alvefen.cms.entity.core.CoreType;
import com.alvefen.news.entities.core.PhotoSelection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Build through newInstance, so that the arguments read in onCreate exist and getArguments() is
 * not null.
 */
public class GalleryEndFragment extends Fragment {

    private static final String TAG = GalleryEndFragment.class.getSimpleName();

    /**
     * Static, so a single value is shared by every instance and outlives each fragment; each
     * newInstance call overwrites it.
     */
    static Context mContext;
    private TextView title;
    private RelativeLayout replayButton;
    private ListView mListView;
    private RelativeLayout nextHeader;

    private GalleryArrayAdapter mAdapter;

    /**
     * Receiver of the replay tap; it stays null until setEndGalleryCallback is called, and the
     * replay click dereferences it, so the host must set it first.
     */
    private EndGalleryCallback endGalleryCallback;

    private ImageView galleryEndFill;
    private RelativeLayout headerLayout;
    private RelativeLayout galleryListLayout;

    public void setEndGalleryCallback(EndGalleryCallback endGalleryCallback){
        this.endGalleryCallback = endGalleryCallback;
    }

    /**
     * Argument keys: param1 holds the JSON item list, param2 the title, param3 the background
     * image URL and param4 the gallery position.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * Filled in onCreate and passed to the adapter as its backing list, so both read the same
     * list; it is null when no JSON argument was stored.
     */
    private LinkedList<CoreItem> items;
    private String titleString;
    private String bgUrl;
    private int galleryPosition;
    /**
     * Decided once in onCreate; the adapter reads it to switch between one item per row and three
     * items per row.
     */
    private boolean isTablet = false;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment from its saved
     * arguments.
     */
    public GalleryEndFragment() {

    }

    /**
     * Stores the context in the shared static field and packs the other values into the arguments
     * Bundle, which survives recreation of the fragment.
     */
    public static GalleryEndFragment newInstance(Context context, LinkedList<CoreItem> items, String param2, String param3, int param4) {
        GalleryEndFragment fragment = new GalleryEndFragment();
        Bundle args = new Bundle();
        mContext = context;
        // The list is stored as a JSON String under putSerializable, and onCreate reads the same
        // key back with getString; this works because the stored object is a String.
        args.putSerializable(ARG_PARAM1, (new Gson()).toJson(items));

        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is checked before use, so a missing title or URL leaves the field null rather
        // than overwriting it.
        if (getArguments().getString(ARG_PARAM1, null) != null) {
            // The TypeToken keeps the generic element type, which erasure would otherwise lose;
            // with it Gson builds CoreItem objects instead of generic maps.
            Type collectionType = new TypeToken<LinkedList<CoreItem>>(){}.getType();
            items = (new Gson()).fromJson(getArguments().getString(ARG_PARAM1), collectionType);
        }
        if (getArguments().getString(ARG_PARAM2, null) != null) {
            titleString = getArguments().getString(ARG_PARAM2, null);
        }
        if (getArguments().getString(ARG_PARAM3, null) != null) {
            bgUrl = getArguments().getString(ARG_PARAM3, null);
        }
        // A missing position defaults to 0.
        galleryPosition = getArguments().getInt(ARG_PARAM4, 0);

        // Converts the pixel size to dp. For example, 1200x1920 px at density 2.0 gives 600x960
        // dp, so the smallest width is 600 and the device counts as a tablet; 1080x1920 px at
        // density 3.0 gives 360 dp, a phone.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float scaleFactor = metrics.density;
        float widthDp = width / scaleFactor;
        float heightDp = height / scaleFactor;
        float smallestWidth = Math.min(widthDp, heightDp);
        Log.d(TAG, "smallest width " + smallestWidth);
        if (smallestWidth >= 600) {
            isTablet = true;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gallery_end_fragment, container, false);

        title = v.findViewById(R.id.gallery_endslate_title);
        replayButton = v.findViewById(R.id.gallery_replay_button);
        mListView = v.findViewById(R.id.gallery_list);
        nextHeader = v.findViewById(R.id.next_header);

        // The adapter receives the fragment's own items reference, which may be null; its getCount
        // returns 0 in that case.
        mAdapter = new GalleryArrayAdapter(getActivity(), R.layout.news_item, items);
        galleryEndFill = v.findViewById(R.id.gallery_end_filler);
        headerLayout = v.findViewById(R.id.header);

        mListView.setAdapter(mAdapter);
        title.setText("Photo: " + titleString);

        // Tapping replay hands control back to the host through the callback; the fragment itself
        // does not restart anything.
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endGalleryCallback.restartGallery();
            }
        });

        // With an empty list, the list and its "next" header are hidden, the header layout is
        // stretched to fill the parent, and the replay button is centred in it.
        try {
            if (items.size() == 0) {
                mListView.setVisibility(View.GONE);
                nextHeader.setVisibility(View.GONE);
                headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) replayButton.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                replayButton.setLayoutParams(params);
            }
        } catch (NullPointerException e) {
            // items.size() throws NullPointerException when items is null, so this branch applies
            // the same collapsed layout when no list was passed.
            mListView.setVisibility(View.GONE);
            nextHeader.setVisibility(View.GONE);
            headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) replayButton.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            replayButton.setLayoutParams(params);
        }

        // The placeholder shows until the background loads. fit() waits until the view is
        // measured, and centerInside scales the image to fit inside the view without cropping.
        // Both callbacks are empty, so a failed load leaves the placeholder in place.
        Picasso.get().load(bgUrl).placeholder(R.drawable.image_placeholder).fit().centerInside().into(galleryEndFill, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {

            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        galleryEndFill = view.findViewById(R.id.gallery_end_filler);
    }

    /**
     * Caches the views of one inflated row so that a recycled row skips the findViewById lookups.
     * The fields ending in 2 and 3 are filled only on tablets, so on phones they stay null.
     */
    static final class ViewHolder {

        TextView headlineTextView;
        ImageView imageView;
        ImageView playImageView;
        LinearLayout linearLayout;
        RelativeLayout scene;
        /**
         * The coreItem fields are recorded only when a row is first inflated; the binding in
         * getView uses the items for the current position instead.
         */
        CoreItem coreItem;
        TextView ftlText;

        TextView headlineTextView2;
        ImageView imageView2;
        ImageView playImageView2;
        LinearLayout linearLayout2;
        CoreItem coreItem2;
        TextView headlineTextView3;
        ImageView imageView3;
        ImageView playImageView3;
        LinearLayout linearLayout3;
        CoreItem coreItem3;
    }


    /**
     * Adapter over the shared items list. On phones each row is one item. On tablets each row is
     * three consecutive items, and the last row may be partly empty.
     */
    private class GalleryArrayAdapter extends ArrayAdapter<Object> {

        private List<CoreItem> coreItems;

        /**
         * super is called without the list, so ArrayAdapter's own storage stays empty; getCount
         * and getItem are overridden to read coreItems directly.
         */
        public GalleryArrayAdapter(Context context, int resource, List<CoreItem> coreItems) {
            super(context, resource);
            this.coreItems = coreItems;
        }

        @Override
        public CoreItem getItem(int position) {
            // Throws IndexOutOfBoundsException past the end; getView only calls it with indexes
            // checked against the list size, apart from the first slot of a row.
            return coreItems.get(position);
        }

        @Override
        public int getCount() {
            if (!isTablet) {
                if (coreItems != null) {
                    return coreItems.size();
                } else {
                    return 0;
                }
            } else {
                // On tablets each row shows up to three items
                if (coreItems != null) {
                    // For example, 7 items give ceil(7 / 3.0) = 3 rows: indexes 0-2, 3-5 and 6. In
                    // the last row, slots 7 and 8 are out of range and become null.
                    int tabCount = (int) Math.ceil((coreItems.size()) / 3d);
                    Log.d(TAG, "tablet count " + tabCount);
                    return tabCount;
                } else {
                    return 0;
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GalleryEndFragment.ViewHolder viewHolder;

            final CoreItem item;
            final CoreItem item2;
            final CoreItem item3;
            if (!isTablet) {
                item = this.getItem(position);
                item2 = null;
                item3 = null;
            } else {
                // A tablet row at position p holds items 3p, 3p+1 and 3p+2. The second and third
                // are bounds-checked and become null past the end; row 2, for example, covers
                // items 6, 7 and 8.
                item = this.getItem(position * 3);
                if (position * 3 + 1 < coreItems.size()) {
                    item2 = this.getItem(position * 3 + 1);
                } else {
                    item2 = null;
                }
                if (position * 3 + 2 < coreItems.size()) {
                    item3 = this.getItem(position * 3 + 2);
                } else {
                    item3 = null;
                }
            }

            // Inflates a row only when there is no recycled view to reuse, then records its child
            // views in a ViewHolder kept as the view's tag.
            if (convertView == null) {

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.end_gallery_item, parent, false);
                viewHolder = new GalleryEndFragment.ViewHolder();
                viewHolder.headlineTextView = convertView.findViewById(R.id.storyHeadlineTextView);
                viewHolder.imageView = convertView.findViewById(R.id.story_thumbnail);
                viewHolder.playImageView = convertView.findViewById(R.id.play_image);
                viewHolder.linearLayout = convertView.findViewById(R.id.storyListLayout);
                viewHolder.scene = convertView.findViewById(R.id.scene);
                viewHolder.coreItem = item;
                viewHolder.ftlText = convertView.findViewById(R.id.tagName);

                // Slots 2 and 3 are looked up only on tablets. On phones these fields stay null,
                // which is why the hide branches below check each one for null.
                if (isTablet) {
                    viewHolder.headlineTextView2 = convertView.findViewById(R.id.storyHeadlineTextView2);
                    viewHolder.imageView2 = convertView.findViewById(R.id.story_thumbnail2);
                    viewHolder.playImageView2 = convertView.findViewById(R.id.play_image2);
                    viewHolder.linearLayout2 = convertView.findViewById(R.id.storyListLayout2);
                    viewHolder.coreItem2 = item2;

                    viewHolder.headlineTextView3 = convertView.findViewById(R.id.storyHeadlineTextView3);
                    viewHolder.imageView3 = convertView.findViewById(R.id.story_thumbnail3);
                    viewHolder.playImageView3 = convertView.findViewById(R.id.play_image3);
                    viewHolder.linearLayout3 = convertView.findViewById(R.id.storyListLayout3);
                    viewHolder.coreItem3 = item3;
                }


                convertView.setTag(viewHolder);
            } else {

                viewHolder = (GalleryEndFragment.ViewHolder) convertView.getTag();
            }

            viewHolder.scene.setVisibility(View.VISIBLE);
            // Titles are parsed as HTML, so tags and entities in them render as styled text.
            viewHolder.headlineTextView.setText(Html.fromHtml(item.getTitle()));
            viewHolder.linearLayout.setVisibility(View.VISIBLE);

            if ((item.getVideos() != null && item.getVideos().size() > 0 || item.getShouldGetVideos()) && !item.getItem_class().equals(CoreType.photo_gallery.toString()) && !item.getItem_class().equals(CoreType.gallery.toString()) && !item.isNativoAd()) {
                viewHolder.playImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.playImageView.setVisibility(View.GONE);
            }
            // The play badge marks items that have videos or are flagged to fetch them, and never
            // photo_gallery or gallery items. Because && binds tighter than ||, the null check and
            // the size check group together before the || with getShouldGetVideos.
            if ((item.getVideos() != null && item.getVideos().size() > 0 || item.getShouldGetVideos()) && !item.getItem_class().equals(CoreType.photo_gallery.toString()) && !item.getItem_class().equals(CoreType.gallery.toString())) {
                viewHolder.playImageView.setVisibility(View.VISIBLE);

            } else {
                viewHolder.playImageView.setVisibility(View.GONE);
            }

            // Thumbnail choice: the first video's image URL if it is non-empty, otherwise the
            // first image's URL. If neither applies, the URL stays null. The first image's URL
            // must be non-null here, since length() is called on it.
            String imageUrl = null;
            if (item.getVideos() != null && item.getVideos().size() > 0 && item.getVideos().get(0).getImage() != null && item.getVideos().get(0).getImage().getUrl() != null && item.getVideos().get(0).getImage().getUrl().length() > 0) {
                imageUrl = item.getVideos().get(0).getImage().getUrl();
            } else if (item.getImages() != null && item.getImages().size() > 0 && item.getImages().get(0).getUrl().length() > 0) {
                // An image URL containing "/img" is rewritten onto the fixed thumbnail prefix. For
                // a URL ending in /media/img/42.jpg, the part from the first "/img" on,
                // /img/42.jpg, is appended to that prefix.
                if (item.getImages().get(0).getUrl().contains("/img")) {
                    imageUrl = "http://media.news.example/shared/lt/lt_cache/thumbnail/400" + item.getImages().get(0).getUrl().substring(item.getImages().get(0).getUrl().indexOf("/img"));
                } else {
                    imageUrl = item.getImages().get(0).getUrl();
                }
            }

            // A final copy is needed because viewHolder is assigned in two branches and so cannot
            // be captured by the anonymous callbacks below.
            final GalleryEndFragment.ViewHolder holder = viewHolder;
            // If loading fails, the first thumbnail is hidden (INVISIBLE, so it keeps its space).
            // The placeholder shows while it loads.
            Picasso.get().load(imageUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .fit()
                    .centerInside()
                    .into(viewHolder.imageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            holder.imageView.setVisibility(View.INVISIBLE);
                        }
                    });

            viewHolder.scene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PhotoSelection event = PhotoSelection.newInstance(items.get(position), null, "", items.get(position).getAd_tag());
                    LinkedList<CoreItem> copy = (LinkedList<CoreItem>) items.clone();
                    for (int i = 0; i < position; i++) {
                        copy.remove(i);
                    }
                    event.setAllItems(copy);
                    EventBus.getDefault().post(event);
                }
            });

            // The second slot repeats the first slot's binding for item2. It sets its views
            // VISIBLE again each time, because a recycled row may have hidden them.
            if (item2 != null) {
                viewHolder.headlineTextView2.setText(Html.fromHtml(item2.getTitle()));
                viewHolder.linearLayout2.setVisibility(View.VISIBLE);
                viewHolder.headlineTextView2.setVisibility(View.VISIBLE);
                viewHolder.imageView2.setVisibility(View.VISIBLE);

                if ((item2.getVideos() != null && item2.getVideos().size() > 0 || item2.getShouldGetVideos()) && !item2.getItem_class().equals(CoreType.photo_gallery.toString()) && !item2.getItem_class().equals(CoreType.gallery.toString()) && !item2.isNativoAd()) {
                    viewHolder.playImageView2.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.playImageView2.setVisibility(View.GONE);
                }
                if ((item2.getVideos() != null && item2.getVideos().size() > 0 || item2.getShouldGetVideos()) && !item2.getItem_class().equals(CoreType.photo_gallery.toString()) && !item2.getItem_class().equals(CoreType.gallery.toString())) {
                    viewHolder.playImageView2.setVisibility(View.VISIBLE);

                } else {
                    viewHolder.playImageView2.setVisibility(View.GONE);
                }

                String imageUrl2 = null;
                if (item2.getVideos() != null && item2.getVideos().size() > 0 && item2.getVideos().get(0).getImage() != null && item2.getVideos().get(0).getImage().getUrl() != null && item2.getVideos().get(0).getImage().getUrl().length() > 0) {
                    imageUrl2 = item2.getVideos().get(0).getImage().getUrl();
                } else if (item2.getImages() != null && item2.getImages().size() > 0 && item2.getImages().get(0).getUrl().length() > 0) {
                    if (item2.getImages().get(0).getUrl().contains("/img")) {
                        imageUrl2 = "http://media.news.example/shared/lt/lt_cache/thumbnail/400" + item2.getImages().get(0).getUrl().substring(item2.getImages().get(0).getUrl().indexOf("/img"));
                    } else {
                        imageUrl2 = item2.getImages().get(0).getUrl();
                    }
                }

                // Unlike the first slot, no placeholder is set here; a failed load hides the image
                // but keeps its space.
                Picasso.get().load(imageUrl2).fit().centerInside().into(viewHolder.imageView2, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        holder.imageView2.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                // With no second item, the slot is made INVISIBLE rather than GONE, so the row
                // keeps its three-column spacing.
                if (viewHolder.linearLayout2 != null) {
                    viewHolder.linearLayout2.setVisibility(View.INVISIBLE);
                }
                if (viewHolder.imageView2 != null) {
                    viewHolder.imageView2.setVisibility(View.INVISIBLE);
                }
                if (viewHolder.headlineTextView2 != null) {
                    viewHolder.headlineTextView2.setVisibility(View.INVISIBLE);
                }
            }

            // The third slot mirrors the second, using item3 and the fields ending in 3.
            if (item3 != null) {
                viewHolder.headlineTextView3.setText(Html.fromHtml(item3.getTitle()));
                viewHolder.linearLayout3.setVisibility(View.VISIBLE);
                viewHolder.headlineTextView3.setVisibility(View.VISIBLE);
                viewHolder.imageView3.setVisibility(View.VISIBLE);

                if ((item3.getVideos() != null && item3.getVideos().size() > 0 || item3.getShouldGetVideos()) && !item3.getItem_class().equals(CoreType.photo_gallery.toString()) && !item3.getItem_class().equals(CoreType.gallery.toString()) && !item3.isNativoAd()) {
                    viewHolder.playImageView3.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.playImageView3.setVisibility(View.GONE);
                }
                if ((item3.getVideos() != null && item3.getVideos().size() > 0 || item3.getShouldGetVideos()) && !item3.getItem_class().equals(CoreType.photo_gallery.toString()) && !item3.getItem_class().equals(CoreType.gallery.toString())) {
                    viewHolder.playImageView3.setVisibility(View.VISIBLE);

                } else {
                    viewHolder.playImageView3.setVisibility(View.GONE);
                }

                String imageUrl3 = null;
                if (item3.getVideos() != null && item3.getVideos().size() > 0 && item3.getVideos().get(0).getImage() != null && item3.getVideos().get(0).getImage().getUrl() != null && item3.getVideos().get(0).getImage().getUrl().length() > 0) {
                    imageUrl3 = item3.getVideos().get(0).getImage().getUrl();
                } else if (item3.getImages() != null && item3.getImages().size() > 0 && item3.getImages().get(0).getUrl().length() > 0) {
                    if (item3.getImages().get(0).getUrl().contains("/img")) {
                        imageUrl3 = "http://media.news.example/shared/lt/lt_cache/thumbnail/400" + item3.getImages().get(0).getUrl().substring(item3.getImages().get(0).getUrl().indexOf("/img"));
                    } else {
                        imageUrl3 = item3.getImages().get(0).getUrl();
                    }
                }

                Picasso.get().load(imageUrl3).fit().centerInside().into(viewHolder.imageView3, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        holder.imageView3.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                // With no third item, the slot is hidden the same way, keeping its space in the
                // row.
                if (viewHolder.linearLayout3 != null) {
                    viewHolder.linearLayout3.setVisibility(View.INVISIBLE);
                }
                if (viewHolder.imageView3 != null) {
                    viewHolder.imageView3.setVisibility(View.INVISIBLE);
                }
                if (viewHolder.headlineTextView3 != null) {
                    viewHolder.headlineTextView3.setVisibility(View.INVISIBLE);
                }
            }

            // On phones, tapping the row posts a PhotoSelection for this position, carrying the
            // whole list, the position as the gallery position and addToBackstack false. On
            // tablets this listener does nothing; each slot handles its own tap below.
            viewHolder.scene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isTablet) {
                        PhotoSelection event = PhotoSelection.newInstance(items.get(position), null, "", items.get(position).getAd_tag());
                        event.setGalleryPosition(position);
                        event.setAllItems(items);
                        event.setAddToBackstack(false);
                        EventBus.getDefault().post(event);
                    }
                }
            });

            // On tablets each slot posts its own event, and the index follows the same 3p+k
            // mapping as the binding above. Tapping the third slot of row 1, for example, selects
            // item 5.
            if (isTablet) {

                viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PhotoSelection event = PhotoSelection.newInstance(items.get(position * 3), null, "", items.get(position * 3).getAd_tag());
                        event.setGalleryPosition(position * 3);
                        event.setAllItems(items);
                        event.setAddToBackstack(false);
                        EventBus.getDefault().post(event);
                    }
                });


                viewHolder.linearLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoSelection event = PhotoSelection.newInstance(items.get(position * 3 + 1), null, "", items.get(position * 3 + 1).getAd_tag());
                        event.setGalleryPosition(position * 3 + 1);
                        event.setAllItems(items);
                        event.setAddToBackstack(false);
                        EventBus.getDefault().post(event);
                    }
                });

                viewHolder.linearLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoSelection event = PhotoSelection.newInstance(items.get(position * 3 + 2), null, "", items.get(position * 3 + 2).getAd_tag());
                        // setAllItems is called before setGalleryPosition here, unlike in the
                        // other slots; both values are set before the event is posted.
                        event.setAllItems(items);
                        event.setGalleryPosition(position * 3 + 2);
                        event.setAddToBackstack(false);
                        EventBus.getDefault().post(event);
                    }
                });
            }

            // The returned view carries its ViewHolder as its tag, so the next reuse of this row
            // can skip the view lookups.
            return convertView;
        }

    }
}
