// Stand-in for the app's backend: the routes of carts, order confirmation and payment.
package stubs.server;

class CartRoutes {
    static void register(Backend b) {
    }
}
