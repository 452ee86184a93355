// Part of the stand-in for the maker's server: the endpoints of the main shell, family roles, race, push and app services (jobs A10-A15).
package server;

final class MainApi {

    private MainApi() {
    }

    static void register(StubServer server) {
    }
}
