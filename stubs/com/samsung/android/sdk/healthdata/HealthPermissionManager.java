// Stand-in for Samsung Health's permission manager (SDK not served by any registry): the platform
// grants or refuses each requested permission as it is set to.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Answers checks and requests from SamsungHealthPlatform's granted set; requestPermissions shows
 * no dialog, the grant-on-request setting standing in for the user's answer.
 */
public class HealthPermissionManager {

    public enum PermissionType {
        READ, WRITE
    }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        public String getDataType() {
            return dataType;
        }

        public PermissionType getPermissionType() {
            return permissionType;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof PermissionKey)) {
                return false;
            }
            PermissionKey other = (PermissionKey) o;
            return dataType.equals(other.dataType) && permissionType == other.permissionType;
        }

        @Override
        public int hashCode() {
            return dataType.hashCode() * 31 + permissionType.hashCode();
        }

        @Override
        public String toString() {
            // SamsungHealthPlatform stores grants under this string, so changing its format breaks
            // every grant lookup.
            return dataType + ":" + permissionType;
        }
    }

    public static class PermissionResult extends HealthResultHolder.BaseResult {
        private final Map<PermissionKey, Boolean> resultMap;

        PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            super(STATUS_SUCCESSFUL, resultMap.size());
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }

    private final HealthDataStore store;

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> map = new HashMap<>();
        for (PermissionKey key : keys) {
            map.put(key, SamsungHealthPlatform.isGranted(key));
        }
        return map;
    }

    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("An activity is needed to ask the user");
        }
        return requestPermissions(keys);
    }

    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> map = new HashMap<>();
        for (PermissionKey key : keys) {
            map.put(key, SamsungHealthPlatform.answerRequest(key));
        }
        return new HealthResultHolder<>(new PermissionResult(map));
    }
}
