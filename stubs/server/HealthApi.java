// Part of the stand-in for the maker's server: the endpoints of the health-data hub and its switches (jobs E19-E23).
package server;

final class HealthApi {

    private HealthApi() {
    }

    static void register(StubServer server) {
    }
}
