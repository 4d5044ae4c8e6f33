package com.ixlerel.whatsappcleaner.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The junk classes are the first seven model classes in the same order, so a junk index is also
 * the model output index. The threshold array must keep the same length as the junk array.
 */
public class Constants {

    private Constants() {
    }

    /**
     * The model's output classes, by output index. Indexes 21 and 22 are kinds of 12 (people), and
     * CaffeFileAnalyser adds their scores into 12.
     */
    public static final String[] CAFFE_IMAGENET_CLASS = {
            "greetings", "quotes", "memes", "screenshots", "text_images", "forwards", "cartoons",
            "places", "food", "pets", "documents", "flowers", "people", "nature", "vehicles",
            "buildings", "sports", "art", "products", "sky", "night", "selfies", "group_photos"};

    /**
     * The junk classes. Each name is also a string resource holding its display name.
     */
    public static final String[] CAFFE_IMAGENET_JUNK_CLASS = {
            "greetings", "quotes", "memes", "screenshots", "text_images", "forwards", "cartoons"};

    /**
     * The confidence a junk class needs, at the same index as CAFFE_IMAGENET_JUNK_CLASS; below it
     * the file is labelled miscellaneous.
     */
    public static final float[] CAFFE_IMAGENET_JUNK_CLASS_THRESHOLD = {
            0.5f, 0.5f, 0.6f, 0.4f, 0.5f, 0.6f, 0.6f};

    /**
     * Per-channel mean (blue, green, red) taken from each pixel before classification.
     */
    public static final float[] CAFFE_MEAN_VALUE = {104.0f, 117.0f, 123.0f};

    // Alarm intervals in milliseconds
    public static final long ALARM_INTERVAL = 24 * 60 * 60 * 1000L;
    /**
     * 1 hour = 3,600,000 ms.
     */
    public static final long ALARM_INTERVAL_REPEAT = 60 * 60 * 1000L;
    /**
     * 3 days = 259,200,000 ms.
     */
    public static final long ACCESSIBILITY_ALARM_INTERVAL = 3 * 24 * 60 * 60 * 1000L;
    /**
     * 6 hours = 21,600,000 ms.
     */
    public static final long CAFFE_TAG_SERVICE_INTERVAL = 6 * 60 * 60 * 1000L;

    /**
     * Display name to language code, in the order the language dialog lists them.
     */
    public static final Map<CharSequence, String> INDIAN_SUPPORTED_LANGUAGES;

    static {
        // LinkedHashMap keeps insertion order, which is the order the dialog shows. A HashMap
        // would lose that order.
        Map<CharSequence, String> languages = new LinkedHashMap<>();
        languages.put("English", "en");
        languages.put("हिन्दी (Hindi)", "hi");
        languages.put("मराठी (Marathi)", "mr");
        languages.put("বাংলা (Bengali)", "bn");
        languages.put("ગુજરાતી (Gujarati)", "gu");
        languages.put("தமிழ் (Tamil)", "ta");
        languages.put("తెలుగు (Telugu)", "te");
        languages.put("ಕನ್ನಡ (Kannada)", "kn");
        languages.put("മലയാളം (Malayalam)", "ml");
        languages.put("ਪੰਜਾਬੀ (Punjabi)", "pa");
        // Unmodifiable, so no caller can change the shared map.
        INDIAN_SUPPORTED_LANGUAGES = Collections.unmodifiableMap(languages);
    }

    // The local brand used when the server gives none
    public static final int BRAND_DEFAULT_HEIGHT = 50;
    public static final int BRAND_DEFAULT_WIDTH = 50;
    public static final int BRAND_DEFAULT_POINTS = 10;
}
