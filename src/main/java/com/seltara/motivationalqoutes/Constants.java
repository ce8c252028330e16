/*
 * Collects the keys and codes shared across the app: stored-preference keys, intent extra names,
 * quote-type and drawer-position numbers, and values of the posting-interval setting. The code
 * that writes a stored value or intent extra and the code that reads it use the same string from
 * here.
 */
package com.seltara.motivationalqoutes;

public class Constants {

    /**
     * Request code for the photo picker, matched in QuoteActivity.onActivityResult. Being static
     * final with a constant initializer, it is the only field here that can serve as a switch case
     * label.
     */
    public static final int SELECT_PHOTO = 1;
    public static String APP_PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=com.seltara.motivationalqoutes";
    public static String PREF_ARRAY_ENGLISH_QOUTES = "pref_eng";
    public static String PREF_ARRAY_HINDI_QOUTES = "pref_hindi";
    public static String PREF_ARRAY_IMG_QOUTES = "pref_img";
    public static String PREF_LAST_SELECTED_QUOTE_TYPE= "last_selected_quote_type";
    public static String DRAWER_PROFILE_IMAGE = "profile Image";
    public static String DRAWER_PROFILE_USER_NAME = "profileUserName";

    // int mapped with quote type selected in Quotes Activity
    public static int TYPE_QUOTE_ENG = 0;
    public static int TYPE_QUOTE_HIN = 1;
    public static int TYPE_QUOTE_IMG = 2;

    public static String INDEX_QUOTE_IN_ARRAY = "index";

    // index of each item in Drawer
    public static int INDEX_DRAWER_ITEM_ENG_Q = 0;
    public static int INDEX_DRAWER_ITEM_HIN_Q = 1;
    public static int INDEX_DRAWER_ITEM_FAV_Q = 2;
    public static int INDEX_DRAWER_ITEM_SHARE_APP = 2;
    public static int INDEX_DRAWER_ITEM_RATE_APP = 3;
    public static int INDEX_DRAWER_ITEM_SETTINGS = 4;
    public static int INDEX_DRAWER_ITEM_EXIT = 5;

    //Preferences for settings Activity
    public static String PREF_SETTINGS_REFRESH_ALWAYS = "refresh_always";

    //Prefernces for when to post
    public static String PREFLIST_SETTINGS_POST_AT_TIME = "post_at_time";
    /**
     * These option values are Strings, so compare them with equals, not as ints.
     */
    public static String PREFLIST_SETTINGS_POST_AT_10MIN = "0";
    public static String PREFLIST_SETTINGS_POST_AT_30MIN = "1";
    public static String PREFLIST_SETTINGS_POST_AT_2HR = "2";
    public static String PREFLIST_SETTINGS_POST_AT_24HR = "3";
    public static String PREFLIST_SETTINGS_POST_AT_RANDOM = "4";

    //QuoteDetail Activity Intent Extras
    public static String  EXTRA_QUOTE_TEXT = "extra_qoute";
    /**
     * These extra keys are written by ListAdapterClass when a quote is tapped; the detail screen
     * must read them back with the same keys.
     */
    public static String EXTRA_QUOTEARR_SIZE = "extra_arr_size";
    public static String EXTRA_QUOTE_INDEX = "extra_quote_index";

    //Lifecycle State of Application
    public static String STATE_CREATED = "created";
    public static String STATE_PAUSED = "paused";
    public static String STATE_resumed = "resumed";

    // Preference key of the favorites list
    public static String PREF_ARRAY_FAV_QUOTES = "favorites_quotes";
}
