/*
 * Marker view contract for the schedules screen; it declares no methods.
 */
package co.tallato.MVP.View.schedules;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface SchedulesView extends MvpView {
}
