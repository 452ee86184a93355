/*
 * Profile entry view with separate callbacks for an account update and a role creation.
 */
package com.elneria.international.viewmodel.login;

import com.elneria.international.viewmodel.base.BaseView;

public interface WriteInfoView extends BaseView {
    void updateSuccess();
    void createRoleSuccess();

}
