// Stand-in for the app's backend: the routes of orders.
package stubs.server;

class OrderRoutes {
    static void register(Backend b) {
    }
}
