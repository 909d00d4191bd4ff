// Stand-in for the app's backend: its state, in memory. Seeded at start from every *.json file in
// stubs/server/data (or -Dbackend.data): each is {"table": [ {row}, ... ], ...}, and rows of one
// table from several files are joined. Numbers read as Long, or Double when they have a fraction.
// The tables, their keys and who writes them: stubs/server/SCHEMA.md.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store {
    private final Map<String, List<Map<String, Object>>> tables =
            new ConcurrentHashMap<String, List<Map<String, Object>>>();

    Store() {
        load();
    }

    /** Drops every row and seeds the tables again from the data files (tests call it). */
    public synchronized void reset() {
        tables.clear();
        load();
    }

    private synchronized void load() {
        File dir = new File(System.getProperty("backend.data", "stubs/server/data"));
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            System.err.println("backend: no seed data in " + dir.getAbsolutePath());
            return;
        }
        Arrays.sort(files);
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        for (File f : files) {
            try {
                Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8);
                try {
                    Map<String, List<Map<String, Object>>> seed = gson.fromJson(in,
                            new TypeToken<Map<String, List<Map<String, Object>>>>() {
                            }.getType());
                    for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
                        for (Map<String, Object> row : e.getValue()) {
                            table(e.getKey()).add(new LinkedHashMap<String, Object>(row));
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new IllegalStateException("seed file " + f + ": " + e.getMessage(), e);
            }
        }
        Backend.log("seeded " + tables.size() + " tables from " + files.length + " files in " + dir.getPath());
    }

    /** The members row of the session's logged-in member, or null when logged out. */
    public Map<String, Object> member(Req req) {
        Long id = req.session.memberId;
        return id == null ? null : find("members", "cmId", id);
    }

    /** The rows of page "page" (from 1) of "rows" rows each, as the request asks (1 and 10 if absent). */
    public static <T> List<T> page(List<T> rows, Req req) {
        int page = Math.max(1, intOf(req.param("page", "1")));
        int size = Math.max(1, intOf(req.param("rows", "10")));
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The live rows of a table (created empty when new); safe to iterate while others write. */
    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            synchronized (this) {
                t = tables.get(name);
                if (t == null) {
                    t = new CopyOnWriteArrayList<Map<String, Object>>();
                    tables.put(name, t);
                }
            }
        }
        return t;
    }

    /** The first row whose key equals value (compared as strings), or null. */
    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(key), value)) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose key equals value (compared as strings). */
    public List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(key), value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** insert(table, "id", row). */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        return insert(table, "id", row);
    }

    /** Adds a copy of row, with the next numeric idKey when it has none; returns the stored row. */
    public synchronized Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
        Map<String, Object> stored = new LinkedHashMap<String, Object>(row);
        if (stored.get(idKey) == null) {
            stored.put(idKey, nextId(table, idKey));
        }
        table(table).add(stored);
        return stored;
    }

    /** One more than the largest idKey in the table (1 for an empty one). */
    public synchronized long nextId(String table, String idKey) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            max = Math.max(max, longOf(row.get(idKey)));
        }
        return max + 1;
    }

    /** Both given and the same as text (1 and "1" are the same). */
    static boolean same(Object a, Object b) {
        String sa = str(a);
        return sa != null && sa.equals(str(b));
    }

    /** Yuan to 2 decimals. */
    static double round(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    /** A number from a Number or numeric text; 0 for null, empty or not a number. */
    public static double doubleOf(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        try {
            return v == null ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long longOf(Object v) {
        if (v instanceof Long || v instanceof Integer) {
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            try {
                return Long.parseLong(((String) v).trim());
            } catch (NumberFormatException e) {
                // "12.0" and the like below
            }
        }
        return (long) doubleOf(v);
    }

    public static int intOf(Object v) {
        return (int) longOf(v);
    }

    /** Text of a value; a whole Double without ".0" (5.0 gives "5"); null stays null. */
    public static String str(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && !Double.isInfinite((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? null : v.toString();
    }
}
