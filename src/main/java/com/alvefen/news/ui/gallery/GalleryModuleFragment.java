/*
 * Supplies a ViewPager with gallery pages built from a gallery selection. A newInstance factory
 * packs the images, optional gallery items and article metadata into fragment arguments, and
 * onCreate unpacks them into fields. The image and gallery lists travel as Gson JSON strings and
 * are rebuilt as typed lists with TypeToken. onCreateView passes the fields to a
 * GalleryModuleAdapter and gives it an end-of-gallery callback that sends both the inner gallery
 * and this pager back to the start. Because the fields are read from arguments, a factory must
 * build the fragment before the framework creates it.
 */
package com.alvefen.news.ui.gallery;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alvefen.cms.entity.newsfeed.core.CoreGallery;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.news.R;
import com.alvefen.news.events.GalleryExperienceSelection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class GalleryModuleFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1"; //Gallery Position
    private static final String ARG_PARAM2 = "param2"; //Gallery CORE Items
    private static final String ARG_PARAM3 = "param3"; //Ad Tag
    private static final String ARG_PARAM4 = "param4"; //Gallery Title
    private static final String ARG_PARAM5 = "param5"; //Gallery Publish Date
    private static final String ARG_PARAM6 = "param6"; //Gallery Items
    private static final String ARG_PARAM7 = "param7"; //Article Author
    private static final String ARG_PARAM8 = "param8"; //Article Category
    private static final String ARG_PARAM9 = "param9"; //Article ID

    /**
     * Filled in onCreate from the JSON argument, and left null when that argument is absent or
     * holds JSON null.
     */
    LinkedList<CoreImage> coreImages;
    ArrayList<CoreGallery> galleryItems;
    String adTag;
    String title;
    String pubDate;
    String author;
    String category;
    String contentId;
    GalleryModuleAdapter mAdapter;
    int index;
    /**
     * Never assigned in this class, so onCreateView passes its default of 0 to the adapter.
     */
    int endGalleryPosition;

    public GalleryModuleFragment() {
        // Required empty public constructor
    }

    /**
     * With a null event the bundle stays empty and every field keeps its default. Gallery items
     * (param6) are not stored here, so galleryItems stays null and onCreateView takes the adapter
     * form without them. mContext is not read.
     */
    public static GalleryModuleFragment newInstance(Context mContext, GalleryExperienceSelection event) {
        GalleryModuleFragment fragment = new GalleryModuleFragment();
        Bundle args = new Bundle();
        if (event != null) {
            args.putInt(ARG_PARAM1, event.getIndex());
            // Gson turns the list into a String, which putSerializable stores and onCreate reads
            // back with getString. A null list is written as the text "null", which Gson parses
            // back to a null list.
            args.putSerializable(ARG_PARAM2, new Gson().toJson(event.getGalleryCoreItems()));
            args.putString(ARG_PARAM3, event.getAdTag());
            args.putString(ARG_PARAM4, event.getTitle());
            args.putString(ARG_PARAM5, event.getPublishDate());
            args.putString(ARG_PARAM7, event.getAuthor());
            args.putString(ARG_PARAM8, event.getCategory());
            args.putString(ARG_PARAM9, event.getContentId());
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs the same values as the event form, plus the gallery items, whose presence later
     * selects the adapter constructor that takes them.
     */
    public static GalleryModuleFragment newInstance(Context mContext, int index,
                                                    ArrayList<CoreImage> coreImages,
                                                    ArrayList<CoreGallery> galleryItems,
                                                    String adTag, String title, String pubDate,
                                                    String author, String category,
                                                    String contentId) {
        GalleryModuleFragment fragment = new GalleryModuleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, index);
        args.putSerializable(ARG_PARAM2, new Gson().toJson(coreImages));
        args.putString(ARG_PARAM3, adTag);
        args.putString(ARG_PARAM4, title);
        args.putString(ARG_PARAM5, pubDate);
        args.putString(ARG_PARAM7, author);
        args.putString(ARG_PARAM8, category);
        args.putString(ARG_PARAM9, contentId);
        args.putSerializable(ARG_PARAM6, new Gson().toJson(galleryItems));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // -1 is the "missing" sentinel, so an absent argument, or an index that is really -1,
            // leaves index at 0.
            if (getArguments().getInt(ARG_PARAM1, -1) != -1){
                index = getArguments().getInt(ARG_PARAM1);
            }
            if (getArguments().getString(ARG_PARAM2, null) != null){
                // The TypeToken keeps the generic element type, so Gson builds CoreImage objects
                // rather than untyped maps.
                Type listType = new TypeToken<LinkedList<CoreImage>>() {}.getType();
                coreImages = new LinkedList<>();
                coreImages = new Gson().fromJson(getArguments().getString(ARG_PARAM2), listType);
            }
            if (getArguments().getString(ARG_PARAM3, null) != null){
                adTag = getArguments().getString(ARG_PARAM3);
            }
            if (getArguments().getString(ARG_PARAM4, null) != null){
                title = getArguments().getString(ARG_PARAM4);
            }
            if (getArguments().getString(ARG_PARAM5, null) != null){
                pubDate = getArguments().getString(ARG_PARAM5);
            }
            if (getArguments().getString(ARG_PARAM7, null) != null){
                author = getArguments().getString(ARG_PARAM7);
            }
            if (getArguments().getString(ARG_PARAM8, null) != null){
                category = getArguments().getString(ARG_PARAM8);
            }
            if (getArguments().getString(ARG_PARAM9, null) != null){
                contentId = getArguments().getString(ARG_PARAM9);
            }
            if (getArguments().getString(ARG_PARAM6, null) != null){
                // Same rebuild as the image list, typed as CoreGallery.
                Type listType = new TypeToken<ArrayList<CoreGallery>>() {}.getType();
                galleryItems = new ArrayList<>();
                galleryItems = new Gson().fromJson(getArguments().getString(ARG_PARAM6), listType);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gallery_module_layout, container, false);
        ViewPager pager = v.findViewById(R.id.storyViewPager);

        // With a null or empty image list the pager gets no adapter and the inflated layout is
        // returned without pages.
        if (coreImages != null && !coreImages.isEmpty()) {
            // galleryItems is non-null only when the second factory was used, which picks between
            // the two adapter constructors.
            if (galleryItems == null) {
                mAdapter = new GalleryModuleAdapter(getChildFragmentManager(),
                        getActivity(),
                        coreImages,
                        title, adTag, pubDate, endGalleryPosition,
                        author, category, contentId);
            } else {
                mAdapter = new GalleryModuleAdapter(getChildFragmentManager(),
                        getActivity(),
                        coreImages,
                        galleryItems,
                        title, adTag, pubDate, endGalleryPosition,
                        author, category, contentId);
            }
            // The callback captures both pager and mAdapter, so it acts on this view's pager and
            // the adapter built just above.
            EndGalleryCallback endGalleryCallback = new EndGalleryCallback() {
                @Override
                public void restartGallery() {
                        // Resets the adapter's inner gallery first, then moves this pager back to
                        // page 0. mAdapter.galleryFragment must be non-null when the callback
                        // fires.
                        mAdapter.galleryFragment.resetPager();
                        pager.setCurrentItem(0);

                }
            };

            mAdapter.setEndGalleryCallback(endGalleryCallback);
            pager.setAdapter(mAdapter);


        }
        return v;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * These listener and click methods have empty bodies, so page changes and clicks trigger
     * nothing in this fragment.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {

    }
}
