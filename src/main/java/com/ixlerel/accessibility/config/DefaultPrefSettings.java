package com.ixlerel.accessibility.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

/**
 * Process-wide singleton over the default prefs for the suggestion overlay; init must run before
 * any other method is called.
 */
public class DefaultPrefSettings {

    /**
     * Built eagerly, but defaultPref stays null until init runs, so any getter or setter called
     * before init throws NullPointerException.
     */
    private static final DefaultPrefSettings ourInstance = new DefaultPrefSettings();
    private SharedPreferences defaultPref;

    private DefaultPrefSettings() {
    }

    public static DefaultPrefSettings getInstance() {
        return ourInstance;
    }

    public static void init(Context context) {
        // A later call rebinds to the default prefs of the given context.
        ourInstance.defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isSuggestionDisabled() {
        return defaultPref.getBoolean("SuggestionDisabled", false);
    }

    /**
     * Set by the overlay's "hide forever".
     */
    public void setSuggestionDisabled(boolean disabled) {
        // apply writes to disk in the background; reads in this process see the new value at once.
        defaultPref.edit().putBoolean("SuggestionDisabled", disabled).apply();
    }

    /**
     * True once the share tutorial image has been seen and closed.
     */
    public boolean isShareTutImageSeen() {
        return defaultPref.getBoolean("ShareTutImageSeen", false);
    }

    public void setShareTutImageSeen() {
        defaultPref.edit().putBoolean("ShareTutImageSeen", true).apply();
    }

    /**
     * Keeps when the tutorial bubble was last hidden.
     */
    public void setTutorialHiddenDate(Date date) {
        // Kept as epoch milliseconds; a null date throws.
        defaultPref.edit().putLong("TutorialHiddenDate", date.getTime()).apply();
    }
}
