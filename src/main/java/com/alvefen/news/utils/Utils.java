package com.alvefen.news.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.medley.Items;
import com.alvefen.news.R;
import com.alvefen.news.events.NavigateToHomeEvent;
import com.alvefen.news.manager.UserPreference;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.urbanairship.UAirship;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.nativo.sdk.NativoSDK;
import net.nativo.sdk.ntvcore.NtvAdData;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    private static final String MEDLEY_BLOG_STORY_PROVIDER_INDICATOR = "wordpress vip";

    /**
     * Shared by displayError and displayFeedError. It is set just before either dialog is shown
     * and cleared only in their OK button handlers.
     */
    private static boolean alertDisplaying = false;

    /**
     * Reads the platform ANDROID_ID, hashes it with md5 and upper-cases the hex, giving 32
     * uppercase hex characters, or an empty string if MD5 is unavailable.
     */
    public static String getDeviceMd5Hash(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return md5(androidId).toUpperCase();
    }

    /**
     * Converts the screen width from pixels to dp so the Mobile Ads SDK can pick an anchored
     * adaptive banner for the current orientation. For example, 1080 px at density 2.625 gives
     * 411.43, which is cast to 411 dp.
     */
    public static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        float adWidth = (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) adWidth);
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters. If the MD5 algorithm is missing, it returns the empty initial value.
     */
    public static String md5(String string) {
        String md5 = "";

        // Create MD5 Hash
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Each byte is masked with 0xFF before formatting so that negative bytes are not
            // sign-extended. For example, byte -1 becomes 255 and is written as "ff", always two
            // digits because of %02x.
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            md5 = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Html.fromHtml first turns markup into plain text and decodes entities. The non-greedy regex
     * then removes any "<...>" sequences still left, one tag at a time. The text is split on \n or
     * \r\n.
     */
    public static String [] removeWebTags(String html){
        String [] cleanedStr = Html.fromHtml(html).toString().replaceAll("\\<.*?>","").split("\\r?\\n");

        List<String> stringList = new ArrayList<>();

        for(String str: cleanedStr){
            // Only zero-length pieces are dropped, so consecutive newlines leave no empty entries,
            // but a line of only spaces is kept.
            if (null != str && str.length() > 0 ) {
                stringList.add(str);
            }
        }
        cleanedStr = stringList.toArray(new String[stringList.size()]);

        return cleanedStr;
    }

    /**
     * Emits the given string as its single item and then completes.
     */
    public static Observable<String> removeWebTagsObservable(final String html) {
        return Observable.just(html);
    }

    public static Observable<List<String>> removeWebTagsObservableArray(String html) {
        // toList emits once, after the source completes, so subscribers get a one-element list.
        return removeWebTagsObservable(html).toList();
    }

    /**
     * Helper method to get screen height
     * @return int
     */
    public static int getScreenHeight(Context context){
        // Returns the height in pixels reported by the default display's getSize.
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point outSize = new Point();
        display.getSize(outSize);
        return outSize.y;
    }

    /**
     * Helper method to convert Dp to Pixel density
     * @return float
     */
    public static float calculateDpToPixel(float dp, Context context){
        // densityDpi / 160 is the dp-to-px factor, and the 160f literal keeps the division in
        // float. For example, 24 dp at 480 dpi gives 24 * 3 = 72 px, and 240 dpi gives a factor of
        // 1.5 rather than an integer 1.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static void animateView(Context context, View animateView, float startX, float endX, float startY, float endY, int duration) {
        // Does nothing unless the logo_type string resource is exactly "SQUARE".
        if (context.getResources().getString(R.string.logo_type).equals("SQUARE")) {
            TranslateAnimation moveAnim = new TranslateAnimation(
                    calculateDpToPixel(startX, context),
                    calculateDpToPixel(endX, context),
                    calculateDpToPixel(startY, context),
                    calculateDpToPixel(endY, context));

            moveAnim.setDuration(duration);
            // setFillAfter keeps the view drawn at the end offset after the animation finishes,
            // instead of snapping back.
            moveAnim.setFillAfter(true);
            animateView.startAnimation(moveAnim);
        }
    }

    public static void shrinkLogo(Context context, View animateView, float startX, float endX, float startY, float endY, int duration) {
        // Like animateView, this only acts when logo_type is "SQUARE".
        if (context.getResources().getString(R.string.logo_type).equals("SQUARE")) {
            TranslateAnimation moveAnim = new TranslateAnimation(
                    calculateDpToPixel(startX, context),
                    calculateDpToPixel(endX, context),
                    calculateDpToPixel(startY, context),
                    calculateDpToPixel(endY, context));

            // Scales from 0.8 to 0.8, a constant 80% size. The pivot is half the view's own width
            // and its top edge, so the logo shrinks toward the top center.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 0.8f, 0.8f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
            // Passing true makes the set's interpolator apply to both child animations.
            AnimationSet animationSet = new AnimationSet(true);

            animationSet.setFillAfter(true);
            // A zero duration set on the set overrides the children, so the move and scale are
            // applied at once, and fillAfter keeps that final state.
            animationSet.setDuration(0);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.addAnimation(moveAnim);
            animationSet.addAnimation(scaleAnimation);

            animateView.startAnimation(animationSet);
        }
    }

    public static void displayError(Context context, String message) {
        // Skipped when any dialog from this method or displayFeedError is still marked as showing,
        // or when there is no context.
        if (!alertDisplaying && context != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage(message);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    alertDisplaying = false;
                }
            });
            // The flag is raised before show() so that a second call arriving while the dialog
            // opens is ignored.
            alertDisplaying = true;
            alertDialog.show();
        }
    }

    public static void displayFeedError(Context context, String message) {
        // Shares the alertDisplaying guard with displayError but has no null check, so the context
        // must be non-null.
        if (!alertDisplaying) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage(message);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The flag is cleared before the event is posted, so a handler reacting to
                    // NavigateToHomeEvent can show a new error dialog right away.
                    alertDisplaying = false;
                    // Posted on the default EventBus so that subscribers can move the user back to
                    // the home screen after a feed failure.
                    EventBus.getDefault().post(new NavigateToHomeEvent());
                }
            });
            alertDisplaying = true;
            alertDialog.show();
        }
    }

    /**
     * getQueryParameter returns only the first value of a repeated name, so "?a=1&a=2" gives
     * {a=1}. The finished map is also printed to standard output.
     */
    public static Map<String, String> buildQueryMap(Uri query) {
        Map<String, String> queryMap = new HashMap<String, String> ();

        for (String parameterName : query.getQueryParameterNames()) {
            queryMap.put(parameterName, query.getQueryParameter(parameterName));
        }
        System.out.println(queryMap);

        return queryMap;
    }

    public static int getAnimationOffset(Context context) {
        return context.getResources().getInteger(R.integer.icon_animation_offset);
    }

    public static TimeZone getTimeZone(Context context) {
        // TimeZone.getTimeZone falls back to GMT when the timezone resource holds an ID it does
        // not recognize.
        return TimeZone.getTimeZone(context.getResources().getString(R.string.timezone));
    }

    public static boolean isAPStory(CoreItem coreItem){

        if (coreItem.getProvider() != null){

            return coreItem.getProvider().getName().equals("The Associated Press") ||
                    coreItem.getProvider().getName().equals("AP") ;

        } else if (coreItem.getCopyright() != null && coreItem.getCopyright().equalsIgnoreCase("Associated Press")){
            return true;
        } else if (coreItem.getAuthor() != null){
            String author = coreItem.getAuthor().toLowerCase();
            if (author.contains("associated press")){
                return true;
            }
        }

        return false;
    }

    /**
     * True only when a provider is present and its name matches exactly. An item without a
     * provider is false.
     */
    public static boolean isPublishThisStory(CoreItem coreItem){

        if (coreItem.getProvider() != null){

            return coreItem.getProvider().getName().equals("PublishThis");

        }

        return false;
    }
    /**
     * Helper method to determine if clicked on story is external link or an internal story
     * @param coreItem
     * @return boolean
     */
    public static boolean isExternalLink(CoreItem coreItem){
        if (coreItem.getGuid() != null) {
            // The guid counts as external when it contains "medleylink" anywhere, not only as a
            // prefix.
            return coreItem.getGuid().contains("medleylink");
        } else {
            return false;
        }

    }

    public static boolean isLiveVisible(Context context) {
        return context.getResources().getBoolean(R.bool.live_icon);
    }

    /**
     * Produces "App Version: v<versionName>(<versionCode>)". Any failure, such as the package
     * lookup throwing, returns "unknown".
     */
    public static String getVersionString(Context context) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return ("App Version: v" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "(" + String.valueOf(versionCode) + ")");
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * Same lookup as getVersionString but without the "App Version: " prefix, so the result is
     * "v<versionName>(<versionCode>)".
     */
    public static String getBasicAppVersionString(Context context) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return ("v" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "(" + String.valueOf(versionCode) + ")");
        } catch (Exception e){
            return "unknown";
        }
    }

    /**
     * Uses only the item's first tag, so getTags() must hold at least one entry. The caller's set
     * instance itself is stored, not a copy as in addFTLTag. apply() writes to disk
     * asynchronously.
     */
    public static void addTag(HashSet<String> tags, CoreItem coreItem, SharedPreferences.Editor editor) {
        tags.add(coreItem.getTags().get(0));
        editor.putStringSet("tags", tags);
        editor.apply();
        Log.d("FTL", "TAG SAVED!");
    }

    public static void deleteTag(HashSet<String> tags, CoreItem coreItem, SharedPreferences.Editor editor) {
        // Removing a tag that is not in the set leaves it unchanged, but it is still written back.
        tags.remove(coreItem.getTags().get(0));
        editor.putStringSet("tags", tags);
        editor.apply();
        Log.d("FTL", "TAG SAVED!");
    }

    public static void deleteFTLTag(HashSet<String> deviceTags, String tag, SharedPreferences.Editor editor) {
        deviceTags.remove(tag);
        // A copy of the set is stored, so later changes by the caller to deviceTags do not touch
        // the instance handed to the editor.
        editor.putStringSet("tags", new HashSet<String>(deviceTags));
        editor.apply();
    }

    public static void addFTLTag(HashSet<String> tags, String tag, SharedPreferences.Editor editor) {
        tags.add(tag);
        // As in deleteFTLTag, a fresh copy is stored, and apply() persists it asynchronously.
        editor.putStringSet("tags", new HashSet<String>(tags));
        editor.apply();
    }

    public static void setTags(HashSet<String> tags) {
        UAirship.shared().getPushManager().editTags().clear();
        // editTags() is called again for each tag and applied per tag, so n tags mean n separate
        // applies.
        for (String tag : tags) {
            UAirship.shared().getPushManager().editTags().addTag(tag).apply();
        }
    }

    public static String formatFTLTag(String location) {
        // Replaces spaces with underscores, so "New York" becomes "New_York".
        return location.replace(" ", "_");
    }

    public static String formatFTLTagDisplay(String tag){
        String cleanTag = "";

        // Null or empty input returns "".
        if (tag != null && tag.length() > 0){
            // Removes every "ftl-" and turns underscores into spaces. For example, "ftl-new_york"
            // becomes "new york", then the words are capitalized to "New York ", with a trailing
            // space after each word, including the last.
            cleanTag = tag.replace("ftl-", "").replace("_", " ");

            String[] tagArr = cleanTag.split(" ");

            cleanTag = "";
            for (int i = 0; i < tagArr.length; i++) {
                char[] chars = tagArr[i].toCharArray();
                // Each space-separated piece must be non-empty, because chars[0] is read without a
                // length check.
                chars[0] = Character.toUpperCase(chars[0]);
                cleanTag += String.valueOf(chars) + " ";
            }

        }
        return cleanTag;
    }


    public static boolean hasFTLTag(List<String> tags){
        boolean value = false;
        for (String tag : tags) {
            // The marker may appear anywhere in the tag, not only at the start. The loop stops at
            // the first match.
            if (tag.contains("ftl-")) {
                value = true;
                break;
            }
        }
        return value;
    }

    /**
     * Gets FTL tag from list of tags with "ftl-". Also removes dashes and underscores
     * @param tags list of story tags
     * @return cleaned tag or null.
     */
    public static String getFTLTagSans(List<String> tags) {
        for (String tag : tags) {
            if (tag.contains("ftl-")) {
                // "ftl-" is removed before dashes are replaced, or it would become "ftl " and
                // survive. For example, "ftl-san-jose_ca" gives "san jose ca".
                tag = tag.replace("ftl-", "").replace("-", " ").replace("_", " ");
                return tag;
            }
        }
        return null;
    }

    /**
     * Gets FTL tag from list of tags with "ftl-"
     * @param tags list of story tags
     * @return String
     */
    public static String getFTLTag(List<String> tags) {

        for (String tag : tags) {
            if (tag.contains("ftl-")) {
                // Returns the first matching tag unchanged, marker included. A list with no match
                // gives null.
                return tag;
            }
        }
        return null;
    }

    public static String clipFTLName(String tag) {
        // Strings longer than 20 characters are cut to their first 19, while strings of 20 or
        // fewer characters are returned as is.
        return (tag.length() > 20)?  tag.substring(0, 19) : tag;
    }

    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        // Formats as "OS Version: <SDK_INT> (<release name>)".
        return ("OS Version: " + Build.VERSION.SDK_INT + " (" + release + ")");
    }

    /**
     * Email Feedback Utility
     * @param application
     * @param emails
     * @param logs
     */
    public static void composeEmail(Context application, String[] emails, Uri logs) {
        // The body leaves blank lines for the user's comments, then appends the device model, OS
        // version and app version so that replies carry troubleshooting data.
        String subjectText = "Sent from the " + application.getResources().getString(R.string.call_sign) +" Android App";
        String addentumText = "Please enter your comments here\n\n\n\n\n\n\n\n" +
                "We will use the following device information to troubleshoot your issue:\n" +
                "=========================\n" +
                "Name: "+ android.os.Build.MODEL + "\n" +
                getAndroidVersion() + "\n" +
                getVersionString(application) + "\n" +
                "=========================";
        // emails must hold at least one address, since index 0 is read here and for the mailto
        // URI.
        Log.d(TAG, " emails to send " + emails[0]);
        Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.fromParts("mailto", emails[0], null));
        // setType clears the data URI set by the constructor, so the recipients reach the mail app
        // only through EXTRA_EMAIL.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
        emailIntent.putExtra(Intent.EXTRA_TEXT, addentumText);

        // Without this check, starting an intent that no installed app can handle would throw
        // ActivityNotFoundException, so the method quietly does nothing instead.
        if (emailIntent.resolveActivity(application.getPackageManager()) != null) {
            // Start email activity..
            application.startActivity(Intent.createChooser(emailIntent, "Send email..."));

        }

    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already starts with the manufacturer (case-sensitive), the manufacturer
        // is not repeated.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Splits on single spaces, capitalizes each piece and rejoins with single spaces. For example,
     * "new york city" becomes "New York City". Empty pieces from double spaces stay empty, so the
     * original spacing is kept.
     */
    public static String capitalizeFirst(String str) {
        String capitalized = "";
        String [] strs = str.split(" ");
        for (int i = 0; i < strs.length; i++) {
            strs[i] = capitalize(strs[i]);
            if (i < strs.length - 1) {
                capitalized += strs[i] + " ";
            } else {
                capitalized += strs[i];
            }

        }
        return capitalized;
    }

    /**
     * Changes only the first character and leaves the rest as is. Null or empty input gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static boolean isTablet(Context context) {
        // Keeps only the screen-size bits of screenLayout, so both LARGE and XLARGE count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static List<NameValuePair> splitQuery(URL url) throws UnsupportedEncodingException {
        return com.alvefen.cms.utils.Utils.splitQuery(url);
    }

    /**
     * Skips pairs with an empty name and URL-encodes each value in UTF-8. A null value becomes the
     * text "null" through String.valueOf.
     */
    public static HashMap<String,String> getPathMap(List<NameValuePair> query) {
        HashMap<String,String> map = new HashMap<>();

        for (NameValuePair nameValuePair : query) {
            if (!TextUtils.isEmpty(nameValuePair.getName())) {
                try {
                    String nvp;
                    if (map.containsKey(nameValuePair.getName())) {
                        // A repeated name appends "&name=value" to the stored value. For example,
                        // a="x y" then a="z" gives a -> "x+y&a=z", so writing "a=" + value
                        // rebuilds both pairs.
                        nvp = map.get(nameValuePair.getName()) + "&" + nameValuePair.getName() + "=" + URLEncoder.encode(String.valueOf(nameValuePair.getValue()), "UTF-8");
                    } else {
                        nvp = URLEncoder.encode(String.valueOf(nameValuePair.getValue()), "UTF-8");
                    }
                    map.put(nameValuePair.getName(), nvp);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    public static String formatLiveVideo(String name) {
        // Replaces dashes with underscores, so "live-news" becomes "live_news".
        name = name.replaceAll("-", "_");
        return name;
    }

    public static String getBrightcoveTokenKey(String url) {
        // Returns the last path segment, so a URL ending in "/videos/abc123" gives "abc123".
        return  Uri.parse(url).getLastPathSegment();
    }

    public static Items.FEED_TYPE getFeedType(CoreItem item){
        return null;
    }

    public static void setAdSize(Context context, PublisherAdView adView) {
        // The smart_banner_ads resource takes priority. Otherwise tablets get a leaderboard and
        // phones a standard banner.
        if(context.getResources().getBoolean(R.bool.smart_banner_ads)) {
            adView.setAdSizes(AdSize.SMART_BANNER);
        } else {
            if(Utils.isTablet(context)) {
                adView.setAdSizes(AdSize.LEADERBOARD);
            } else if (adView != null) {
                adView.setAdSizes(AdSize.BANNER);
            }
        }
    }

    public static boolean isNewspaperApp(Context context) {
        boolean newspaper = false;
        // Upper-casing makes the comparison with "NEWSPAPER" case-insensitive.
        String type = context.getResources().getString(R.string.app_type).toUpperCase();
        if (type.equals("NEWSPAPER")) {
            newspaper = true;
        }
        return newspaper;
    }

    public static boolean isNewspaperAppPresentation(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getBoolean(R.bool.newspaper_presentation);
    }

    /**
     * getIdentifier itself returns 0 when nothing matches, so -1 only means an exception was
     * thrown.
     */
    public static int getResourceId(Context context, String key, String type, String directory) {
        try {
            return context.getResources().getIdentifier(key, type, directory);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return -1;
    }

    public static boolean getFirstRun(Context context) {
        SharedPreferences sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true when the key is absent, so a fresh install reports a first run until
        // setRunned is called.
        return sharedPreferences.getBoolean(context.getString(R.string.first_run_preference), true);
    }

    public static void setRunned(Context context) {
        SharedPreferences sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.first_run_preference), false);
        // commit() writes synchronously, so the flag is stored before this method returns.
        editor.commit();
    }

    /**
     * Accepts an optional leading minus followed only by digits. For example, "-12" is true, while
     * "-", "+5", "1-2" and "" are false. There is no length limit, so digit strings too large for
     * int still pass. Character.digit also accepts non-ASCII decimal digits.
     */
    public static boolean isInteger(String str)
    {
        if(str.isEmpty())
        {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (i == 0 && str.charAt(i) == '-') {
                if (str.length() == 1) {
                    return false;
                } else {
                    continue;
                }
            }
            if (Character.digit(str.charAt(i), 10) < 0) {
                return false;
            }

        }
        return true;
    }

    /**
     * Capitalizes the first letter of every space-separated word, so "local weather" becomes
     * "Local Weather".
     */
    public static String capitalizePhrase(String phrase) {
        String capitalized = "";
        String [] strs = phrase.split(" ");
        if (strs != null && strs.length > 0) {
            for (int i = 0; i < strs.length; i++) {
                strs[i] = capitalize(strs[i]);
                if (i < strs.length - 1) {
                    capitalized += strs[i] + " ";
                } else {
                    capitalized += strs[i];
                }

            }
            phrase = capitalized;
        }
        return phrase;
    }

    public static void showBasicAlertDialog(Context context, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Not cancelable, so back presses and outside taps cannot close it. Only the OK button
        // dismisses it, which AlertDialog does on its own, leaving the handler empty.
        dialog.setCancelable(false);
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog.show();
    }

    public static boolean isWifi(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reports whether the Wi-Fi radio is switched on, not whether the device is connected to a
        // Wi-Fi network.
        return wifiMgr != null && wifiMgr.isWifiEnabled();
    }

    public static boolean shouldAutoPlay(Context context) {
        int preference = UserPreference.getInstance(context).getAutoPlayPreference(context);
        // Preference 0 always autoplays, 1 autoplays only when Wi-Fi is on, and any other value
        // disables it.
        switch (preference) {
            case 0:
                return true;
            case 1:
                return isWifi(context);
            default:
                return false;
        }
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    public static int getTemperature(int temp, Context context) {
        boolean celsius = UserPreference.getInstance(context).isCelsius();
        // Converts only when the user prefers Celsius. Otherwise the Fahrenheit value is returned
        // unchanged.
        return (celsius)? getCelsius(temp) : temp;
    }

    public static String getTemperatureString(String temperature, Context context) {
        boolean celsius = UserPreference.getInstance(context).isCelsius();
        // In Celsius mode, a null or non-numeric string fails to parse and gives "--". In
        // Fahrenheit mode, only null maps to "--" and any other string is returned as given.
        if(celsius) {
            try {
                return Integer.toString(getCelsius(Integer.parseInt(temperature)));
            } catch (Exception e) {
                return "--";
            }
        }
        return (null == temperature) ? "--" : temperature;
    }

    public static int getCelsius(int fahrenheit) {
        // Multiplying before dividing keeps integer precision, because 5 / 9 alone would be 0.
        // Division truncates toward zero, so 70 gives 190 / 9 = 21 and 0 gives -160 / 9 = -17.
        return (fahrenheit - 32) * 5 / 9;
    }

    public static int getDp(Context context, int sizeInDp) {
        // The result of applyDimension is cast to int, which truncates. For example, 10 dp at
        // density 2.625 gives 26.25 and returns 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                sizeInDp, context.getResources().getDisplayMetrics());
    }

    public static String convertSeconds(int duration) {
        //helper method to convert seconds to m:ss format
        int seconds = duration;
        int min = seconds / 60;
        // For example, 125 seconds gives min 2 and sec 5, which is padded to "2:05". 600 seconds
        // gives "10:00".
        int sec = seconds - (min * 60);

        if (sec >= 10) {
            return  min + ":" + sec;
        } else {
            return min + ":0" + sec;
        }
    }

    public static void setNativoAdType(int adType) {
        // 0 passes null as the ad type, and 1 to 4 pick a specific test ad type. Other values
        // enable no test ads.
        switch (adType) {
            case 0:
                NativoSDK.getInstance().enableTestAdvertisements(null);
                break;
            case 1:
                NativoSDK.getInstance().enableTestAdvertisements(NtvAdData.NtvAdType.NATIVE);
                break;
            case 2:
                NativoSDK.getInstance().enableTestAdvertisements(NtvAdData.NtvAdType.CLICK_OUT);
                break;
            case 3:
                NativoSDK.getInstance().enableTestAdvertisements(NtvAdData.NtvAdType.IN_FEED_VIDEO);
                break;
            case 4:
                NativoSDK.getInstance().enableTestAdvertisements(NtvAdData.NtvAdType.IN_FEED_AUTO_PLAY_VIDEO);
                break;
        }
        // Developer logging is enabled for every adType, including values the switch does not
        // match.
        NativoSDK.getInstance().enableDevLogs();
    }

    public static boolean isDebugMode(Context context) {
        if (context == null) {
            return false;
        }
        UserPreference preference = UserPreference.getInstance(context);
        // Debug mode holds when dev mode or staging mode is on, or when any Nativo preference
        // above 0 is set.
        return preference.isDevMode() || preference.isStagingMode() || preference.getNativoPreference(context) > 0;
    }

    public static String convertColorToHex(int colorRef, Context context) {
        // The resource color is an ARGB int. The masks below keep only the RGB bytes, so alpha is
        // discarded.
        int hex = context.getResources().getColor(colorRef);

        int green = (hex & 0x00FF00) >> 8;
        int blue = (hex & 0x0000FF);
        int red = ((hex & 0xFF0000) >> 16);
        String r = Integer.toHexString(red);
        if (r.length() == 1) {
            r = "0" + r;
        }
        String g = Integer.toHexString(green);
        if (g.length() == 1) {
            g = "0" + g;
        }
        String b = Integer.toHexString(blue);
        if (b.length() == 1) {
            b = "0" + b;
        }
        // Each channel is padded to two lowercase hex digits. For example, 0xFF3366CC becomes
        // "3366cc", and a red of 0x0A becomes "0a".
        return r + g + b;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static float getScreenDensity(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.density;
    }

    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (image != null) {
            // A null image, or a non-positive bound, returns the input unchanged.
            if (maxHeight > 0 && maxWidth > 0) {
                int width = image.getWidth();
                int height = image.getHeight();
                float ratioBitmap = (float) width / (float) height;
                float ratioMax = (float) maxWidth / (float) maxHeight;

                int finalWidth = maxWidth;
                int finalHeight = maxHeight;
                // Fits the image inside the box while keeping its aspect ratio, and smaller images
                // are scaled up as well. For example, 1000x500 into 400x400 has ratio 2, which is
                // not below 1, so the height becomes 400 / 2 and the result is 400x200. For
                // 500x1000, ratio 0.5 is below 1, so the width becomes 400 * 0.5 and the result is
                // 200x400.
                if (ratioMax > ratioBitmap) {
                    finalWidth = (int) ((float)maxHeight * ratioBitmap);
                } else {
                    finalHeight = (int) ((float)maxWidth / ratioBitmap);
                }
                image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            }
        }
        return image;
    }

}
