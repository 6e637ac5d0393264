// Stands in for the radio's Icecast server, part of the stub server: GET /live/<station> is the station's endless
// audio/mpeg stream (an audio file of stubs/data/audio, looped, at about 80 kbit/s). Asked with "Icy-MetaData: 1", it
// carries Icecast metadata: header icy-metaint, and after each block of that many audio bytes a length byte n and
// n*16 bytes "StreamTitle='Artist - Title';StreamUrl='...';" when the title changes (n = 0 otherwise). A station's
// songs follow one another every SONG_MS since the server started: those of stubs/data/live/<station>.properties ("ids"
// lists them in order; "<id>.title" is "Artist - Title", "<id>.buyUrl" its buy link); a station without one answers 404.
package com.obvizo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

class LiveStreamHandler implements HttpHandler {
    static final long SONG_MS = 2500;
    private static final int METAINT = 1024;
    private final long mStart = System.currentTimeMillis();
    private final File mDir;
    private final byte[] mAudio;

    LiveStreamHandler(File dataDir) throws IOException {
        mAudio = Files.readAllBytes(new File(dataDir, "audio/s1.mp3").toPath());
        mDir = new File(dataDir, "live");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String station = exchange.getRequestURI().getPath().substring("/live/".length());
        File file = new File(mDir, station + ".properties");
        if (station.contains(".") || !file.isFile()) {
            StubBackendServer.send(exchange, 404, "text/plain", "No such station".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Properties p = StubBackendServer.properties(file);
        List<String[]> songs = new ArrayList<>();
        for (String id : p.getProperty("ids", "").split(",")) {
            songs.add(new String[] {p.getProperty(id + ".title"), p.getProperty(id + ".buyUrl", "")});
        }
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        if (icy) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        }
        // Length 0 makes the JDK server send the stream chunked. Icecast sends it unchunked until
        // the connection closes.
        exchange.sendResponseHeaders(200, 0);
        String[] sent = null;
        try (OutputStream out = exchange.getResponseBody()) {
            for (long offset = 0; ; offset += METAINT) {
                for (int i = 0; i < METAINT; i++) {
                    out.write(mAudio[(int) ((offset + i) % mAudio.length)]);
                }
                if (icy) {
                    String[] song = songs.get((int) ((System.currentTimeMillis() - mStart) / SONG_MS % songs.size()));
                    byte[] meta = song == sent ? new byte[0]
                            : ("StreamTitle='" + song[0] + "';StreamUrl='" + song[1] + "';").getBytes(StandardCharsets.UTF_8);
                    sent = song;
                    int n = (meta.length + 15) / 16;
                    out.write(n);
                    out.write(Arrays.copyOf(meta, n * 16));
                }
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the listener left
        }
    }
}
