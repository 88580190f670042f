/*
 * Static Android helpers that derive a device identity hash, convert dp to pixels, show a single
 * error dialog at a time, parse and re-encode URL query parameters, build version and device
 * description strings, and normalise text for analytics and video keys. The only shared state is
 * alertDisplaying, which links displayError to its dialog's OK listener. splitQuery produces the
 * name/value list that getPathMap consumes.
 */
package com.alvefen.cms.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.medley.Items;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Utils {
    /**
     * Set true when displayError shows a dialog and reset only by that dialog's OK button, so any
     * call made while a dialog is up does nothing.
     */
    private static boolean alertDisplaying = false;

    public static String getDeviceMd5Hash(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Upper-case hex of the MD5 of ANDROID_ID; if md5 returns an empty string, this returns
        // one too.
        return md5(android_id).toUpperCase();
    }

    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset, so the hash depends on that encoding.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }

    /**
     * Converts dp to pixels
     */
    public static float calculateDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi over 160 is the scale factor, and 160f keeps the division in floating point;
        // for example, 16dp at 480 dpi gives 16 × 3 = 48px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static void displayError(Context context, String msg) {
        if (!alertDisplaying) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage(msg);
            alertDialog.setButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            alertDisplaying = false;
                        }
                    });
            // The flag is set before show(), so a second call from the same thread cannot open
            // another dialog.
            alertDisplaying = true;
            alertDialog.show();
        }
    }

    /**
     * Builds map of query parameters in query params
     */
    public static Map<String, String> buildQueryMap(Uri uri) {
        Map<String, String> queryMap = new HashMap<String, String>();
        for (String param : uri.getQueryParameterNames()) {
            // For a repeated name, getQueryParameter returns only its first value, so the map
            // keeps one value per name.
            queryMap.put(param, uri.getQueryParameter(param));
        }
        System.out.println(queryMap);
        return queryMap;
    }

    public static String getVersionString(Context context) {
        String versionString = "unknown";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            int versionCode = pInfo.versionCode;

            // Produces text such as "App Version: v1.2(34)"; any exception leaves "unknown".
            versionString = "App Version: v"
                    + context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName + "("
                    + String.valueOf(versionCode) + ")";
        } catch (Exception e) {
        }
        return versionString;
    }

    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        String ret = "OS Version: " + sdkVersion + " (" + release + ")";
        return ret;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive; manufacturer "Google" with model "Pixel 5" gives "Google
        // Pixel 5", while a model that already starts with the manufacturer is not prefixed again.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character changes; the rest of the string is kept as is.
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static boolean isTablet(Context context) {
        // The mask isolates the screen-size bits, so both the large and extra-large size classes
        // count as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Items.FEED_TYPE getFeedType(CoreItem coreItem) {
        return null;
    }


    public static int getResourceId(Context context, String pVariableName, String pResourcename, String pPackageName) {
        try {
            // getIdentifier returns 0 when no resource matches; -1 comes only from an exception.
            return context.getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static List<NameValuePair> splitQuery(URL url) throws UnsupportedEncodingException {
        final List<NameValuePair> query_pairs = new ArrayList<NameValuePair>();
        final String query = url.getQuery();
        if (query != null) {
            final String[] pairs = query.split("&");
            for (String pair : pairs) {
                // Splits on the first '=' only, so "a=b=c" gives key "a" and value "b=c", and a
                // pair without '=' gets an empty value; decoding also turns '+' into a space.
                final int idx = pair.indexOf("=");
                final String key = idx >= 0 ? pair.substring(0, idx) : pair;
                final String val = idx >= 0 ? pair.substring(idx + 1) : "";
                query_pairs.add(new BasicNameValuePair(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(val, "UTF-8")));
            }
        }
        return query_pairs;
    }

    public static HashMap<String, String> getPathMap(List<NameValuePair> urlParams) {
        HashMap<String, String> encodedValues = new HashMap<>();

        String value;
        for (NameValuePair pair : urlParams) {
            // Pairs with a null or empty name are skipped.
            if (!TextUtils.isEmpty(pair.getName())) {
                try {
                    if (encodedValues.containsKey(pair.getName())) {
                        // A repeated name is folded into one value: pairs (tag,x) then (tag,y)
                        // store "x&tag=y", which reads as tag=x&tag=y once placed after "tag=". A
                        // null value is encoded as the text "null" through String.valueOf.
                        value = encodedValues.get(pair.getName()) + "&" + pair.getName() + "=" + URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8");
                    } else {
                        value = URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8");
                    }

                    encodedValues.put(pair.getName(), value);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return encodedValues;

    }

    public static String formatAnalyticsSection(String section) {
        // For example, "News" becomes "news index".
        return section.toLowerCase() + " index";
    }

    public static String formatAnalyticsTitle(String aTitle) {
        // Lower-cases the title, turns whitespace and underscores into hyphens, then drops every
        // other character outside a–z, 0–9 and '-'; "Top Story_2!" becomes "top-story-2".
        return aTitle.toLowerCase()
                .replaceAll("\\s", "-")
                .replaceAll("_", "-")
                .replaceAll("[^a-z0-9-]", "");
    }



    public static String formatC13V13(String aString) {
        // Replaces every hyphen with a space.
        return aString.replaceAll("-", " ");
    }

    public static String formatLiveVideo(String aTitle) {
        // Replaces every hyphen with an underscore.
        return aTitle.replaceAll("-", "_");
    }

    public static String getBrightcoveTokenKey(String aSrc) {
        // Returns the last path segment of the source URL, so ".../videos/abc" gives "abc".
        return  Uri.parse(aSrc).getLastPathSegment();
    }
}
