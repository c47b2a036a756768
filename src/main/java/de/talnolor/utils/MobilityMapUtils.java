/*
 * Renders map marker bitmaps and tests whether points lie inside map bounds. Location markers are
 * built by inflating a popup layout, filling in the station name and per-product-group rows or
 * icons, measuring their natural widths with unspecified specs, then measuring, laying out and
 * drawing the whole view into a bitmap capped near 216 dp wide. Selected markers put an item's own
 * square icon on an active background or rebuild the popup with the active background. The
 * live-map arrow is composed from two drawables with a transparent hole punched in its centre. A
 * failure in the final rendering step gives null.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey2;
import de.talnolor.data.Location2;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.pojo.BoundingBox;

import java.util.List;

/**
 * Utility methods for bitmap allocation the map markers.
 */
public class MobilityMapUtils {

    public static Bitmap createLocationBitmap(@NonNull Context context, @NonNull Location2 location) {
        return createLocationBitmapWithIcon(context, location, R.drawable.haf_map_haltestellen);
    }

    /**
     * MAP_BUBBLE_WITH_TEXT, default true, picks the layout with or without the station name. View
     * modes LO and SB get one row per product group with line signets, PO gets only small product
     * icons, and any other mode, null included, gets no bitmap.
     */
    private static Bitmap createLocationBitmapWithIcon(@NonNull Context context, @NonNull Location2 location, int iconId) {
        boolean withText = AppConfig.getInstance().getBoolean("MAP_BUBBLE_WITH_TEXT", true);
        Bitmap bitmap;
        if (location.getViewMode() == TalnolorDataTypes.LocationViewMode.LO || location.getViewMode() == TalnolorDataTypes.LocationViewMode.SB) {
            bitmap = createPopupBitmap(context, location, withText, iconId);
        } else if (location.getViewMode() == TalnolorDataTypes.LocationViewMode.PO) {
            bitmap = createProductPopupBitmap(context, location, withText, iconId);
        }else{
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Generates the bitmap that will be used as map marker for stations with a location
     *
     * @param context  used to access resources.
     * @param location the station-location that describes the content.
     * @return Bitmap that can be used as map marker.
     */
    private static Bitmap createPopupBitmap(@NonNull Context context, @NonNull Location2 location, boolean withText, int iconId) {
        final Bitmap customLocationBitmap;
        List<Journey2> products = location.getProducts();
        if (products.size() == 0) {
            // no products, don't provide an map marker bitmap
            customLocationBitmap = null;
        } else {
            // The cap is 216 dp in pixels, e.g. 432 px at density 2.
            final int maxPopupWidthPixel = (int) (216 * context.getResources().getDisplayMetrics().density);

            // UNSPECIFIED specs let each child report its natural width, which sizes the whole
            // popup below.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            final View popupLayout;
            if (withText) {
                popupLayout = View.inflate(context, R.layout.haf_view_mobilitymap_product_popup_text, null);
            } else {
                popupLayout = View.inflate(context, R.layout.haf_view_mobilitymap_product_popup_no_text, null);
            }

            // set background
            final View popupView = popupLayout.findViewById(R.id.view_mobilitymap_popup_background);
            popupView.setBackgroundResource(iconId);

            // set station name
            int stationNameWidth = 0;
            TextView stationName = (TextView) popupLayout.findViewById(R.id.text_mobilitymap_popup_station);
            // Without text, or when the layout has no station-name view, the name width stays 0.
            if (withText && stationName != null) {
                stationName.setText(location.getName());
                stationName.measure(widthMeasureSpec, heightMeasureSpec);

                stationNameWidth = stationName.getMeasuredWidth();
            }

            // show all products of the station
            LinearLayout productList = (LinearLayout) popupLayout.findViewById(R.id.list_mobilitymap_popup_products);
            productList.setOrientation(LinearLayout.VERTICAL);
            int productWidth = populateProductLines(location, context, productList);

            // Example at density 2: rows 300 px wide and a name 500 px wide give
            // min(max(300,500),432)=432, to which renderViewToBitmap adds its padding.
            customLocationBitmap = renderViewToBitmap(context, popupLayout, Math.min(Math.max(productWidth, stationNameWidth), maxPopupWidthPixel));
        }
        return customLocationBitmap;
    }

    /**
     * For each product group, inflates a row with the group's icon scaled to the mini height and
     * the signets of products matching the group's bitfield, measures it unconstrained and appends
     * it. Returns the widest row's measured width, 0 when there are no groups.
     */
    public static int populateProductLines(Location2 location, Context context, LinearLayout productList) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        LayoutInflater inflater = LayoutInflater.from(context);
        int productWidth = 0;
        int miniMinHeight = context.getResources().getDimensionPixelSize(R.dimen.haf_minheight_mini);
        ProductGroups productGroups = new ProductGroups(context, R.array.haf_prodgroups_line_list, location);
        for (int i = 0; i < productGroups.size(); i++) {
            int iconId = new ProductStyle(context, productGroups.getIconIndex(i)).getIconResId();
            // Inflated with the parent for layout params but not attached, so addView below
            // attaches each row once.
            View productView = inflater.inflate(R.layout.haf_view_mobilitymap_product_line_entry, productList, false);

            ImageView imageView = (ImageView) productView.findViewById(R.id.image_mobilitymap_popup_product);
            imageView.setImageBitmap(BitmapUtils.loadScaledBitmap(context, iconId, miniMinHeight));
            TextView textView = (TextView) productView.findViewById(R.id.text_mobilitymap_popup_lines);
            textView.setText(LocationUtils.buildProductSignets(context, location, productGroups.getBitfield(i)));
            productView.measure(widthMeasureSpec, heightMeasureSpec);

            if (productView.getMeasuredWidth() > productWidth) {
                productWidth = productView.getMeasuredWidth();
            }
            productList.addView(productView);
        }
        return productWidth;
    }

    /**
     * Generates the bitmap that will be used as map marker for a products
     *
     * @param context  used to access resources.
     * @param location the product-location that describes the content.
     * @return Bitmap that can be used as map marker.
     */
    private static Bitmap createProductPopupBitmap(@NonNull Context context, @NonNull Location2 location, boolean withText, int iconId) {
        final Bitmap customLocationBitmap;
        List<Journey2> products = location.getProducts();
        if (products.size() == 0) {
            // no products, don't provide an map marker bitmap
            customLocationBitmap = null;
        } else {
            final int maxPopupWidthPixel = (int) (216 * context.getResources().getDisplayMetrics().density);

            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            final View popupLayout;
            if (withText) {
                popupLayout = View.inflate(context, R.layout.haf_view_mobilitymap_product_popup_text, null);
            } else {
                popupLayout = View.inflate(context, R.layout.haf_view_mobilitymap_product_popup_no_text, null);
            }

            // set background
            final View popupView = popupLayout.findViewById(R.id.view_mobilitymap_popup_background);
            popupView.setBackgroundResource(iconId);

            // show station name
            TextView stationName = (TextView) popupLayout.findViewById(R.id.text_mobilitymap_popup_station);
            // With text, the text layout must contain the station-name view; it is used here
            // without a null check.
            if (withText) {
                stationName.setText(location.getName());
                stationName.measure(widthMeasureSpec, heightMeasureSpec);
            }

            // show product icon
            LinearLayout productIcons = (LinearLayout) popupLayout.findViewById(R.id.list_mobilitymap_popup_products);

            ProductGroups productGroups = new ProductGroups(context, R.array.haf_prodgroups_line_list, location);
            for (int i = 0; i < productGroups.size(); i++) {
                // One plain ImageView per product group, in the list layout's own orientation.
                int productIconId = new ProductStyle(context, productGroups.getIconIndex(i)).getSmallIconResId();

                ImageView productIcon = new ImageView(context);
                productIcon.setImageResource(productIconId);
                productIcons.addView(productIcon);
            }

            // Measured unconstrained so its width is the icons' total natural width; the station
            // name counts only with text.
            productIcons.measure(widthMeasureSpec, heightMeasureSpec);
            customLocationBitmap = renderViewToBitmap(context, popupLayout, Math.min(Math.max(productIcons.getMeasuredWidth(), withText ? stationName.getMeasuredWidth() : 0), maxPopupWidthPixel));
        }
        return customLocationBitmap;
    }

    /**
     * Measures with an AT_MOST width of pixelWidth plus 25 dp, e.g. 432 + 50 = 482 px at density
     * 2, and unspecified height. Any Throwable, including running out of memory or a zero measured
     * size rejected by Bitmap.createBitmap, is logged and gives null.
     */
    private static Bitmap renderViewToBitmap(Context context, View view, int pixelWidth) {
        Bitmap popupBitmap = null;
        try {
            // set layout width and height constraints
            final float paddingPixel = 25 * context.getResources().getDisplayMetrics().density;

            view.measure(
                    View.MeasureSpec.makeMeasureSpec((int) (pixelWidth + paddingPixel), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // render layout to bitmap
            popupBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(popupBitmap);

            // Layout has to run after measure and before draw, so that children have positions
            // when the tree is drawn.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
        } catch (Throwable e) {
            // if any of calls fail, return null as bitmap.
            Log.d("MobilityMapUtils", "Bitmap was not created", e);
            popupBitmap = null;
        }
        return popupBitmap;
    }

    /**
     * Uses the item's bitmap, or decodes its index as a drawable resource id when the bitmap is
     * missing and the index is non-zero; with neither, null is returned. A square icon is centred
     * on the active marker scaled to icon width plus the selection outline, e.g. 40 px plus 8 px
     * asks for 48 px; a non-square icon is treated as a location popup and rebuilt with the active
     * background.
     */
    public static Bitmap createSelectedMarkerBitmap(@NonNull Context context, @NonNull MapItem mapItem) {
        Bitmap bitmap = null;
        Bitmap icon = mapItem.getIcon();
        if (icon == null && mapItem.getIndex() != 0) {
            icon = BitmapFactory.decodeResource(context.getResources(), mapItem.getIndex());
        }
        if (icon != null) {
            if (icon.getHeight() == icon.getWidth()) {
                int bitmapSize = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_default_selection_outline) + icon.getWidth();
                bitmap = BitmapUtils.loadScaledBitmap(context, R.drawable.haf_map_marker_active, bitmapSize);
                // Offsets use the loaded background's actual size, so the icon stays centred even
                // if it differs from bitmapSize.
                new Canvas(bitmap).drawBitmap(icon, (bitmap.getWidth() - icon.getWidth()) / 2, (bitmap.getHeight() - icon.getHeight()) / 2, null);
            } else {
                bitmap = createLocationBitmapWithIcon(context, mapItem.getLocation(), R.drawable.haf_map_haltestellen_active);
            }
        }
        return bitmap;
    }

    /**
     * @param context used to access resources.
     * @return Bitmap that can be used as map marker.
     */
    public static Bitmap createLiveMapArrowBitmap(@NonNull Context context) {
        // The result takes the arrow's size; the active background is centred under the arrow, and
        // a circle of radius diameter/2 minus 1 dp is then cleared to full transparency, e.g.
        // diameter 40 px at density 2 clears radius 18 px. Both sources are recycled because only
        // result is returned.
        Resources res = context.getResources();
        int diameter = res.getDimensionPixelSize(R.dimen.haf_map_marker_livemap_diameter);
        Bitmap background = BitmapUtils.loadScaledBitmap(context, R.drawable.haf_map_marker_active,
                res.getDimensionPixelSize(R.dimen.haf_map_marker_default_selection_outline) + diameter);
        Bitmap arrow = BitmapFactory.decodeResource(res, R.drawable.haf_linelivemaparrow);
        Bitmap result = Bitmap.createBitmap(arrow.getWidth(), arrow.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, (result.getWidth() - background.getWidth()) / 2,
                (result.getHeight() - background.getHeight()) / 2, null);
        canvas.drawBitmap(arrow, 0, 0, null);
        Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(result.getWidth() / 2f, result.getHeight() / 2f, diameter / 2f - res.getDisplayMetrics().density, eraser);
        background.recycle();
        arrow.recycle();

        return result;
    }

    /**
     * @param geoPoint GeoPoint to check if set and inside viewport.
     * @param config   MapConfig holding viewport-settings.
     * @return True if geoPoint is set and inside the bounding box of the config, or if the config has no bounding box.
     * False if geoPoint is not set or outside the bounding box.
     */
    public static boolean isWithinViewport(GeoPoint geoPoint, @NonNull MapConfig config) {
        return isWithinBox(geoPoint, config.getBoundingBox());
    }

    /**
     * Same test as isWithinViewport, but against the config's maximum bounding box.
     */
    public static boolean isWithinVisibleBounds(GeoPoint geoPoint, @NonNull MapConfig config) {
        return isWithinBox(geoPoint, config.getBoundingBoxMax());
    }

    /**
     * A null point gives false and a null box gives true; bounds are inclusive and compared as
     * integers against the point's E6 values, so a point exactly on the minimum latitude is
     * inside.
     */
    private static boolean isWithinBox(GeoPoint geoPoint, BoundingBox boundingBox) {
        boolean result = true;
        if (geoPoint == null) {
            result = false;
        } else if (boundingBox != null) {
            if (boundingBox.getMinLatitude().intValue() > geoPoint.getLatitudeE6() ||
                    boundingBox.getMaxLatitude().intValue() < geoPoint.getLatitudeE6() ||
                    boundingBox.getMinLongitude().intValue() > geoPoint.getLongitudeE6() ||
                    boundingBox.getMaxLongitude().intValue() < geoPoint.getLongitudeE6()) {
                result = false;
            }
        }
        return result;
    }
}
