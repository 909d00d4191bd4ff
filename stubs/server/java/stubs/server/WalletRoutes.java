// Stand-in for the app's backend: the routes of wallet, invites, settings, services.
package stubs.server;

class WalletRoutes {
    static void register(Backend b) {
    }
}
