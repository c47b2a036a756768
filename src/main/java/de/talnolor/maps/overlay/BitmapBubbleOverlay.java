/*
 * Bubble overlay that also draws an optional secondary bitmap under the primary one at the same
 * position. Through setRotation, the secondary bitmap follows its own rotation field instead of
 * the map camera. It can hand the marker's pixel position to a ProductInfoWindow so that window
 * can draw itself.
 */
package de.talnolor.maps.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.livefollow.ProductInfoWindow;
import de.talnolor.maps.view.MapView;

public class BitmapBubbleOverlay extends BubbleOverlay {

    private Bitmap secondaryBitmap;
    private ProductInfoWindow listener;

    public BitmapBubbleOverlay(Context context, GeoPoint position, String text, Bitmap bitmap, Bitmap secondaryBitmap) {
        super(context, position, text, bitmap);

        this.secondaryBitmap = secondaryBitmap;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The secondary bitmap is drawn before super.draw so the primary icon lies on top. It uses
        // the same anchor fractions as the primary, so both line up at the same anchor point.
        if (secondaryBitmap != null) {
            Point pSec = mapView.getProjection().toPixel(position, null);
            float leftSec = pSec.x - secondaryBitmap.getWidth() * anchorX;
            float topSec = pSec.y - secondaryBitmap.getHeight() * anchorY;
            Matrix matrixSec = new Matrix();
            matrixSec.postTranslate(leftSec, topSec);
            // Rotates about the marker's pixel position by the rotation field, while the primary
            // icon counters the camera rotation.
            matrixSec.postRotate(rotation, pSec.x, pSec.y);
            canvas.drawBitmap(secondaryBitmap, matrixSec, bitmapPaint);
            // The listener is only called while a secondary bitmap is set.
            if (listener != null) {
                listener.draw(canvas, pSec);
            }
        }

        super.draw(canvas, mapView, shadow);
    }

    @Override
    public void setSecondaryBitmap(Bitmap bitmap) {
        this.secondaryBitmap = bitmap;
    }

    @Override
    public void setListener(ProductInfoWindow listener) {
        this.listener = listener;
    }
}
