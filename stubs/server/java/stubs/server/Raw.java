// Stand-in for the app's backend: a response body that is not JSON (bytes with a content type).
package stubs.server;

public class Raw {
    public final byte[] bytes;
    public final String type;

    public Raw(byte[] bytes, String type) {
        this.bytes = bytes;
        this.type = type;
    }
}
