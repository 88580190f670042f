/*
 * Builds, for each screen of a news app, a map of analytics variable names to values. Every screen
 * method starts from a fresh copy of the homepage map, which holds values shared by all screens:
 * string resources, the device type, the passed token and a few fixed flags. It then overwrites
 * the page-specific keys, such as pageName, ch, events, h3 and the c/v pairs. Most values are
 * written twice, once under a c key and once under the matching v key. Every method except the
 * push-settings one ends by logging the finished map through printAnalytics.
 */
package com.alvefen.news.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alvefen.news.R;
import com.alvefen.news.analytics.interfaces.AnalyticsMap;
import com.alvefen.news.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class DefaultAnalyticsMap implements AnalyticsMap {
	/**
	 * Static factory that returns a new instance on each call; the class has no fields, so
	 * instances share no state and any one can build any map.
	 */
	public static DefaultAnalyticsMap newInstance() {
		return new DefaultAnalyticsMap();
	}

	@Override
	public Map<String, Object> getHomepageMap(Context context, String sApiToken, boolean printAnalytics) {
		// A new HashMap is made per call, so each screen method gets its own copy and can
		// overwrite keys without touching maps handed out earlier.
		Map<String, Object> map = new HashMap<String, Object>();

		// With no context there is nothing to read resources from, so an empty map comes back.
		// Every screen method copies this result, so with a null context their maps hold only the
		// page-specific keys they add themselves.
		if (context == null)
			return map;

		map.put("c36", "cmg");
		map.put("v36", "cmg");

		map.put("v56", "online");
		map.put("ch", "news");
		map.put("c22", "homepage");
		map.put("v22", "homepage");
		map.put("events", "event1");

		if(context != null) {
			// The two hierarchy keys and the c21/v21, c42/v42 and c43/v43 pairs all come from
			// string resources. c21/v21 and c42/v42 read the same resource, so these four keys
			// always carry equal values.
			map.put("h2", context.getResources().getString(R.string.medium_metro_site_hierarchy));
			map.put("h1", context.getResources().getString(R.string.metro_medium_site_hierarchy));
			map.put("c21", context.getResources().getString(R.string.originating_site));
			map.put("v21", context.getResources().getString(R.string.originating_site));

			map.put("c43", context.getResources().getString(R.string.site_format));
			map.put("v43", context.getResources().getString(R.string.site_format));

			map.put("c42", context.getResources().getString(R.string.originating_site));
			map.put("v42", context.getResources().getString(R.string.originating_site));
		}

		map.put("pageName", "/landing page/");
		map.put("v55", "/landing page/");
		map.put("c13", "landing page");
		map.put("v13", "landing page");
		// The token is stored as given. HashMap accepts null values, so a null token leaves c57
		// and v57 present with a null value.
		map.put("c57", sApiToken);
		map.put("v57", sApiToken);
		map.put("h3", "online");

		// The device check decides the c16/v16 value. A tablet yields "android tablet" and any
		// other device yields "android"; no screen method overwrites this pair.
		if (context != null && Utils.isTablet(context)) {
			map.put("c16", "android tablet");
			map.put("v16", "android tablet");
		} else {
			map.put("c16", "android");
			map.put("v16", "android");
		}
		// The c48/v48 pair is added only for the newspaper variant of the app; in other builds
		// these keys are absent, not empty.
		if (context != null && Utils.isNewspaperApp(context)) {
			map.put("c48","anonymous");
			map.put("v48","anonymous");
		}

		// The metro market pair is added only when the resource text is non-empty.
		// TextUtils.isEmpty treats both null and "" as empty, so a blank resource leaves c35/v35
		// out entirely.
		String sMetroMarket = context.getResources().getString(R.string.metro_market);
		if(!TextUtils.isEmpty(sMetroMarket)) {
			map.put("c35",sMetroMarket);
			map.put("v35",sMetroMarket);
		}

		// The site type follows the same rule: c28/v28 appear only for a non-empty resource value.
		String sSiteType = context.getResources().getString(R.string.site_type);
		if(!TextUtils.isEmpty(sSiteType)) {
			map.put("c28",sSiteType);
			map.put("v28",sSiteType);
		}

		// Screen methods pass false here, so the shared base is not logged on its own before their
		// page values are layered on top.
		if (printAnalytics)
			printAnalytics(map);

		return map;
	}

	@Override
	public Map<String, Object> getTopStoriesMap(Context context, String sApiToken) {
		// The base map is copied and then only the listed keys are replaced; everything else, such
		// as h1, c16 and c57, keeps its homepage value.
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken, false));

		map.put("v56", "news");
		map.put("ch", "news");
		map.put("c22", "section front");
		map.put("v22", "section front");
		map.put("events", "event1");

		map.put("pageName", "/topstories index/");
		map.put("v55", "/topstories index/");
		map.put("c13", "top stories");
		map.put("v13", "top stories");
		map.put("h3", "news");
		printAnalytics(map);
		return map;
	}
	
	@Override
	public Map<String, Object> getArticlePageMap(Context context, String sApiToken, String sArticleTitle, String sCategoryName) {
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken, false));

		// The c14/v14 pair carries the category only in the newspaper variant; other builds omit
		// it for articles.
		if (Utils.isNewspaperApp(context)) {
			map.put("c14", sCategoryName);
			map.put("v14", sCategoryName);
		}

		map.put("v56", sCategoryName);
		map.put("ch", sCategoryName);
		map.put("c22", "article");
		map.put("v22", "article");
		map.put("events", "event1");
		// pageName and v55 use the raw title, while c13/v13 pass it through formatC13V13. For
		// example, category "sports" and title "Game recap" give the pageName "/sports index/Game
		// recap".
		map.put("pageName", "/" + sCategoryName + " index/" + sArticleTitle);
		map.put("v55", "/" + sCategoryName + " index/" + sArticleTitle);
		map.put("c13", AnalyticsHelper.formatC13V13(sArticleTitle));
		map.put("v13", AnalyticsHelper.formatC13V13(sArticleTitle));
		map.put("h3", "news");
		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getArticlePageVideoPopUpMap(Context context, String sApiToken, String sVideoTitle) {
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken, false));

		map.put("v56", "news");
		map.put("ch", "news");
		map.put("c22", "article");
		map.put("v22", "article");
		// This events value differs from the plain page-view "event1" used by the article and
		// section screens, which sets the video pop-up apart in reports.
		map.put("events", "event16,event47");
		map.put("pageName", "/topstories index/" + sVideoTitle);
		map.put("v55", "/topstories index/" + sVideoTitle);
		map.put("c13", AnalyticsHelper.formatC13V13(sVideoTitle));
		map.put("v13", AnalyticsHelper.formatC13V13(sVideoTitle));
		map.put("h3", "news");

		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getWeatherCurrentConditionsMap(Context context, String sApiToken) {
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken, false));

		map.put("v56", "weather");
		map.put("ch", "news");
		map.put("c22", "weather");
		map.put("v22", "weather");
		map.put("events", "event16,event47");
		map.put("pageName", "/weather index/current conditions");
		map.put("v55", "/weather index/current conditions");
		map.put("c13", "weather current conditions");
		map.put("v13", "weather current conditions");
		map.put("h3", "weather");

		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getWeatherVideoListMap(Context context, String sApiToken) {
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken, false));

		map.put("v56", "weather");
		map.put("ch", "news");
		map.put("c22", "video");
		map.put("v22", "video");
		map.put("events", "event1");
		map.put("pageName", "/videogallery index/weather video/");
		map.put("v55", "/videogallery index/weather video/");
		map.put("c13", "weather video");
		map.put("v13", "weather video");
		map.put("h3", "weather | weather video");
		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getWeatherVideoListVideoViewMap(Context context, String sApiToken, String sVideoTitle) {
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken, false));

		map.put("v56", "weather");
		map.put("ch", "news");
		map.put("c22", "video");
		map.put("v22", "video");
		// Video views in the weather gallery combine the page-view event with event16. v8 below
		// holds the unformatted title, while c13/v13 hold the formatted one.
		map.put("events", "event1,event16");
		map.put("pageName", "/videogallery index/weather video/" + sVideoTitle);
		map.put("v55", "/videogallery index/weather video/" + sVideoTitle);
		map.put("c13", AnalyticsHelper.formatC13V13(sVideoTitle));
		map.put("v13", AnalyticsHelper.formatC13V13(sVideoTitle));
		map.put("h3", "weather | weather video");
		map.put("c14","weather video");
		map.put("v14","weather video");
		map.put("v8", sVideoTitle);

		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getGallerySectionFrontMap(Context context, String sApiToken) {
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken, false));

		map.put("v56", "gallery");
		map.put("ch", "gallery");
		map.put("c22", "gallery");
		map.put("v22", "gallery");
		map.put("events", "event1");
		map.put("pageName", "/gallery index/");
		map.put("v55", "/gallery index/");
		map.put("c13", "gallery index");
		map.put("v13", "gallery index");
		map.put("h3", "gallery");
		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getGalleryOpenMap(Context context, String sApiToken, String sGalleryTitle, String sCategoryName) {
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken, false));

		map.put("v56", sCategoryName);
		map.put("ch", sCategoryName);
		map.put("c22", "gallery");
		map.put("v22", "gallery");
		// The c24/v24 pair with the formatted gallery title is set only when a gallery is opened;
		// the additional-pages map below leaves these keys at their homepage state, which is
		// absent.
		map.put("c24", AnalyticsHelper.formatC13V13(sGalleryTitle));
		map.put("v24", AnalyticsHelper.formatC13V13(sGalleryTitle));
		map.put("events", "event1,event38");
		map.put("pageName", "/" + sCategoryName + " index/" + sGalleryTitle);
		map.put("v55", "/" + sCategoryName + " index/" + sGalleryTitle);
		map.put("c13", AnalyticsHelper.formatC13V13(sGalleryTitle));
		map.put("v13", AnalyticsHelper.formatC13V13(sGalleryTitle));
		map.put("h3", "gallery");

		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getGalleryAdditionalPagesMap(Context context, String sApiToken, String sGalleryTitle, String sCategoryName) {
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken, false));

		map.put("v56", sCategoryName);
		map.put("ch", sCategoryName);
		map.put("c22", "gallery");
		map.put("v22", "gallery");
		// Later gallery pages report event47 in place of the open event38, so paging inside a
		// gallery is counted apart from opening it.
		map.put("events", "event1,event47");
		map.put("pageName", "/" + sCategoryName + " index/" + sGalleryTitle);
		map.put("v55", "/" + sCategoryName + " index/" + sGalleryTitle);
		map.put("c13", AnalyticsHelper.formatC13V13(sGalleryTitle));
		map.put("v13", AnalyticsHelper.formatC13V13(sGalleryTitle));
		map.put("h3", "gallery");
		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getMultimediaLatestVideoMap(Context context, String sApiToken, String sVideoType, String sVideoName) {
		// The category comes from case-insensitive substring checks, and the first match wins.
		// "Local Sports" therefore becomes "sports" even though it also contains "local"; text
		// matching none of the checks stays "news". sVideoType must not be null, since toLowerCase
		// is called on it directly.
		String sCategoryName = "news";
		if (sVideoType.toLowerCase().contains("sport")) {
			sCategoryName = "sports";
		} else if (sVideoType.toLowerCase().contains("local")) {
			sCategoryName = "local";
		} else if (sVideoType.toLowerCase().contains("national")) {
			sCategoryName = "national";
		} else if (sVideoType.toLowerCase().contains("forecast") || sVideoType.toLowerCase().contains("weather")) {
			sCategoryName = "weather";
		}
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken,false));

		map.put("v56", sCategoryName);
		map.put("ch", sCategoryName);
		map.put("c22", "section front");
		map.put("v22", "section front");
		map.put("events", "event1");
		// pageName here is built from the formatted video type, not a video title, giving for
		// example "/" + formatted type + " index/".
		map.put("pageName", "/" + AnalyticsHelper.formatC13V13(sVideoType) + " index/");
		map.put("v55", "/" + AnalyticsHelper.formatC13V13(sVideoType) + " index/");
		map.put("c13", AnalyticsHelper.formatC13V13(sVideoType));
		map.put("v13", AnalyticsHelper.formatC13V13(sVideoType));
		map.put("h3", "video | latest videos");
		map.put("v8", AnalyticsHelper.formatC13V13(sVideoType));
		map.put("c14","latest videos");
		map.put("v14","latest videos");
		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getVideoListItemMap(Context context, String sApiToken, String sCategoryName, String sVideoTitle) {
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken, false));
		
		map.put("v56", "video");
		map.put("ch", "video");
		map.put("c22", "video");
		map.put("v22", "video");
		map.put("events", "event1,event16");
		// pageName and v55 are built from the category name passed in. The c13/v13 and v8 keys
		// hold its formatted form.
		map.put("pageName", "/video/" + sCategoryName);
		map.put("v55", "/video/" + sCategoryName);
		map.put("c13", AnalyticsHelper.formatC13V13(sCategoryName));
		map.put("v13", AnalyticsHelper.formatC13V13(sCategoryName));
		map.put("h3", "video | latest videos");
		map.put("v8", AnalyticsHelper.formatC13V13(sCategoryName));
		map.put("c14","latest videos");
		map.put("v14","latest videos");
		
		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getLatestVideoVideoPlayMap(Context context, String sApiToken, String sVideoName) {
		String sCategoryName = "news";
		// A null name is caught here before any toLowerCase call, and an empty name matches none
		// of the substrings. Both cases leave the category at "news".
		if (sVideoName == null) {
			sCategoryName = "news";
		} else if (sVideoName.toLowerCase().contains("sport")) {
			sCategoryName = "sports";
		} else if (sVideoName.toLowerCase().contains("local")) {
			sCategoryName = "local";
		} else if (sVideoName.toLowerCase().contains("national")) {
			sCategoryName = "national";
		} else if (sVideoName.toLowerCase().contains("forecast") || sVideoName.toLowerCase().contains("weather")) {
			sCategoryName = "weather";
		}
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken,false));

		map.put("v56", sCategoryName);
		map.put("ch", sCategoryName);
		map.put("c22", "video");
		map.put("v22", "video");
		map.put("events", "event1,event16");
		// A non-empty name gives, for example, "/video/Storm update/". A null or empty name falls
		// back to "/video/" so the path never has an empty segment.
		if (sVideoName != null && !sVideoName.isEmpty())
			map.put("pageName", "/video/" + sVideoName + "/");
		else
			map.put("pageName", "/video/");
		// v55 reads back the pageName just chosen, so the two stay equal whichever branch ran.
		map.put("v55", map.get("pageName"));
		map.put("c13", AnalyticsHelper.formatC13V13(sVideoName));
		map.put("v13", AnalyticsHelper.formatC13V13(sVideoName));
		map.put("h3", "video | latest videos");
		map.put("v8", AnalyticsHelper.formatC13V13(sVideoName));
		map.put("c14","latest videos");
		map.put("v14","latest videos");

		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getLiveVideoVideoPlayMap(Context context, String sApiToken, String sVideoName) {
        Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken,false));

        map.put("v56", "video");
        map.put("ch", "video");
        map.put("c22", "video");
        map.put("v22", "video");
        map.put("events", "event1,event16");

        // The live-video map uses the name unformatted in pageName, c13/v13 and v8, unlike the
        // latest-video map, which runs c13/v13 and v8 through formatC13V13.
        map.put("pageName", "/video/" + sVideoName + "/");
        map.put("v55", "/video/" + sVideoName + "/");
        map.put("c13", sVideoName);
        map.put("v13", sVideoName);
        map.put("h3", "video | latest videos");
        map.put("v8", sVideoName);
        map.put("c14","latest videos");
        map.put("v14","latest videos");
        // Debug marker logged under the "analytics" tag; the section, current-conditions and
        // traffic-incident maps log their own distinct markers.
        Log.d("analytics", "trafficmap4");

        printAnalytics(map);
        return map;
    }




	@Override
	public Map<String, Object> getSectionMap(Context context, String sApiToken, String sSectionName) {
		String sCategoryName = "news";
		// The same first-match rule as the video maps, with a further traffic case for "mbta",
		// "traffic" or "drive". "Sports drive" thus maps to "sports", because the sport check runs
		// first. sSectionName must not be null.
		if (sSectionName.toLowerCase().contains("sport")) {
			sCategoryName = "sports";
		} else if (sSectionName.toLowerCase().contains("local")) {
			sCategoryName = "local";
		} else if (sSectionName.toLowerCase().contains("national")) {
			sCategoryName = "national";
		} else if (sSectionName.toLowerCase().contains("forecast") || sSectionName.toLowerCase().contains("weather")) {
			sCategoryName = "weather";
		} else if (sSectionName.toLowerCase().contains("mbta") || sSectionName.toLowerCase().contains("traffic") || sSectionName.toLowerCase().contains("drive")) {
			sCategoryName = "traffic";
		}
		// Unlike most screens, this method sets no h3, so the homepage value "online" is carried
		// over unchanged.
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken,false));

		map.put("v56", sCategoryName);
		map.put("ch", sCategoryName);
		map.put("v22", "section front");
		map.put("c22", "section front");
		map.put("events", "event1");
		map.put("pageName", "/" + AnalyticsHelper.formatC13V13(sSectionName) + " index/");
		map.put("v55", "/" + AnalyticsHelper.formatC13V13(sSectionName) + " index/");
		map.put("c13", AnalyticsHelper.formatC13V13(sSectionName));
		map.put("v13", AnalyticsHelper.formatC13V13(sSectionName));

		printAnalytics(map);
		Log.d("analytics", "trafficmap3");
		return map;
	}

	@Override
	public Map<String, Object> getCurrentConditionsnMap(Context context, String sApiToken, String sSectionName) {
		// The section name affects only c13/v13 here; pageName and v55 are fixed to the
		// current-conditions path. No h3 is set, so "online" carries over.
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken,false));

		map.put("v56", "weather");
		map.put("ch", "weather");
		map.put("v22", "section front");
		map.put("c22", "section front");
		map.put("events", "event1");
		map.put("pageName", "/weather index/current conditions");
		map.put("v55", "/weather index/current conditions");
		map.put("c13", AnalyticsHelper.formatC13V13(sSectionName));
		map.put("v13", AnalyticsHelper.formatC13V13(sSectionName));

		Log.d("analytics", "trafficmap2");

		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getTrafficIncidentsMap(Context context, String sApiToken, String sSectionName, String SName) {
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken,false));

		map.put("v56", "traffic");
		map.put("ch", "traffic");
		map.put("v22", "section front");
		map.put("c22", "section front");
		map.put("events", "event1");
		// pageName and v55 use the raw section name, while c13/v13 pass it through
		// Utils.formatLiveVideo.
		map.put("pageName", "/" +sSectionName + " index/");
		map.put("v55", "/" + sSectionName + " index/");
		map.put("c13", Utils.formatLiveVideo(sSectionName));
		map.put("v13", Utils.formatLiveVideo(sSectionName));
		// v40 is set only by this traffic-incidents map; it holds the extra name argument as
		// given.
		map.put("v40",SName);

		Log.d("analytics", "trafficmap");

		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getTrafficMap(Context context, String sApiToken, String sSectionName) {
		// Builds the same keys as the traffic-incidents map, without v40 and without the debug
		// marker.
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken,false));

		map.put("v56", "traffic");
		map.put("ch", "traffic");
		map.put("v22", "section front");
		map.put("c22", "section front");
		map.put("events", "event1");
		map.put("pageName", "/" +sSectionName + " index/");
		map.put("v55", "/" + sSectionName + " index/");
		map.put("c13", Utils.formatLiveVideo(sSectionName));
		map.put("v13", Utils.formatLiveVideo(sSectionName));

		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getWeatherRadarMap(Context context, String sApiToken, String sSectionName) {
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken,false));

		map.put("v56", "weather");
		map.put("ch", "weather");
		map.put("v22", "section front");
		map.put("c22", "section front");
		map.put("events", "event1");

		// Unlike the traffic maps, the radar map formats the section name for pageName and v55 as
		// well as for c13/v13.
		map.put("pageName", "/" + Utils.formatLiveVideo(sSectionName) + " index/");
		map.put("v55", "/" + Utils.formatLiveVideo(sSectionName) + " index/");
		map.put("c13", Utils.formatLiveVideo(sSectionName));
		map.put("v13", Utils.formatLiveVideo(sSectionName));

		printAnalytics(map);
		return map;
	}

	@Override
	public Map<String, Object> getPushSettingsMap(Context context, String sApiToken) {
		// This is the one screen method that does not call printAnalytics, so its map is returned
		// without being logged.
		Map<String, Object> map = new HashMap<String, Object>(getHomepageMap(context, sApiToken,false));

		map.put("v56", "settings");
		map.put("ch", "settings");
		map.put("v22", "settings");
		map.put("c22", "settings");
		map.put("events", "event1");

		map.put("pageName", "/settings/notifications/");
		map.put("v55", "/settings/notifications/");
		map.put("c13", "app notification settings");
		map.put("v13", "app notification settings");
		// The settings h3 value has no spaces around its separator, unlike the "weather | weather
		// video" and "video | latest videos" values used elsewhere.
		map.put("h3", "settings|notifications");
		return map;
	}

	
	/**
	 * Writes a header to standard output, then logs each entry as key=value at debug level between
	 * two separator lines. HashMap iteration order is unspecified, so the entries are not logged
	 * in insertion order.
	 */
	private void printAnalytics(Map<String, Object> map) {
		System.out.println("Analytics Output:");
		Log.d("Adobe", "-----------------------------");
		for(String key : map.keySet()) {
			Log.d("Adobe", key + "=" + map.get(key));
		}
		Log.d("Adobe", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
	}
}
