/*
 * Shows gallery thumbnails in a RecyclerView from a list of CoreImage entries. Each entry with a
 * URL is loaded with Picasso under a square bound. Selected entries get a white background and a
 * zoom-in animation, and a tap posts a GalleryImageClickEvent on EventBus. onCreateViewHolder
 * reads the thumbnail size into maxSize, which onBindViewHolder then uses. The list is stored by
 * reference, so selection flags changed on it, for example by deselectAllOthers, appear at the
 * next bind.
 */
package com.alvefen.news.ui.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.news.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.ImageViewHolder> {

    private static final String TAG = GalleryImageAdapter.class.getSimpleName();

    private List<CoreImage> list;
    private Context mContext;

    int lastCheckedPos = 0;
    Animation animZoomIn;

    /**
     * Spacing of ad slots, used to shift tapped positions; it is a divisor in the click handler,
     * so it must not be zero.
     */
    int AD_POSITION;
    /**
     * Pixel bound for thumbnails; it stays 0 until a view holder has been created.
     */
    private int maxSize = 0;

    public GalleryImageAdapter(List<CoreImage> list, Context context, int AD_POSITION) {
        this.AD_POSITION = AD_POSITION;
        this.list = list;
        this.mContext = context;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout overallLayout;
        public SquareImageView bottomRecyclerImage;

        public int originalWidth;
        public int originalHeight;
        public int originalMargin;

        public ImageViewHolder(View v) {
            super(v);
            overallLayout = v.findViewById(R.id.overall_layout);
            bottomRecyclerImage = v.findViewById(R.id.bottom_recycler_image);

            // Relies on overall_layout being the item's root, whose params the RecyclerView
            // supplied during inflation; the values are read once per holder.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)overallLayout.getLayoutParams();
            originalHeight = layoutParams.height;
            originalWidth = layoutParams.width;
            originalMargin = layoutParams.bottomMargin;
        }
    }


    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {


        // Recomputed on every holder creation; getDimension converts the dimension resource to
        // pixels.
        if(parent != null && parent.getResources() != null) {
            maxSize = (int) parent.getResources().getDimension(R.dimen.frag_gallery_thumbnail_size);
        }


        ImageViewHolder vh = new ImageViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_gallery_single, parent, false));
        return vh;
    }


    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // Entries with a null or empty URL make no image request.
        if(list.get(position).getUrl() != null && !list.get(position).getUrl().isEmpty()) {
            // A bound below 10 px, such as the initial 0, falls back to 200 px.
            if(maxSize < 10)
            {
                maxSize = 200;
            }
            RequestCreator creator = Picasso.get()
                    .load(list.get(position).getUrl());
            // With onlyScaleDown, only images larger than the bound are resized to maxSize by
            // maxSize; smaller ones load at their own size.
            creator.resize(maxSize, maxSize)
                    .onlyScaleDown()
                    .into(holder.bottomRecyclerImage);
        }


        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)holder.overallLayout.getLayoutParams();

        // Every row starts at 85% scale; selected rows then animate from there, and fill-after
        // keeps the zoomed end state.
        holder.overallLayout.setScaleX(0.85f);
        holder.overallLayout.setScaleY(0.85f);
        if(list.get(position).getIs_selected()) {
            holder.bottomRecyclerImage.setBackgroundColor(Color.WHITE);

            Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
            myAnim.reset();
            myAnim.setFillAfter(true);
            myAnim.setDuration(400);
            // Clearing first stops an animation left on a recycled holder before the new one
            // starts.
            holder.overallLayout.clearAnimation();
            holder.overallLayout.startAnimation(myAnim);

        }
        else {
            holder.overallLayout.setScaleX(0.85f);
            holder.overallLayout.setScaleY(0.85f);
            holder.bottomRecyclerImage.setBackgroundColor(Color.BLACK);
        }




        holder.bottomRecyclerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shift the thumbnail position by the number of ad slots placed before it in the pager
                int numberOfAdsBeforeANewAd = position / AD_POSITION;
            // Example with AD_POSITION 5: position 7 gives 7/5 = 1, so 8 is posted; position 10
            // gives 2, reduced to 1 because 10 % 5 == 0, so 11 is posted; position 0 gives -1.
            if(position % AD_POSITION == 0)
                {
                    --numberOfAdsBeforeANewAd;
                }
                // Uses the position captured at bind time, not the holder's current adapter
                // position.
                EventBus.getDefault().post(new GalleryImageClickEvent(position + numberOfAdsBeforeANewAd));
            }
        });
    }

    /**
     * Clears the flag on every entry of the given list except index position, which is left as it
     * is; the adapter is not notified.
     */
    public void deselectAllOthers(int position, List<CoreImage> list) {
        for(int i=0;i < list.size();++i) {
            if(i != position && list.get(i).getIs_selected()) {
                list.get(i).setIs_selected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
