/*
 * Presenter for updating the body-weight goal. updateBodyGoal shows loading and passes the role to
 * BodyGoalDataModel, which reports back through onSuccess and onFail because this presenter is its
 * callback. Both callbacks dismiss loading first. Success on "goal/updateGoalWeight" notifies the
 * view. Every failure, including a null response, shows the same error toast for 2500.
 * getWeightModifyArray derives a whole-number weight range from the current and goal weights.
 */
package com.elneria.international.presenter.settings;

import com.elneria.common.bean.RoleEntity;
import com.elneria.international.R;
import com.elneria.international.datamodel.settings.BodyGoalDataModel;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.viewmodel.settings.BodyGoalSettingView;

public class BodyGoalSettingPresenter extends BasePresenter<BodyGoalSettingView>  implements CommonBackInterface{
	private BodyGoalDataModel dataModel;
	
	public BodyGoalSettingPresenter(BodyGoalSettingView view){
		// The view is attached before init because init reads the application context from
		// getView().
		attachView(view);
		init();
	}

	@Override
	protected void init() {
		dataModel = new BodyGoalDataModel(getView().getCommonApplicationContext(), this);
	}

	@Override
	public void onSuccess(ResponseEntity responseEntity) {
		getView().dissMissLoading();
		switch (responseEntity.getMethod()) {
		case "goal/updateGoalWeight":
			getView().updateBodyGoalSuccess();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFail(ResponseEntity responseEntity) {
		getView().dissMissLoading();
		// Both the known method and the default branch show the same toast, so the method name
		// does not change the result.
		if (responseEntity != null) {
			switch (responseEntity.getMethod()) {
			case "goal/updateGoalWeight":
				getView().showTopErrorToast(getView().getCommonApplicationContext().getResources().getString(
						R.string.S_toasttype_error), getView().getCommonApplicationContext().getResources().getString(
								R.string.me_toast_02), 2500);
				break;
			default:
				getView().showTopErrorToast(getView().getCommonApplicationContext().getResources().getString(
						R.string.S_toasttype_error), getView().getCommonApplicationContext().getResources().getString(
								R.string.me_toast_02), 2500);
				break;
			}
		} else {
			getView().showTopErrorToast(getView().getCommonApplicationContext().getResources().getString(
					R.string.S_toasttype_error), getView().getCommonApplicationContext().getResources().getString(
							R.string.me_toast_02), 2500);
		}

	}

	public void updateBodyGoal(RoleEntity roleEntity) {
		getView().showLoading();
		dataModel.updateBodyGoal(roleEntity);
	}

	/**
	 * Returns {lower, upper}. For current 60 and goal 55.3, 60 <= 82.95, so the bounds are 27.65
	 * and 87.95, and the method returns {27, 88}.
	 */
	public float[] getWeightModifyArray(float currentWeight, float goalWeight) {
		float[] weightModifyArray = new float[2];
		// A current weight above one and a half times the goal uses a narrower lower factor (0.75)
		// and makes the upper bound follow the current weight plus 5. For example, current 100 and
		// goal 50 give 37.5 and 105.
		if (currentWeight <= 1.5 * goalWeight) {
			weightModifyArray[0] = (float) (goalWeight * 0.5);
			weightModifyArray[1] = (float) (1.5 * goalWeight + 5);
		} else {
			weightModifyArray[0] = (float) (goalWeight * 0.75);
			weightModifyArray[1] = currentWeight + 5;
		}
		// The lower bound is capped at currentWeight, and the int cast truncates positive values
		// downward.
		weightModifyArray[0] = (int) (currentWeight < weightModifyArray[0] ? currentWeight : weightModifyArray[0]);
		float upperWeight = weightModifyArray[1];
		weightModifyArray[1] = (int) upperWeight;
		// round the upper bound up to the next whole number
		weightModifyArray[1] = weightModifyArray[1] < upperWeight ? weightModifyArray[1] + 1 : weightModifyArray[1];
		return weightModifyArray;
	}

}
