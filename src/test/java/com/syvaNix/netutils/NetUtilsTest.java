/*
 * Robolectric tests for the Get_New, GET and POST request classes against a local HttpServer bound
 * to a free port on 127.0.0.1. The server records each request's method, URI, auth header and body
 * in lastRequest. It answers /missing with a 404, /text with plain text, and any other path with
 * JSON that echoes the raw query. Each test starts a request whose callback writes into result,
 * and await then polls until result is set, idling the main looper so that callbacks posted there
 * can run.
 */
package com.syvaNix.netutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    private HttpServer server;
    private String base;
    /**
     * Written on the server's thread and read by the test after await; only the most recent
     * request is kept.
     */
    private String lastRequest;
    /**
     * Null until a callback fires; await stops polling once it is set, so a test that sends a
     * second request must reset it first.
     */
    private String result;

    /**
     * Model for Get_New: the server's JSON {"q": ...} maps onto q.
     */
    public static class Reply {
        public String q;
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            // hasNext guards the empty body of a GET, where next() would throw.
            String body = scanner.hasNext() ? scanner.next() : "";
            lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " auth="
                    + exchange.getRequestHeaders().getFirst("auth") + " " + body;
            String path = exchange.getRequestURI().getPath();
            int status = path.equals("/missing") ? 404 : 200;
            String reply = path.equals("/missing") ? "not here" : path.equals("/text") ? "plain text"
                    : "{\"q\":\"" + exchange.getRequestURI().getRawQuery() + "\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The length is declared up front, so exactly bytes.length bytes must follow.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void await() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s; on timeout result stays null and the assertion
        // fails instead of hanging.
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            // Runs any tasks posted to the main looper, so a callback delivered there can set
            // result.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private NetUtils.onNetCallBack jsonCallback() {
        return new NetUtils.onNetCallBack() {
            @Override
            public void init() {
            }

            @Override
            public void finish(JSONObject jo) {
                result = "finish " + jo;
            }

            @Override
            public void error(int code, String msg) {
                result = "error " + code + " " + msg;
            }
        };
    }

    @Test
    public void getNewEncodesValuesAndParsesTheReplyIntoTheModel() throws Exception {
        // A LinkedHashMap keeps insertion order, which the expected query string depends on.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("lon", 108.3);
        map.put("name", "南宁 市");
        new Get_New<>(RuntimeEnvironment.getApplication(), base + "/grid", map, false, new NetUtils.OnNewNetCallBack<Reply>() {
            @Override
            public void init() {
            }

            @Override
            public void finish(Reply object) {
                result = object.q;
            }

            @Override
            public void error(int code, String msg) {
                result = "error " + code;
            }
        }, Reply.class);
        await();
        // Example: 108.3 and "南宁 市" encode as lon=108.3&name=%E5%8D%97%E5%AE%81+%E5%B8%82, with
        // the UTF-8 bytes percent-encoded and the space turned into +.
        assertEquals("lon=108.3&name=%E5%8D%97%E5%AE%81+%E5%B8%82", result);
    }

    @Test
    public void getReportsStatusAndBodyOfAFailedRequest() throws Exception {
        new GET(RuntimeEnvironment.getApplication(), base + "/missing", false, jsonCallback());
        await();
        assertEquals("error 404 not here", result);
    }

    @Test
    public void postSendsStringifiedJsonAndRefusesANonJsonReply() throws Exception {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("page", 2);
        map.put("content", "好\"评");
        new POST(RuntimeEnvironment.getApplication(), base + "/list", map, false, jsonCallback());
        await();
        // The int 2 arrives as the string "2" and the inner quote is escaped, so values are
        // stringified before the map is sent as JSON.
        assertEquals("POST /list auth=YOUR_AUTH_TOKEN {\"page\":\"2\",\"content\":\"好\\\"评\"}", lastRequest);
        assertEquals("finish {\"q\":\"null\"}", result);

        result = null;
        new POST(RuntimeEnvironment.getApplication(), base + "/text", "", false, jsonCallback());
        await();
        // A 200 reply that is not JSON is reported as error -1 with the message "unknown error".
        assertEquals("error -1 unknown error", result);
    }

    @Test
    public void unreachableServerGivesTheSocketErrorCode() throws Exception {
        // Stopping the server first leaves the port closed, so the connection fails, and the
        // expected result is code 1 with the exception's simple name.
        server.stop(0);
        new GET(RuntimeEnvironment.getApplication(), base + "/x", false, jsonCallback());
        await();
        assertEquals("error 1 SocketException", result);
    }
}
