// Stand-in shop server: the HTTP side. One plain-Java server (com.sun.net.httpserver) on 127.0.0.1 that
// stands in for the app's two shop backends, which can't be had here: the store backend under "/", the kk
// backend under "/mobile/fr/", WeChat's OAuth under "/wx/sns/", pictures under "/pic/" and the help page.
// It reads each request's parameters (query, form body or JSON body), routes it and writes the reply.
// Start: java -cp target/classes shopstub.ShopServer   (port from src/main/res/values/strings.xml)
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes connections on the configured port and relays each one to an internal HttpServer bound to
 * a free loopback port. On the way, it collapses doubled slashes in the request line. handle
 * parses each request into a Req and calls route while holding the store's lock, so requests are
 * processed one at a time. It then picks the content type from the reply's Java type. A null reply
 * becomes a 404 with a JSON error body. A RuntimeException becomes status 200 with a JSON body
 * holding error 500.
 */
public final class ShopServer {
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "shopstub");
        t.setDaemon(true);
        return t;
    });
    private final Store store;
    private final StoreBackend storeBackend;
    private final KkBackend kk;
    private final Pages pages;

    private ShopServer(int port) throws IOException {
        store = Store.seed();
        String base = "http://127.0.0.1:" + port + "/";
        storeBackend = new StoreBackend(store, base);
        pages = new Pages(store, base);
        kk = new KkBackend(store, base, pages);
        InetAddress lo = InetAddress.getLoopbackAddress();
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(lo, port));
        http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        pool.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket c = front.accept();
                    pool.execute(() -> relay(c));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /**
     * Hands one connection to the HTTP server with the request line's doubled slashes made single:
     * com.sun.net.httpserver reads "//mine" as host "mine" with no path and finds no handler for it.
     * Every reply says "Connection: close", so a connection carries one request.
     */
    private void relay(Socket c) {
        try (c; Socket b = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int ch; (ch = in.read()) >= 0 && ch != '\n'; ) line.write(ch);
            String[] parts = line.toString(StandardCharsets.ISO_8859_1).trim().split(" ", 3);
            if (parts.length == 3) {
                int q = parts[1].indexOf('?');
                String path = q < 0 ? parts[1] : parts[1].substring(0, q);
                parts[1] = path.replaceAll("/{2,}", "/") + (q < 0 ? "" : parts[1].substring(q));
            }
            OutputStream out = b.getOutputStream();
            out.write((String.join(" ", parts) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> pipe(in, out, b));
            pipe(b.getInputStream(), c.getOutputStream(), c);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void pipe(InputStream in, OutputStream out, Socket to) {
        try {
            in.transferTo(out);
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    /** Starts a server with a fresh store seeded from seed.json. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop server on port " + port, e);
        }
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() { return store; }

    /** One request: its path (doubled slashes read as single), parameters and headers. */
    static final class Req {
        String path = "";
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, List<String>> lists = new LinkedHashMap<>();
        Map<String, Object> json;
        String session = "";

        /** A parameter as text, "" when missing. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** A parameter as a number, 0 when missing or not a number. */
        double d(String name) {
            try {
                return Double.parseDouble(p(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String name) { return (int) d(name); }

        /** An array parameter (spec[0]=..&spec[1]=.., spec[]=.., or a JSON array), blank entries left out. */
        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            for (String v : lists.getOrDefault(name, List.of())) if (!v.trim().isEmpty()) out.add(v);
            return out;
        }

        void add(String k, String v) {
            int b = k.indexOf('[');
            if (b > 0 && k.endsWith("]")) lists.computeIfAbsent(k.substring(0, b), x -> new ArrayList<>()).add(v);
            else params.put(k, v);
        }

        void form(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int e = pair.indexOf('=');
                String k = e < 0 ? pair : pair.substring(0, e), v = e < 0 ? "" : pair.substring(e + 1);
                add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Req r = read(ex);
            synchronized (store) {
                reply = route(r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Json.obj("error", 500, "code", "500", "message", "server error: " + e, "msg", "server error");
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (reply instanceof byte[]) { out = (byte[]) reply; type = "image/png"; }
        else if (reply instanceof String) { out = ((String) reply).getBytes(StandardCharsets.UTF_8); type = "text/html; charset=utf-8"; }
        else out = Json.write(reply == null ? Json.obj("error", 404, "code", "404", "message", "no such path", "msg", "no such path") : reply)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    @SuppressWarnings("unchecked")
    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        URI uri = ex.getRequestURI();
        r.path = URLDecoder.decode(uri.getRawPath().replaceAll("/{2,}", "/").replace("+", "%2B"), StandardCharsets.UTF_8);
        String t = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (t.startsWith("{")) {
            r.json = (Map<String, Object>) Json.parse(t);
            for (Map.Entry<String, Object> e : r.json.entrySet()) {
                if (e.getValue() instanceof List) {
                    List<String> l = new ArrayList<>();
                    for (Object o : (List<Object>) e.getValue()) l.add(o == null ? "" : o instanceof String ? (String) o : Json.write(o));
                    r.lists.put(e.getKey(), l);
                } else if (!(e.getValue() instanceof Map)) r.params.put(e.getKey(), Json.str(r.json, e.getKey()));
            }
        } else r.form(t);
        r.form(uri.getRawQuery()); // the query wins over the body (act, step, id, page)
        String s = ex.getRequestHeaders().getFirst("SessionID");
        r.session = s == null ? "" : s;
        return r;
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.startsWith("/mobile/fr/")) return kk.handle(p.substring("/mobile/fr/".length()), r);
        if (p.startsWith("/wx/sns/")) return pages.oauth(p.substring("/wx/sns/".length()), r);
        if (p.startsWith("/pic/")) return pages.picture(p.substring("/pic/".length()));
        if (p.equals("/app/helprun.html")) return pages.help();
        return storeBackend.handle(p, r);
    }

    /** Starts on the port of address_base in src/main/res/values/strings.xml (18080 if not found). */
    public static void main(String[] args) throws IOException {
        int port = 18080;
        try {
            String xml = Files.readString(Paths.get("src/main/res/values/strings.xml"), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"address_base\">\\s*https?://[^:/<]+:(\\d+)").matcher(xml);
            if (m.find()) port = Integer.parseInt(m.group(1));
        } catch (IOException e) {
            System.out.println("[shopstub] strings.xml not found, using port " + port);
        }
        ShopServer s = start(port);
        String base = "http://127.0.0.1:" + port + "/";
        System.out.println("[shopstub] stand-in shop server on " + base);
        System.out.println("  store backend  " + base + "  (users: zhangsan/abc123, lisi/abc123)");
        System.out.println("  kk backend     " + base + "mobile/fr/");
        System.out.println("  WeChat OAuth   " + base + "wx/sns/oauth2/access_token, " + base + "wx/sns/userinfo");
        System.out.println("  pictures       " + base + "pic/...   help page " + base + "app/helprun.html");
        System.out.println("  " + s.store().table("products").size() + " products, " + s.store().table("kk_goods").size()
                + " kk goods, " + s.store().table("exchange_goods").size() + " points goods. Ctrl-C stops it.");
    }
}
