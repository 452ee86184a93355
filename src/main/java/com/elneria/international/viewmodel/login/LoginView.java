/*
 * Login view contract: success and failure callbacks for the scale range, a delayed Activity
 * start, and a hand-off to info entry carrying third-party login details.
 */
package com.elneria.international.viewmodel.login;

import android.content.Intent;

import com.elneria.common.bean.UserEntity;
import com.elneria.international.viewmodel.base.BaseView;

public interface LoginView extends BaseView {

    void getScaleScopeSucceed(String min, String max);

    void getScaleScopeFailed(String message, String message1);

	void delayStartActivity(Intent intent, int delay);

    void goInputMessage(UserEntity userEntity, String thirdPartyId, String thirdPartyType, boolean isManualLogin);

}
