/*
 * Fills the fragment's two list fields from the inflated layout and routes taps on the
 * edit-storage view to editDefaultStorageLocation. findRequiredView fails with the quoted field or
 * method name if an ID is missing, and castView checks the view type. unbind nulls only the two
 * list fields; the click listener stays on its view. bind must run after the layout is inflated,
 * because the fragment's adapters are attached to these fields.
 */
package co.tallato.MVP.View.ticket_storage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.tallato.R;

public class TicketStorageViewImpl$$ViewBinder<T extends TicketStorageViewImpl> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_cloud_storage, "field 'cloudStorageRecyclerView'");
        target.cloudStorageRecyclerView = (RecyclerView) finder.castView(view, R.id.lv_cloud_storage, "field 'cloudStorageRecyclerView'");
        view = finder.findRequiredView(source, R.id.lv_device_storage, "field 'deviceStorageRecyclerView'");
        target.deviceStorageRecyclerView = (RecyclerView) finder.castView(view, R.id.lv_device_storage, "field 'deviceStorageRecyclerView'");
        view = finder.findRequiredView(source, R.id.dialog_ticket_save_location_edit_storage, "method 'editDefaultStorageLocation'");
        // ButterKnife's debouncing listener drops a second tap that arrives before the first has
        // been handled, so a double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.editDefaultStorageLocation();
            }
        });
    }

    @Override public void unbind(T target) {
        target.cloudStorageRecyclerView = null;
        target.deviceStorageRecyclerView = null;
    }
}
