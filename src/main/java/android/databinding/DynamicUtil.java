package android.databinding;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.graphics.drawable.Drawable;

/**
 * Resource lookups for values a binding reads from a resource id at bind time, through the
 * context of the bound view.
 */
public class DynamicUtil {

    public static int getColorFromResource(View view, int resourceId) {
        Resources resources = view.getContext().getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return resources.getColor(resourceId, view.getContext().getTheme());
        }
        return resources.getColor(resourceId);
    }

    public static Drawable getDrawableFromResource(View view, int resourceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return view.getContext().getDrawable(resourceId);
        }
        return view.getContext().getResources().getDrawable(resourceId);
    }
}
