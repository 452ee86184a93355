/*
 * Summarises a list of DeviceInfo records into three flags, computed once in the constructor:
 * every unitSwitch equals 1, every one equals 2, and every getDefaultWeightUnit matches the first
 * record's. Setters overwrite a flag without rechecking.
 */
package com.elneria.international.model.device;

import java.util.ArrayList;
import java.util.List;

public class DeviceTips {
    List<DeviceInfo> deviceInfoList = new ArrayList<>();
    boolean isAll = true;
    boolean isAllNot = true;
    boolean isSimpleUnit = true;

    public DeviceTips(List<DeviceInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
        // An empty list throws IndexOutOfBoundsException here, since element 0 is read first.
        int defauleUnit = deviceInfoList.get(0).getDefaultWeightUnit();
        for (int i = 0; i < deviceInfoList.size(); i++) {
            // The &= keeps a flag false once any record fails: switches [1, 2] leave both flags
            // false.
            isAll &= deviceInfoList.get(i).getUnitSwitch() == 1;
            isAllNot &= deviceInfoList.get(i).getUnitSwitch() == 2;
        }
        for (int i = 0; i < deviceInfoList.size(); i++) {
            // Compares shifted values, so stored defaults 0 and 1 both read as 0 and count as
            // equal.
            if (deviceInfoList.get(i).getDefaultWeightUnit() != defauleUnit) {
                isSimpleUnit = false;
                break;
            }
        }
    }

    public boolean isSimpleUnit() {
        return isSimpleUnit;
    }

    public void setSimpleUnit(boolean simpleUnit) {
        isSimpleUnit = simpleUnit;
    }

    public boolean isAllNot() {
        return isAllNot;
    }

    public void setAllNot(boolean allNot) {
        isAllNot = allNot;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

}
