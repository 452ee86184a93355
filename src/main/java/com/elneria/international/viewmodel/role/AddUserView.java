/*
 * Add-user view: receives a head image URL callback and the role to set as current.
 */
package com.elneria.international.viewmodel.role;

import com.elneria.common.bean.RoleEntity;
import com.elneria.international.viewmodel.base.BaseView;

public interface AddUserView extends BaseView {
    void aliYunHeadCallBack(String url);
    void setCurrentRole(RoleEntity role) ;
}
