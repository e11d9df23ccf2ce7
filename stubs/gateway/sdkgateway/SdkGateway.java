/*
 * Runs one MockWebServer per JVM as an HTTPS tunnel proxy: start() builds it once, trusting a
 * freshly generated root through a temporary PKCS12 trust store and routing https traffic to it
 * via the proxy system properties, and CONNECT requests are answered by upgrading the socket to
 * TLS. reply() records each path and form body, then returns the HTTP failure or body override
 * whose key the path ends with, or else JSON with code 0, msg "ok" and data built per path from
 * the form, using a shared counter from 1001 upward to keep ids distinct. Tests call reset()
 * between cases, answer() or fail() to override a path, and count() or await() to inspect the
 * traffic, where await() hands out each matching request once, in arrival order.
 */
package sdkgateway;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the SDK gateway (sign-in, billing and report server), which is not rebuilt: a local
 * HTTPS tunnel proxy that answers each path the SDK and the aggregator post to with code 0 and the
 * fields their callers read, computed from the request. start() points the SDK's fixed gateway host
 * names at it through Java's https.proxyHost/proxyPort and a trust store holding its root.
 */
public class SdkGateway {
    private static SdkGateway running;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final List<String[]> seen = new ArrayList<>();
    private final Map<String, Integer> awaited = new HashMap<>();
    private final AtomicLong counter = new AtomicLong(1000);

    public static synchronized SdkGateway start() {
        if (running == null) {
            try {
                running = new SdkGateway();
                running.listen();
            } catch (Exception e) {
                throw new IllegalStateException("gateway stand-in failed to start", e);
            }
        }
        return running;
    }

    private void listen() throws Exception {
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate cert = new HeldCertificate.Builder().signedBy(root)
                .addSubjectAlternativeName("*.gateway.gamesdk.example")
                .addSubjectAlternativeName("*.gateway.sdkvendor.example").build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    return peek();
                }
                return reply(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        server.start();

        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("gateway-root", root.certificate());
        File file = File.createTempFile("gateway-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "gateway".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "gateway");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    /** Forgets overridden answers and recorded requests. */
    public synchronized void reset() {
        answers.clear();
        failures.clear();
        seen.clear();
        awaited.clear();
    }

    /** Answers requests whose path ends with {@code path} with {@code body} until reset. */
    public synchronized void answer(String path, String body) {
        answers.put(path, body);
    }

    /** Answers requests whose path ends with {@code path} with an HTTP error until reset. */
    public synchronized void fail(String path, int httpStatus) {
        failures.put(path, httpStatus);
    }

    /** How many requests to {@code path} have arrived. */
    public synchronized int count(String path) {
        int n = 0;
        for (String[] request : seen) {
            if (request[0].endsWith(path)) {
                n++;
            }
        }
        return n;
    }

    /** Waits up to five seconds for the next request to {@code path} not yet awaited; gives its form. */
    public Map<String, String> await(String path) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (this) {
                int skip = awaited.containsKey(path) ? awaited.get(path) : 0;
                for (String[] request : seen) {
                    if (request[0].endsWith(path) && skip-- == 0) {
                        awaited.put(path, (awaited.containsKey(path) ? awaited.get(path) : 0) + 1);
                        return form(request[1]);
                    }
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new AssertionError("the gateway received no request to " + path);
    }

    private MockResponse reply(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String body = request.getBody().readUtf8();
        String answer = null;
        Integer failure = null;
        synchronized (this) {
            for (Map.Entry<String, Integer> entry : failures.entrySet()) {
                if (path.endsWith(entry.getKey())) {
                    failure = entry.getValue();
                }
            }
            for (Map.Entry<String, String> entry : answers.entrySet()) {
                if (path.endsWith(entry.getKey())) {
                    answer = entry.getValue();
                }
            }
            seen.add(new String[]{path, body});
        }
        if (failure != null) {
            return new MockResponse().setResponseCode(failure).setBody("error");
        }
        try {
            if (answer == null) {
                answer = new JSONObject().put("code", 0).put("msg", "ok").put("data", data(path, form(body))).toString();
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer);
    }

    /** The fields each caller reads, computed from the request. */
    private JSONObject data(String path, Map<String, String> form) throws Exception {
        JSONObject data = new JSONObject();
        long n = counter.incrementAndGet();
        if (path.endsWith("pay/createOrder")) {
            data.put("orderId", "YF" + n + "-" + form.get("cpOrderId")).put("alipayH5", 0).put("isSandbox", 0);
        } else if (path.endsWith("pay/alipayApp")) {
            data.put("orderString", "orderId=" + form.get("orderId") + "&seq=" + n);
        } else if (path.endsWith("update")) {
            data.put("need", 0).put("url", "");
        } else if (path.endsWith("gameConfig/getState")) {
            data.put("state", 1);
        } else if (path.endsWith("gameConfig/init")) {
            data.put("wsUrl", "wss://sdk.gateway.gamesdk.example/ws").put("chatIntervalSecond", 5)
                    .put("wsHeartbeatIntervalSecond", 10);
        } else if (path.endsWith("playerCenter/heartbeat")) {
            data.put("intervalSecond", 30);
        } else if (path.endsWith("chat/querySession")) {
            data.put("readFlag", 1);
        } else if (path.endsWith("message/personalData")) {
            data.put("contentId", n);
        } else if (path.endsWith("message/send")) {
            data.put("id", n);
        } else if (path.endsWith("message/query")) {
            data.put("list", new JSONArray());
        } else if (path.endsWith("player/login") || path.endsWith("player/register") || path.endsWith("player/tokenLogin")) {
            String name = form.containsKey("loginName") ? form.get("loginName") : form.get("phone");
            data.put("accessToken", "tk-" + name + "-" + n).put("userId", String.valueOf(n));
        } else if (path.endsWith(".json")) {
            return new JSONObject().put("resource", path);
        }
        return data;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return fields;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}
