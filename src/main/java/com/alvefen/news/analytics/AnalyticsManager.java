package com.alvefen.news.analytics;

import android.content.Context;
import android.content.res.Resources;

import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.AnalyticScreen;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.manager.UserPreference;
import com.google.android.gms.analytics.HitBuilders;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * The type Analytics manager.
 */
public class AnalyticsManager {

    /**
     * The constant ANALYTICS_EVENT_CM9. Default: &cm9={INTEGER} Used to track numeric values -
     * example: Number of users in a Facebook group
     */
    public static final String ANALYTICS_EVENT_CM9 = "&cm9";
    /**
     * The constant ANALYTICS_EVENT_CM39. Default: &cm39={INTEGER} Used to identify the
     * numeric item within the specified hit type for a given Label
     */
    public static final String ANALYTICS_EVENT_CM39 = "&cm39";
    private static Context mContext;
    private static final AnalyticsManager ourInstance = new AnalyticsManager();
    /**
     * The constant CD_PAGE_NAME_KEY. Default: &cd={STRING} Used to specify the screen.
     */
    public static final String CD_PAGE_NAME_KEY = "&cd";
    /**
     * The constant ANALYTICS_EVENT_EA. Action Default: &ea={STRING} Used to specify the button or
     * link that was clicked.
     */
    public static final String ANALYTICS_EVENT_EA = "&ea";
    /**
     * The constant ANALYTICS_EVENT_EL. Label Default: &el={STRING} Used as a complimentary
     * identifier for a given Action.
     */
    public static final String ANALYTICS_EVENT_EL = "&el";
    /**
     * The constant ANALYTICS_EVENT_EC. Category Default: &ec={STRING} Used to specify the page
     * section.
     */
    public static final String ANALYTICS_EVENT_EC = "&ec";
    public static final String APP_INTERACTION = "app: interaction";
    public final static String CMG = "cmg";
    public final static String NEWS = "news";
    private static final String SITE_VERSION_OS = "android";
    private static final String CMG_SITE = "app.analytics-site.example";
    public static final String CMS_TYPE = "arc";
    public final static String UNCATEGORIZED = "uncategorized";
    private HashMap<String, String> currentScreenHashMap;
    /**
     * History of analytic pages view. Most recent page should be on the bottom (last index, use
     * LinkedList.add()). Current page should be the last item on history stack.
     */
    private LinkedList<AnalyticScreen> historyStack;

    /**
     * create a variable to account for the possiblility of pre-mature or double firing.
     */
    private String lastScreenviewCDValue = null;

    /**
     * Default Constructor, Constructs a new instance.
     */
    private AnalyticsManager() {
        historyStack = new LinkedList<>();
    }

    /**
     * Gets an instance of this singleton.
     *
     * @param context the context
     * @return the instance
     */
    public static AnalyticsManager getInstance(Context context) {
        // Only the first non-null context is kept and later ones are ignored. createDefaultKeyMap
        // needs it, so getInstance must get a context before any hit is sent.
        if (mContext == null) {
            mContext = context;
        }
        return ourInstance;
    }

    /**
     * Sets a screen view point on the current top level screen
     *
     * @param screen the screen
     */
    public void sendScreenViewAnalytics(ScreenViewAnalytics screen) {
        sendScreenViewAnalytics(screen, false);
    }

    /**
     * Sets a screen view point on the current top level screen
     *
     * @param screenViewAnalytics the screen
     */
    public void sendScreenViewAnalytics(ScreenViewAnalytics screenViewAnalytics, boolean forceScreenViewHit) {
        String pageUrl = "";
        if (screenViewAnalytics == null)
            return;
        try {
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

            // overwrite the page type , screenviews are always a standalone page
            builder.setCustomDimension(GaiDimensionKey.CD22_CONTENT_PAGE_TYPE.getKey(),
                    "standalone page");
            // The defaults never write CD22, so the "standalone page" type set just above
            // survives.
            HashMap<String, String> map = createDefaultKeyMap((HashMap<String, String>) builder.build());

            // Add default event params at the end to override
            String section = screenViewAnalytics.getPrimaryCategory();
            if (section == null || section.isEmpty()) {
                section = UNCATEGORIZED;
            }
            pageUrl = AnalyticsHelper.formatPageTitle(screenViewAnalytics.pageName(), section);

            map.put("&cd", pageUrl);
            map = setCategories(section, map);
            // This reads &cd back after setCategories, which leaves &cd untouched, so it equals
            // pageUrl appended directly to CMG_SITE with no separator.
            map.put(GaiDimensionKey.CD8_PAGE_URL.getMapKey(), CMG_SITE + map.get("&cd"));

            // Set the previous page if this screen is not the first
            if (historyStack != null && historyStack.size() > 0) {
                // This runs before the current screen is pushed, so the last entry is still the
                // previous screen.
                map.put(GaiDimensionKey.CD27_CONTENT_PREVIOUS_PAGE_NAME.getMapKey(), historyStack.getLast().formattedPageUrl);
            }

            // add the custom dimensions from the interface, (if any)
            if (screenViewAnalytics.getCdValues() != null) {
                // Values from the interface are merged last, so they override every dimension set
                // above, including &cd; the duplicate check below then compares the overridden
                // &cd.
                map.putAll(screenViewAnalytics.getCdValues());
            }

            // History is pushed before the duplicate check, so a suppressed repeat still adds an
            // entry. It stores the raw primary category, not the "uncategorized" fallback.
            historyStack.add(new AnalyticScreen(screenViewAnalytics.getPrimaryCategory(), screenViewAnalytics.pageName(), pageUrl));
            // A repeat of the last sent &cd is skipped unless forced. The current screen map and
            // the rating counter change only when a hit is actually sent.
            if (!detectDoubleFire(map) || forceScreenViewHit) {
                lastScreenviewCDValue = map.get("&cd");
                AnalyticsHandler.submitHashMapAnalytics(map);
                currentScreenHashMap = map;
                UserPreference.getInstance(mContext).incrementAppRatingActionCount();
            }
        } catch (Exception e) {
        }
    }

    private boolean detectDoubleFire(HashMap<String, String> hashMap) {
        String pageUrl = hashMap.get("&cd");
        // A null last value, as at start or after resetDoubleFire, never counts as a repeat.
        return lastScreenviewCDValue != null && lastScreenviewCDValue.equals(pageUrl);
    }

    public void resetDoubleFire() {
        lastScreenviewCDValue = null;
    }

    /**
     * Sets an analytic event for the current top level screen
     *
     * @param event the event
     */
    public void sendAnalyticEvent(NewsEvent event, boolean sendWithCurrentScreen) {
        try {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            // Default event params
            // overwrite the page type, events are always on a standalone page
            builder.setCustomDimension(GaiDimensionKey.CD22_CONTENT_PAGE_TYPE.getKey(),
                    "standalone page");
            HashMap<String, String> map = createDefaultKeyMap((HashMap<String, String>) builder.build());



            // Set the previous page type of this event
            if (historyStack != null && historyStack.size() > 1) {
                // For events the last history entry is the current screen, so the previous one
                // sits at size - 2 and needs at least two entries.
                map.put(GaiDimensionKey.CD27_CONTENT_PREVIOUS_PAGE_NAME.getMapKey(), historyStack.get(historyStack.size() - 2).formattedPageUrl);
            }

            // add the current screen attributes to event
            if (sendWithCurrentScreen) {
                // Set the current page attribute
                if (historyStack.size() > 0) {
                    map.put("&cd", historyStack.getLast().formattedPageUrl);
                }

                // Copy the attributes of the current screen
                if (currentScreenHashMap != null && !currentScreenHashMap.isEmpty()) {

                    // Set the current page url
                    if (currentScreenHashMap.containsKey(GaiDimensionKey.CD8_PAGE_URL.getMapKey())) {
                        map.put(GaiDimensionKey.CD8_PAGE_URL.getMapKey(), currentScreenHashMap.get(GaiDimensionKey.CD8_PAGE_URL.getMapKey()));
                    }
                    //Set the current page title
                    if (currentScreenHashMap.containsKey(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey())) {
                        map.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), currentScreenHashMap.get(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey()));
                    }
                    //Set the current page category
                    if (currentScreenHashMap.containsKey(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey())) {
                        map.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), currentScreenHashMap.get(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey()));
                    }
                    //Set the current page sub category
                    if (currentScreenHashMap.containsKey(GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey())) {
                        map.put(GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey(), currentScreenHashMap.get(GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey()));
                    }
                    //Set the current page content type
                    if (currentScreenHashMap.containsKey(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey())) {
                        map.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), currentScreenHashMap.get(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey()));
                    }
                }
                // else, only set the current page from history stack
            } else {
                // &cd falls back to the top history entry in both branches; with empty history the
                // event carries no &cd.
                if (historyStack.size() > 0) {
                    map.put("&cd", historyStack.getLast().formattedPageUrl);
                }
            }

            // Add event values
            map.putAll(event.getCdValues());
            AnalyticsHandler.submitHashMapAnalytics(map);
        } catch (Exception e) {
        }


    }

    /**
     * Sets an analytic event for the current top level screen
     *
     * @param event the event
     */
    public void sendAnalyticEvent(NewsEvent event) {
        sendAnalyticEvent(event, false);
    }

    /**
     * Create default key map.
     *
     * @param inputMap the input map
     * @return the hash map
     */
    private HashMap<String, String> createDefaultKeyMap(HashMap<String, String> inputMap) {
        inputMap.put(GaiDimensionKey.CD55_APP_VENDOR.getMapKey(), AnalyticsManager.CMG);// "cmg", app vendor is always static
        Resources res = mContext.getResources();
        inputMap.put(GaiDimensionKey.CD1_SITE_MEDIUM.getMapKey(), res.getString(R.string.gai_siteMedium));
        // CD2 and CD23 are both filled from the same siteId resource.
        inputMap.put(GaiDimensionKey.CD2_SITE_ID.getMapKey(), res.getString(R.string.gai_siteId));
        inputMap.put(GaiDimensionKey.CD3_SITE_METRO.getMapKey(), res.getString(R.string.gai_siteMetro));
        inputMap.put(GaiDimensionKey.CD4_SITE_TYPE.getMapKey(), res.getString(R.string.gai_siteType));
        inputMap.put(GaiDimensionKey.CD5_SITE_FORMAT.getMapKey(), res.getString(R.string.gai_siteFormat));
        inputMap.put(GaiDimensionKey.CD6_SITE_VERSION.getMapKey(), SITE_VERSION_OS);// "android", operating system is always static
        inputMap.put(GaiDimensionKey.CD7_SITE_DOMAIN.getMapKey(), CMG_SITE);
        inputMap.put(GaiDimensionKey.CD55_SITE_VENDOR.getMapKey(), res.getString(R.string.gai_siteVendor));
        inputMap.put(GaiDimensionKey.CD58_SITE_FORMAT_2.getMapKey(), NEWS);
        inputMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), res.getString(R.string.gai_siteId));
        return inputMap;
    }

    /**
     * Destroy history stack.
     */
    public void destroyHistoryStack() {
        // Only history is cleared. The next screen view has no previous-page dimension, while the
        // last-sent &cd and the current screen map are kept.
        historyStack = new LinkedList<>();
    }

    /**
     * This method sets the categories including subcategories in analytics
     *
     * @param categories : categories and subcategories for analytics
     * @param map        : already defined key-value pair to which categories are being appended.
     * @return map : Returns key-value pair including the categorie(s)
     */
    public HashMap<String, String> setCategories(String categories, HashMap<String, String> map) {
        //update categories
        if (categories != null && !categories.isEmpty()) {
            // Only one leading slash is dropped.
            if (categories.startsWith("/")) {
                categories = categories.substring(1);
            }
            // A single category without a slash is stored as given, not lowercased.
            if (categories.contains("/")) {
                // Each of the first three segments is lowercased into CD10, CD11 and CD12, and
                // further segments are ignored. For example, "/News/Local/Crime/x" gives news,
                // local, crime. Trailing empty segments are dropped by split, so "news/" sets only
                // CD10, while "news//local" sets CD11 to "".
                final String[] parsedCategories = categories.substring(0, categories.length()).split("/");
                if (parsedCategories != null && parsedCategories.length > 0) {
                    map.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), parsedCategories[0].toLowerCase());
                    if (parsedCategories.length >= 2) {
                        map.put(GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey(), parsedCategories[1].toLowerCase());
                    }
                    if (parsedCategories.length >= 3) {
                        map.put(GaiDimensionKey.CD12_PAGE_SUB_SUB_CATEGORY.getMapKey(), parsedCategories[2].toLowerCase());
                    }
                }
            } else {
                //if category do not have '/' append it.
                map.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), categories);
            }
        }
        // The map is changed in place and returned; null or empty categories leave it untouched.
        return map;
    }

    /**
     * Get current (top) screen.
     *
     * @return the formatted page url of the current screen, or an empty string if there is none
     */
    public String getCurrentScreen() {
        // With no history this returns "", never null.
        String screen = "";
        if (historyStack != null && historyStack.size() > 0) {
            screen = historyStack.getLast().formattedPageUrl;
        }
        return screen;
    }

    /**
     * Returns the category path for a navigation item. If the item's title belongs to a section
     * of the navigation model, "section title/item title" is returned; if no section contains it,
     * "uncategorized/item title" is returned. Otherwise (no item or no title) "uncategorized" is
     * returned.
     */
    public static String getSubSectionsCategory(Object detailObj) {

        NavigationModel.Section section = null;
        String title = null;

        // A non-Item argument, a null, or an item without a title gives "uncategorized".
        if (detailObj instanceof NavigationModel.Item) {
            NavigationModel.Item item = (NavigationModel.Item) detailObj;
            if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                // extract title
                title = item.getTitle();
            }
        }
        //loop through the navigation model, get section details
        if (ConfigurationManager.getInstance().getNavigationModel() != null && ConfigurationManager.getInstance().getNavigationModel().getSections() != null && title != null) {
            // The first section holding an item with an equal title wins; matching is exact and
            // case-sensitive.
            for (NavigationModel.Section sectionFormModel : ConfigurationManager.getInstance().getNavigationModel().getSections()) {
                boolean found = false;

                for (NavigationModel.Item item : sectionFormModel.getItems()) {
                    if (title.equals(item.getTitle())) {
                        section = sectionFormModel;
                        found = true;
                        break;
                    }
                }
                if (found)
                    break;
            }
        }
        if (section != null && title != null) {
            // For example, an item "Weather" in section "Local" gives "Local/Weather".
            return section.getTitle() + "/" + ((NavigationModel.Item) detailObj).getTitle();
        } else if (section == null && title != null) {
            return UNCATEGORIZED + "/" + ((NavigationModel.Item) detailObj).getTitle();
        } else {
            return UNCATEGORIZED;
        }
    }


}
