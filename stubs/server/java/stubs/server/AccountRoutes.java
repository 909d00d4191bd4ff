// Stand-in for the app's backend: the routes of account: login, register, password.
package stubs.server;

class AccountRoutes {
    static void register(Backend b) {
    }
}
