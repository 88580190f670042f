/*
 * Binds an array of CoreItem objects into RecyclerView carousel cards that show a title, a
 * thumbnail and a play icon. A tap on a card with a DAI URL posts live-video events and sends an
 * analytics event. With more than two items the adapter reports 100000 rows and wraps each
 * position back into the array with a modulo, so the list appears to loop; with two or fewer, each
 * item shows once. onBindViewHolder fills the ViewHolder's cached views and attaches the click
 * handler, whose analytics event starts from the map built by initValuesMap. The constructor's
 * Context is kept in a static field and used for toasts, analytics and string resources.
 */
package com.alvefen.news.ui.home;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.analytics.TrackEventActionDataProvider;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.cms.entity.core.CoreType;
import com.alvefen.news.entities.core.VideoSelection;
import com.alvefen.news.events.LiveVideoLaunchEvent;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.ViewHolder> {

    private static final String TAG = "CarouselAdapter";
    /**
     * Items in display order; each element is cast to CoreItem at bind time, so any other type
     * fails there.
     */
    private Object[] mDataSet;
    /**
     * Static, so every instance shares the Context passed to the most recently constructed
     * adapter.
     */
    private static Context context;
    private final int INFINITE_SIZE = 100000;
    /**
     * Row count reported to RecyclerView, either INFINITE_SIZE or the real length;
     * onBindViewHolder compares it with 2 to decide whether to wrap positions.
     */
    private int size;

    public CarouselAdapter(Context context, Object[] dataSet) {
        mDataSet = dataSet;
        this.context = context;
        // Example: 5 items give size 100000, 2 items give size 2, and an empty array gives size 0,
        // so nothing is bound.
        if (mDataSet.length > 2) {
            size = INFINITE_SIZE;
        } else {
            size = mDataSet.length;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.carousel_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,  int position) {
        Log.d(TAG, "Element " + position + " set.");
        // Maps the adapter position onto an array index: with 5 items, position 12 becomes 12 % 5
        // = 2. When size is 2 or less, positions already equal indices.
        position = size > 2 ? position % mDataSet.length : position;
        CoreItem data = (CoreItem) mDataSet[position];
        // The title may carry HTML markup; fromHtml reduces it to plain text, which is used for
        // display and, lowercased, for analytics.
        Spanned title = Html.fromHtml(data.getTitle());
        TextView textView = viewHolder.getTextView();
        textView.setText(title.toString());

        ImageView thumb = viewHolder.getImageView();
        ImageView playImage = viewHolder.getPlayImage();

        // The listener is set again on every bind so that it captures this binding's item rather
        // than one left over from a recycled holder.
        viewHolder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only items with a DAI stream URL start playback; all others show a toast
                // instead.
                if (data.getDaiUrl() != null) {
                    // The launch notice is posted ahead of the VideoSelection, which carries the
                    // stream URL, title and the item itself.
                    EventBus.getDefault().post(new LiveVideoLaunchEvent());
                    VideoSelection vs = VideoSelection.newLiveInstance(data.getDaiUrl(), data.getTitle(), false, null, false, null);
                    vs.setItem(data);
                    EventBus.getDefault().post(vs);
                    TrackEventActionDataProvider tevent = new TrackEventActionDataProvider() {
                        @Override
                        public String getAction() {

                            return title.toString().toLowerCase();
                        }
                    };


                    // The dimensions are built only when getCdValues is called: the base map from
                    // initValuesMap plus interaction, action, label and category keys. Example:
                    // the title "Live News" gives the interaction value
                    // "app_live-stream-carousel_live-news".
                    NewsEvent newsEvent = new NewsEvent() {
                        @Override
                        public HashMap<String, String> getCdValues() {
                            HashMap<String, String> valuesMap = initValuesMap(data,title.toString().toLowerCase());

                            // Only spaces become hyphens; other punctuation in the title is kept
                            // as is.
                            valuesMap.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_live-stream-carousel_" + title.toString().toLowerCase().replace(" ", "-"));
                            valuesMap.put("&ea", "video carousel: " + title.toString().toLowerCase());
                            valuesMap.put("&el", "app: video carousel: live stream");
                            valuesMap.put("&ec", "app: interaction");

                            return valuesMap;
                        }
                    };
                    AnalyticsManager.getInstance(context).sendAnalyticEvent(newsEvent);
                } else {
                    Toast.makeText(context, "Error loading video", Toast.LENGTH_LONG).show();
                }
            }
        });
        String url = null;
        if ((data.getVideos() != null && data.getVideos().size() > 0 || data.getShouldGetVideos()) && !data.getItem_class().equals(CoreType.photo_gallery.toString()) && !data.getItem_class().equals(CoreType.gallery.toString())) {
            playImage.setVisibility(View.VISIBLE);
        } else {
            playImage.setVisibility(View.VISIBLE);
        }

        // The thumbnail comes from the first image, or else from the first video's image; if
        // neither has a non-empty URL, url stays null. Example: an image path ".../a/img/p.jpg"
        // contains "/img", so "/img/p.jpg" is appended to the fixed thumbnail prefix.
        if (data.getImages() != null && data.getImages().size() > 0 && data.getImages().get(0).getUrl().length() > 0) {
            url = data.getImages().get(0).getUrl().contains("/img") ? "http://media.alvefen.com/shared/lt/lt_cache/thumbnail/400" + data.getImages().get(0).getUrl().substring(data.getImages().get(0).getUrl().indexOf("/img")) : data.getImages().get(0).getUrl();
        } else if (data.getVideos() != null && data.getVideos().size() > 0 && data.getVideos().get(0).getImage() != null && data.getVideos().get(0).getImage().getUrl() != null && data.getVideos().get(0).getImage().getUrl().length() > 0) {
            url = data.getVideos().get(0).getImage().getUrl();
        }
        // The placeholder shows while loading, and Picasso shows only the placeholder for a null
        // url; onError puts the placeholder back if the download fails.
        Picasso.get().load(url).placeholder(R.drawable.image_placeholder).fit().centerInside().into(thumb, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                thumb.setImageResource(R.drawable.image_placeholder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * Caches the text, thumbnail, play icon and root of one carousel_item layout so that binding
     * does not repeat findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        private final ImageView thumb;
        private final ImageView playImage;
        private final View root;

        public ViewHolder(View view) {
            super(view);
            // This listener only logs. Because root is this same view, the listener set in
            // onBindViewHolder replaces it on each bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Element " + getPosition() + " clicked.");
                }
            });
            textView = view.findViewById(R.id.carousel_text);
            thumb = view.findViewById(R.id.carousel_thumbnail);
            playImage = view.findViewById(R.id.play_image);
            root = view;
        }

        public TextView getTextView() {
            return textView;
        }

        public ImageView getImageView() {
            return thumb;
        }

        public ImageView getPlayImage() {
            return playImage;
        }

        public View getRoot() {
            return root;
        }
    }

    /**
     * Builds the base analytics dimensions for an item: first category segment, originating site,
     * content type, page title, page URL, vendor, site format and the &cd screen path. The title
     * argument is the lowercased display title, and the page URL uses it with underscores turned
     * into hyphens.
     */
    private HashMap<String, String> initValuesMap(CoreItem currentItem,String title){
        HashMap<String, String> valuesMap = new HashMap<String, String>();

        //strip leading slash if there
        String [] categories = currentItem.getCategoriesString().substring(1, currentItem.getCategoriesString().length()).split("/");
        String siteDomain = context.getResources().getString(com.alvefen.news.R.string.gai_siteDomain);

        valuesMap.put("&cm9", "1");

        // Example: the categories string "/news/local" loses its first character and splits into
        // ["news", "local"], so CD10 becomes "news".
        if (categories != null && categories.length > 0) {
            valuesMap.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), categories[0].toLowerCase());
        } else {
            valuesMap.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), "news");
        }
        valuesMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), currentItem.getDatasource_source());
        valuesMap.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "homepage");

        SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        if(currentItem != null && currentItem.getPub_date() != null){
            try{
                formatter.parse(currentItem.getPub_date());
            }catch(Exception e){
                e.printStackTrace();
            }
        }


        // An exception in this block is printed and skips the rest of the block, but the &cd key
        // below is still added.
        try {

            valuesMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), currentItem.getDatasourceIdentifier());
            valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), toLowerCase(currentItem.getTitle()));
            if (context != null) {
                valuesMap.put(GaiDimensionKey.CD8_PAGE_URL.getMapKey(), context.getResources().getString(com.alvefen.news.R.string.gai_cmgdev) + "/app/news/" + title.replace("_","-"));
            }
            valuesMap.put(GaiDimensionKey.CD55_APP_VENDOR.getMapKey(), "cmg");
            valuesMap.put(GaiDimensionKey.CD58_SITE_FORMAT_2.getMapKey(), context.getResources().getString(R.string.gai_siteFormat));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The screen path is built from the item's page title, passed through AnalyticsHelper's
        // formatter.
        valuesMap.put("&cd", "/app/news/" + AnalyticsHelper.formatAnalyticsTitle(currentItem.getPageTitle()));


        return valuesMap;
    }
    /**
     * Null-safe lowercasing: null comes back as null.
     */
    private String toLowerCase(String v) {
        if (v != null) {
            return v.toLowerCase();
        }
        return v;
    }

}
