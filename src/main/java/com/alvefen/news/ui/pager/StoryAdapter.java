/*
 * Supplies a pager with one fragment per page, in one of four layouts: a list of story items, a
 * two-page photo gallery, or daily or hourly weather for each entry of a weather list. Each
 * constructor fixes the layout in fragmentType, either directly or by testing the runtime type of
 * the first element of its raw list, so an empty list or an unrecognised element leaves it null.
 * getCount and getItem then switch on that type. getItem records the pages it builds in the public
 * holder arrays, and destroyItem clears story slots when the pager discards a page, so other code
 * can reach live fragments by position.
 */
package com.alvefen.news.ui.pager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.legacy.app.FragmentStatePagerAdapter;

import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;
import com.alvefen.cms.entity.weather.WeatherModel;
import com.alvefen.news.entities.core.VideoSelection;
import com.alvefen.news.manager.WeatherManager;
import com.alvefen.news.ui.gallery.EndGalleryCallback;
import com.alvefen.news.ui.gallery.GalleryEndFragment;
import com.alvefen.news.ui.gallery.GalleryFragment;
import com.alvefen.news.ui.gallery.GalleryLandingFragment;
import com.alvefen.news.ui.settings.city.ZipCodeUIModel;
import com.alvefen.news.ui.story.SuperStoryFragment;
import com.alvefen.news.ui.video.VideoFragment;
import com.alvefen.news.ui.weather.DailyWeatherFragment;
import com.alvefen.news.ui.weather.HourlyWeatherFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StoryAdapter extends FragmentStatePagerAdapter {

    /**
     * Page layouts; WEATHER_HOURLY is set by no constructor and is reached only through
     * setFragmentType.
     */
    public enum FRAGMENT_TYPE {
        STORY,
        PHOTO,
        WEATHER_DAILY,
        WEATHER_HOURLY
    }

    private Context context;
    private String adTag;
    private EndGalleryCallback endGalleryCallback;
    /**
     * Position of the item the user opened; getItem passes true to the story factory for this
     * position and false for the rest, and it is 0 until a caller sets it.
     */
    public int clickedItem;
    /**
     * Indexed by page position and filled by getItem; only the constructor taking a title and
     * publish date allocates these arrays, one slot per weather entry.
     */
    public DailyWeatherFragment [] weatherDailyHolder;
    public HourlyWeatherFragment [] weatherHourlyHolder;
    public GalleryFragment galleryFragment;

    /**
     * Story items paged in STORY mode; its size is the page count, and storyHolder is sized from
     * it at construction.
     */
    public List<com.alvefen.cms.entity.newsfeed.core.CoreItem> coreItems = new LinkedList<>();
    /**
     * Its size is the page count in both weather modes, and getWeatherModel reads it with a bounds
     * check.
     */
    private List<ZipCodeUIModel> weatheModels = new LinkedList<>();
    private LinkedList<com.alvefen.cms.entity.newsfeed.core.CoreItem> allItems = new LinkedList<>();
    private CoreItem coreItem;

    private String title;
    private String publishDate;
    private String contentId;
    private String category;
    private String author;
    private int endslateGalleryPosition;

    private int WeatherMode = 0;
    private FRAGMENT_TYPE fragmentType;
    /**
     * Starts empty rather than null, so the PHOTO count of 2 depends only on this being non-null,
     * not on its size.
     */
    public ArrayList<CoreImage> coreImages = new ArrayList<>();

    /**
     * Copies title, date, id, author and categories from coreItem when it is present, leaving them
     * null for GalleryFragment otherwise. A CoreImage first element selects PHOTO, a WeatherModel
     * one selects WEATHER_DAILY, and an empty list leaves the type null and the pager empty.
     */
    public StoryAdapter(FragmentManager fm, Context context, ArrayList images, String adTag, CoreItem coreItem,
                        LinkedList<CoreItem> allItems, int endslateGalleryPosition) {
        super(fm);
        this.context = context;
        this.coreItem = coreItem;
        this.adTag = adTag;
        if (coreItem != null) {
            title = coreItem.getTitle();
            publishDate = coreItem.getPublishDate();
            contentId = coreItem.getContentId();
            author = coreItem.getAuthor();
            category = coreItem.getCategoriesString();
        }
        this.allItems = allItems;
        this.endslateGalleryPosition = endslateGalleryPosition;

        if (images.size() > 0 && images.get(0) instanceof CoreImage) {
            this.coreImages = images;
            fragmentType = FRAGMENT_TYPE.PHOTO;
        } else if (images.size() > 0 && images.get(0) instanceof WeatherModel ) {
            this.weatheModels = images;
            fragmentType = FRAGMENT_TYPE.WEATHER_DAILY;
        }
    }

    /**
     * Has no source item, so contentId, author and category stay null. Its weather branch tests
     * for ZipCodeUIModel and is the only path that allocates the daily and hourly holder arrays.
     */
    public StoryAdapter(FragmentManager fm, Context context, ArrayList images, String adTag,
                        String title, String publishDate) {
        super(fm);
        this.context = context;
        this.adTag = adTag;
        this.title = title;
        this.publishDate = publishDate;

        if (images.size() > 0 && images.get(0) instanceof CoreImage) {
            this.coreImages = images;
            fragmentType = FRAGMENT_TYPE.PHOTO;
        } else if (images.size() > 0 && images.get(0) instanceof ZipCodeUIModel) {
            this.weatheModels = images;
            weatherDailyHolder = new DailyWeatherFragment[images.size()];
            weatherHourlyHolder = new HourlyWeatherFragment[images.size()];
            fragmentType = FRAGMENT_TYPE.WEATHER_DAILY;
        }
    }

    /**
     * Like the first constructor, but takes title, date and category from the caller instead of
     * from coreItem, so contentId and author stay null.
     */
    public StoryAdapter(FragmentManager fm, Context context, ArrayList images, String adTag,
                        String title, String publishDate, LinkedList<CoreItem>
                                allItems, int endslateGalleryPosition, String category, CoreItem coreItem) {
        super(fm);
        this.context = context;
        this.coreItem = coreItem;
        this.category = category;
        this.adTag = adTag;
        this.title = title;
        this.publishDate = publishDate;
        this.allItems = allItems;
        this.endslateGalleryPosition = endslateGalleryPosition;

        if (images.size() > 0 && images.get(0) instanceof CoreImage) {
            this.coreImages = images;
            fragmentType = FRAGMENT_TYPE.PHOTO;
        } else if (images.size() > 0 && images.get(0) instanceof WeatherModel ) {
            this.weatheModels = images;
            fragmentType = FRAGMENT_TYPE.WEATHER_DAILY;
        }
    }


    /*
     * Pages through a list of story items.
     */
    public StoryAdapter(FragmentManager fm, Context context, List storyItems, boolean hasPhoto,
                        String adTag, String analytics) {
        super(fm);
        this.context = context;
        this.hasPhoto = hasPhoto;
        this.adTag = adTag;
        // The caller's list is held by reference, so storyHolder is sized from its length at this
        // moment.
        this.coreItems = storyItems;
        fragmentType = FRAGMENT_TYPE.STORY;
        storyHolder = new SuperStoryFragment[coreItems.size()];
    }

    private boolean hasPhoto;
    public SuperStoryFragment[] storyHolder;



    /**
     * The callback reaches the end page only when getItem builds it, so set it before the pager
     * creates page 1.
     */
    public void setEndGalleryCallback(EndGalleryCallback callback) {
        endGalleryCallback = callback;
    }


    /**
     * A null type yields 0 pages. PHOTO always reports two pages, the gallery at 0 and the end
     * slate at 1, whatever the image count; five images still give 2.
     */
    @Override
    public int getCount() {
        if (fragmentType != null) {
            switch (fragmentType) {
                case STORY:
                    return coreItems.size();
                case PHOTO:
                    if (coreImages != null)
                        return 2;
                    return 0;
                case WEATHER_DAILY:
                    return weatheModels.size();
                case WEATHER_HOURLY:
                    return weatheModels.size();
            }
        }
        return 0;
    }

    /**
     * Clears the story slot so a discarded story page is no longer reachable through storyHolder;
     * the weather holders and galleryFragment keep their references.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (storyHolder != null) {
            storyHolder[position] = null;
        }
    }


    @Override
    public Fragment getItem(int position) {
        switch (fragmentType) {
            case STORY:
                CoreItem item = coreItems.get(position);

                // Dispatches on the item's class string; only the story, blogentry and feed-story
                // cases record the fragment in storyHolder.
                switch (item.getItem_class()) {
                    case "story" :
                    case "blogentry" :

                        // The opened item gets the true flag; a neighbour gets false and is also
                        // marked as swiped into view, which the feed-story case does not do.
                        if(clickedItem==position)
                        {
                            Fragment f1 = com.alvefen.news.config.FragmentFactory.getInstance(context).getStoryFragment(coreItems.get(position), hasPhoto, true, position);
                            storyHolder[position] = (SuperStoryFragment) f1;
                            return f1;
                        }else {
                            Fragment f1 = com.alvefen.news.config.FragmentFactory.getInstance(context).getStoryFragment(coreItems.get(position), hasPhoto, false, position);
                            storyHolder[position] = (SuperStoryFragment) f1;

                            if(f1 instanceof  SuperStoryFragment)
                            {
                                ((SuperStoryFragment)f1).setSwipedInView(true);
                            }
                            return f1;
                        }

                    case "feed-story" :

                        if (clickedItem == position) {
                            Fragment f1 = com.alvefen.news.config.FragmentFactory.getInstance(context).getStoryFragment(coreItems.get(position), hasPhoto, true, position);
                            storyHolder[position] = (SuperStoryFragment) f1;
                            return f1;

                        } else {
                            Fragment f1 = com.alvefen.news.config.FragmentFactory.getInstance(context).getStoryFragment(coreItems.get(position), hasPhoto, false, position);
                            storyHolder[position] = (SuperStoryFragment) f1;
                            return f1;
                        }

                    case "video" :
                        // Only the first attached video is used: the stream URL comes from its
                        // getDaiUrl value and the provider id from the same entry.
                        VideoSelection videoSelection = VideoSelection.newInstance(((CoreVideo) item.getVideos().get(0)).
                                getDaiUrl(), item.getTitle(), false, null, false);
                        String providerId = ((CoreVideo) item.getVideos().get(0)).
                                getProvider_id();

                        // The analytics category is taken from the selection's item when there is
                        // one, else null.
                        String analyticCategory = videoSelection.getItem() != null ? videoSelection.getItem().getAnalytics_category() : null;

                        String url = videoSelection.getUrl();
                        // A missing or empty stream URL falls back to the item's canonical URL,
                        // which then serves as both the playback URL and the page URL.
                        if (url == null || url.isEmpty()) {
                            url = item.getCanonical_url();
                        }

                        Fragment f2 = com.alvefen.news.config.FragmentFactory.getInstance(context).getVideoFragment(url, true, false, videoSelection.getVideoTitle(), providerId,
                                false, videoSelection.isBreakingNewsVideo(), videoSelection.getCaptionUrl(), analyticCategory, true, item);

                        // The factory result is cast to VideoFragment, so getVideoFragment must
                        // return one here.
                        VideoFragment videoFragment = (VideoFragment) f2;
                        videoFragment.setPageUrl(url);
                        return f2;

                    case "gallery" :
                        // Galleries open on a landing page that uses the item's own ad tag rather
                        // than the adapter's.
                        return GalleryLandingFragment.newInstance(coreItems.get(position), coreItems.get(position).getAd_tag());

                    default:
                        // Uses the factory overload without a position, and the result is not
                        // stored in storyHolder.
                        if (clickedItem == position) {
                            return com.alvefen.news.config.FragmentFactory.getInstance(context).getStoryFragment(coreItems.get(position), hasPhoto, true);
                        }
                        return com.alvefen.news.config.FragmentFactory.getInstance(context).getStoryFragment(coreItems.get(position), hasPhoto, false);
                }

            case PHOTO:
                // Page 1 is the end slate, built from the first image's URL, the full item list
                // and endslateGalleryPosition, so it needs at least one image.
                if (position == 1) {

                    GalleryEndFragment galleryEndFragment = GalleryEndFragment.newInstance(context, allItems, title, coreImages.get(0).getUrl(), endslateGalleryPosition);
                    galleryEndFragment.setEndGalleryCallback(endGalleryCallback);
                    return galleryEndFragment;
                } else {
                    // Page 0 is the gallery, given every image and the page count of 2, and is
                    // also kept in galleryFragment; an empty image list fails this check.
                    if (coreImages != null && position >= 0 && position < coreImages.size() ) {
                        galleryFragment = GalleryFragment.newInstance(position, getCount(), adTag, context, title, publishDate, contentId, author, category);
                        galleryFragment.setGalleryImages(coreImages);
                        galleryFragment.setCoreItem(coreItem);
                        return galleryFragment;
                    }
                }

                // no gallery page for this position: continues into the daily weather page
            case WEATHER_DAILY:
                // Resources stay null when no context was given.
                Resources resources = null;
                if(context!=null)
                {
                    resources =  context.getResources();
                }

                DailyWeatherFragment f =null;
                // Each entry is resolved to its weather data through WeatherManager; with an empty
                // list the page is built with no model.
                if (weatheModels.size() > 0) {
                    f =  DailyWeatherFragment.newInstance(WeatherManager.getInstance(context).getWeatherModel(weatheModels.get(position)), adTag, position, resources);
                } else {
                    f = DailyWeatherFragment.newInstance(null, adTag, position, resources);
                }
                // Needs the holder array that only the ZipCodeUIModel constructor allocates.
                weatherDailyHolder[position] = f;
                return f;
            case WEATHER_HOURLY:

                HourlyWeatherFragment w ;
                // The saved zip list in WeatherManager must also reach this position, or both
                // models are null; with three entries here but two saved zip codes, position 2
                // gets an empty page.
                if (weatheModels.size() > 0 && position < WeatherManager.getInstance(context).getZipCodeList().size()) {
                    w = HourlyWeatherFragment.newInstance(WeatherManager.getInstance(context).getZipCodeList().get(position).getWeatherModel(), WeatherManager.getInstance(context).getWeatherModel(weatheModels.get(position)), position);
                } else {
                    w = HourlyWeatherFragment.newInstance(null,null, position);
                }
                weatherHourlyHolder[position] = w;
                return w;
        }
        return null;
    }

    /**
     * Package-private accessor for the current layout.
     */
    FRAGMENT_TYPE pagerAdapterType() {
        return fragmentType;
    }

    /**
     * Only changes the field; the pager is not notified. Daily and hourly share the same count,
     * since both use the weather list size.
     */
    void setFragmentType(FRAGMENT_TYPE type) {
        this.fragmentType = type;
    }

    /**
     * Returns null instead of throwing when the position is past the end, e.g. position 3 of a
     * three-entry list.
     */
    ZipCodeUIModel getWeatherModel(int position) {
        if (weatheModels != null && !weatheModels.isEmpty() && weatheModels.size() > position) {
            return weatheModels.get(position);
        }
        return null;
    }

}
