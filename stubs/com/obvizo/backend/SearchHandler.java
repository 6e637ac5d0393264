// Part of the stand-in for the app maker's backend: its search over the content. GET /search?q=<keywords> answers
// {"items": [...]}: the items of the content files (stubs/data/content) whose title, subtitle, summary or text holds
// every word of the keywords (case and HTML tags ignored), in the files' order; no keywords, no items. Each item gets
// the section it comes from, "sectionid": a content file is named after its section (events-detail.json: events_detail).
package com.obvizo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SearchHandler implements HttpHandler {
    /** An item: a flat object of the "items" array */
    private static final Pattern TEXT = Pattern.compile("\"(?:title|subtitle|summary|content)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private final File mContentDir;
    private final StubBackendServer mServer;

    SearchHandler(StubBackendServer server, File dataDir) {
        mServer = server;
        mContentDir = new File(dataDir, "content");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String keywords = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("q=")) {
                keywords = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
        }
        List<String> words = new ArrayList<>(Arrays.asList(keywords.toLowerCase(Locale.ROOT).trim().split("\\s+")));
        words.remove("");
        List<String> found = new ArrayList<>();
        File[] files = mContentDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null || words.isEmpty()) {
            files = new File[0];
        }
        Arrays.sort(files);
        for (int f = 0; f < files.length; f++) {
            String json = Files.readString(files[f].toPath()).replace("${BASE_URL}", mServer.getBaseUrl());
            for (String item : items(json)) {
                StringBuilder text = new StringBuilder();
                Matcher field = TEXT.matcher(item);
                while (field.find()) {
                    text.append(' ').append(field.group(1).replaceAll("<[^>]*>", " "));
                }
                String lower = text.toString().toLowerCase(Locale.ROOT);
                if (words.stream().allMatch(lower::contains)) {
                    String section = files[f].getName().replaceFirst("\\.json$", "").replace('-', '_');
                    found.add("{\"sectionid\":\"" + section + "\"," + item.substring(1));
                }
            }
        }
        StubBackendServer.send(exchange, 200, "application/json",
                ("{\"items\":[" + String.join(",", found) + "]}").getBytes(StandardCharsets.UTF_8));
    }

    /** The items of a content file: the objects inside its top-level object (braces in strings aside) */
    private static List<String> items(String json) {
        List<String> items = new ArrayList<>();
        int depth = 0, start = 0;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' && ++depth == 2) {
                start = i;
            } else if (c == '}' && depth-- == 2) {
                items.add(json.substring(start, i + 1));
            }
        }
        return items;
    }
}
