/*
 * Downloads an image from a URL and shares it on WhatsApp, optionally with a brand logo overlaid.
 * share reads three PrefSettings flags, records the chosen path in isAd and starts ImageDownloader
 * on the thread pool. In the background the task fetches a brand from the API, falling back to a
 * local brand, and downloadImage loads the image and overlays the logo. onPostExecute turns the
 * bitmap into a URI and shares it with a fixed attribution text or the brand's target link. The
 * task reads imageUrl and isAd, so share sets both before it starts the task.
 */
package com.ixlerel.whatsappcleaner.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.melnovik.widget.AsyncTaskWithProgressBar;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.Utils;

import java.io.IOException;

public class ShareImage {
    private final Context context;
    private String imageUrl;
    private boolean isAd;

    public ShareImage(Context context){
        this.context=context;
    }


    /**
     * All three flags must be true for the ad path; otherwise the plain image is shared.
     */
    public void share(final String imageUrl) {
        this.imageUrl = imageUrl;
        if (PrefSettings.getInstance().getEarnEnabled() && PrefSettings.getInstance().getEnabledSharingReward()
                && PrefSettings.getInstance().getClientSharingEnabled()) {
            AppTracker.btnClicked("Share With Ad");
            isAd = true;
            loadAndShare();
        } else {
            AppTracker.btnClicked("Share Without Ad");
            isAd = false;
            loadAndShare();
        }
    }
    private void loadAndShare(){
        new ImageDownloader(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The image loads at 500x500 and the logo at the brand's own size. The logo bitmap is recycled
     * after the overlay because only the combined bitmap is returned. adBrand is read only when
     * isAd is true, so null is accepted on the plain path.
     */
    private Bitmap downloadImage(Brand adBrand){
        Bitmap bm= Utils.loadBitmapURL(context, imageUrl, 500, 500);
        if(isAd) {
            Bitmap bmLogo = Utils.loadBitmapURL(context, adBrand.getUrl(), adBrand.getWidth(), adBrand.getHeight());
            bm = Utils.overlay(bm, bmLogo);
            bmLogo.recycle();
        }
        return bm;
    }

    private class ImageDownloader extends AsyncTaskWithProgressBar<Void, Void, Bitmap>{
        /**
         * Set during the background step and read in onPostExecute for the target link; stays null
         * on the plain path.
         */
        Brand adBrand = null;
        public ImageDownloader(Context context){
            super(context);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap finalBitmap = null;
            if (!isAd) {
                finalBitmap=downloadImage(null);
            }else {
                try {
                    String userId = Utils.getUserId(context);
                    adBrand = WhatsappCleanerAPIServices.getInstance().getTrendingAd(userId);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Fall back to the local brand whenever the ad could not be fetched
                    if (adBrand == null) {
                        adBrand = Utils.createLocalBrand();
                    }
                    // Because this return sits in finally, it replaces any exception from the try
                    // block, so the ad path always ends here with the overlaid image.
                    return downloadImage(adBrand);
                }
            }
            return finalBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap finalBitmap) {
            super.onPostExecute(finalBitmap);
            AppTracker.btnClicked("Share from Carousel");
            // Attribution text used only on the plain path.
            String attrib = " via http://link.example/cleaner";
            if (!isAd) {
                Uri uri = Utils.getImageUri(finalBitmap);
                Utils.shareOnWhatsApp(context, uri, attrib);
            } else {
                // Only the ad path calls initiatePoint, and it shares the brand's target link
                // instead of the attribution text.
                Utils.initiatePoint(context);
                Uri uri = Utils.getImageUri(finalBitmap);
                Utils.shareOnWhatsApp(context, uri, adBrand.getTargetLink());
            }
        }
    }
}
