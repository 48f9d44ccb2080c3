package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's data: the tables of the seed files, kept in memory and changed by the calls.
 */
public class Store {

    /** One record of a table. */
    public static class Row extends LinkedHashMap<String, Object> {

        public String str(String key) {
            Object value = get(key);
            return value == null ? null : String.valueOf(value);
        }

        public long num(String key) {
            Object value = get(key);
            return value instanceof Number ? ((Number) value).longValue()
                    : value == null ? 0 : Long.parseLong(String.valueOf(value));
        }
    }

    private final Map<String, List<Row>> tables = new HashMap<>();
    private final Map<String, Row> sessions = new HashMap<>();
    private final Map<String, Long> ids = new HashMap<>();

    /** Loads every seed file (*.json) of the folder; each holds tables of rows. */
    public static Store load(File seedDir) throws IOException {
        Store store = new Store();
        File[] files = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("No seed folder " + seedDir);
        }
        Arrays.sort(files);
        for (File seed : files) {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : root.entrySet()) {
                List<Row> rows = store.table(table.getKey());
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    rows.add((Row) plain(row));
                }
            }
        }
        return store;
    }

    /** JSON to plain values: objects to Rows, arrays to Lists, whole numbers to Long. */
    static Object plain(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Row row = new Row();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                row.put(e.getKey(), plain(e.getValue()));
            }
            return row;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : (JsonArray) element) {
                list.add(plain(e));
            }
            return list;
        }
        JsonPrimitive p = element.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            BigDecimal n = p.getAsBigDecimal();
            return n.scale() <= 0 || n.stripTrailingZeros().scale() <= 0 ? (Object) n.longValue()
                    : (Object) n.doubleValue();
        }
        return p.getAsString();
    }

    public List<Row> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field equals the value (compared as text). */
    public Row find(String table, String field, Object value) {
        for (Row row : table(table)) {
            if (String.valueOf(value).equals(row.str(field))) {
                return row;
            }
        }
        return null;
    }

    /** A new id for the table, above every id it holds. */
    public long nextId(String table) {
        long max = ids.containsKey(table) ? ids.get(table) : 0;
        for (Row row : table(table)) {
            for (String key : new String[] {"id", "userId"}) {
                if (row.get(key) instanceof Number) {
                    max = Math.max(max, row.num(key));
                }
            }
        }
        ids.put(table, max + 1);
        return max + 1;
    }

    public String openSession(Row user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    public void closeSession(String token) {
        sessions.remove(token);
    }

    public void closeSessions(Row user) {
        sessions.values().removeIf(u -> u == user);
    }

    public Row userByToken(String token) {
        return sessions.get(token);
    }
}
