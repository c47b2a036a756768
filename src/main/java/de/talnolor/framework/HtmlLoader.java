/*
 * Builds an info dialog's content as a vertical layout holding a WebView and, below it, a large
 * progress bar. The page comes from one of three sources, checked in this order: the subtitle
 * address with the converted message as its query string, the message text as-is when it contains
 * an html tag, or a generated page wrapping the converted message, with the dialog icon inlined
 * when there is one. It writes contentView and progressBar straight onto the host. It then gives
 * the same host to an HtmlViewClient, which routes link clicks and hides the bar once the page
 * finishes.
 */
package de.talnolor.framework;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import de.talnolor.android.ViewFactory;
import de.talnolor.utils.ByteArrayTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class HtmlLoader implements Runnable {
    HtmlLoader(InfoDialog host, CommandListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void run() {
        String title = host.getDialogTitle(), text = host.getDialogMessage();
        MultiImageLoader icon = host.getDialogIcon();
        // The subtitle is the address of a page to show instead of the text.
        String url = host.getDialogSubtitle();

        host.contentView = null;

        // The host's toHtml form of the message is used twice: as the query string for a remote
        // page and as the body of a generated page. When the raw text already holds an html tag,
        // it is not used at all.
        String extras = host.toHtml(text);

        host.setTitle(host.getDialogTitle());
        host.setItemListener(listener);

        host.contentView = new LinearLayout(host.talnolorContext.getTalnolorApp());
        host.contentView.setOrientation(LinearLayout.VERTICAL);

        WebView web = new WebView(host.talnolorContext.getTalnolorApp());

        // An address always wins over the text. The html test matches only the exact spellings
        // "<html>" and "<HTML>", so text such as "<Html>" falls through and gets wrapped.
        if (url != null) {
            // JavaScript is switched on only for remote pages, never for pages loaded from the
            // message text.
            web.getSettings().setJavaScriptEnabled(true);
            // extras are appended as the query string
            web.loadUrl(url + (extras.length() > 0 ? "?" + extras : ""));
        }
        else if (text.contains("<html>") || text.contains("<HTML>")) {
            // plain HTML
            web.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        } else {
            // Without an icon the generated page is just the title plus the converted message.
            if (icon == null) {
                text = "<html><head><title>" + title + "</title></head><body>" + extras + "</body></html>";
            } else {
                try {
                    Bitmap bmp = icon.getBitmap();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);

                    byte[] bmpdata = new byte[bos.size()];

                    // toByteArray returns the stream's whole contents, so the result holds exactly
                    // bos.size() bytes.
                    bmpdata = bos.toByteArray();
                    bos.close();

                    // embed the icon as an inline PNG data URI
                    text = "<html><head><title>" + title + "</title></head><body>" + extras + "<div align=center><img src=\"data:image/png;base64,"
                            + ByteArrayTools.toBase64(bmpdata) + "\" /></div></body></html>";
                } catch (IOException ioex) {
                    // If writing the icon fails, the page falls back to the same markup as the
                    // no-icon case, without the image.
                    text = "<html><head><title>" + title + "</title></head><body>" + extras + "</body></html>";
                }
            }
            // With a null base URL, the page has no origin of its own; only the inline data URI
            // supplies the icon.
            web.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        }

        host.contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        // A weight of 1 makes the WebView take all height left over, while the progress bar added
        // next keeps only its own wrapped size.
        host.contentView.addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // The bar is stored on the host so that HtmlViewClient can later hide and drop it.
        host.progressBar = ViewFactory.createLargeProgressBar(host.talnolorContext.getTalnolorApp());

        host.contentView.addView(
                host.progressBar,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        );

        // The client shares this host, so it sees the progressBar set above and the host's
        // callbacks map.
        web.setWebViewClient(new HtmlViewClient(host));
        web.requestFocus();
    }

    final InfoDialog host;
    final CommandListener listener;
}
