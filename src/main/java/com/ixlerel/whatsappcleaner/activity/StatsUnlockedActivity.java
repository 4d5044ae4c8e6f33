/*
 * Shows cleanup statistics taken from StatsDataHolder, which this screen reads but does not fill.
 * onCreate binds the views, reports the screen to AppTracker, and, if data is present, fills the
 * per-app list and the analyzed and deleted counts. With no data the views keep their layout
 * defaults.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.model.AppStats;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.model.JunkPerPath;
import com.ixlerel.whatsappcleaner.model.StatsData;
import com.ixlerel.whatsappcleaner.model.StatsDataHolder;
import com.ixlerel.whatsappcleaner.widget.StatItemView;
import com.ixlerel.widget.TextView;

import java.util.List;

public class StatsUnlockedActivity extends AppCompatActivity {

    @Bind(R.id.chart)
    LineChart chart;
    @Bind(R.id.deleted_number)
    TextView deletedNumber;
    @Bind(R.id.stats_for_apps)
    LinearLayout statsForApps;

    @Bind(R.id.analyzed_count)
    TextView analyzedCount;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_unlocked_activity);
        ButterKnife.bind(this);
        AppTracker.screen("Stats Screen");
        StatsData statsData = StatsDataHolder.getInstance().getData();
        // The holder can be empty, for example if this screen opens before any stats were stored.
        // In that case nothing is filled.
        if (statsData != null) {
            fillData(statsData);
            // The toString calls require both counts to be non-null objects whenever statsData
            // exists.
            analyzedCount.setText(statsData.getTotalPhotos().toString());
            deletedNumber.setText(statsData.getPhotosDeleted().toString());
        }
    }

    /**
     * Builds one StatItemView per JunkPerPath, in list order. Old rows are removed first, so
     * calling this again replaces the list instead of appending to it.
     */
    private void fillData(final StatsData statsData) {
        List<JunkPerPath> junkPerPaths = statsData.getJunkPerPaths();
// add apps stats
        statsForApps.removeAllViews();
        for (int i = 0; i < junkPerPaths.size(); i++) {
            StatItemView statItemView = new StatItemView(this);
            JunkPerPath app = junkPerPaths.get(i);
            AppStats appStats = app.getAppStats();
            // The junk percent string goes in twice, once as display text and once parsed to a
            // double. For example, "42.5" becomes 42.5, while a non-numeric string throws
            // NumberFormatException and stops the screen from filling.
            statItemView.setValues(app.getAppName(),
                    appStats.getJunkPercent(),
                    app.getAppUrl(),
                    Double.parseDouble(appStats.getJunkPercent()));
            statsForApps.addView(statItemView);
        }
    }
}
