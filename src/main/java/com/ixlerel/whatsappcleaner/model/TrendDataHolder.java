package com.ixlerel.whatsappcleaner.model;

import com.ixlerel.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Singleton class - Will only be needed in one class instance throughout the app lifecycle.
 * <p>
 * This dataholder provides 2 parts : <b>trendFeedDataList</b> : Returns shuffled list of trending ecommerce images.
 * <b>trendUserDataList</b> : Returns list of images clicked by user during surprise sessions.
 */
public class TrendDataHolder {
    private static final TrendDataHolder holder = new TrendDataHolder();
    private List<Datum> trendFeedDataList = null;
    private List<Datum> trendUserDataList = new ArrayList<>();

    /**
     * Takes a shuffled list of images as default and shows the current visible images when we perform next.
     * <p>
     * In case, user is cycling through the same title category, like some kind of fashion and clicking next,
     * this method should first move to the clicked image's position and move ahead from there.
     *
     * @param changeCategory whether to show the next image from a different category instead of the same one
     * @param categoryTitle  Provides the title of the current category
     * @param mediumImageUrl determines position from where we start showing images.
     */
    public Datum getData(boolean changeCategory, String categoryTitle, String mediumImageUrl, String type) {

        Datum data = null;

        // Returns null before any lookup until setData has supplied a non-empty list.
        if (trendFeedDataList == null || trendFeedDataList.size() == 0) {
            return null;
        }

        // Only the exact string "User Image" takes the random branch; a null type throws here.
        if (!(type.equals("User Image"))) {
            int lastClickedIndex = 0;
            // If no entry matches mediumImageUrl, the index ends at size(), so the search below
            // starts from position 0 after the modulo.
            while (lastClickedIndex < trendFeedDataList.size()) {
                if (trendFeedDataList.get(lastClickedIndex).getMedres().equals(mediumImageUrl)) {
                    break;
                }
                lastClickedIndex++;
            }

            // Start searching from the image after the current one
            int nextIterateCount = lastClickedIndex + 1;
            // Each search looks at every entry once at most.
            int entriesLeft = trendFeedDataList.size();

            // if user asked for change category images
            if (changeCategory) {
                // Gives null when every entry has categoryTitle as its title, since no other
                // category exists to stop on.
                while (entriesLeft-- > 0) {
                    // Wraps around the end of the list, e.g. with 5 entries index 5 becomes 0.
                    nextIterateCount = nextIterateCount % trendFeedDataList.size();
                    data = trendFeedDataList.get(nextIterateCount);
                    if (data.getTitle().equals(categoryTitle)) {
                        nextIterateCount++;
                    } else {
                        break;
                    }
                }
                if (data.getTitle().equals(categoryTitle)) {
                    data = null;
                }
                // user asked for same category images
            } else {
                // Gives null when no entry has categoryTitle; when only the current image
                // matches, the loop wraps back and returns it.
                while (entriesLeft-- > 0) {
                    nextIterateCount = nextIterateCount % trendFeedDataList.size();
                    data = trendFeedDataList.get(nextIterateCount);
                    if (data.getTitle().equals(categoryTitle)) {
                        break;
                    }
                    nextIterateCount++;
                }
                if (!data.getTitle().equals(categoryTitle)) {
                    data = null;
                }
            }
        } else {
            Random rand = new Random();
            // Gives an index from 0 to size()-1, so any entry can come back, including the one now
            // shown.
            int randomNumber = rand.nextInt(trendFeedDataList.size());
            data = trendFeedDataList.get(randomNumber);
        }
        return data;
    }

    /**
     * This sets the trendFeedDataList, holding all the feeds in trend
     *
     * @param trenDataFeed List of feeds of type {@link Datum}
     */
    public void setData(List<TrendFeedData> trenDataFeed) {
        // Builds a new list and swaps it in whole, so getData never sees a half-filled list.
        List<Datum> data = new ArrayList<>();

        // Collect data from all categories and group them under trendFeedDataList
        for (TrendFeedData trendFeedData : trenDataFeed) {
            data.addAll(trendFeedData.getData());
        }

        // Seeding with nanoTime gives a different order on each call.
        Collections.shuffle(data, new Random(System.nanoTime()));
        trendFeedDataList = data;
    }

    /**
     * Returns TrendDataHolder Object
     *
     * @return This returns TrendDataHolder's singular instance
     */
    public static TrendDataHolder getInstance() {
        return holder;
    }

    /**
     * Will be adding a user image (which is currently placed on visual display) to trenddata
     */
    public void addTrendUserData(SurpriseImage surpriseImage, long timeInMillis, String filePath) {
        // Nothing to add when no image is available
        if (surpriseImage == null) {
            return;
        }
        try {
            // Copies the shown image's fields into a Datum; the time in millis goes into the days
            // field.
            Datum datum = new Datum();
            datum.setMedres(surpriseImage.medres);
            datum.setUrl(surpriseImage.url);
            datum.setMedresHeight(surpriseImage.medresHeight);
            datum.setMedresWidth(surpriseImage.medresWidth);
            datum.setMessage(surpriseImage.message);
            datum.setDays(timeInMillis);
            datum.setTitle(surpriseImage.title);
            datum.setPrice(surpriseImage.price);
            datum.setOnSale(surpriseImage.on_sale);
            datum.setOriginalPath(filePath);
            trendUserDataList.add(datum);

            // Counts a tracking event only for images marked on sale.
            if (surpriseImage.on_sale) {
                AppTracker.purchasedImageShown();
            }
        } catch (Exception e) {
            Logger.i(e.getLocalizedMessage());
        }
    }

    /**
     * Returns a copy of the list of user images.
     */
    public List<Datum> getTrendUserDataHolder() {
        ArrayList<Datum> tempList;
        try {
            // Callers get a copy, so changing it leaves the held list untouched.
            tempList = new ArrayList<>(trendUserDataList);
        } catch (Exception exp) {
            tempList = new ArrayList<>();
        }

        return tempList;
    }
}
