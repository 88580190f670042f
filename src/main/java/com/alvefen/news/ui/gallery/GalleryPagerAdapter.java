/*
 * Supplies ViewPager pages for a list of gallery images, loading each image with Picasso. On pages
 * chosen by an ad-position rule it also adds a medium-rectangle ad view. Tapping an image posts a
 * ZoomMultipleGalleryEvent on the default EventBus with the whole list, the tapped position and
 * the article metadata. Ad views are created in instantiateItem but requested only when loadAd is
 * called for that position. Both steps share the adLayouts and adViews maps, which destroyItem
 * clears page by page.
 */
package com.alvefen.news.ui.gallery;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.alvefen.news.events.ZoomMultipleGalleryEvent;
import com.alvefen.news.manager.AdsManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class GalleryPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<CoreImage> images;
    /**
     * Spacing of the ad slots. It must not be -1, since the divisor AD_POSITION + 1 would then be
     * zero and the modulus would throw ArithmeticException.
     */
    private int AD_POSITION = 0;
    private PublisherAdRequest publisherAdRequest;
    private PublisherAdView adView;
    private LinearLayout adLayout;
    /**
     * Keyed by page position, these maps hold ad slots only for pages that are currently
     * instantiated.
     */
    private final SparseArray<LinearLayout> adLayouts = new SparseArray<>();
    private final SparseArray<PublisherAdView> adViews = new SparseArray<>();
    private String interstitialAdTag;
    private String sectionAdTag;
    private String title;
    private String publishDate;
    private String url;
    private String contentId;
    private String author;
    private String category;
    private static final String TAG = GalleryPagerAdapter.class.getSimpleName();

    public GalleryPagerAdapter(Context context, ArrayList<CoreImage> list, int adPosition, String sectionAdTag, String title, String publishDate, String contentId, String author, String category, String url) {
        mContext = context;
        images = list;
        this.AD_POSITION = adPosition;
        // Read once at construction. When non-null, this tag wins over sectionAdTag both for the
        // ad unit and for the zoom event.
        this.interstitialAdTag = ConfigurationManager.getInstance().getConfigurationModel().getGalleryInterstitialAdTag();
        this.sectionAdTag = sectionAdTag;
        this.title = title;
        this.publishDate = publishDate;
        this.contentId = contentId;
        this.author = author;
        this.category = category;
        this.url = url;

        Log.d(TAG, "AD TAGGG2 " + interstitialAdTag);

    }

    @Override
    public int getCount() {
        // images must be non-null; every page index maps one-to-one to an image.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.gallery_single, collection, false);
        ImageView galleryImageView = layout.findViewById(R.id.gallery_image);

        // A page whose URL is null or empty gets no image and no tap handler, but it can still
        // receive an ad slot below.
        if (images.get(position).getUrl() != null && !images.get(position).getUrl().isEmpty()) {

            Picasso.get().load(images.get(position).getUrl()).into(galleryImageView);
            galleryImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries the whole list, plus this page's position and caption, so
                    // the zoom view can open at the tapped image.
                    ZoomMultipleGalleryEvent event = ZoomMultipleGalleryEvent.newInstance(images, images.get(position).getCaption(), "", false,
                            position, publishDate, title, contentId, author, category);
                    Log.d(TAG, "AD TAGGG1 " + interstitialAdTag);
                    if(interstitialAdTag != null) {
                        event.setAdTag(interstitialAdTag);
                    }
                    // The spacing is passed on even when no ad tag is set.
                    event.setAdPosition(AD_POSITION);
                    EventBus.getDefault().post(event);

                }
            });
        }

        // Every (AD_POSITION + 1)th page, starting at AD_POSITION, carries an ad slot
        if ((position - AD_POSITION) % (AD_POSITION + 1) == 0) {
            // With AD_POSITION 2 the check holds at pages 2, 5 and 8, for example (5-2)%3 == 0.
            // Pages 0 and 1 give -2 and -1, so they get no slot. With AD_POSITION 0 every page has
            // a slot.
            adLayout = layout.findViewById(R.id.gallery_adview);
            adView = new PublisherAdView(mContext);
            // The interstitial tag from configuration takes priority. The section tag is used only
            // when that tag is null.
            if(interstitialAdTag != null) {
                adView.setAdUnitId(interstitialAdTag);
            }else {
                adView.setAdUnitId(sectionAdTag);
            }


            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            adLayout.addView(adView);
            adLayouts.put(position, adLayout);
            adViews.put(position, adView);
            // The request depends only on url, so each ad page rebuilds an identical request and
            // loadAd can share the latest one.
            if (url == null || url.isEmpty()) {
                publisherAdRequest = new PublisherAdRequest.Builder()
                        .build();
            } else {
                publisherAdRequest = new PublisherAdRequest.Builder()
                        .setContentUrl(url)
                        .build();
            }
        }

        collection.addView(layout);
        return layout;
    }

    /**
     * Loads the ad only for an ad position whose page is still instantiated. A destroyed or
     * unbuilt page yields a null layout, and the call then does nothing.
     */
    public void loadAd(int position) {
        if ((position - AD_POSITION) % (AD_POSITION + 1) == 0) {
            LinearLayout adLayout = adLayouts.get(position);
            PublisherAdView adView = adViews.get(position);
            // Visibility acts as a loaded-once flag. The first call shows the slot and requests
            // the ad, and later calls for the same page skip it until the page is rebuilt.
            if (adLayout != null && adLayout.getVisibility() != View.VISIBLE) {
                adLayout.setVisibility(View.VISIBLE);
                AdsManager.getInstance(adLayout.getContext()).loadAmazonA9PubAdView(adView, url, publisherAdRequest);
            }
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropping the entries keeps loadAd from touching the views of a removed page.
        adLayouts.remove(position);
        adViews.remove(position);
    }

}
