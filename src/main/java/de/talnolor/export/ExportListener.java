/*
 * Receives a result code with its data: the export text on success, or the failure string.
 */
package de.talnolor.export;

import de.talnolor.data.TalnolorDataTypes;

public interface ExportListener {

    void onExportFinished(TalnolorDataTypes.ExportResultCode result, String data);
}
