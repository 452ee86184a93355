// Part of the stand-in for the maker's server: what it holds, in tables of JSON rows.
package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class Store {

    private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    public void clear() {
        tables.clear();
    }

    /** A new id, unique across tables. */
    public long nextId() {
        return ids.incrementAndGet();
    }

    /** The rows of a table, live; callers synchronise on it when they change it. */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public JSONObject insert(String table, JSONObject row) {
        List<JSONObject> rows = table(table);
        synchronized (rows) {
            rows.add(row);
        }
        return row;
    }

    public List<JSONObject> find(String table, Predicate<JSONObject> where) {
        List<JSONObject> rows = table(table);
        List<JSONObject> out = new ArrayList<>();
        synchronized (rows) {
            for (JSONObject row : rows) {
                if (where.test(row)) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    public JSONObject first(String table, Predicate<JSONObject> where) {
        List<JSONObject> found = find(table, where);
        return found.isEmpty() ? null : found.get(0);
    }

    public int delete(String table, Predicate<JSONObject> where) {
        List<JSONObject> rows = table(table);
        synchronized (rows) {
            int before = rows.size();
            rows.removeIf(where);
            return before - rows.size();
        }
    }

    /** A row of the given fields, alternating names and values. */
    public static JSONObject row(Object... fields) {
        JSONObject row = new JSONObject();
        try {
            for (int i = 0; i + 1 < fields.length; i += 2) {
                row.put(String.valueOf(fields[i]), fields[i + 1] == null ? JSONObject.NULL : fields[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return row;
    }
}
