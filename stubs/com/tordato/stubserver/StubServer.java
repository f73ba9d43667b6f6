// Stand-in for the radio API server (which cannot be had): a small JDK HttpServer on 127.0.0.1 that
// answers the app's API calls from the catalogue in data.json, serves short audio streams and
// playlists for the stations, and keeps every POST it receives in memory for tests to read.
//
// Start: StubServer.start() (port from the system property stubserver.port, default 8765; 0 picks a
// free port) returns the bound port; StubServer.stop() ends it. The app's api_base_url is
// http://127.0.0.1:8765/; paths are accepted with or without a leading "api/".
package com.tordato.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final String PORT_PROPERTY = "stubserver.port";
    public static final int DEFAULT_PORT = 8765;

    /** Kinds under which received requests are kept. */
    public static final String KIND_STATISTICS = "statistics";
    public static final String KIND_EVENTS = "events";
    public static final String KIND_SEARCH = "search";
    public static final String KIND_SEARCH_CLICK = "search_click";
    public static final String KIND_FAVORITES = "favorites";
    public static final String KIND_MEASUREMENTS = "measurements";
    public static final String KIND_OTHER = "other";
    public static final String KIND_GET = "get";

    private static final double STREAM_SECONDS = 4.0;
    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int MAX_PAGE_SIZE = 100;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpServer server;
    private static ExecutorService executor;
    private static volatile StubData data;
    private static volatile int boundPort = -1;

    private static final List<Received> RECEIVED = new CopyOnWriteArrayList<>();
    /** Search uuids handed out, with the query they answered. */
    private static final Map<String, String> SEARCHES = new ConcurrentHashMap<>();
    /** Synced favourites per owner (user token, else device token), keyed "type:object_id". */
    private static final Map<String, Map<String, JsonObject>> FAVORITES = new ConcurrentHashMap<>();

    private StubServer() {
    }

    /** One request the server received and kept. */
    public static final class Received {
        public final String kind;
        public final String method;
        public final String path;
        public final String query;
        public final String contentType;
        public final String body;
        /** Query parameters and, for form bodies, the form fields. */
        public final Map<String, String> fields;
        /** The body parsed as JSON, or null when it is not JSON. */
        public final JsonElement json;
        public final Map<String, String> headers;
        public final long receivedAt;

        Received(String kind, String method, String path, String query, String contentType, String body,
                 Map<String, String> fields, JsonElement json, Map<String, String> headers) {
            this.kind = kind;
            this.method = method;
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.body = body;
            this.fields = Collections.unmodifiableMap(fields);
            this.json = json;
            this.headers = Collections.unmodifiableMap(headers);
            this.receivedAt = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return kind + " " + method + " /" + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    // -- control ---------------------------------------------------------------------------------

    /** Starts the server on the port of the stubserver.port property (default 8765). */
    public static int start() throws IOException {
        return start(Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT));
    }

    /**
     * Starts the server on 127.0.0.1 at the given port (0: a free port) and returns the bound
     * port. When it already runs, returns its port.
     */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return boundPort;
        }
        data = StubData.load();
        HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        created.createContext("/", StubServer::handle);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        created.setExecutor(executor);
        created.start();
        server = created;
        boundPort = created.getAddress().getPort();
        return boundPort;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            boundPort = -1;
        }
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    /** The bound port, or -1 when not running. */
    public static int getPort() {
        return boundPort;
    }

    /** The base address the app's api_base_url should hold, e.g. "http://127.0.0.1:8765/". */
    public static String getBaseUrl() {
        return "http://127.0.0.1:" + boundPort + "/";
    }

    /** Every kept request, oldest first. */
    public static List<Received> received() {
        return new ArrayList<>(RECEIVED);
    }

    /** The kept requests of one kind (KIND_STATISTICS, KIND_EVENTS, ...), oldest first. */
    public static List<Received> received(String kind) {
        List<Received> out = new ArrayList<>();
        for (Received r : RECEIVED) {
            if (r.kind.equals(kind)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The favourites synced for an owner (user token, else device token), in their order. */
    public static JsonArray favorites(String owner) {
        return favoritesArray(owner);
    }

    /** Forgets the received requests, the search ids and the synced favourites. */
    public static void clearReceived() {
        RECEIVED.clear();
        SEARCHES.clear();
        FAVORITES.clear();
    }

    // -- dispatch --------------------------------------------------------------------------------

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getRawPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.startsWith("api/")) {
                path = path.substring(4);
            }
            while (path.endsWith("/") && !path.isEmpty()) {
                path = path.substring(0, path.length() - 1);
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            Map<String, String> params = parseForm(rawQuery);
            byte[] bodyBytes = readAll(exchange.getRequestBody());
            String body = new String(bodyBytes, StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(body));
            }
            String[] seg = path.split("/");

            if (method.equals("GET") || method.equals("HEAD")) {
                keep(KIND_GET, exchange, path, rawQuery, contentType, body, params);
                get(exchange, path, seg, params, method.equals("HEAD"));
            } else if (method.equals("POST") || method.equals("PUT")) {
                post(exchange, path, rawQuery, contentType, body, params);
            } else {
                sendJson(exchange, 405, error(405, "method not allowed"));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private static void get(HttpExchange ex, String path, String[] seg, Map<String, String> p, boolean head)
            throws IOException {
        if (seg.length >= 2 && seg[0].equals("stream")) {
            stream(ex, seg[1], head);
            return;
        }
        if (seg.length >= 2 && seg[0].equals("playlist")) {
            playlist(ex, seg[1], head);
            return;
        }
        if (seg.length >= 2 && seg[0].equals("images")) {
            sendBytes(ex, 200, "image/png", StubMedia.png(seg[1], 64), head);
            return;
        }
        JsonObject answer;
        switch (path) {
            case "v1/api-key": answer = apiKey(p); break;
            case "v1/home/tabs": answer = homeTabs(p); break;
            case "v1/search": answer = search(ex, p); break;
            case "v1/metadata-api/apps/metadata": answer = metadata(p); break;
            case "v1/countries": answer = countries(p); break;
            case "v1/states": answer = states(p); break;
            case "v1/cities": answer = cities(p); break;
            case "v1/genres": answer = genres(p); break;
            case "v1/radio-lists": answer = radioLists(p); break;
            case "v1/radios": answer = radios(p); break;
            case "v1/podcasts": answer = podcasts(p); break;
            case "v1/favorites": answer = favoritesAnswer(owner(p)); break;
            case "config/back": case "v1/config/back": answer = measurementConfig(); break;
            case "v1/geolocation": answer = geolocation(); break;
            default: answer = null;
        }
        if (answer == null && seg.length == 3 && seg[0].equals("v1") && seg[1].equals("radios")) {
            answer = radio(parseLong(seg[2], -1));
        }
        if (answer == null && seg.length >= 3 && seg[0].equals("v1") && seg[1].equals("podcasts")) {
            long id = parseLong(seg[2], -1);
            answer = seg.length == 4 && seg[3].equals("episodes") ? episodes(id, p) : seg.length == 3 ? podcast(id) : null;
        }
        if (answer == null && seg.length == 3 && seg[0].equals("v1") && seg[1].equals("countries")) {
            JsonObject c = data.countryByCode(seg[2]);
            answer = c == null ? error(404, "unknown country " + seg[2]) : ok().deepCopy();
            if (c != null) {
                answer.add("country", countryJson(c));
            }
        }
        if (answer == null) {
            answer = error(404, "no such endpoint: " + path);
        }
        int code = answer.get("error_code").getAsInt();
        sendJson(ex, code == 0 ? 200 : (code >= 400 && code < 600 ? code : 400), answer);
    }

    private static void post(HttpExchange ex, String path, String query, String contentType, String body,
                             Map<String, String> p) throws IOException {
        String kind;
        if (path.equals("v1/search/click")) {
            kind = KIND_SEARCH_CLICK;
        } else if (path.contains("stat")) {
            kind = KIND_STATISTICS;
        } else if (path.contains("event")) {
            kind = KIND_EVENTS;
        } else if (path.contains("favorite") || path.contains("favourite")) {
            kind = KIND_FAVORITES;
        } else if (path.contains("measure") || path.contains("report") || path.startsWith("data")
                || path.contains("results")) {
            kind = KIND_MEASUREMENTS;
        } else {
            kind = KIND_OTHER;
        }
        Received r = keep(kind, ex, path, query, contentType, body, p);
        JsonObject answer;
        switch (kind) {
            case KIND_SEARCH_CLICK: {
                String uuid = p.get("search_uuid");
                if (uuid == null || !SEARCHES.containsKey(uuid)) {
                    answer = error(404, "unknown search_uuid");
                } else if (parseLong(p.get("position"), 0) < 1) {
                    answer = error(400, "position must be 1 or more");
                } else {
                    answer = ok();
                }
                break;
            }
            case KIND_STATISTICS: {
                answer = ok();
                int count = 0;
                if (r.json != null && r.json.isJsonObject()) {
                    for (String key : new String[]{"plays", "songs", "app_usage", "podcasts", "volume_changes"}) {
                        JsonElement e = r.json.getAsJsonObject().get(key);
                        int n = e != null && e.isJsonArray() ? e.getAsJsonArray().size() : 0;
                        answer.addProperty(key + "_received", n);
                        count += n;
                    }
                }
                answer.addProperty("received", count);
                break;
            }
            case KIND_FAVORITES:
                answer = syncFavorites(r);
                break;
            default:
                answer = ok();
                answer.addProperty("received", RECEIVED.size());
        }
        int code = answer.get("error_code").getAsInt();
        sendJson(ex, code == 0 ? 200 : code, answer);
    }

    // -- content endpoints -----------------------------------------------------------------------

    private static JsonObject apiKey(Map<String, String> p) {
        String domain = p.get("domain");
        String version = p.get("app_version");
        if (domain == null || domain.isEmpty() || version == null || version.isEmpty()) {
            return error(400, "domain and app_version are required");
        }
        JsonArray domains = data.root.getAsJsonArray("api_domains");
        if (!StubData.containsIgnoreCase(domains, domain)) {
            return error(403, "unknown domain " + domain);
        }
        JsonObject answer = ok();
        answer.addProperty("api_key", sha256Hex("stub:" + domain.toLowerCase() + ":" + version).substring(0, 32));
        return answer;
    }

    private static JsonObject homeTabs(Map<String, String> p) {
        JsonObject country = data.countryByCode(p.get("country_code"));
        if (country == null) {
            return error(404, "unknown country_code " + p.get("country_code"));
        }
        String code = country.get("code").getAsString();
        String language = language(p.get("locale"));
        JsonArray tabs = new JsonArray();
        for (JsonObject def : data.list("home_tabs")) {
            JsonObject tab = new JsonObject();
            tab.addProperty("key", def.get("key").getAsString());
            tab.addProperty("name", localized(def.get("name"), language));
            JsonArray items = new JsonArray();
            int limit = (int) StubData.longOf(def, "limit", 10);
            String source = StubData.stringOf(def, "source", "local");
            if (source.equals("top")) {
                for (JsonObject r : first(data.radiosOfCountry(country.get("id").getAsLong()), limit)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("radio_id", r.get("id").getAsLong());
                    items.add(item);
                }
            } else if (source.equals("podcasts")) {
                for (JsonObject pod : first(data.podcastsOfCountry(code), limit)) {
                    JsonObject item = new JsonObject();
                    item.add("podcast", apiPodcast(pod));
                    items.add(item);
                }
            }
            tab.add("items", items);
            tabs.add(tab);
        }
        JsonObject answer = ok();
        answer.add("tabs", tabs);
        return answer;
    }

    private static JsonObject search(HttpExchange ex, Map<String, String> p) {
        String query = p.get("q");
        List<String> terms = StubData.terms(query);
        JsonObject country = data.countryByCode(p.get("country_code"));
        long countryId = country == null ? -1 : country.get("id").getAsLong();
        String countryCode = country == null ? null : country.get("code").getAsString();

        List<Object[]> radios = new ArrayList<>();
        for (JsonObject r : data.list("radios")) {
            int s = StubData.score(terms, r.get("name").getAsString(), data.radioKeywords(r));
            if (s > 0) {
                // Stations of the asked country come before equally good ones elsewhere.
                if (StubData.longOf(r, "country", -2) == countryId) {
                    s += 5;
                }
                radios.add(new Object[]{s, r});
            }
        }
        radios.sort(Comparator.<Object[]>comparingInt(o -> -(Integer) o[0])
                .thenComparingLong(o -> StubData.longOf((JsonObject) o[1], "ord", Long.MAX_VALUE)));
        List<Object[]> pods = new ArrayList<>();
        for (JsonObject pod : data.list("podcasts")) {
            List<String> other = new ArrayList<>();
            other.add(StubData.stringOf(pod, "artist", ""));
            other.add(StubData.stringOf(pod, "description", ""));
            int s = StubData.score(terms, pod.get("name").getAsString(), other);
            if (s > 0) {
                if (countryCode != null && StubData.containsIgnoreCase(pod.getAsJsonArray("countries"), countryCode)) {
                    s += 5;
                }
                pods.add(new Object[]{s, pod});
            }
        }
        pods.sort(Comparator.comparingInt(o -> -(Integer) o[0]));

        String uuid = UUID.randomUUID().toString();
        SEARCHES.put(uuid, query == null ? "" : query);
        JsonObject answer = ok();
        answer.addProperty("search_uuid", uuid);
        JsonArray ids = new JsonArray();
        for (Object[] o : radios) {
            ids.add(((JsonObject) o[1]).get("id").getAsLong());
        }
        JsonArray podcasts = new JsonArray();
        for (Object[] o : pods) {
            podcasts.add(apiPodcast((JsonObject) o[1]));
        }
        answer.add("radios", ids);
        answer.add("podcasts", podcasts);
        Map<String, String> fields = new LinkedHashMap<>(p);
        fields.put("search_uuid", uuid);
        keep(KIND_SEARCH, ex, "v1/search", ex.getRequestURI().getRawQuery(), null, "", fields);
        return answer;
    }

    private static JsonObject metadata(Map<String, String> p) {
        String ids = p.get("radio_ids");
        if (ids == null || ids.trim().isEmpty()) {
            return error(400, "radio_ids is required");
        }
        long time = parseLong(p.get("time"), 0);
        if (time <= 0) {
            time = System.currentTimeMillis() / 1000;
        } else if (time > 100_000_000_000L) {
            time /= 1000; // milliseconds
        }
        JsonArray list = new JsonArray();
        for (String s : ids.split(",")) {
            JsonObject radio = data.byId("radios", parseLong(s.trim(), -1));
            if (radio == null) {
                continue;
            }
            long id = radio.get("id").getAsLong();
            List<JsonObject> tracks = StubData.objects(radio, "tracks");
            JsonObject m = new JsonObject();
            m.addProperty("radio_id", id);
            boolean none = !StubData.boolOf(radio, "has_metadata", false)
                    || StubData.boolOf(radio, "ignore_metadata", false) || tracks.isEmpty();
            if (none) {
                m.add("artist_name", null);
                m.add("track_name", null);
                m.add("artwork_url_large", null);
                m.add("metadata", null);
                m.addProperty("itunes_song_id", 0);
                m.add("preview_url", null);
            } else {
                // A track lasts three minutes; the one playing follows from the time asked for.
                int index = (int) ((time / 180) % tracks.size());
                JsonObject t = tracks.get(index);
                String artist = t.get("artist").getAsString();
                String title = t.get("title").getAsString();
                m.addProperty("artist_name", artist);
                m.addProperty("track_name", title);
                m.addProperty("artwork_url_large", absolute("images/track-" + id + "-" + index + ".png"));
                m.addProperty("metadata", artist + " - " + title);
                m.addProperty("itunes_song_id", StubData.longOf(t, "itunes_id", 0));
                m.addProperty("preview_url", absolute("stream/preview-" + id + "-" + index + ".mp3"));
            }
            m.addProperty("no_metadata_available", none);
            list.add(m);
        }
        JsonObject answer = ok();
        answer.add("radios_metadata", list);
        return answer;
    }

    private static JsonObject countries(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        boolean listedOnly = "true".equalsIgnoreCase(p.get("show_in_list"));
        for (JsonObject c : data.list("countries")) {
            if (!listedOnly || StubData.boolOf(c, "show_in_list", true)) {
                out.add(countryJson(c));
            }
        }
        out.sort(Comparator.comparing(c -> StubData.fold(c.get("name").getAsString())));
        return page("countries", out, p);
    }

    private static JsonObject states(Map<String, String> p) {
        Long countryId = countryFilter(p);
        if (countryId != null && countryId < 0) {
            return error(404, "unknown country");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : data.list("states")) {
            if (countryId == null || StubData.longOf(s, "country", -1) == countryId) {
                out.add(s);
            }
        }
        out.sort(Comparator.comparing(s -> StubData.fold(s.get("name").getAsString())));
        return page("states", out, p);
    }

    private static JsonObject cities(Map<String, String> p) {
        Long countryId = countryFilter(p);
        if (countryId != null && countryId < 0) {
            return error(404, "unknown country");
        }
        long stateId = parseLong(p.get("state_id"), -1);
        List<String> terms = StubData.terms(p.get("q"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : data.list("cities")) {
            if (countryId != null && StubData.longOf(c, "country", -1) != countryId) {
                continue;
            }
            if (stateId >= 0 && StubData.longOf(c, "state", -1) != stateId) {
                continue;
            }
            if (!terms.isEmpty() && StubData.score(terms, c.get("name").getAsString(), Collections.<String>emptyList()) == 0) {
                continue;
            }
            out.add(c);
        }
        String lat = p.get("latitude");
        String lon = p.get("longitude");
        if (lat != null && lon != null) {
            // Nearest first, by the same scaled squared distance the app's own queries use.
            double la = Double.parseDouble(lat);
            double lo = Double.parseDouble(lon);
            double scale = Math.pow(Math.cos(Math.toRadians(la)), 2.0);
            out.sort(Comparator.comparingDouble(c -> {
                double dLa = la - c.get("latitude").getAsDouble();
                double dLo = lo - c.get("longitude").getAsDouble();
                return dLa * dLa + dLo * dLo * scale;
            }));
        } else {
            out.sort(Comparator.comparing(c -> StubData.fold(c.get("name").getAsString())));
        }
        return page("cities", out, p);
    }

    private static JsonObject genres(Map<String, String> p) {
        Long countryId = countryFilter(p);
        if (countryId != null && countryId < 0) {
            return error(404, "unknown country");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : data.list("genres")) {
            long id = g.get("id").getAsLong();
            int count = 0;
            for (JsonObject r : data.radiosOfCountry(countryId)) {
                if (StubData.longs(r, "genres").contains(id)) {
                    count++;
                }
            }
            // With a country asked for, only the genres that have stations there.
            if (countryId == null || count > 0) {
                JsonObject copy = g.deepCopy();
                copy.addProperty("radio_count", count);
                out.add(copy);
            }
        }
        return page("genres", out, p);
    }

    private static JsonObject radioLists(Map<String, String> p) {
        Long countryId = countryFilter(p);
        if (countryId != null && countryId < 0) {
            return error(404, "unknown country");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : data.list("radio_lists")) {
            if (countryId == null || StubData.longOf(l, "country", -1) == countryId) {
                out.add(l);
            }
        }
        out.sort(Comparator.comparingLong(l -> StubData.longOf(l, "rank", Long.MAX_VALUE)));
        return page("radio_lists", out, p);
    }

    private static JsonObject radios(Map<String, String> p) {
        Long countryId = countryFilter(p);
        if (countryId != null && countryId < 0) {
            return error(404, "unknown country");
        }
        long stateId = parseLong(p.get("state_id"), -1);
        long cityId = parseLong(p.get("city_id"), -1);
        long genreId = parseLong(p.get("genre_id"), -1);
        List<Long> ids = new ArrayList<>();
        if (p.get("ids") != null) {
            for (String s : p.get("ids").split(",")) {
                if (!s.trim().isEmpty()) {
                    ids.add(parseLong(s.trim(), -1));
                }
            }
        }
        List<String> terms = StubData.terms(p.get("q"));
        List<Object[]> matched = new ArrayList<>();
        for (JsonObject r : data.radiosOfCountry(countryId)) {
            if (stateId >= 0 && StubData.longOf(r, "state", -1) != stateId) {
                continue;
            }
            if (cityId >= 0 && !StubData.longs(r, "cities").contains(cityId)) {
                continue;
            }
            if (genreId >= 0 && !StubData.longs(r, "genres").contains(genreId)) {
                continue;
            }
            if (!ids.isEmpty() && !ids.contains(r.get("id").getAsLong())) {
                continue;
            }
            int score = terms.isEmpty() ? 1 : StubData.score(terms, r.get("name").getAsString(), data.radioKeywords(r));
            if (score > 0) {
                matched.add(new Object[]{score, r});
            }
        }
        // Best match first, then the stations' own ranking (the list is already in ord order).
        matched.sort(Comparator.comparingInt(o -> -(Integer) o[0]));
        List<JsonObject> out = new ArrayList<>();
        for (Object[] o : matched) {
            out.add(radioJson((JsonObject) o[1]));
        }
        return page("radios", out, p);
    }

    private static JsonObject radio(long id) {
        JsonObject r = data.byId("radios", id);
        if (r == null) {
            return error(404, "unknown radio " + id);
        }
        JsonObject answer = ok();
        answer.add("radio", radioJson(r));
        return answer;
    }

    private static JsonObject podcasts(Map<String, String> p) {
        String code = p.get("country_code");
        if (code != null && data.countryByCode(code) == null) {
            return error(404, "unknown country_code " + code);
        }
        List<String> terms = StubData.terms(p.get("q"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pod : data.podcastsOfCountry(code)) {
            List<String> other = new ArrayList<>();
            other.add(StubData.stringOf(pod, "artist", ""));
            other.add(StubData.stringOf(pod, "description", ""));
            if (terms.isEmpty() || StubData.score(terms, pod.get("name").getAsString(), other) > 0) {
                JsonObject json = apiPodcast(pod);
                json.addProperty("rank", StubData.longOf(pod, "rank", 0));
                json.addProperty("episode_count", StubData.objects(pod, "episodes").size());
                out.add(json);
            }
        }
        return page("podcasts", out, p);
    }

    private static JsonObject podcast(long id) {
        JsonObject pod = data.byId("podcasts", id);
        if (pod == null) {
            return error(404, "unknown podcast " + id);
        }
        JsonObject json = apiPodcast(pod);
        json.addProperty("episode_count", StubData.objects(pod, "episodes").size());
        JsonObject answer = ok();
        answer.add("podcast", json);
        return answer;
    }

    private static JsonObject episodes(long podcastId, Map<String, String> p) {
        JsonObject pod = data.byId("podcasts", podcastId);
        if (pod == null) {
            return error(404, "unknown podcast " + podcastId);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : StubData.objects(pod, "episodes")) {
            JsonObject json = e.deepCopy();
            long id = e.get("id").getAsLong();
            json.addProperty("podcast_id", podcastId);
            json.addProperty("url", absolute("stream/episode-" + id + ".mp3"));
            json.addProperty("image_url", absolute(StubData.stringOf(pod, "image_url", "images/podcast-" + podcastId + ".png")));
            out.add(json);
        }
        // Newest first.
        out.sort(Comparator.comparingLong(e -> -StubData.longOf(e, "published", 0)));
        return page("episodes", out, p);
    }

    private static JsonObject measurementConfig() {
        JsonObject answer = ok();
        JsonObject config = data.root.has("measurement_config")
                ? data.root.getAsJsonObject("measurement_config").deepCopy() : new JsonObject();
        for (Map.Entry<String, JsonElement> e : config.entrySet()) {
            answer.add(e.getKey(), e.getValue());
        }
        answer.addProperty("time", System.currentTimeMillis());
        answer.addProperty("report_url", absolute("v1/measurements"));
        return answer;
    }

    /**
     * The geolocation lookup by the caller's address: this machine is placed in the catalogue's
     * first city; its codes are the city's country code and the codes of the stations broadcasting
     * there (e.g. "NZ", "NZ-AUK").
     */
    private static JsonObject geolocation() {
        JsonObject city = data.list("cities").get(0);
        JsonObject answer = ok();
        answer.add("latitude", city.get("latitude"));
        answer.add("longitude", city.get("longitude"));
        JsonArray codes = new JsonArray();
        codes.add(StubData.stringOf(data.byId("countries", city.get("country").getAsLong()), "code", ""));
        for (JsonObject r : data.list("radios")) {
            if (!StubData.longs(r, "cities").contains(city.get("id").getAsLong())) {
                continue;
            }
            for (String code : StubData.stringOf(r, "geolocation_codes", "").split(",")) {
                if (!code.trim().isEmpty() && !codes.contains(new JsonPrimitive(code.trim()))) {
                    codes.add(code.trim());
                }
            }
        }
        answer.add("country_codes", codes);
        return answer;
    }

    // -- favourites ------------------------------------------------------------------------------

    /**
     * Merges a favourites sync: items {object_id, type, timestamp, order} replace older entries of
     * the same object, "deleted" ({object_id, type} or plain ids) removes them. Answers the whole
     * list. Form bodies may carry the items as a JSON string in "favorites".
     */
    private static JsonObject syncFavorites(Received r) {
        JsonObject body;
        if (r.json != null && r.json.isJsonObject()) {
            body = r.json.getAsJsonObject();
        } else {
            body = new JsonObject();
            for (Map.Entry<String, String> e : r.fields.entrySet()) {
                String v = e.getValue();
                JsonElement parsed = null;
                if (v != null && (v.startsWith("[") || v.startsWith("{"))) {
                    try {
                        parsed = JsonParser.parseString(v);
                    } catch (RuntimeException ignored) {
                        // kept as text
                    }
                }
                body.add(e.getKey(), parsed != null ? parsed : new JsonPrimitive(v == null ? "" : v));
            }
        }
        String owner = owner(body);
        if (owner == null) {
            return error(400, "user_token or device_token is required");
        }
        Map<String, JsonObject> store = FAVORITES.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        synchronized (store) {
            JsonElement items = body.has("favorites") ? body.get("favorites") : body.get("items");
            if (items != null && items.isJsonArray()) {
                for (JsonElement e : items.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    String key = StubData.longOf(item, "type", 0) + ":" + StubData.longOf(item, "object_id", -1);
                    JsonObject known = store.get(key);
                    if (known == null || StubData.longOf(known, "timestamp", 0) <= StubData.longOf(item, "timestamp", 0)) {
                        store.put(key, item.deepCopy());
                    }
                }
            }
            JsonElement deleted = body.get("deleted");
            if (deleted != null && deleted.isJsonArray()) {
                for (JsonElement e : deleted.getAsJsonArray()) {
                    if (e.isJsonObject()) {
                        JsonObject d = e.getAsJsonObject();
                        store.remove(StubData.longOf(d, "type", 0) + ":" + StubData.longOf(d, "object_id", -1));
                    } else {
                        long id = e.getAsLong();
                        store.keySet().removeIf(k -> k.endsWith(":" + id));
                    }
                }
            }
        }
        return favoritesAnswer(owner);
    }

    private static JsonObject favoritesAnswer(String owner) {
        if (owner == null) {
            return error(400, "user_token or device_token is required");
        }
        JsonObject answer = ok();
        answer.add("favorites", favoritesArray(owner));
        return answer;
    }

    private static JsonArray favoritesArray(String owner) {
        JsonArray out = new JsonArray();
        Map<String, JsonObject> store = owner == null ? null : FAVORITES.get(owner);
        if (store == null) {
            return out;
        }
        List<JsonObject> items;
        synchronized (store) {
            items = new ArrayList<>(store.values());
        }
        items.sort(Comparator.<JsonObject>comparingLong(i -> StubData.longOf(i, "order", Long.MAX_VALUE))
                .thenComparingLong(i -> -StubData.longOf(i, "timestamp", 0)));
        for (JsonObject i : items) {
            out.add(i.deepCopy());
        }
        return out;
    }

    private static String owner(Map<String, String> p) {
        String user = p.get("user_token");
        return user != null && !user.isEmpty() ? user : emptyToNull(p.get("device_token"));
    }

    private static String owner(JsonObject body) {
        String user = StubData.stringOf(body, "user_token", null);
        return user != null && !user.isEmpty() ? user : emptyToNull(StubData.stringOf(body, "device_token", null));
    }

    // -- streams and playlists -------------------------------------------------------------------

    /** stream/{streamId}.mp3|.wav, and any other name.mp3|.wav (previews, episodes). */
    private static void stream(HttpExchange ex, String name, boolean head) throws IOException {
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "mp3";
        JsonObject radio = data.radioOfStream(parseLong(base, -1));
        if (radio != null) {
            ex.getResponseHeaders().add("icy-name", radio.get("name").getAsString());
        }
        if (ext.equals("wav")) {
            double frequency = 220 + Math.floorMod(base.hashCode(), 12) * 40;
            sendBytes(ex, 200, "audio/wav", StubMedia.wav(STREAM_SECONDS, frequency), head);
        } else if (ext.equals("mp3")) {
            sendBytes(ex, 200, "audio/mpeg", StubMedia.mp3(STREAM_SECONDS), head);
        } else {
            sendJson(ex, 404, error(404, "unknown stream format " + ext));
        }
    }

    /** playlist/{streamId}.pls|m3u|asx|smil, pointing at the stream's audio on this server. */
    private static void playlist(HttpExchange ex, String name, boolean head) throws IOException {
        int dot = name.lastIndexOf('.');
        long streamId = parseLong(dot < 0 ? name : name.substring(0, dot), -1);
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        JsonObject radio = data.radioOfStream(streamId);
        if (radio == null) {
            sendJson(ex, 404, error(404, "unknown stream " + streamId));
            return;
        }
        String title = radio.get("name").getAsString();
        String mp3 = absolute("stream/" + streamId + ".mp3");
        String wav = absolute("stream/" + streamId + ".wav");
        String text;
        String type;
        switch (ext) {
            case "pls":
                type = "audio/x-scpls";
                text = "[playlist]\nNumberOfEntries=2\nFile1=" + mp3 + "\nTitle1=" + title + "\nLength1=-1\n"
                        + "File2=" + wav + "\nTitle2=" + title + "\nLength2=-1\nVersion=2\n";
                break;
            case "m3u":
                type = "audio/x-mpegurl";
                text = "#EXTM3U\n#EXTINF:-1," + title + "\n" + mp3 + "\n#EXTINF:-1," + title + "\n" + wav + "\n";
                break;
            case "asx":
                type = "video/x-ms-asf";
                text = "<asx version=\"3.0\">\n<title>" + xml(title) + "</title>\n<entry>\n<title>" + xml(title)
                        + "</title>\n<ref href=\"" + xml(mp3) + "\"/>\n</entry>\n</asx>\n";
                break;
            case "smil":
                type = "application/smil+xml";
                text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<smil>\n<head><meta name=\"title\" content=\""
                        + xml(title) + "\"/></head>\n<body>\n<switch>\n<audio src=\"" + xml(mp3)
                        + "\" system-bitrate=\"128000\"/>\n</switch>\n</body>\n</smil>\n";
                break;
            default:
                sendJson(ex, 404, error(404, "unknown playlist format " + ext));
                return;
        }
        sendBytes(ex, 200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), head);
    }

    // -- JSON shapes -----------------------------------------------------------------------------

    private static JsonObject countryJson(JsonObject c) {
        JsonObject json = c.deepCopy();
        json.addProperty("flag_url", absolute(StubData.stringOf(c, "flag_url", "images/flag.png")));
        long id = c.get("id").getAsLong();
        json.addProperty("radio_count", data.radiosOfCountry(id).size());
        return json;
    }

    private static JsonObject radioJson(JsonObject r) {
        JsonObject json = new JsonObject();
        long id = r.get("id").getAsLong();
        for (String key : new String[]{"id", "name", "country", "ord", "state", "has_metadata", "ignore_metadata",
                "geolocation_codes", "regional_slug", "status"}) {
            json.add(key, r.has(key) ? r.get(key).deepCopy() : null);
        }
        json.addProperty("image_url", absolute(StubData.stringOf(r, "image_url", "images/radio-" + id + ".png")));
        json.addProperty("hidden", StubData.boolOf(r, "hidden", false));
        json.add("genres", r.has("genres") ? r.get("genres").deepCopy() : new JsonArray());
        json.add("cities", r.has("cities") ? r.get("cities").deepCopy() : new JsonArray());
        JsonArray streams = new JsonArray();
        for (JsonObject s : StubData.objects(r, "streams")) {
            long sid = s.get("id").getAsLong();
            String type = StubData.stringOf(s, "type", "mp3");
            JsonObject stream = new JsonObject();
            stream.addProperty("id", sid);
            stream.addProperty("radio", id);
            boolean direct = type.equals("mp3") || type.equals("wav");
            stream.addProperty("url", absolute((direct ? "stream/" : "playlist/") + sid + "." + type));
            JsonObject params = new JsonObject();
            params.addProperty("format", type);
            params.addProperty("is_playlist", !direct);
            stream.addProperty("params_json", GSON.toJson(params));
            streams.add(stream);
        }
        json.add("streams", streams);
        return json;
    }

    /** APIResponse.APIPodcast: id, name, artist, description, image_url. */
    private static JsonObject apiPodcast(JsonObject pod) {
        JsonObject json = new JsonObject();
        long id = pod.get("id").getAsLong();
        json.addProperty("id", id);
        json.addProperty("name", StubData.stringOf(pod, "name", ""));
        json.addProperty("artist", StubData.stringOf(pod, "artist", ""));
        json.addProperty("description", StubData.stringOf(pod, "description", ""));
        json.addProperty("image_url", absolute(StubData.stringOf(pod, "image_url", "images/podcast-" + id + ".png")));
        return json;
    }

    private static JsonObject page(String key, List<JsonObject> all, Map<String, String> p) {
        int size = (int) Math.max(1, Math.min(MAX_PAGE_SIZE, parseLong(p.get("page_size"), DEFAULT_PAGE_SIZE)));
        int page = (int) Math.max(1, parseLong(p.get("page"), 1));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonArray items = new JsonArray();
        for (JsonObject o : all.subList(from, to)) {
            items.add(o);
        }
        JsonObject answer = ok();
        answer.add(key, items);
        answer.addProperty("page", page);
        answer.addProperty("page_size", size);
        answer.addProperty("total", all.size());
        answer.addProperty("has_more", to < all.size());
        return answer;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        o.add("error_message", null);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_message", message);
        return o;
    }

    // -- helpers ---------------------------------------------------------------------------------

    /** The country id of country_code / country_id: null when neither is given, -1 when unknown. */
    private static Long countryFilter(Map<String, String> p) {
        if (p.get("country_code") != null) {
            JsonObject c = data.countryByCode(p.get("country_code"));
            return c == null ? -1L : c.get("id").getAsLong();
        }
        if (p.get("country_id") != null) {
            long id = parseLong(p.get("country_id"), -1);
            return data.byId("countries", id) == null ? -1L : id;
        }
        return null;
    }

    private static String absolute(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return getBaseUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static String language(String locale) {
        if (locale == null || locale.isEmpty()) {
            return "en";
        }
        return locale.split("[_-]")[0].toLowerCase();
    }

    private static String localized(JsonElement name, String language) {
        if (name == null || name.isJsonNull()) {
            return "";
        }
        if (name.isJsonPrimitive()) {
            return name.getAsString();
        }
        JsonObject names = name.getAsJsonObject();
        if (names.has(language)) {
            return names.get(language).getAsString();
        }
        return names.has("en") ? names.get("en").getAsString() : "";
    }

    private static <T> List<T> first(List<T> list, int n) {
        return list.subList(0, Math.min(Math.max(0, n), list.size()));
    }

    private static Received keep(String kind, HttpExchange ex, String path, String query, String contentType,
                                 String body, Map<String, String> fields) {
        JsonElement json = null;
        String trimmed = body == null ? "" : body.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                json = JsonParser.parseString(trimmed);
            } catch (RuntimeException ignored) {
                // not JSON after all: kept as text only
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), String.join(",", h.getValue()));
        }
        Received r = new Received(kind, ex.getRequestMethod(), path, query, contentType, body,
                new LinkedHashMap<>(fields), json, headers);
        RECEIVED.add(r);
        return r;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        sendBytes(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8),
                ex.getRequestMethod().equalsIgnoreCase("HEAD"));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes, boolean head) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static long parseLong(String s, long fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String sha256Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
