/*
 * Receives a drawable once it is ready; it may be null.
 */
package de.talnolor.ui.view;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public interface DrawableCallback {
    void onDrawableReady(@Nullable Drawable drawable);
}
