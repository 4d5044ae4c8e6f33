package com.ixlerel.whatsappcleaner.model;

import java.util.List;

/**
 * One category of the trend feed; field names match the response keys.
 */
public class TrendFeedData {
    /**
     * Null when the response has no data key.
     */
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
