/*
 * Stand-in for the vendor's HTTP services (api.trainer-service.example, api.vendor.example,
 * api.ota-vendor.example): server time, the device-connection record, the firmware list, file
 * downloads and the agreement page. It binds 127.0.0.1 on a free port and becomes the JVM's HTTP
 * proxy (http.proxyHost/http.proxyPort), so the app's URLs stay as written: each request line
 * carries the absolute URL and the server dispatches on its path.
 *
 * Firmware entries come from otafiles.json next to this class (a JSON array of objects whose values
 * are all strings, keys as the app reads them); tests may change otaEntries at run time. Downloads
 * (/otaapi/download/<name>, AppConfig.DOWNLOAD_BASE_URL) and the agreement page (/agreement.html)
 * are served from files/ next to this class; a firmware file that an entry names (downUrl,
 * downUrlSecond) and files/ lacks is generated: 4 KiB of bytes derived from its name.
 */
package stubs.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class VendorServer {

    /** Firmware entries otaFileList filters; starts as otafiles.json. */
    public final List<Map<String, String>> otaEntries = new CopyOnWriteArrayList<>();
    /** Query parameters of every addDeviceConnected call received, in order. */
    public final List<Map<String, String>> connected = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    /** Starts the server and points the JVM's HTTP proxy at it. */
    public static VendorServer start() throws IOException {
        return new VendorServer();
    }

    private VendorServer() throws IOException {
        otaEntries.addAll(JSON.parseObject(new String(resource("otafiles.json"), StandardCharsets.UTF_8),
                new TypeReference<List<Map<String, String>>>() {}));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Stops the server and takes the proxy settings back. */
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        if (path.endsWith("/conn/getServerTime")) {
            Map<String, Object> bodys = new LinkedHashMap<>();
            bodys.put("serverTime", (int) (System.currentTimeMillis() / 1000));
            json(ex, bodys);
        } else if (path.endsWith("/conn/addDeviceConnected")) {
            connected.add(query);
            json(ex, new LinkedHashMap<>());
        } else if (path.endsWith("/otaFile/otaFileList")) {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> e : otaEntries) {
                if (Objects.equals(e.get("broadcastNameBefore"), query.get("broadcastNameBefore"))
                        && Objects.equals(e.get("hardwareVersionNo"), query.get("hardwareVersionNo"))) {
                    found.add(e);
                }
            }
            Map<String, Object> bodys = new LinkedHashMap<>();
            bodys.put("dataArrays", found);
            json(ex, bodys);
        } else {
            String name = path.equals("/agreement.html") ? "agreement.html"
                    : path.startsWith("/otaapi/download/") ? path.substring("/otaapi/download/".length()) : "";
            byte[] bytes = name.isEmpty() ? null : resource("files/" + name);
            if (bytes == null && !name.isEmpty() && isFirmware(name)) {
                bytes = new byte[4096];
                new Random(name.hashCode()).nextBytes(bytes);
            }
            if (bytes == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            } else {
                send(ex, name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", bytes);
            }
        }
    }

    private boolean isFirmware(String name) {
        for (Map<String, String> e : otaEntries) {
            if (name.equals(e.get("downUrl")) || name.equals(e.get("downUrlSecond"))) {
                return true;
            }
        }
        return false;
    }

    /** The app's envelope (app/SerCommon): err 0 = success, the payload in bodys. */
    private static void json(HttpExchange ex, Map<String, Object> bodys) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("err", 0);
        envelope.put("desc", "ok");
        envelope.put("bodys", bodys);
        send(ex, "application/json; charset=utf-8", JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = VendorServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }
}
