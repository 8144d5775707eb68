// Backend stand-in for tests and local runs: the HTTP side (params, multipart, routing, JSON replies, images).
package stubserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves every path the app calls on 127.0.0.1 from one {@link Store}. Replies are
 * {"status":1,"msg":...,"data":...}, status -1 for refused input (with the reason in msg) and -4 for a missing or unknown token.
 */
public final class BackendServer {
    interface Api {
        Object handle(Req r);
    }

    /** The request params (query, form or multipart fields) and the uploaded file, if any. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        byte[] file;

        String s(String key) {
            return p.getOrDefault(key, "").trim();
        }

        int n(String key, int def) {
            return s(key).isEmpty() ? def : Integer.parseInt(s(key));
        }
    }

    private static final Set<String> PUBLIC = Set.of("user/denglu", "User/FindPasswordSms", "User/FindPasswordVerifySms",
            "User/FindPasswordReset");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Api> routes = new HashMap<>();
    private final HttpServer http;
    private final Store store;
    private final Set<String> refuseOnce = ConcurrentHashMap.newKeySet();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        AccountApi.register(routes, store);
        TradeApi.register(routes, store);
        DistributeApi.register(routes, store);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 18080);
        System.out.println("Backend stand-in listening on port " + start(port).port());
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The next call of this path is refused, as a busy server may refuse it. */
    public void refuseOnce(String path) {
        refuseOnce.add(path);
    }

    /** The last SMS code made. */
    public String lastSmsCode() {
        synchronized (store) {
            return store.lastSms;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/") || path.startsWith("avatar/")) {
                byte[] png;
                synchronized (store) {
                    png = store.files.computeIfAbsent(path, k -> png(k.hashCode() & 0xFFFFFF));
                }
                send(ex, 200, "image/png", png);
                return;
            }
            if (path.startsWith("h5/")) {
                send(ex, 200, "text/html; charset=UTF-8", ("<html><body><h3>" + path + "</h3></body></html>").getBytes(UTF_8));
                return;
            }
            Api api = routes.get(path);
            if (api == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(UTF_8));
                return;
            }
            Req r = parse(ex);
            Object reply;
            synchronized (store) {
                if (!PUBLIC.contains(path) && !store.has(r.s("token"), "login")) {
                    reply = Store.m("status", -4, "msg", "登录已过期");
                } else if (refuseOnce.remove(path)) {
                    reply = Store.m("status", -1, "msg", "系统繁忙");
                } else {
                    try {
                        reply = Store.m("status", 1, "msg", "操作成功", "data", api.handle(r));
                    } catch (Store.Refused e) {
                        reply = Store.m("status", -1, "msg", e.getMessage());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        reply = Store.m("status", -1, "msg", "参数错误");
                    }
                }
            }
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            form(new String(body, UTF_8), r);
            return r;
        }
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                byte[] value = part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) {
                    r.file = value;
                } else {
                    r.p.put(name.group(1), new String(value, UTF_8));
                }
            }
        }
        return r;
    }

    private static void form(String text, Req r) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                r.p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    /** A tiny solid-colour PNG. */
    static byte[] png(int rgb) {
        int w = 8;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
