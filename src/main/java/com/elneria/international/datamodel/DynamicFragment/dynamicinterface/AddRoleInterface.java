/*
 * Reports the result of adding a role: an entity on success, a message otherwise.
 */
package com.elneria.international.datamodel.DynamicFragment.dynamicinterface;

import com.elneria.common.bean.RoleEntity;

public interface AddRoleInterface {
    void addRoleSuccess(RoleEntity entity);
    void addRoleFailure(String msg);
}
