// Stand-in for the app's backend: the routes of nearby stores and offline goods.
package stubs.server;

class StoreRoutes {
    static void register(Backend b) {
    }
}
