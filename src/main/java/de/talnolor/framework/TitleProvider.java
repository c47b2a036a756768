/*
 * Parameter resolver that knows only the name "title". Any other name gives null.
 */
package de.talnolor.framework;

import de.talnolor.tracking.event.ParamResolver;

class TitleProvider implements ParamResolver {

    final WebViewPage page;

    TitleProvider(WebViewPage webViewPage) {
        this.page = webViewPage;
    }

    @Override
    public String resolve(String name) {
        String var = null;
        if ("title".equals(name)) {
            var = this.page.getTitle();
            // A null or empty page title falls back to targetUrl, which may itself be null.
            if (var == null || var.length() <= 0) {
                var = this.page.targetUrl;
            }
        }
        return var;
    }
}
