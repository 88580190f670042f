/*
 * Shows a gallery's cover page: the first image, the title, an HTML summary, the publish date and
 * an image count. The CoreItem arrives as Gson JSON in the fragment arguments, so the fragment
 * must be created through newInstance. onCreate restores coreItem and adTag from those arguments,
 * and onCreateView then uses coreItem without a null check. A tap on the main image posts a
 * PhotoSelection on EventBus.
 */
package com.alvefen.news.ui.gallery;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;
import com.alvefen.news.entities.core.PhotoSelection;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

public class GalleryLandingFragment extends Fragment{
    ImageView galleryMainImage;
    TextView titleTextView;
    TextView captionTextView;
    TextView updatedTextView;
    TextView imageCountTextView;

    private CoreItem coreItem;
    /**
     * Argument keys, shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String adTag;


    public void onClick(View v) {
        // The ad tag posted comes from coreItem itself, not from the adTag argument.
        EventBus.getDefault().post(PhotoSelection.newInstance(coreItem,null,coreItem.getTitle(),coreItem.getAd_tag()));
    }

    public static GalleryLandingFragment newInstance(CoreItem coreItem
                                                     ,String adTag) {

        GalleryLandingFragment f = new GalleryLandingFragment();
        // Pass the serialized item and the ad tag as arguments.
        Bundle args = new Bundle();
        Gson gson = new Gson();
        // JSON lets the item travel in a Bundle as a String, and onCreate then rebuilds a separate
        // instance.
        String data = gson.toJson(coreItem);
        args.putString(ARG_PARAM1, data);
        args.putString(ARG_PARAM2, adTag);

        f.setArguments(args);

        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String data = getArguments().getString(ARG_PARAM1);
            Gson gson = new Gson();
            // Runs on every onCreate, including recreation, so the item always comes back from the
            // stored JSON.
            coreItem = gson.fromJson(data, CoreItem.class);
            adTag   = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_gallery_landing, container, false);
        // Must come before any use of the view fields, which this call fills through
        // GalleryLandingFragment$$ViewBinder.
        ButterKnife.bind(this,contentView);

        // Loads only when a first image exists and has a non-empty URL.
        if(coreItem.getImages() != null && coreItem.getImages().size() >0 && coreItem.getImages().get(0).getUrl() != null && !coreItem.getImages().get(0).getUrl().isEmpty()) {
            Picasso.get()
                    .load(coreItem.getImages().get(0).getUrl())
                    .into(galleryMainImage);
        }

        if(coreItem.getTitle() != null) {
            titleTextView.setText(coreItem.getTitle());
        }

        if(coreItem.getSummary() != null) {
            captionTextView.setText(Html.fromHtml(coreItem.getSummary()));
        }
        else {
            // INVISIBLE keeps the caption's space in the layout, unlike GONE.
            captionTextView.setVisibility(View.INVISIBLE);
        }

        if(coreItem.getPub_date() != null) {
            updatedTextView.setText("Updated : " + coreItem.getPub_date());
        }
        else {
            updatedTextView.setVisibility(View.INVISIBLE);
        }

        // Always shows page 1; for example, 12 images gives "1/12".
        imageCountTextView.setText(""+1+"/"+Integer.toString(coreItem.getImages().size()));

        return contentView;
    }

}
