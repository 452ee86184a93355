package com.elneria.international.model.dynamic;

/**
 * Answer of balanceAbility/upload: the server id of the stored test, used to open its detail.
 */
public class BalanceAbilityUploadResult {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
