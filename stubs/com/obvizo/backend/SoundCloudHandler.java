// Stands in for SoundCloud's API (v1 shape), part of the stub server, from the files stubs/data/soundcloud/<user>.json
// (the user) and <user>-tracks.json (their tracks), in SoundCloud's field names; ${BASE_URL} is the server's address:
// GET /soundcloud/users/<user> gives the user, /soundcloud/users/<user>/tracks their tracks,
// /soundcloud/tracks/<id>/stream answers 302 to the track's audio file, /audio/<id>.mp3.
package com.obvizo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SoundCloudHandler implements HttpHandler {
    private static final Pattern USER = Pattern.compile("/soundcloud/users/([\\w-]+)(/tracks)?");
    private static final Pattern STREAM = Pattern.compile("/soundcloud/tracks/(\\d+)/stream");
    private final File mDir;

    SoundCloudHandler(File dataDir) {
        mDir = new File(dataDir, "soundcloud");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://localhost:" + exchange.getLocalAddress().getPort();
        // Any client_id in the query is ignored here, while SoundCloud's API refuses a request
        // that carries no client credentials.
        Matcher user = USER.matcher(path), stream = STREAM.matcher(path);
        File file = user.matches() ? new File(mDir, user.group(1) + (user.group(2) == null ? "" : "-tracks") + ".json") : null;
        if (stream.matches()) {
            exchange.getResponseHeaders().set("Location", base + "/audio/" + stream.group(1) + ".mp3");
            StubBackendServer.send(exchange, 302, "text/plain", new byte[0]);
        } else if (file == null || !file.isFile()) {
            StubBackendServer.send(exchange, 404, "application/json", "{\"errors\":[{\"error_message\":\"404 - Not Found\"}]}".getBytes(StandardCharsets.UTF_8));
        } else {
            String json = Files.readString(file.toPath()).replace("${BASE_URL}", base);
            StubBackendServer.send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
