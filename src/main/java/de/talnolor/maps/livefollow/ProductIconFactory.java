package de.talnolor.maps.livefollow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop2;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.utils.ConnectionTextBuilder;
import de.talnolor.utils.ProductStyle;

import java.util.Hashtable;
import java.util.List;

/**
 * Looks up live map products for journeys and builds their map icons.
 */
public class ProductIconFactory {
    private Context context;
    /**
     * Keys are built by buildKey from a single product bit and an optional line name.
     */
    private Hashtable<String, LiveMapProduct> productsByKey = new Hashtable<>();


    public ProductIconFactory(Context ctx, List<LiveMapProduct> products) {
        context = ctx;
        if (products != null) {
            for (LiveMapProduct p : products) {
                // prodBits is a bit mask; register the product once for every bit set in it
                for (int i = 1; i <= p.getProdBitsDecimal(); i = i * 2) {
                    int currentId = i & p.getProdBitsDecimal();
                    if (currentId != i || currentId == 0) {
                        continue;
                    }
                    // A later product with the same bit and line replaces the earlier one.
                    if (!TextUtils.isEmpty(p.getLineName())) {
                        // if name exists, use it
                        productsByKey.put(buildKey(currentId, p.getLineName()), p);
                    } else {
                        // otherwise put unnamed
                        productsByKey.put(buildKey(currentId, null), p);
                    }
                }
            }
        }
    }

    /**
     * get the unique hashkey for the pair (prodbit, line)
     *
     * @param prodBit a single product bit
     * @param line    the line name
     * @return a string hash key for use in the product hash map
     */
    private String buildKey(int prodBit, String line) {
        // The fixed prefix, the bit, and the line if it is not empty: bit 4 with line S1 gives
        // prefix|4|S1. An empty line gives the same key as null.
        StringBuilder sb = new StringBuilder();
        sb.append("clmsk|");
        sb.append(prodBit);
        if (!TextUtils.isEmpty(line)) {
            sb.append("|");
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * looks up a corresponding product. If null, try the same again without the line name
     *
     * @param journey the journey to look up (for its prodbit and line name)
     * @return the product, if found; null otherwise
     */
    public LiveMapProduct findProduct(Journey journey) {
        // The journey's whole product bits form the key, so it matches only when exactly one bit
        // is set, since entries are stored under single bits.
        LiveMapProduct found = productsByKey.get(buildKey(journey.getProductClass(), journey.getName()));
        if (found == null) {
            // try again without line since this might yield something
            found = productsByKey.get(buildKey(journey.getProductClass(), null));
        }
        return found;
    }

    /**
     * get a drawable version of this product.
     *
     * @param product the product to look up
     * @return the drawable from the icon's resource id, or else its drawable
     */
    public Drawable getDrawable(LiveMapProduct product) {
        // A generic lookup: with no journey, preferNormal skips all journey-based variants.
        FlyoutIcon icon = createIcon(product, null, true, false);
        Drawable result;
        // resId 0 means there is no resource, so the drawable field is used. It is null when the
        // icon holds only a bitmap.
        if (icon.resId != 0) {
            result = ContextCompat.getDrawable(context, icon.resId);
        } else {
            result = icon.drawable;
        }
        return result;
    }

    /**
     * computes a flyout icon for <code>product</code> according to the provided flags
     *
     * @param product         the product to create an icon for
     * @param journey         the journey for which it was retrieved. Might be null for a generic product
     * @param preferNormal    if true, the filter icon is preferred and journey-specific variants are skipped
     * @param allowSecondary  allow to use the secondary icon of the product
     * @return the flyout icon fetched from internal resources, by combining the data or generating from the provided data
     */
    public FlyoutIcon createIcon(LiveMapProduct product, Journey journey, boolean preferNormal, boolean allowSecondary) {
        // Tries the sources in order and keeps the first hit. Step 7 always produces an icon, so
        // the result is never null.
        FlyoutIcon result = null;
        if (preferNormal && product != null && !TextUtils.isEmpty(product.getIconFilterKey())) {
            // 1: filter icon
            int resourceId = context.getResources()
                    .getIdentifier(product.getIconFilterKey(), "drawable", context.getPackageName());
            if (resourceId != 0) {
                result = new FlyoutIcon(resourceId, null, null, computeIconKey(product, journey));
            }
        }
        // The warning badge only applies to journey-specific icons with messages; preferNormal
        // turns it off.
        boolean isHimhint = !preferNormal && product != null && journey != null && product.getDrawHimHint()
                && journey.getNoteCount() > 0;
        // Cancelled journeys never get the secondary icon.
        if (result == null && allowSecondary && journey != null && !journey.isCancelled2() && product != null
                && !TextUtils.isEmpty(product.getIconSecondaryKey())) {
            // 2: secondary icon
            result = iconFromResourceName(product.getIconSecondaryKey(), product, journey);
        }
        if (result == null && isHimhint && product != null && !TextUtils.isEmpty(product.getIconHimKey())) {
            // 3: special icon for HIM message in app
            result = iconFromResourceName(product.getIconHimKey(), product, journey);
        }
        if (result == null && !preferNormal && product != null && journey != null && !TextUtils.isEmpty(product.getIconWithoutRTKey()) && !hasRealTime(journey)) {
            // 4: RT is not available
            result = iconFromResourceName(product.getIconWithoutRTKey(), product, journey);
        }
        if (result == null && product != null && !TextUtils.isEmpty(product.getIconKey())) {
            // 5: regular product icon
            result = iconFromResourceName(product.getIconKey(), product, journey);
        }
        if (result == null && !preferNormal && product != null && journey != null && product.getIconServerColors()) {
            // 6: generate a round icon from the journey's colors
            result = new FlyoutIcon(0, null, createGeneratedIcon(journey), computeIconKey(product, journey));
        }
        if (result == null) {
            // 7: if everything failed, use internal presets if available
            ProductStyle style;
            if (journey != null) {
                style = new ProductStyle(context, journey);
            } else {
                // Without a journey the style comes from the product's bits, or from 1 when there
                // is no product.
                style = ProductStyle.forIndex(context, product != null ? product.getProdBitsDecimal() : 1);
            }
            int iconResId = style.getIconResId();
            if (iconResId != 0) {
                //use resource reference
                result = new FlyoutIcon(iconResId, null, null, computeIconKey(product, journey));
            } else {
                Bitmap bitmap = style.getBitmap();
                if (bitmap != null) {
                    //use prerendered bitmap
                    result = new FlyoutIcon(0, null, bitmap, computeIconKey(product, journey));
                } else {
                    //fallback: use the style's drawable
                    result = new FlyoutIcon(iconResId, style.getIcon(), bitmap, computeIconKey(product, journey));
                }
            }
        }
        // The badge goes on whichever icon won and turns it into a bitmap-only icon.
        if (isHimhint) {
            result = addWarningBadge(result, product, journey);
        }
        return result;
    }

    private FlyoutIcon iconFromResourceName(String drawableName, LiveMapProduct product, Journey journey) {
        FlyoutIcon result = null;
        // look up the drawable by its name
        int resourceId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        if (resourceId != 0) {
            result = new FlyoutIcon(resourceId, null, null, computeIconKey(product, journey));
        }
        return result;
    }

    /**
     * Add a warning badge on an existing Flyout icon
     */
    private FlyoutIcon addWarningBadge(FlyoutIcon foundIcon, LiveMapProduct product, Journey journey) {
        // If the source image cannot be had as a bitmap, e.g. a non-bitmap drawable, the result
        // has a null bitmap and the original image is dropped.
        Bitmap newBitmap = null;
        if (foundIcon != null) {
            Bitmap puffer = null;
            if (foundIcon.bitmap != null) {
                puffer = foundIcon.bitmap;
            } else {
                if (foundIcon.resId != 0) {
                    puffer = BitmapFactory.decodeResource(context.getResources(), foundIcon.resId);
                } else if (foundIcon.drawable != null && foundIcon.drawable instanceof BitmapDrawable) {
                    puffer = ((BitmapDrawable) foundIcon.drawable).getBitmap();
                }
            }
            if (puffer != null) {
                // Same size and config as the source. The badge sits unscaled in the top right
                // corner, so a badge larger than the icon is clipped.
                newBitmap = Bitmap.createBitmap(puffer.getWidth(), puffer.getHeight(), puffer.getConfig());
                Bitmap warning = BitmapFactory.decodeResource(context.getResources(), R.drawable.haf_ic_rt_warn);
                newBitmap.eraseColor(Color.TRANSPARENT);
                Canvas canvas = new Canvas(newBitmap);
                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                canvas.drawBitmap(puffer, 0, 0, paint);
                canvas.drawBitmap(warning, puffer.getWidth() - warning.getWidth(), 0, paint);
            }
        }
        return new FlyoutIcon(0, null, newBitmap, computeIconKey(product, journey));
    }

    /**
     * Returns 0 unless both a journey and a product are given and the product uses server colors
     * or message hints. Otherwise it hashes every input that changes the look, so the key changes
     * with label, colors, message state or realtime state, barring hash collisions.
     */
    public int computeIconKey(LiveMapProduct product, Journey journey) {
        int iconKey = 0;
        if (journey != null && product != null) {
            boolean allowMsgHint = product.getDrawHimHint();
            boolean drawGeneric = product.getIconServerColors();
            if (drawGeneric || allowMsgHint) {
                StringBuilder toHash = new StringBuilder();
                if (drawGeneric) {
                    toHash.append(getLabel(journey));
                    toHash.append("|");
                    toHash.append(getColorCode(journey));
                    toHash.append("|");
                    toHash.append(journey.getForegroundColor());
                    toHash.append("|");
                    toHash.append(journey.getBackgroundColor());
                    toHash.append("|");
                }
                if (allowMsgHint) {
                    toHash.append(journey.getNoteCount() > 0);
                    toHash.append("|");
                }
                if (!TextUtils.isEmpty(product.getIconWithoutRTKey())) {
                    toHash.append(hasRealTime(journey));
                    toHash.append("|");
                }
                iconKey = toHash.toString().hashCode();
            }
        }
        return iconKey;
    }

    private boolean hasRealTime(Journey network) {
        Stop2 stop = network.getVia();
        // Realtime counts as available once the via stop has a real arrival time other than -1.
        return stop != null && stop.getArrivalTime() != -1;

    }

    private int getColorCode(Journey journey) {
        Stop2 stop = journey.getVia();
        int delayStatus = 0;
        // Without a via stop or scheduled time the delay counts as 0.
        if (stop != null && stop.getScheduledArrivalTime() != -1) {
            delayStatus = ConnectionChecksum.timeDifference(stop.getScheduledArrivalTime(), stop.getArrivalTime());
        }
        return new ConnectionTextBuilder(context).getTimeColor(delayStatus, "livemap");
    }

    private String getLabel(Journey journey) {
        // The short name is preferred; the full name is used when it is empty.
        String labelUsed = journey.getDisplayName();
        if (TextUtils.isEmpty(labelUsed)) {
            labelUsed = journey.getName();
        }
        return labelUsed;
    }

    private Bitmap createGeneratedIcon(Journey journey) {
        // size of the generated icon
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.haf_map_icon_size_generated);
        String labelName = getLabel(journey);
        int colorCode = getColorCode(journey);
        //create a Bitmap with the canvas api
        Bitmap outputBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // draw the background
        paint.setColor(Color.WHITE);
        // The circle is inset by one pixel so the anti-aliased edge is not cut off at the bitmap
        // border.
        canvas.drawArc(new RectF(1, 1, iconSize - 1, iconSize - 1), 0, 360, true, paint);
        //draw the ring
        paint.setStyle(Paint.Style.STROKE);
        float scale = context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(1.5f * scale);
        paint.setColor(colorCode);
        canvas.drawArc(new RectF(1, 1, iconSize - 1, iconSize - 1), 0, 360, true, paint);
        //draw the text background (in the ring)
        int textPadding = (int) (3 * scale);
        int margin = (int) (1.5f * scale);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(journey.getBackgroundColor());
        canvas.drawArc(new RectF(textPadding, textPadding, iconSize - textPadding, iconSize - textPadding), 0, 360, true, paint);
        //write in the text
        paint.setColor(journey.getForegroundColor());
        paint.setTypeface(Typeface.DEFAULT);
        // The start font size is half the inner diameter: size 48 with padding 6 gives 18.
        int initialFontSize = (iconSize - 2 * textPadding) / 2;
        paint.setTextSize(initialFontSize);
        Rect textBounds = new Rect();
        paint.getTextBounds(labelName, 0, labelName.length(), textBounds);
        Rect usedBounds = new Rect(margin + textPadding, textPadding + margin, iconSize - margin - textPadding, iconSize - textPadding - margin);
        // The label is centered when it fits between the margins. Otherwise it is drawn from the
        // left and clipped to the inner area; the font size is never reduced.
        if (textBounds.width() < usedBounds.width()) {
            // Integer division, so an odd leftover width shifts the text half a pixel to the left.
            canvas.drawText(labelName, (iconSize - textBounds.width()) / 2, (iconSize + textBounds.height()) / 2, paint);
        } else {
            canvas.clipRect(usedBounds);
            //degrade: draw from left
            canvas.drawText(labelName, usedBounds.left, (iconSize + textBounds.height()) / 2, paint);
        }
        return outputBitmap;
    }
}
