package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.allen.library.utils.RxObserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import io.reactivex.Observable;

/** Test support: the stand-in server on a free port of 127.0.0.1, with the app pointed at it. */
public final class TestServer {

    private TestServer() {
    }

    public static StubServer start() throws Exception {
        StubServer server = StubServer.start(0, StubServer.defaultDataFile());
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    /** The server on data whose "config" was first changed by edit (e.g. a forced version). */
    public static StubServer startWith(Consumer<JsonObject> edit) throws Exception {
        JsonObject data;
        try (Reader in = new InputStreamReader(new FileInputStream(StubServer.defaultDataFile()), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        edit.accept(data.getAsJsonObject("config"));
        File file = File.createTempFile("server-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        StubServer server = StubServer.start(0, file);
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    /**
     * In place of the stand-in: a server on 127.0.0.1 that tells asked each path, then answers every
     * request with body (no body when empty) once held is counted down; the app is pointed at it.
     */
    public static HttpServer answering(String body, CountDownLatch held, List<String> asked) throws IOException {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath().trim());
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        System.setProperty(RxHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:" + other.getAddress().getPort() + "/");
        return other;
    }

    public static void stop(StubServer server) {
        System.clearProperty(RxHttpUtils.SERVER_PROPERTY);
        server.stop();
    }

    /** What the server's write-only endpoint at this path has received so far. */
    public static List<JsonObject> records(StubServer server, String path) {
        synchronized (server.store) {
            return new ArrayList<>(server.store.records.getOrDefault(path.toLowerCase(Locale.ROOT), new ArrayList<>()));
        }
    }

    /** The device registration the server last received for this push token, or null. */
    public static JsonObject device(StubServer server, String deviceToken) {
        synchronized (server.store) {
            JsonObject d = server.store.devices.get(deviceToken);
            return d == null ? null : d.deepCopy();
        }
    }

    /** Idles the main looper until done() or 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets one frame's worth (100 ms) of posted work and animations run. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The rows a list shows; -1 while it has no adapter (or no list). */
    public static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Subscribes as the app does and waits for a callback: {data, error}. */
    public static String[] call(Observable<String> request) throws InterruptedException {
        String[] result = new String[2];
        request.compose(Transformer.<String>switchSchedulers()).subscribe(new RxObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                result[0] = data;
            }

            @Override
            protected void onError(String errorMsg) {
                result[1] = errorMsg;
            }
        });
        idleUntil(() -> result[0] != null || result[1] != null);
        return result;
    }
}
