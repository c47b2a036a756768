/*
 * URL builder whose server and document come from AppFeatureConfig keys named prefix+"SERVER" and
 * prefix+"DOCUMENT", with query appended to the document. loadValues then adds one parameter per
 * prefix+"VAL_i", from i = 0 up to the first missing index, naming each by prefix+"KEY_i".
 * Example: VAL_0 present and VAL_1 absent add one parameter.
 */
package de.talnolor.net;

import android.content.Context;

import de.talnolor.app.AppFeatureConfig;

public class ConfiguredRequest extends UrlBuilder {
    
    private String prefix;
    
    public ConfiguredRequest(Context context, String prefix, String query) {
        super(AppFeatureConfig.getInstance().getStringValue(prefix + "SERVER"), AppFeatureConfig.getInstance().getStringValue(prefix + "DOCUMENT")+query);
        this.prefix = prefix;
        addDefaults(context);
        loadValues();
    }
    
    private void loadValues() {
        for (int i=0;AppFeatureConfig.getInstance().hasKey(prefix + "VAL_"+i);++i) {
            putValue(i+"", AppFeatureConfig.getInstance().getStringValue(prefix + "VAL_"+i));
        }
    }

    public void putValue(String key, String value) {
        addParam(AppFeatureConfig.getInstance().getStringValue(prefix + "KEY_"+key), value);
    }

}
