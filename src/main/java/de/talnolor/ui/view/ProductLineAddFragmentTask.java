/*
 * Puts the preview map fragment into the view's preview container. While the view is detached, it
 * only sets pendingPreviewLoad and does not commit a transaction.
 */
package de.talnolor.ui.view;

class ProductLineAddFragmentTask implements Runnable {
    final ProductLineView view;

    ProductLineAddFragmentTask(ProductLineView productLineView) {
        this.view = productLineView;
    }

    @Override
    public void run() {
        if (!view.isAttachedToWindow()) {
            view.pendingPreviewLoad.set(true);
        } else {
            view.activityProvider.getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .disallowAddToBackStack()
                    .replace(view.walkPreviewId, view.previewMapScreen)
                    .commitAllowingStateLoss();
        }
    }
}
