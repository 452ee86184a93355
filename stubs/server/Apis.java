// Part of the stand-in for the maker's server: registers the endpoints of every area.
package server;

final class Apis {

    private Apis() {
    }

    static void registerAll(StubServer server) {
        CoreApi.register(server);
        AccountApi.register(server);
        MainApi.register(server);
        WeighingApi.register(server);
        FeedApi.register(server);
        DeviceApi.register(server);
        DeviceManageApi.register(server);
        TrendApi.register(server);
        SettingsApi.register(server);
        HealthApi.register(server);
        BabyApi.register(server);
    }
}
