// Stand-in for the radio API server: the catalogue it answers from (data.json), with the lookups,
// filters and search that the endpoints of StubServer compute their answers with.
package com.tordato.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class StubData {
    static final String RESOURCE = "data.json";
    /** System property naming another data file to load instead of the shipped one. */
    static final String DATA_PROPERTY = "stubserver.data";

    final JsonObject root;

    StubData(JsonObject root) {
        this.root = root;
    }

    /**
     * Loads the data file: the file named by the stubserver.data property, else data.json beside
     * this class on the class path, else the data.json of the source folder (stubs/...) found from
     * the class location or the working directory.
     */
    static StubData load() throws IOException {
        String override = System.getProperty(DATA_PROPERTY);
        if (override != null && !override.isEmpty()) {
            return fromFile(new File(override));
        }
        InputStream in = StubData.class.getResourceAsStream(RESOURCE);
        if (in != null) {
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new StubData(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        List<File> candidates = new ArrayList<>();
        String relative = "stubs/com/tordato/stubserver/" + RESOURCE;
        try {
            URL location = StubData.class.getProtectionDomain().getCodeSource().getLocation();
            File dir = new File(location.toURI());
            // Walk up from the class output folder, looking for the source tree beside it.
            for (File d = dir; d != null; d = d.getParentFile()) {
                candidates.add(new File(d, relative));
            }
        } catch (URISyntaxException | RuntimeException ignored) {
            // no usable code source: only the working directory is tried
        }
        candidates.add(new File(relative));
        candidates.add(new File("../" + relative));
        for (File f : candidates) {
            if (f.isFile()) {
                return fromFile(f);
            }
        }
        throw new IOException("stub server data file " + RESOURCE + " not found");
    }

    static StubData fromFile(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new StubData(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    // -- plain lookups -------------------------------------------------------------------------

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = root.has(key) ? root.getAsJsonArray(key) : new JsonArray();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject byId(String key, long id) {
        for (JsonObject o : list(key)) {
            if (longOf(o, "id", Long.MIN_VALUE) == id) {
                return o;
            }
        }
        return null;
    }

    JsonObject countryByCode(String code) {
        if (code == null) {
            return null;
        }
        for (JsonObject c : list("countries")) {
            if (c.get("code").getAsString().equalsIgnoreCase(code.trim())) {
                return c;
            }
        }
        return null;
    }

    /** The radio that holds the stream with this id, or null. */
    JsonObject radioOfStream(long streamId) {
        for (JsonObject r : list("radios")) {
            for (JsonObject s : objects(r, "streams")) {
                if (longOf(s, "id", -1) == streamId) {
                    return r;
                }
            }
        }
        return null;
    }

    JsonObject stream(long streamId) {
        JsonObject radio = radioOfStream(streamId);
        if (radio == null) {
            return null;
        }
        for (JsonObject s : objects(radio, "streams")) {
            if (longOf(s, "id", -1) == streamId) {
                return s;
            }
        }
        return null;
    }

    /** Radios of a country (all when countryId is null), best ranked (lowest ord) first. */
    List<JsonObject> radiosOfCountry(Long countryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : list("radios")) {
            if (countryId == null || longOf(r, "country", -1) == countryId) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparingLong(r -> longOf(r, "ord", Long.MAX_VALUE)));
        return out;
    }

    /** Podcasts offered in a country (all when countryCode is null), by rank. */
    List<JsonObject> podcastsOfCountry(String countryCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("podcasts")) {
            if (countryCode == null || containsIgnoreCase(p.getAsJsonArray("countries"), countryCode)) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingLong(p -> longOf(p, "rank", Long.MAX_VALUE)));
        return out;
    }

    // -- search --------------------------------------------------------------------------------

    /** Lower case, accents removed, so "Rádio" matches "radio". */
    static String fold(String s) {
        if (s == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}+", "").toLowerCase(Locale.ROOT);
    }

    static List<String> terms(String query) {
        List<String> out = new ArrayList<>();
        for (String t : fold(query).trim().split("\\s+")) {
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * How well a text set matches the query terms: 0 when some term is missing, else higher for
     * a name that starts with the query, then for a name holding every term.
     */
    static int score(List<String> terms, String name, List<String> other) {
        if (terms.isEmpty()) {
            return 0;
        }
        String foldedName = fold(name);
        StringBuilder all = new StringBuilder(foldedName);
        for (String o : other) {
            all.append(' ').append(fold(o));
        }
        String haystack = all.toString();
        int inName = 0;
        for (String t : terms) {
            if (!haystack.contains(t)) {
                return 0;
            }
            if (foldedName.contains(t)) {
                inName++;
            }
        }
        int score = 1 + inName * 10;
        if (foldedName.startsWith(String.join(" ", terms))) {
            score += 100;
        }
        return score;
    }

    /** The words a radio can be found by besides its name: genres, cities, state, country. */
    List<String> radioKeywords(JsonObject radio) {
        List<String> words = new ArrayList<>();
        for (long g : longs(radio, "genres")) {
            JsonObject genre = byId("genres", g);
            if (genre != null) {
                words.add(genre.get("name").getAsString());
            }
        }
        for (long c : longs(radio, "cities")) {
            JsonObject city = byId("cities", c);
            if (city != null) {
                words.add(city.get("name").getAsString());
            }
        }
        JsonObject state = byId("states", longOf(radio, "state", -1));
        if (state != null) {
            words.add(state.get("name").getAsString());
        }
        JsonObject country = byId("countries", longOf(radio, "country", -1));
        if (country != null) {
            words.add(country.get("name").getAsString());
        }
        return words;
    }

    // -- JSON helpers --------------------------------------------------------------------------

    static long longOf(JsonObject o, String key, long fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsLong();
    }

    static String stringOf(JsonObject o, String key, String fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    static boolean boolOf(JsonObject o, String key, boolean fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsBoolean();
    }

    static List<Long> longs(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsLong());
            }
        }
        return out;
    }

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsJsonObject());
            }
        }
        return out;
    }

    static boolean containsIgnoreCase(JsonArray array, String value) {
        if (array == null) {
            return false;
        }
        for (JsonElement e : array) {
            if (e.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
