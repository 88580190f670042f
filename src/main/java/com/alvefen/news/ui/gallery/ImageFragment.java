/*
 * Full-screen page that shows one image loaded by url. onCreate reads the arguments that
 * newInstance builds. onCreateView sets up a SubsamplingScaleImageView whose zoom and pan follow
 * the zoomable flag, and loads the image through a Picasso Target that toggles a progress bar and
 * falls back to a placeholder. A screen view is sent each time the view is created and again on
 * each ImageFragmentSVEvent, because the fragment stays registered on the EventBus from onCreate
 * to onDestroy. Analytics queries are answered from the title and data source fields.
 */
package com.alvefen.news.ui.gallery;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alvefen.cms.analytics.TrackDatasourceDataProvider;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.events.ImageFragmentSVEvent;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A page showing one image by url (the "image_view" data sources, e.g. a forecast graphic).
 */
public class ImageFragment extends Fragment implements TrackDatasourceDataProvider, ScreenViewAnalytics {

    private static final String ARG_PARAM1 = "param1"; // image url
    private static final String ARG_PARAM2 = "param2"; // pinch to zoom enabled
    private static final String ARG_PARAM3 = "param3"; // data source identifier
    private static final String ARG_PARAM4 = "param4"; // title
    private static final String ARG_PARAM5 = "param5"; // ad tag (the holding fragment shows the ad)
    private static final String ARG_PARAM6 = "param6"; // data source name

    private String url;
    private boolean zoomable;
    private String dataSourceIdentifier;
    private String title;
    private String dataSourceName;

    private SubsamplingScaleImageView imageView;
    private ProgressBar progressBar;
    /**
     * Kept in a field because Picasso holds a Target only weakly, so without this reference the
     * load could be dropped before the bitmap arrives.
     */
    private Target target;

    public ImageFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go into a Bundle instead of constructor parameters, so the system can recreate the
     * fragment through the empty constructor with the same values.
     */
    public static ImageFragment newInstance(String url, boolean zoomable, String dataSourceIdentifier, String title, String adTag, String dataSourceName) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        args.putBoolean(ARG_PARAM2, zoomable);
        args.putString(ARG_PARAM3, dataSourceIdentifier);
        args.putString(ARG_PARAM4, title);
        args.putString(ARG_PARAM5, adTag);
        args.putString(ARG_PARAM6, dataSourceName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the strings stay null and zoomable stays false. The page then shows
        // the placeholder, and getPrimaryCategory answers news.
        if (getArguments() != null) {
            url = getArguments().getString(ARG_PARAM1);
            zoomable = getArguments().getBoolean(ARG_PARAM2);
            dataSourceIdentifier = getArguments().getString(ARG_PARAM3);
            title = getArguments().getString(ARG_PARAM4);
            dataSourceName = getArguments().getString(ARG_PARAM6);
        }
        // Registered here instead of in onStart, so the fragment still receives
        // ImageFragmentSVEvent while stopped, until onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = view.findViewById(R.id.image_fragment_image);
        progressBar = view.findViewById(R.id.image_fragment_progress);

        // Using CENTER_INSIDE as the minimum scale keeps the whole image visible when fully zoomed
        // out.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        imageView.setZoomEnabled(zoomable);
        // Panning follows the zoom flag, so a non-zoomable image cannot be dragged either.
        imageView.setPanEnabled(zoomable);

        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                progressBar.setVisibility(View.GONE);
                // the bitmap stays in Picasso's cache: the view must not recycle it
                imageView.setImage(ImageSource.cachedBitmap(bitmap));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                progressBar.setVisibility(View.GONE);
                // Failure, including a missing url, shows a bundled placeholder instead of leaving
                // the view blank.
                imageView.setImage(ImageSource.resource(R.drawable.image_placeholder));
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                progressBar.setVisibility(View.VISIBLE);
            }
        };
        // A null or empty url skips Picasso and calls onBitmapFailed directly, which also hides
        // the progress bar.
        if (url != null && !url.isEmpty()) {
            Picasso.get().load(url).into(target);
        } else {
            target.onBitmapFailed(null, null);
        }

        // Fires once for every created view, which includes recreating the view after the fragment
        // returns from the back stack.
        trackAnalytics();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks the host activity to portrait while this page is resumed.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroyView() {
        if (target != null) {
            // Cancels a pending load so the callbacks cannot touch views of a destroyed layout.
            // Clearing target lets the next onCreateView build a fresh one.
            Picasso.get().cancelRequest(target);
            target = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void trackAnalytics() {
        // Passes this fragment as the ScreenViewAnalytics source of page name, category and
        // values.
        AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(this);
    }

    @Subscribe
    public void onEvent(ImageFragmentSVEvent event) {
        // Every registered ImageFragment reacts to a posted ImageFragmentSVEvent, not only the
        // visible one.
        trackAnalytics();
    }

    @Override
    public String getDatasourceTitle() {
        return title;
    }

    @Override
    public String getDatasourceIdentifier() {
        return dataSourceIdentifier;
    }

    @Override
    public String pageName() {
        // The page name and the data source title are both the title argument.
        return title;
    }

    @Override
    public String getPrimaryCategory() {
        // the weather image pages ("weather_five_day", "forecast") belong to the weather section
        if (dataSourceName != null && (dataSourceName.startsWith("weather") || dataSourceName.equals("forecast"))) {
            // For example, "weather_five_day" matches by its prefix and "forecast" by equality,
            // but "forecast_map" matches neither and gets news.
            return "weather";
        }
        return "news";
    }

    @Override
    public HashMap<String, String> getCdValues() {
        HashMap<String, String> values = new HashMap<>();
        // The title passed here may be null when the fragment was created without arguments.
        values.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), AnalyticsHelper.formatAnalyticsTitle(title));
        values.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "image");
        // getActivity returns null once the fragment is detached, so the vendor entry is left out
        // in that case.
        if (getActivity() != null) {
            values.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), getActivity().getResources().getString(R.string.gai_siteId));
        }
        // A new map is built on every call, so callers may change it without affecting later
        // results.
        return values;
    }
}
