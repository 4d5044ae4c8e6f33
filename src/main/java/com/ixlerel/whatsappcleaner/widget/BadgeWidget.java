/*
 * Shows a milestone badge when a deletion pushes the total number of deleted photos past 500,
 * 1000, 5000 or 10000. shouldShowBadgeOverlay compares the stored total before and after the new
 * deletions, fills in the image and texts for the lowest threshold crossed, and reports whether
 * anything should be shown. shareBadge then shares the chosen badge and count, so it relies on a
 * prior call that returned true.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.config.CleanerState;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.util.PrefSettings;
import com.ixlerel.whatsappcleaner.util.Utils;
import com.ixlerel.widget.TextView;

public class BadgeWidget extends LinearLayout {

    @Bind(R.id.badge_imageview)
    ImageView badgeImageView;

    @Bind(R.id.badge_title)
    TextView title;

    @Bind(R.id.badge_description)
    TextView description;


    /**
     * Set only when a threshold is crossed and read by shareBadge. Before that, the count is 0 and
     * the resource id keeps the int default.
     */
    private int badgeDrawableResId;
    private int badgeDeletedFileCount = 0;

    /**
     * Lays children out vertically, then inflates the badge layout and binds it, so the bound
     * fields are usable as soon as construction ends.
     */
    public BadgeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.badge_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * Resets the analysed-batch counter before handing the milestone count and share image to the
     * share helper.
     */
    @OnClick(R.id.share_badge)
    void shareBadge() {
        PrefSettings.getInstance().resetNumberOfAnalysedBatches();
        Utils.shareBadgeOnWhatsApp(getContext(), badgeDeletedFileCount, badgeDrawableResId);
    }

    /**
     * A missing init config counts as 0 deleted photos. Only the lowest threshold crossed is
     * chosen, for example 480 + 30 = 510 gives the 500 badge, and 400 + 700 = 1100 also gives 500,
     * not 1000. At 10000 or more beforehand, or with no threshold crossed, it returns false and
     * changes nothing.
     */
    public boolean shouldShowBadgeOverlay(int deletedFileCount) {
        int photosDeleted = CleanerState.getInitConfig() == null ? 0 : CleanerState.getInitConfig().getPhotosDeleted();
        int newPhotosDeleted = photosDeleted + deletedFileCount;
        boolean shouldShow = true;
        if (photosDeleted < 500 && newPhotosDeleted >= 500) {
            // show 500 photos badge
            badgeDrawableResId = R.drawable.badge_junk_500_share;
            badgeImageView.setImageResource(R.drawable.badge_junk_500);
            setTitleAndDescription(500);
            AppTracker.badge("500");
        } else if (photosDeleted < 1000 && newPhotosDeleted >= 1000) {
            // show 1000 photos badge
            badgeDrawableResId = R.drawable.badge_junk_1000_share;
            badgeImageView.setImageResource(R.drawable.badge_junk_1000);
            setTitleAndDescription(1000);
            AppTracker.badge("1000");
        } else if (photosDeleted < 5000 && newPhotosDeleted >= 5000) {
            // show 5000 photos badge
            badgeDrawableResId = R.drawable.badge_junk_5000_share;
            badgeImageView.setImageResource(R.drawable.badge_junk_5000);
            setTitleAndDescription(5000);
            AppTracker.badge("5000");
        } else if (photosDeleted < 10000 && newPhotosDeleted >= 10000) {
            // show 10000 photos badge
            badgeDrawableResId = R.drawable.badge_junk_10k_share;
            badgeImageView.setImageResource(R.drawable.badge_junk_10k);
            setTitleAndDescription(10000);
            AppTracker.badge("10000");
        } else {
            shouldShow = false;
        }
        return shouldShow;
    }

    /**
     * Stores the milestone for sharing and puts it into both the title and description format
     * strings.
     */
    private void setTitleAndDescription(int count) {
        badgeDeletedFileCount = count;
        title.setText(String.format(getResources().getString(R.string.badge_junk_title), count));
        description.setText(String.format(getResources().getString(R.string.badge_junk_description), count));
    }
}
