// Stand-in for the app's backend: one request as a route sees it. Parameters are merged from the
// query string, an url-encoded form body and the text parts of a multipart body (UTF-8).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    public final String method;
    public final String path;
    /** The path after the matched prefix (prefix routes), else null. */
    public final String tail;
    public final Session session;
    /** The request body as it came. */
    public final byte[] body;
    public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
    /** Uploaded files by part name. */
    public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
    private final HttpExchange exchange;

    public static class Upload {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    Req(HttpExchange ex, String path, String tail, Session session) throws IOException {
        this.exchange = ex;
        this.method = ex.getRequestMethod();
        this.path = path;
        this.tail = tail;
        this.session = session;
        this.body = Backend.readAll(ex.getRequestBody());
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(query);
        }
        String type = header("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                multipart(m.group(1));
            }
        }
    }

    /** The first value of a parameter, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String param(String name, String otherwise) {
        String v = param(name);
        return v != null ? v : otherwise;
    }

    /** Every value of a parameter (empty when none). */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values != null ? values : Collections.<String>emptyList();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The body as UTF-8 text. */
    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    String summary() {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            s.append(s.length() == 0 ? " " : "&").append(e.getKey()).append('=').append(String.join(",", e.getValue()));
        }
        for (Upload u : files.values()) {
            s.append(" [file ").append(u.name).append('=').append(u.fileName).append(", ").append(u.bytes.length).append(" bytes]");
        }
        String line = s.toString().replaceAll("[\\r\\n]+", " ");
        return line.length() > 300 ? line.substring(0, 300) + "..." : line;
    }

    private void add(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            params.put(name, values);
        }
        values.add(value);
    }

    private void form(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private void multipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = match(head, "(?:^|[;\\s])name=\"([^\"]*)\"");
            String fileName = match(head, "(?:^|[;\\s])filename=\"([^\"]*)\"");
            if (name != null && fileName != null) {
                files.put(name, new Upload(name, fileName, match(head, "(?i)content-type:\\s*([^\\r\\n]+)"), content));
            } else if (name != null) {
                add(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
