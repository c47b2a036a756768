package co.tallato.testsupport;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays a server's page for a WebView under Robolectric, whose WebView loads nothing: fetches what
 * the view was asked to load, submits the page's form as a browser would, and reports each page
 * (and each redirect) to the view's WebViewClient as the real WebView does.
 */
public class WebPage {

    private final WebView view;
    private String url;
    private int status;
    private String body = "";

    public WebPage(WebView view) {
        this.view = view;
    }

    /** Loads the URL the view was last asked to load. */
    public WebPage open() throws IOException {
        return load(shadowOf(view).getLastLoadedUrl(), null);
    }

    /** Posts the page's form with the given name/value pairs. */
    public WebPage submit(String... fields) throws IOException {
        Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(body);
        if (!action.find()) {
            throw new AssertionError("no form on " + url + ": " + body);
        }
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return load(new URL(new URL(url), action.group(1).replace("&amp;", "&")).toString(),
                form.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Taps the page's link with this id. A link the client takes over (or replaces with another
     * load when it starts) goes no further; only this server's pages are fetched.
     */
    public WebPage follow(String id) throws IOException {
        Matcher link = Pattern.compile("<a id=\"" + id + "\" href=\"([^\"]*)\"").matcher(body);
        if (!link.find()) {
            throw new AssertionError("no link " + id + " on " + url + ": " + body);
        }
        String target = new URL(new URL(url), link.group(1).replace("&amp;", "&")).toString();
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client.shouldOverrideUrlLoading(view, target)) {
            return this;
        }
        String before = shadowOf(view).getLastLoadedUrl();
        client.onPageStarted(view, target, null);
        if (before != null && !before.equals(shadowOf(view).getLastLoadedUrl())) {
            return this;
        }
        return load(target, null);
    }

    private WebPage load(String target, byte[] post) throws IOException {
        WebViewClient client = shadowOf(view).getWebViewClient();
        HttpURLConnection c = (HttpURLConnection) new URL(target.replaceAll("#.*", "")).openConnection();
        c.setInstanceFollowRedirects(false);
        if (post != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(post);
            }
        }
        status = c.getResponseCode();
        if (status == 302 || status == 303) {
            String location = new URL(new URL(target), c.getHeaderField("Location")).toString();
            if (client.shouldOverrideUrlLoading(view, location)) {
                return this;
            }
            client.onPageStarted(view, location, null);
            return load(location, null);
        }
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(bytes);
        }
        url = target;
        body = bytes.toString("UTF-8");
        shadowOf(view).pushEntryToHistory(target);
        client.onPageFinished(view, target);
        return this;
    }

    public String url() {
        return url;
    }

    public int status() {
        return status;
    }

    public String body() {
        return body;
    }
}
