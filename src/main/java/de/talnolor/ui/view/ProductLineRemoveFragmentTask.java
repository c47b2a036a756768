/*
 * Removes the preview map fragment, but only when a preview exists and the activity and its
 * fragment manager are still alive.
 */
package de.talnolor.ui.view;

import android.os.Build;
import android.support.v4.app.FragmentManager;

import de.talnolor.utils.AppUtils;

class ProductLineRemoveFragmentTask implements Runnable {
    final ProductLineView view;

    ProductLineRemoveFragmentTask(ProductLineView productLineView) {
        this.view = productLineView;
    }

    @Override
    public void run() {
        // Activity.isDestroyed exists only from API 17 (Jelly Bean MR1), so older versions check
        // isFinishing alone.
        if (view.previewMapScreen != null && !view.activityProvider.getActivity().isFinishing() &&
            ((AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) && !view.activityProvider.getActivity().isDestroyed() ||
                    AppUtils.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            FragmentManager man = view.activityProvider.getActivity().getSupportFragmentManager();
            if (!man.isDestroyed()) {
                // commitAllowingStateLoss lets the removal go through even after the activity
                // state has been saved.
                man.beginTransaction()
                        .disallowAddToBackStack()
                        .remove(view.previewMapScreen)
                        .commitAllowingStateLoss();
            }
        }
    }
}
