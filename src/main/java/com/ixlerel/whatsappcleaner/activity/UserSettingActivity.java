package com.ixlerel.whatsappcleaner.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.Utils;

/**
 * The settings over the default preferences that PrefSettings reads, and the offline-analysis
 * switch kept by PrefSettings itself.
 */
public class UserSettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace rather than add, so a recreated activity holds one settings fragment, not two.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only SettingsFragment can be opened by class name through this activity's intent.
        return SettingsFragment.class.getName().equals(fragmentName);
    }

    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.user_settings);
            CheckBoxPreference offline = (CheckBoxPreference) findPreference("offlineAnalysis");
            // Shown where local analysis can run; once switched off it stays shown to switch back.
            if (!Utils.isLocalAnalysisEnabled() && !PrefSettings.getInstance().getIsDisabledOfflineAnalysis()) {
                // With the box removed there is nothing to listen to, so the listener setup is
                // skipped.
                getPreferenceScreen().removePreference(offline);
                return;
            }
            // The box shows the inverse of the stored "disabled" flag.
            offline.setChecked(!PrefSettings.getInstance().getIsDisabledOfflineAnalysis());
            offline.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // newValue is not passed on. Returning true lets the box keep and store its
                    // new state.
                    PrefSettings.getInstance().setIsDisabledOfflineAnalysis();
                    return true;
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            // The listener is registered only while the screen is shown and is dropped in onPause.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if ("prefNotification".equals(key)) {
                // A change to the notification setting sets both alarms again at once; other keys
                // are ignored.
                Utils.configureServiceAlarm(getActivity());
                Utils.configureAccessibilityAlarm(getActivity());
            }
        }
    }
}
