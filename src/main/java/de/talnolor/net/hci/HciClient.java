package de.talnolor.net.hci;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.NetworkException;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.HttpRequester;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.concurrent.Callable;

/**
 * Posts HCI requests as JSON to the journey-planner server and reads its answers into the HCI
 * model. The server is the URL under URL_HCI_SERVER, or under the config key given. The answer is
 * returned as the server sent it, service errors included: the converters and lists read them
 * from the frames. The raw answer goes to the callback's onData first, so a caller can keep it.
 */
public class HciClient {

    /**
     * The interface version when a request names none; fields of later versions are not sent.
     */
    private static final double DEFAULT_VERSION = 1.16;

    private static final Gson READER = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private final String url;

    public HciClient(Context context) {
        this(context, "URL_HCI_SERVER");
    }

    public HciClient(Context context, String urlKey) {
        this.url = AppFeatureConfig.getInstance().getStringValue(urlKey);
    }

    /**
     * Sends the request and returns the server's answer. Transport failures throw.
     */
    public HCIResult execute(HttpRequester requester, HCIRequest request, RequestCallback callback) throws NetworkException {
        Hashtable<String, String> header = new Hashtable<>();
        header.put("Content-Type", "application/json; charset=utf-8");
        header.put("Accept", "application/json");
        byte[] data = requester.post(url, toJson(request).getBytes(StandardCharsets.UTF_8), header);
        if (callback != null) {
            callback.onData(data);
        }
        return parse(data);
    }

    public HCIResult send(HttpRequester requester, HCIRequest request, RequestCallback callback) throws NetworkException {
        return execute(requester, request, callback);
    }

    /**
     * Loads an HCI answer from a URL of its own (a prepared request) instead of posting one.
     */
    public HCIResult execute(HttpRequester requester, String url, RequestCallback callback,
            TalnolorDataTypes.HttpMethod method) throws NetworkException {
        byte[] data = requester.send(url, null, method);
        if (callback != null) {
            callback.onData(data);
        }
        return parse(data);
    }

    /**
     * The request as it goes to the server, without the fields its version doesn't know.
     */
    public String toJson(HCIRequest request) {
        double version = DEFAULT_VERSION;
        if (request.getVer() != null) {
            version = Double.parseDouble(request.getVer().toString());
        }
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setVersion(version).create().toJson(request);
    }

    /**
     * Reads a server answer, e.g. one kept from an earlier onData.
     */
    public HCIResult parse(byte[] data) {
        return READER.fromJson(new String(data, StandardCharsets.UTF_8), HCIResult.class);
    }

    public HCIResult parseResult(byte[] data) {
        return parse(data);
    }

    /**
     * The request as a job that sends it when called.
     */
    public Callable<HCIResult> createTask(HttpRequester requester, HCIRequest request, RequestCallback callback) {
        return new HciCall(this, requester, request, callback);
    }
}
