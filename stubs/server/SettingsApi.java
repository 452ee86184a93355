// Part of the stand-in for the maker's server: the endpoints of settings: units, notifications, reminders, role profile, goals, web pages (jobs E1-E18, E24).
package server;

final class SettingsApi {

    private SettingsApi() {
    }

    static void register(StubServer server) {
    }
}
