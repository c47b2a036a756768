/*
 * Bridges a strategy's result back to the job: OK data goes to the job's consumer, then every code
 * goes to the optional callback.
 */
package de.talnolor.export;

import de.talnolor.data.TalnolorDataTypes;

class ExportResultListener implements ExportListener {
    final ExportJob job;
    final ExportCallback callback;

    ExportResultListener(ExportJob job, ExportCallback callback) {
        this.job = job;
        this.callback = callback;
    }

    @Override
    public void onExportFinished(TalnolorDataTypes.ExportResultCode result, String url) {
        // Only OK results are delivered; on error the consumer is never called.
        if (result == TalnolorDataTypes.ExportResultCode.OK) {
            this.job.target.accept(url);
        }
        if (this.callback != null) {
            this.callback.onExportResult(result);
        }
    }
}
