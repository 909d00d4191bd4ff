// Stand-in for xUtils3's org.xutils.http.RequestParams (not served by any registry): the URL and
// parameters of one request made through x.http().
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final String uri;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private boolean multipart;
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /**
     * A form field of a POST, or a query parameter of a GET. A null value is left out.
     */
    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    /**
     * A file part; the body is then sent as multipart/form-data.
     */
    public void addBodyParameter(String name, File value) {
        names.add(name);
        values.add(value);
    }

    /**
     * Sends the body as multipart/form-data even without a file part.
     */
    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    /**
     * Where a download (a callback whose result type is File) is written.
     */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /**
     * How long an answer may be served from a cache. The stand-in keeps no cache, so every
     * request goes to the network whatever the age.
     */
    public void setCacheMaxAge(long cacheMaxAge) {
    }

    String getUri() {
        return uri;
    }

    List<String> getNames() {
        return names;
    }

    List<Object> getValues() {
        return values;
    }

    boolean isMultipart() {
        return multipart;
    }

    String getSaveFilePath() {
        return saveFilePath;
    }
}
