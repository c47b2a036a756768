/*
 * Runs a script in a WebViewPage by loading it as a javascript: URL; for example "f(1)" becomes
 * "javascript:f(1)".
 */
package de.talnolor.framework;

class ScriptRunnable implements Runnable {
    final WebViewPage screen;
    final String script;

    ScriptRunnable(WebViewPage webViewPage, String script) {
        this.screen = webViewPage;
        this.script = script;
    }

    @Override
    public void run() {
        this.screen.webView.loadUrl("javascript:" + this.script);
    }
}
