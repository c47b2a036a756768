/*
 * Callback that receives the new ReactiveNetwork Connectivity value each time network state
 * changes.
 */
package co.tallato.Helpers;

import com.github.pwittchen.reactivenetwork.library.Connectivity;

public interface OnConnectionChangedListener {
    void onConnectionChanged(Connectivity connectivity);
}
