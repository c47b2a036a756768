package de.talnolor.net;

import de.talnolor.app.NetworkException;
import de.talnolor.data.TalnolorDataTypes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

/**
 * Loads data over HTTP for one job. Every call blocks until the whole answer is read; a failure,
 * an HTTP error status or a cancel during the transfer ends in a NetworkException carrying the
 * status (0 when there is none) and the request path. Once cancelled, the requester stays
 * cancelled and refuses further transfers.
 */
public class HttpRequester {

    private volatile boolean cancelled = false;
    private volatile HttpURLConnection connection;
    private int connectTimeout = 15000;
    private int readTimeout = 30000;

    public byte[] send(String url) throws NetworkException {
        return send(url, null, null);
    }

    public byte[] send(String url, Hashtable<String, String> header) throws NetworkException {
        return send(url, header, null);
    }

    /**
     * A null method means GET.
     */
    public byte[] send(String url, Hashtable<String, String> header, TalnolorDataTypes.HttpMethod method)
            throws NetworkException {
        return transfer(url, method == null ? "GET" : method.name(), header, null);
    }

    public byte[] request(String url) throws NetworkException {
        return send(url);
    }

    public byte[] request(String url, Hashtable<String, String> header, TalnolorDataTypes.HttpMethod method)
            throws NetworkException {
        return send(url, header, method);
    }

    public byte[] fetch(String url) throws NetworkException {
        return send(url);
    }

    public byte[] load(String url) throws NetworkException {
        return send(url);
    }

    /**
     * Posts the body and returns the answer.
     */
    public byte[] post(String url, byte[] body, Hashtable<String, String> header) throws NetworkException {
        return transfer(url, "POST", header, body);
    }

    private byte[] transfer(String url, String method, Hashtable<String, String> header, byte[] body)
            throws NetworkException {
        if (cancelled) {
            throw new NetworkException(0, "cancelled", url);
        }
        HttpURLConnection con = null;
        try {
            // a space can't stand in a request line (the online log's entries carry spaces)
            con = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            connection = con;
            con.setConnectTimeout(connectTimeout);
            con.setReadTimeout(readTimeout);
            con.setRequestMethod(method);
            if (header != null) {
                for (Map.Entry<String, String> field : header.entrySet()) {
                    con.setRequestProperty(field.getKey(), field.getValue());
                }
            }
            if (body != null) {
                con.setDoOutput(true);
                con.setFixedLengthStreamingMode(body.length);
                OutputStream out = con.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = con.getResponseCode();
            if (status >= 400) {
                throw new NetworkException(status, "HTTP " + status + " " + con.getResponseMessage(), url);
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, read);
            }
            in.close();
            return data.toByteArray();
        } catch (IOException e) {
            throw new NetworkException(0, e, url);
        } finally {
            connection = null;
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Aborts the transfer running now, from any thread, and every later one.
     */
    public void cancel() {
        cancelled = true;
        HttpURLConnection con = connection;
        if (con != null) {
            con.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isCanceled() {
        return cancelled;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
