/*
 * Shows a portrait-only, full-screen image gallery: a pager whose pages are the images with empty
 * ad placeholders mixed in, a horizontal thumbnail strip of the images alone, arrow buttons,
 * caption and credit text, and analytics on open and on each page. setGalleryImages stores the
 * images as JSON in the arguments, onCreate decodes them and reads the ad spacing from
 * configuration, and onCreateView builds the pager list and wires the listeners. onPageSelected
 * maps each pager position back to a thumbnail position to keep strip, counter and captions in
 * step. Other parts of the app reach it over EventBus while it is attached.
 */
package com.alvefen.news.ui.gallery;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.cms.entity.core.WebSelection;
import com.alvefen.news.events.GalleryEndEvent;
import com.alvefen.news.events.GalleryLockEvent;
import com.alvefen.news.events.GalleryZoomFragmentSVEvent;
import com.alvefen.news.events.PageIndexEvent;
import com.alvefen.news.events.ResetViewEvent;
import com.alvefen.news.events.UpdateNavigationIconStateEvent;
import com.alvefen.news.ui.pager.CustomViewPager;
import com.alvefen.news.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass. to show a full screen gallery.
 */
public class GalleryFragment extends Fragment implements ScreenViewAnalytics {

    private static final String TAG = GalleryFragment.class.getSimpleName();
    // the fragment initialization parameters
    private static final String ARG_PARAM2 = "param2";
    /**
     * Argument keys: PARAM2 start index, PARAM3 image count, PARAM4 ad tag, PARAM5 image list as
     * JSON, PARAM6 gallery title, PARAM7 publishing date.
     */
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    private static final String ARG_PARAM7 = "param7";
    /**
     * Scroll speed for the thumbnail strip in milliseconds per inch; calculateSpeedPerPixel
     * divides it by the screen density to get milliseconds per pixel.
     */
    private static final float MILLISECONDS_PER_INCH = 30f;


    /**
     * Index of the first shown image in the ads-free list, read from the arguments in onCreate.
     */
    private int index;
    private int count;
    private String adTag ;

    public String publishingDate;
    /**
     * Static, so it holds the context passed to the most recent newInstance call and is shared by
     * every instance; the layout manager, adapters and smooth scroller are all built with it.
     */
    static private Context mContext;
    private String galleryTitle;
    private String contentId;
    private String author;
    private String category ;

    /**
     * Images without ad pages; backs the thumbnail strip, the counter and the selection flags,
     * decoded in onCreate from the JSON that setGalleryImages stored.
     */
    private ArrayList<CoreImage> coreGalleryImagesNoAds;
    /**
     * Pager list: the images plus an empty placeholder after every AD_POSITION images, built in
     * onCreateView; the arrows and onPageSelected index into it with pager positions.
     */
    private ArrayList<CoreImage> yesAdsCoreGalleryImages;
    private TextView descriptionTextView;
    private TextView photoCreditTextView;
    private TextView imageCountTextView;
    private GalleryPagerAdapter adapter;
    CustomViewPager pager;
    private RecyclerView bottomRecycler;
    private TextView captionSelectView;
    private TextView publishDateView;
    private TextView galleryTitleView;
    private ImageView rightArrow;
    private ImageView leftArrow;
    private RelativeLayout imageCountLayout;
    private MaxHeightScrollView scrollView;
    LinearLayoutManager mLayoutManager;
    private CoreItem coreItem;
    /**
     * Number of images between ad placeholders; 5 unless onCreate finds an integer slot in
     * configuration.
     */
    private int AD_POSITION = 5;


    public GalleryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param index  index of the initially shown image
     * @param count  number of images
     * @param adTag  ad tag for the gallery
     * @return A new instance of fragment GalleryFragment.
     */
    public static GalleryFragment newInstance(int index, int count, String adTag, Context context,
                                              String galleryTitle, String publishingDate,
                                              String contentId, String author, String category) {
        // Title, date, index, count and ad tag go into the arguments bundle, while contentId,
        // author and category are set directly on the instance and are not in the bundle.
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        mContext=context;
        args.putString(ARG_PARAM6, galleryTitle);
        args.putString(ARG_PARAM7, publishingDate);
        fragment.contentId = contentId;
        fragment.author = author;
        fragment.category = category;

        args.putInt(ARG_PARAM2, index);
        args.putInt(ARG_PARAM3, count);
        args.putString(ARG_PARAM4, adTag);
        // The images are not part of this bundle; setGalleryImages must add them to these same
        // arguments before onCreate reads them.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the hosting activity to portrait while this fragment is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (getArguments() != null) {
            index = getArguments().getInt(ARG_PARAM2);
            count = getArguments().getInt(ARG_PARAM3);
            adTag = getArguments().getString(ARG_PARAM4);
            // Gson rebuilds the list from the JSON string, using a TypeToken so the elements come
            // back typed as CoreImage.
            coreGalleryImagesNoAds = new Gson().fromJson(getArguments().getString(ARG_PARAM5), new TypeToken<ArrayList<CoreImage>>() {}.getType());
            galleryTitle = getArguments().getString(ARG_PARAM6);
            publishingDate = getArguments().getString(ARG_PARAM7);
        }
        // A configured slot that parses as an integer replaces the default spacing; a null or
        // non-numeric value keeps 5.
        String interstitialSlot = ConfigurationManager.getInstance().getConfigurationModel().getGalleryInterstitialSlot();

        if (interstitialSlot!= null && Utils.isInteger(interstitialSlot)){

            int slot= Integer.valueOf(interstitialSlot);

            if (slot<=0){
                // large enough that no ad slot is reached, while AD_POSITION + 1 does not overflow
                AD_POSITION=1073741823;
            }else{
                // A positive slot, for example 3, puts a placeholder after every third image.
                AD_POSITION= Integer.valueOf(interstitialSlot);
            }
        }

    }

    /**
     * Serializes the images to JSON inside the existing arguments, so it must run after
     * newInstance has set them and before onCreate decodes them.
     */
    public void setGalleryImages(ArrayList<CoreImage> coreGalleryImages) {
        getArguments().putString(ARG_PARAM5, new Gson().toJson(coreGalleryImages));

    }

    public String getGalleryTitle() {
        return galleryTitle;
    }

    /**
     * Jumps without animation to the posted position, which is a pager position counting ad pages;
     * pager is only assigned once onCreateView has run.
     */
    @Subscribe
    public void onEvent(ResetViewEvent resetViewEvent) {
        pager.setCurrentItem(resetViewEvent.getPos(),false);
    }

    /**
     * Builds the strip over the ads-free list, the arrow and caption listeners and the page-change
     * listener, then the ads-included list and pager adapter, then the initial caption, counter,
     * date and open-gallery analytics. The listeners read yesAdsCoreGalleryImages,
     * descriptionTextView and the other fields only when they fire, by which time this method has
     * assigned them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View cview = inflater.inflate(R.layout.fragment_gallery, container, false);

        pager = cview.findViewById(R.id.gallery_pager);
        scrollView = cview.findViewById(R.id.scroll_view);
        bottomRecycler = cview.findViewById(R.id.bottom_recycler);
        captionSelectView = cview.findViewById(R.id.caption_title);
        publishDateView = cview.findViewById(R.id.published_date_view);
        galleryTitleView = cview.findViewById(R.id.gallery_title);
        leftArrow = cview.findViewById(R.id.left_arrow);
        rightArrow = cview.findViewById(R.id.right_arrow);
        imageCountLayout = cview.findViewById(R.id.image_count_layout);
        // Horizontal strip; this same manager later drives the smooth scroll to the selected
        // thumbnail.
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Only an empty first caption hides the caption toggle; a null caption leaves it visible.
        // The list needs at least one image or get(0) throws.
        String coreImageTitle = coreGalleryImagesNoAds.get(0).getCaption();
        if (coreImageTitle!= null && coreImageTitle.equals("")){
            captionSelectView.setVisibility(View.GONE);
        }else{
            captionSelectView.setVisibility(View.VISIBLE);
        }
        bottomRecycler.setLayoutManager(mLayoutManager);
        // The first thumbnail starts selected; onPageSelected moves the flag afterwards.
        coreGalleryImagesNoAds.get(0).setIs_selected(true);
        final GalleryImageAdapter thumbsGalleryImageAdapter = new GalleryImageAdapter(coreGalleryImagesNoAds, mContext, AD_POSITION);

        bottomRecycler.setAdapter(thumbsGalleryImageAdapter);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Goes back one page with animation, stopping at the first page.
                if (pager.getCurrentItem()>0) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1, true);

                }
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Advances while a next page exists. With 12 pages: from 10 it moves to 11, and
                // from 11, the last, it posts PageIndexEvent(1) instead.
                if (pager.getCurrentItem() <= yesAdsCoreGalleryImages.size() - 2) {

                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                } else if (pager.getCurrentItem() == yesAdsCoreGalleryImages.size() - 1) {
                    EventBus.getDefault().post(new PageIndexEvent(1));
                }
            }
        });
                 galleryTitleView.setText(galleryTitle);
                captionSelectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if( scrollView.getVisibility() == View.VISIBLE ) {
                            // The toggle text tracks the caption panel: hiding the panel offers
                            // Show, showing it offers Hide.
                            captionSelectView.setText("Show Caption (+)");
                            scrollView.setVisibility(View.GONE);
                        } else {
                            captionSelectView.setText("Hide Caption (\u2014)");
                            scrollView.setVisibility(View.VISIBLE);
                        }
                    }
            });
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {


                        // Runs on every scroll frame with the leftmost visible page, so the
                        // adapter is asked to load an ad many times for the same position.
                        adapter.loadAd(i);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        final String captions;
                        // Caption of the pager item, which is empty for placeholders.
                        captions = yesAdsCoreGalleryImages.get(position).getCaption();
                        if (position == 0) {
                            leftArrow.setVisibility(View.INVISIBLE);
                        } else {
                            leftArrow.setVisibility(View.VISIBLE);
                        }
                        // The last pager page posts GalleryEndEvent; any other page posts
                        // GalleryLockEvent and shows the right arrow.
                        if (position == yesAdsCoreGalleryImages.size() - 1) {
                            EventBus.getDefault().post(new GalleryEndEvent());
                        } else {
                            EventBus.getDefault().post(new GalleryLockEvent());
                            rightArrow.setVisibility(View.VISIBLE);
                        }

                        // Scroller for the strip: at 480 dpi the speed is 30 / 480 = 0.0625 ms per
                        // pixel, and the target thumbnail is snapped to the left edge.
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {

                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                        }
                        @Override
                        protected int getHorizontalSnapPreference() {
                            return SNAP_TO_START;
                        }
                    };

                    // define the position that we want to smoothnly scroll to
                    int scroll_position = position-(int)((double)position/(AD_POSITION+1));
                    // scroll_position removes the ad pages before position. With AD_POSITION 5:
                    // pager 4 gives 4, the ad at 5 gives 5 - 0 = 5, image page 6 gives 6 - 1 = 5,
                    // and 12 gives 12 - 2 = 10, so an ad page maps to the thumbnail of the image
                    // after it.
                    smoothScroller.setTargetPosition(scroll_position);

                    // start the scroll
                    mLayoutManager.startSmoothScroll(smoothScroller);
                    // Marks the mapped thumbnail selected and clears every other flag, so exactly
                    // one is selected before the whole strip is redrawn.
                    CoreImage coreImage = coreGalleryImagesNoAds.get(scroll_position);
                    coreImage.setIs_selected(true);
                    coreGalleryImagesNoAds.set(scroll_position, coreImage);
                    for (int i = 0; i< coreGalleryImagesNoAds.size(); i++){
                        if (scroll_position!=i)
                            coreGalleryImagesNoAds.get(i).setIs_selected(false);
                    }

                    thumbsGalleryImageAdapter.notifyDataSetChanged();

                    /*
                    It is 2 conditions that the caption does not show in image
                    1. if the Ad  is playing
                    2. if no caption append with Ad
                     */
                    final boolean isAdPage = ((position-AD_POSITION)%(AD_POSITION+1)==0);

                    // Ad pages sit at AD_POSITION, 2*AD_POSITION+1 and so on: with AD_POSITION 5
                    // that is 5, 11, 17. For positions below AD_POSITION the Java remainder is
                    // negative and non-zero, so they are never ad pages.
                    if (isAdPage) {
                       /*
                        1. if the Ad  is playing
                         */
                        captionSelectView.setVisibility(View.GONE);
                        descriptionTextView.setVisibility(View.GONE);
                        photoCreditTextView.setVisibility(View.GONE);
                        publishDateView.setVisibility(View.GONE);
                        galleryTitleView.setVisibility(View.GONE);
                        imageCountLayout.setVisibility(View.GONE);
                    } else if ((position-AD_POSITION)%(AD_POSITION+1)!=0){
                        captionSelectView.setVisibility(View.VISIBLE);
                        photoCreditTextView.setVisibility(View.VISIBLE);
                        descriptionTextView.setVisibility(View.VISIBLE);
                        publishDateView.setVisibility(View.VISIBLE);
                        galleryTitleView.setVisibility(View.VISIBLE);
                        imageCountLayout.setVisibility(View.VISIBLE);
                        /*
                        2. if no caption append with Ad
                         */
                        if (captions== null || captions.equals("")){
                            captionSelectView.setVisibility(View.GONE);
                        }

                    }


                    // Builds the description from the caption HTML; when the caption is null the
                    // description keeps the previous page's text.
                    if (yesAdsCoreGalleryImages.get(position).getCaption() != null) {
                        SpannableStringBuilder spannable = new SpannableStringBuilder(
                                Html.fromHtml(yesAdsCoreGalleryImages.get(position).getCaption()));
                        URLSpan urls[] = spannable.getSpans(0, spannable.length(), URLSpan.class);
                        for (int i = 0; i < urls.length; i++) {
                            URLSpan span = urls[i];
                            // Each URLSpan is swapped for a LinkSpan over the same range, so link
                            // taps go through LinkSpan.onClick instead of the default URLSpan
                            // handling.
                            LinkSpan mySpan = new LinkSpan(span.getURL());
                            spannable.setSpan(mySpan, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.removeSpan(span);
                        }
                        // Cuts leading and trailing newlines, such as those produced around
                        // paragraph tags.
                        spannable = trimSpannable(spannable);
                        descriptionTextView.setText(spannable, TextView.BufferType.SPANNABLE);
                    }
                    String photographer = yesAdsCoreGalleryImages.get(position).getPhotographer();
                    String photo_credit = yesAdsCoreGalleryImages.get(position).getCredit();

                    // Photographer and credit are joined by a slash, skipping the credit when it
                    // equals the photographer. A and B give (A/B); A and A give (A); only B gives
                    // /B, and the leading slash is stripped to (B); neither hides the view.
                    String cadena = "";
                    if(photographer != null && !photographer.isEmpty()) {
                        cadena = photographer;
                    }

                    if(photo_credit != null && !photo_credit.isEmpty() && !photo_credit.equals(photographer)) {
                        cadena += "/" + photo_credit;
                    }
                    if (cadena.startsWith("/")) {
                        cadena = cadena.substring(1);
                    }
                    if( cadena != null && !cadena.isEmpty() ) {
                        photoCreditTextView.setVisibility(View.VISIBLE);
                        photoCreditTextView.setText("(" + cadena + ")");
                    } else {
                        photoCreditTextView.setVisibility(View.GONE);
                    }

                    // The counter uses the thumbnail position, so an ad page shows the number of
                    // the image after it; with 10 images and scroll_position 5 it reads 6 of 10.
                    imageCountTextView.setText(Integer.toString(scroll_position + 1) + " of " + String.valueOf(coreGalleryImagesNoAds.size()));
                    // Sends a screen view and a gallery-photo event on each selection.
                    setAnalytic();


            }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

                // Built after the listeners are attached; they read this list only when they fire.
                yesAdsCoreGalleryImages = new ArrayList<>();

                // insert an empty ad placeholder after every AD_POSITION images, but not after the last one
                int number = 1;
                for (int i = 0; i < coreGalleryImagesNoAds.size(); i++) {

                    yesAdsCoreGalleryImages.add(coreGalleryImagesNoAds.get(i));

                    // number counts images since the last placeholder. With AD_POSITION 5 and 11
                    // images the list becomes 5 images, placeholder, 5 images, placeholder, 1
                    // image: 13 pages. With exactly 10 images no placeholder follows the tenth, so
                    // the list ends on an image.
                    if (number == AD_POSITION && i < coreGalleryImagesNoAds.size()-1){
                        // Placeholder with no URL and an empty caption.
                        CoreImage coreImage = new CoreImage();
                        coreImage.setUrl(null);
                        coreImage.setCaption("");
                        yesAdsCoreGalleryImages.add(coreImage);
                        number=1;
                    } else {
                        number++;
                    }


                }

        // The item's canonical URL when setCoreItem ran with an item, otherwise empty; passed to
        // the pager adapter as commSiteName.
        String commSiteName = coreItem != null ? coreItem.getCanonical_url() : "";
        adapter = new GalleryPagerAdapter(mContext, yesAdsCoreGalleryImages, AD_POSITION, adTag, galleryTitle, publishingDate, contentId, author, category, commSiteName);
        pager.setAdapter(adapter);

                descriptionTextView = cview.findViewById(R.id.descriptionTextView);
                photoCreditTextView = cview.findViewById(R.id.photo_credit);
                imageCountTextView = cview.findViewById(R.id.imageIndexTextView);
        // Initial description from the image at index in the ads-free list, converted the same way
        // as in onPageSelected.
        if (coreGalleryImagesNoAds.get(index).getCaption() != null) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(
                Html.fromHtml(coreGalleryImagesNoAds.get(index).getCaption()));
            URLSpan urls[] = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for (int i = 0; i < urls.length; i++) {
                URLSpan span = urls[i];
                LinkSpan mySpan = new LinkSpan(span.getURL());
                spannable.setSpan(mySpan, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.removeSpan(span);
            }
            spannable = trimSpannable(spannable);
            descriptionTextView.setText(spannable, TextView.BufferType.SPANNABLE);

        }

                // Initial counter, 1-based: index 0 of 8 images reads 1 of 8.
                imageCountTextView.setText(Integer.toString(index + 1) + " of " + String.valueOf(coreGalleryImagesNoAds.size()));
        // Makes the LinkSpans in the description respond to taps.
        descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());

                // Rewrites the first match of weekday, day month year as Published on month day,
                // year; a date in any other form is shown unchanged and without the prefix.
                Pattern mPattern = Pattern.compile("\\w+, (\\d+) (\\w+) (\\d+)");
                Matcher mMatcher = mPattern.matcher(publishingDate);

                if (mMatcher.find())
                {
                        String day=mMatcher.group(1);
                        String month = mMatcher.group(2);
                        String year = mMatcher.group(3);
                        publishDateView.setText("Published on " + month + " " + day + ", " + year);
                }else{
                        publishDateView.setText(publishingDate);
                }

                // Posted once the gallery view is built so that listeners can refresh navigation
                // icons.
                EventBus.getDefault().post(new UpdateNavigationIconStateEvent());

        // Starts from initValuesMap, then puts arc under the originating content id, replacing the
        // datasource value initValuesMap stored there. getCdValues reads coreItem without a null
        // check, so setCoreItem must have supplied an item before these values are built.
        NewsEvent openGalleryEvent = new NewsEvent() {
                @Override
                public HashMap<String,String> getCdValues() {

                        HashMap<String,String> values = initValuesMap();
                        values.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                        values.put("&el", "app: " + (coreItem.getTitle() != null ? coreItem.getTitle().toLowerCase() : coreItem.getTitle()));
                        values.put("&ec", "photos: gallery");

                        Resources res = getResources();
                        // Page URL is the gai_cmgdev string followed by the map's &cd value.
                        values.put(GaiDimensionKey.CD8_PAGE_URL.getMapKey(), res.getString(R.string.gai_cmgdev) + values.get("&cd"));

                        values.put("&ea", "photo gallery opened");
                        values.put("&cm16", "1");
                        return values;
                }
                };
                AnalyticsManager.getInstance(imageCountTextView.getContext())
                .sendAnalyticEvent(openGalleryEvent, true);

                // Screen view, with this fragment supplying pageName, getCdValues and
                // getPrimaryCategory.
                AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(this);
                return cview;
                }

    public void resetPager(){
        pager.setCurrentItem(0);

    }
    /**
     * Thumbnail taps arrive here; their position is handed to the pager as is.
     */
    @Subscribe
    public void onEvent(GalleryImageClickEvent galleryImageClickEvent) {

        pager.setCurrentItem(galleryImageClickEvent.getPosition());

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here and unregistering in onDetach limits the three @Subscribe handlers to
        // the attached period; those that touch pager also need onCreateView to have run.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Counts leading then trailing newlines on a String copy and deletes them from the builder, so
     * spans on the kept text stay in place. Two newlines, abc, one newline give lead 2, end 1 and
     * leave abc. A text of only two newlines gives lead 2, end 0 and an empty builder.
     */
    private SpannableStringBuilder trimSpannable(SpannableStringBuilder spannableStringBuilder) {
        String text = spannableStringBuilder.toString();
        int lead = 0;
        while (text.length() > 0 && text.startsWith("\n")) {
            text = text.substring(1);
            ++lead;
        }

        int end = 0;
        while (text.length() > 0 && text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
            ++end;
        }
        // The second delete's range is computed after the first delete has shortened the builder,
        // so length - end lands on the trailing newlines.
        return spannableStringBuilder.delete(0, lead)
                .delete(spannableStringBuilder.length() - end, spannableStringBuilder.length());
    }


    /**
     * Keeps the item for analytics and the site URL, and takes category from its primary category,
     * falling back to uncategorized for a null item or a null or empty category; this replaces any
     * category given to newInstance. Call before onCreateView so commSiteName sees the item.
     */
    public void setCoreItem(CoreItem coreItem) {
        this.coreItem = coreItem;
        if( coreItem!=null && coreItem.getPrimary_category()!=null && !coreItem.getPrimary_category().isEmpty() ) {
            category = coreItem.getPrimary_category();
        } else {
            category = "uncategorized";
        }
    }

    /**
     * Link span whose tap posts a WebSelection carrying the URL, the description's current text
     * and the ad tag, instead of opening the URL itself.
     */
    protected class LinkSpan extends URLSpan {
        private LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            String url = getURL();
            if (url != null) {
                EventBus.getDefault().post(WebSelection.newInstance(url, descriptionTextView.getText().toString(), adTag));
            }
        }
    }


    /**
     * Per-page analytics: a screen view, then an event with the lowercased gallery title under
     * &cm9 and &cm17 set to 1. Its values read galleryTitle and coreItem without null checks, so
     * both must be set; the label is added only when the item has a title.
     */
    private void setAnalytic(){

        AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(this);

        NewsEvent openGalleryEvent = new NewsEvent() {
                @Override
                public HashMap<String,String> getCdValues() {

                        HashMap<String,String> values = new HashMap<>();

                        values.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                        values.put("&cm9", galleryTitle.toLowerCase());
                        values.put("&cm17", "1");

                        values.put("&ec", "photos: gallery");
                        values.put("&ea", "secondary gallery photo viewed");

                        String title = coreItem.getTitle();
                        if (title != null) {
                                values.put("&el", "app: " + title.toLowerCase());
                    }
                        return values;
                    }
                };
                AnalyticsManager.getInstance(galleryTitleView.getContext()).sendAnalyticEvent(openGalleryEvent, true);
        }

    @Subscribe
    public void onEvent(GalleryZoomFragmentSVEvent fraggmentSVEvent) {
        // Sends a screen view with the extra true flag whenever a GalleryZoomFragmentSVEvent is
        // posted.
        AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(this, true);
    }

    /**
     * Shared dimension map: lowercased gallery title and content type gallery, plus, when coreItem
     * is set, its id, publish date, vendor, CMS source and first topic's keywords. Without
     * coreItem only the site id is added, as vendor.
     */
    private HashMap<String, String> initValuesMap() {

        HashMap<String,String> values = new HashMap<>();

        values.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), galleryTitle.toLowerCase());

        if (coreItem != null) {
            values.put(GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(), coreItem.getContentId());


            values.put(GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(coreItem.getPub_date()));

            if (coreItem.getContentVendor() != null) {
                // Vendor falls back to the site id string when the item has none, and is left out
                // while the fragment is not attached.
                values.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), coreItem.getContentVendor().toLowerCase());
            } else if (getActivity() != null) {
                values.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), getActivity().getResources().getString(R.string.gai_siteId));
            }


            values.put(GaiDimensionKey.CD24_CONTENT_CMS.getMapKey(), coreItem.getDatasource_source());

            values.put(GaiDimensionKey.CD25_CONTENT_ORIGINATING_CMS.getMapKey(), coreItem.getContentId());

            // CD26 takes the datasource source here; the open-gallery event later overwrites it
            // with arc.
            values.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), coreItem.getDatasource_source() );


            if (coreItem.getTopics() != null && !coreItem.getTopics().isEmpty()) {
                values.put(GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(), AnalyticsHelper.getKeywords(coreItem.getTopics().get(0)));
            }


        }
        else{
            values.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), getActivity().getResources().getString(R.string.gai_siteId));
        }

        values.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "gallery");


        return values;
    }

    @Override
    public String pageName() {

        return galleryTitle;
    }

    /**
     * Screen views use the same shared map as the gallery events.
     */
    @Override
    public HashMap<String, String> getCdValues() {
        return initValuesMap();
    }

    @Override
    public String getPrimaryCategory() {
        return category;
    }

}
