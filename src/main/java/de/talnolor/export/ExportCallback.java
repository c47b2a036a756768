/*
 * Receives only the final result code of an export job, never its data.
 */
package de.talnolor.export;

import de.talnolor.data.TalnolorDataTypes;

public interface ExportCallback {

    void onExportResult(TalnolorDataTypes.ExportResultCode result);
}
