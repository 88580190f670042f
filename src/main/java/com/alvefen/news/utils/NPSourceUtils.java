/*
 * Prepares news feed items for display. sortAndFilterItems drops header markers, ad slots, premium
 * articles and items with no class, then orders the rest newest first by the date getSortedByDate
 * picks, which parses timestamps through tryToParseDate. loadImageForItemAndResizeViews loads a
 * picture with Universal Image Loader at a 16:9 height derived from the screen width and gives
 * that height to the container views passed in. Every method is static and no state is kept
 * between calls.
 */
package com.alvefen.news.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NPSourceUtils {

    /**
     * Returns a new list; sorting ascending by date and then reversing the result gives newest
     * first.
     */
    public static List<CoreItem> sortAndFilterItems(List<CoreItem> items) {
        List<CoreItem> itemList = new ArrayList<>();

        // filter items
        for (CoreItem item : items) {
            if (!isHeaderItem(item) && !isAdItem(item) && !item.isPremiumArticle() && item.getItem_class() != null) {
                itemList.add(item);
            }
        }

        // sort
        Collections.sort(itemList, new Comparator<CoreItem>() {
            @Override
            public int compare(CoreItem lhs, CoreItem rhs) {
                // A ParseException on either side is swallowed and leaves that date null, so one
                // bad timestamp can't abort the whole sort.
                Date lhsDate = null;
                Date rhsDate = null;
                try {
                    lhsDate = NPSourceUtils.getSortedByDate(lhs);
                } catch (ParseException e) {
                }
                try {
                    rhsDate = NPSourceUtils.getSortedByDate(rhs);
                } catch (ParseException e) {
                }
                if (lhsDate == null || rhsDate == null) {
                    // A dated item ranks above an undated one (lhs null, rhs dated gives 0 - 1 =
                    // -1) and two undated items tie, so after the reverse all undated items end up
                    // last.
                    return (lhsDate == null ? 0 : 1) - (rhsDate == null ? 0 : 1);
                }
                return lhsDate.compareTo(rhsDate);
            }
        });

        //  sort by reverse order
        Collections.reverse(itemList);
        return itemList;
    }

    /**
     * Header and ad slots are recognised only by an exact match of the full text against a marker;
     * a null full text matches neither.
     */
    private static boolean isHeaderItem(CoreItem item) {
        if (item.getFull_text() == null) return false;
        return item.getFull_text().equals("**HEADER**");
    }

    private static boolean isAdItem(CoreItem item) {
        if (item.getFull_text() == null) return false;
        return item.getFull_text().equals("**AD**");
    }

    /**
     * Only URLs containing "/img" fetch a thumbnail and resize the image view; other URLs load as
     * given. Views in resizeList get the height even when the URL is null or empty.
     */
    public static void loadImageForItemAndResizeViews(final Context context, final boolean isPortraitImage, String imageURL, final ImageView imageView, final List<View> resizeList) {
        // While loading, the placeholder shows; an empty URI or a failed load shows nothing.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .showImageOnLoading(R.drawable.image_placeholder)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .build();

        // get screen dimensions
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // The height below divides the width by 16 as an int before multiplying: 1080 gives 67 * 9
        // = 603.0, as does any width from 1072 to 1087.
        display.getSize(size);

        // 16:9 Aspect Ratio
        float height = (size.x / 16) * 9.0F;

        // Set defaults
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));


        if (imageURL != null && imageURL.length() > 0) {
            if (imageURL.indexOf("/img") != -1) {
                // get thumbnail url
                int thumbHeight = (int) height;
                // For "x/img/a.jpg" and height 603 the thumbnail URL ends in
                // "thumbnail/603/img/a.jpg", taking everything from the first "/img" onward.
                String thumb = "http://media.newsimages.example/shared/lt/lt_cache/thumbnail/" + thumbHeight + imageURL.substring(imageURL.indexOf("/img"));

                ImageLoader.getInstance().displayImage(thumb, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Portrait images are fitted inside the view on a light gray background
                        // instead of being cropped to fill it.
                        if (!isPortraitImage) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                        } else {
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_image_background));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = thumbHeight;

            } else {
                ImageLoader.getInstance().displayImage(imageURL, imageView, options);
            }
        }

        // Resize containers
        if (resizeList != null) {
            for (View v : resizeList) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.height = (int) height;
            }
        }

    }


    /**
     * Returns the later of content_updated and pub_date when both exist, else the one present; a
     * field that fails to parse throws, as does an item with neither.
     */
    public static Date getSortedByDate(CoreItem item) throws ParseException {
        if (item.getContent_updated() != null && item.getPub_date() != null) {
            Date date1 = tryToParseDate(item.getContent_updated());
            Date date2 = tryToParseDate(item.getPub_date());

            if (date1.equals(date2)) {
                return date1;
            } else if (date1.after(date2)) {
                return date1;
            }

            return date2;

        } else if (item.getPub_date() != null) {
            return tryToParseDate(item.getPub_date());
        } else if (item.getContent_updated() != null) {
            return tryToParseDate(item.getContent_updated());
        }

        throw new ParseException("No Date to parse", 0);
    }

    /**
     * A string with fractional seconds fails the first pattern at the dot and falls through to the
     * millisecond pattern, whose ParseException reaches the caller. Both treat the trailing Z as a
     * literal and read the time as GMT; the formatters are built per call, so none is shared
     * between threads.
     */
    public static Date tryToParseDate(String dateString) throws ParseException {
        SimpleDateFormat date_parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        SimpleDateFormat millis_date_parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        date_parser.setTimeZone(TimeZone.getTimeZone("GMT"));
        millis_date_parser.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;

        try {
            date = date_parser.parse(dateString);
        } catch (ParseException e1) {
            date = millis_date_parser.parse(dateString);
        }
        return date;
    }
}
