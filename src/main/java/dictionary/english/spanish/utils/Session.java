/*
 * Reads and writes every user setting in one private SharedPreferences file, opened afresh on each
 * call. Each getter carries its own default, so nothing has to be written before the first read.
 * The setters use apply, which updates the values in memory at once and writes them to disk in the
 * background.
 */
package dictionary.english.spanish.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The user's settings, kept in SharedPreferences. The defaults make a first start work.
 */
public class Session {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Contants.PACKAGE, Context.MODE_PRIVATE);
    }

    public static String getColorTheme(Context context) {
        // Stored as a colour string that MyActivity passes to Color.parseColor, so any value
        // stored here must be in a form that parses.
        return prefs(context).getString("color_theme", "#025197");
    }

    public static void setColorTheme(Context context, String color) {
        prefs(context).edit().putString("color_theme", color).apply();
    }

    /**
     * "english-spanish" or "spanish-english".
     */
    public static String getLangSwitch(Context context) {
        return prefs(context).getString("lang_switch", Contants.DICT_ENGLISH_12);
    }

    public static void setLangSwitch(Context context, String lang) {
        prefs(context).edit().putString("lang_switch", lang).apply();
    }

    public static HashMap<String, String> getTransSwitch(Context context) {
        HashMap<String, String> map = new HashMap<>();
        // Both values are copied into a new map on each call; changing the map does not change the
        // stored settings.
        map.put("source", prefs(context).getString("trans_source", Contants.TRANS_1));
        map.put("translate", prefs(context).getString("trans_translate", Contants.TRANS_2));
        return map;
    }

    public static void setTransSwitch(Context context, String source, String translate) {
        // Source and target are written in one edit, so they are always saved together.
        prefs(context).edit().putString("trans_source", source).putString("trans_translate", translate).apply();
    }

    /**
     * Text zoom of the content pages, in percent.
     */
    public static int getSizeContent(Context context) {
        return prefs(context).getInt("size_content", 100);
    }

    /**
     * "start" searches by prefix, anything else by substring.
     */
    public static String getSearchType(Context context) {
        return prefs(context).getString("search_type", "start");
    }

    public static String getScreenHome(Context context) {
        return prefs(context).getString("screen_home", "");
    }

    /**
     * How many collocation details have been shown; the lists open the premium screen from 7 on.
     */
    public static int getLimitCollocations(Context context) {
        // Starts at 0; CollocationsDetailActivity adds one each time it shows a collocation.
        return prefs(context).getInt("limit_collocations", 0);
    }

    public static void setLimitCollocations(Context context, int count) {
        prefs(context).edit().putInt("limit_collocations", count).apply();
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static boolean getTabConfig(Context context) {
        return prefs(context).getBoolean("tab_config", false);
    }

    public static void setTabConfig(Context context, boolean tab) {
        prefs(context).edit().putBoolean("tab_config", tab).apply();
    }

    public static boolean getNotificationsSwitch(Context context) {
        return prefs(context).getBoolean("notifications_switch", false);
    }

    public static void setNotificationsSwitch(Context context, boolean on) {
        prefs(context).edit().putBoolean("notifications_switch", on).apply();
    }

    /**
     * Whether the data of this type ("dictionary") has been downloaded for offline use.
     */
    public static boolean getDataDownloadOffline(Context context, String type) {
        // The key is "offline_" followed by the type, so "dictionary" is stored under
        // "offline_dictionary" and each type keeps its own flag.
        return prefs(context).getBoolean("offline_" + type, false);
    }

    public static void setDataDownloadOffline(Context context, boolean done, String type) {
        prefs(context).edit().putBoolean("offline_" + type, done).apply();
    }

    public static void setDoneCopyDb(Context context, boolean done) {
        prefs(context).edit().putBoolean("done_copy_db", done).apply();
    }
}
