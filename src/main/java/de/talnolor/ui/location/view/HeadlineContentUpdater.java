/*
 * Refreshes the headline's main content once a location is set: list visibility from adapter
 * counts, the name, the location icon, then distance and favourite state.
 */
package de.talnolor.ui.location.view;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.utils.LocationIconFactory;
import de.talnolor.utils.ViewUtils;

class HeadlineContentUpdater implements Runnable {
    final LocationHeadlineView view;

    HeadlineContentUpdater(LocationHeadlineView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.location != null) {
            // A list is shown only when its adapter exists and holds at least one item, so a null
            // or empty adapter hides it.
            ViewUtils.setVisible(view.messageList, (view.messageAdapter != null) && view.messageAdapter.getCount() > 0);
            ViewUtils.setVisible(view.iconList, (view.iconAdapter != null) && view.iconAdapter.getCount() > 0);

            // setTextOrHide is given the location name; the icon's visibility follows
            // showLocationIcon, but its drawable is still set whenever the icon view exists.
            ViewUtils.setTextOrHide(view.nameText, view.location.getName());
            ViewUtils.setVisible(view.icon, view.showLocationIcon);

            if (view.icon != null) {
                Drawable iconDrawable;

                if (view.location.getTypeIndex() == 1) {
                    // show unspecific station icon if location is a generic
                    // station
                    iconDrawable = ContextCompat.getDrawable(view.getContext(),
                            R.drawable.haf_loc_halt);
                } else {
                    iconDrawable = new LocationIconFactory(
                            view.getContext(), view.location).getIcon();
                }

                view.icon.setImageDrawable(iconDrawable);
            }

            // These hand separate updaters to AppUtils.runOnMainThread rather than updating the
            // views inline.
            view.updateDistance();
            view.updateFavorite();
        }
    }
}
