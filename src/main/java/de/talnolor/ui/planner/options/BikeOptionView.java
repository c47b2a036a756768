/*
 * Checkbox option bound to the request's prefer-known-routes flag on the shared ConnectionOptions
 * request: the box shows that flag and writes it back. It is clickable only when the app
 * configuration enables known routes.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

import de.talnolor.app.AppConfig;

class BikeOptionView extends CheckBoxOption {

    final ConnectionOptions options;

    BikeOptionView(ConnectionOptions options, @NonNull CheckBox button) {
        super(options, button);
        this.options = options;
    }

    @Override
    public boolean isClickable() {
        return AppConfig.getInstance().enablesKnownRoutes();
    }

    @Override
    protected boolean getSelection() {
        return options.request.isPreferKnownRoutes();
    }

    @Override
    protected void setValue(boolean value) {
        options.request.setPreferKnownRoutes(value);
    }

}
