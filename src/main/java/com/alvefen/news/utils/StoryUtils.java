/*
 * Turns a CoreItem into the pieces a story screen shows: a published-date line, an author byline,
 * a media list and header image URL, and text sizes taken from the user's stored preference.
 * getMMCItems builds a list of MMCItem, the type getMMCHeaderStoryItem takes for the media header,
 * while getImageUrl and getImageHeaderStoryItem serve a single-image header. The date and font
 * methods read their patterns and the font_size setting from resources and default shared
 * preferences on every call. No state is kept between calls.
 */
package com.alvefen.news.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;
import com.alvefen.news.entities.PlayState;
import com.alvefen.news.entities.core.MMCItem;
import com.alvefen.news.ui.story.header.image.ImageHeaderStoryItem;
import com.alvefen.news.ui.story.header.image.MMCStoryItem;
import com.alvefen.news.views.CustomWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public class StoryUtils {

    /** get the story published date */
    public static String getPublishedDate(Context context, CoreItem item) {
        // Built with the source pattern but only used after applyPattern swaps in
        // target_date_format; it formats in the device's default time zone.
        SimpleDateFormat tdf = new SimpleDateFormat(context.getResources().getString(R.string.date_format));
        String title = context.getResources().getString(R.string.date_title);
        String date = "";

        // An empty last edit date counts as missing and falls back to pub_date; a null pub_date
        // then makes the result an empty string.
        if (item.getLast_edit_date() != null && !item.getLast_edit_date().isEmpty()) {
            date = item.getLast_edit_date();
        } else {
            date = item.getPub_date();
        }

        Log.d("StoryFragment", "date " + date);

        if (date == null) return "";

        // Parsed times are moved into the device's default zone before formatting.
        DateTimeZone tz = DateTimeZone.forTimeZone(TimeZone.getDefault());

        try {
            // The logging call below parses the date too, so a mismatch there also throws
            // IllegalArgumentException and moves on to the backup pattern.
            Log.d("StoryFragment", "case1 " + context.getResources().getString(R.string.date_format));
            Log.d("StoryFragment", "case1 " + new DateTime(DateTimeFormat.forPattern(context.getResources().getString(R.string.date_format))
                    .parseDateTime(date)));

            DateTime dt = new DateTime(DateTimeFormat.forPattern(context.getResources().getString(R.string.date_format)).parseDateTime(date), tz);
            tdf.applyPattern(context.getResources().getString(R.string.target_date_format));
            return (title + tdf.format(dt.toDate()));
        } catch (IllegalArgumentException e1) {
            // Patterns are tried in order date_format, backup_date_format, lakana_date_format;
            // each parse failure moves to the next, and if all three fail the result is empty.
            try {
                Log.d("StoryFragment", "case2");
                DateTime dt = new DateTime(DateTimeFormat.forPattern(context.getResources().getString(R.string.backup_date_format)).parseDateTime(date), tz);
                tdf.applyPattern(context.getResources().getString(R.string.target_date_format));
                return (title + tdf.format(dt.toDate()));
            } catch (IllegalArgumentException e2) {
                try {
                    // Parsed with an English locale, so any month or day names in this pattern
                    // must be English whatever the device language.
                    DateTime dt = new DateTime(DateTimeFormat.forPattern(context.getResources().getString(R.string.lakana_date_format)).withLocale(Locale.ENGLISH).parseDateTime(date), tz);
                    tdf.applyPattern(context.getResources().getString(R.string.target_date_format));
                    Log.d("StoryFragment", "case3");
                    return (title + tdf.format(dt.toDate()));
                } catch (IllegalArgumentException e3) {
                    Log.d("StoryFragment", "fail time zone");
                    return "";
                }
            }
        }
    }


    /**
     * Order is videos (type 1), then images (type 3), then galleries (type 0), each marked
     * UNPLAYED. Videos are included only when the first video has a thumbnail; an item with none
     * yields an empty list for that part.
     */
    public static ArrayList<MMCItem> getMMCItems(CoreItem coreItem) {
        ArrayList<MMCItem> items = new ArrayList<>();

        if (coreItem.getVideos().size() > 0 && coreItem.getVideos().get(0).getImage() != null) {
            for (int i = 0; i < coreItem.getVideos().size(); i++) {
                if (coreItem.getVideos().get(i).getImage() != null) {
                    // add video thumbnail (type 1 = video)
                    items.add(MMCItem.newInstance(coreItem.getVideos().get(i).getImage().getUrl(),
                            1, coreItem.getVideos().get(i).getProvider_id(),
                            coreItem.getVideos().get(i).getUrl(), coreItem, PlayState.UNPLAYED));
                    // Sets the type again on the item just added.
                    items.get(items.size() - 1).setType(1);
                } else {
                    // video has no thumbnail, skip it if it repeats the previous video's provider id
                    if (i > 0 && coreItem.getVideos().get(i).getProvider_id().equalsIgnoreCase(coreItem.getVideos().get(i - 1).getProvider_id())) {
                        // A thumbnail-less video is compared by provider id, ignoring case, with
                        // the video just before it, thumbnail or not: videos A (with image), B
                        // ("x"), C ("X") give A and B, and C is dropped.
                        continue;
                    }

                    // add video without thumbnail
                    items.add(MMCItem.newInstance("", 1, coreItem.getVideos().get(i).getProvider_id(),
                            coreItem.getVideos().get(i).getUrl(), coreItem, PlayState.UNPLAYED));
                }
            }
        }


        // add images (type 3 = image)
        if (coreItem.getImages().size() > 1) {
            // One type-3 item per image with empty provider and video URL; the single-image branch
            // below adds the same item this loop would.
            for (int i = 0; i < coreItem.getImages().size(); i++) {
                items.add(MMCItem.newInstance(coreItem.getImages().get(i).getUrl(), 3, "",
                        "", coreItem, PlayState.UNPLAYED));
            }
        } else if (coreItem.getImages().size() == 1) {
            items.add(MMCItem.newInstance(coreItem.getImages().get(0).getUrl(), 3, "",
                    "", coreItem, PlayState.UNPLAYED));
        }

        // add galleries (type 0 = gallery)
        if (coreItem.getGalleries() != null && coreItem.getGalleries().size() > 0) {
            for (int i = 0; i < coreItem.getGalleries().size(); i++) {
                // Each gallery must have at least one image, since its first image's URL stands
                // for the whole gallery; the gallery object itself is attached to the item.
                MMCItem tmp = MMCItem.newInstance(coreItem.getGalleries().get(i).getImages().get(0).getUrl());
                tmp.setType(0);
                tmp.setCoreItem(coreItem);
                tmp.setCoreGallery(coreItem.getGalleries().get(i));
                items.add(tmp);
            }
        }

        return items;
    }

    public static String getImageUrl(CoreItem coreItem) {
        // Prefers the first image; with no images it takes the first video's thumbnail, and
        // returns null when neither exists.
        return coreItem.getImages().size() > 0 ? coreItem.getImages().get(0).getUrl() :
                coreItem.getVideos().size() > 0 && coreItem.getVideos().get(0).getImage() != null ? coreItem.getVideos().get(0).getImage().getUrl() : null;
    }

    public static ImageHeaderStoryItem getImageHeaderStoryItem(CoreItem coreItem, String imageUrl) {
        // The flag is true when the item has any video.
        return coreItem.getVideos().size() > 0 ? new ImageHeaderStoryItem(imageUrl, true) : new ImageHeaderStoryItem(imageUrl, false);
    }

    public static MMCStoryItem getMMCHeaderStoryItem(CoreItem coreItem, ArrayList<MMCItem> items, Context context, boolean hideFooter, boolean hideButton) {
        // Passes the items, true and both hide flags to MMCStoryItem in either branch.
        return coreItem.getVideos().size() > 0 ? new MMCStoryItem(items, true, context, hideFooter, hideButton) :
                new MMCStoryItem(items, true, context, hideFooter, hideButton);
    }

    public static void setStoryFontSize(Context context, CustomWebView customWebView) {
        int size = 1;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            // font_size holds 0 to 3 for small to xlarge, default 1. Tablets get 20 to 32 and
            // phones 16 to 28 in steps of 4; a value outside 0 to 3 leaves the web view's size
            // unchanged.
            size = PreferenceManager.getDefaultSharedPreferences(context).getInt("font_size", 1);
        } catch (Exception e) {
            // getInt throws when the key holds another type; overwriting it with 1 lets later
            // reads succeed, and this call keeps size at 1 (medium).
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("font_size", 1);
            editor.apply();
        }


        if (Utils.isTablet(context)) {
            if (size == 0) { //small
                customWebView.getSettings().setDefaultFontSize(20);
            } else if (size == 1) { //medium
                customWebView.getSettings().setDefaultFontSize(24);
            } else if (size == 2) { //large
                customWebView.getSettings().setDefaultFontSize(28);
            } else if (size == 3) { //xlarge
                customWebView.getSettings().setDefaultFontSize(32);
            }
        } else {
            if (size == 0) { //small
                customWebView.getSettings().setDefaultFontSize(16);
            } else if (size == 1) { //medium
                customWebView.getSettings().setDefaultFontSize(20);
            } else if (size == 2) { //large
                customWebView.getSettings().setDefaultFontSize(24);
            } else if (size == 3) { //xlarge
                customWebView.getSettings().setDefaultFontSize(28);
            }
        }
    }

    /**
     * Same preference handling as setStoryFontSize. Top and bottom share a size and the center is
     * about twice as large: tablets run 13/24 to 16/36 sp, phones 10/20 to 15/32, and each phone
     * step from medium up equals the tablet step one below it.
     */
    public static void setByFontSize(Context context, TextView top, TextView center, TextView bottom) {
        int size = 1;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            size = PreferenceManager.getDefaultSharedPreferences(context).getInt("font_size", 1);
        } catch (Exception e) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("font_size", 1);
            editor.apply();
        }

        if (Utils.isTablet(context)) {
            if (size == 0) { //small
                top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                center.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else if (size == 1) { //medium
                top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                center.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else if (size == 2) { //large
                top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                center.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else if (size == 3) { //xlarge
                top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                center.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        } else if (size == 0) { //small
            top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            center.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else if (size == 1) { //medium
            top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            center.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else if (size == 2) { //large
            top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            center.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (size == 3) { //xlarge
            top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            center.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    /** get the story author */
    public static String getAuthor(CoreItem item) {
        // An empty author gives null while a missing author can give an empty string, so callers
        // meet two different no-byline values.
        if (item.getAuthor() != null) {
            if (item.getAuthor().length() == 0) {
                return null;
            }

            // A provider or author of exactly "AP" or "The Associated Press" wins over all else:
            // author "X" with provider "AP" yields "The Associated Press", not "By X".
            if ((item.getProvider() != null && (item.getProvider().getName().equals("AP") || item.getProvider().getName().equals("The Associated Press"))) || (item.getAuthor().equals("AP") || item.getAuthor().equals("The Associated Press"))) {
                return "The Associated Press";
            } else if (Utils.isAPStory(item) && item.getProvider() != null && item.getAuthor() != null) {
                // For AP stories with a provider, the provider name goes on a second line under
                // the byline.
                return "By " + item.getAuthor() + "\n" + item.getProvider().getName();
            } else if (item.getAuthor().contains("Associated Press")) {
                // Catches author strings that mention the Associated Press without matching
                // exactly.
                Log.d("Story fragment", "case 2a");
                return "The Associated Press";
            } else {
                return "By " + item.getAuthor();
            }
        } else {
            // With a null author, an AP story shows its provider's name, or "The Associated Press"
            // when there is no provider.
            if (Utils.isAPStory(item)) {
                if (item.getAuthor() != null && item.getAuthor().length() > 0) {
                    if (item.getProvider() != null) {
                        return "By " + item.getAuthor() + " | " + item.getProvider().getName();
                    } else {
                        return "By " + item.getAuthor();
                    }
                } else if (item.getProvider() != null) {
                    return item.getProvider().getName();
                } else {
                    return "The Associated Press";
                }
            } else if (item.getAuthor() != null && item.getAuthor().equals("Associated Press")) {
                return "The Associated Press";
            } else if (item.getAuthor() != null && item.getAuthor().length() > 0) {
                return "By " + item.getAuthor();
            } else if (item != null && item.getCopyright() != null && item.getCopyright().contains("Associated Press")) {
                return "The Associated Press";

            } else {
                return "";
            }
        }
    }
}
