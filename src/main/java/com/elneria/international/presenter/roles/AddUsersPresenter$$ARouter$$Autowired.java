/*
 * Fills the routed service fields of an AddUsersPresenter when ARouter injects it. Each field is
 * looked up by its route path and cast to its interface, so a route that resolves to another type
 * fails at the cast.
 */
package com.elneria.international.presenter.roles;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.baby.home.service.service.IMatchDataAssignService;
import com.elneria.data.sync.service.service.IUploadBodyWeightService;

public class AddUsersPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an AddUsersPresenter; any other object makes this cast throw
    // ClassCastException.
    AddUsersPresenter substitute = (AddUsersPresenter)target;
    substitute.matchDataAssignService = (com.elneria.baby.home.service.service.IMatchDataAssignService) ARouter.getInstance().build("/babyhome/MatchDataAssignServiceImpl").navigation();substitute.uploadBodyWeightService = (com.elneria.data.sync.service.service.IUploadBodyWeightService) ARouter.getInstance().build("/roleDataSync/WeightDataUploadServiceImpl").navigation();
  }
}
