package com.elneria.international.model.dynamic;

/**
 * State of a role's formula change (race/getUpgradeStatus). status: 0 nothing running, 1 running,
 * 2 finished, 3 interrupted. operation: 1 upgrade to the athlete formula, 2 downgrade.
 */
public class CheckUpgradeEntity {
    private int status;
    private int operation;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }
}
