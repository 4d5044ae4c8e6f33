/*
 * Holds one file's analysis result in public snake_case fields read through getters, plus a
 * Builder that fills in only the display name and junk flag.
 */
package com.ixlerel.whatsappcleaner.model;

public class APIAnalysisData {
    public String uploadURL;
    public String path;
    public String display_name;
    public boolean is_junk;

    public static class Builder {
        private String displayName;
        private boolean isJunk;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setJunk(boolean junk) {
            this.isJunk = junk;
            return this;
        }

        /**
         * Only the display name and junk flag are copied; uploadURL and path stay null on built
         * objects.
         */
        public APIAnalysisData build() {
            APIAnalysisData ad = new APIAnalysisData();
            ad.display_name = displayName;
            ad.is_junk = isJunk;
            return ad;
        }
    }

    /**
     * True whenever uploadURL is non-null, so an object made by the Builder always reports false
     * here.
     */
    public boolean isHashNotAnalysed() {
        return uploadURL != null;
    }

    public boolean isJunk() {
        return is_junk;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return display_name;
    }
}
