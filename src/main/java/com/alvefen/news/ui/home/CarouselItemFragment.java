/*
 * Shows one carousel page for a single CoreItem. newInstance stores the item as JSON in the
 * fragment arguments and onCreate parses it back, so the item survives fragment recreation. A tap
 * posts a VideoListSelection with the item's ad tag, canonical URL and liveItemPosition, then a
 * CloseCarouselEvent, and then sends an analytics event. The fragment is registered on the
 * EventBus from onCreate to onDestroy to follow dark-mode changes and the current zip code, which
 * it adds to the analytics dimensions.
 */
package com.alvefen.news.ui.home;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.cms.entity.core.CoreType;
import com.alvefen.news.events.CloseCarouselEvent;
import com.alvefen.news.events.CurrentZipCodeEvent;
import com.alvefen.news.events.DarkModeChange;
import com.alvefen.news.events.VideoListSelection;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CarouselItemFragment extends Fragment {

    private static final String ARG_PARAM1 = "item";
    /**
     * Parsed from the arguments in onCreate; onCreateView dereferences it, so the fragment must be
     * created through newInstance.
     */
    private CoreItem mData;
    private TextView textView;
    private ImageView thumb;

    private RelativeLayout rootLayout;
    /**
     * Index of the item within the pager's data array, set by CarouselPagerAdapter after
     * newInstance and sent as the selected video index.
     */
    private int liveItemPosition;

    /**
     * Last zip code received through CurrentZipCodeEvent; null until one arrives.
     */
    private String currentZipCode;

    public static CarouselItemFragment newInstance(Object coreItem){
        CarouselItemFragment carouselItemFragment = new CarouselItemFragment();
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        // The JSON string is stored under "item"; onCreate reads it back with getString, which
        // works because the stored value is a String.
        String json = gson.toJson((CoreItem) coreItem);
        bundle.putSerializable(ARG_PARAM1, json);
        carouselItemFragment.setArguments(bundle);
        return carouselItemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String pojo = getArguments().getString(ARG_PARAM1);
            mData = pojo != null ? new Gson().fromJson(getArguments().getString(ARG_PARAM1), CoreItem.class) : null;
        }
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle viewGroup){
        View root = inflater.inflate(R.layout.carousel_item, container, false);
        CoreItem data = mData;
        Spanned title = Html.fromHtml(data.getTitle());
        rootLayout = root.findViewById(R.id.root_view);
        textView = root.findViewById(R.id.carousel_text);
        textView.setText(title.toString());
        thumb = root.findViewById(R.id.carousel_thumbnail);

        ImageView playImage = root.findViewById(R.id.play_image);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is posted before the close event, and the analytics call runs
                // after both.
                VideoListSelection vls = VideoListSelection.newInstance(false, mData.getAd_tag());
                vls.setVideoUrl(mData.getCanonical_url());
                vls.setSelectedVideoIndex(liveItemPosition);
                EventBus.getDefault().post(vls);
                EventBus.getDefault().post(new CloseCarouselEvent());

                // The lowercased title feeds both the interaction suffix and the "video carousel:
                // ..." action.
                sendGA360Event(data,title.toString().toLowerCase(),"video carousel: " + title.toString().toLowerCase());


            }
        });
        String url = null;
        if(playImage != null){
            if ((data.getVideos() != null && data.getVideos().size() > 0 || data.getShouldGetVideos()) && !data.getItem_class().equals(CoreType.photo_gallery.toString()) && !data.getItem_class().equals(CoreType.gallery.toString())) {
                playImage.setVisibility(View.VISIBLE);
            } else {
                playImage.setVisibility(View.VISIBLE);
            }
        }

        // Same thumbnail choice as the list adapter: the first image, rewritten onto the thumbnail
        // prefix when its URL contains "/img", or else the first video's image. Otherwise url
        // stays null and only the placeholder shows.
        if (data.getImages() != null && data.getImages().size() > 0 && data.getImages().get(0).getUrl().length() > 0) {
            url = data.getImages().get(0).getUrl().contains("/img") ? "http://media.alvefen.com/shared/lt/lt_cache/thumbnail/400" + data.getImages().get(0).getUrl().substring(data.getImages().get(0).getUrl().indexOf("/img")) : data.getImages().get(0).getUrl();
        } else if (data.getVideos() != null && data.getVideos().size() > 0 && data.getVideos().get(0).getImage() != null && data.getVideos().get(0).getImage().getUrl() != null && data.getVideos().get(0).getImage().getUrl().length() > 0) {
            url = data.getVideos().get(0).getImage().getUrl();
        }
        Picasso.get().load(url).placeholder(R.drawable.image_placeholder).fit().centerInside().into(thumb, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                thumb.setImageResource(R.drawable.image_placeholder);
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels any pending load into thumb so it cannot finish after the fragment is gone.
        Picasso.get().cancelRequest(thumb);
        super.onDestroy();
    }

    public void setLiveItemPosition(int linveItemPosition){
        this.liveItemPosition = linveItemPosition;
    }

    /**
     * The dimensions are built when getCdValues runs, using the activity as Context at that
     * moment. Categories come first, via AnalyticsManager.setCategories on an empty map. Then come
     * the fixed keys, the zip code as CD21 when known, and the interaction, action, label and
     * category keys.
     */
    private void sendGA360Event(CoreItem mItem,String title,String action){

        NewsEvent newsEvent = new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                Context ctx = getActivity();
                HashMap<String, String> emptyMap = new HashMap<String,String>();
                HashMap<String, String> valuesMap = AnalyticsManager.getInstance(ctx).setCategories(mItem.getCategoriesString(),emptyMap);

                valuesMap.put("&cm9", "1");
                valuesMap.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "homepage");
                // The zip code is added only when it is non-null and non-empty; otherwise CD21 is
                // left out.
                if(currentZipCode != null && !currentZipCode.isEmpty()){
                    valuesMap.put(GaiDimensionKey.CD21_CONTENT_VERSION.getMapKey(), currentZipCode);
                }
                // If the title or resource lookups throw, the error is printed and the keys below
                // are still added.
                try {

                    valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), toLowerCase(mItem.getTitle()));
                    valuesMap.put(GaiDimensionKey.CD55_APP_VENDOR.getMapKey(), "cmg");
                    valuesMap.put(GaiDimensionKey.CD58_SITE_FORMAT_2.getMapKey(), ctx.getResources().getString(R.string.gai_siteFormat));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                valuesMap.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_live-stream-carousel_" + title.toString().toLowerCase().replace(" ", "-"));
                valuesMap.put("&ea", action);
                valuesMap.put("&el", "app: video carousel: live stream");
                valuesMap.put("&ec", "app: interaction");


                return valuesMap;
            }
        };
        AnalyticsManager.getInstance(getActivity()).sendAnalyticEvent(newsEvent, true);
    }

    private String toLowerCase(String v) {
        if (v != null) {
            return v.toLowerCase();
        }
        return v;
    }

    /**
     * Recolors the page in place; it relies on onCreateView having set rootLayout and textView and
     * on the fragment being attached to an activity.
     */
    @Subscribe
    public void onEvent(DarkModeChange event) {

        rootLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.main_background));
        textView.setTextColor(getActivity().getResources().getColor(R.color.font_color));

    }

    @Subscribe
    public void onEvent(CurrentZipCodeEvent event) {
        currentZipCode = event.getZipcode();
    }
}
