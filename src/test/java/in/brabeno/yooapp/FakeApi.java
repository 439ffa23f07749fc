/*
 * A loopback HTTP server starts once per JVM in the static block and publishes its address as the
 * yoo.api system property. Each request is parsed into a form map, tagged with its path and
 * recorded before the path's handler answers; a path with no handler gets 404. Tests set answers
 * with reply or hold, read forms back with last, and poll with await, which also runs the main
 * looper so callbacks posted by background work can run. All state is static and shared by every
 * test, so each test clears it with reset.
 */
package in.brabeno.yooapp;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import in.brabeno.yooapp.storage.MySharedPreferences;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;

/**
 * The tests' own in-process HTTP fake on the loopback: each path answers what a test sets, and
 * every request's form is recorded. ApiUrl reaches it through the yoo.api property.
 */
public class FakeApi {

    /**
     * Concurrent because server threads read handlers while the test thread changes them.
     */
    public static final Map<String, Function<Map<String, String>, String>> handlers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so last can iterate while server threads append.
     */
    public static final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public static final String BASE;

    static {
        try {
            // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", FakeApi::handle);
            // A cached pool gives each request its own thread, so an answer held by hold does not
            // block other paths.
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            BASE = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // The property exists only once this class is initialized, so anything that reads
            // yoo.api must run after FakeApi is first used.
            System.setProperty("yoo.api", BASE);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void reset() {
        handlers.clear();
        requests.clear();
    }

    /** Serves the body at the path; single quotes in it stand for double quotes. */
    public static void reply(String path, String body) {
        // The quotes are replaced once, here; for example {'return':true} becomes {"return":true}.
        String json = body.replace('\'', '"');
        handlers.put(path, form -> json);
    }

    /** Holds the path's answer ("x" where none is set) until the returned latch is counted down. */
    public static CountDownLatch hold(String path) {
        CountDownLatch release = new CountDownLatch(1);
        // Keeps whatever answer is in place when hold is called, so reply must come first if a
        // held path is to return real JSON.
        Function<Map<String, String>, String> answer = handlers.getOrDefault(path, form -> "x");
        handlers.put(path, form -> {
            try {
                // After ten seconds the wait gives up and the answer goes out anyway, because the
                // timeout result is ignored.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return answer.apply(form);
        });
        return release;
    }

    public static void signIn(String mobile) {
        MySharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserMobile(mobile);
    }

    /** Lays the view out on a phone-sized screen, so lists create their rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The form of the last request to the path, with the path under "_path"; null if none. */
    public static Map<String, String> last(String path) {
        Map<String, String> found = null;
        for (Map<String, String> r : requests) {
            // Every recorded form has "_path", which handle adds. Keeping the last match returns
            // the newest request.
            if (r.get("_path").equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the tasks already posted to the main thread before the condition is
            // checked, and the sleep gives server and worker threads time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /**
     * Binds one holder to row 0 and then row 1 while both images are held: once row 0's image
     * comes, only row 1's image may land on that holder.
     */
    @SuppressWarnings("unchecked")
    public static void assertReboundRowShowsOnlyItsOwnImage(RecyclerView list, int imageId,
            CountDownLatch firstImage, CountDownLatch secondImage) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder rebound = adapter.createViewHolder(list, 0);
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(rebound, 0);
        adapter.bindViewHolder(rebound, 1);
        adapter.bindViewHolder(first, 0);
        firstImage.countDown();
        awaitImage(first.itemView.findViewById(imageId));
        ImageView reboundImage = rebound.itemView.findViewById(imageId);
        // The cast needs each image view to hold a BitmapDrawable even before its image arrives;
        // until then the bitmap is null.
        assertNull(((BitmapDrawable) reboundImage.getDrawable()).getBitmap());
        secondImage.countDown();
        awaitImage(reboundImage);
    }

    /** Waits until the image view shows a bitmap, letting the image loader's batching delay pass. */
    private static void awaitImage(ImageView view) {
        await(() -> {
            // Moving the main looper's clock 100 ms forward on each poll lets delayed posts fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
        });
    }

    public static void awaitRequest(String path) {
        // A request is recorded before its handler answers, so this can return while the reply is
        // still held or being sent.
        await(() -> last(path) != null);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // For example, "/offer_detail" becomes "offer_detail", the key used for handlers and
        // "_path".
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = new LinkedHashMap<>();
        parse(query, form);
        // Query and body fill one map, and a body key replaces the same query key.
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
        form.put("_path", path);
        requests.add(form);
        Function<Map<String, String>, String> handler = handlers.get(path);
        // An unknown path answers 404 with "not found", but the request has still been recorded.
        byte[] body = (handler == null ? "not found" : handler.apply(form)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(handler == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            // Splitting at the first "=" keeps any later ones in the value: "k=a=b" gives k mapped
            // to "a=b", and "flag" alone gives "". URLDecoder also turns "+" into a space.
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
