// Part of the stand-in for the maker's server: the endpoints of baby and pet records, home feed, growth analysis (jobs F1-F16).
package server;

final class BabyApi {

    private BabyApi() {
    }

    static void register(StubServer server) {
    }
}
