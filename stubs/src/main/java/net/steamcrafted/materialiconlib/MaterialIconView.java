// Stand-in for materialiconlib's net.steamcrafted.materialiconlib.MaterialIconView (not served), an
// ImageView that shows a named icon. An icon renderer: this one shows a plain placeholder (a filled
// circle) and keeps the icon's name as its content description.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {

    public MaterialIconView(Context context) {
        this(context, null);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        ShapeDrawable placeholder = new ShapeDrawable(new OvalShape());
        placeholder.getPaint().setColor(Color.GRAY);
        setImageDrawable(icon == null ? null : placeholder);
        setContentDescription(icon == null ? null : icon.name());
    }
}
