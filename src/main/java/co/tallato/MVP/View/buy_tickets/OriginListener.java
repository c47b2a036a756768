/*
 * Spinner selection listener for the origin choice; it redeclares both callbacks and names the
 * selected position parameter origin.
 */
package co.tallato.MVP.View.buy_tickets;

import android.view.View;
import android.widget.AdapterView;

public interface OriginListener extends AdapterView.OnItemSelectedListener {
    @Override
    void onItemSelected(AdapterView<?> adapterView, View view, int origin, long l);

    @Override
    void onNothingSelected(AdapterView<?> adapterView);

}
