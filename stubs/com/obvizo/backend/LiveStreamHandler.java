// Stands in for the radio's Icecast server, part of the stub server: GET /live/<station> is the station's endless
// audio/mpeg stream (an audio file of stubs/data/audio, looped, at about 80 kbit/s). Asked with "Icy-MetaData: 1", it
// carries Icecast metadata: header icy-metaint, and after each block of that many audio bytes a length byte n and
// n*16 bytes "StreamTitle='Artist - Title';StreamUrl='...';" when the title changes (n = 0 otherwise). A station's
// songs follow one another every SONG_MS since the server started; an unknown station answers 404.
package com.obvizo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LiveStreamHandler implements HttpHandler {
    static final long SONG_MS = 2500;
    private static final int METAINT = 1024;
    private final long mStart = System.currentTimeMillis();
    private final Map<String, List<String[]>> mStations = new HashMap<>();
    private final byte[] mAudio;

    LiveStreamHandler(File dataDir) throws IOException {
        mAudio = Files.readAllBytes(new File(dataDir, "audio/s1.mp3").toPath());
        mStations.put("obvizo", Arrays.asList(new String[] {"Obvizo Band - Morning Light", "http://localhost/buy/morning-light"},
                new String[] {"The Harbour Trio - Blue Tide", ""}, new String[] {"Ana Lua - Sao Paulo Nights", ""}));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        List<String[]> songs = mStations.get(exchange.getRequestURI().getPath().substring("/live/".length()));
        if (songs == null) {
            StubBackendServer.send(exchange, 404, "text/plain", "No such station".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        if (icy) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        }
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
