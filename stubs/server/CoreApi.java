// Part of the stand-in for the maker's server: the endpoints of the shared core: domains, statistics, logs and the things every screen asks for (jobs G1-G10).
package server;

final class CoreApi {

    private CoreApi() {
    }

    static void register(StubServer server) {
    }
}
