/*
 * Feeds a ViewPager with one page per CoreImage. A page whose url is null or empty is an ad slot;
 * any other page loads its image through Picasso into a zoomable SubsamplingScaleImageView.
 * instantiateItem builds a page and records its Picasso target, or its ad container and ad view,
 * in SparseArrays keyed by position. loadAd later shows a built ad page and requests its ad, and
 * destroyItem cancels the image load or destroys the ad and drops those entries. Each entry
 * therefore lives only between a page's instantiateItem and destroyItem.
 */
package com.alvefen.news.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.news.R;
import com.alvefen.news.manager.AdsManager;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

/**
 * Pages of the full screen gallery: each image in a pinch-to-zoom view; an image without a url
 * is an ad slot, filled when {@link #loadAd(int)} reaches it.
 */
public class ZoomGalleryAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Never null: a null list passed to the constructor becomes an empty one, so getCount returns
     * 0.
     */
    private ArrayList<CoreImage> images;
    /**
     * While this is null or empty, ad pages are built without an ad view, and loadAd does nothing
     * for them.
     */
    private String adTag;

    // Picasso keeps weak references to its targets: hold them while their page lives
    private SparseArray<Target> targets = new SparseArray<>();
    /**
     * Holds the ad container and ad view of each built ad page; the two are added and removed
     * together under the same position.
     */
    private SparseArray<LinearLayout> adLayouts = new SparseArray<>();
    private SparseArray<PublisherAdView> adViews = new SparseArray<>();

    public ZoomGalleryAdapter(Context context, ArrayList<CoreImage> images) {
        this.mContext = context;
        this.images = images != null ? images : new ArrayList<CoreImage>();
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view itself as the key object.
        return view == object;
    }

    private boolean isAdPage(int position) {
        // An entry whose url is null or empty marks an ad slot rather than an image.
        String url = images.get(position).getUrl();
        return url == null || url.isEmpty();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Falls back to the pager's own context when the adapter was built with a null one.
        Context context = mContext != null ? mContext : collection.getContext();
        // The page is inflated without being attached, so that it is added exactly once, at the
        // end of this method.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.zoom_gallery_item, collection, false);
        final SubsamplingScaleImageView imageView = layout.findViewById(R.id.imageView);
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);

        if (!isAdPage(position)) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // the bitmap stays in Picasso's cache: the view must not recycle it
                    imageView.setImage(ImageSource.cachedBitmap(bitmap));
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    // On a failed load the page shows the bundled placeholder instead of staying
                    // empty.
                    imageView.setImage(ImageSource.resource(R.drawable.image_placeholder));
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // The target is keyed by position so that destroyItem can find and cancel this load.
            targets.put(position, target);
            Picasso.get().load(images.get(position).getUrl()).into(target);
        } else {
            // Ad pages hide the zoom view; the ad container's visibility is changed only by
            // loadAd.
            imageView.setVisibility(View.GONE);
            if (adTag != null && !adTag.isEmpty()) {
                LinearLayout adLayout = layout.findViewById(R.id.zoom_gallery_adview);
                // The ad view is only built here, and no request is sent until loadAd.
                PublisherAdView adView = new PublisherAdView(context);
                adView.setAdUnitId(adTag);
                adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                adLayout.addView(adView);
                adLayouts.put(position, adLayout);
                adViews.put(position, adView);
            }
        }

        collection.addView(layout);
        return layout;
    }

    public void loadAd(int position) {
        LinearLayout adLayout = adLayouts.get(position);
        PublisherAdView adView = adViews.get(position);
        // Because of the visibility check, a second call for the same page does nothing, so each
        // built ad page requests at most one ad.
        if (adLayout != null && adView != null && adLayout.getVisibility() != View.VISIBLE) {
            adLayout.setVisibility(View.VISIBLE);
            // The request is handed to AdsManager instead of being loaded on the view directly.
            AdsManager.getInstance(adLayout.getContext()).loadAmazonA9PubAdView(adView, null, new PublisherAdRequest.Builder().build());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Target target = targets.get(position);
        if (target != null) {
            // Cancelling the request stops a pending load from setting a bitmap on a view that has
            // left the pager.
            Picasso.get().cancelRequest(target);
            targets.remove(position);
        }
        PublisherAdView adView = adViews.get(position);
        if (adView != null) {
            // destroy frees the ad view, and both maps drop the position, so a page built there
            // later starts fresh.
            adView.destroy();
            adViews.remove(position);
            adLayouts.remove(position);
        }
        container.removeView((View) object);
    }
}
