/*
 * Shows a weight measurement that was not assigned to a role automatically, and lets the user
 * claim it for themselves, give it to another role, create a new role for it, or delete it.
 * onCreate reads the launch extras in initData, then setTitle and initViews choose one of two
 * layouts based on whether the position is positive. A runnable posted about 100 ms later fills
 * the role lists and loads the timeline entry and its claim record. The item clicks, the delete
 * dialog and the close dialog all share those two records. Claiming and deleting go through the
 * presenter, and the screen closes on a successful delete, on result code 1010 from the add-role
 * screen, or on a role-creation event.
 */
package com.elneria.international.activity.dynamic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.LocalMatchEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.roles.AddUsersNew;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.presenter.goweight.LocalMatchHandlerPresenter;
import com.elneria.international.recyclerview.tools.ViewExpandAnimation;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.photo.PhotoUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.viewmodel.goweight.LocaMatchView;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地匹配数据
 */

public class LocalMatchHandlerActivity extends BaseActivity<LocaMatchView, LocalMatchHandlerPresenter> implements View.OnClickListener , LocaMatchView{

    /**
     * Read from the "timelineId" extra, and -1 when that extra is absent; it is forwarded to the
     * add-role screen and stamped onto the claim record.
     */
    private long timelineId ;
    /**
     * Read from the "position" extra, and -1 when absent. A positive value selects the
     * report-style title, hides the weight block, closes without asking and picks the second
     * statistics id of each pair; zero or negative selects the full layout with a confirm dialog
     * on close.
     */
    private int timelinePosition ;
    private ImageView deployImg;

    private TextView deleteBtn;
    private RoleEntity currentRole;
    /**
     * Roles the measurement matched. The runnable replaces this list, and when it ends up empty a
     * single null entry is added to stand for the "add role" row.
     */
    private ArrayList<RoleEntity> matchRoles;
    /**
     * Comes from the serialized "localMatch" extra; its current body supplies the weight and the
     * measurement time shown on screen.
     */
    private LocalMatchEntity localMatchEntity;
    private TextView notifyContent;
    private TextView weight_unit;
    private LinearLayout matchListView;
    private LinearLayout otherListView;
    private RelativeLayout otherOrSelfLayout;
    private PopupWindowUtil popwindowUtils;
    /**
     * Stays null until the delayed runnable has run and found an entry for the current role and
     * timelineId.
     */
    private TimeLineEntity timeLineEntity;

    /**
     * Claim record for the timeline entry's local id, loaded by the delayed runnable; the click
     * handlers fill it in before handing it to the presenter, and both dialogs do nothing while it
     * is null.
     */
    private DataClaimEntitiy dataClaimEntitiy;

    private ElneriaApplication app ;

    private LayoutInflater inflater ;

    /**
     * initData must run before setTitle and initViews, because both read timelinePosition and
     * localMatchEntity. Registering with EventBus here lets a role-creation event close the
     * screen, and onDestroy undoes the registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_local_match);
        app = AppUtil.getApp(this);
        inflater = LayoutInflater.from(this);
        popwindowUtils = new PopupWindowUtil(this);
        EventBusUtils.register(this);
        initData();
        setTitle();
        initViews();
    }

    /**
     * Any extra that is missing leaves -1 in the id and position fields; matchRoles starts empty
     * and is replaced once the delayed runnable runs.
     */
    protected void initData() {
        Intent intent = getIntent();
        timelineId = intent.getLongExtra("timelineId",-1);
        timelinePosition = intent.getIntExtra("position",-1);
        localMatchEntity = (LocalMatchEntity) intent.getSerializableExtra("localMatch");
        currentRole = AppUtil.getApp(this).getCurrentRole();
        matchRoles = new ArrayList<>();
    }

    /**
     * The report layout gets a back arrow, a title and a bottom line; the full layout clears the
     * blue title background and shows a white close icon instead.
     */
    protected void setTitle() {
        TextView title_left = (TextView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        if (timelinePosition > 0){
            title_left.setBackgroundResource(R.drawable.icon_back_black_selector);
            TextView title_middle_up = (TextView) findViewById(R.id.title_middle_up);
            title_middle_up.setText(R.string.Scale_report_report_title);
            findViewById(R.id.title_bottom_line).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.blue_title_layout).setBackgroundDrawable(null);
            title_left.setBackgroundResource(R.drawable.icon_close_white_selector);
            findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        }
    }

    /**
     * notifyContent points at a different TextView in each layout (notify_content_dyn or
     * notify_content), and the delayed runnable later writes the prompt into whichever one was
     * chosen here.
     */
    protected void initViews() {

        deleteBtn = (TextView) findViewById(R.id.delete);

        if (timelinePosition > 0){
            findViewById(R.id.weight_layout).setVisibility(View.GONE);
            findViewById(R.id.notify_content).setVisibility(View.GONE);
            deleteBtn.setTextColor(getResources().getColor(R.color.local_match_text_color));
            LinearLayout main_layout = (LinearLayout) findViewById(R.id.main_layout);
            main_layout.setBackgroundColor(getResources().getColor(R.color.background_ui));
            TextView title_middle_down = (TextView) findViewById(R.id.title_middle_down);

            title_middle_down.setVisibility(View.VISIBLE);
            // The subtitle shows the measurement time, formatted with the pattern held in the
            // V_date_1 string.
            title_middle_down.setText(DateFormatUtils.changeTimeStampToFormatTime(localMatchEntity.getCurrentBody().getTime(),getString(R.string.V_date_1)));

            notifyContent = (TextView) findViewById(R.id.notify_content_dyn);
            notifyContent.setVisibility(View.VISIBLE);
        }else{
            FontTextView kg = (FontTextView)findViewById(R.id.kg);
            // The weight is converted to the unit saved in preferences, and the unit label beside
            // it is set from the same preference.
            kg.setTextValue(this,
                    NumUtils.changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(this),localMatchEntity.getCurrentBody().getWeight())+"");

            notifyContent = (TextView) findViewById(R.id.notify_content);
            weight_unit = (TextView) findViewById(R.id.weight_unit);
            weight_unit.setText(SharedPreferenceUtils.getWeightUnit(this));
        }

        matchListView =  (LinearLayout) findViewById(R.id.match_list);
        otherListView =  (LinearLayout) findViewById(R.id.other_list);
        otherOrSelfLayout =  (RelativeLayout) findViewById(R.id.other_or_self);
        otherOrSelfLayout.setOnClickListener(this);
        deployImg = (ImageView)findViewById(R.id.deploy_img);
        deleteBtn.setOnClickListener(this);

        // The Handler is created on the main thread, so the runnable runs there about 100 ms after
        // onCreate; that includes building the rows and the database reads inside it.
        final Handler  handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ArrayList<RoleEntity> otherRoles = new ArrayList<RoleEntity>();


                matchRoles = localMatchEntity.getMatchRoles() ;
                // The entity's own other-role list is used only when it is non-empty and the
                // position is below zero, so position 0 also takes the database branch. That
                // branch collects every stored role of the user that matchRoles does not contain,
                // then re-reads each match role by id and drops any that are no longer stored.
                // Example: stored roles A, B, C and matches [B] give others [A, C]; if B has been
                // deleted, the match list becomes empty.
                if (localMatchEntity.getOtherRoles().size() > 0 && timelinePosition < 0){
                    otherRoles = localMatchEntity.getOtherRoles();
                }else{
                    List<RoleEntity> allRoles = OperationDB_Role.selectAllRoleByUserId(LocalMatchHandlerActivity.this, app.getUser_id());
                    for (RoleEntity r : allRoles){
                        if (r == null){
                            continue;
                        }
                        if (!matchRoles.contains(r)){
                            otherRoles.add(r);
                        }
                    }

                    ArrayList<RoleEntity> tempRoleEntitys = new ArrayList<RoleEntity>();
                    for (int i = 0 ;i < matchRoles.size();i++){
                        if (matchRoles.get(i) == null){
                            continue;
                        }
                        RoleEntity role = OperationDB_Role.selectRoleDB(LocalMatchHandlerActivity.this,matchRoles.get(i).getRole_id());
                        if (role != null){
                            tempRoleEntitys.add(role);
                        }
                    }
                    matchRoles = tempRoleEntitys;
                }


                // Linked roles (remote user id above 0) are shown by their remark name and others
                // by their own name. Names longer than 20 characters are cut to 20 plus "...", so
                // a 25-character name becomes 23 characters.
                String roleName = currentRole.getRemote_user_id() > 0 ? currentRole.getRemark_name() : currentRole.getName();
                if (roleName.length() > 20){
                    roleName = roleName.substring(0, 20) + "...";
                }

                // The prompt has four variants: matched or not, crossed with report or full
                // layout. The report variants also carry the weight converted to the user's unit.
                String notify ;
                if (matchRoles.size() == 0){
                    if (timelinePosition > 0)
                        notify = getString(R.string.page1_09, NumUtils.changeWeightUnitFloat(LocalMatchHandlerActivity.this,localMatchEntity.getCurrentBody().getWeight()), roleName);
                    else
                        notify = getString(R.string.page1_07, roleName);

                    // Exactly one list gets a null placeholder. It goes in the match list when
                    // nothing matched, so that list shows only the add row; otherwise it goes at
                    // the end of the other list.
                    matchRoles.add(null);
                }else{
                    if (timelinePosition > 0)
                        notify = getString(R.string.page1_08, NumUtils.changeWeightUnitFloat(LocalMatchHandlerActivity.this,localMatchEntity.getCurrentBody().getWeight()), roleName);
                    else
                        notify = getString(R.string.page1_01,roleName);

                    otherRoles.add(null);
                }
                notifyContent.setText(notify);

                // The match rows are built first, then the expand header is shown, then the other
                // rows; the delete button appears only once the lists exist.
                initMatchOrOtherListView(matchRoles,true);
                otherOrSelfLayout.setVisibility(View.VISIBLE);
                initMatchOrOtherListView(otherRoles,false);
                deleteBtn.setVisibility(View.VISIBLE);
                // The claim record is looked up only when the timeline entry exists, so both
                // fields can stay null; the handlers that use them run only after this point.
                timeLineEntity = OperationDB.queryTimeLineDataByID(LocalMatchHandlerActivity.this,app.getCurrentRole().getRole_id(),timelineId);
                if (timeLineEntity != null) {
                    dataClaimEntitiy = OperationDB.selectDataClaimByLocalId(LocalMatchHandlerActivity.this, app.getCurrentRole().getRole_id(), timeLineEntity.getLocal_id());
                }

            }
        };
        handler.postDelayed(runnable, 100);
    }

    /**
     * Inflates one row per entry, using item_local_match2 for the null add entry and
     * item_local_match for a role. Match rows get a standalone background with 10 dp spacers
     * between them; other rows are stacked into one group under the expand header.
     */
    private void initMatchOrOtherListView(final ArrayList<RoleEntity> roles, boolean isMatchRole) {

        for (int i = 0 ;i < roles.size() ;i++){

            final RoleEntity role = roles.get(i) ;
            View itemView ;
            if (role != null){
                itemView = inflater.inflate(R.layout.item_local_match, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT , ModUtils.dip2px(this,70));
            }else{
                itemView = inflater.inflate(R.layout.item_local_match2, null);
            }

            final ViewHolder holder = createViewHolder(itemView) ;

            if (isMatchRole){
                holder.itemLayout.setBackgroundResource(R.drawable.tips_item_bg1_selector);
            }else{
                // The last other row gets the bottom background and the rest get the middle one.
                // Example: two roles plus the trailing null give middle, middle, bottom, with the
                // add row at the bottom.
                holder.itemLayout.setBackgroundResource(i == roles.size() - 1 ? R.drawable.tips_item_bg1_down_selector : R.drawable.tips_item_bg1_middle_selector);

            }

            if (role == null){
                // The add row shows a fixed resource image, the page1_05 label and no right-hand
                // hint; its top divider is hidden only in the match list.
                holder.leftImg.setImageURI(Uri.parse("res:///2131231385"));
                holder.roleName.setText(R.string.page1_05);
                holder.rightNotify.setVisibility(View.GONE);
                holder.topDivideLine.setVisibility(isMatchRole ? View.GONE : View.VISIBLE);
            }else{
                if (role.isBaby()){
                    // Baby roles use a separate head-image helper; both helpers receive the role's
                    // sex along with the portrait URL.
                    PhotoUtil.initBabyHeadImage(getmActivity(),holder.leftImg,role.getHead_portrait_url(),role.getSex());
                } else {
                    PhotoUtil.initHeadImage(getmActivity(),holder.leftImg, role.getHead_portrait_url(),role.getSex());
                }
                String itemRoleName = role.getRemote_user_id() > 0? role.getRemark_name() : role.getName() ;
                StringBuilder nameBuilder = new StringBuilder(itemRoleName);
                holder.roleName.setText(nameBuilder.toString());

                // The right-hand hint depends only on sex: 1 picks page1_04 and any other value
                // picks page1_06.
                holder.rightNotify.setText(getString(role.getSex() == 1 ? R.string.page1_04 :R.string.page1_06));
                if(!isMatchRole){
                    holder.topDivideLine.setVisibility(View.VISIBLE);
                }
            }

            // Each row's listener captures its own role. A null role opens the add-role screen and
            // any other role claims the data; exceptions thrown inside are caught and ignored.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (role == null){
                            StatisticsManager.statistics(app, 31400,timelinePosition > 0 ? 31410 : 31405,1,"");
                            // The add-role screen receives the timeline id, local id, type and
                            // fromType 55, and is started with request code 1010; onActivityResult
                            // reacts to result code 1010 from it.
                            Intent addRole = new Intent(LocalMatchHandlerActivity.this, AddUsersNew.class);
                            addRole.putExtra("timeLine_id", timelineId);
                            addRole.putExtra("local_id", timeLineEntity.getLocal_id());
                            addRole.putExtra("type", timeLineEntity.getType());
                            addRole.putExtra("fromType", 55);//从本地新增user
                            TimeLineIndex index = new TimeLineIndex();
                                TimeLineIndex.WeightMatchContentEntity contentEntity = new TimeLineIndex.WeightMatchContentEntity();
                                contentEntity.setWeight(dataClaimEntitiy.getWeight());
                                contentEntity.setElectric_resistance(dataClaimEntitiy.getElectric_resistance());
                            contentEntity.setMatch_time(dataClaimEntitiy.getTime());
                                index.setWeightMatchContentEntity(contentEntity);

                                // The local time is the match time multiplied by 1000, so a match
                                // time of 1500 gives 1500000.
                                index.setLocalTime(contentEntity.getMatch_time()*1000L);
                                index.setType(1);
                                startActivityForResult(addRole, 1010);
                                overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                        }else{

                            int eventId;
                            // A row whose role id equals the app's current role id confirms the
                            // data for the current user. Any other role marks the record for
                            // reassignment and stores that role's id and its display name, chosen
                            // by the same remote-id rule as the row label.
                            if (role.getRole_id() == app.getRole_id()){//认领给自己
                                dataClaimEntitiy.setToConfirm(true);
                                eventId = timelinePosition > 0 ? 31409 : 31404;
                            }else{//认领给其他人
                                dataClaimEntitiy.setToOtherRole(true);
                                // Rows built from matchRoles hold the same objects as that list,
                                // so this separates match-list clicks from other-list clicks when
                                // picking the statistics id.
                                if (matchRoles.contains(role)){
                                    eventId =  timelinePosition > 0 ? 31407 : 31402;
                                }else{
                                    eventId = timelinePosition > 0 ? 31408 : 31403;
                                }
                                dataClaimEntitiy.setRole_id(role.getRole_id());
                                String name = role.getRemote_user_id() > 0? role.getRemark_name() : role.getName() ;
                                dataClaimEntitiy.setAssign_role_name(name);
                                dataClaimEntitiy.setToOtherRole(true);
                            }
                            StatisticsManager.statistics(app,31400,eventId,1,"");

                            // The claim is stamped with the timeline type, the timeline id and the
                            // local id narrowed to int, and the entry with the position, before
                            // the presenter receives the role, the claim and the entry.
                            dataClaimEntitiy.setDynType(timeLineEntity.getType());
                            dataClaimEntitiy.setTimeLineId(timelineId);
                            dataClaimEntitiy.setId((int) timeLineEntity.getLocal_id());
                            timeLineEntity.setPosition(timelinePosition);
                            mPresenter.claimData(role,dataClaimEntitiy,timeLineEntity);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            if(isMatchRole){
                matchListView.addView(itemView);

                if (i >= 0 && i < roles.size() - 1){
                    LinearLayout divide =  new LinearLayout(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT ,ModUtils.dip2px(this,10));
                    divide.setLayoutParams(params);
                    matchListView.addView(divide);
                }

            }else{
                otherListView.addView(itemView);
            }
        }
    }

    /**
     * Both row layouts must contain all five ids, because rows of either kind pass through this
     * lookup; each row gets a new holder.
     */
    private ViewHolder createViewHolder(View itemView) {
        ViewHolder holder = new ViewHolder() ;
        holder.itemLayout = (RelativeLayout)itemView.findViewById(R.id.item_layout);
        holder.leftImg = (SimpleDraweeView) itemView.findViewById(R.id.left_img);
        holder.roleName = (TextView) itemView.findViewById(R.id.role_name);
        holder.rightNotify = (TextView) itemView.findViewById(R.id.right_notify);
        holder.topDivideLine = itemView.findViewById(R.id.divide_line_top);
        return holder;
    }

    /**
     * Runs ViewExpandAnimation on the given view; when isUpBg is true, the header's standalone
     * background is restored only after the animation ends.
     */
    public synchronized void dismissOrShowOne(final View view,final View layoutView, final boolean isUpBg) {
        ViewExpandAnimation animation =new ViewExpandAnimation(view);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isUpBg){
                    layoutView.setBackgroundResource(R.drawable.tips_item_bg1_selector);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Deleting asks for confirmation first. It acts only once the claim record is loaded,
        // stamps it like a claim does, and the presenter reports success through
        // deleteCliamDataSuccess.
        if (id == R.id.delete) {
            popwindowUtils.showDeletePop(getString(R.string.page3_01), getString(R.string.S_action_delete), getString(R.string.S_action_cancel),
                    getResources().getColor(R.color.popup_window_delete_btn_color),getResources().getColor(R.color.local_match_text_color),
                    new PopupWindowUtil.SelectListener() {
                        @Override
                        public void confirm() {
                            if (dataClaimEntitiy != null) {
                                StatisticsManager.statistics(app, 31400,timelinePosition > 0 ? 31411 : 31406,1,"");

                                dataClaimEntitiy.setPosition(timelinePosition);
                                dataClaimEntitiy.setTimeLineId(timelineId);
                                dataClaimEntitiy.setDynType(timeLineEntity.getType());
                                dataClaimEntitiy.setId((int) timeLineEntity.getLocal_id());
                                mPresenter.deleteDataClaim(dataClaimEntitiy,timelinePosition,timeLineEntity.getId(),timeLineEntity.getType());
                            }
                        }
                    });
        } else if (id == R.id.other_or_self) {
            // The arrow's tag records the expanded state, where non-null means expanded. Expanding
            // swaps the header to the top-rounded background at once, while collapsing passes
            // isUpBg true, so the standalone background returns only after the collapse animation.
            Object tag = deployImg.getTag();
            if (tag != null) {//已经展开
                deployImg.setImageResource(R.drawable.race_jiantou_down);
                deployImg.setTag(null);
            } else {
                deployImg.setImageResource(R.drawable.race_jiantou_up);
                deployImg.setTag(1);
                otherOrSelfLayout.setBackgroundResource(R.drawable.tips_item_bg1_up_selector);
            }
            dismissOrShowOne(otherListView,otherOrSelfLayout,deployImg.getTag() != null?false:true);

        } else if (id == R.id.title_left) {
            createClosePopup();

        }
    }

    /**
     * Only result code 1010 is handled: it notifies DynamicDataChange with 7 and closes this
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1010 == resultCode) {
            DynamicDataChange.getInstance().notifyDataChange(7);
            finish();
        }
    }

    /**
     * Back goes through the same close logic as the title button, so the full layout still asks
     * before leaving.
     */
    @Override
    public void onBackPressed() {
        createClosePopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected LocalMatchHandlerPresenter createPresenter() {
        return new LocalMatchHandlerPresenter(this);
    }

    /**
     * The report layout closes at once, while the full layout asks first. On confirm, and only
     * when the claim is loaded, a claim id that is empty or parses to 0 or less causes the
     * measurement to be uploaded with code 106 and the timeline content. The screen then finishes
     * and a WaveEntity wrapping the timeline entry is broadcast.
     */
    private void createClosePopup() {
        if(timelinePosition > 0){
            LocalMatchHandlerActivity.this.finish();
        }else{
            popwindowUtils.showDeletePop(getString(R.string.abnormal_layer_01), getString(R.string.abnormal_layer_02), getString(R.string.S_action_cancel),
                    getResources().getColor(R.color.weight_detail_grade_color),getResources().getColor(R.color.trend_gray),
                    new PopupWindowUtil.SelectListener() {
                        @Override
                        public void confirm() {
                            if (dataClaimEntitiy != null) {
                                StatisticsManager.statistics(app, 31400,31401,1,"");

                                WaveEntity waveEntity = new WaveEntity();
                                waveEntity.setTimeLineEntity(timeLineEntity);
                                if (TextUtils.isEmpty(dataClaimEntitiy.getClaim_id()) || Integer.parseInt(dataClaimEntitiy.getClaim_id())<=0)
                                    mPresenter.uploadLocateMatchInfoByJava(LocalMatchHandlerActivity.this ,localMatchEntity.getCurrentBody(), app.getUser_id(),106 ,timeLineEntity.getContent());

                                finish();
                                DynamicDataChange.getInstance().notifyDataChange(waveEntity);
                            }
                        }
                    });
        }
    }

    /**
     * Presenter callback after a successful delete: it hides the loading dialog, then closes the
     * screen.
     */
    @Override
    public void deleteCliamDataSuccess() {
        dissMissDialogLoading();
        finish();
    }

    /**
     * Delivered on the main thread; only "role_create_success" is handled, closing this screen
     * once a new role exists, and all other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        String action = event.getAction();
        switch (action) {
            case "role_create_success": //新增了一个user
                finish();
                break;
        }
    }

    /**
     * Plain holder for the five views of one row, filled by createViewHolder and used only while
     * that row is being bound.
     */
    static  class ViewHolder{
        private RelativeLayout itemLayout ;
        private SimpleDraweeView leftImg ;
        private TextView roleName ;
        private TextView rightNotify ;
        private View topDivideLine ;
    }
}
