/*
 * Supplies pages to a FragmentStatePagerAdapter. While coreImages is non-null, getCount reports
 * two pages: page 0 is a GalleryFragment over the image list, and page 1 is a
 * GalleryModuleEndFragment listing related galleries. Both constructors copy the caller's images
 * into coreImages, and the longer one also copies galleries into allItems; the shorter one leaves
 * allItems null. The end callback is handed over when page 1 is built in getItem, so
 * setEndGalleryCallback must be called before that.
 */
package com.alvefen.news.ui.gallery;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import androidx.legacy.app.FragmentStatePagerAdapter;

import com.alvefen.cms.entity.newsfeed.core.CoreGallery;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GalleryModuleAdapter extends FragmentStatePagerAdapter  {

    public ArrayList<CoreImage> coreImages = new ArrayList<>();
    Context context;
    String adTag;
    String publishDate;
    String title;
    String author;
    String category;
    String contentId;
    int endslateGalleryPosition;
    /**
     * Holds the most recently created GalleryFragment.
     */
    GalleryFragment galleryFragment;
    private LinkedList<CoreGallery> allItems;
    private EndGalleryCallback endGalleryCallback;


    public GalleryModuleAdapter(FragmentManager fm, Context context, List<CoreImage> images, List<CoreGallery> gallery,
                                String title, String adTag, String publishedDate, int endslateGalleryPosition,
                                String author, String category, String contentId) {
        super(fm);
        this.endslateGalleryPosition = endslateGalleryPosition;
        this.adTag = adTag;
        this.publishDate = publishedDate;
        if(images != null) {
            for (CoreImage image : images) {
                coreImages.add(image);
            }
        }
        this.context = context;
        this.title = title;
        this.author = author;
        this.contentId = contentId;
        this.category = category;

        // A separate copy, so later changes to the caller's list do not reach the end slate.
        allItems = new LinkedList<CoreGallery>();
        if(gallery != null)
        for (CoreGallery g : gallery) {
            allItems.add(g);
        }
    }

    public GalleryModuleAdapter(FragmentManager fm, Context context, List<CoreImage> images,
                                String title, String adTag, String publishedDate, int endslateGalleryPosition,
                                String author, String category, String contentId) {
        super(fm);
        this.endslateGalleryPosition = endslateGalleryPosition;
        this.adTag = adTag;
        this.publishDate = publishedDate;
        if(images != null) {
            for (CoreImage image : images) {
                coreImages.add(image);
            }
        }
        this.context = context;
        this.title = title;
        this.author = author;
        this.contentId = contentId;
        this.category = category;
    }

    /**
     * Only affects an end page built after this call.
     */
    public void setEndGalleryCallback(EndGalleryCallback endGalleryCallback){
        this.endGalleryCallback = endGalleryCallback;
    }

    @Override
    public Fragment getItem(int i) {
        // Page 1 is the end slate; it uses the first image's URL, so at least one image is
        // required or get(0) throws.
        if(i == 1) {
            GalleryModuleEndFragment ef = (GalleryModuleEndFragment.newInstance(context, allItems, title, coreImages.get(0).getUrl(), endslateGalleryPosition));
            ef.setEndGalleryCallback(endGalleryCallback);
            return ef;
        }
        else if(coreImages != null && i >= 0 && i < coreImages.size()) {
            // getCount() passes 2 as the total, whatever the number of images.
            galleryFragment = GalleryFragment.newInstance(i, getCount(), adTag, context, title, publishDate, contentId, author, category);
            galleryFragment.setGalleryImages(coreImages);
            return galleryFragment;
        }
        // Fallback empty page, for example index 0 when there are no images.
        return new Fragment();
    }

    @Override
    public int getCount() {
        // coreImages is non-null from construction unless the public field is reassigned, so this
        // returns 2.
        if(coreImages != null) {
            return 2;
        }
        return 0;
    }

}
