package com.alvefen.news.ui.gallery;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvefen.cms.analytics.TrackDatasourceDataProvider;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.cms.entity.core.Events;
import com.alvefen.news.events.PictureCloseEvent;
import com.alvefen.news.events.ResetViewEvent;
import com.alvefen.news.ui.pager.CustomViewPager;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class GalleryZoomFragment extends Fragment implements TrackDatasourceDataProvider, ScreenViewAnalytics {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM_DATASOURCENAME = "datasoure_name";
    private static final String ARG_PARAM_TITLE = "title";
    private static final String MMC_BOOLEAN = "mmc";
    private static final String NUM_PICS = "numpics";
    private static final String NUM_VIDEOS = "numVideos";
    private static final String ADTAG_PARAM = "adTagParam";
    private static final String ADPOS_PARAM = "adPosParam";

    private static final String PUBLISH_DATE = "publishdate";
    private static final String CONTENT_ID = "contentId";
    private static final String AUTHOR = "authoer";
    private static final String CATEGORY = "category";
    private static final String GALLERY_TITLE="gallerytitle";

    private String galleryTitle;

    private CustomViewPager zoomPager;
    private ZoomGalleryAdapter adapter;
    private TextView progressTextView, doneButton;
    private int prevPos = 0;

    private static int imagePosition;
    private ArrayList<CoreImage> imageArrayList;
    private static Context mContext;

    private TextView picCounter;

    private String url;
    private String title;
    private String datasourceName;
    private String publishDate;
    private String contentId;
    private String author;
    private String category;
    private String analyticsCategory = "";
    private boolean mmcCheck;
    private int numVids;

    public GalleryZoomFragment() {
        // Required empty public constructor
    }

    public static GalleryZoomFragment newInstance(ArrayList<CoreImage> images) {
        GalleryZoomFragment fragment = new GalleryZoomFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putString(ARG_PARAM2, new Gson().toJson(images));
        return fragment;
    }

    public static GalleryZoomFragment newInstance(ArrayList<CoreImage> images, Context context, String url, String ds_name, boolean mmcCheck, int numPics, int imagePos,String publishDate, String contentId, String author, String category,String galleryTitle) {
        GalleryZoomFragment fragment = newInstance(images);
        Bundle args = fragment.getArguments();
        mContext = context;
        imagePosition = imagePos;
        args.putString(ARG_PARAM_DATASOURCENAME,ds_name);
        args.putString(ARG_PARAM_TITLE,url);
        args.putBoolean(MMC_BOOLEAN,mmcCheck);
        args.putInt(NUM_PICS,numPics);
        args.putString(PUBLISH_DATE, publishDate);
        args.putString(CONTENT_ID, contentId);
        args.putString(AUTHOR, author);
        args.putString(CATEGORY, category);
        args.putString(GALLERY_TITLE, galleryTitle);
        fragment.setArguments(args);
        return  fragment;
    }

    public static GalleryZoomFragment newInstance(ArrayList<CoreImage> images, Context context, String url, String ds_name, boolean mmcCheck, int numPics, int imagePos, String adTagParam, int adPos,String publishDate, String contentId, String author, String category,String galleryTitle){
        GalleryZoomFragment fragment = newInstance(images);
        Bundle args = fragment.getArguments();
        mContext = context;
        imagePosition = imagePos;
        args.putString(ARG_PARAM_DATASOURCENAME,ds_name);
        args.putString(ARG_PARAM_TITLE,url);
        args.putBoolean(MMC_BOOLEAN,mmcCheck);
        args.putInt(NUM_PICS,numPics);
        args.putString(ADTAG_PARAM, adTagParam);
        args.putInt(ADPOS_PARAM, adPos);
        args.putString(PUBLISH_DATE, publishDate);
        args.putString(CONTENT_ID, contentId);
        args.putString(AUTHOR, author);
        args.putString(CATEGORY, category);
        args.putString(GALLERY_TITLE, galleryTitle);
        fragment.setArguments(args);
        return  fragment;
    }

    public static GalleryZoomFragment newInstance(ArrayList<CoreImage> images, Context context, String url, String ds_name, boolean mmcCheck, int numPics, int imagePos, String publishDate, String contentId, String author, String category,String galleryTitle, int numVideos) {
        GalleryZoomFragment fragment = newInstance(images);
        Bundle args = fragment.getArguments();
        mContext = context;
        imagePosition = imagePos;
        args.putString(ARG_PARAM_DATASOURCENAME,ds_name);
        args.putString(ARG_PARAM_TITLE,url);
        args.putBoolean(MMC_BOOLEAN,mmcCheck);
        args.putInt(NUM_PICS,numPics);
        args.putString(PUBLISH_DATE, publishDate);
        args.putString(CONTENT_ID, contentId);
        args.putString(AUTHOR, author);
        args.putString(CATEGORY, category);
        args.putString(GALLERY_TITLE, galleryTitle);
        args.putInt(NUM_VIDEOS, numVideos);
        fragment.setArguments(args);
        return  fragment;
    }

    private String adTag;
    private int adPosition = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            url = getArguments().getString(ARG_PARAM1);
            imageArrayList = new Gson().fromJson(getArguments().getString(ARG_PARAM2), new TypeToken<ArrayList<CoreImage>>() {}.getType());
            title = getArguments().getString(ARG_PARAM_TITLE);
            mmcCheck = getArguments().getBoolean(MMC_BOOLEAN);
            datasourceName=getArguments().getString(ARG_PARAM_DATASOURCENAME);
            numPics = getArguments().getInt(NUM_PICS);
            adTag = getArguments().getString(ADTAG_PARAM);
            adPosition = getArguments().getInt(ADPOS_PARAM, 5);
            publishDate = getArguments().getString(PUBLISH_DATE);
            contentId = getArguments().getString(CONTENT_ID);
            author = getArguments().getString(AUTHOR);
            category = getArguments().getString(CATEGORY);
            galleryTitle = getArguments().getString(GALLERY_TITLE);
            numVids = getArguments().getInt(NUM_VIDEOS);
        }
    }

    private int numPics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Event Tracking
        AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(this, true);
        if(numPics > 0 && numVids > 0 || (numPics == 0 && numVids > 0)) {
            sendGA360VideoEvent(new NewsEvent() {
                @Override
                public HashMap<String, String> getCdValues() {
                    HashMap<String, String> value = new HashMap<>();
                    value.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                    value.put("&ea", "app: mmc: expanded view open");
                    value.put("&ec", "app: interaction");
                    value.put("&el", "tv: app: mmc");
                    value.put("&cm9", "1");
                    value.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_tv_mmc_expanded-view-open");
                    return value;
                }
            });
        } else if(numPics  == 1 && numVids == 0) {
            sendGA360VideoEvent(new NewsEvent() {
                @Override
                public HashMap<String, String> getCdValues() {
                    HashMap<String, String> value = new HashMap<>();
                    value.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                    value.put("&ea", "non-gallery photo viewed");
                    value.put("&ec","photos: non-gallery");
                    value.put("&el","app: "+ AnalyticsHelper.formatElValue(title));
                    value.put("&cm18","1");
                    value.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(),"app_non-gallery_expand-photo-view");
                    return value;
                }
            });
        } else if(numPics > 1 && numVids == 0 && mmcCheck){
            sendGA360VideoEvent(new NewsEvent() {
                @Override
                public HashMap<String, String> getCdValues() {
                    HashMap<String, String> value = new HashMap<>();
                    value.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                    value.put("&ea", "embedded: gallery: expand gallery view");
                    value.put("&ec", "app: interaction");
                    value.put("&el", "app: embedded content: gallery");
                    value.put("&cm9", "1");
                    value.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_embedded-content_gallery_secondary-photo-viewed");
                    return value;
                }
            });
        } else if(numPics > 1 && numVids == 0 && !mmcCheck){
            sendGA360VideoEvent(new NewsEvent() {
                @Override
                public HashMap<String, String> getCdValues() {
                    HashMap<String, String> value = new HashMap<>();
                    value.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                    value.put("&ea", "gallery: expand photo");
                    value.put("&cm9", "1");
                    value.put("&ec", "app: interaction");
                    value.put("&el", "app: photo gallery: immersive");
                    value.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_gallery_expand-photo-view");
                    return value;
                }
            });
        }else {
            sendGA360VideoEvent(new NewsEvent() {
                @Override
                public HashMap<String, String> getCdValues() {
                    HashMap<String, String> value = new HashMap<>();
                    value.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");

                    if(mmcCheck){
                        value.put("&ea", "non-gallery photo viewed");
                        value.put("&cm18","1");
                    }else {
                        value.put("&ea", "gallery (full-screen) expand photo");
                        value.put("&cm18", "1");
                    }
                    value.put("&ec","photos: non-gallery");
                    value.put("&el","app: "+AnalyticsHelper.formatElValue(title));
                    return value;
                }
            });
        }
        View view = inflater.inflate(R.layout.fragment_gallery_zoom, container, false);
        picCounter = view.findViewById(R.id.pic_counter);
        zoomPager = view.findViewById(R.id.zoom_view_pager);
        adapter = new ZoomGalleryAdapter(mContext,imageArrayList);
        adapter.setAdTag(adTag);
        zoomPager.setAdapter(adapter);
        zoomPager.setCurrentItem(imagePosition);

        // Number of pictures without the interleaved ad pages
        final int adjustedSize = imageArrayList.size() -(int)(imageArrayList.size() / (adPosition + 1));
        if(imageArrayList.size() > 1){
            picCounter.setText((zoomPager.getCurrentItem()-(int)((zoomPager.getCurrentItem()+1)/((double)adPosition+1))+1)+" of "+adjustedSize);
        } else{
            picCounter.setVisibility(View.INVISIBLE);
        }

        final GalleryZoomFragment photoFragment = this;


        zoomPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if((position+1)%(adPosition+1)==0){
                    // Ad page: hide the picture counter
                    picCounter.setVisibility(View.INVISIBLE);
                } else {
                    picCounter.setVisibility(View.VISIBLE);
                }

                adapter.loadAd(position);
            }

            @Override
            public void onPageSelected(int position) {

                int adPos =(int)((position+1)/((double)adPosition+1));

                int pos = (position) - adPos;
                picCounter.setText((pos+1)+" of "+adjustedSize);


                NewsEvent scaleGa360 = new NewsEvent() {
                    @Override
                    public HashMap<String,String> getCdValues() {
                        HashMap<String, String> value = new HashMap<>();
                        value.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(),"arc");
                        value.put("&ea","secondary gallery photo viewed");
                        value.put("&ec","app: interaction");
                        value.put("&el","app: embedded content: gallery");
                        value.put("&cm9","1");
                        value.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(),"app_embedded-content_gallery_secondary-photo-viewed");
                        return value;
                    }
                };
                sendGA360VideoEvent(scaleGa360);
                // Event Tracking
                AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(photoFragment,true);

                try {
                    for (int i = 0; i < zoomPager.getChildCount(); i++) {
                        RelativeLayout viewHolder =(RelativeLayout) zoomPager.getChildAt(i);

                        final SubsamplingScaleImageView pinchImageView = viewHolder.findViewById(R.id.imageView);

                        pinchImageView.resetScaleAndCenter();
                    }
                } catch (Exception e) {
                    Log.i("SCALEVIEW","Page already destroyed. No need to scale");
                }

                prevPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        doneButton = view.findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(Events.CLOSE_CURRENT_FRAGMENT);
                EventBus.getDefault().post(new PictureCloseEvent());

            }
        });

        return view;
    }

    @Override
    public void onDetach() {

        EventBus.getDefault().post(new ResetViewEvent(zoomPager.getCurrentItem()));

        if(numPics > 1 && numVids == 0 && mmcCheck){
            sendGA360VideoEvent(new NewsEvent() {
                @Override
                public HashMap<String, String> getCdValues() {
                    HashMap<String, String> value = new HashMap<>();
                    value.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                    value.put("&el","embedded content: gallery");
                    value.put("&ea", "embedded: gallery: close gallery view");
                    value.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_embedded-content_gallery_close-gallery-view");
                    return value;
                }
            });

        }else if(numPics > 1 && numVids == 0 && !mmcCheck){
            sendGA360VideoEvent(new NewsEvent() {
                @Override
                public HashMap<String, String> getCdValues() {
                    HashMap<String, String> value = new HashMap<>();
                    value.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                    value.put("&el","photo gallery: immersive");
                    value.put("&ea", "gallery: close expanded photo");
                    value.put("&ec","app: interaction");
                    value.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_gallery_close-photo-view");
                    value.put("&cm9","1");
                    return value;
                }
            });
        } else if(!mmcCheck){
            sendGA360VideoEvent(new NewsEvent() {
                @Override
                public HashMap<String, String> getCdValues() {
                    HashMap<String, String> value = new HashMap<>();
                    value.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                    value.put("&el","photo gallery: immersive");
                    value.put("&ea", "gallery: close expanded photo");
                    value.put("&ec","app: interaction");
                    value.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_embedded-content_gallery_close-gallery-view");
                    return value;
                }
            });

        }else if (mmcCheck && numPics > 1){
            sendGA360VideoEvent(new NewsEvent() {
                @Override
                public HashMap<String, String> getCdValues() {

                    HashMap<String, String> value = new HashMap<>();
                    value.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                    value.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_tv_mmc_expanded-view-close");
                    value.put("&cm9", "1");
                    value.put("&ec", "app: interaction");
                    value.put("&el", "tv: app: mmc");
                    value.put("&ea", "app: mmc: expanded view close ");
                    return value;
                }
            });
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public String getDatasourceTitle() {
        return title;
    }

    @Override
    public String getDatasourceIdentifier() {
        return datasourceName;
    }

    private void sendGA360VideoEvent(NewsEvent event) {
        if (getActivity() != null) {
            AnalyticsManager.getInstance(getActivity()).sendAnalyticEvent(event, true);
        }
    }

    @Override
    public String pageName() {
        String pageName="";
        if ( (this.title != null) && !this.title.isEmpty()) {
            pageName = this.title;
        }else if((this.galleryTitle != null) && !this.galleryTitle.isEmpty()) {
            pageName = this.galleryTitle;
        }
        return pageName;
    }

    @Override
    public HashMap<String, String> getCdValues() {
        HashMap<String, String> value = new HashMap<>();

        if ((this.title != null) && !this.title.isEmpty()) {
            value.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), this.title.toLowerCase());
        } else if((this.galleryTitle != null) && !this.galleryTitle.isEmpty()) {
            value.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), this.galleryTitle.toLowerCase());
        }

        value.put(GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(), contentId);
        value.put(GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(publishDate));
        value.put(GaiDimensionKey.CD18_PAGE_UPDATE_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(publishDate)); // update date is the publish date
        value.put(GaiDimensionKey.CD19_PAGE_AUTHOR.getMapKey(), AnalyticsHelper.toLowerCase(author));
        value.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "gallery");
        value.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), getActivity().getResources().getString(R.string.gai_siteId));

        if (value.get(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey()) != null &&  value.get(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey()) != "") {
            this.analyticsCategory = value.get(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey());
        }
        return value;
    }

    @Override
    public String getPrimaryCategory() {
        String cat = "news";
        if((this.category != null) && !this.category.isEmpty()){
            cat = this.category;
        }
        return cat;
    }
}
