/*
 * Final delivery step for the short connection export: sends the exported text as an SMS through
 * AppUtils.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.utils.AppUtils;

class ContextUrlCopier implements UrlConsumer {

    private final Context context;

    ContextUrlCopier(Context context) {
        this.context = context;
    }

    @Override
    public void accept(String url) {
        AppUtils.sendSms(context, url);
    }
}
