// Part of the stand-in for the maker's server: the endpoints of the measurement feed, card actions, analysis, balance test, formula change, history (jobs B8-B14).
package server;

final class FeedApi {

    private FeedApi() {
    }

    static void register(StubServer server) {
    }
}
