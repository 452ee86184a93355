/*
 * Handles the accept, reassign, role-pick and dismiss buttons on claim cards in a timeline list,
 * turning each tap into a change to a locally stored data claim and the body-index data built from
 * it. onClickBootomButton routes by clicked view and card type to an activity launch, a
 * role-choice dialog, or the clickYesButton and clickNoButton flows, which load the claim record
 * in a PriorityRunnable's doSth step and act on it in doUi. Claims that never reached the server
 * skip the network; otherwise startUpdateDataClaim or startDeleteDataClaim call the server first
 * and map its reply to a numeric code. disposeAsyncTask turns that code into one of the local
 * workers, which edit the database and then report back through DynClaimLabelListener callbacks
 * for list removal, insertion, toasts, loading indicators and uploads.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.S3ItemEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.activity.baby.BabyController;
import com.elneria.international.activity.roles.AddUsersNew;
import com.elneria.international.baby.BabyDataModel;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynClaimLabelListener;
import com.elneria.international.datamodel.UploadWeightData;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.model.dynamic.S3DataEntity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.international.widget.dialog.SClaimRoleDialog;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Keeps the context for database and string access and the activity for dialogs and activity
 * launches; both come from the constructor and are used by every flow below.
 */
public class DynClaimLabel{
	private Context mContext;
	private Activity activity;
    /**
     * Code 2 for disposeAsyncTask, which routes to the dispose1or2 branch that deletes the
     * timeline row by role, type and id plus the weight claim by time; used when a claim is
     * cancelled locally or the server confirms the delete.
     */
    private final static int DELETE_MATCH_TIP = 2;
	/**
	 * These two share their values with disposeAsyncTask codes 3 (dispose3, transfer to another
	 * role) and 4 (dispose4, confirm).
	 */
	public final static int TO_OTHER_ROLE = 3;
	public final static int TO_CONFIRM = 4;
    public DynClaimLabel(Context mContext,Activity activity) {
        super();
        this.mContext = mContext;
        this.activity = activity;
    }
    private void faild(String msg) {
		DialogFactory dialogFactory = new DialogFactory(mContext, R.style.MyAlertDialog);
		dialogFactory.show();
	}
    
	/**
	 * Dispatches on the clicked view id first and the card type second; a view id or type not
	 * listed falls through and does nothing. Every branch except createRole reads the user and
	 * current role from AppUtil at click time.
	 */
	public void onClickBootomButton(View v ,int position ,TimeLineEntity entity ,final DynClaimLabelListener claimLabelListener){
		switch (v.getId()) {
		// Accept: types 15, 16 and 32 open role creation, 31 and 34 open the role dialog in its
		// flag-true mode, 33 transfers to the role carried by the card, 35 confirms, and 7, 23,
		// 29, 36, 37 claim for the current role.
		case R.id.cliam_yes: //同意认领
			switch (entity.getType()) {
			case 15:
			case 16:
			case 32:
				createRole(entity.getLocal_id(),entity.getId(),entity.getType());
				break;
			case 31:
			case 34:
				selectRole(true, claimLabelListener ,entity);
				break;
			case 33:
				sendOtherRole(position,entity, claimLabelListener);
				break;
			case 35:
				clickYesButton(true, position,entity ,AppUtil.getApp(mContext).getUser_id(), AppUtil.getApp(mContext).getCurrentRole().getRole_id(),claimLabelListener);
				break;
			case 7:
				// Type 7 writes relation state 1 for the card's role before the async claim flow
				// starts, so that state stays written even if the later lookup finds no claim.
				OperationDB.updateDataClaimRelationStateByRoleId(mContext, entity.getRole_id(), 1);
				clickYesButton(false, position,entity ,AppUtil.getApp(mContext).getUser_id(), AppUtil.getApp(mContext).getCurrentRole().getRole_id(),claimLabelListener);
				break;
			case 23:
			case 29:
			case 36:
			case 37:
				clickYesButton(false, position,entity ,AppUtil.getApp(mContext).getUser_id(), AppUtil.getApp(mContext).getCurrentRole().getRole_id(),claimLabelListener);
				break;
			default:
				break;
			}
			break;
		// Tapping the text opens the role dialog in its flag-false mode for every claim type.
		case R.id.bootom_text://点击文字
			switch (entity.getType()) {
			case 7:
			case 15:
			case 16:
			case 23:
			case 29:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
				selectRole(false, claimLabelListener ,entity);
				break;
			default:
				break;
			}
			break;
		case R.id.cliam_no://取消认领
			switch (entity.getType()) {
			case 7:
			case 15:
			case 16:
			case 23:
			case 29:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
				clickNoButton(position, entity,AppUtil.getApp(mContext).getUser_id(), AppUtil.getApp(mContext).getCurrentRole().getRole_id(),claimLabelListener);
				break;
			default:
				break;
			}
			break;
		// The delete icon runs the same cancel flow as cliam_no, but without the type filter.
		case R.id.tv_delete:
			clickNoButton(position, entity,AppUtil.getApp(mContext).getUser_id(), AppUtil.getApp(mContext).getCurrentRole().getRole_id(),claimLabelListener);
			break;
		}
	}
	/**
	 * Transfers a claim to the role named in the card's S3ItemEntity: quietly returns when the
	 * card has none, and reports an error when that role is not in the local role table or when no
	 * claim exists for the current role and the card's local id.
	 */
	private void sendOtherRole(int position, TimeLineEntity entity, final DynClaimLabelListener claimLabelListener) {
		S3ItemEntity s3ItemEntity = entity.getS3ItemEntity();
		if (s3ItemEntity == null) {
			return;
		}
		RoleEntity sendRole = OperationDB_Role.selectRoleDB(mContext,s3ItemEntity.role_id);
		if(sendRole == null){
			claimLabelListener.Error(mContext.getString(R.string.home_32));
			return;
		}
		DataClaimEntitiy  dataClaimEntitiy = OperationDB.selectDataClaimByLocalId(mContext, AppUtil.getApp(mContext).getCurrentRole().getRole_id(), entity.getLocal_id());
		if(dataClaimEntitiy == null){
			claimLabelListener.Error("Error");
			return;
		}
		// Retargeting the record and setting toOtherRole makes updateDataClaim and the 8393 error
		// path choose code 3, so dispose3 handles the rest.
		dataClaimEntitiy.setRole_id(s3ItemEntity.role_id);
		dataClaimEntitiy.setToOtherRole(true);
		dataClaimEntitiy.setAssign_role_name(s3ItemEntity.assign_role_name);
		dataClaimEntitiy.setPosition(position);
		dataClaimEntitiy.setTimeLineId(entity.getId());
		dataClaimEntitiy.setDynType(entity.getType());
		// The record is already loaded here, so the overload without a background lookup is used.
		clickYesButton(dataClaimEntitiy, AppUtil.getApp(mContext).getUser_id(),AppUtil.getApp(mContext).getCurrentRole().getRole_id(), claimLabelListener);
	}
	/**
	 * Shows the role list dialog; the dialog hands back the chosen claim and user, and its
	 * failures go straight to the listener's Error.
	 */
	private void selectRole(boolean flag, final DynClaimLabelListener claimLabelListener ,TimeLineEntity entity) {
		
		SClaimRoleDialog claimRoleDialog = new SClaimRoleDialog(activity, new SClaimRoleDialog.roleDialogInterface() {
			@Override
			public void claimData(DataClaimEntitiy entitiy, long user_id) {
				claimLabelListener.showmLoading();
				// The role carried on the returned claim, not the current role, becomes
				// currentRole_id for the update and local steps.
				clickYesButton(entitiy, user_id, entitiy.getRole_id(), claimLabelListener);
			}
			
			@Override
			public void claimFaild(String msg) {
				claimLabelListener.Error(msg);
			}
		});
		// This lookup uses the card's own role id, while the accept and transfer flows look the
		// claim up under the current role.
		claimRoleDialog.createRoleListDialog(flag, OperationDB.selectDataClaimByLocalId(mContext, entity.getRole_id(), entity.getLocal_id()) ,entity);
	}
	/**
	 * Starts role creation with request code 0, so the answer comes back through the launching
	 * activity's onActivityResult; fromType 0 and the card's type, timeline id and local id travel
	 * as extras.
	 */
	private void createRole(long local_id,long id,int type) {
		Intent intent = new Intent(mContext, AddUsersNew.class);
		intent.putExtra("timeLine_id", id);
		intent.putExtra("local_id", local_id);
		intent.putExtra("fromType", 0);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, 0);
	}
	 /**
     * 点击取消认领
     */
	public void clickNoButton(final int position, final TimeLineEntity entity,final long user_id,final long currentRole_id,final DynClaimLabelListener claimLabelListener) {
		// Loading is shown before the lookup; the listener is responsible for hiding it in the
		// callbacks that follow.
		claimLabelListener.showmLoading();
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2){
			@Override
			public Object doSth() {
				// This lookup keys on AppUtil's getRole_id with the card's local id, unlike
				// clickYesButton, which uses the currentRole_id argument.
				return OperationDB.selectDataClaimByLocalId(mContext, AppUtil.getApp(mContext).getRole_id(), entity.getLocal_id());
			}
			
			@Override
			public void doUi(Object arg) {
				DataClaimEntitiy dataClaimEntitiy = (DataClaimEntitiy) arg;
				if(dataClaimEntitiy == null){
					// With no claim left the card is only removed for positions above 0; position
					// 0 stays in the list.
					if(position>0){
						claimLabelListener.deletItem(DynamicListTools.getDeletePsitionList(claimLabelListener.getCurrentList(),position));
					}
					return;
				}
				dataClaimEntitiy.setPosition(position);
				dataClaimEntitiy.setTimeLineId(entity.getId());
				dataClaimEntitiy.setDynType(entity.getType());
				// The local id is narrowed to int for the record's id; a value above
				// Integer.MAX_VALUE would wrap to a different id.
				dataClaimEntitiy.setId((int)entity.getLocal_id());
				// A claim that was only matched on the device is deleted locally through code 2;
				// otherwise the server is asked first.
				if(isUploadFailForLocalMatch(dataClaimEntitiy)){
					disposeAsyncTask(DELETE_MATCH_TIP, dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
				}else{
					startDeleteDataClaim(dataClaimEntitiy, user_id, currentRole_id, claimLabelListener);
				}
			}
		});
		
	}
    /**
     * 同意认领--分配
     */
	public void clickYesButton(final boolean istoConfirm, final int position, final TimeLineEntity entity,final long user_id,final long currentRole_id,final DynClaimLabelListener claimLabelListener) {
		// Loads the claim under currentRole_id and copies the card's position, timeline id and
		// type onto it so the later local step can find and update the right card; a missing claim
		// reports "Error".
		claimLabelListener.showmLoading();
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2){
			@Override
			public Object doSth() {
				return OperationDB.selectDataClaimByLocalId(mContext,currentRole_id, entity.getLocal_id());
			}
			
			@Override
			public void doUi(Object arg) {
				DataClaimEntitiy dataClaimEntitiy = (DataClaimEntitiy) arg;
				if(dataClaimEntitiy == null){
					claimLabelListener.Error("Error");
					return;
				}
				dataClaimEntitiy.setPosition(position);
				dataClaimEntitiy.setTimeLineId(entity.getId());
				dataClaimEntitiy.setDynType(entity.getType());
				// toOtherRole comes from the card and toConfirm from the caller; together they
				// pick code 3, 4 or 0 later.
				dataClaimEntitiy.setToOtherRole(entity.isToOtherRole());
				dataClaimEntitiy.setToConfirm(istoConfirm);
				if(isUploadFailForLocalMatch(dataClaimEntitiy)){
					updateDataClaim(dataClaimEntitiy, user_id, currentRole_id, claimLabelListener);
				}else{
					startUpdateDataClaim(dataClaimEntitiy, user_id, currentRole_id, claimLabelListener);
				}
			}
		});
		
	}
	/**
	 * Same decision as the timeline overload, for callers that already hold a filled claim record;
	 * loading is shown here too.
	 */
	public void clickYesButton(final DataClaimEntitiy dataClaimEntitiy,final long user_id,final long currentRole_id,final DynClaimLabelListener claimLabelListener) {
		claimLabelListener.showmLoading();
		if(isUploadFailForLocalMatch(dataClaimEntitiy)){
			updateDataClaim(dataClaimEntitiy, user_id, currentRole_id, claimLabelListener);
		}else{
			startUpdateDataClaim(dataClaimEntitiy, user_id, currentRole_id, claimLabelListener);
		}
	}
	/**
	 * Same branch as the end of clickNoButton, without the loading indicator; the caller must
	 * already have set position, timeline id, type and id on the record.
	 */
	public void deleteDataClaim(final DataClaimEntitiy dataClaimEntitiy,final long user_id,final long currentRole_id,final DynClaimLabelListener claimLabelListener) {
		if(isUploadFailForLocalMatch(dataClaimEntitiy)){
			disposeAsyncTask(DELETE_MATCH_TIP, dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
		}else{
			startDeleteDataClaim(dataClaimEntitiy, user_id, currentRole_id, claimLabelListener);
		}
	}
	/**
	 * 访问网络删除被匹配数据  
	 * @param dataClaimEntitiy
	 * @param user_id
	 * @param currentRole_id
	 */
	private void startDeleteDataClaim(final DataClaimEntitiy dataClaimEntitiy,final long user_id,final long currentRole_id,final DynClaimLabelListener claimLabelListener) {
		// The server call is made under the main role's id; currentRole_id only travels on to the
		// local step.
		CommonBodyIndexUtil.deleteDataClaim(mContext, AppUtil.getApp(mContext).getUser_id(), 
				AppUtil.getApp(mContext).getMainRole().getRole_id(),
				dataClaimEntitiy, new UniversalCallBack() {
					@Override
					public void callBackSuccess(ResponseEntity entity, int tag) {
						// Only a reply for the delete method is acted on; any other method on
						// success leaves the flow without a local step.
						if(entity.getMethod().equals("match/deleteMatchRole")){
							disposeAsyncTask(DELETE_MATCH_TIP, dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
						}
					}
					
					@Override
					public void callBackError(Call call, ResponseEntity entity, int tag) {
						if(entity != null && entity.getMethod().equals("match/deleteMatchRole")){
							// 8393 sends the claim to code 0 (disposeType0) and 8392 to code 1
							// (plain local deletion); any other result code shows the server
							// message.
							if(entity.getResultCode()!=null&&(entity.getResultCode().equals("8393")||entity.getResultCode().equals("8392"))){
								if(entity.getResultCode().equals("8393")){ //网络有坑
									disposeAsyncTask(0, dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
								}else if(entity.getResultCode().equals("8392")){  //已经不存在数据
									disposeAsyncTask(1, dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
								}else{
									claimLabelListener.Error(entity.getMessage());
								}
							}else{
								claimLabelListener.Error(entity.getMessage());
							}
						}else{
							claimLabelListener.Error(entity.getMessage());
						}
					}
				});
	}
	
	/**
	 * 访问网络更新被匹配数据  
	 * @param dataClaimEntitiy
	 * @param user_id
	 * @param currentRole_id
	 */
	private void startUpdateDataClaim(final DataClaimEntitiy dataClaimEntitiy,final long user_id,final long currentRole_id,final DynClaimLabelListener claimLabelListener) {
		// Sends the claim update under user_id and currentRole_id; on success the local step is
		// chosen by updateDataClaim.
		CommonBodyIndexUtil.updateDataClaim(mContext, user_id, dataClaimEntitiy, currentRole_id, new UniversalCallBack() {
			@Override
			public void callBackSuccess(ResponseEntity entity, int tag) {
				// As with delete, a success reply for another method is ignored.
				if(entity.getMethod().equals("role/updateMatchRole")){
					updateDataClaim(dataClaimEntitiy, user_id, currentRole_id, claimLabelListener);
				}
			}

			@Override
			public void callBackError(Call call, ResponseEntity entity, int tag) {
				if(entity != null && entity.getMethod().equals("role/updateMatchRole")){
					if(entity.getResultCode()!=null&&(entity.getResultCode().equals("8393")||entity.getResultCode().equals("8392"))){
						if(entity.getResultCode().equals("8393")){ //网络有坑
							// Like updateDataClaim, a transfer takes code 3, a confirm code 4
							// and anything else code 0.
							if(dataClaimEntitiy.isToOtherRole()){//转交给别人
								disposeAsyncTask(3, dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
							}else if(dataClaimEntitiy.isToConfirm()){
								disposeAsyncTask(4, dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
							}else{
								disposeAsyncTask(0, dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
							}
						}else if(entity.getResultCode().equals("8392")){  //已经不存在数据
							// 8392 deletes the local record through code 1 whatever the transfer
							// or confirm flags are.
							disposeAsyncTask(1, dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
						}else{
							claimLabelListener.Error(entity.getMessage());
						}
					}else{
						claimLabelListener.Error(entity.getMessage());
					}
				}else{
					claimLabelListener.Error(entity.getMessage());
				}
			}
		});
	}
	/**
	 * 数据库业务流转
	 * @param dataClaimEntitiy
	 * @param user_id
	 * @param currentRole_id
	 */
	private void updateDataClaim(DataClaimEntitiy dataClaimEntitiy,long user_id,long currentRole_id,DynClaimLabelListener claimLabelListener){
		// toOtherRole is checked first, so a record with both flags set is handled as a transfer
		// (code 3), not a confirm.
		if(dataClaimEntitiy.isToOtherRole()){ 
			disposeAsyncTask(3, dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
		}else if(dataClaimEntitiy.isToConfirm()){
			disposeAsyncTask(4, dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
		}else {
			disposeAsyncTask(0, dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
		}
	}
	/**
	 * 本地匹配识别 是否同步失败
	 * @param dataClaimEntitiy
	 * @return
	 */
	private boolean isUploadFailForLocalMatch(DataClaimEntitiy dataClaimEntitiy){
		// True for types 43 to 48 with an empty claim id, or for any claim id that parses below
		// zero. For example type 45 with "" gives true, "-3" gives true, type 45 with "12" gives
		// false, and type 10 with "" gives false. A non-numeric claim id or one outside int range
		// makes parseInt throw NumberFormatException.
		return (dataClaimEntitiy.getType() >= 43 && dataClaimEntitiy.getType() <= 48 && TextUtils.isEmpty(dataClaimEntitiy.getClaim_id())) 
				|| (!TextUtils.isEmpty(dataClaimEntitiy.getClaim_id()) && Integer.parseInt(dataClaimEntitiy.getClaim_id())<0);
		}
	
	/**
	 * 同步体重数据
	 * @param bodyIndexEntity
	 * @param currentRole_id
	 * @param isSaveSDoctor
	 */
	private void uploadBodyIndexData(BodyIndexEntity bodyIndexEntity ,long currentRole_id,boolean isSaveSDoctor, final DynClaimLabelListener claimLabelListener){
		// Shows the listener's loading state only when a big-tag result is expected; parse errors
		// call onDestroyAct and big-tag results go to backSDoctorData.
		if(isSaveSDoctor){
			claimLabelListener.showSDoctorLoading();
		}
		UploadWeightData uploadWeightData = new UploadWeightData(mContext) {
			@Override
			protected void ParseError(ResponseEntity responseEntity) {
				claimLabelListener.onDestroyAct();
			}
			@Override
			protected void BigTagModel(BigTagModel bigTagModel, long localRole_id) {
				claimLabelListener.backSDoctorData(bigTagModel);
			}
		};
		// The upload goes out under the body-index entity's own role id and the app's user id.
		uploadWeightData.uploadBodyIndexDataByJava(Boolean.valueOf(isSaveSDoctor), bodyIndexEntity, AppUtil.getApp(mContext).getUser_id(), bodyIndexEntity.getRole_id());
	}	
	
	private void disposeType0(final DataClaimEntitiy dataClaimEntitiy,final long user_id,final long currentRole_id ,final DynClaimLabelListener claimLabelListener){
		// Code 0 flow: removes the match suggestion and local claim mark, rebuilds the body index
		// and timeline entry, then updates the list and uploads.
		final AnalysisIntelligenceData analysisIntelligenceData = new AnalysisIntelligenceData(mContext);
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2){
			
			@Override
			public Object doSth() {
				//删除体脂匹配建议数据
				OperationDB.selectDataClaimUser_idAndIdAndDeleteTimeLine1(mContext, user_id, dataClaimEntitiy.getClaim_id(), dataClaimEntitiy.getDynType(),dataClaimEntitiy.getRole_id(),dataClaimEntitiy.getId());
				//删除本地数据标记
				OperationDB.selectDataClaimUser_idAndDelete(mContext, user_id, dataClaimEntitiy.getClaim_id(), dataClaimEntitiy.getUser_id(),dataClaimEntitiy.getRole_id(),dataClaimEntitiy.getId());
				ArrayList<TimeLineEntity> timeLineList = new ArrayList<TimeLineEntity>();
				// isUpdate decides the update flag passed in; timeLineList is filled by the call
				// and may stay empty.
				BodyIndexEntity bodyIndexEntity = analysisIntelligenceData.produceBodyInexAndTimeLine(timeLineList,dataClaimEntitiy,isUpdate(dataClaimEntitiy),currentRole_id,false);
				S3DataEntity s3DataEntity = new S3DataEntity();
				// When no timeline entry was produced, the card's timeline row is deleted by role,
				// type and id.
				if(timeLineList.size() <= 0){
					OperationDB.deleteTimeLineByRoleIdAndType(mContext,dataClaimEntitiy.getRole_id(),dataClaimEntitiy.getDynType(),dataClaimEntitiy.getId());
				}else{
					s3DataEntity.setTimeLineEntity(timeLineList.get(0));
					TimeLineEntity timeLineEntity = timeLineList.get(0);
					ArrayList<TimeLineEntity> currentList = claimLabelListener.getCurrentList();
					// The listed card is rewritten in place only for a position above 0 that lies
					// inside the list; type 0 turns it into a plain card, and its time is shown as
					// HH:mm from its own local_time, for example 14:05.
					if(dataClaimEntitiy.getPosition()>0){
						if(currentList.size() > dataClaimEntitiy.getPosition()){
							TimeLineEntity timeLineEntity2 = currentList.get(dataClaimEntitiy .getPosition());
							timeLineEntity2.setContent(timeLineEntity.getContent());
							timeLineEntity2.setType(0);
							timeLineEntity2.setLocal_id(timeLineEntity.getLocal_id());
							timeLineEntity2.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(timeLineEntity2.getLocal_time(),"HH:mm"));
							timeLineEntity2.initDynData();
						}
					}
				}
				s3DataEntity.setBodyIndexEntity(bodyIndexEntity);
				return s3DataEntity;
			}
			
			@Override
			public void doUi(Object arg1) {
				S3DataEntity s3DataEntity = (S3DataEntity) arg1;
				// isBackBigTagsByTag may already have delivered a big tag, in which case no
				// big-tag upload is requested.
				boolean isSaveSDoctor = isBackBigTagsByTag(s3DataEntity.getBodyIndexEntity(),claimLabelListener);
				// The flag is true when the measurement time is at or after the time of today's
				// body record kept by AppUtil.
				s3DataEntity.setFlag(s3DataEntity.getBodyIndexEntity().getTime()>=AppUtil.getApp(mContext).getTodayBody().getTime());
				s3DataEntity.setGetBigTags(isSaveSDoctor);
				if(isSaveSDoctor){
					 claimLabelListener.showSDoctorLoading();
				 }
				claimLabelListener.claimSuccess(dataClaimEntitiy.getPosition(), s3DataEntity);
				claimLabelListener.backToastMsg(dataClaimEntitiy.getRole().getName());
				uploadBodyIndexData(s3DataEntity.getBodyIndexEntity(), currentRole_id,isSaveSDoctor, claimLabelListener);
				claimLabelListener.synchronousSamsungData(s3DataEntity.getBodyIndexEntity());
			}
		});
	}
	
	/**
	 * Local deletion for codes 1 and 2; any other type deletes nothing but still removes the card.
	 */
	private void dispose1or2(final int type,final DataClaimEntitiy dataClaimEntitiy,final long user_id,final DynClaimLabelListener claimLabelListener){
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2){

			@Override
			public Object doSth() {
				if(type == 1){
					// Code 1 deletes by claim id, type, role and id; code 2 deletes the timeline
					// row by role, type and id and the weight claim by claim id, user, role and
					// time.
					OperationDB.selectDataClaimUser_idAndIdAndDeleteTimeLine(mContext, user_id, dataClaimEntitiy.getClaim_id(), dataClaimEntitiy.getDynType(),dataClaimEntitiy.getRole_id(),dataClaimEntitiy.getId());
					OperationDB.selectDataClaimUser_idAndDelete(mContext, user_id, dataClaimEntitiy.getClaim_id(), dataClaimEntitiy.getUser_id(), dataClaimEntitiy.getRole_id(), dataClaimEntitiy.getId());
				}else if(type == 2){
					OperationDB.deleteTimeLineByRoleIdAndType(mContext,dataClaimEntitiy.getRole_id(),dataClaimEntitiy.getDynType(),dataClaimEntitiy.getId());
					OperationDB.deleteWeightClaimByID(mContext,dataClaimEntitiy.getClaim_id(),dataClaimEntitiy.getUser_id(),dataClaimEntitiy.getRole_id(),dataClaimEntitiy.getTime());
				}
				return null;
			}

			@Override
			public void doUi(Object arg1) {
				// The card at the record's position is removed in both cases.
				claimLabelListener.deletItem(DynamicListTools.getDeletePsitionList(claimLabelListener.getCurrentList(),dataClaimEntitiy.getPosition()));
			}
		});
	}
	
	/**
	 * Transfer flow: clears the suggestion, claim mark and history row for the old card, then
	 * uploads the data for the new role and drops the card.
	 */
	private void dispose3(final DataClaimEntitiy dataClaimEntitiy,final long user_id,final long currentRole_id,final DynClaimLabelListener claimLabelListener){
		final AnalysisIntelligenceData analysisIntelligenceData = new AnalysisIntelligenceData(mContext);
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2){

			@Override
			public Object doSth() {
				BodyIndexEntity bodyIndexEntity = null;
				// The target role is read here and again in doUi; both reads assume the role row
				// exists.
				RoleEntity roleEntity = OperationDB_Role.selectRoleDB(mContext, dataClaimEntitiy.getRole_id());
				//删除体脂匹配建议数据
				OperationDB.selectDataClaimUser_idAndIdAndDeleteTimeLine1(mContext, user_id, dataClaimEntitiy.getClaim_id(), dataClaimEntitiy.getDynType(),dataClaimEntitiy.getRole_id(),dataClaimEntitiy.getId());
				//删除本地数据标记
				OperationDB.selectDataClaimUser_idAndDelete(mContext, user_id, dataClaimEntitiy.getClaim_id(), dataClaimEntitiy.getUser_id(),dataClaimEntitiy.getRole_id(),dataClaimEntitiy.getId());
				//删除历史内容
				OperationDB.deleteTimeLineIndexDataByLocalId(mContext, dataClaimEntitiy.getTimeLineId());
				ArrayList<TimeLineEntity> timeLineList = new ArrayList<TimeLineEntity>();
				// Baby roles skip body-index generation, so doSth returns null for them and doUi
				// takes the baby upload branch.
				if(!roleEntity.isBaby()){
					bodyIndexEntity = analysisIntelligenceData.produceBodyInexAndTimeLine(timeLineList,dataClaimEntitiy,isUpdate(dataClaimEntitiy),currentRole_id,false);
				}
				return bodyIndexEntity;
			}

			@Override
			public void doUi(Object arg1) {
				RoleEntity roleEntity = OperationDB_Role.selectRoleDB(mContext, dataClaimEntitiy.getRole_id());
				if(roleEntity.isBaby()){
					BabyController controller = new BabyController(null, claimLabelListener);
					BabyDataModel dataModel = new BabyDataModel();
					long role_id = dataClaimEntitiy.getRole_id();
					// The claim time is cut to whole seconds, e.g. 1234567 becomes 1234000; any
					// time under 1000 becomes 0 and is replaced by the current time.
					long dateTimes = dataClaimEntitiy.getTime() /1000  * 1000;
					long claimTime = dateTimes == 0? System.currentTimeMillis():dateTimes;
					dataModel.setRoleId(role_id);
					dataModel.setLocalTime(claimTime);
					dataModel.setWeight(dataClaimEntitiy.getWeight());
					dataModel.setType(1);
					controller.uploadBabyData(mContext, dataModel);
				}else{
					BodyIndexEntity bodyIndexEntity = (BodyIndexEntity) arg1;
					uploadBodyIndexData(bodyIndexEntity, currentRole_id,false, claimLabelListener);
				}
				// The toast names the role the data was moved to, taken from the claim record.
				claimLabelListener.deletItem(DynamicListTools.getDeletePsitionList(claimLabelListener.getCurrentList(),dataClaimEntitiy.getPosition()));
				claimLabelListener.backToastMsg(dataClaimEntitiy.getRole().getName());
			}
		});
	}
	
	/**
	 * Confirm flow: clears the old suggestion and history, rebuilds the body index and timeline
	 * entries, then swaps the old card for the new entries.
	 */
	private void dispose4(final DataClaimEntitiy dataClaimEntitiy,final long user_id,final long currentRole_id,final DynClaimLabelListener claimLabelListener){
		final AnalysisIntelligenceData analysisIntelligenceData = new AnalysisIntelligenceData(mContext);
		PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2){

			@Override
			public Object doSth() {
				//删除体脂匹配建议数据
				OperationDB.selectDataClaimUser_idAndIdAndDeleteTimeLine1(mContext, user_id, dataClaimEntitiy.getClaim_id(), dataClaimEntitiy.getDynType(),dataClaimEntitiy.getRole_id(),dataClaimEntitiy.getId());
				//删除本地数据标记
				OperationDB.selectDataClaimUser_idAndDelete(mContext, user_id, dataClaimEntitiy.getClaim_id(), dataClaimEntitiy.getUser_id(),dataClaimEntitiy.getRole_id(),dataClaimEntitiy.getId());
				//删除历史内容
				OperationDB.deleteTimeLineIndexDataByLocalId(mContext, dataClaimEntitiy.getTimeLineId());
				ArrayList<TimeLineEntity> timeLineList = new ArrayList<TimeLineEntity>();
				BodyIndexEntity bodyIndexEntity = analysisIntelligenceData.produceBodyInexAndTimeLine(timeLineList,dataClaimEntitiy,isUpdate(dataClaimEntitiy),currentRole_id,false);
				S3DataEntity s3DataEntity = new S3DataEntity();
				// The whole produced list is kept here, whereas disposeType0 only uses its first
				// entry.
				s3DataEntity.setS3DataList(timeLineList);
				s3DataEntity.setBodyIndexEntity(bodyIndexEntity);
				
				return s3DataEntity;
			}

			@Override
			public void doUi(Object arg1) {
				S3DataEntity s3DataEntity = (S3DataEntity) arg1;
				boolean isShowSDoctor = isBackBigTagsByTag(s3DataEntity.getBodyIndexEntity(),claimLabelListener);
				s3DataEntity.setFlag(s3DataEntity.getBodyIndexEntity().getTime()>=AppUtil.getApp(mContext).getTodayBody().getTime());
				if(isShowSDoctor){
					claimLabelListener.showSDoctorLoading();
				}
				// The assign-success event is posted before the upload starts.
				EventBusUtils.postEvent(new Event<BodyIndexEntity>("event_bluetooth_match_assign_success"));
				uploadBodyIndexData(s3DataEntity.getBodyIndexEntity(), currentRole_id, isShowSDoctor, claimLabelListener);
				// The old card is removed before the new entries are inserted so the position
				// still points at the old card.
				claimLabelListener.deletItem(DynamicListTools.getDeletePsitionList(claimLabelListener.getCurrentList(),dataClaimEntitiy.getPosition()));
				claimLabelListener.insertItem(s3DataEntity);
				claimLabelListener.backToastMsg(dataClaimEntitiy.getRole().getName());
				claimLabelListener.synchronousSamsungData(s3DataEntity.getBodyIndexEntity());
			}
		});
	}
	
	/**
	 * Returns the update flag for produceBodyInexAndTimeLine. With a timeline id above 0 and a
	 * negative position, it is true only if that timeline row still exists for the role. Otherwise
	 * a negative position gives false, a transfer or confirm gives false, and anything else gives
	 * true; e.g. position 3 with no flags gives true, position 3 with toConfirm gives false.
	 */
	private boolean isUpdate(DataClaimEntitiy dataClaimEntitiy){
		if(dataClaimEntitiy.getTimeLineId()>0 && dataClaimEntitiy.getPosition() < 0){
			TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByID(mContext, dataClaimEntitiy.getRole_id(), dataClaimEntitiy.getTimeLineId());
			if(timeLineEntity != null){
				return true;
			}else{
				return false;
			}
		}else if(dataClaimEntitiy.getPosition() < 0){
			return false;
		}else if(dataClaimEntitiy.isToOtherRole() || dataClaimEntitiy.isToConfirm()){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * 0-网络有坑,1-已经不存在数据,2-取消认领 
	 * @param type
	 */
	private void disposeAsyncTask(int type,DataClaimEntitiy dataClaimEntitiy,long user_id,long currentRole_id,final DynClaimLabelListener claimLabelListener) {
		if(type == 0){
			disposeType0(dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
		}else if(type == 1){
			dispose1or2(type,dataClaimEntitiy, user_id,claimLabelListener);
		}else if(type == 2){
			dispose1or2(type,dataClaimEntitiy, user_id,claimLabelListener);
		}else if(type == 3){
			dispose3(dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
		}else if(type == 4){
			dispose4(dataClaimEntitiy, user_id, currentRole_id,claimLabelListener);
		}
	}
	
	/**
	 * Returns whether a big-tag upload should be asked for: only when the data belongs to the
	 * current role and is not older than today's body record.
	 */
	private boolean isBackBigTagsByTag(BodyIndexEntity bodyIndexEntity,DynClaimLabelListener claimLabelListener) {
		boolean isCurrentRoleToday = (bodyIndexEntity.getRoleId() == AppUtil.getApp(mContext).getCurrentRole().getRole_id()) && 
				bodyIndexEntity.getTime() >= AppUtil.getApp(mContext).getTodayBody().getTime();
		boolean isShowSDoctor = isCurrentRoleToday;
		if(isCurrentRoleToday){
			// An abnormal flag above 0 other than 2 is sent to the listener at once and turns the
			// result false. For example flag 1 sends a BigTagModel and returns false, while flag 0
			// or 2 leaves the result true for current, same-day data.
			if(bodyIndexEntity.getAbnormalFlag() > 0  && bodyIndexEntity.getAbnormalFlag()!= 2 ){
				BigTagModel bigTagModel = new BigTagModel();
				bigTagModel.setAbnormalFlag(bodyIndexEntity.getAbnormalFlag());
				claimLabelListener.backSDoctorData(bigTagModel);
				isShowSDoctor = false;
			}
		}
		return isShowSDoctor;
	}
}
