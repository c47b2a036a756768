/*
 * Picks an icon for one Location2, for list rows or for the map, and can turn it into a Bitmap.
 * getIcon and getMapIcon both go through resolveIcon, which tries a drawable named after the
 * detail URL, then a district POI icon, then an icon chosen by type index. Station types may go on
 * to product-styled icons. Circle-framed and mini icons are drawn once and kept in a static cache
 * that every instance shares, so later requests with the same inputs get the same Drawable object.
 * Several AppFeatureConfig keys, read at call time, steer the choice.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.Location2;

import java.util.Hashtable;

public class LocationIconFactory {

    private final Context context;
    private final Location2 location;
    /**
     * Created on first use by getCircleIcon or getMiniIcon and shared by all factories; entries
     * are keyed by a string of their inputs and nothing in this class removes them.
     */
    private static Hashtable<String, Drawable> cache;

    public LocationIconFactory(Context context, Location2 location) {
        this.context = context;
        this.location = location;
    }

    public Drawable getIcon() {
        return resolveIcon(false, 0f);
    }

    public Drawable getMapIcon(float zoom) {
        return resolveIcon(true, zoom);
    }

    /**
     * Null when the icon is not a BitmapDrawable and has no positive intrinsic size; see
     * drawableToBitmap.
     */
    public Bitmap getIconBitmap() {
        return drawableToBitmap(getIcon());
    }

    public Bitmap getMapBitmap(float zoom) {
        return drawableToBitmap(getMapIcon(zoom));
    }

    /**
     * Precedence: a resource named after the detail URL wins, then a non-empty district, then the
     * type index.
     */
    private Drawable resolveIcon(boolean forMap, float zoom) {
        Resources resources = context.getResources();
        Drawable icon = loadNamedIcon(forMap);
        if (icon == null) {
            if (location.getDistrict() != null && !location.getDistrict().isEmpty()) {
                icon = new PoiIcon(context, location.getDistrict()).getIconDrawable();
            } else {
                // 98 is the index LocationUtils.createCurrentPositionLocation assigns, so that
                // placeholder gets the current-position icon; any index not listed gets the
                // default drawable.
                switch (location.getTypeIndex()) {
                    case 1:
                        icon = getProductIcon(forMap, zoom);
                        break;
                    case 2:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_loc_adress);
                        break;
                    case 3:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_loc_poi);
                        break;
                    case 102:
                        icon = getIndoorPoiIcon(forMap);
                        break;
                    case 101:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_loc_adress);
                        break;
                    case 96:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_nearby);
                        break;
                    case 98:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_currpos);
                        break;
                    case 97:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_mytrain);
                        break;
                    default:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_clear);
                        break;
                }
            }
        }
        return icon;
    }

    /**
     * Builds a resource name from a prefix and the detail URL, e.g. detail URL "bus" for the map
     * looks up drawable "haf_map_loc_bus"; getIdentifier gives 0 when no such drawable exists, and
     * null is returned so resolveIcon falls back.
     */
    private Drawable loadNamedIcon(boolean forMap) {
        Drawable icon = null;
        if (location.getDetailUrl() != null) {
            String prefix = forMap ? "haf_map_loc_" : "haf_loc_";
            int iconResId = context.getResources().getIdentifier(prefix + location.getDetailUrl(), "drawable", context.getPackageName());
            if (iconResId != 0) {
                icon = ContextCompat.getDrawable(context, iconResId);
            }
        }
        return icon;
    }

    private Drawable getProductIcon(boolean forMap, float zoom) {
        // USE_PRODUCT_CLASS_AS_STATION_ICON chooses where product-styled station icons are used:
        // "ALLWAYS" everywhere, "MAPONLY" only on the map, "NOMAP" only in lists; any other value
        // gives the generic halt icon for the target.
        if ((forMap && "MAPONLY".equals(AppFeatureConfig.getInstance().getStringValue("USE_PRODUCT_CLASS_AS_STATION_ICON")))
                || "ALLWAYS".equals(AppFeatureConfig.getInstance().getStringValue("USE_PRODUCT_CLASS_AS_STATION_ICON"))
                || (!forMap && "NOMAP".equals(AppFeatureConfig.getInstance().getStringValue("USE_PRODUCT_CLASS_AS_STATION_ICON")))) {
            return getStationIcon(forMap, zoom);
        } else {
            if (forMap) {
                return ContextCompat.getDrawable(context, R.drawable.haf_map_halt);
            } else {
                return ContextCompat.getDrawable(context, R.drawable.haf_loc_halt);
            }
        }
    }

    private Drawable getIndoorPoiIcon(boolean forMap) {
        return ContextCompat.getDrawable(context, R.drawable.haf_map_poi_indoor);
    }

    /**
     * The style comes from a non-empty detail URL, otherwise from the weight used as a product
     * index; weight 0 returns the plain halt icon. Map requests get the style's map icon directly;
     * list requests get a circle icon from the style's regular or small icon, or the halt icon
     * when the style has no index.
     */
    private Drawable getStationIcon(boolean forMap, float zoom) {
        ProductStyle productStyle;
        if (!TextUtils.isEmpty(location.getDetailUrl())) {
            productStyle = new ProductStyle(context, location.getDetailUrl());
        } else {
            if (location.getWeight() == 0) return ContextCompat.getDrawable(context, R.drawable.haf_loc_halt);
            productStyle = ProductStyle.forIndex(context, location.getWeight());
        }

        if (forMap) {
            return productStyle.getMapIcon();
        }

        Drawable marker;
        if (forMap && !(zoom >= 14)) {
            marker = getMiniIcon(0xFF000C2A, productStyle.getColor());
        } else {
            boolean useSmallIcons = forMap ? AppFeatureConfig.getInstance().getBoolean("USE_SMALL_STATION_ICONS_MAP", false)
                    : AppFeatureConfig.getInstance().getBoolean("USE_SMALL_STATION_ICONS", false);
            marker = getCircleIcon(!productStyle.hasIndex() ? R.drawable.haf_loc_halt
                    : useSmallIcons ? productStyle.getSmallIconResId() : productStyle.getIconResId(), 0xFF000C2A, 0xFFEEEEEE);
        }
        return marker;
    }

    /**
     * The icon is framed only when USE_PRODUCT_CLASS_STATION_ICON_TYPE is "CIRCLE"; otherwise the
     * plain drawable is returned and nothing is cached.
     */
    private Drawable getCircleIcon(int iconResID, int strokeColor, int fillColor) {
        Resources resources = context.getResources();
        Drawable drawable = ContextCompat.getDrawable(context, iconResID);
        if ("CIRCLE".equals(AppFeatureConfig.getInstance().getStringValue("USE_PRODUCT_CLASS_STATION_ICON_TYPE"))) {
            String config = iconResID + "," + strokeColor + "," + fillColor;
            if (cache == null) {
                cache = new Hashtable<>();
            }
            if (cache.containsKey(config)) {
                drawable = cache.get(config);
            } else {
                // Example: a 24x24 icon gets a 48x48 canvas with a circle of radius
                // (int)(48*0.35)=16 at its centre. The icon is drawn at offset 12,12 and the
                // bitmap is then scaled back to 24x24, so the result keeps the icon's size with
                // the icon at half size inside the circle.
                int iwidth = drawable.getMinimumWidth();
                int iheight = drawable.getMinimumHeight();

                int bwidth = iwidth * 2;
                int bheight = iheight * 2;

                Bitmap bitmap = createCircleBitmap(resources, bwidth, bheight, 2f, strokeColor, fillColor);

                int xOffset = (bitmap.getWidth() - iwidth) / 2;
                int yOffset = (bitmap.getHeight() - iheight) / 2;

                drawable.setBounds(xOffset, yOffset, xOffset + iwidth, yOffset + iheight);
                drawable.draw(new Canvas(bitmap));
                drawable = new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, iwidth, iheight, false));
                cache.put(config, drawable);
            }
        }
        return drawable;
    }

    /**
     * A bare circle a third the size of the halt icon, e.g. 30x30 gives a 10x10 bitmap with radius
     * (int)(10*0.35)=3; the "mini_" key prefix keeps it apart from circle-icon keys, which start
     * with a resource id.
     */
    private Drawable getMiniIcon(int strokeColor, int fillColor) {
        String config = "mini_" + strokeColor + "," + fillColor;
        if (cache == null) {
            cache = new Hashtable<>();
        }
        if (cache.containsKey(config)) {
            return cache.get(config);
        }
        Resources resources = context.getResources();
        Drawable refDrawable = ContextCompat.getDrawable(context, R.drawable.haf_loc_halt);
        int bwidth = refDrawable.getMinimumWidth() / 3;
        int bheight = refDrawable.getMinimumHeight() / 3;

        Bitmap bitmap = createCircleBitmap(resources, bwidth, bheight, 1f, strokeColor, fillColor);

        Drawable drawable = new BitmapDrawable(resources, bitmap);
        cache.put(config, drawable);
        return drawable;
    }

    /**
     * Fill is drawn before the outline so the stroke sits on the fill's edge; stroke width is in
     * dp, e.g. 2f at density 2 gives 4 px. The radius is 35% of the width only, so the height just
     * sets the canvas size.
     */
    private static Bitmap createCircleBitmap(Resources resources, int imageWidth, int imageHeight, float strokeWidth, int strokeColor, int fillColor) {
        Bitmap bmp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth * resources.getDisplayMetrics().density);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2,
                (int) (imageWidth * 0.35), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2,
                (int) (imageWidth * 0.35), paint);
        return bmp;
    }

    /**
     * A BitmapDrawable yields its own bitmap; anything else is drawn at its intrinsic size, and a
     * drawable with no positive intrinsic width or height, such as a plain color, gives null.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        }
        return bitmap;
    }

}
