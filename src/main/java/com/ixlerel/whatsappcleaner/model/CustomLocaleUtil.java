/*
 * Lets the user pick an app language from Constants.INDIAN_SUPPORTED_LANGUAGES, where each key is
 * the shown label and each value is the language code. A tap in the dialog stores the code in
 * PrefSettings and applies it at once through updateAppLocale; the caller's listener runs only on
 * OK.
 */
package com.ixlerel.whatsappcleaner.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import com.ixlerel.utils.Logger;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.config.Constants;
import com.ixlerel.whatsappcleaner.util.PrefSettings;

import java.util.Locale;
import java.util.Map;

public class CustomLocaleUtil {



    public static void showCustomLangDialog(final Activity activity, DialogInterface.OnClickListener onClickListener) {

        // Shows nothing when the activity is null or already finishing.
        if (activity == null || activity.isFinishing()) return;

        final Map<CharSequence, String> lang = Constants.INDIAN_SUPPORTED_LANGUAGES;
        final CharSequence[] languages = lang.keySet().toArray(new CharSequence[lang.size()]);
        // Preselects the entry whose code equals the current default language; if none matches,
        // the loop leaves selectedPosition equal to languages.length.
        int selectedPosition = 0;
        for (CharSequence language : languages) {
            if (lang.get(language).equals(Locale.getDefault().getLanguage())) {
                break;
            }
            selectedPosition++;
        }

        // Not cancelable, so the dialog closes only through OK.
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog))
                .setTitle(R.string.select_language)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setSingleChoiceItems(languages, selectedPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.i("User selected language : " + languages[which].toString());
                        String selectedLanguage = lang.get(languages[which]);
                        PrefSettings.getInstance().setUserCustomLocale(selectedLanguage);
                        updateAppLocale(activity, selectedLanguage);
                    }
                })
                .setPositiveButton(R.string.ok, onClickListener)
                .show();
    }

    /**
     * Pairs language with the fixed country "IN" ("hi" becomes hi_IN). It sets that locale as the
     * default and writes it into this context's resource configuration. A null language changes
     * nothing.
     */
    public static void updateAppLocale(Context context, String language) {
        if (language != null) {
            final Locale locale = new Locale(language, "IN");
            Locale.setDefault(locale);

            final Configuration config = context.getResources().getConfiguration();
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

}
