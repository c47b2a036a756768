/*
 * Receives the request chosen for a widget, or closing notice.
 */
package de.talnolor.widget;

import de.talnolor.data.request.SearchRequest;

public interface WidgetSettingsCallback {

    void onSelect(SearchRequest request);

    void onClose();

}
