/*
 * Redraws the details header on the UI thread: the product icon, the line signet with its
 * accessibility description, the take-as-my-train button and the offline hint.
 */
package de.talnolor.ui.screens;

import android.graphics.drawable.Drawable;

import de.talnolor.announce.Describer;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.SearchMethod;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.ViewUtils;

class UpdateHeaderTask implements Runnable {
    final JourneyDetailsScreen screen;

    UpdateHeaderTask(JourneyDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // Skipped while the fragment is not added.
        if (screen.isAdded()) {
            if (screen.journey != null) {
                ProductStyle style = new ProductStyle(screen.getContext(), screen.journey);
                Drawable icon;
                // Config picks the large or small icon, and the icon view is hidden when the style
                // has none.
                if (AppConfig.getInstance().getBoolean("JOURNEY_DETAILS_USE_LARGE_PROD_ICONS", false)) {
                    icon = style.getIcon();
                } else {
                    icon = style.getSmallIcon();
                }
                ViewUtils.setVisible(screen.productIcon, icon != null);
                screen.productIcon.setImageDrawable(icon);

                screen.signetView.setProduct(screen.journey);
                screen.signetView.setContentDescription(Describer.describeLineHeader(screen.talnolorContext.getContext(), screen.journey));
            }
            ViewUtils.setVisible(screen.takeAsTrainButton, screen.isTakeAsTrainVisible());
            // Shown only when the search method is not OFFLINE and the journey is detailed with
            // offline route data. The short-circuit keeps getRoute from being read for a journey
            // that is not detailed.
            ViewUtils.setVisible(screen.offlineView, !((AppFeatureConfig.getInstance().getSearchMethod() == SearchMethod.OFFLINE) || (!screen.journey.isDetailed() || !screen.journey.getRoute().isOfflineData())));
        }
    }
}
