// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served): crash reporting does nothing here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
