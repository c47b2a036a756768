/*
 * Turns export result codes into user feedback: a toast on failure and, when a job is attached, a
 * dialog offering a retry. UI work is posted to the main looper because results can arrive from
 * network callbacks; the posted runnables read the package-visible context and job fields.
 */
package de.talnolor.export;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;

public class ExportDispatcher implements ExportCallback {

    final Context context;
    /**
     * Optional; when set, a failed link download offers to rerun this job instead of only showing
     * a toast.
     */
    ExportJob job;

    public ExportDispatcher(Context context) {
        this.context = context;
    }

    public ExportDispatcher(Context context, ExportJob job) {
        this.context = context;
        setJob(job);
    }

    public void setJob(ExportJob job) {
        this.job = job;
    }

    @Override
    public void onExportResult(TalnolorDataTypes.ExportResultCode result) {
        // OK and any other code fall through with no feedback.
        switch (result) {
            case ERROR:
                showMessage(R.string.haf_export_failed);
                break;
            case ERROR_LOADING_URL:
                // Without a job there is nothing to retry, so only the download-failure toast is
                // shown.
                if (job != null) {
                    showWarningDialog();
                } else {
                    showMessage(R.string.haf_export_url_download_failed);
                }
                break;
        }
    }

    private void showMessage(int message) {
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, message));
    }

    private void showWarningDialog() {
        new Handler(Looper.getMainLooper()).post(new WarningDialogRunnable(this));
    }
}
