/*
 * Shows the warning page for a weighing whose result was flagged abnormal, in one of four layouts
 * picked by the abnormal flag (4 or 5) and by whether the page was opened from a live weighing or
 * from a timeline entry. onCreate reads the intent and the current role, then initView loads the
 * timeline entry and its body index record, and initUi restyles the shared layout. Button clicks
 * go to the presenter, which deletes or confirms the record. keepBodyIndexSuccess closes the
 * loading dialog and finishes the page. Closing from a live weighing asks for confirmation first,
 * then sends the entry to DynamicDataChange observers.
 */
package com.elneria.international.activity.weight;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ClickUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.dynamic.WeightingNewWegihtEntity;
import com.elneria.international.presenter.weight.WeightDetailPresenter;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.photo.PhotoUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.viewmodel.weight.WeightDetailView;
import com.elneria.international.widget.common.FontTextView;

public class FirstWeighingAbnormal extends BaseActivity<WeightDetailView, WeightDetailPresenter> implements WeightDetailView, View.OnClickListener {
    /**
     * Stays 0 when no timeline entry can be found, and then initUi matches no branch and the
     * inflated layout is left unchanged.
     */
    private int abnormalFlag = 0;//异常类型，取自时间线的体重数据
    private FontTextView title_middle_up;//标题
    private FontTextView title_left;//标题左侧按钮
    private RelativeLayout background;//背景
    private LinearLayout state1_off_liner;
    private FontTextView weight_text_value;//体重
    private TextView content_dyn;//文字
    private FontTextView title_middle_down;
    private SimpleDraweeView latin_image;//小人
    private RelativeLayout item_weight;//体重条目
    private ElneriaApplication app;
    private int from;
    protected ClickUtils clickUtil;
    private FontTextView bottom_notify;//底部文字提示
    private FontTextView botoomButon;//底部按钮
    private TextView text_kg;//单位
    private TimeLineEntity timeLineEntity;
    private BodyIndexEntity bodyIndexEntity;
    private PopupWindowUtil popwindowUtils;
    private String roleName = "";
    /**
     * Handed back through setResult when the close popup is confirmed.
     */
    public static int FIRSTWEIGHINGREQUESTCODE=34;
    public static int FIRSTWEIGHINGREQUESTCODEREFRESH=35;
    public static final int FROMDYN = 51; // 来自动态，就是时间线的一条数据
    public static final int FROMWEIGHTING = 68;//称重时
    private long timelineId;
    private int timelinePosition;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.win_first_weighing_abnormal);
        app=AppUtil.getApp(this);
        // A missing "from" extra counts as opened from the timeline.
        from = getIntent().getIntExtra("from", FROMDYN);
        clickUtil = new ClickUtils();

        // Uses the remark name when the role has a remote user id above 0, otherwise the plain
        // name. It must be set before initUi because both flag-5 layouts format it into their
        // strings.
        if (app.getCurrentRole().getRemote_user_id() > 0) {
            roleName = app.getCurrentRole().getRemark_name();
        } else {
            roleName = app.getCurrentRole().getName();
        }

        // Created here so that a back press can show the close popup at any time after creation.
        popwindowUtils =new PopupWindowUtil(FirstWeighingAbnormal.this);

        // initView must run first, because initUi branches on the abnormalFlag and timeLineEntity
        // that it loads.
        initView();
        initUi();
    }

    private void initView() {
        // Both values default to -1 when the extra is absent. The id is only used for the database
        // fallback, and the position is passed on to confirmWeight.
        timelineId = getIntent().getLongExtra("timelineId", -1);
        timelinePosition = getIntent().getIntExtra("position", -1);

        text_kg = (TextView) findViewById(R.id.text_kg);
        // A serialized entry in the intent takes priority. Only when it is absent is the entry
        // read from the database by the current role id and timelineId.
        timeLineEntity = (TimeLineEntity) getIntent().getSerializableExtra("timeLineEntity");
        if (app != null && app.getCurrentRole() != null) {
            if (timeLineEntity==null){
                timeLineEntity = OperationDB.queryTimeLineDataByID(FirstWeighingAbnormal.this, app.getCurrentRole().getRole_id(), timelineId);
            }
            if (timeLineEntity != null) {
                // The body index record is looked up by the entry's local id. Its server id and
                // flag are used later by deleteWeight, confirmWeight and the close popup.
                bodyIndexEntity = OperationDB_BodyIndex.getBodyIndexByID(FirstWeighingAbnormal.this, timeLineEntity.getLocal_id());
                abnormalFlag = timeLineEntity.weightEntity.getAbnormalFlag();
            }
        }

        title_middle_up = (FontTextView) findViewById(R.id.title_middle_up);
        background = (RelativeLayout) findViewById(R.id.background);
        title_left = (FontTextView) findViewById(R.id.title_left);
        state1_off_liner = (LinearLayout) findViewById(R.id.state1_off_liner);
        weight_text_value = (FontTextView) findViewById(R.id.weight_text_value);
        content_dyn = (TextView) findViewById(R.id.content_dyn);
        latin_image = (SimpleDraweeView) findViewById(R.id.latin_image);
        botoomButon = (FontTextView) findViewById(R.id.next);
        bottom_notify = (FontTextView) findViewById(R.id.bottom_notify);
        item_weight = (RelativeLayout) findViewById(R.id.item_weight);
        //监听器
        botoomButon.setOnClickListener(this);
        bottom_notify.setOnClickListener(this);
        title_left.setOnClickListener(this);

    }

    private void initUi() {
        // Only these four flag and source pairs change the layout. Any other flag, or any other
        // "from" value, leaves the page as inflated.
        if (abnormalFlag == 4 && from == FROMWEIGHTING) {
            initState1On();
        } else if (abnormalFlag == 4 && from == FROMDYN) {
            initState1Off();
        } else if (abnormalFlag == 5 && from == FROMWEIGHTING) {
            initState2On();
        } else if (abnormalFlag == 5 && from == FROMDYN) {
            initState2Off();
        }

    }

    /**
     * 称重页 超出人体范围
     */
    private void initState1On() {
        // Used for flag 4 during a live weighing: it hides the weight row and unit, shows a fixed
        // warning string in the weight text, and makes the title bar transparent over the image
        // background.
        item_weight.setVisibility(View.GONE);
        state1_off_liner.setVisibility(View.GONE);
        background.setBackgroundResource(R.drawable.login_or_register_bg);
        title_left.setBackgroundResource(R.drawable.icon_close_white_selector);
        weight_text_value.setVisibility(View.VISIBLE);
        weight_text_value.setText(R.string.abnormal_1_01);
        text_kg.setVisibility(View.GONE);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        findViewById(R.id.blue_title_layout).setBackgroundDrawable(null);
        content_dyn.setVisibility(View.VISIBLE);
        content_dyn.setText(R.string.abnormal_1_02);
        latin_image.setImageURI(Uri.parse("res:///2131232350"));
        botoomButon.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector);
        botoomButon.setText(R.string.abnormal_1_03);
        bottom_notify.setVisibility(View.GONE);

    }

    /**
     * 动态
     */
    private void initState1Off() {

        item_weight.setVisibility(View.GONE);
        state1_off_liner.setVisibility(View.VISIBLE);
        weight_text_value.setVisibility(View.GONE);
        text_kg.setVisibility(View.GONE);
        content_dyn.setVisibility(View.GONE);
        bottom_notify.setVisibility(View.GONE);
        // title_middle_down is only looked up in the two timeline layouts, so it stays null in the
        // weighing layouts.
        title_middle_down = (FontTextView) findViewById(R.id.title_middle_down);
        background.setBackgroundColor(getResources().getColor(R.color.background_ui));
        title_left.setBackgroundResource(R.drawable.icon_back_black_selector);
        title_middle_up.setText(R.string.Scale_report_report_title);
        title_middle_down.setVisibility(View.VISIBLE);

        // The subtitle is the entry's local time, formatted with the pattern string
        // R.string.V_date_2.
        title_middle_down.setText(DateFormatUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), getString(R.string.V_date_2)));
        latin_image.setImageURI(Uri.parse("res:///2131232351"));
        // Replaces the image's layout params, so it is sized from the two dimens and centred below
        // state1_off_liner.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.local_match_imag_withd), (int) getResources().getDimension(R.dimen.local_match_imag_height));
        linearParams.addRule(RelativeLayout.BELOW, R.id.state1_off_liner);
        linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        latin_image.setLayoutParams(linearParams);
        botoomButon.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector2);
        botoomButon.setText(R.string.abnormal_1_report_02);
        botoomButon.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 称重页面
     */
    private void initState2On() {
        // Used for flag 5 during a live weighing: it shows the measured weight with the unit and
        // the role-named message, and it shows bottom_notify as the delete option.
        item_weight.setVisibility(View.GONE);
        background.setBackgroundResource(R.drawable.login_or_register_bg);
        state1_off_liner.setVisibility(View.GONE);
        weight_text_value.setVisibility(View.VISIBLE);
        // Passing the text through Float normalises it, so "60.50" is shown as 60.5 and "60" as
        // 60.0.
        weight_text_value.setTextValue(Float.parseFloat(timeLineEntity.weightEntity.getWeight()) + "");
        text_kg.setVisibility(View.VISIBLE);
        // The unit label comes from the saved preference.
        text_kg.setText(SharedPreferenceUtils.getWeightUnit(FirstWeighingAbnormal.this));
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        findViewById(R.id.blue_title_layout).setBackgroundDrawable(null);
        content_dyn.setVisibility(View.VISIBLE);
        content_dyn.setText(getString(R.string.abnormal_2_01, roleName));
        bottom_notify.setVisibility(View.VISIBLE);
        bottom_notify.setTextColor(getResources().getColor(R.color.white));
        latin_image.setVisibility(View.GONE);
        title_left.setBackgroundResource(R.drawable.icon_close_white_selector);
        botoomButon.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector);
        botoomButon.setText(getString(R.string.abnormal_2_02, roleName));

    }

    /**
     * 动态
     */
    private void initState2Off() {
        // Used for flag 5 from the timeline: it shows the role's weight row, with the message
        // placed below it.
        background.setBackgroundColor(getResources().getColor(R.color.background_ui));
        item_weight.setVisibility(View.VISIBLE);
        weight_text_value.setVisibility(View.GONE);
        content_dyn.setVisibility(View.VISIBLE);
        latin_image.setVisibility(View.GONE);
        text_kg.setVisibility(View.GONE);
        title_left.setBackgroundResource(R.drawable.icon_back_black_selector);
        title_middle_up.setText(R.string.Scale_report_report_title);
        title_middle_down = (FontTextView) findViewById(R.id.title_middle_down);
        title_middle_down.setVisibility(View.VISIBLE);
        title_middle_down.setText(DateFormatUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), getString(R.string.V_date_2)));
        // content_dyn is moved below item_weight with 20dp margins on the left, top and right,
        // converted to pixels by dip2px.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.addRule(RelativeLayout.BELOW, R.id.item_weight);
        linearParams.setMargins(ModUtils.dip2px(FirstWeighingAbnormal.this, 20), ModUtils.dip2px(FirstWeighingAbnormal.this, 20), ModUtils.dip2px(FirstWeighingAbnormal.this, 20), 0);
        linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        content_dyn.setText(getString(R.string.abnormal_2_01,roleName));
        content_dyn.setLayoutParams(linearParams);
        content_dyn.setTextColor(getResources().getColor(R.color.dialog_text_color));
        botoomButon.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector2);
        botoomButon.setText(getString(R.string.abnormal_2_02, roleName));
        botoomButon.setTextColor(getResources().getColor(R.color.white));
        bottom_notify.setVisibility(View.VISIBLE);


        bottom_notify.setTextColor(getResources().getColor(R.color.trend_gray));
        // Fills the weight row with the current role's avatar, chosen from its portrait URL and
        // sex, plus its name and the parsed weight.
        PhotoUtil.initHeadImage(getmActivity(), (SimpleDraweeView) findViewById(R.id.left_img), app.getCurrentRole().getHead_portrait_url(), app.getCurrentRole().getSex());
        ((TextView) findViewById(R.id.role_name)).setText(roleName);
        ((FontTextView) findViewById(R.id.item_weight_value)).setText(Float.parseFloat(timeLineEntity.weightEntity.getWeight()) + "");
    }

    @Override
    public void refreshView(Bundle bundle) {

    }

    @Override
    public void requestFail(boolean result) {

    }

    /**
     * Called back by the presenter; it dismisses the loading dialog that onClick showed and closes
     * the page.
     */
    @Override
    public void keepBodyIndexSuccess() {
        dissMissDialogLoading();
        finish();
    }

    @Override
    protected WeightDetailPresenter createPresenter() {
        return new WeightDetailPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores a repeat click on the same view within 800 ms, and ignores every click while no
        // timeline entry is loaded.
        if (clickUtil.isFastDoubleClick(800, v.getId()) || timeLineEntity == null) {
            return;
        }
        switch (v.getId()) {
            // The main button deletes the record for flag 4 and confirms keeping it for flag 5. A
            // live weighing uses deleteWeightFromWeightError, while a timeline entry uses
            // deleteWeight with the body index server id. The loading dialog is shown before the
            // branch, even when no pair matches.
            case R.id.next:
                showDialogLoading();
                if (abnormalFlag == 4 && from == FROMWEIGHTING) {//体重不合理(用于称重页)
                    mPresenter.deleteWeightFromWeightError(timeLineEntity, false, from);
                    StatisticsManager.statistics(app, 31600, 31603, 1, "");
                } else if (abnormalFlag == 4 && from == FROMDYN) {//体重不合理(用于动态页)
                    mPresenter.deleteWeight(timeLineEntity, false, 2, bodyIndexEntity.getId_in_server());
                    StatisticsManager.statistics(app, 31600, 31603, 1, "");
                } else if (abnormalFlag == 5 && from == FROMWEIGHTING) {//体脂不合理(用于称重页)
                    mPresenter.confirmWeight(timeLineEntity, timelinePosition, from, bodyIndexEntity);
                    StatisticsManager.statistics(app, 31600, 31607, 1, "");
                } else if (abnormalFlag == 5 && from == FROMDYN) {//体脂不合理(用于动态页)
                    mPresenter.confirmWeight(timeLineEntity, timelinePosition, from, bodyIndexEntity);
                    StatisticsManager.statistics(app, 31600, 31607, 1, "");
                }
                break;
            // The secondary text acts only for flag 5, the only layouts where it is made visible,
            // and it deletes the record through the same two presenter paths.
            case R.id.bottom_notify:

                showDialogLoading();
                if (abnormalFlag == 5 && from == FROMWEIGHTING) {//用于删除体脂不合理的(用于称重页)
                    mPresenter.deleteWeightFromWeightError(timeLineEntity, false, from);
                    StatisticsManager.statistics(app, 31600, 31606, 1, "");
                } else if (abnormalFlag == 5 && from == FROMDYN) {//用于删除体脂不合理的(用于动态页)
                    mPresenter.deleteWeight(timeLineEntity, false, 2, bodyIndexEntity.getId_in_server());
                    StatisticsManager.statistics(app, 31600, 31606, 1, "");
                }

                break;
            case R.id.title_left:
                createClosePopup();
                break;
        }
    }

    /**
     * Back is handled the same way as the title's left button.
     */
    @Override
    public void onBackPressed() {
        createClosePopup();
    }

    private void createClosePopup() {
        // A timeline view closes at once. A live weighing asks for confirmation before it drops
        // the result.
        if (from == FROMDYN) {
            finish();
        } else {
            popwindowUtils.showDeletePop(getString(R.string.abnormal_layer_01), getString(R.string.abnormal_layer_02), getString(R.string.S_action_cancel), getResources().getColor(R.color.weight_detail_grade_color), getResources().getColor(R.color.trend_gray), new PopupWindowUtil.SelectListener() {


                @Override
                public void confirm() {
                    // The statistics event id depends on the flag: 31602 for flag 4 and 31605 for
                    // any other flag.
                    StatisticsManager.statistics(app, 31600, abnormalFlag == 4 ? 31602 : 31605, 1, "");
                    getmActivity().setResult(FIRSTWEIGHINGREQUESTCODE);
                    WeightingNewWegihtEntity entity=new WeightingNewWegihtEntity();
                    entity.setTimeLineEntity(timeLineEntity);
                    entity.setFromWeigh(true);
                    // The big tag is true only when the body index flag is 0 or negative.
                    entity.setGetBigTag(bodyIndexEntity.getAbnormalFlag()>0?false:true);
                    entity.setNewBody(bodyIndexEntity);
                    // The page is finished first, and then observers receive the entry marked as
                    // coming from a weighing, together with its body index record.
                    finish();
                    DynamicDataChange.getInstance().notifyDataChange(entity);
                }


            });
        }

    }
}
