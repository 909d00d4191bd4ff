// Stand-in for the app's backend: a session, found by its JSESSIONID cookie.
package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Session {
    public final String id;
    /** The logged-in member's id, null when logged out. */
    public volatile Long memberId;
    public final Map<String, Object> attrs = new ConcurrentHashMap<String, Object>();

    Session(String id) {
        this.id = id;
    }

    public Object get(String name) {
        return attrs.get(name);
    }

    /** A null value removes the attribute. */
    public void set(String name, Object value) {
        if (value == null) {
            attrs.remove(name);
        } else {
            attrs.put(name, value);
        }
    }
}
