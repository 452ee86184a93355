/*
 * Shows a two-line trend chart with date and summary text, plus a path for sharing the screen as
 * an image. After attachment, onCreate reads the current role, which initShare needs. onCreateView
 * then binds views and asks the presenter for data over the parent BodyTrendFragment's start and
 * end times. The presenter answers through refreshDate when there is data or isEmpty when there is
 * none, and a placeholder's retry button runs the same load again. Touching the chart moves two
 * floating value labels, one per line. share() draws the content view to an image file on a pool
 * thread and opens the image-share screen with its path.
 */
package com.elneria.international.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.international.activity.base.BaseFragment;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.trend.BloodAnalyzeDetailsEntity;
import com.elneria.international.presenter.fragment.BlooodFragmentPresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.fragment.BaseTrendFragmentView;
import com.elneria.international.viewmodel.fragment.BloodFragmentView;
import com.elneria.international.widget.common.FontTextView;

import yzn.com.hellochart.listener.DummyLineChartOnValueSelectListener;
import yzn.com.hellochart.listener.LineChartOnValueSelectListener;
import yzn.com.hellochart.model.PointValue;
import yzn.com.hellochart.view.LineChartView;

public class BloodFragment extends BaseFragment<BaseTrendFragmentView, BlooodFragmentPresenter>  implements BloodFragmentView,View.OnClickListener{

    private Activity activity;
    private RelativeLayout has_data_layout;
    private LineChartView lineChartView;
    private RelativeLayout root_layout;
    private LinearLayout liner;
    private TextView share_time;
    private TextView highPressureText;
    private TextView lowPressureText;
    private TextView bloodUnit;

    private TextView popWind1;
    private TextView popWind2;
    private FontTextView bottom_dateText;

    private FontTextView bloodText;

    private TextView tv_share;
    private ViewGroup share_bottom;
    private String type = "7days";
    /**获取全局app*/
    private ElneriaApplication app;
    /**获取当前角色*/
    private RoleEntity mCurrentRole;

    //分享界面的top布局
    private LinearLayout share_top;
    /**
     * Last raw touch coordinates used to place popWind1 (x1, y1) and popWind2 (x2, y2), so a label
     * is only rewritten and moved when its point actually changes.
     */
    private float x1;
    private float x2;
    private float y1;
    private float y2;
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {

        }
    };
    private LinearLayout groupLiner;


    /**
     * getActivity() returns null while the fragment has no host, so this falls back to the
     * Activity stored in onAttach; delayed and pool callbacks use it to still get a Context.
     */
    public Activity getFinalActivity(){
        if(getActivity() != null){
            return getActivity();
        }else{
            return this.activity;
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept only as the fallback for getFinalActivity.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ElneriaLog.i("elneria","trend onCreate");
        // The role must be read here because initShare, run from onCreateView, dereferences
        // mCurrentRole without a null check.
        app = AppUtil.getApp(getActivity());
        mCurrentRole = app.getCurrentRole();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected BlooodFragmentPresenter createPresenter() {
        return new BlooodFragmentPresenter(getFinalActivity(),this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ElneriaLog.i("elneria","trend onCreateView");
        // The layout is inflated once and kept, so each later onCreateView returns the same view
        // tree and field values.
        if(mContentView == null){
            mContentView = inflater.inflate(R.layout.fragment_blood_trend, container,false);

        }
        // A View can have only one parent and adding one that already has a parent throws
        // IllegalStateException, so the cached view is detached from any earlier container before
        // it is returned.
        ViewGroup parent = (ViewGroup) mContentView.getParent();

        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Runs on every onCreateView, rebinding listeners and starting a fresh data load even when
        // the view was reused.
        initView(mContentView);
        return mContentView;
    }


    private View mContentView;

    /**
     * Must run after the presenter exists, because it ends with mPresenter.initData.
     * getParentFragment() is cast to BodyTrendFragment, so this fragment has to be hosted inside
     * one.
     */
    public void initView(View view){

        radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
        radioButton1 = (RadioButton) view.findViewById(R.id.radioBt1);
        radioButton2 = (RadioButton) view.findViewById(R.id.radioBt2);
        radioButton3 = (RadioButton) view.findViewById(R.id.radioBt3);
        radio_group.setOnCheckedChangeListener(onCheckedChangeListener);

        lineChartView = (LineChartView) view.findViewById(R.id.blood_chart);

        bottom_dateText = (FontTextView) view.findViewById(R.id.bottom_dateText);
        bloodText = (FontTextView) view.findViewById(R.id.bloodText);
        popWind1 = (TextView) view.findViewById(R.id.popWind1);
        popWind2 = (TextView) view.findViewById(R.id.popWind2);

        lineChartView.setOnValueTouchListener(chartOnValueSelectListener);
        root_layout = (RelativeLayout) view.findViewById(R.id.root_layout);
        has_data_layout = (RelativeLayout) view.findViewById(R.id.has_data_layout);
        liner = (LinearLayout) view.findViewById(R.id.liner);
        // initShare is passed mContentView, which is the same view as the parameter when called
        // from onCreateView.
        initShare(mContentView);
        groupLiner = (LinearLayout) mContentView.findViewById(R.id.groupLiner);
        highPressureText = (TextView)mContentView. findViewById(R.id.highPressureText);
        lowPressureText = (TextView)mContentView. findViewById(R.id.lowPressureText);
        bloodUnit = (TextView)mContentView. findViewById(R.id.bloodUnit);

        // Loads the parent's current range; results come back through refreshDate or isEmpty.
        mPresenter.initData(((BodyTrendFragment)getParentFragment()).getStartTime(),((BodyTrendFragment)getParentFragment()).getEndTime());
    }

    // 让外界刷新数据
    public void refrash(){
        // Skipped until a presenter exists; after reloading, the first radio button is checked
        // again and the other two are cleared.
        if (mPresenter != null) {
            mPresenter.initData(((BodyTrendFragment)getParentFragment()).getStartTime(),((BodyTrendFragment)getParentFragment()).getEndTime());
            radioButton1.setChecked(true);
            radioButton2.setChecked(false);
            radioButton3.setChecked(false);
        }
    }

    /**
     * 初始化分享时面的信息
     *
     * @param view 总得首页面布局
     */
    private void initShare(View view) {
        share_top = (LinearLayout) view.findViewById(R.id.share_top);
        share_bottom = (ViewGroup) view.findViewById(R.id.share_bottom);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_share.setText(R.string.Scale_trend_share_title);
        SimpleDraweeView share_headimg = (SimpleDraweeView) view.findViewById(R.id.share_headimg);
        ModUtils.initHeadImage(AppUtil.getApp(getActivity()), share_headimg, mCurrentRole.getHead_portrait_url(), mCurrentRole.getSex());

        //名字
        TextView share_name = (TextView) view.findViewById(R.id.share_name);
        share_time = (TextView) view.findViewById(R.id.share_time);
        String name;
        // A nonzero remote user id selects the remark name instead of the role's own name; either
        // is cut by subStringForName with a limit of 18.
        if(mCurrentRole.getRemote_user_id() != 0){
            name = mCurrentRole.getRemark_name();
        }else{
            name = mCurrentRole.getName();
        }
        share_name.setText(StringUtil.subStringForName(name, 18));
        //初始化日期
        share_time.setText(DateFormatUtils.changeTimeStampToFormatTime(mCurrentRole.getTime(), getString(R.string.V_date_5)));
    }

    //分享
    public void share(){
        // The loading dialog stays up until duUi dismisses it after the activity has been
        // launched.
        showDialogLoading();
        if (share_time != null) {
            // The stamp is set first, and the capture begins 1500 ms later on the Handler's
            // looper. new Handler() binds to the calling thread's looper, so share() must be
            // called from a thread that has one.
            share_time.setText(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), getString(R.string.V_date_5)));
        }


        new Handler().postDelayed(new Runnable() {
            public void run() {
                PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(getFinalActivity(),true, new ElneriaCallable<String>() {
                    public String run() {
                        // Renders mContentView together with the share_top and share_bottom
                        // sections into an image and returns its file name, which duUi receives.
                        String fileName = ModUtils.getShareWeightImageBitmap(getFinalActivity(), mContentView, share_top, share_bottom);
                        return fileName;
                    };
                    public void duUi(String fileName) {
                        Intent intent = new Intent(getFinalActivity(), ShareToImageAct.class);
                        intent.putExtra("path", fileName);
                        // Passes the file path and a FROM_WHERE value of 4 to ShareToImageAct,
                        // then applies the dialog_enter and activity_up transition.
                        intent.putExtra(ShareAcivity.FROM_WHERE, 4);
                        startActivity(intent);
                        getFinalActivity().overridePendingTransition(R.anim.dialog_enter,  R.anim.activity_up);
                        dissMissLoading();
                    };
                });
            }

        }, 1500);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }
    @Override
    public void onRiJunClick() {

    }

    @Override
    public void onClick(View view) {
        // Only the retry button of the no-network placeholder is registered here, in isEmpty; it
        // reloads the parent's current range.
        if(view.getId() == R.id.no_network_btn){
            mPresenter.initData(((BodyTrendFragment)getParentFragment()).getStartTime(),((BodyTrendFragment)getParentFragment()).getEndTime());
        }
    }

    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioGroup radio_group;


    /**
     * Only onMaxValue does work; it receives the line index, the point, the point index and raw
     * screen coordinates used to place the labels.
     */
    private LineChartOnValueSelectListener chartOnValueSelectListener =
            new DummyLineChartOnValueSelectListener() {
                @Override
                public void onValueSelected(int lineIndex, int poiIndex, PointValue value) {
                }

                @Override
                public void onMaxValue(final int linePosition, final PointValue value, final int pointIndex, final float computeRawX, final float computeRawY) {
                    // Point indexes 0 and 1 hide both labels and stop. From index 2 on, both
                    // labels are made visible before their text and position are updated.
                    if (pointIndex <= 1) {
                        if (popWind1.getVisibility() == View.VISIBLE) {
                            popWind1.setVisibility(View.GONE);
                        }
                        if (popWind2.getVisibility() == View.VISIBLE) {
                            popWind2.setVisibility(View.GONE);
                        }
                        return;
                    } else {
                        if (popWind1.getVisibility() == View.GONE) {
                            popWind1.setVisibility(View.VISIBLE);
                        }
                        if (popWind2.getVisibility() == View.GONE) {
                            popWind2.setVisibility(View.VISIBLE);
                        }
                    }
                    // 弹窗
                    synchronized (this){
                        // Text, colour and margins are changed inside a Runnable posted to the
                        // chart, so they run later on the chart's message queue rather than in the
                        // middle of this callback.
                        lineChartView.post(new Runnable() {
                            @Override
                            public void run() {
                                if(linePosition == 0){
                                    if(x1!=computeRawX || y1 != computeRawY ){
                                        x1=computeRawX;
                                        y1=computeRawY;
                                        final String s = getFinalActivity().getString(R.string.analysis_20)+(int)value.getY();
                                        if(value.getY()<85){
                                            popWind1.setTextColor(Color.parseColor("#7ED321"));
                                        }else {
                                            popWind1.setTextColor(Color.parseColor("#FF3A30"));
                                        }
                                        popWind1.setText(s);
                                        setLayout(popWind1,(int)computeRawX,(int)computeRawY);
                                    }
                                }else if(x2!=computeRawX || y2 != computeRawY ){
                                    x2=computeRawX;
                                    y2=computeRawY;
                                    final String s = getFinalActivity().getString(R.string.analysis_20)+(int)value.getY();
                                    if(value.getY()<135){
                                        popWind2.setTextColor(Color.parseColor("#7ED321"));
                                    }else {
                                        popWind2.setTextColor(Color.parseColor("#FF3A30"));
                                    }
                                    popWind2.setText(s);
                                    setLayout(popWind2,(int)computeRawX,(int)computeRawY);
                                }
                            }
                        });
                    }


                    Log.i("elneria90909","computeRawX="+computeRawX+"---computeRawY=="+computeRawY+" ----lineChartViewLeft=");

                }

                @Override
                public void onValueDeselected() {
                }
            };

    /**
     * The view's layout params must be RelativeLayout.LayoutParams or the cast throws. The left
     * margin centres the view on x and the top margin sits 10 px above y. For example, width 80, x
     * 300 and y 200 give left 260 and top 190. Before the first layout getWidth() is 0, so the
     * left edge lands on x.
     */
    public void setLayout(View view,int x,int y){
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();

        param.setMargins(x-view.getWidth()/2,y-10, 0, 0);
        view.setLayoutParams(param);
    }

    //view  控件 x和y轴的中点
    public static void setLayout2(View view ,int x ,int y){
        // Copies the current size into new margin params, centring the view on (x, y): a 40×20
        // view at (100, 50) gets left 80 and top 40. Right and bottom margins become x plus width
        // and y plus height. The fresh RelativeLayout params carry no alignment rules from the old
        // ones.
        ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x-view.getWidth()/2, y-view.getHeight()/2, x+margin.width, y+margin.height);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置时间轴
     */
    public void setTimeLine(String startDate ,String endDate,boolean find){
        String formatBirthday = "yyyyMMdd";
        // Each date is reparsed from "yyyy/MM/dd" (Chinese locale) or "yyyy/MMM/dd" into digits of
        // the form yyyyMMdd and read as a long. Larger values are therefore later days, and that
        // is the form passed to selectData with the app's role id.
        long l1 =  Long.valueOf(DateFormatUtils.changeOldTimeStringToNewTimeString(startDate,
                PhoneUtils.isChinese()?"yyyy/MM/dd":"yyyy/MMM/dd",formatBirthday));
        long l2 =  Long.valueOf(DateFormatUtils.changeOldTimeStringToNewTimeString(endDate,
                PhoneUtils.isChinese()?"yyyy/MM/dd":"yyyy/MMM/dd",formatBirthday));

        mPresenter.selectData(app.getRole_id(), l1, l2);

    }

    /*
     *刷新界面的数据
     */
    @Override
    public void refreshDate(String bloodText,String topdateText,boolean hasdata) {

        // Only the data case clears both placeholders and shows the chart views. The bottom texts
        // are set in either case, while hiding for the empty case is left to isEmpty.
        if(hasdata){
            if(groupLiner.findViewById(R.id.no_network_layout) != null){
                this.groupLiner.removeView(root_layout.findViewById(R.id.no_network_layout));
            }
            if(groupLiner.findViewById(R.id.no_data_layout) != null){
                groupLiner.removeView(groupLiner.findViewById(R.id.no_data_layout));
            }
            showOrDismiss(true);
        }
        // bloodText is only bound in initView, so this skips the text update if the presenter
        // calls back before the views exist.
        if(this.bloodText != null){
            Log.i("elneria90909","bottomDate="+topdateText);
            this.bloodText.setText(bloodText);
            this.bottom_dateText.setText(topdateText);
        }
    }

    /**
     * Hiding also hides both labels. Showing leaves them as they are; they reappear on the next
     * onMaxValue with a point index above 1.
     */
    private void showOrDismiss(boolean b){
        if(!b){
            this.popWind1.setVisibility(View.GONE);
            this.popWind2.setVisibility(View.GONE);
        }
        this.bottom_dateText.setVisibility(b  ?  View.VISIBLE : View.GONE);

        this.lineChartView.setVisibility(b  ?  View.VISIBLE : View.GONE);
        this.highPressureText.setVisibility(b  ?  View.VISIBLE : View.GONE);
        this.lowPressureText.setVisibility(b  ?  View.VISIBLE : View.GONE);
        this.bloodUnit.setVisibility(b  ?  View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshView(BloodAnalyzeDetailsEntity l_DetailsEntity) {
    }

    @Override
    public void isEmpty(int is_network) {
        // Both placeholders are removed first, so only the one chosen below stays in groupLiner.
        showOrDismiss(false);
        if(groupLiner.findViewById(R.id.no_data_layout) != null){
            groupLiner.removeView(groupLiner.findViewById(R.id.no_data_layout));
        }
        if(groupLiner.findViewById(R.id.no_network_layout) != null){
            groupLiner.removeView(groupLiner.findViewById(R.id.no_network_layout));
        }
        // An is_network of 1 shows the no-data placeholder with its own text and image. Any other
        // value shows the no-network placeholder, whose retry button leads to onClick.
        if(is_network==1){
            // Inflated with a null root, so the layout's own size params are not applied; the
            // addView call supplies MATCH_PARENT in both directions instead.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.tread_default_no_data_layout, null);
            TextView no_data_text = (TextView) view.findViewById(R.id.no_data_text);
            no_data_text.setText(getString(R.string.analysis_14));
            ImageView no_data_img = (ImageView)view.findViewById(R.id.no_data_img);
            no_data_img.setImageResource(R.drawable.have_noblood);
            view.findViewById(R.id.no_data_layout).setBackgroundColor(Color.parseColor("#ffffff"));
            if(groupLiner.findViewById(R.id.no_data_layout) == null){
                groupLiner.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }else{
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.win_no_network_layout, null);
            TextView no_network_btn = (TextView) view.findViewById(R.id.no_network_btn);
            view.findViewById(R.id.no_network_layout).setBackgroundColor(Color.parseColor("#ffffff"));
            no_network_btn.setOnClickListener(this);
            if(groupLiner.findViewById(R.id.no_network_layout) == null){
                groupLiner.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public LineChartView getLineChartView() {
        // Returns the chart bound in initView, or null until the first onCreateView.
        return lineChartView;
    }
}
