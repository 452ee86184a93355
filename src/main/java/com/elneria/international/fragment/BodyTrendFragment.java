/*
 * Hosts three child trend pages (TrendFragment, BloodFragment, BodyRoundFragment) in R.id.content,
 * switching them with hide/show transactions and restyling the matching header tab. A date range
 * is kept twice: as display strings in startTime/endTime and as "yyyyMMdd" statics in
 * ElneriaApplication. initPage seeds it, and the date dialog callbacks selectDate and selectError
 * rewrite both copies before passing the range to the visible page through refrashTab. The export
 * button opens a bottom dialog for share, trend switch, baby trend or export; export either starts
 * ExportActivity directly or after an email-status request answered in onSuccess/onFail. Calls
 * must run in order: onCreate, onCreateView (sets fm, app, roles, callBack), then onViewCreated.
 */
package com.elneria.international.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baby.trend.service.service.IBabyTrendService;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.db.DbFactory;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaFragment;
import com.elneria.international.activity.trend.ExportActivity;
import com.elneria.international.activity.trend.TrendSwitchActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.AnalyzeBottomDialog;
import com.elneria.international.widget.dialog.DataSelectInterface;
import com.elneria.international.widget.dialog.DialogFactory;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;

import yzn.com.hellochart.util.ChartUtils;
import yzn.com.hellochart.view.LineChartView;

/**
 * 身体趋势fragment
 */
@Route(path = "/app/BodyTrendFragment")
public class BodyTrendFragment extends ElneriaFragment implements CommonBackInterface, View.OnClickListener, DataSelectInterface {
    /**
     * Root view, inflated once and kept across view recreations so later onCreateView calls return
     * the same instance.
     */
    private View v;
    private LinearLayout title_content;
    private RelativeLayout rl_body, rl_blood, rl_weight;
    /**
     * Set in onAttach; getFinalActivity falls back to it while getActivity() returns null.
     */
    private Activity activity;
    private TrendFragment trendFragment;
    private BodyRoundFragment trendBodyRoundFragment;
    private BloodFragment bloodFragment;
    private UserEntity user;
    private RoleEntity cacheRole;
    /**
     * The child page now shown in R.id.content; clickSwichFragment hides it before showing
     * another, and share, export and refrashTab dispatch on its runtime type.
     */
    private Fragment currentFragment;
    private RelativeLayout share_top;
    private ViewGroup share_bottom;
    private TextView share_celiang;

    private FragmentTransaction ft = null;
    private ElneriaApplication app;
    private boolean isBodyData = true;
    private int type = 0;
    /**
     * Read from the "isInitBlood" argument in onCreate and left false when there are no arguments;
     * initTrendFragment uses it to pick the first page.
     */
    private boolean isInitBlood;//是否是从某个tab初始化,true为血压
    /**
     * Set from the visible page when export is confirmed and sent to ExportActivity as "isBlood";
     * it keeps its previous value when the body-round page is visible.
     */
    private boolean isBlood = false;
    private TextView title_right;
    /**
     * True when the user has an email; it is put into the export intent, including the one started
     * later from onSuccess.
     */
    private boolean isBind = false;
    /**
     * Created in onCreateView around this fragment, so replies to getEmailValidateState arrive in
     * onSuccess or onFail.
     */
    private CommonCallBack callBack;
    private DialogFactory dialogFactory;
    /**
     * Child fragment manager; it is reassigned in every onCreateView and all child page
     * transactions go through it.
     */
    private FragmentManager fm = null;
    private LineChartView lineChartView;
    private FontTextView tv_body, weightText, bloodText;
    private ImageView iv_weight, iv_blood, iv_round;
    private FontTextView tv_analyze_time_line;
    /**
     * Held in display form, "yyyy/MM/dd" on Chinese phones and "yyyy/MMM/dd" otherwise.
     * ElneriaApplication.startTime and endTime hold the same range as "yyyyMMdd", so every write
     * converts between the two.
     */
    private String startTime;
    /**
     * Same display format and conversion rules as startTime.
     */
    private String endTime;

    /**
     * Filled by ARouter.inject in onViewCreated; only the baby-trend button in the export dialog
     * uses it.
     */
    @Autowired(name = "/babytrend/BabyTrendServiceImpl")
    public IBabyTrendService mIBabyTrendService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ElneriaLog.i("elneria", "TrendAnalyse--onCreate");
        Bundle bundle = getArguments();
        if (bundle != null) {
            isInitBlood = bundle.getBoolean("isInitBlood");
        }
    }

    /**
     * Returns "0" in place of a null or empty value, so callers get a non-empty string before any
     * range is set.
     */
    public String getStartTime() {
        if (TextUtils.isEmpty(startTime)) {
            return "0";
        }
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Same rule as getStartTime: "0" until an end date is set.
     */
    public String getEndTime() {
        if (TextUtils.isEmpty(endTime)) {
            return "0";
        }
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The child manager belongs to this fragment, so it is fetched again for each view
        // creation instead of being cached once.
        fm = getChildFragmentManager();
        // The kept view may still belong to the previous container; it is detached first because a
        // view with a parent cannot be added again, and Android would throw IllegalStateException.
        if (v == null) {
            v = (ViewGroup) inflater.inflate(R.layout.fragment_body_trend, container, false);
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        // app, cacheRole and user are read here, before onViewCreated, because initShare and
        // initView dereference them.
        app = AppUtil.getApp(getFinalActivity());
        cacheRole = app.getCurrentRole();
        user = app.getCurrentUser();
        callBack = new CommonCallBack(this);
        ElneriaLog.i("elneria", "TrendAnalyse--onCreateView");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ElneriaLog.i("elneria", "TrendAnalyse--onViewCreate");
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before the dialog's baby-trend button can call mIBabyTrendService.
        ARouter.getInstance().inject(this);
        // initView must run before initPage because initTrendFragment restyles the tab text views
        // bound there.
        initView(view, 0);
        initEvents();
        initPage();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks views up on the kept root v and wires this fragment as their click listener; pet roles
     * have the tab row and the export entry hidden.
     */
    private void initView(View view, int what) {
        initShare(view);
        title_content = (LinearLayout) v.findViewById(R.id.title_content);
        rl_body = (RelativeLayout) v.findViewById(R.id.rl_body);//综合
        rl_blood = (RelativeLayout) v.findViewById(R.id.rl_blood);//血压
        rl_weight = (RelativeLayout) v.findViewById(R.id.rl_weight);//体重
        weightText = (FontTextView) v.findViewById(R.id.weightText);
        bloodText = (FontTextView) v.findViewById(R.id.bloodText);
        tv_body = (FontTextView) v.findViewById(R.id.tv_body);
        lineChartView = (LineChartView) v.findViewById(R.id.blood_chart);

        rl_weight.setOnClickListener(this);
        rl_blood.setOnClickListener(this);
        rl_body.setOnClickListener(this);

        title_right = (TextView) v.findViewById(R.id.title_right);
        title_right.setOnClickListener(this);
        tv_analyze_time_line = (FontTextView) v.findViewById(R.id.tv_analyze_time_line);
        tv_analyze_time_line.setOnClickListener(this);


        iv_weight = (ImageView) v.findViewById(R.id.iv_weight);
        iv_blood = (ImageView) v.findViewById(R.id.iv_blood);
        iv_round = (ImageView) v.findViewById(R.id.iv_round);

        if (cacheRole.isPet()) {
            title_content.setVisibility(View.GONE);
            title_right.setVisibility(View.GONE);
        }
    }

    /**
     * Both arguments are "yyyyMMdd" values held as numbers. They are reformatted to the display
     * pattern and stored without touching ElneriaApplication's range.
     */
    public void setTime(long startTime, long endTime) {
        // Both numbers become strings and are reparsed from "yyyyMMdd" into the locale-dependent
        // display pattern; the pair is only written to the fields and the label.
        String startDate = DateFormatUtils.changeOldTimeStringToNewTimeString(String.valueOf(startTime), "yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
        String endDate = DateFormatUtils.changeOldTimeStringToNewTimeString(String.valueOf(endTime), "yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
        this.startTime = startDate;
        this.endTime = endDate;
        if (startTime == endTime) {
            tv_analyze_time_line.setText(startDate + " - " + endDate);
        } else {
            tv_analyze_time_line.setText(startDate + " - " + endDate);
        }
    }

    /**
     * Fills the share header from the current role: head image, displayed name, the current time
     * and a fixed tip text.
     */
    private void initShare(View view) {
        share_top = (RelativeLayout) view.findViewById(R.id.share_top);
        share_bottom = (ViewGroup) view.findViewById(R.id.share_bottom);
        SimpleDraweeView share_headimg = (SimpleDraweeView) view.findViewById(R.id.share_headimg);

        RoleEntity roleEntity = app.getCurrentRole();
        ModUtils.initHeadImage(app, share_headimg, roleEntity.getHead_portrait_url(), roleEntity.getSex());

        TextView share_name = (TextView) view.findViewById(R.id.share_name);
        TextView share_time = (TextView) view.findViewById(R.id.share_time);
        share_celiang = (TextView) view.findViewById(R.id.share_celiang);

        // Roles with a remote user id above 0 show their remark name; all others show their own
        // name.
        String role_name = roleEntity.getRemote_user_id() > 0 ? roleEntity.getRemark_name() : roleEntity.getName();
        share_name.setText(role_name);
        // The time is taken when the view is built, so a later share still shows that moment, in a
        // month/day plus HH:mm pattern.
        share_time.setText(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M月d日 HH:mm"));
        share_celiang.setText(getString(R.string.trend_tip));
    }

    /**
     * The shared range in ElneriaApplication wins when both ends are set. Otherwise a default range
     * is built.
     */
    private void initPage() {
        // Both statics must be non-empty; if either is empty the whole range is rebuilt as a
        // default.
        if (TextUtils.isEmpty(ElneriaApplication.startTime) || TextUtils.isEmpty(ElneriaApplication.endTime)) {
            // This branch fills only the fields, not ElneriaApplication, so the default is computed
            // again on the next entry.
            if (app != null && app.getCurrentRole() != null) {
                // weekTime counts the days from the role's own time to now and decides where the
                // default range starts.
                long current = DateFormatUtils.getCurrentDateTime().getTimeInMillis();
                long weekTime = 0;
                try {
                    Date currentDate = new Date(current);
                    Date rgistDate = new Date(app.getCurrentRole().getTime());
                    weekTime = DateFormatUtils.daysBetween(rgistDate, currentDate);
                    endTime = DateFormatUtils.timeStamp2Date(current, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
                    // Example: a role whose time is 10 days back gives weekTime 10, so the start
                    // is getOldTime(7), a week back; at 3 days the else branch starts the range on
                    // the role's own day, so this branch never starts it before that day.
                    if (weekTime >= 7) {
                        int oldTime = 7;
                        startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(oldTime) + "", "yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
                    } else {
                        startTime = DateFormatUtils.timeStamp2Date(app.getCurrentRole().getTime(), PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ElneriaLog.i("------", "endTime " + endTime + "  startTime " + startTime + "  相隔 " + weekTime + "  注册时间 " + app.getCurrentRole().getTime());
            } else {
                // Without a role the default is a 7-day range ending today, and unlike the branch
                // above it is also stored in ElneriaApplication.
                endTime = DateFormatUtils.timeStamp2Date(DateFormatUtils.getCurrentDateTime().getTimeInMillis(), PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
                int oldTime = 7;
                startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(oldTime) + "", "yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
                // The display strings are converted back to "yyyyMMdd" so the shared copy matches
                // the format the else branch below reads.
                ElneriaApplication.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
                ElneriaApplication.endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(endTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");

            }
        } else {
            // The shared "yyyyMMdd" values are turned into the display pattern for this fragment's
            // fields.
            startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(ElneriaApplication.startTime, "yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
            endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(ElneriaApplication.endTime, "yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
        }
        // Runs on every path once the range fields are assigned.
        initTrendFragment();
    }

    private void initTrendFragment() {
        // The weight page is chosen by default; the blood-pressure start is reached through type
        // 2.
        int type = isInitBlood ? 2 : 0;
        ElneriaApplication application = AppUtil.getApp(getFinalActivity());
        // Header values come from the application's today-body weight and blood-pressure dbp.
        ModUtils.showHeadData(application.getTodayBody().getWeight(), application.getBloodPressure().getDbp(), application);
        switch (type) {
            case 0:
                bloodText.setVisibility(View.GONE);
                weightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                weightText.setmTypeface(getString(R.string.din_bold));
                weightText.setTextColor(Color.parseColor("#474747"));
                ft = fm.beginTransaction();
                // Looking up the tag first reuses a page that the child manager already restored,
                // so a second copy is not stacked in R.id.content.
                trendFragment = (TrendFragment) fm.findFragmentByTag("TrendFragment");
                if (trendFragment == null) {
                    trendFragment = new TrendFragment();
                    ft.add(R.id.content, trendFragment, "TrendFragment");
                }
                // The transaction is committed even when nothing was added, which is an empty
                // commit.
                ft.commit();
                currentFragment = trendFragment;
                break;
            case 1:
                ft = fm.beginTransaction();
                bloodFragment = (BloodFragment) fm.findFragmentByTag("BloodFragment");
                if (bloodFragment == null) {
                    bloodFragment = new BloodFragment();
                    ft.add(R.id.content, bloodFragment, "BloodFragment");
                }
                ft.commit();
                currentFragment = bloodFragment;
                weightText.setVisibility(View.GONE);
                bloodText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                bloodText.setmTypeface(getString(R.string.din_bold));
                bloodText.setTextColor(Color.parseColor("#474747"));
                break;
            case 2:
                ft = fm.beginTransaction();
                // For a blood-pressure start the weight page is added first, and the switch to the
                // blood page happens 300 ms later.
                trendFragment = (TrendFragment) fm.findFragmentByTag("TrendFragment");
                if (trendFragment == null) {
                    trendFragment = new TrendFragment();
                    ft.add(R.id.content, trendFragment, "TrendFragment");
                    ft.commit();
                }
                currentFragment = trendFragment;
                if (isInitBlood) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Within the 300 ms the fragment may be detached or its view
                            // destroyed; without this guard the view calls below would act on a
                            // dead view.
                            if (!isAdded() || getView() == null) {
                                return;
                            }
                            if (bloodFragment == null) {
                                bloodFragment = new BloodFragment();
                            }
                            // The delayed run can happen after the state is saved, when a plain
                            // commit would throw IllegalStateException; this variant accepts that
                            // the switch may be lost.
                            clickSwichFragment(bloodFragment).commitAllowingStateLoss();
                            unSelectText(weightText, rl_weight, iv_weight, R.drawable.icon_trend_body_nor);
                            unSelectText(tv_body, rl_body, iv_round, R.drawable.icon_trend_round_nor);
                            selectText(bloodText, rl_blood, iv_blood, R.drawable.icon_trend_blood);
                        }
                    }, 300);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Prefers the live host activity and falls back to the one stored in onAttach.
     */
    public Activity getFinalActivity() {
        if (getActivity() == null) {
            return this.activity;
        } else {
            return getActivity();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        ElneriaLog.i("elneria", "TrendAnalyse--onDestroyView");
        super.onDestroyView();
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    /**
     * Each tab creates its page on the first tap and refreshes the existing instance on later
     * taps, then shows it and restyles the tabs so the tapped one is selected and the other two
     * are not.
     */
    @Override
    public void onClick(View v) {
        ft = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.rl_weight://体重
                if (trendFragment == null) {
                    trendFragment = new TrendFragment();
                } else {
                    // A page created just above is not refreshed here; only an existing instance
                    // gets refresh and refreshShareButton before it is shown again.
                    trendFragment.refresh();
                    trendFragment.refreshShareButton();
                }
                clickSwichFragment(trendFragment).commit();

                unSelectText(bloodText, rl_blood, iv_blood, R.drawable.icon_trend_blood_nor);
                unSelectText(tv_body, rl_body, iv_round, R.drawable.icon_trend_round_nor);
                selectText(weightText, rl_weight, iv_weight, R.drawable.icon_trend_body);

                break;
            case R.id.rl_blood://血压
                if (bloodFragment == null) {
                    bloodFragment = new BloodFragment();
                } else {
                    bloodFragment.refrash();
                }
                clickSwichFragment(bloodFragment).commit();

                unSelectText(weightText, rl_weight, iv_weight, R.drawable.icon_trend_body_nor);
                unSelectText(tv_body, rl_body, iv_round, R.drawable.icon_trend_round_nor);
                selectText(bloodText, rl_blood, iv_blood, R.drawable.icon_trend_blood);

                break;
            case R.id.rl_body://综合
                if (trendBodyRoundFragment == null) {
                    trendBodyRoundFragment = new BodyRoundFragment();
                } else {
                    trendBodyRoundFragment.refresh();
                    trendBodyRoundFragment.refreshShareButton();

                }
                clickSwichFragment(trendBodyRoundFragment).commit();

                unSelectText(weightText, rl_weight, iv_weight, R.drawable.icon_trend_body_nor);
                unSelectText(bloodText, rl_blood, iv_blood, R.drawable.icon_trend_blood_nor);
                selectText(tv_body, rl_body, iv_round, R.drawable.icon_trend_round);
                break;
            // Export needs a network connection; otherwise an error toast is shown for 2500 ms and
            // no dialog opens.
            case R.id.title_right://导出
                if (NetWorkUtils.isNetworkConnected(activity)) {
                    handlerLoginOutDialog();
                } else {
                    showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
                }
                break;
            // The dialog gets the role's time and the current range (empty strings when unset),
            // and reports back through selectDate or selectError because this fragment is its
            // DataSelectInterface.
            case R.id.tv_analyze_time_line:
                AnalyzeBottomDialog bottomAlertDialog = null;
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    bottomAlertDialog = new AnalyzeBottomDialog(activity, app.getCurrentRole().getTime() + "", "", "", this);
                } else {
                    if (app != null && app.getCurrentRole() != null) {
                        bottomAlertDialog = new AnalyzeBottomDialog(activity, app.getCurrentRole().getTime() + "", startTime, endTime, this);
                    }
                }
                if (bottomAlertDialog != null) {
                    bottomAlertDialog.show();
                }

        }
    }

    /**
     * Greys out a tab: sets its icon, hides its label and clears its background. Its width becomes
     * half of the parent's measured width minus 200dp, so two unselected tabs share the space
     * beside the selected one. Example: a 1080px parent at density 3 gives 200dp of about 600px,
     * so each tab is (1080 - 600) / 2 = 240px.
     */
    private void unSelectText(FontTextView textView, View view, ImageView imageView, int resid) {
        imageView.setImageResource(resid);
        textView.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup father = (ViewGroup) view.getParent();
        float d = getResources().getDisplayMetrics().density;
        // getMeasuredWidth is the parent's last measured size, so the result depends on the tab
        // row having been laid out.
        int rlwith = (father.getMeasuredWidth()
                - ChartUtils.dp2px(d, 200)) / 2;
        lp.width = rlwith;
        view.setLayoutParams(lp);
        view.setBackground(null);
    }

    /**
     * Selects a tab: visible bold label in a fixed color, the selected icon, a fixed 200dp width
     * and the white shape background, which together with unSelectText fills the tab row.
     */
    private void selectText(FontTextView textView, View view, ImageView imageView, int resid) {
        textView.setVisibility(View.VISIBLE);
        textView.setmTypeface(getString(R.string.din_bold));
        textView.setTextColor(Color.parseColor("#474747"));

        imageView.setImageResource(resid);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        float d = getResources().getDisplayMetrics().density;
        int wd = ChartUtils.dp2px(d, 200);
        lp.width = wd;
        view.setLayoutParams(lp);
        view.setBackground(getResources().getDrawable(R.drawable.bg_white_shape));

    }


    /**
     * Returns the transaction uncommitted; each caller chooses commit or commitAllowingStateLoss.
     * A page not yet added is added with its class name as tag after the current one is hidden; an
     * added page is shown after the current one is hidden, so tapping the active tab hides and
     * re-shows the same page.
     */
    private FragmentTransaction clickSwichFragment(Fragment fragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        if (!fragment.isAdded()) {    // 先判断是否被add过
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.content, fragment, fragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(fragment);
        }
        // currentFragment changes before the caller commits, so dispatch by page type already sees
        // the new page.
        currentFragment = fragment;
        return transaction;
    }

    private void handlerLoginOutDialog() {
        // The factory is created once and reused; each call sets its content and buttons again.
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(activity, R.style.bottom_dialog);
        }
        //只有体重趋势页显示数据和分享，婴儿数据存在时才显示婴儿趋势入口
        boolean isShare = false, showWenmanData = false, showWenmanRemind = false;
        if (currentFragment instanceof TrendFragment) {
            showWenmanData = true;
            isShare = true;
            // Counts baby records for the current role; any count above 0 enables the baby-trend
            // entry in the dialog.
            int babyRecordCount = DbFactory.getInstance().getBabyDataDbOperate().getFirstBabyDataRecords(app.getCurrentRole().getRole_id(), -1).size();

            if (babyRecordCount > 0) {
                showWenmanRemind = true;
            }
        }

        // The first listener opens TrendSwitchActivity and the second opens the baby trend through
        // the injected service; showWenmanRemind is passed for two flags.
        dialogFactory.createBottomShareDialog(R.layout.dialog_bottom_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getFinalActivity(), TrendSwitchActivity.class);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIBabyTrendService.navigationToBabyTrendActivity();
            }
        }, showWenmanData, isShare, showWenmanRemind, showWenmanRemind, "婴儿趋势");

        // The negative button shares the visible page, dispatched by its type; a page of any other
        // type shares nothing, but the dialog still closes.
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (currentFragment instanceof TrendFragment) {
                    ((TrendFragment) currentFragment).share();
                } else if (currentFragment instanceof BloodFragment) {
                    ((BloodFragment) currentFragment).share();
                } else if (currentFragment instanceof BodyRoundFragment) {
                    ((BodyRoundFragment) currentFragment).share();
                }
                dialog.dismiss();
            }
        });

        // The positive button starts export: it shows loading and sets isBlood, then goes straight
        // to ExportActivity when the user has no email, or checks the email status first.
        dialogFactory.setPositiveButton(
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getElneriaLoading().show();
                        Fragment targetFragment = getChildFragmentManager().getFragments().get(0);
                        if (currentFragment instanceof TrendFragment) {
                            isBlood = false;
                        } else if (currentFragment instanceof BloodFragment) {
                            isBlood = true;
                        }
                        // Without a main role, export stops and only the loading indicator is
                        // dismissed.
                        if (app != null && app.getMainRole() != null) {
                            if (!TextUtils.isEmpty(user.getEmail())) {
                                isBind = true;
                                // The same user id is sent as both parameters; ExportActivity is
                                // started later from onSuccess, not here.
                                getEmailValidateState(user.getUser_id(), user.getUser_id());
                            } else {//没有邮箱时直接跳到导出界面
                                isBind = false;
                                getElneriaLoading().dismiss();
                                Intent intent = new Intent(activity, ExportActivity.class);
                                intent.putExtra("isBlood", isBlood);
                                intent.putExtra("isVerification", false);
                                intent.putExtra("isBind", isBind);
                                intent.putExtra("email", user.getEmail());
                                startActivity(intent);
                            }
                        } else {
                            getElneriaLoading().dismiss();
                        }
                    }
                });
        dialogFactory.show();
    }

    //查询邮箱验证状态
    public void getEmailValidateState(long userId, long verifyUserId) {
        RequestEntity requestEntity = new RequestEntity("email/getVerifyStatus");
        requestEntity.addParam("userId", userId);
        requestEntity.addParam("verifyUserId", verifyUserId);
        OkHttpUtilsElneria.OkGet(activity, requestEntity, callBack);
    }

    /**
     * Reads the boolean "status" from the response and passes it as "isVerification" with the
     * stored isBlood, isBind and email. If the field is missing, JSONException skips navigation,
     * but the loading indicator is still dismissed.
     */
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        //邮箱状态
        boolean status;
        try {
            status = responseEntity.getResp().getBoolean("status");
            Intent intent = new Intent(activity, ExportActivity.class);
            intent.putExtra("isBlood", isBlood);
            intent.putExtra("isVerification", status);
            intent.putExtra("isBind", isBind);
            intent.putExtra("email", user.getEmail());
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getElneriaLoading().dismiss();
    }

    /**
     * A failed status request only removes the loading indicator; no export screen opens.
     */
    @Override
    public void onFail(ResponseEntity responseEntity) {
        getElneriaLoading().dismiss();
    }

    private void initEvents() {
    }

    /**
     * The arguments arrive in display form. If either is empty, the range falls back to 7 days
     * ending today. Both branches store the display strings, write the "yyyyMMdd" copy to
     * ElneriaApplication, update the label and refresh the visible page.
     */
    @Override
    public void selectDate(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            this.endTime = DateFormatUtils.timeStamp2Date(DateFormatUtils.getCurrentDateTime().getTimeInMillis(), PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
            int oldTime = 7;
            this.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(oldTime) + "", "yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");

            ElneriaApplication.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(this.startTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
            ElneriaApplication.endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(this.endTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
            tv_analyze_time_line.setText(this.startTime + " - " + this.endTime);
        } else {
            this.startTime = startTime;
            this.endTime = endTime;
            ElneriaApplication.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
            ElneriaApplication.endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(this.endTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
            tv_analyze_time_line.setText(startTime + " - " + endTime);
        }
        refrashTab();
    }

    /**
     * Only the visible page receives the new range; hidden pages are not updated here.
     */
    private void refrashTab() {
        if (currentFragment != null) {
            if (currentFragment instanceof TrendFragment) {
                ((TrendFragment) currentFragment).setTimeLine(startTime, endTime, true);
            } else if (currentFragment instanceof BloodFragment) {
                ((BloodFragment) currentFragment).setTimeLine(startTime, endTime, true);
            } else if (currentFragment instanceof BodyRoundFragment) {
                ((BodyRoundFragment) currentFragment).setTimeLine(startTime, endTime, true);
            }
        }
    }


    /**
     * A failed date selection resets the range to 7 days ending today, in both formats, then
     * updates the label and the visible page the same way selectDate does for empty input.
     */
    @Override
    public void selectError() {
        this.endTime = DateFormatUtils.timeStamp2Date(DateFormatUtils.getCurrentDateTime().getTimeInMillis(), PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");
        int oldTime = 7;
        this.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(oldTime) + "", "yyyyMMdd", PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd");

        ElneriaApplication.startTime = DateFormatUtils.changeOldTimeStringToNewTimeString(this.startTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
        ElneriaApplication.endTime = DateFormatUtils.changeOldTimeStringToNewTimeString(this.endTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
        tv_analyze_time_line.setText(this.startTime + " - " + this.endTime);

        refrashTab();
    }
}
