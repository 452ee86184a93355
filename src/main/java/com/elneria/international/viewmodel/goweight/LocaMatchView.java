/*
 * Local-match view: BaseView plus one success callback for the deletion described below.
 */
package com.elneria.international.viewmodel.goweight;

import com.elneria.international.viewmodel.base.BaseView;

public interface LocaMatchView extends BaseView {

    /**
     * 删除秤标记数据回调
     */
    void deleteCliamDataSuccess();

}
