// Stand-in for the app server's database: named collections of JSON objects plus uploaded files,
// held in memory and written through to a data folder when one is given.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Store {

    /** One collection: rows keyed by the value of their id field, in insertion order. */
    final class Coll {
        final String name;
        final String idField;
        final LinkedHashMap<String, JsonObject> rows = new LinkedHashMap<>();

        Coll(String name, String idField) {
            this.name = name;
            this.idField = idField;
        }

        JsonObject get(String id) {
            return id == null ? null : rows.get(id.toLowerCase());
        }

        /** Inserts or merges by id (the incoming fields overwrite); a missing id gets a new GUID. */
        JsonObject put(JsonObject row) {
            String id = Json.str(row, idField);
            if (id == null || id.isEmpty()) {
                id = Json.guid();
                row.addProperty(idField, id);
            }
            JsonObject old = rows.get(id.toLowerCase());
            if (old != null) {
                for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                    Json.set(old, e.getKey(), e.getValue());
                }
                row = old;
            } else {
                rows.put(id.toLowerCase(), row);
            }
            dirty.add(name);
            return row;
        }

        JsonObject remove(String id) {
            dirty.add(name);
            return id == null ? null : rows.remove(id.toLowerCase());
        }

        List<JsonObject> all() {
            return new ArrayList<>(rows.values());
        }

        /** Rows whose field equals the value, ignoring case. */
        List<JsonObject> where(String field, String value) {
            return find(r -> Json.eq(Json.str(r, field), value));
        }

        List<JsonObject> find(Predicate<JsonObject> p) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows.values()) {
                if (p.test(r)) out.add(r);
            }
            return out;
        }

        JsonObject first(String field, String value) {
            List<JsonObject> l = where(field, value);
            return l.isEmpty() ? null : l.get(0);
        }

        void touch() {
            dirty.add(name);
        }
    }

    private final File dataDir;
    private final Map<String, Coll> colls = new HashMap<>();
    private final Set<String> dirty = new HashSet<>();
    private final Map<String, byte[]> memFiles = new HashMap<>();

    Store(File dataDir) {
        this.dataDir = dataDir;
        if (dataDir != null) {
            new File(dataDir, "files").mkdirs();
        }
    }

    /** The collection of this name, created (and loaded from the data folder) on first use. */
    synchronized Coll coll(String name, String idField) {
        Coll c = colls.get(name);
        if (c == null) {
            c = new Coll(name, idField);
            colls.put(name, c);
            File f = dataDir == null ? null : new File(dataDir, name + ".json");
            if (f != null && f.isFile()) {
                try {
                    String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                        JsonObject o = e.getAsJsonObject();
                        c.rows.put(Json.str(o, idField).toLowerCase(), o);
                    }
                } catch (IOException | RuntimeException ex) {
                    System.out.println("[stub-server] cannot read " + f + ": " + ex);
                }
            }
        }
        return c;
    }

    /** True when the collection has no rows yet (not loaded from the data folder either). */
    boolean isEmpty(String name, String idField) {
        return coll(name, idField).rows.isEmpty();
    }

    /** Writes every changed collection to the data folder (atomic rename). */
    synchronized void flush() {
        if (dataDir == null) {
            dirty.clear();
            return;
        }
        for (String name : dirty) {
            Coll c = colls.get(name);
            if (c == null) continue;
            JsonArray arr = new JsonArray();
            for (JsonObject o : c.rows.values()) arr.add(o);
            try {
                File tmp = new File(dataDir, name + ".json.tmp");
                Files.write(tmp.toPath(), Json.GSON.toJson(arr).getBytes(StandardCharsets.UTF_8));
                Files.move(tmp.toPath(), new File(dataDir, name + ".json").toPath(),
                        StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException ex) {
                System.out.println("[stub-server] cannot write " + name + ": " + ex);
            }
        }
        dirty.clear();
    }

    synchronized void saveFile(String name, byte[] data) throws IOException {
        if (dataDir == null) {
            memFiles.put(name, data);
        } else {
            Files.write(new File(new File(dataDir, "files"), name).toPath(), data);
        }
    }

    /** A stored file's bytes, or null. Names are plain (no folders). */
    synchronized byte[] file(String name) throws IOException {
        if (name.contains("/") || name.contains("\\") || name.contains("..")) return null;
        if (dataDir == null) return memFiles.get(name);
        File f = new File(new File(dataDir, "files"), name);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }
}
