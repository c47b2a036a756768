/*
 * When the info dialog shown after a repeated timeout reports any value, shows the parent page's
 * target view again.
 */
package de.talnolor.framework;

import de.talnolor.main.ValueListener;

class LocationMenuListener implements ValueListener {
    final LocationCallback owner;

    LocationMenuListener(LocationCallback owner) {
        this.owner = owner;
    }

    @Override
	public void onValueChanged(int value) {
        owner.app.getTalnolorApp().showViewForTarget(
				owner.parentPage, owner.parentPage,
                owner.targetName, 9);
	}
}
