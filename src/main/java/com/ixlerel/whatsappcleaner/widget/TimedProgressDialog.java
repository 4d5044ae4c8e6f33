package com.ixlerel.whatsappcleaner.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.util.concurrent.TimeUnit;

/**
 * A progress dialog that can be shown for a fixed time.
 */
public class TimedProgressDialog extends ProgressDialog {

    private final Handler handler = new Handler();
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public TimedProgressDialog(Context context) {
        super(context);
    }

    /**
     * Shows the dialog and dismisses it after the given time, unless it is dismissed before.
     */
    public void show(long time, TimeUnit unit) {
        show();
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, unit.toMillis(time));
    }
}
