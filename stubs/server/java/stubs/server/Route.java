// Stand-in for the app's backend: a route's handler. It returns a Map, List or JsonElement (sent
// as JSON), a Raw (bytes with a content type), a byte[] (octet stream), a String (text/html), or
// null (404).
package stubs.server;

public interface Route {
    Object handle(Req req) throws Exception;
}
