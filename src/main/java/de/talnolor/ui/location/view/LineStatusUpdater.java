/*
 * Copies a LineStatusLineView's product into its child views: the product icon, the signet
 * colours, the percentage badge and the message-count badge. Each part is skipped when its child
 * view is missing, and each badge is hidden when its data is absent. The updater reads
 * view.product at the moment it runs, and that product must then be non-null.
 */
package de.talnolor.ui.location.view;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.NameInfo;
import de.talnolor.utils.ProductStyle;

class LineStatusUpdater implements Runnable {

    final LineStatusLineView view;

    LineStatusUpdater(LineStatusLineView view) {
        this.view = view;
    }

    @Override
    public void run() {

        ProductStyle productStyle = ProductStyle.forIndex(view.getContext(),
                view.product.getProductClass());

        if (view.productIcon != null) {
            // The STA_INFO_SMALL_PROD_ICON config flag, false by default, picks the style's small
            // icon over the regular one.
            view.productIcon.setImageDrawable(AppConfig.getInstance().getBoolean("STA_INFO_SMALL_PROD_ICON", false) ? productStyle
                    .getSmallIcon() : productStyle.getIcon());
        }

        if (view.signet != null) {
            // A product colour of 0 counts as unset, so a product with background 0 gets
            // ProductStyle's colour for its class, and a foreground of 0 gets the
            // haf_product_signet_text colour.
            int backgroundColor = view.product.getBackgroundColor() != 0 ? view.product
                    .getBackgroundColor() : ProductStyle.forIndex(view.getContext(), view.product.getProductClass())
                    .getColor();

            int textColor = view.product.getForegroundColor() != 0 ? view.product.getForegroundColor()
                    : ContextCompat.getColor(view.getContext(),
                            R.color.haf_product_signet_text);

            view.signet.setProduct(view.product);
            view.signet.setColors(backgroundColor, textColor);

        }

        if (view.percentageText != null) {
            if (view.hasPercentage()) {
                view.percentageText.setText(view.getPercentageText());
                view.percentageText
                        .setBackgroundColor(view.getPercentageBackgroundColor());
                view.percentageText.setTextColor(view.getPercentageTextColor());
                view.percentageText.setVisibility(View.VISIBLE);
            } else {
                // Hidden when there is no percentage; shown again above when there is.
                view.percentageText.setVisibility(View.GONE);
            }
        }

        if (view.himCountText != null) {
            if (view.hasHimText()) {
                NameInfo nameInfo = view.product.getStats().getHimIcon();
                // The badge background is tinted with the HIM icon's end index in SRC_IN mode,
                // keeping its shape while replacing its colour; the start index becomes the text
                // colour.
                view.himCountText.getBackground().setColorFilter(
                        nameInfo.getEndIndex(), PorterDuff.Mode.SRC_IN);
                view.himCountText.setTextColor(nameInfo.getStartIndex());
                view.himCountText.setText(nameInfo.getShortName());
                view.himCountText.setVisibility(View.VISIBLE);
            } else {
                view.himCountText.setVisibility(View.GONE);
            }
        }
    }
}
