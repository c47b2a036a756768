package de.talnolor.net;

import android.content.Context;

import de.talnolor.framework.Localization;
import de.talnolor.utils.ClientParamUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds a request URL from a server, a document on it and query parameters in the order they
 * were added (a name may repeat). A server without a scheme is reached over http; server and
 * document are joined with one slash.
 */
public class UrlBuilder {

    private final String server;
    private final String document;
    private final List<String[]> params = new ArrayList<>();

    public UrlBuilder(String server, String document) {
        this.server = server;
        this.document = document;
    }

    /**
     * Adds the client's own parameters (device, layout, system).
     */
    public void addDefaults(Context context) {
        ClientParamUtil.addClientParams(context, this);
    }

    public void addParam(String name, String value) {
        params.add(new String[] {name, value});
    }

    public String build() {
        StringBuilder url = new StringBuilder();
        String base = server == null ? "" : server;
        if (!base.contains("://")) {
            url.append("http://");
        }
        url.append(base);
        String doc = document == null ? "" : document;
        if (doc.length() > 0) {
            boolean slashAtEnd = url.length() > 0 && url.charAt(url.length() - 1) == '/';
            boolean slashAtStart = doc.startsWith("/");
            if (slashAtEnd && slashAtStart) {
                doc = doc.substring(1);
            } else if (!slashAtEnd && !slashAtStart) {
                url.append('/');
            }
            url.append(doc);
        }
        char separator = url.indexOf("?") < 0 ? '?' : '&';
        for (String[] param : params) {
            url.append(separator).append(urlEncode(param[0])).append('=').append(urlEncode(param[1]));
            separator = '&';
        }
        return url.toString();
    }

    /**
     * Puts the app's language into the placeholder &lt;LANG2&gt;: the two-letter code of the loaded
     * texts, else of the device. A null URL stays null.
     */
    public static String resolveLanguage(Context context, String url) {
        if (url == null) {
            return null;
        }
        String lang = Localization.getString("CNF_LANG_KEY2");
        if ("CNF_LANG_KEY2".equals(lang)) {
            lang = context.getResources().getConfiguration().locale.getLanguage();
        }
        return url.replace("<LANG2>", lang.toLowerCase(Locale.ROOT));
    }

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
