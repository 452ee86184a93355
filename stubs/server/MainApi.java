// Part of the stand-in for the maker's server: the endpoints of the main shell, family roles, race, push and app services.
//
// Tables: no own table. Fields this area sets on other areas' rows: "roles" (accounts')
// anchor_weight and anchor_bata (the role's anchors for body composition, whole numbers), written by
// role/updateRoleAnchorWeightAndBata (ChangeRoleInfoModel, through "/app/AppMainServiceImpl").
// Reads the user's setting "entranceUrl" ("settings", SettingsApi's): the discovery page the Me tab
// offers, answered by detection/getEntranceUrl ("" when not set: no discovery entry).
// The shell's other calls are answered by their owners: switch/getDomain (CoreApi), role/uploadRole
// and role/updateRole (AccountApi), baby/getHeightRemind (BabyApi), mixData/mixUpload (SettingsApi),
// deviceBom/getDeviceDetailByMac (DeviceApi).
package server;

import org.json.JSONObject;

final class MainApi {

    private MainApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("role/updateRoleAnchorWeightAndBata", call -> {
            long roleId = call.num("role_id");
            JSONObject role = store.first("roles", r -> r.optLong("role_id") == roleId);
            if (role == null) {
                throw new StubServer.ApiError(AccountApi.ERR_NO_ROLE, "No such role");
            }
            synchronized (store.table("roles")) {
                role.put("anchor_weight", call.num("anchor_weight"));
                role.put("anchor_bata", call.num("anchor_bata"));
            }
            return Store.row("role_id", roleId);
        });
        server.on("detection/getEntranceUrl", call -> {
            String url = SettingsApi.get(store, SettingsApi.account(store, call), "entranceUrl");
            return Store.row("entranceUrl", url == null ? "" : url);
        });
    }
}
