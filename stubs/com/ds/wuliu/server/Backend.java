// Part of the backend stand-in: a plain stand-in for the app's server (which can't be had), one
// program with in-memory state seeded from seed.json, serving the app's API on loopback.
package com.ds.wuliu.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in. POST /wuliu-web/api/PATH and /wuliu-web/pay/PATH (form or multipart) go
 * to the endpoint registered under "PATH" or "pay/PATH" and answer the BaseResult envelope
 * {code, message, result, havemore}, result being the endpoint's answer as a JSON string (pay routes
 * carry it also as the object "data", which the app's pay reply reads). GET
 * routes (registered with onGet under their full path) answer their object as plain JSON, and
 * GET /files/ID serves uploaded files.
 */
public class Backend {

    /** An API endpoint: returns the result object (serialized into the envelope), or throws Fail. */
    public interface Endpoint {
        Object handle(Req r) throws Fail;
    }

    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    public final State state;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> getRoutes = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService pool;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new State("http://127.0.0.1:" + server.getAddress().getPort());
        // Each endpoint group registers its routes here, one line per group.
        new AccountApi().register(this);
        new OrderApi().register(this);
        new RouteApi().register(this);
        new MineApi().register(this);
        new MoneyApi().register(this);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("backend stand-in on http://127.0.0.1:" + b.port() + "/");
    }

    /** Starts a backend on 127.0.0.1 at port (0 = a free port). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Registers an API endpoint under its path after /wuliu-web/api/ (or "pay/..." for /wuliu-web/pay/). */
    public void on(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Registers a GET endpoint under its full path; its answer is sent as plain JSON. */
    public void onGet(String fullPath, Endpoint endpoint) {
        getRoutes.put(fullPath, endpoint);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if ("GET".equals(ex.getRequestMethod()) && getRoutes.containsKey(path)) {
                Map<String, String> fields = new LinkedHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), fields);
                Object answer;
                synchronized (state) {
                    answer = getRoutes.get(path).handle(new Req(this, path, fields, null, null, null));
                }
                System.out.println("[backend] GET " + path + " " + fields);
                send(ex, 200, "application/json;charset=UTF-8",
                        (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/wuliu-web/api/")) {
                post(ex, path.substring("/wuliu-web/api/".length()));
            } else if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/wuliu-web/pay/")) {
                post(ex, "pay/" + path.substring("/wuliu-web/pay/".length()));
            } else {
                System.out.println("[backend] no route for " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Fail f) {
            send(ex, 400, "text/plain;charset=UTF-8", f.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void post(HttpExchange ex, String route) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), fields);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[][] file = new byte[1][];
        String[] fileMeta = new String[2];
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, contentType, fields, file, fileMeta);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        Endpoint endpoint = routes.get(route);
        if (endpoint == null) {
            System.out.println("[backend] no endpoint for " + route + " " + fields);
            send(ex, 404, "text/plain;charset=UTF-8", "no endpoint".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Req req = new Req(this, route, fields, file[0], fileMeta[0], fileMeta[1]);
        JsonObject envelope = new JsonObject();
        try {
            Object answer;
            synchronized (state) {
                answer = endpoint.handle(req);
            }
            envelope.addProperty("code", "1");
            envelope.addProperty("message", "操作成功");
            envelope.addProperty("result", answer == null ? "{}"
                    : answer instanceof String ? (String) answer : gson.toJson(answer));
            if (route.startsWith("pay/") && answer != null) {
                envelope.add("data", gson.toJsonTree(answer));
            }
        } catch (Fail f) {
            envelope.addProperty("code", f.code);
            envelope.addProperty("message", f.getMessage());
            envelope.addProperty("result", "");
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.addProperty("code", "500");
            envelope.addProperty("message", "服务器内部错误");
            envelope.addProperty("result", "");
        }
        envelope.addProperty("havemore", req.havemore);
        Map<String, String> shown = new LinkedHashMap<>(fields);
        shown.remove("sign");
        System.out.println("[backend] " + route + " " + shown + (file[0] != null ? " +file " + file[0].length + "B" : "")
                + " -> " + envelope.get("code").getAsString() + " " + envelope.get("message").getAsString());
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String id) throws IOException {
        State.StoredFile f = null;
        try {
            synchronized (state) {
                f = state.file(Integer.parseInt(id));
            }
        } catch (NumberFormatException ignored) {
        }
        if (f == null) {
            send(ex, 404, "text/plain;charset=UTF-8", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, f.type == null ? "application/octet-stream" : f.type, f.bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to fields; the part with a filename is the upload (bytes, name and type). */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> fields,
                                       byte[][] file, String[] fileMeta) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2; // CRLF before the next boundary
            String name = null;
            String filename = null;
            String type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    filename = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd));
            if (filename != null) {
                file[0] = content;
                fileMeta[0] = filename;
                fileMeta[1] = type;
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
