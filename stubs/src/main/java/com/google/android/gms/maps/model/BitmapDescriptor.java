// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor
// (play-services-maps 17 is androidx-only): holds the marker image.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
