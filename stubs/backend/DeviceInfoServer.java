/*
 * Stand-in for the app's backend, which can't be had here. It takes the app's form POST to
 * /save_device_info, keeps one record per device_id (a later post of the same device updates
 * it) and answers with the stored record, form-encoded. It listens on this machine only.
 * Run: java -cp target/classes backend.DeviceInfoServer [port]   (default 8080)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfoServer {

    private final HttpServer server;
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();

    public DeviceInfoServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/save_device_info", this::saveDeviceInfo);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The stored record of a device, or null. */
    public Map<String, String> getDevice(String deviceId) {
        return devices.get(deviceId);
    }

    public void stop() {
        server.stop(0);
    }

    private void saveDeviceInfo(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String deviceId = fields.get("device_id");
        if (!"POST".equals(exchange.getRequestMethod()) || deviceId == null) {
            respond(exchange, 400, "device_id required in a POST");
            return;
        }
        Map<String, String> record = devices.computeIfAbsent(deviceId, k -> new TreeMap<>());
        StringJoiner answer = new StringJoiner("&");
        synchronized (record) {
            record.putAll(fields);
            record.forEach((k, v) -> answer.add(URLEncoder.encode(k, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(v, StandardCharsets.UTF_8)));
        }
        System.out.println("backend: saved device " + record);
        respond(exchange, 200, answer.toString());
    }

    private static void respond(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        DeviceInfoServer server = new DeviceInfoServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend: listening on 127.0.0.1:" + server.getPort());
    }
}
