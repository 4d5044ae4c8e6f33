/*
 * Singleton layer over two SharedPreferences stores: a private named store for app state and the
 * default store that backs the settings screen. init must run with a Context before any other
 * call, because both store fields stay null until then. init also records whether the legacy
 * "user" and "userV2" keys existed, and the deprecated readers check that snapshot. Each accessor
 * reads or writes one key, most of them under a shared lock. Writes use apply(), so the in-memory
 * value changes at once and the disk write happens in the background. Many flags are stored as the
 * mere presence of a key rather than as its value.
 */
package com.ixlerel.whatsappcleaner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.ixlerel.whatsappcleaner.model.APIAnalysisData;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class PrefSettings {

	public static final String IS_FIRST_TIME = "app_used";
	public static final String SHOULD_SHOW_LANGUAGE_DIALOG = "language_dialog";
	public static final String SHOULD_SET_ACCESSIBILITY_ALARM = "SHOULD_SET_ACCESSIBILITY_ALARM";
	private static final String WHATSAPP_CLEANER_PREF = "WhatsappCleanerPref";
	/**
	 * Created eagerly, but its preference fields are null until init, so any accessor called
	 * earlier throws a NullPointerException.
	 */
	private static PrefSettings ourInstance = new PrefSettings();
	private SharedPreferences sharedpreferences;
    private SharedPreferences defaultPref;

	/**
	 * One monitor guards every read-modify-write sequence. Java monitors are reentrant, so methods
	 * such as incrementNumberOfAnalysedBatches can call other locked getters while holding it.
	 */
	private final Object lock = new Object();
    /**
     * Captured once in init and never refreshed, so a later clearPref does not reset these flags.
     */
    private boolean userHasUsedVersion1 = false;
    private boolean userHasUsedVersion2 = false;

    public static PrefSettings getInstance() {
		return ourInstance;
	}


	private PrefSettings() {
	}
	/**
	 * Calling this again replaces both stores and re-reads the legacy flags from the new named
	 * store.
	 */
	public static void init(Context context){
		ourInstance.sharedpreferences =  context.getSharedPreferences(WHATSAPP_CLEANER_PREF,
				Context.MODE_PRIVATE);

        ourInstance.defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        ourInstance.userHasUsedVersion1 = ourInstance.sharedpreferences.contains("user");
        ourInstance.userHasUsedVersion2 = ourInstance.sharedpreferences.contains("userV2");
	}

	@Deprecated
	public APIAnalysisData getFileData(String fileName) {

        APIAnalysisData responseData = null;
        if(userHasUsedVersion1) {

            String json = sharedpreferences.getString(fileName, null);
            if(json != null) {

                Gson gson = new Gson();
                responseData = gson.fromJson(json, APIAnalysisData.class);
            }
        }
		return responseData;
	}



	/**
	 * Only the presence of "userV3" matters to chkUserExists; the stored value is never read.
	 */
	public void setUserExists() {

		synchronized (lock) {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putBoolean("userV3", true);
			editor.apply();
		}
	}

	public boolean chkUserExists() {
		synchronized (lock) {
			return sharedpreferences.contains("userV3");
		}
	}
    /**
     * Reads the live store, unlike the init snapshot, so it reflects a clearPref made since then.
     */
    public boolean chkOldUserExists() {
        synchronized (lock) {
            return sharedpreferences.contains("user") || sharedpreferences.contains("userV2");
        }
    }

	// Returns true only the first time the key is queried, then marks it as seen.
	public boolean get(String which) {
		synchronized (lock) {

			// The read comes before the write under the same lock, so two threads cannot both get
			// true for one key. For example, get("x") returns true and stores x, and every later
			// get("x") returns false.
			boolean result = !sharedpreferences.contains(which);

			synchronized (lock) {
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putBoolean(which, true);
				editor.apply();

			}

			return result;
		}
	}

	public boolean hasContactsUploaded() {
		synchronized(lock) {
			return sharedpreferences.contains("contacts_uploaded");
		}
	}
	public void contactsUploaded(){
		synchronized (lock) {

			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putBoolean("contacts_uploaded",true);
			editor.apply();
		}
	}

	public boolean isGcmRegistered(){
		synchronized(lock){
			return sharedpreferences.contains("gcm_registered");
		}
	}

	public void gcmRegistered(){
		synchronized (lock) {

			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putBoolean("gcm_registered",true);
			editor.apply();
		}
	}

	/**
	 * Clears only the named store, so values kept in the default store (Wi-Fi only, EarnEnabled,
	 * the settings switches) survive.
	 */
	public void clearPref(){
		ourInstance.sharedpreferences.edit().clear().apply();
	}

	public boolean isWifiOnlyEnabled(){
        // The settings screen's Wi-Fi only switch; setDisableWifiOnly turns it off.
        return defaultPref.getBoolean("prefWifiOnly", false);
	}

    /**
     * Writes false to the same key that isWifiOnlyEnabled reads.
     */
    public void setDisableWifiOnly(){
        synchronized (lock){
            SharedPreferences.Editor editor = defaultPref.edit();
            editor.putBoolean("prefWifiOnly", false);
            editor.apply();
        }

    }

	public boolean isFullPhoneScanEnabled(){
		return defaultPref.getBoolean("fullPhoneScan", false);
	}

	public boolean isNotificationEnabled(){
		// Unlike the other switches, notifications count as on when the key was never written.
		return defaultPref.getBoolean("prefNotification", true);
	}

	public void setShareUrl(String url) {
		synchronized(lock){
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("branch_share_url", url);
			editor.apply();

		}

	}
	public String getShareUrl() {
		synchronized(lock){
			return sharedpreferences.getString("branch_share_url", "https://links.example/share");
		}
	}

	/**
	 * Stored as the string "true" or "false" rather than a boolean, so the getter returns null
	 * when the state was never set.
	 */
	public void setFacebookLoginState(boolean facebookLoginState) {
		synchronized(lock){
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("facebook_login_state", String.valueOf(facebookLoginState));
			editor.apply();

		}


	}
	public String getFacebookLoginState() {
		synchronized(lock){
			return sharedpreferences.getString("facebook_login_state", null);
		}
	}
	/**
	 * setReferrerValue writes the same "referrer" key. getReferrer defaults to null, while
	 * getReferrerValue defaults to "".
	 */
	public void setReferrer(String referrer) {
		synchronized(lock){
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("referrer", referrer);
			editor.apply();

		}
	}
	public String getReferrer() {
		synchronized(lock){

			return sharedpreferences.getString("referrer", null);
		}
	}

	public void referrerSubmitted() {
		synchronized(lock){
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putBoolean("referrer_submitted", true);
			editor.apply();

		}
	}
	/**
	 * Trace: with a null or empty referrer it returns true. With referrer "abc" and no
	 * "referrer_submitted" key it returns true. After referrerSubmitted it returns false.
	 */
	public boolean isReferrerSubmissionPending() {

		boolean result = true;
		final String referrer = getInstance().getReferrer();
		if(referrer!=null && referrer.length()!=0) {

			synchronized(lock){
				result = !sharedpreferences.contains("referrer_submitted");
			}
		}

		return result;
	}

	/**
	 * Written under the V2 key, while the deprecated ...Old getter reads the unsuffixed legacy
	 * key.
	 */
	public void setLatestAnalysedFileLastModifiedTime(long LastModifiedTime) {

		synchronized(lock){
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putLong("LatestAnalysedFileLastModifiedTimeV2", LastModifiedTime);
			editor.apply();

		}

	}

	public void setLatestDuplicateFileLastModifiedTime(long LastModifiedTime) {

		synchronized(lock){
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putLong("LatestDuplicateFileLastModifiedTime", LastModifiedTime);
			editor.apply();

		}

	}

	/**
	 * Returns -1 when nothing has been stored yet or after clearPref.
	 */
	public long getLatestAnalysedFileLastModifiedTime() {

		synchronized(lock){
			return sharedpreferences.getLong("LatestAnalysedFileLastModifiedTimeV2", -1);
		}
	}

	public long getLatestDuplicateFileLastModifiedTime() {

		synchronized(lock){
			return sharedpreferences.getLong("LatestDuplicateFileLastModifiedTime", -1);
		}
	}

    @Deprecated
    public long getLatestAnalysedFileLastModifiedTimeOld() {

        long time = -1;
        synchronized (lock) {
            if(userHasUsedVersion2) {
                time = sharedpreferences.getLong("LatestAnalysedFileLastModifiedTime", -1);
            }
        }
        return time;
    }
    public int getNumberOfAnalysedBatches(){
        synchronized (lock) {
            return sharedpreferences.getInt("analysed_batches", 0);
        }
    }

    /**
     * The read and the write share one lock hold, and apply() makes each new value readable at
     * once, so back-to-back calls count 0, then 1, then 2.
     */
    public void incrementNumberOfAnalysedBatches(){
        synchronized (lock){
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("analysed_batches", getNumberOfAnalysedBatches()+1);
            editor.apply();
        }
    }
    public void resetNumberOfAnalysedBatches(){
        synchronized (lock){
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("analysed_batches", 0);
            editor.apply();
        }
    }

	/**
	 * Stores a new HashSet, so later changes to the caller's set do not alter what was written.
	 */
	public void setWhitelistedPaths(Set<String> set) {
		synchronized(lock){
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putStringSet("WhitelistedPaths", new HashSet<String>(set));
			editor.apply();
		}

	}

	public void addWhitelistedPaths(File fileLocation) {
		synchronized(lock){
			// The set may be the prefs' own instance and must not be changed in place, so the
			// path is added to a copy. Duplicate paths collapse because it is a set.
			Set<String> paths = new HashSet<String>(getWhitelistedPaths());
			paths.add(fileLocation.getPath());
			setWhitelistedPaths(paths);
		}


	}

	/**
	 * Stored as a string; the getter returns the string "false", not a boolean, when it was never
	 * set.
	 */
	public void setAccessibilityPermissionAsked(boolean accessibilityPermissionAsked) {

		synchronized(lock){
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("accessibility_permission_asked", String.valueOf(accessibilityPermissionAsked));
			editor.apply();

		}
	}

	public String getAccessibilityPermissionAsked() {
		synchronized(lock){
			return sharedpreferences.getString("accessibility_permission_asked", "false");
		}
	}

	public boolean getIsDisabledOfflineAnalysis() {
		synchronized(lock){
			return sharedpreferences.getBoolean("isdisabledofflineanalysis", false);
		}
	}
	/**
	 * Toggles rather than sets: it reads the current value and writes its negation, so successive
	 * calls go false, true, false. The read happens before the lock is taken.
	 */
	public void setIsDisabledOfflineAnalysis() {
		boolean old = PrefSettings.getInstance().getIsDisabledOfflineAnalysis();
		synchronized(lock){
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putBoolean("isdisabledofflineanalysis", !old);
			editor.apply();
		}

	}
	/**
	 * Returns a fresh empty set when no paths are stored. Treat the result as read-only.
	 */
	public Set<String> getWhitelistedPaths(){
		synchronized(lock){
			return sharedpreferences.getStringSet("WhitelistedPaths", new HashSet<String>());
		}
	}

    public void setUserCustomLocale(String locale) {
        synchronized(lock){
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("CustomLocale", locale);
            editor.apply();

        }
    }

    public String getUserCustomLocale() {
        synchronized(lock){
            return sharedpreferences.getString("CustomLocale", null);
        }
    }

    public void setUserCountryIndia(){
        synchronized(lock){
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("UserCountryIndia", true);
            editor.apply();

        }
    }

    public boolean isUserCountryIndia(){
        synchronized(lock){
            return sharedpreferences.getBoolean("UserCountryIndia", false);
        }
    }
    public void setLocalAnalysisIntro(boolean introDisplayed){
	    synchronized (lock){
	        SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("localAnalysisIntro", introDisplayed);
            editor.apply();

        }
    }

    public boolean getLocalAnalysisIntro() {
        synchronized(lock){
            return sharedpreferences.getBoolean("localAnalysisIntro", false);
        }
    }

    /**
     * Kept in the default store, so the value outlives clearPref, unlike the named-store flags.
     */
    public void setEarnEnabled(boolean earnEnabled) {
        synchronized(lock){
            SharedPreferences.Editor editor = defaultPref.edit();
            editor.putBoolean("EarnEnabled", earnEnabled);
            editor.apply();

        }
    }

    public boolean getEarnEnabled() {
        synchronized(lock){
            return defaultPref.getBoolean("EarnEnabled", false);
        }
    }

    public void setUserSalt(String salt) {
        synchronized(lock){
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("Usersalt", salt);
            editor.apply();

        }
    }

    public String getUserSalt() {
        synchronized(lock){
            return sharedpreferences.getString("Usersalt", null);
        }
    }

	/**
	 * setReferrerLink, setShareLink and setReferrerHash use their own keys; their getters default
	 * to "".
	 */
	public void setReferrerLink(String referrerLink) {
		synchronized(lock){
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("referrerLink", referrerLink);
			editor.apply();

		}
	}
	public String getReferrerLink() {
		synchronized(lock){
			return sharedpreferences.getString("referrerLink", "");
		}
	}
	public void setShareLink(String shareLink) {
		synchronized(lock){
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("shareLink", shareLink);
			editor.apply();

		}
	}
	public String getShareLink() {
		synchronized(lock){
			return sharedpreferences.getString("shareLink", "");
		}
	}

    public void setReferrerValue(String referrerValue) {
        synchronized(lock){
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("referrer", referrerValue);
            editor.apply();

        }
    }
    public String getReferrerValue() {
        synchronized(lock){
            return sharedpreferences.getString("referrer", "");
        }
    }
    public void setReferrerHash(String referrerHash) {
        synchronized(lock){
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("referrerHash", referrerHash);
            editor.apply();

        }
    }
    public String getReferrerHash() {
        synchronized(lock){
            return sharedpreferences.getString("referrerHash", "");
        }
    }

    public void setEnabledSharingReward(boolean sharingEnabled) {
        synchronized(lock){
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("SharingEnabled", sharingEnabled);
            editor.apply();

        }
    }

    public boolean getEnabledSharingReward() {
        synchronized(lock){
            return sharedpreferences.getBoolean("SharingEnabled", false);
        }
    }

    public boolean getClientSharingEnabled() {
        return defaultPref.getBoolean("EnableClientSharing", false);
    }

    /**
     * Stores a plain int stage. The getter returns 0 when it was never set or after clearPref.
     */
    public void setAnalysisState(int analysisStage) {
        synchronized(lock){
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("AnalysisStage", analysisStage);
            editor.apply();

        }
    }

    public int getAnalysisState() {
        synchronized(lock){
            return sharedpreferences.getInt("AnalysisStage", 0);
        }
    }

}
