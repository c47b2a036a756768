/*
 * Runs JsonRestRequest against a local JDK HttpServer that answers every path with the text in
 * body. Each test checks which listener callback receives the parsed reply. get() sets the body,
 * issues a GET, and pumps the main looper until a callback fires, so tests can read the results
 * synchronously. A reply whose server_time is ten minutes ahead of the device becomes an error,
 * while a reply with the current time succeeds.
 */
package co.tallato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonRestRequestTest {

    private HttpServer server;
    /**
     * The test thread writes this field and the server's handler thread reads it, hence volatile.
     * It must be set before each request.
     */
    private volatile String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. The port is read back through getAddress when
        // the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The header length is the UTF-8 byte count, not the character count, so multi-byte
            // text still gets a matching Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Slot 0 receives a successful response and slot 1 an erroneous one. Both stay null if no
     * callback runs within ten seconds.
     */
    private JsonResponse[] get(String responseBody) throws Exception {
        body = responseBody;
        final JsonResponse[] results = new JsonResponse[2];
        new JsonRestRequest(null, new JsonRestRequestListener() {
            @Override
            public void onSuccessfulResponse(JsonResponse response) {
                results[0] = response;
            }

            @Override
            public void onErroneousResponse(JsonResponse response) {
                results[1] = response;
            }
        }, false).get("http://127.0.0.1:" + server.getAddress().getPort() + "/passes");
        long end = System.currentTimeMillis() + 10000;
        // Callbacks posted to the main looper run only when Robolectric idles it. The loop
        // therefore idles it every 10 ms until a slot is filled or the deadline passes.
        while (results[0] == null && results[1] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return results;
    }

    @Test
    public void aGetDeliversTheServersAnswer() throws Exception {
        JsonResponse[] results = get("{\"data\":{\"passes\":[]},\"errors\":[]}");
        assertNotNull(results[0]);
        assertTrue(results[0].getData().has("passes"));
    }

    @Test
    public void aDeviceClockMoreThanFiveMinutesOffTheServerTimeIsAnError() throws Exception {
        Calendar serverTime = Calendar.getInstance();
        // Ten minutes ahead, which is twice the five-minute limit in the test's name.
        serverTime.add(Calendar.MINUTE, 10);
        JSONObject answer = new JSONObject("{\"data\":{},\"errors\":[]}").put("server_time", ApiUtility.getSFromCalendar(serverTime));
        JsonResponse[] results = get(answer.toString());
        assertNotNull(results[1]);
        // The clock error arrives with code 122 in the first entry of the errors array.
        assertEquals(122, results[1].getErrors().getJSONObject(0).getInt("code"));

        // The same reply with the current time has a near-zero difference, so it reaches
        // onSuccessfulResponse.
        answer.put("server_time", ApiUtility.getSFromCalendar(Calendar.getInstance()));
        assertNotNull(get(answer.toString())[0]);
    }
}
