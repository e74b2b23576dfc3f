/*
 * Stand-in server for the app's own backend, which is not served: a small HTTP server on the JDK's
 * com.sun.net.httpserver. It routes by path (case-insensitive), accepts plain and AES-encrypted
 * (the app's AESUtils format) JSON bodies and multipart, and answers from the data in
 * stubs/server-data.json through StubStore. Errors are answered with a 4xx status.
 *
 * Alone: java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar \
 *            stubserver.StubServer [port=8080] [data file=stubs/server-data.json]
 * then point the app at it with -Dbookstore.server=http://127.0.0.1:8080/ (or BOOKSTORE_SERVER).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    /** The app's AESUtils.KEY and IV (AES-128-CBC, PKCS5 padding, Base64 with line breaks). */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String AES_IV = "12gf-tgKhi-turfA";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    public final StubStore store;

    public StubServer(InetSocketAddress address, File dataFile) throws IOException {
        store = new StubStore(dataFile);
        http = HttpServer.create(address, 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1 and the given port (0 = a free one). */
    public static StubServer start(int port, File dataFile) throws IOException {
        StubServer server = new StubServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), dataFile);
        server.http.start();
        return server;
    }

    /** The data file shipped beside the server, found from the working directory or its parents. */
    public static File defaultDataFile() {
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/server-data.json");
            if (f.isFile()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/server-data.json");
    }

    /** The base address, e.g. http://127.0.0.1:8080/ (what the app's setting should hold). */
    public String baseUrl() {
        InetSocketAddress a = http.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = args.length > 1 ? new File(args[1]) : defaultDataFile();
        StubServer server = start(port, data);
        System.out.println("Stand-in server on " + server.baseUrl() + " with " + data
                + "; run the app with -Dbookstore.server=" + server.baseUrl());
    }

    /** A failed request: answered with this status and {"msg":...}. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request as the handlers see it. */
    public static class Req {
        public String method;
        public String path;
        /** http://host:port/ as the client reached this server. */
        public String base;
        public final Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        public JsonElement get(String... keys) {
            for (String k : keys) {
                if (body.has(k) && !body.get(k).isJsonNull()) {
                    return body.get(k);
                }
                if (query.containsKey(k)) {
                    return new com.google.gson.JsonPrimitive(query.get(k));
                }
            }
            return null;
        }

        public String str(String... keys) {
            JsonElement e = get(keys);
            return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public long num(long def, String... keys) {
            try {
                String s = str(keys).trim();
                return s.isEmpty() ? def : Long.parseLong(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public int num(String... keys) {
            return (int) num(0, keys);
        }
    }

    /** What a handler answers: a status, a content type and the body bytes. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = read(ex);
            synchronized (store) {
                reply = store.answer(req);
            }
        } catch (Fail f) {
            reply = new Reply(f.status, "application/json; charset=utf-8",
                    ("{\"msg\":" + new com.google.gson.JsonPrimitive(f.getMessage()) + "}").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        if (reply.bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.bytes);
            }
        }
        ex.close();
    }

    private Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath().trim();
        String host = ex.getRequestHeaders().getFirst("Host");
        req.base = "http://" + (host != null ? host : baseUrl().substring(7, baseUrl().length() - 1)) + "/";
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    req.query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                            URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(req, raw, type.substring(type.indexOf("boundary=") + 9));
        } else {
            req.body = json(new String(raw, StandardCharsets.UTF_8));
        }
        return req;
    }

    /** A plain JSON object, or the same AES-encrypted and Base64-encoded; empty = {}. */
    static JsonObject json(String text) {
        String t = text.trim();
        if (t.isEmpty()) {
            return new JsonObject();
        }
        if (!t.startsWith("{")) {
            t = decrypt(t);
        }
        try {
            return new JsonParser().parse(t).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "bad request body");
        }
    }

    static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.US_ASCII)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(400, "undecryptable request body");
        }
    }

    private static void readMultipart(Req req, byte[] raw, String boundary) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                req.files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                req.fileNames.put(name, fileName);
            } else if (name != null) {
                String text = new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if ("param".equals(name)) {
                    req.body = json(text);
                } else {
                    req.query.put(name, text);
                }
            }
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
