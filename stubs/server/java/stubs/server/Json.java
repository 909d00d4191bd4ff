// Stand-in for the app's backend: the response shapes its callers read. Code "100" is success.
package stubs.server;

import java.util.LinkedHashMap;

public class Json extends LinkedHashMap<String, Object> {
    /** {"code":"100","msg":"成功","message":"成功"} */
    public static Json ok() {
        return fail("100", "成功");
    }

    /** ok() with "data". */
    public static Json ok(Object data) {
        return ok().with("data", data);
    }

    /** {"code":code,"msg":msg,"message":msg} */
    public static Json fail(String code, String msg) {
        return new Json().with("code", code).with("msg", msg).with("message", msg);
    }

    /** A map of the given keys and values in order: of("id", 1, "name", "x"). */
    public static Json of(Object... keysAndValues) {
        Json j = new Json();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            j.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return j;
    }

    /** Adds a key (a top-level one, such as "list" or "total", on a response). */
    public Json with(String key, Object value) {
        put(key, value);
        return this;
    }

    public String toString() {
        return Backend.GSON.toJson(this);
    }
}
