// Part of the stand-in for the maker's server: the endpoints of trends, girth, blood-pressure trend and analysis, export, share (jobs D1-D13).
package server;

final class TrendApi {

    private TrendApi() {
    }

    static void register(StubServer server) {
    }
}
