// Stand-in for the app maker's backend (the server at CommonConstants.BASE_URL), which can't be had here.
// A small working replacement on the JDK's HttpServer, run in-process by the tests and the start command, or
// alone with its main method. It serves the content files of stubs/data (JSON, images, fonts); in JSON files,
// ${BASE_URL} stands for this server's own address. The app finds it through the system property obvizo.backend.url.
package com.obvizo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Executors;

public class StubBackendServer {
    public static final String BACKEND_URL_PROPERTY = "obvizo.backend.url";

    private final HttpServer mServer;
    private final File mDataDir;

    public StubBackendServer(int port, File dataDir) throws IOException {
        mDataDir = dataDir;
        mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        mServer.createContext("/", this::serveFile);
        mServer.createContext("/forms/", new FormSubmissions());
        mServer.createContext("/users/", new UsersHandler());
        mServer.createContext("/coupons/", new CouponsHandler(mDataDir));
        mServer.createContext("/newsletter/", new NewsletterSubscriptions());
        mServer.createContext("/loyalty/", new LoyaltyHandler(mDataDir));
        mServer.createContext("/comments/", new CommentsHandler());
        mServer.createContext("/search", new SearchHandler(this, mDataDir));
        mServer.createContext("/soundcloud/", new SoundCloudHandler(mDataDir));
        mServer.createContext("/live/", new LiveStreamHandler(mDataDir));
        mServer.start();
    }

    public String getBaseUrl() {
        return "http://localhost:" + mServer.getAddress().getPort();
    }

    /** Starts a server on a free port for this JVM, once, and points the app at it; returns its address */
    public static synchronized String ensureStarted() throws IOException {
        String url = System.getProperty(BACKEND_URL_PROPERTY);
        if (url == null) {
            url = new StubBackendServer(0, new File("stubs/data")).getBaseUrl();
            System.setProperty(BACKEND_URL_PROPERTY, url);
        }
        return url;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(mDataDir, path).getCanonicalFile();
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
        } else if (!file.getPath().startsWith(mDataDir.getCanonicalPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".json")) {
            String json = Files.readString(file.toPath()).replace("${BASE_URL}", getBaseUrl());
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, contentType(path), Files.readAllBytes(file.toPath()));
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".gif") ? "image/gif" : p.endsWith(".ttf") ? "font/ttf" : "application/octet-stream";
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A data file of "key=value" lines, read as UTF-8 */
    static Properties properties(File file) throws IOException {
        Properties p = new Properties();
        try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
            p.load(in);
        }
        return p;
    }

    public static void main(String[] args) throws IOException {
        StubBackendServer server = new StubBackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Stub backend at " + server.getBaseUrl());
    }
}
