/*
 * AsyncTask base that shows an indeterminate progress dialog while the background work runs. The
 * dialog is dismissed on completion or on cancellation. All three constructors lead to the one
 * taking a message string; the no-message one uses R.string.loading. Subclasses overriding the
 * lifecycle hooks must call super, or the dialog is never shown or never dismissed.
 */
package com.melnovik.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.CallSuper;
import android.support.annotation.StringRes;

import com.ixlerel.whatsappcleaner.R;

public abstract class AsyncTaskWithProgressBar<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final ProgressDialog progress;
    private final String progressMessage;

    public AsyncTaskWithProgressBar(Context context, String progressMessage) {
        this.progressMessage = progressMessage;
        progress = new ProgressDialog(context);
    }

    public AsyncTaskWithProgressBar(Context context, @StringRes int progressMessageResId) {
        this(context, context.getString(progressMessageResId));
    }

    public AsyncTaskWithProgressBar(Context context) {
        this(context, R.string.loading);
    }

    @Override
    @CallSuper
    protected void onPreExecute() {
        progress.setIndeterminate(true);
        progress.setMessage(progressMessage);
        // The user cannot dismiss the dialog with back, so it stays until onPostExecute or
        // onCancelled closes it.
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    @CallSuper
    protected void onPostExecute(Result result) {
        progress.dismiss();
    }

    @Override
    @CallSuper
    protected void onCancelled(Result result) {
        progress.dismiss();
    }
}
