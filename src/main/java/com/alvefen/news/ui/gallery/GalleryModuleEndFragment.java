/*
 * Shows the closing screen of a photo gallery: a title, a replay control, a background image, and
 * a list of other galleries to open next. A caller builds it through newInstance, which packs the
 * galleries as a Gson JSON string, plus the title, background URL and position, into the fragment
 * arguments. onCreate unpacks these and decides whether the screen is a tablet. onCreateView wires
 * the layout and hands the gallery list to an inner adapter, which shows one gallery per row on
 * phones and three per row on tablets. Taps on a gallery post a GalleryExperienceSelection on the
 * default EventBus, and the replay control calls restartGallery on the callback set through
 * setEndGalleryCallback.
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

import com.alvefen.cms.entity.newsfeed.core.CoreGallery;
import com.alvefen.news.R;
import com.alvefen.news.events.GalleryExperienceSelection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GalleryModuleEndFragment extends Fragment {

    private static final String TAG = GalleryEndFragment.class.getSimpleName();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    /**
     * Static, so each newInstance call overwrites the one value seen by every instance of this
     * fragment.
     */
    static Context mContext;
    private ListView mListView;
    /**
     * Stays null when the arguments carry no gallery JSON; onCreateView's catch block and the
     * adapter's phone branch of getCount both allow for a null list.
     */
    private ArrayList<CoreGallery> items;
    private TextView title;
    private String titleString;
    private String bgUrl;
    /**
     * Decided once in onCreate from the display's smallest width, and read by the adapter to
     * choose between one and three galleries per row.
     */
    private boolean isTablet = false;
    private ImageView galleryEndFill;
    private RelativeLayout headerLayout;
    private RelativeLayout replayButton;
    private RelativeLayout nextHeader;
    private GalleryArrayAdapter mAdapter;
    private EndGalleryCallback endGalleryCallback;
    /**
     * Read from the arguments in onCreate, defaulting to 0 when absent.
     */
    private int galleryPosition;
    private RelativeLayout galleryListLayout;

    /**
     * Builds the fragment with its inputs stored in the arguments Bundle, so onCreate can read
     * them back when the fragment is created or recreated.
     */
    public static GalleryModuleEndFragment newInstance(Context context, LinkedList<CoreGallery> items, String title, String bgUrl, int galleryPosition) {
        GalleryModuleEndFragment fragment = new GalleryModuleEndFragment();
        Bundle args = new Bundle();
        mContext = context;
        Gson gson = new Gson();
        // The whole list becomes one JSON String, so CoreGallery does not need to be Parcelable or
        // Serializable to travel in the Bundle.
        String gItems = gson.toJson(items);
        // The value is a String, which is Serializable, so onCreate can read it back with
        // getString.
        args.putSerializable(ARG_PARAM1, gItems);
        args.putString(ARG_PARAM2, title);
        args.putString(ARG_PARAM3, bgUrl);
        args.putInt(ARG_PARAM4, galleryPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the replay control is tapped, because its click handler calls this
     * callback without a null check.
     */
    public void setEndGalleryCallback(EndGalleryCallback callback) {
        this.endGalleryCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the JSON argument is absent, items is never assigned and stays null.
        if (getArguments().getString(ARG_PARAM1, null) != null) {
            // The anonymous TypeToken subclass keeps the generic element type, which erasure would
            // otherwise drop, so Gson builds CoreGallery objects rather than generic maps.
            Type type = new TypeToken<LinkedList<CoreGallery>>(){}.getType();
            LinkedList<CoreGallery> linkedList = new Gson().fromJson(getArguments().getString(ARG_PARAM1), type);
            // Copies into an ArrayList so the adapter can index rows directly; JSON that parses to
            // null leaves an empty list instead of null.
            items = new ArrayList<>();
            if (linkedList != null) {
                for (CoreGallery item : linkedList) {
                    items.add(item);
                }
            }
        }
        if (getArguments().getString(ARG_PARAM2, null) != null) {
            titleString = getArguments().getString(ARG_PARAM2, null);
        }
        if (getArguments().getString(ARG_PARAM3, null) != null) {
            bgUrl = getArguments().getString(ARG_PARAM3, null);
        }
        galleryPosition = getArguments().getInt(ARG_PARAM4, 0);

        // Is the device a tablet?
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the physical display size in pixels, which the following lines convert to
        // density-independent pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float scaleFactor = metrics.density;
        // Example: a 1200x1920 px display at density 2.0 gives 600x960 dp, so the smallest width
        // is 600 and the tablet branch is taken; 1080x1920 at 3.0 gives 360 and stays a phone.
        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;
        float smallestWidth = Math.min(widthDp, heightDp);
        Log.d(TAG, "smallest width " + smallestWidth);
        // Uses the smallest of the two dimensions, so rotating the device does not change the
        // result.
        if (smallestWidth >= 600) {
            isTablet = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.gallery_end_fragment, container, false);
        title = rootView.findViewById(R.id.gallery_endslate_title);
        replayButton = rootView.findViewById(R.id.gallery_replay_button);
        mListView = rootView.findViewById(R.id.gallery_list);
        nextHeader = rootView.findViewById(R.id.next_header);
        // The adapter keeps a reference to items itself, which may be null at this point.
        mAdapter = new GalleryArrayAdapter(getActivity(), R.layout.news_item, items);
        galleryEndFill = rootView.findViewById(R.id.gallery_end_filler);
        headerLayout = rootView.findViewById(R.id.header);
        mListView.setAdapter(mAdapter);
        // Plain string concatenation, so the label is built from whatever onCreate stored in
        // titleString.
        title.setText("Photo: " + titleString);

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates restarting the gallery to the host through the callback.
                endGalleryCallback.restartGallery();
            }
        });

        // An empty list and a null list get the same replay-only layout: size() on a null items
        // throws NullPointerException, and the catch repeats the empty-list branch.
        try {
            if (items.size() == 0) {
                mListView.setVisibility(View.GONE);
                nextHeader.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The header takes the whole parent once the list and its heading are hidden.
                headerLayout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) replayButton.getLayoutParams();
                // Adds a centering rule to the replay control's existing RelativeLayout params, so
                // its other rules are kept.
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                replayButton.setLayoutParams(layoutParams2);
            }
        } catch (NullPointerException ne) {
            mListView.setVisibility(View.GONE);
            nextHeader.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            headerLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) replayButton.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            replayButton.setLayoutParams(layoutParams2);
        }

        // Picasso makes no request for a null path and only shows the placeholder, so a missing
        // background URL leaves the placeholder in place; both callbacks do nothing.
        Picasso.get().load(bgUrl)
                .placeholder(R.drawable.image_placeholder)
                .fit().centerInside().into(galleryEndFill, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks the background view up again from the view handed to onViewCreated.
        galleryEndFill = view.findViewById(R.id.gallery_end_filler);
    }

    /**
     * Keeps its own list reference and overrides getItem and getCount, so the base ArrayAdapter's
     * internal list, left empty by super(context, resource), is never consulted.
     */
    private class GalleryArrayAdapter extends ArrayAdapter<Object> {

        private List<CoreGallery> coreItems;

        public GalleryArrayAdapter(Context context, int resource, List<CoreGallery> items) {
            super(context, resource);
            coreItems = items;
        }

        @Override
        public CoreGallery getItem(int i) {
            return coreItems.get(i);
        }

        @Override
        public int getCount() {
            // Phones get one row per gallery, and a null list gives 0 rows.
            if (!isTablet) {
                return coreItems != null ? coreItems.size() : 0;
            } else {
                // Tablets pack three galleries per row and round up: 7 galleries give 7/3 = 2.33,
                // so ceil makes 3 rows, and the last row holds a single gallery.
                double d = coreItems.size() / (double) 3;
                int count = (int) Math.ceil(d);
                Log.d(TAG, "tablet count " + count);
                return count;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CoreGallery coreItem;
            final CoreGallery secondCoreItem;
            final CoreGallery thirdCoreItem;

            if (!isTablet) {
                coreItem = getItem(position);
                secondCoreItem = null;
                thirdCoreItem = null;
            }
            else {
                // Row position maps to item indices position*3, +1 and +2; with 7 galleries, row 2
                // gets index 6, while 7 and 8 fail the size checks and the second and third slots
                // become null.
                int int1 = position * 3;
                coreItem = getItem(int1);
                int int2 = int1 + 1;
                if (int2 < coreItems.size()) {
                    secondCoreItem = getItem(int2);
                } else {
                    secondCoreItem = null;
                }
                int int3 = int1 + 2;
                if (int3 < coreItems.size()) {
                    thirdCoreItem = getItem(int3);
                } else {
                    thirdCoreItem = null;
                }
            }

            final ViewHolder holder;

            // Recycles row views through the tag; the second and third slot views are looked up
            // only on tablets, so on phones those holder fields stay null.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.end_gallery_item, parent, false);

                holder = new ViewHolder();
                holder.headlineText = convertView.findViewById(R.id.storyHeadlineTextView);
                holder.thumbnail = convertView.findViewById(R.id.story_thumbnail);
                holder.playImage = convertView.findViewById(R.id.play_image);
                holder.storyLayout = convertView.findViewById(R.id.storyListLayout);
                holder.scene = convertView.findViewById(R.id.scene);
                holder.coreItem = coreItem;
                holder.tagText = convertView.findViewById(R.id.tagName);
                if (isTablet) {
                    holder.headlineText2 = convertView.findViewById(R.id.storyHeadlineTextView2);
                    holder.thumbnail2 = convertView.findViewById(R.id.story_thumbnail2);
                    holder.playImage2 = convertView.findViewById(R.id.play_image2);
                    holder.storyLayout2 = convertView.findViewById(R.id.storyListLayout2);
                    holder.secondCoreItem = secondCoreItem;
                    holder.headlineText3 = convertView.findViewById(R.id.storyHeadlineTextView3);
                    holder.thumbnail3 = convertView.findViewById(R.id.story_thumbnail3);
                    holder.playImage3 = convertView.findViewById(R.id.play_image3);
                    holder.storyLayout3 = convertView.findViewById(R.id.storyListLayout3);
                    holder.thirdCoreItem = thirdCoreItem;
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rebinds the row's gallery on every call, because a reused holder still carries the
            // gallery of the row that inflated it.
            holder.coreItem = coreItem;
            holder.scene.setVisibility(View.VISIBLE);
            holder.headlineText.setText(Html.fromHtml(coreItem.getTitle()));
            holder.storyLayout.setVisibility(View.VISIBLE);

            String imageUrl = null;
            if (coreItem.getImages() != null && coreItem.getImages().size() > 0) {
                if (coreItem.getImages().get(0).getUrl().length() > 0) {
                    if (coreItem.getImages().get(0).getUrl().contains("/img")) {
                        imageUrl = "http://media.example/shared/lt/lt_cache/thumbnail/400" + coreItem.getImages().get(0).getUrl()
                                .substring(coreItem.getImages().get(0).getUrl().
                                        indexOf("/img"));
                    } else {
                        imageUrl = coreItem.getImages().get(0).getUrl();
                    }
                }
            }

            final ViewHolder finalHolder = holder;
            // A null URL makes Picasso skip the request and show the placeholder; a failed load
            // hides the thumbnail instead of leaving a broken image.
            Picasso.get().load(imageUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .fit().centerInside().into(holder.thumbnail, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    finalHolder.thumbnail.setVisibility(View.INVISIBLE);
                }
            });

            // On phones this listener sends the tapped gallery with the full list and index 0;
            // author and category come from the holder's current gallery when it is set.
            holder.scene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalleryExperienceSelection ss = new GalleryExperienceSelection();
                    ss.setGalleryList(items);
                    ss.setCoreGallery(items.get(position));
                    ss.setIndex(0);
                    ss.setTitle(items.get(position).getTitle());
                    ss.setAdTag("");
                    ss.setPublishDate(items.get(position).getPub_date());
                    ss.setAddToBackstack(false);
                    if (finalHolder.coreItem != null) {
                        ss.setAuthor(finalHolder.coreItem.getAuthor());
                        ss.setCategory(finalHolder.coreItem.getPrimary_category());
                    }
                    EventBus.getDefault().post(ss);
                }
            });


            // Fills the second slot when the row has one, making its views visible again in case a
            // recycled row had hidden them.
            if (secondCoreItem != null) {
                holder.headlineText2.setText(Html.fromHtml(secondCoreItem.getTitle()));
                holder.storyLayout2.setVisibility(View.VISIBLE);
                holder.headlineText2.setVisibility(View.VISIBLE);
                holder.thumbnail2.setVisibility(View.VISIBLE);
                // Reset so the first slot's URL is not carried over when the second gallery has no
                // usable image.
                imageUrl = null;

                if (secondCoreItem.getImages() != null && secondCoreItem.getImages().size() > 0) {
                    if (secondCoreItem.getImages().get(0).getUrl().length() > 0) {
                        if (secondCoreItem.getImages().get(0).getUrl().contains("/img")) {
                            imageUrl = "http://media.example/shared/lt/lt_cache/thumbnail/400" + secondCoreItem.getImages().get(0).getUrl()
                                    .substring(secondCoreItem.getImages().get(0).getUrl().
                                            indexOf("/img"));
                        } else {
                            imageUrl = secondCoreItem.getImages().get(0).getUrl();
                        }
                    }
                }

                // Unlike the first slot, no placeholder is set here, and a failed load hides this
                // thumbnail.
                Picasso.get().load(imageUrl).fit().centerInside().into(holder.thumbnail2, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        finalHolder.thumbnail2.setVisibility(View.INVISIBLE);
                    }
                });

            } else {
                // Null checks are needed because phone rows never looked up the second slot's
                // views; on tablets this hides an unused slot in the last row.
                if (holder.storyLayout2 != null)
                    holder.storyLayout2.setVisibility(View.INVISIBLE);
                if (holder.thumbnail2 != null)
                    holder.thumbnail2.setVisibility(View.INVISIBLE);
                if (holder.headlineText2 != null)
                    holder.headlineText2.setVisibility(View.INVISIBLE);
            }

            // Same handling as the second slot, for index position*3 + 2.
            if (thirdCoreItem != null) {
                holder.headlineText3.setText(Html.fromHtml(thirdCoreItem.getTitle()));
                holder.storyLayout3.setVisibility(View.VISIBLE);
                holder.headlineText3.setVisibility(View.VISIBLE);
                holder.thumbnail3.setVisibility(View.VISIBLE);
                // Cleared so the second slot's URL is not reused for the third gallery.
                imageUrl = null;

                if (thirdCoreItem.getImages() != null && thirdCoreItem.getImages().size() > 0) {
                    if (thirdCoreItem.getImages().get(0).getUrl().length() > 0) {
                        if (thirdCoreItem.getImages().get(0).getUrl().contains("/img")) {
                            imageUrl = "http://media.example/shared/lt/lt_cache/thumbnail/400" + thirdCoreItem.getImages().get(0).getUrl()
                                    .substring(thirdCoreItem.getImages().get(0).getUrl().
                                            indexOf("/img"));
                        } else {
                            imageUrl = thirdCoreItem.getImages().get(0).getUrl();
                        }
                    }
                }
                Picasso.get().load(imageUrl).fit().centerInside().into(holder.thumbnail3, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        finalHolder.thumbnail3.setVisibility(View.INVISIBLE);
                    }
                });

            } else {
                // Hides the third slot on a short last row, and is skipped for phone holders whose
                // views are null.
                if (holder.storyLayout3 != null)
                    holder.storyLayout3.setVisibility(View.INVISIBLE);
                if (holder.thumbnail3 != null)
                    holder.thumbnail3.setVisibility(View.INVISIBLE);
                if (holder.headlineText3 != null)
                    holder.headlineText3.setVisibility(View.INVISIBLE);
            }

            // setOnClickListener keeps only the newest listener, so this one is what handles scene
            // taps: on phones it posts the selection for items.get(position), and on tablets a
            // scene tap posts nothing, leaving taps to the three slot layouts below.
            holder.scene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isTablet) {
                        GalleryExperienceSelection ss = new GalleryExperienceSelection();
                        ss.setGalleryList(items);
                        ss.setCoreGallery(items.get(position));
                        ss.setIndex(0);
                        ss.setTitle(items.get(position).getTitle());
                        ss.setAdTag("");
                        ss.setPublishDate(items.get(position).getPub_date());
                        ss.setAddToBackstack(false);
                        if (finalHolder.coreItem != null) {
                            ss.setAuthor(finalHolder.coreItem.getAuthor());
                            ss.setCategory(finalHolder.coreItem.getPrimary_category());
                        }
                        EventBus.getDefault().post(ss);
                    }
                }
            });

            // On tablets each slot gets its own listener, so a tap opens the gallery under that
            // slot and not the whole row.
            if (isTablet) {

                holder.storyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GalleryExperienceSelection ss = new GalleryExperienceSelection();
                        ss.setGalleryList(items);
                        // The first slot of row position is item position*3; for row 2 that is
                        // index 6.
                        ss.setCoreGallery(items.get(position * 3));
                        ss.setIndex(0);
                        ss.setTitle(items.get(position * 3).getTitle());
                        ss.setAdTag("");
                        ss.setPublishDate(items.get(position * 3).getPub_date());
                        ss.setAddToBackstack(false);
                        if (finalHolder.coreItem != null) {
                            ss.setAuthor(finalHolder.coreItem.getAuthor());
                            ss.setCategory(finalHolder.coreItem.getPrimary_category());
                        }
                        EventBus.getDefault().post(ss);
                    }
                });
                holder.storyLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GalleryExperienceSelection ss = new GalleryExperienceSelection();
                        ss.setGalleryList(items);
                        // The second slot maps to position*3 + 1; for row 1 that is index 4.
                        ss.setCoreGallery(items.get(position * 3 + 1));
                        ss.setIndex(0);
                        ss.setTitle(items.get(position * 3 + 1).getTitle());
                        ss.setAdTag("");
                        ss.setPublishDate(items.get(position * 3 + 1).getPub_date());
                        ss.setAddToBackstack(false);
                        if (finalHolder.coreItem != null) {
                            ss.setAuthor(finalHolder.coreItem.getAuthor());
                            ss.setCategory(finalHolder.coreItem.getPrimary_category());
                        }
                        EventBus.getDefault().post(ss);
                    }
                });
                holder.storyLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GalleryExperienceSelection ss = new GalleryExperienceSelection();
                        ss.setGalleryList(items);
                        // The third slot maps to position*3 + 2; for row 0 that is index 2.
                        ss.setCoreGallery(items.get(position * 3 + 2));
                        ss.setIndex(0);
                        ss.setTitle(items.get(position * 3 + 2).getTitle());
                        ss.setAdTag("");
                        ss.setPublishDate(items.get(position * 3 + 2).getPub_date());
                        ss.setAddToBackstack(false);
                        if (finalHolder.coreItem != null) {
                            ss.setAuthor(finalHolder.coreItem.getAuthor());
                            ss.setCategory(finalHolder.coreItem.getPrimary_category());
                        }
                        EventBus.getDefault().post(ss);
                    }
                });

            }
            return convertView;
        }
    }

    /**
     * Holds one row's views and the galleries bound to them, so recycled rows skip findViewById;
     * the fields ending in 2 and 3 are filled only for tablet rows.
     */
    static final class ViewHolder {
        CoreGallery coreItem;
        CoreGallery secondCoreItem;
        CoreGallery thirdCoreItem;
        ImageView thumbnail;
        ImageView thumbnail2;
        ImageView thumbnail3;
        TextView headlineText;
        TextView headlineText2;
        TextView headlineText3;
        TextView tagText;
        LinearLayout storyLayout;
        LinearLayout storyLayout2;
        LinearLayout storyLayout3;
        ImageView playImage;
        ImageView playImage2;
        ImageView playImage3;
        RelativeLayout scene;
    }


}
