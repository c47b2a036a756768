/*
 * Calls the re-render script of the wagon plan page through loadUrl, doing nothing while the
 * screen has no WebView yet.
 */
package de.talnolor.ui.screens;

/**
 * trigger re-rendering of wagon plan
 */
class ReRenderTask implements Runnable {
    final LayoutReRenderListener listener;

    ReRenderTask(LayoutReRenderListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.screen.webView != null) {
            listener.screen.webView.loadUrl("javascript:Talnolor.Modules.Ewsa.reRender()");
        }
    }
}
