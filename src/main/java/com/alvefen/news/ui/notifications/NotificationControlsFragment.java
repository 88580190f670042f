/*
 * Builds a notification settings screen with a master allow switch, quiet hours, followed-tag rows
 * and configured segment rows. onCreateView reads every toggle from the default SharedPreferences,
 * inflates the rows and wires click handlers that write each change back there and mirror it into
 * the UAirship push manager as tags, push flags or a quiet-time interval. Segment rows are tracked
 * in parallel lists that the selection helpers index by position, and setButtonsUiType repaints
 * every checkbox and label from the stored preferences. onResume checks the system-level
 * notification setting, forces the stored switch off when the system blocks notifications, and
 * then shows or hides the dependent sections.
 */
package com.alvefen.news.ui.notifications;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.alvefen.cms.entity.config.SegmentsModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.events.RefreshListEvent;
import com.alvefen.news.manager.DarkModeManager;
import com.alvefen.news.manager.permissions.PermissionsManager;
import com.alvefen.news.utils.Utils;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotificationControlsFragment extends Fragment implements ScreenViewAnalytics {
    /**
     * Log tag shared by every debug message in this class.
     */
    private String TAG = NotificationControlsFragment.class.getSimpleName();

    private View allCheckBox;
    private View allowNotificationsCheckBox;
    private View quietHoursCheckBox;
    private View newsRoomCheckBox;
    /**
     * In-memory copy of ALLOW_NOTIFICATIONS_PREF, set in onCreateView, checkGlobalNotifications,
     * onResume and the allow-switch handler; every repaint passes it as the enabled flag, so it
     * must be updated before setButtonsUiType runs.
     */
    private Boolean allowNotificationsOn;
    private TextView allText;
    private TextView allowNotificationsText;
    private TextView quietHoursText;
    private TextView fromText;
    private TextView toText;
    private TextView quietHoursTextTo;
    private TextView quietHoursTextFrom;
    private Drawable checkboxOn;
    private Drawable checkboxOff;
    private Drawable checkboxOnDisabled;
    private Drawable checkboxOffDisabled;
    private LinearLayout segmentsListLayout;
    private LinearLayout segmentRoot;
    private RelativeLayout quietTimeLayout;
    private RelativeLayout newsroomNotifications;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private View segmentsHeader;
    private RelativeLayout allSegmentsLayout;
    /**
     * Segments from the configuration, kept so click handlers and helpers can look up header and
     * item tags by header index.
     */
    private List<SegmentsModel.Segment> segmentList;
    private SegmentsModel segmentsModel;
    /**
     * Tags switched on during this screen's life; setSegmentsUA re-adds exactly these after
     * clearing the push tags.
     */
    private ArrayList<String> segmentTags;
    /**
     * Parallel to segmentItemsUI and isHeader: for each inflated segment row, in the same order,
     * the header's tag or the item's tag. For two segments A (items a1, a2) and B (item b1) all
     * three lists hold five entries in the order A, a1, a2, B, b1.
     */
    private ArrayList<String> allTagsList;
    /**
     * True for a header row, false for an item row; tells setButtonsUiType whether to read the
     * "_head" key or the plain tag key.
     */
    private ArrayList<Boolean> isHeader;
    /**
     * Scratch tag field written by the item handlers, selectAllSubTags, deSelectAllSubTags and
     * setSegmentsAllCheckboxes; each writer assigns it before reading it.
     */
    private String tag;
    /**
     * Loop counter for the segment build loop; handlers capture a final copy instead of reading
     * this field.
     */
    private int segIndex;
    private List<RelativeLayout> segmentItemsUI;
    /**
     * Parallel to tagNames: one inflated row per followed tag, in the iteration order of the
     * stored tag set.
     */
    private List<RelativeLayout> tagItemViews;
    private List<String> tagNames;
    /**
     * Preference keys in the default SharedPreferences file; segment tags are stored under their
     * own tag name, and headers under tag + "_head".
     */
    private final String ALL_CHECKBOX_PREF = "all_checkbox_pref";
    private final String NOTIFICATION_SOUND_PREF = "notification_sound_pref";
    private final String ALLOW_NOTIFICATIONS_PREF = "allow_notifications_pref";
    private final String VIBRATION_PREF = "vibration_pref";
    private final String QUIET_TO_HOUR_PREF = "quiet_to_hour_pref";
    private final String QUIET_TO_MINUTE_PREF = "quiet_to_minute_pref";
    private final String QUIET_FROM_HOUR_PREF = "quiet_from_hour_pref";
    private final String QUIET_FROM_MINUTE_PREF = "quiet_from_minute_pref";
    private final String QUIET_HOURS_ON_PREF = "quiet_hours_on_pref";
    /**
     * Defaults used when no quiet time has been stored: start 23:30 and end 6:00, the end minute
     * defaulting to the literal 00 at each read.
     */
    private final int DEFAULT_FROM_HOUR = 23;
    private final int DEFAULT_TO_HOUR = 6;
    private final int DEFAULT_FROM_MINUTE = 30;
    private final String FIRST_QUIET_HOUR_ON = "first_quiet_hour_on";
    /**
     * Replaced with a fresh map on each analytics event built by sendAnalyticsEvent.
     */
    private HashMap<String, String> valuesMap = new HashMap<>();
    private RelativeLayout ftLHint;
    private LinearLayout ftlLayout;


    /**
     * Creates the fragment with no arguments; all state is read from preferences in onCreateView.
     */
    public static NotificationControlsFragment newInstance() {
        NotificationControlsFragment fragment = new NotificationControlsFragment();
        return fragment;
    }



    /**
     * Chooses one of the four checkbox drawables from the checked and enabled flags and sets it as
     * the view background. Disabled wins: (checked=true, allow=false) gives checkboxOnDisabled. In
     * dark mode the drawable is tinted with text_not_selected when disabled or unchecked and with
     * text_color when enabled and checked.
     */
    private void changeBackgroundOnCheckbox(View view, Boolean isChecked, Boolean allowNotifications) {
        Drawable drawable;
        boolean isDarkMode = DarkModeManager.getInstance().isDarkMode(view.getContext());
        if (isChecked) {
            drawable = checkboxOn;
        } else {
            drawable = checkboxOff;
        }
        // A disabled row keeps its checked state visible but switches to the greyed drawable, so
        // the user still sees what is stored.
        if (!allowNotifications) {
            if (isChecked) {
                drawable = checkboxOnDisabled;
            } else {
                drawable = checkboxOffDisabled;
            }
            if(isDarkMode) {
                drawable.setColorFilter(getResources().getColor(R.color.text_not_selected), PorterDuff.Mode.SRC_IN);
            }
        } else {
            if(isDarkMode) {
                if (isChecked) {
                    drawable.setColorFilter(getResources().getColor(R.color.text_color), PorterDuff.Mode.SRC_IN);
                } else {
                    drawable.setColorFilter(getResources().getColor(R.color.text_not_selected), PorterDuff.Mode.SRC_IN);
                }
            }
        }
        // The four drawables are fields reused on every call, so a tint set by an earlier
        // dark-mode call stays on them unless cleared here.
        if(!isDarkMode)
            drawable.clearColorFilter();
        view.setBackground(drawable);
    }

    /**
     * Greys a label when notifications are off; the newspaper_presentation resource turns this
     * off, leaving the layout's colour untouched.
     */
    private void changeTextColor(TextView textView, Boolean allowNotifications) {
        if (!getResources().getBoolean(R.bool.newspaper_presentation)) {
            if (allowNotifications) {
                textView.setTextColor(getResources().getColor(R.color.text_color));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_not_selected));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the four shared checkbox drawables once; changeBackgroundOnCheckbox hands these
        // same instances to every checkbox it paints.
        checkboxOn = getResources().getDrawable(R.drawable.checkbox_checked);
        checkboxOff = getResources().getDrawable(R.drawable.checkbox_unchecked);
        checkboxOnDisabled = getResources().getDrawable(R.drawable.checkbox_checked_disabled);
        checkboxOffDisabled = getResources().getDrawable(R.drawable.checkbox_unchecked_disabled);
    }

    /**
     * Inflates the screen, reads stored state and wires every handler. Order matters:
     * allowNotificationsOn must be read before the followed-tag and segment rows are painted, and
     * setButtonsUiType runs only after those rows and newsRoomCheckBox exist.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_notification_controls, container, false);
        // Reports the screen view using this fragment's getCdValues, getPrimaryCategory and
        // pageName.
        AnalyticsManager.getInstance(parentView.getContext()).sendScreenViewAnalytics(this);

        // Field editor used by setAllChecked, setQuietTime and the helper methods; the handlers
        // defined after the local editor below use that local one instead.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        allCheckBox = parentView.findViewById(R.id.all_checkbox);
        allText = parentView.findViewById(R.id.all_text);
        allowNotificationsCheckBox = parentView.findViewById(R.id.allow_notification_checkbox);
        quietHoursCheckBox = parentView.findViewById(R.id.quiet_hours_checkbox);
        final RelativeLayout quietHoursTo = parentView.findViewById(R.id.quiet_hours_to_rl);
        final RelativeLayout quietHoursFrom = parentView.findViewById(R.id.quiet_hours_from_rl);
        quietHoursTextTo = parentView.findViewById(R.id.quiet_hours_to_text);
        quietHoursTextFrom = parentView.findViewById(R.id.quiet_hours_from_text);
        allowNotificationsText = parentView.findViewById(R.id.allow_notifications_text);
        quietHoursText = parentView.findViewById(R.id.quiet_hours_text);
        fromText = parentView.findViewById(R.id.from_text);
        toText = parentView.findViewById(R.id.to_text);
        allSegmentsLayout = parentView.findViewById(R.id.all_segments_layout);
        segmentsHeader = parentView.findViewById(R.id.segments_header);
        segmentsHeader = parentView.findViewById(R.id.segments_header);
        ftlLayout = parentView.findViewById(R.id.ftl_settings_layout);
        ftLHint = parentView.findViewById(R.id.ftl_hint);

        quietTimeLayout = parentView.findViewById(R.id.quiet_time_layout);
        segmentsListLayout = parentView.findViewById(R.id.segments_list);
        newsroomNotifications = parentView.findViewById(R.id.newsroom_notif);
        // The followed-tag section is hidden when the title string contains the literal checked
        // here or the newspaper presentation flag is set.
        if (getResources().getString(R.string.notification_title).contains("WHIO")
                || getResources().getBoolean(R.bool.newspaper_presentation)
        ) {
            ftlLayout.setVisibility(View.GONE);
        }
        // Shows stored or default times, e.g. no stored values gives "11:30 pm" for the start and
        // "6:00 am" for the end.
        String quietFromTime = convertTimeToText(preferences.getInt(QUIET_FROM_HOUR_PREF, DEFAULT_FROM_HOUR), preferences.getInt(QUIET_FROM_MINUTE_PREF, DEFAULT_FROM_MINUTE));
        String quietToTime = convertTimeToText(preferences.getInt(QUIET_TO_HOUR_PREF, DEFAULT_TO_HOUR), preferences.getInt(QUIET_TO_MINUTE_PREF, 00));
        quietHoursTextFrom.setText(quietFromTime);
        quietHoursTextTo.setText(quietToTime);
        quietHoursTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pickers open only while the stored allow switch is on, so a disabled screen
                // ignores taps on the time rows.
                if (preferences.getBoolean(ALLOW_NOTIFICATIONS_PREF, true)) {
                    // Each picker opens at 0:00 in 12-hour mode rather than at the stored time;
                    // the chosen value goes to timeToPickerListener or timeFromPickerListener.
                    TimePickerDialog tpd = new TimePickerDialog(getActivity(), R.style.clockTheme, timeToPickerListener, 0, 0, false);
                    tpd.show();
                }
            }
        });
        quietHoursFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preferences.getBoolean(ALLOW_NOTIFICATIONS_PREF, true)) {
                    TimePickerDialog tpd = new TimePickerDialog(getActivity(), R.style.clockTheme, timeFromPickerListener, 0, 0, false);
                    tpd.show();
                }
            }
        });

        // Re-applies the stored quiet-hours state to the push manager on every view creation, so
        // the push manager matches the preference even if it was changed elsewhere.
        Boolean quietHoursOn = preferences.getBoolean(QUIET_HOURS_ON_PREF, false);
        changeBackgroundOnCheckbox(quietHoursCheckBox, quietHoursOn, true);
        if (quietHoursOn) {
            // new Date() keeps today's date and the current seconds; only hour and minute are
            // replaced before both Dates are passed as the interval start and end.
            Date dCurrent = new Date();
            dCurrent.setHours(preferences.getInt(QUIET_FROM_HOUR_PREF, DEFAULT_FROM_HOUR));
            dCurrent.setMinutes(preferences.getInt(QUIET_FROM_MINUTE_PREF, DEFAULT_FROM_MINUTE));
            Date dNext = new Date();
            dNext.setHours(preferences.getInt(QUIET_TO_HOUR_PREF, DEFAULT_TO_HOUR));
            dNext.setMinutes(preferences.getInt(QUIET_TO_MINUTE_PREF, 00));

            UAirship.shared().getPushManager().setQuietTimeInterval(dCurrent, dNext);
            UAirship.shared().getPushManager().setQuietTimeEnabled(true);
        } else {
            UAirship.shared().getPushManager().setQuietTimeEnabled(false);
            quietHoursTo.setVisibility(View.GONE);
            quietHoursFrom.setVisibility(View.GONE);
        }
        // Toggles quiet hours: flips QUIET_HOURS_ON_PREF, shows or hides the time rows, and either
        // pushes the stored interval and enables quiet time or disables it.
        quietHoursCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preferences.getBoolean(ALLOW_NOTIFICATIONS_PREF, true)) {
                    // Reads the stored value rather than the drawn state, so the preference is the
                    // single source for the toggle.
                    Boolean quietHoursOn = preferences.getBoolean(QUIET_HOURS_ON_PREF, false);
                    changeBackgroundOnCheckbox(quietHoursCheckBox, !quietHoursOn, allowNotificationsOn);
                    changeTextColor(quietHoursText, allowNotificationsOn);
                    changeTextColor(toText, allowNotificationsOn);
                    changeTextColor(fromText, allowNotificationsOn);
                    // commit is synchronous, so the new value is stored before the push manager is
                    // updated below.
                    editor.putBoolean(QUIET_HOURS_ON_PREF, !quietHoursOn).commit();
                    if (!quietHoursOn) {
                        UAirship.shared().getPushManager().setQuietTimeEnabled(true);
                        quietHoursTo.setVisibility(View.VISIBLE);
                        quietHoursFrom.setVisibility(View.VISIBLE);
                        int fromHour = preferences.getInt(QUIET_FROM_HOUR_PREF, DEFAULT_FROM_HOUR);
                        int fromMinute = preferences.getInt(QUIET_FROM_MINUTE_PREF, DEFAULT_FROM_MINUTE);
                        int toHour = preferences.getInt(QUIET_TO_HOUR_PREF, DEFAULT_TO_HOUR);
                        int toMinute = preferences.getInt(QUIET_TO_MINUTE_PREF, 00);

                        Date dCurrent = new Date();
                        dCurrent.setHours(fromHour);
                        dCurrent.setMinutes(fromMinute);
                        Date dNext = new Date();
                        dNext.setHours(toHour);
                        dNext.setMinutes(toMinute);
                        UAirship.shared().getPushManager().setQuietTimeInterval(dCurrent, dNext);
                        UAirship.shared().getPushManager().setQuietTimeEnabled(true);
                    } else {
                        UAirship.shared().getPushManager().setQuietTimeEnabled(false);
                        quietHoursTo.setVisibility(View.GONE);
                        quietHoursFrom.setVisibility(View.GONE);
                    }

                }
            }
        });
        // Stored switch and system setting must both be on for the allow checkbox to be drawn
        // checked; the row is painted as enabled here and repainted later by setButtonsUiType.
        allowNotificationsOn = preferences.getBoolean(ALLOW_NOTIFICATIONS_PREF, true);
        boolean isNotificationEnabled = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        changeBackgroundOnCheckbox(allowNotificationsCheckBox, allowNotificationsOn && isNotificationEnabled, true);

        // Three cases: on turns off push and opens system settings; off while the system blocks
        // notifications turns on push and opens system settings so the user can unblock them; off
        // while the system allows them flips the stored preference and turns push on without
        // leaving the screen.
        allowNotificationsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Each branch writes the preference, repaints the checkbox with the new value
                    // as both checked and enabled flags, updates the push manager and then calls
                    // setButtonsUiType so every other row greys or un-greys together.
                    if (allowNotificationsOn) {
                        allowNotificationsOn = false;
                        editor.putBoolean(ALLOW_NOTIFICATIONS_PREF, allowNotificationsOn).commit();
                        changeBackgroundOnCheckbox(allowNotificationsCheckBox, allowNotificationsOn, allowNotificationsOn);
                        PermissionsManager.getInstance(getActivity()).enableUALocationServices();
                        UAirship.shared().getPushManager().setPushEnabled(false);
                        UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
                        setButtonsUiType();

                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        // From Android O the settings screen takes the package through
                        // Settings.EXTRA_APP_PACKAGE; older releases read the "app_package" and
                        // "app_uid" extras set below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            i.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                        } else {
                            i.putExtra("app_package", getActivity().getPackageName());
                            i.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                        }
                        startActivity(i);
                    } else if(!allowNotificationsOn && !NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
                        allowNotificationsOn = true;
                        editor.putBoolean(ALLOW_NOTIFICATIONS_PREF, allowNotificationsOn).commit();
                        changeBackgroundOnCheckbox(allowNotificationsCheckBox, allowNotificationsOn, allowNotificationsOn);
                        PermissionsManager.getInstance(getActivity()).enableUALocationServices();
                        UAirship.shared().getPushManager().setPushEnabled(true);
                        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
                        setButtonsUiType();

                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            i.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                        } else {
                            i.putExtra("app_package", getActivity().getPackageName());
                            i.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                        }
                        startActivity(i);
                    } else {
                        // Inverts the stored preference rather than the field, so the result
                        // follows what is saved even if the two differ.
                        allowNotificationsOn = !preferences.getBoolean(ALLOW_NOTIFICATIONS_PREF, true);
                        editor.putBoolean(ALLOW_NOTIFICATIONS_PREF, allowNotificationsOn).commit();
                        changeBackgroundOnCheckbox(allowNotificationsCheckBox, allowNotificationsOn, allowNotificationsOn);
                        PermissionsManager.getInstance(getActivity()).disableUALocationServices();
                        UAirship.shared().getPushManager().setPushEnabled(true);
                        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
                        setButtonsUiType();
                    }
            }
        });
        Boolean isVibrate = preferences.getBoolean(VIBRATION_PREF, true);
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Local editor that shadows the field for every handler created below; both editors write
        // to the same default preferences file.
        final SharedPreferences.Editor editor = sharedPref.edit();
        // Copied into a mutable HashSet that the tag handlers add to and remove from; each change
        // writes a new copy back under "tags".
        final HashSet<String> finalSet = new HashSet<String>(sharedPref.getStringSet("tags", new HashSet<String>()));
        // Hides the hint that shows when no tags are followed.
        if(finalSet.size() > 0) {
            ftLHint.setVisibility(View.GONE);
        }
        tagItemViews = new ArrayList<>();
        tagNames = new ArrayList<>();
        // One row per followed tag, drawn checked because membership in the set means the tag is
        // followed; tapping toggles membership in the set, the stored copy and the push tags.
        for(final String tagName : finalSet ) {
            Log.d(TAG, "set item : " + tagName);

            RelativeLayout segmentLayout = (RelativeLayout) inflater.inflate(R.layout.notification_segment, null);
            ((TextView) segmentLayout.findViewById(R.id.segment_title)).setText(Utils.formatFTLTagDisplay(tagName));
            tagItemViews.add(segmentLayout);
            tagNames.add(tagName);
            final View checkBox = segmentLayout.findViewById(R.id.segment_checkbox);
            changeBackgroundOnCheckbox(checkBox, true, allowNotificationsOn);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (preferences.getBoolean(ALLOW_NOTIFICATIONS_PREF, true)) {
                        // Set membership, not the drawn state, decides the direction, so a row
                        // that was unchecked in this session re-adds its tag on the next tap.
                        if(finalSet.contains(tagName)) {
                            changeBackgroundOnCheckbox(checkBox, false, allowNotificationsOn);
                            finalSet.remove(tagName);
                            editor.putStringSet("tags", new HashSet<String>(finalSet));
                            editor.apply();
                            UAirship.shared().getPushManager().editTags().removeTag(tagName).apply();
                            // Builds the event summary from the tag; for "ftl-local news" this
                            // yields "app_tv_ftl_settings_followed-tag-disable_local-news".
                            String cd56 = "app_tv_ftl_settings_followed-tag-disable_" + tagName.replace("ftl-", "").replace(" ", "-");
                            String action = "app: ftl: notification settings: followed tag alerts: disable";
                            sendAnalyticsEvent(cd56, action, tagName, false);
                        } else {
                            changeBackgroundOnCheckbox(checkBox, true, allowNotificationsOn);
                            finalSet.add(tagName);
                            editor.putStringSet("tags", new HashSet<String>(finalSet));
                            editor.apply();
                            UAirship.shared().getPushManager().editTags().addTag(tagName).apply();
                            String cd56 = "app_tv_ftl_settings_followed-tag-enable_" + tagName.replace("ftl-", "").replace(" ", "-");
                            String action = "app: ftl: notification settings: followed tag alerts: enable";
                            sendAnalyticsEvent(cd56, action, tagName, true);
                        }
                        // Tells subscribers on the default EventBus to refresh their lists after a
                        // followed tag changes.
                        EventBus.getDefault().post(new RefreshListEvent());
                    }
                    // Runs on every tap, including when the allow switch blocks the change, and
                    // passes the current set to Utils.setTags.
                    Utils.setTags(finalSet);
                }
            });
            ftlLayout.addView(segmentLayout);
        }
        // The segment section is built only for a non-null model with at least one segment;
        // otherwise the "all" row and segment header are hidden.
        segmentsModel = ConfigurationManager.getInstance().getSegmentsModel();
        if(segmentsModel != null && segmentsModel.getSegments().size() > 0) {
            segmentItemsUI = new ArrayList<>();
            segmentTags = new ArrayList<>();
            allTagsList = new ArrayList<>();
            isHeader = new ArrayList<>();
            segmentList = segmentsModel.getSegments();
            Log.d(TAG, "segments checked begin loop " + segmentList.size());
            // For each segment, appends one header row and then one row per item to
            // segmentItemsUI, allTagsList and isHeader in the same order, which is the layout
            // selectAllSubTags and deSelectAllSubTags rely on.
            for (segIndex = 0; segIndex < segmentList.size(); segIndex++) {
                RelativeLayout segmentLayout = (RelativeLayout) inflater.inflate(R.layout.notification_segment, null);
                ((TextView) segmentLayout.findViewById(R.id.segment_title)).setText(segmentList.get(segIndex).getTitle());
                segmentItemsUI.add(segmentLayout);
                isHeader.add(true);
                final View checkBox = segmentLayout.findViewById(R.id.segment_checkbox);
                // A header reads "<tag>_head" and defaults to checked when never stored.
                Boolean mainCheckboxOn = preferences.getBoolean(segmentList.get(segIndex).getTag() + "_head", true);
                Log.d(TAG, "segments checked " + mainCheckboxOn + " " + segmentList.get(segIndex).getTag());
                changeBackgroundOnCheckbox(checkBox, mainCheckboxOn, allowNotificationsOn);
                // Final copies captured by the handlers, since segIndex keeps changing after the
                // listener is created.
                final int index = segIndex;
                final String headTag = segmentList.get(segIndex).getTag();
                allTagsList.add(headTag);
                // Toggles a header: checking it stores the header key, adds its tag to the push
                // tags and checks all its items; unchecking removes the tag, unchecks all items
                // and clears the "all" row.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "segments checked clicked");

                        if (preferences.getBoolean(ALLOW_NOTIFICATIONS_PREF, true)) {

                            Boolean headcheckBoxOn = preferences.getBoolean(headTag + "_head", true);
                            changeBackgroundOnCheckbox(checkBox, !headcheckBoxOn, allowNotificationsOn);
                            editor.putBoolean(headTag + "_head", !headcheckBoxOn).commit();
                            // headcheckBoxOn is the value before the tap, so false here means the
                            // header has just been checked.
                            if (!headcheckBoxOn) {
                                if (!segmentTags.contains(headTag)) {
                                    segmentTags.add(headTag);
                                }
                                addTagUA(headTag);
                                // Item count is passed from the model; selectAllSubTags uses it to
                                // know how many rows after the header to update.
                                selectAllSubTags(index, segmentList.get(index).getItems().size());
                                // The "all" row is checked again only when every header key is
                                // true, e.g. the last unchecked header being re-checked.
                                if(areAllChecked(true, segmentList)) {
                                    changeBackgroundOnCheckbox(allCheckBox, true, allowNotificationsOn);
                                    setAllChecked(true);
                                }
                            } else {
                                //un check parent and remove from ua
                                if(segmentTags.contains(headTag)) {
                                    // Removed only if present, since unchecking can happen without
                                    // a matching add in this session.
                                    segmentTags.remove(headTag);
                                }
                                removeTagUA(headTag);
                                // Debug listing of the push tags after the removal.
                                for(String tag : UAirship.shared().getPushManager().getTags()) {
                                    Log.d(TAG, "tag now " + tag);
                                }
                                // Unchecking any header unchecks the "all" row, since not every
                                // segment is on any more.
                                deSelectAllSubTags(index, segmentList.get(index).getItems().size());
                                setAllChecked(false);
                                changeBackgroundOnCheckbox(allCheckBox, false, allowNotificationsOn);
                            }
                        }
                    }
                });
                segmentsListLayout.addView(segmentLayout);
                // Item rows follow their header directly in the layout and in the parallel lists.
                for (int subSegmentIndex = 0; subSegmentIndex < segmentList.get(segIndex).getItems().size(); subSegmentIndex++) {
                    RelativeLayout subSegment = (RelativeLayout) inflater.inflate(R.layout.notification_sub_segment, null);
                    ((TextView) subSegment.findViewById(R.id.segment_title)).setText(segmentList.get(segIndex).getItems().get(subSegmentIndex).getTitle());
                    segmentItemsUI.add(subSegment);
                    isHeader.add(false);
                    final View subCheckBox = subSegment.findViewById(R.id.segment_checkbox);
                    String subTag = segmentList.get(segIndex).getItems().get(subSegmentIndex).getTag();
                    // An item's state is stored under its plain tag, default checked.
                    Boolean checkBoxOn = sharedPref.getBoolean(subTag, true);
                    changeBackgroundOnCheckbox(subCheckBox, checkBoxOn, allowNotificationsOn);
                    final int subIndex = subSegmentIndex;
                    // Only the current item's tag is read here; the handler re-reads it through
                    // headPosition and subIndex when tapped.
                    this.tag = segmentList.get(segIndex).getItems().get(subSegmentIndex).getTag();
                    allTagsList.add(this.tag);
                    // Index of the parent segment, used by the handler to find the item tag, its
                    // siblings and the header key.
                    final int headPosition = index;

                    subCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (preferences.getBoolean(ALLOW_NOTIFICATIONS_PREF, true)) {
                                // Reloads the tag from the model because the shared tag field may
                                // hold any value by the time of the tap.
                                tag = segmentList.get(headPosition).getItems().get(subIndex).getTag();

                                // Value before the tap; false means the item has just been
                                // checked.
                                Boolean checkBoxOn = preferences.getBoolean(tag, true);
                                changeBackgroundOnCheckbox(subCheckBox, !checkBoxOn, allowNotificationsOn);
                                editor.putBoolean(tag, !checkBoxOn).commit();
                                // On check, adds the tag; if this completes every item in the
                                // segment, the header is redrawn and stored as checked, and if
                                // every header is then checked, so is the "all" row.
                                if (!checkBoxOn) {
                                    if (!segmentTags.contains(tag)) {
                                        segmentTags.add(tag);
                                    }
                                    addTagUA(tag);
                                    // Items are checked under their plain tag keys, hence false
                                    // for the header flag; a segment with no items would count as
                                    // all checked.
                                    if(areAllChecked(false, segmentList.get(headPosition).getItems())) {
                                        changeBackgroundOnCheckbox(checkBox, true, allowNotificationsOn);
                                        editor.putBoolean(headTag + "_head", true).commit();
                                    }
                                    if(areAllChecked(true, segmentList)) {
                                        changeBackgroundOnCheckbox(allCheckBox, true, allowNotificationsOn);
                                        setAllChecked(true);
                                    }
                                } else {
                                    // On uncheck, the tag is removed and both the header and the
                                    // "all" row are turned off, since neither can stay fully
                                    // selected.
                                    if(segmentTags.contains(tag)) {
                                        segmentTags.remove(tag);
                                    }
                                    removeTagUA(tag);
                                    setAllChecked(false);
                                    changeBackgroundOnCheckbox(allCheckBox, false, allowNotificationsOn);
                                    // checkBox is this item's header checkbox, captured from the
                                    // enclosing loop.
                                    changeBackgroundOnCheckbox(checkBox, false, allowNotificationsOn);
                                    editor.putBoolean(segmentList.get(headPosition).getTag() + "_head", false).commit();
                                }
                            }
                        }
                    });
                    segmentsListLayout.addView(subSegment);
                }
            }
            // Debug listing of the push tags after all rows are built.
            for(String tag : UAirship.shared().getPushManager().getTags()) {
                Log.d(TAG, "tags followed settings " + tag);
            }
        } else {
            // No segments configured, so the "all" control and segment header are hidden.
            Log.d(TAG, "Hide all button");
            allSegmentsLayout.setVisibility(View.GONE);
            segmentsHeader.setVisibility(View.GONE);
        }
        // The newsroom row has no stored state: it is always drawn checked and a tap only shows a
        // message.
        newsRoomCheckBox = parentView.findViewById(R.id.newsroom_notification_checkbox);
        newsRoomCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because the toast is built from the activity's inflater and views, which
                // are unavailable once the fragment is detached.
                if(getActivity() != null) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    // Inflates the custom toast layout with the activity's toast container as its
                    // parent.
                    View view = inflater.inflate(R.layout.custom_toast, (ViewGroup) getActivity().findViewById(R.id.custom_toast_container));
                    TextView text = view.findViewById(R.id.txtvw);
                    text.setText(getResources().getString(R.string.notification_news_room_msg));
                    Toast toast = new Toast(v.getContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(view);
                    toast.show();
                }
            }
        });
        // First full repaint, run after every row exists so each checkbox reflects stored prefs
        // and the enabled state.
        setButtonsUiType();
        // Label and checkbox of the "all" row follow ALL_CHECKBOX_PREF, default checked.
        Boolean isAllChecked = sharedPref.getBoolean(ALL_CHECKBOX_PREF, true);
        if (isAllChecked) {
            allText.setText(getResources().getString(R.string.notification_deselect));
        } else {
            allText.setText(getResources().getString(R.string.notification_select));
        }
        changeBackgroundOnCheckbox(allCheckBox, isAllChecked, allowNotificationsOn);
        // Toggles every segment row at once; ignored while the stored allow switch is off.
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preferences.getBoolean(ALLOW_NOTIFICATIONS_PREF, true)) {
                    Boolean isAllCheckboxOn = preferences.getBoolean(ALL_CHECKBOX_PREF, true);
                    changeBackgroundOnCheckbox(allCheckBox, !isAllCheckboxOn, allowNotificationsOn);
                    changeTextColor(allText, allowNotificationsOn);
                    // setAllChecked updates the label and stores the new value before the rows
                    // change.
                    setAllChecked(!isAllCheckboxOn);
                    // Rows, their stored keys and the push tags all follow the new "all" value.
                    setSegmentsAllCheckboxes(!isAllCheckboxOn);
                }
            }
        });
        return parentView;
    }

    /**
     * Shows or hides the dependent sections from the system-level notification setting; when
     * shown, the allow field is reloaded from preferences and the followed-tag hint is shown only
     * when no tags are stored.
     */
    private void checkGlobalNotifications() {
        boolean isNotificationEnabled = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        // With system notifications off every section except the allow switch is hidden, and the
        // switch is drawn unchecked and greyed.
        if(!isNotificationEnabled) {
            changeBackgroundOnCheckbox(allowNotificationsCheckBox, false, false);
            allText.setVisibility(View.GONE);
            allSegmentsLayout.setVisibility(View.GONE);
            segmentsHeader.setVisibility(View.GONE);
            ftlLayout.setVisibility(View.GONE);
            ftLHint.setVisibility(View.GONE);
            segmentsListLayout.setVisibility(View.GONE);
            quietTimeLayout.setVisibility(View.GONE);
            newsroomNotifications.setVisibility(View.GONE);
        } else {
            // Reloads the field so later repaints match the stored switch.
            allowNotificationsOn = preferences.getBoolean(ALLOW_NOTIFICATIONS_PREF, true);
            changeBackgroundOnCheckbox(allowNotificationsCheckBox, allowNotificationsOn, allowNotificationsOn);
            allText.setVisibility(View.VISIBLE);
            allSegmentsLayout.setVisibility(View.VISIBLE);
            segmentsHeader.setVisibility(View.VISIBLE);
            // Same condition as in onCreateView: the followed-tag section stays hidden for the
            // checked title literal and for the newspaper presentation.
            if(!getResources().getString(R.string.notification_title).contains("WHIO") &&
                    !getResources().getBoolean(R.bool.newspaper_presentation)) {
                ftlLayout.setVisibility(View.VISIBLE);
                HashSet<String> followedTags = (HashSet<String>) preferences.getStringSet("tags", new HashSet<String>());
                if(followedTags.size() == 0) {
                    ftLHint.setVisibility(View.VISIBLE);
                }
            }
            // Hides the hint when tags exist, whichever branch above ran.
            HashSet<String> followedTags = (HashSet<String>) preferences.getStringSet("tags", new HashSet<String>());
            if(followedTags.size() > 0) {
                ftLHint.setVisibility(View.GONE);
            }
            segmentsListLayout.setVisibility(View.VISIBLE);
            quietTimeLayout.setVisibility(View.VISIBLE);
            newsroomNotifications.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when every segment in the list is stored as checked, reading "<tag>_head" for
     * headers or the plain tag for items; missing keys count as checked. For [A checked, B
     * unchecked] it returns false at B. An empty list returns true.
     */
    private boolean areAllChecked(boolean isHeader, List<SegmentsModel.Segment> segmentList) {
        String headerSuffix = "";
        if (isHeader) {
            headerSuffix = "_head";
        }
        for(int i = 0; i < segmentList.size(); i++) {
            String tag = segmentList.get(i).getTag();
            Boolean isBoxChecked = preferences.getBoolean(tag + headerSuffix, true);
            if(!isBoxChecked) {
                return false;
            }
        }
        // Reached only when no entry was false.
        return true;
    }

    /**
     * Checks and stores every item of one segment and adds each item's tag to the push tags. The
     * header's position in allTagsList gives the row index in segmentItemsUI, because both lists
     * were filled in the same order; items occupy the next subSize rows.
     */
    private void selectAllSubTags(int parentIndex, int subSize) {
        int firstIndex = 0;
        // For segments A (2 items) and B (1 item), allTagsList is A, a1, a2, B, b1; for B the
        // search stops at 3 and the loop below visits row 4 only. The first match wins, and
        // firstIndex stays 0 when the tag is absent.
        for(int i = 0; i < allTagsList.size(); i++) {
            Log.d(TAG, allTagsList.get(i) + " firstIndex0 " + segmentList.get(parentIndex).getTag());

            if(allTagsList.get(i).equals(segmentList.get(parentIndex).getTag())) {
                firstIndex = i;break;
            }
        }
        int subListIndex = 0;
        // subListIndex walks the item list in step with the row index, so row firstIndex+1 is item
        // 0.
        for(int i = firstIndex + 1; i <= firstIndex + subSize; i++) {
            View checkbox =  segmentItemsUI.get(i).findViewById(R.id.segment_checkbox);

            changeBackgroundOnCheckbox(checkbox, true, allowNotificationsOn);
            tag = segmentList.get(parentIndex).getItems().get(subListIndex).getTag();
            addTagUA(tag);
            editor.putBoolean(tag, true).commit();
            subListIndex++;
        }
    }

    /**
     * Mirror of selectAllSubTags: locates the header row the same way, then draws each item row
     * unchecked, removes its push tag and stores false.
     */
    private void deSelectAllSubTags(int parentIndex, int subSize) {
        int firstIndex = 0;
        for(int i = 0; i < allTagsList.size(); i++) {
            if(allTagsList.get(i).equals(segmentList.get(parentIndex).getTag())) {
                firstIndex = i;break;
            }
        }
        int subListIndex = 0;
        // Visits the subSize rows after the header, pairing row firstIndex+k with item k-1.
        for(int i = firstIndex + 1; i <= firstIndex + subSize; i++) {
            View checkbox =  segmentItemsUI.get(i).findViewById(R.id.segment_checkbox);
            tag = segmentList.get(parentIndex).getItems().get(subListIndex).getTag();
            Log.d(TAG, "tag deselect0 " + tag);
            changeBackgroundOnCheckbox(checkbox, false, allowNotificationsOn);
            Log.d(TAG, "tag deselect1 " + tag);
            removeTagUA(tag);
            editor.putBoolean(tag, false).commit();
            subListIndex++;
        }
    }

    /**
     * Applies one value to every segment row, header or item, then rebuilds the push tags. Runs
     * only when the segment rows were built, so a screen with no segments does nothing here except
     * setSegmentsUA.
     */
    @SuppressLint("ApplySharedPref")
    private void setSegmentsAllCheckboxes(boolean isAllChecked) {
        // Each row writes both its plain key and its "_head" key, since a row is not told apart by
        // isHeader here.
        if(segmentsModel != null && segmentItemsUI != null && segmentList != null && isAllChecked) {
            for (int i = 0; i < segmentItemsUI.size(); i++) {
                View checkbox = segmentItemsUI.get(i).findViewById(R.id.segment_checkbox);
                changeBackgroundOnCheckbox(checkbox, true, allowNotificationsOn);
                tag = allTagsList.get(i);
                addTagUA(tag);
                editor.putBoolean(tag, true).commit();
                editor.putBoolean(tag + "_head", true).commit();
            }
        } else if(segmentsModel != null && segmentItemsUI != null && segmentList != null && !isAllChecked) {
            // The unchecked branch also drops each tag from segmentTags, so setSegmentsUA will not
            // re-add it.
            for (int i = 0; i < segmentItemsUI.size(); i++) {
                View checkbox = segmentItemsUI.get(i).findViewById(R.id.segment_checkbox);
                changeBackgroundOnCheckbox(checkbox, false, allowNotificationsOn);
                tag = allTagsList.get(i);
                segmentTags.remove(tag);
                removeTagUA(tag);
                editor.putBoolean(tag, false).commit();
                editor.putBoolean(tag + "_head", false).commit();
            }
        }
        // Runs after either branch, re-adding from segmentTags.
        setSegmentsUA();
    }

    /**
     * Calls clear on the push tag editor, then adds each tag in segmentTags with its own apply
     * call.
     */
    private void setSegmentsUA() {
        UAirship.shared().getPushManager().editTags().clear();
        if(segmentTags != null) {
            // Skipped when segmentTags is null, i.e. no segments were built.
            for(int i = 0; i < segmentTags.size(); i++) {
                UAirship.shared().getPushManager().editTags().addTag(segmentTags.get(i)).apply();
            }
        }
    }

    /**
     * Removes one push tag and applies the edit at once; static, so it needs no fragment instance.
     */
    public static void removeTagUA(String tag) {
        UAirship.shared().getPushManager().editTags().removeTag(tag).apply();
    }

    /**
     * Adds one push tag and applies the edit at once.
     */
    public static void addTagUA(String tag) {
        UAirship.shared().getPushManager().editTags().addTag(tag).apply();
    }

    /**
     * Handles the end time: shows it, sends the stored start with the picked end to the push
     * manager, enables quiet time and stores the new end.
     */
    private TimePickerDialog.OnTimeSetListener timeToPickerListener =
            new TimePickerDialog.OnTimeSetListener() {

                public void onTimeSet(TimePicker view, int hourOfDay,
                                      int minute) {
                    // Label updates first, so the picked time shows even before it is stored.
                    quietHoursTextTo.setText(convertTimeToText(hourOfDay, minute));
                    Date dCurrent = new Date();
                    dCurrent.setHours(preferences.getInt(QUIET_FROM_HOUR_PREF, DEFAULT_FROM_HOUR));
                    dCurrent.setMinutes(preferences.getInt(QUIET_FROM_MINUTE_PREF, DEFAULT_FROM_MINUTE));
                    Date dNext = new Date();
                    dNext.setHours(hourOfDay);
                    dNext.setMinutes(minute);
                    // Quiet time is enabled on every pick, regardless of QUIET_HOURS_ON_PREF.
                    UAirship.shared().getPushManager().setQuietTimeInterval(dCurrent, dNext);
                    UAirship.shared().getPushManager().setQuietTimeEnabled(true);

                    // true selects the end-time keys in setQuietTime.
                    setQuietTime(hourOfDay, minute, true);
                }
            };

    /**
     * Handles the start time: same steps as the end listener with the roles swapped, keeping the
     * stored end.
     */
    private TimePickerDialog.OnTimeSetListener timeFromPickerListener =
            new TimePickerDialog.OnTimeSetListener() {

                public void onTimeSet(TimePicker view, int hourOfDay,
                                      int minute) {
                    quietHoursTextFrom.setText(convertTimeToText(hourOfDay, minute));
                    Date dCurrent = new Date();
                    dCurrent.setHours(hourOfDay);
                    dCurrent.setMinutes(minute);
                    Date dNext = new Date();
                    dNext.setHours(preferences.getInt(QUIET_TO_HOUR_PREF, DEFAULT_TO_HOUR));
                    dNext.setMinutes(preferences.getInt(QUIET_TO_MINUTE_PREF, 00));

                    // One push manager reference is reused for both the interval and the enable
                    // call.
                    PushManager manager = UAirship.shared().getPushManager();
                    manager.setQuietTimeInterval(dCurrent, dNext);
                    manager.setQuietTimeEnabled(true);

                    // false selects the start-time keys in setQuietTime.
                    setQuietTime(hourOfDay, minute, false);
                }
            };

    /**
     * Formats a 24-hour time as 12-hour text with an am/pm suffix. Examples: (23, 30) gives "11:30
     * pm", (12, 0) gives "12:00 pm", (0, 5) gives "12:05 am", (6, 0) gives "6:00 am". Minutes
     * under 10 get a leading zero; the hour gets none.
     */
    private String convertTimeToText(int hour, int minute) {
        String period = "am";
        String minuteText = String.valueOf(minute);
        String hourText = String.valueOf(hour);
        // 13 to 23 drop by 12 and switch to pm.
        if(hour > 12) {
            hourText = String.valueOf(hour - 12);
            period = "pm";
        }
        // Noon keeps its hour as 12 but is pm.
        if(hour == 12) {
            period = "pm";
        }
        // Midnight shows as 12 and keeps the default am.
        if(hour == 0) {
            hourText = "12";
        }
        if(minute < 10) {
            minuteText = "0" + minuteText;
        }
        String time = hourText + ":" + minuteText + " " + period;
        return time;
    }

    /**
     * Sets the "all" label to deselect when everything is on and to select otherwise, then stores
     * the value. The null check covers calls made before onCreateView assigned the editor.
     */
    private void setAllChecked(boolean isAllChecked) {
        if (isAllChecked) {
            allText.setText(getResources().getString(R.string.notification_deselect));
        } else {
            allText.setText(getResources().getString(R.string.notification_select));
        }
        if (editor != null)
            editor.putBoolean(ALL_CHECKBOX_PREF, isAllChecked).commit();
    }

    /**
     * Stores the picked hour and minute under the end keys when to is true and under the start
     * keys otherwise.
     */
    private void setQuietTime(int hourOfDay, int minute, boolean to) {
        // One commit after both puts persists both, since they are pending on the same editor.
        if (to) {
            editor.putInt(QUIET_TO_HOUR_PREF, hourOfDay);
            editor.putInt(QUIET_TO_MINUTE_PREF, minute).commit();
        } else {
            // Start keys are committed one at a time, each commit writing its own value.
            editor.putInt(QUIET_FROM_HOUR_PREF, hourOfDay).commit();
            editor.putInt(QUIET_FROM_MINUTE_PREF, minute).commit();
        }
    }

    /**
     * Repaints every checkbox and label from stored preferences with the current
     * allowNotificationsOn, so turning the switch off greys all rows while keeping their checked
     * states. Segment rows use isHeader to pick the "_head" or plain key; followed-tag rows use
     * membership in the stored tag set.
     */
    private void setButtonsUiType() {
        if (segmentItemsUI != null && segmentList != null) {
            for (int i = 0; i < segmentItemsUI.size(); i++) {
                TextView segText = (TextView) segmentItemsUI.get(i).findViewById(R.id.segment_title);
                // Index i addresses the same row in segmentItemsUI, isHeader and allTagsList.
                changeBackgroundOnCheckbox(segmentItemsUI.get(i).findViewById(R.id.segment_checkbox),isHeader.get(i)?
                        preferences.getBoolean(allTagsList.get(i)+"_head", true):preferences.getBoolean(allTagsList.get(i), true), allowNotificationsOn);
                changeTextColor(segText, allowNotificationsOn);
            }
        }
        //change ftl
        if(tagItemViews != null) {
            // The stored set is read again, so rows reflect the last write by the tag handlers.
            HashSet<String> finalSet = (HashSet<String>) preferences.getStringSet("tags", new HashSet<String>());
            for (int i = 0; i < tagItemViews.size(); i++) {
                TextView segText = (TextView) tagItemViews.get(i).findViewById(R.id.segment_title);
                changeBackgroundOnCheckbox(tagItemViews.get(i).findViewById(R.id.segment_checkbox), finalSet.contains(tagNames.get(i)), allowNotificationsOn);
                changeTextColor(segText, allowNotificationsOn);
            }
        }
        // Fixed controls are repainted last; the allow checkbox shows the stored preference here,
        // not the system setting.
        changeTextColor(allText, allowNotificationsOn);
        changeBackgroundOnCheckbox(allCheckBox, preferences.getBoolean(ALL_CHECKBOX_PREF, true), allowNotificationsOn);
        changeTextColor(allowNotificationsText, allowNotificationsOn);
        changeBackgroundOnCheckbox(allowNotificationsCheckBox, preferences.getBoolean(ALLOW_NOTIFICATIONS_PREF, true), allowNotificationsOn);
        changeBackgroundOnCheckbox(quietHoursCheckBox, preferences.getBoolean(QUIET_HOURS_ON_PREF, false), allowNotificationsOn);
        // Newsroom is always drawn checked; only its enabled look changes.
        changeBackgroundOnCheckbox(newsRoomCheckBox, true, allowNotificationsOn);
        changeTextColor(quietHoursText, allowNotificationsOn);

        changeTextColor(fromText, allowNotificationsOn);
        changeTextColor(toText, allowNotificationsOn);
    }

    /**
     * Sends one followed-tag analytics event; the map is built inside getCdValues, so it is
     * created when the analytics manager asks for it and is stored in valuesMap.
     */
    private void sendAnalyticsEvent(final String cd56, final String action, final String keyword, final boolean follow) {
        NewsEvent analyticsEvent = new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                String followTitle = "follow";
                if(!follow)
                    followTitle = "unfollow";
                // A fresh map per call, replacing the field, so values from an earlier event do
                // not carry over.
                valuesMap = new HashMap<>();
                valuesMap.put("&cm9", "1");
                valuesMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                valuesMap.put(GaiDimensionKey.CD56_EVENT_SUMMARY.getMapKey(), cd56);
                valuesMap.put(GaiDimensionKey.CD8_PAGE_URL.getMapKey(), "app.newsapp.example/app/".concat(NotificationControlsFragment.this.getPrimaryCategory()));
                valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "notification");
                valuesMap.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), NotificationControlsFragment.this.getPrimaryCategory());
                valuesMap.put("&ea", action.replace("ftl-", ""));
                // Builds the event label; for keyword "ftl-local_news" and follow true this is
                // "tv: app: follow the lead: local news".
                valuesMap.put("&el", "tv: app: " + followTitle + " the lead: " + keyword.replace( "_", " ").replace("ftl-", ""));
                valuesMap.put("&ec", "app: interaction");
                return valuesMap;
            }
        };
        AnalyticsManager.getInstance(getActivity()).sendAnalyticEvent(analyticsEvent);
    }

    /**
     * Runs on return from system settings: if the system now blocks notifications, the stored
     * switch is forced off and push is disabled, then checkGlobalNotifications shows or hides the
     * sections to match.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isNotificationEnabled = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        // Only the blocked case is handled here; when the system allows notifications,
        // checkGlobalNotifications reloads the switch from preferences.
        if(!isNotificationEnabled) {
            allowNotificationsOn = false;
            editor.putBoolean(ALLOW_NOTIFICATIONS_PREF, allowNotificationsOn).commit();
            changeBackgroundOnCheckbox(allowNotificationsCheckBox, allowNotificationsOn, allowNotificationsOn);
            PermissionsManager.getInstance(getActivity()).enableUALocationServices();
            UAirship.shared().getPushManager().setPushEnabled(false);
            UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
            setButtonsUiType();
        }
        // Runs in both cases so section visibility always follows the current system setting.
        checkGlobalNotifications();
    }

    /**
     * Screen-view dimensions for this page; the site id is added only while attached to an
     * activity.
     */
    @Override
    public HashMap<String, String> getCdValues() {
        HashMap<String, String> map = new HashMap<>();
        map.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "notification");
        map.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "notification");
        // Skipped when detached, leaving the other two values.
        if (getActivity() != null)
            map.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), getActivity().getResources().getString(R.string.gai_siteId));
        return map;
    }

    /**
     * Category used for the screen view and in the followed-tag event's page URL and category
     * values.
     */
    @Override
    public String getPrimaryCategory() {
        return "settings/notifications";
    }

    /**
     * Page name reported with the screen view.
     */
    @Override
    public String pageName() {
        return "notification";
    }
}
