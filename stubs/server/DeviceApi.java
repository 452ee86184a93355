// Part of the stand-in for the maker's server: the endpoints of devices: catalogue, binding, scales, firmware, blood-pressure monitors and key users (jobs C1-C16).
package server;

final class DeviceApi {

    private DeviceApi() {
    }

    static void register(StubServer server) {
    }
}
