// Part of the stand-in for the maker's server: the endpoints of weighing, its upload and reports, local match (jobs B1-B7).
package server;

final class WeighingApi {

    private WeighingApi() {
    }

    static void register(StubServer server) {
    }
}
