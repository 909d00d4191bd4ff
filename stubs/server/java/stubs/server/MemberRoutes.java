// Stand-in for the app's backend: the routes of member profile, addresses, banks, security.
package stubs.server;

class MemberRoutes {
    static void register(Backend b) {
    }
}
