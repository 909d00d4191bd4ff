// Stand-in for the app's backend: the routes of home and online goods.
package stubs.server;

class GoodsRoutes {
    static void register(Backend b) {
    }
}
