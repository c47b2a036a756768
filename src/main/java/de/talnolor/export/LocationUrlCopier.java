/*
 * Final delivery step for location exports: mails the exported text under the fixed
 * location-export title.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.utils.AppUtils;

class LocationUrlCopier implements UrlConsumer {
    private final Context context;

    LocationUrlCopier(Context context) {
        this.context = context;
    }

    @Override
    public void accept(String url) {
        AppUtils.sendEmail(context, context.getString(R.string.haf_export_location_title), url);
    }
}
