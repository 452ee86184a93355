/*
 * Shows where one blood pressure reading falls on a chart of nested bands, with diastolic pressure
 * on the x axis and systolic pressure on the y axis. onCreate reads the reading and its texts from
 * the launching Intent, sizes the chart from the screen width and picks tick values by country
 * code. initTextValue then writes the tick labels, and drawUi places five inset band views, their
 * labels and the ticks with margins. drawUi also moves a popup box to the reading's point.
 * getMoveX and getMoveY interpolate between the tick positions that drawUi stores in
 * width1..width5 and height1..height5, so drawUi must fill those fields before it calls them.
 */
package com.elneria.international.activity.dynamic;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.ScreenUtils;
import com.elneria.international.widget.common.FontTextView;

/**
 * Handles its own clicks only for bottomContent, and only when initView registered the listener.
 */
public class BloodPressureStateAct extends ElneriaActivity implements
        OnClickListener {

    /**
     * view1 spans the plot area as the axis frame. view2..view6 are boxes whose top and right
     * margins grow in that order, so each box is smaller than the one before it.
     */
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;

    /**
     * The field names follow the default ticks, but the text comes from the tick fields, so under
     * the CN ticks text80 shows 60 and text120 shows 90.
     */
    private FontTextView text180;
    private FontTextView text160;
    private FontTextView text140;
    private FontTextView text130;
    private FontTextView text120;
    private FontTextView textSYS;
    private FontTextView textDIA;
    private FontTextView text80;
    private FontTextView text85;
    private FontTextView text90;
    private FontTextView text100;
    private FontTextView text110;

    /**
     * 各状态
     */
    private FontTextView state1;
    private FontTextView state2;
    private FontTextView state3;
    private FontTextView state4;
    private FontTextView state5;
    private FontTextView state6;

    /**
     * relative is the chart container. currentLiner is the popup box that drawUi moves by its
     * margins.
     */
    private RelativeLayout relative;
    private LinearLayout currentLiner;

    private TextView pop_title;
    private TextView pop_content;
    private FontTextView leftTitle;
    private FontTextView bottomContent;

    private int width, height;// 屏幕宽度，屏幕高度
    /**
     * Equals 60/75.6, about 0.794. It gives both the chart height and the plot height from their
     * widths.
     */
    private float scale = (float) (60 / 75.6);// 高度/宽度比例。根据X坐标和Y坐标计算宽度和高度。

    /**
     * currentWidth is the screen width less three times bottom20. That is 20dp less than the
     * container, which leaves room at the left for the y labels.
     */
    private int currentWidth, currentHeight;// 实际背景色宽度、高度
    private float scale2 = 0;

    /**
     * popWidth is 24% of the screen width and popHeight is about 8/9 of popWidth, so the popup
     * keeps the same shape on every screen.
     */
    private int popWidth, popHeight;// 弹框的宽、高

    /**
     * 收缩压、舒张压的值
     */
    private int sysValue = 150;
    /**
     * onCreate replaces both values with Intent extras, which become 0 when missing. getMoveX and
     * getMoveY can also clamp these fields in place.
     */
    private int diaValue = 150;
    private String url;
    /**
     * 坐标刻度值
     */
    private int xValue1 = 80;
    /**
     * The x fields are diastolic ticks and the y fields are systolic ticks. Within each axis they
     * rise in the order value1, addValue1, addValue2, addValue3, value2, value3, and neighbouring
     * values divide the interpolation spans, so they must differ. The CN branch never changes
     * xValue3 or yValue3.
     */
    private int xValue2 = 110;
    private int xValue3 = 140;
    private int xAddValue1 = 85;
    private int xAddValue2 = 90;
    private int xAddValue3 = 100;
    private int yValue1 = 120;
    private int yValue2 = 180;
    private int yValue3 = 210;
    private int yAddValue1 = 130;
    private int yAddValue2 = 140;
    private int yAddValue3 = 160;

    /**
     * 间距及各刻度点的坐标
     */
    private int left30, left3, left40;
    /**
     * Pixel sizes of 30dp, 3dp, 40dp and 20dp, converted in onCreate and reused as margins and
     * offsets throughout.
     */
    private int bottom20;
    /**
     * Filled by drawUi. widthN is the x of band corner N measured from the plot's left edge, and
     * heightN is that corner's height above the plot bottom. Both rise with N.
     */
    private int width1, width2, width3, width4, width5;
    private int height1, height2, height3, height4, height5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_blood_pressure_state);
        initView();
        FontTextView title = (FontTextView) findViewById(R.id.title_middle_up);
        title.setText(getString(R.string.report_1_1));
        FontTextView backTv = (FontTextView) findViewById(R.id.title_left);
        backTv.setBackgroundResource(R.drawable.icon_back_black_selector);
        backTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int[] size = ScreenUtils.getScreenSize(BloodPressureStateAct.this);
        width = size[0];
        height = size[1];
        left40 = ModUtils.dip2px(BloodPressureStateAct.this, 40);
        bottom20 = ModUtils.dip2px(BloodPressureStateAct.this, 20);
        left30 = ModUtils.dip2px(BloodPressureStateAct.this, 30);
        left3 = ModUtils.dip2px(BloodPressureStateAct.this, 3);

        // Example: with a 1080px screen and bottom20 at 60px, currentWidth is 900 and
        // currentHeight is 714. popWidth is 259 and popHeight is 230.
        currentWidth = width - bottom20 * 3;
        currentHeight = (int) (currentWidth * scale);
        /** 弹框的宽度*/
        popWidth = (int) (width * 0.24F);
        popHeight = (int) (popWidth * 0.8888889F);//比例是60/67.5

        RelativeLayout.LayoutParams linerStyle = new RelativeLayout.LayoutParams(
                popWidth, popHeight);
        currentLiner.setLayoutParams(linerStyle);
        // The container is 40dp narrower than the screen and has 20dp side margins. Its height
        // uses the same ratio as the plot.
        RelativeLayout.LayoutParams params1 = getLayoutPram(width - bottom20
                        * 2,
                (int) ((width - bottom20 * 2) * scale));
        params1.addRule(RelativeLayout.BELOW, R.id.title_layout);
        params1.setMargins(bottom20, 0, bottom20, 0);
        relative.setLayoutParams(params1);
        String pop_title_string = getString(R.string.home_home_1) + "/" + getString(R.string.home_home_2);
        pop_title.setText(pop_title_string);
        // The color extra colors both leftTitle and the reading. sbp fills the y axis value and
        // dbp the x axis value.
        if (getIntent() != null) {
            leftTitle.setText(getIntent().getStringExtra("state"));
            leftTitle.setTextColor(getIntent().getIntExtra("color", 0));
            sysValue = getIntent().getIntExtra("sbp", 0);
            diaValue = getIntent().getIntExtra("dbp", 0);
            pop_content.setText(sysValue + "/" + diaValue);
            pop_content.setTextColor(getIntent().getIntExtra("color", 0));

            // contentString is rendered as HTML after trim, so callers must pass it. url is only
            // used when bottomContent is tapped.
            bottomContent.setText(Html.fromHtml(getIntent().getStringExtra("contentString").trim()));
            url = getIntent().getStringExtra("url");

        /* 是否中国显示不同版本替换显示名称 */
            String  string = AppUtil.getApp(BloodPressureStateAct.this).getCurrentRole().getCountryCode().equals("CN")?getString(R.string.bloodreport_detailone_11):getString(R.string.bloodreport_detailone_7);
            state1.setText(string);

        }
        // Must run before initTextValue and drawUi, because both read the tick fields.
        if (AppUtil.getApp(BloodPressureStateAct.this).getCurrentRole().getCountryCode().equals("CN")) {
            xValue1 = 60;
            xAddValue1 = 80;
            xAddValue2 = 85;
            xAddValue3 = 100;
            xValue2 = 110;
            yValue1 = 90;
            yAddValue1 = 120;
            yAddValue2 = 135;// 介于90-140 靠近140
            yAddValue3 = 160;
            yValue2 = 180;
        }

        initTextValue();
        drawUi();
    }

    /**
     * Converts each tick to its decimal string. It only sets text; drawUi does the positioning.
     */
    private void initTextValue() {
        text80.setText(xValue1 + "");
        text85.setText(xAddValue1 + "");
        text90.setText(xAddValue2 + "");
        text100.setText(xAddValue3 + "");
        text110.setText(xValue2 + "");
        text120.setText(yValue1 + "");
        text130.setText(yAddValue1 + "");
        text140.setText(yAddValue2 + "");
        text160.setText(yAddValue3 + "");
        text180.setText(yValue2 + "");
    }

    private void drawUi() {
        /**
         * 灰色竖线
         */
        RelativeLayout.LayoutParams grayPara1 = getLayoutPram(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Only the left and bottom are inset, so view1 covers the whole plot frame.
        grayPara1.setMargins(bottom20, 0, 0, bottom20);
        view1.setLayoutParams(grayPara1);
        /**
         * 灰色斜线
         */
        int bottom1 = (int) (currentWidth * 0.25396827F);
        RelativeLayout.LayoutParams grayPara2 = getLayoutPram(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        grayPara2.setMargins(bottom20, bottom1, bottom1, bottom20);
        view2.setLayoutParams(grayPara2);
        RelativeLayout.LayoutParams yellow1 = getLayoutPram(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The state label starts at the top of its box. The tick label is raised by two left3 so
        // it sits just above that line.
        yellow1.setMargins(left30, bottom1, 0, 0);
        state5.setLayoutParams(yellow1);
        RelativeLayout.LayoutParams yellow1_1 = getLayoutPram(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        yellow1_1.setMargins(left3, bottom1 - left3 * 2, 0, 0);
        text180.setLayoutParams(yellow1_1);

        /**
         * 灰色斜线
         */
        int bottom2 = (int) (currentWidth * 0.3809524F);
        RelativeLayout.LayoutParams grayPara3 = getLayoutPram(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        grayPara3.setMargins(bottom20, bottom2, bottom2, bottom20);
        view3.setLayoutParams(grayPara3);
        RelativeLayout.LayoutParams yellow2 = getLayoutPram(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        yellow2.setMargins(left30, bottom2, 0, 0);
        state4.setLayoutParams(yellow2);
        RelativeLayout.LayoutParams yellow2_2 = getLayoutPram(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        yellow2_2.setMargins(left3, bottom2 - left3 * 2, 0, 0);
        text160.setLayoutParams(yellow2_2);

        /**
         * 灰色斜线4
         */
        int bottom3 = (int) (currentWidth * 0.50793654F);
        RelativeLayout.LayoutParams grayPara4 = getLayoutPram(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        grayPara4.setMargins(bottom20, bottom3, bottom3, bottom20);
        view4.setLayoutParams(grayPara4);
        RelativeLayout.LayoutParams yellow3 = getLayoutPram(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        yellow3.setMargins(left30, bottom3, 0, 0);
        state3.setLayoutParams(yellow3);
        RelativeLayout.LayoutParams yellow3_3 = getLayoutPram(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        yellow3_3.setMargins(left3, bottom3 - left3 * 2, 0, 0);
        text140.setLayoutParams(yellow3_3);
        /**
         * 灰色斜线5
         */
        int bottom4 = (int) (currentWidth * 0.5714286F);
        RelativeLayout.LayoutParams grayPara5 = getLayoutPram(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        grayPara5.setMargins(bottom20, bottom4, bottom4, bottom20);
        view5.setLayoutParams(grayPara5);
        RelativeLayout.LayoutParams yellow4 = getLayoutPram(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        yellow4.setMargins(left30, bottom4, 0, 0);
        state2.setLayoutParams(yellow4);
        RelativeLayout.LayoutParams yellow4_4 = getLayoutPram(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        yellow4_4.setMargins(left3, bottom4 - left3 * 2, 0, 0);
        text130.setLayoutParams(yellow4_4);
        /**
         * 灰色斜线6
         */
        int bottom5 = (int) (currentWidth * 0.63492066F);
        RelativeLayout.LayoutParams grayPara6 = getLayoutPram(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        grayPara6.setMargins(bottom20, bottom5, bottom5, bottom20);
        view6.setLayoutParams(grayPara6);
        RelativeLayout.LayoutParams yellow5 = getLayoutPram(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        yellow5.setMargins(left30, bottom5, 0, 0);
        state1.setLayoutParams(yellow5);
        RelativeLayout.LayoutParams yellow5_5 = getLayoutPram(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        yellow5_5.setMargins(left3, bottom5 - left3 * 2, 0, 0);
        text120.setLayoutParams(yellow5_5);

        /**
         * 确定textview位置
         */
        RelativeLayout.LayoutParams systolicPara = getLayoutPram(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centers textSYS vertically between the top of the innermost box (bottom5) and the plot
        // bottom.
        systolicPara.setMargins(this.left3,
                bottom5 + (currentHeight - bottom5) / 2, 0, 0);
        textSYS.setLayoutParams(systolicPara);
        RelativeLayout.LayoutParams diastoles = getLayoutPram(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A top margin of currentHeight puts textDIA just under the plot, on the same row as the x
        // ticks.
        diastoles.setMargins(bottom20, currentHeight, 0, 0);
        textDIA.setLayoutParams(diastoles);

        //保证text置于中间
        RelativeLayout.LayoutParams aa = getLayoutPram(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only the text width is halved, so the margin is bottom20 + width1 - textWidth/2 and the
        // label is centered under corner 1. With width1 329 and a 20px label, the margin is 60 +
        // 329 - 10 = 379.
        aa.setMargins((int) (bottom20 + (currentWidth - bottom5 - (ModUtils.getTextWidth(this, "80", 8 )) / 2.0f)), currentHeight, 0, 0);
        text80.setLayoutParams(aa);
        RelativeLayout.LayoutParams bb = getLayoutPram(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bb.setMargins((int) (bottom20 + (currentWidth - bottom4 - (ModUtils.getTextWidth(this, "85", 8)) / 2.0f)), currentHeight, 0, 0);
        text85.setLayoutParams(bb);
        RelativeLayout.LayoutParams cc = getLayoutPram(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cc.setMargins((int) (bottom20 + (currentWidth - bottom3 - (ModUtils.getTextWidth(this, "90", 8)) / 2.0f)), currentHeight, 0, 0);
        text90.setLayoutParams(cc);
        RelativeLayout.LayoutParams dd = getLayoutPram(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dd.setMargins((int) (bottom20 + (currentWidth - bottom2 - (ModUtils.getTextWidth(this, "100", 8)) / 2.0f)), currentHeight, 0, 0);
        text100.setLayoutParams(dd);
        RelativeLayout.LayoutParams ee = getLayoutPram(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ee.setMargins((int) (bottom20 + (currentWidth - bottom1 - (ModUtils.getTextWidth(this, "110", 8)) / 2.0f)), currentHeight, 0, 0);
        text110.setLayoutParams(ee);

    /*   各线条终点位置 */
        this.width1 = currentWidth - bottom5;
        this.width2 = currentWidth - bottom4;
        this.width3 = currentWidth - bottom3;
        this.width4 = currentWidth - bottom2;
        this.width5 = currentWidth - bottom1;
        this.height1 = currentHeight - bottom5;
        this.height2 = currentHeight - bottom4;
        this.height3 = currentHeight - bottom3;
        this.height4 = currentHeight - bottom2;
        this.height5 = currentHeight - bottom1;

        // Reuses the params set in onCreate so the popup keeps its size. Java evaluates the
        // arguments left to right, so getMoveY runs, and may clamp sysValue, before getY reads it.
        RelativeLayout.LayoutParams movePara = (RelativeLayout.LayoutParams) currentLiner
                .getLayoutParams();
        movePara.setMargins(getX(getMoveX()), getY(getMoveY()), 0, 0);
        currentLiner.setLayoutParams(movePara);
    }

    /**
     * 返回移动的x距离
     *
     * @return
     */
    private int getMoveX() {
        // Maps diaValue linearly within the tick segment it falls in, so each tick lands exactly
        // on its corner x. Example with default ticks: 95 lies in [90, 100), so x = 443 + (558 -
        // 443) * 5 / 10 = 500.
        int x = 0;
        int change = width1;
        /**
         * dia为0到Value1之间
         */
        if (0 < diaValue && diaValue < xValue1) {
            // The first segment starts from x 0 at a value of 0. A value equal to xValue1 is left
            // to the next branch, which gives the same width1.
            x = (int) (diaValue * ((float) change / xValue1));
        }
        /**
         * value1到addValue1之间
         */
        else if (xValue1 <= diaValue && diaValue < xAddValue1) {
            x = (int) (width1 + (((float) (width2 - width1)) * (diaValue - xValue1) / (xAddValue1 - xValue1)));
        }
        /**
         * addValue1到addValue2之间
         */
        else if (xAddValue1 <= diaValue && diaValue < xAddValue2) {
            x = (int) (width2 + (((float) (width3 - width2)) * (diaValue - xAddValue1) / (xAddValue2 - xAddValue1)));
        }
        /**
         * addValue2到addValue3之间
         */
        else if (xAddValue2 <= diaValue && diaValue < xAddValue3) {
            x = (int) (width3 + (((float) (width4 - width3)) * (diaValue - xAddValue2) / (xAddValue3 - xAddValue2)));
        }
        /**
         * addValue3到value2之间
         */
        else if (xAddValue3 <= diaValue && diaValue < xValue2) {
            x = (int) (width4 + (((float) (width5 - width4)) * (diaValue - xAddValue3) / (xValue2 - xAddValue3)));
        }
        /**
         * value2到value3之间
         */
        else {
            // Values above xValue3 are clamped to it, and the clamp changes the field itself. The
            // last segment then ends at currentWidth.
            if (diaValue > xValue3) {
                diaValue = xValue3;
            }
            x = (int) (width5 + (((float) ((currentWidth - width5)) * (diaValue - xValue2)) / (xValue3 - xValue2)));
        }

        return x;
    }

    @Override
    public void onClick(View v) {
        // clickUtil comes from the base activity. It drops a repeat tap on the same view id, with
        // 800 passed as the interval.
        if (clickUtil.isFastDoubleClick(800, v.getId()))
            return;
        switch (v.getId()) {
            case R.id.bottomContent:
                if (url != null) {
                    WebViewUtils.jumpDiscovery(BloodPressureStateAct.this, url);
                }

                break;
        }
    }

    private int getMoveY() {
        // Returns a top offset, so higher systolic values give smaller y and rise on screen. Since
        // currentHeight - heightN equals the band offset, each y tick maps to its box top.
        // Example: 150 lies in [140, 160), so y = 342 + (457 - 342) * 10 / 20 = 399.
        int y = 0;
        /**
         * sys为0到value1之间
         */
        if (0 < sysValue && sysValue < yValue1) {
            // As sysValue nears 0, y nears currentHeight, the plot bottom. At yValue1 it reaches
            // bottom5.
            y = (int) (currentHeight - height1 + (((float) (height1 * (yValue1 - sysValue))) / yValue1));
        }
        /**
         * value1到addValue1之间
         */
        else if (yValue1 <= sysValue && sysValue <= yAddValue1) {
            // The upper bound is inclusive here, but at yAddValue1 this branch and the next both
            // give bottom4, so the overlap does not move the point.
            y = (int) (currentHeight - height2 + (((float) (height2 - height1) * (yAddValue1 - sysValue)) / (yAddValue1 - yValue1)));
        }
        /**
         * addValue1到addValue2之间
         */
        else if (yAddValue1 <= sysValue && sysValue < yAddValue2) {
            y = (int) (currentHeight - height3 + (((float) (height3 - height2) * (yAddValue2 - sysValue)) / (yAddValue2 - yAddValue1)));
        }
        /**
         * addValue2到addValue3之间
         */
        else if (yAddValue2 <= sysValue && sysValue < yAddValue3) {
            y = (int) (currentHeight - height4 + (((float) (height4 - height3) * (yAddValue3 - sysValue)) / (yAddValue3 - yAddValue2)));
        }
        /**
         * addValue3到value2之间
         */
        else if (yAddValue3 <= sysValue && sysValue < yValue2) {
            y = (int) (currentHeight - height5 + (((float) (height5 - height4) * (yValue2 - sysValue)) / (yValue2 - yAddValue3)));
        }
        /**
         * value2到value3之间
         */
        else {
            if (sysValue > yValue3) {
                sysValue = yValue3;
            }
            // yValue2 maps to bottom1 and the clamped maximum yValue3 maps to 0, the plot top.
            y = (int) ((((float) (currentHeight - height5) * (yValue3 - sysValue)) / (yValue3 - yValue2)));
        }
        return y;
    }

    private int getX(int x) {
        // Both branches give the same result, x + left40 - popWidth/2. Example: popWidth 259 and
        // left40 120 turn 500 into 491. The result is then capped at currentWidth - popWidth/4,
        // 836 in the example, so the popup stays within the right edge.
        int halfPop = popWidth / 2;
        if (halfPop >= left40) {
            halfPop -= left40;
        } else {
            x += left40;
        }
        x -= halfPop;
        // 不超出右侧边界
        if (x > currentWidth - popWidth / 4) {
            x = currentWidth - popWidth / 4;
        }
        return x;
    }

    private int getY(int y) {
        // The literal 180 does not follow yValue2. Above it the popup keeps y and hangs below the
        // point with another background. Otherwise it is lifted so its bottom sits about three
        // left3 below the point; for example, 399 + 27 - 230 = 196.
        if (sysValue > 180) {
            currentLiner
                    .setBackgroundResource(R.drawable.blood_state_up_bg);
        } else {
            y = (y + left3 * 3 - popHeight);
        }
        return y;
    }

    private RelativeLayout.LayoutParams getLayoutPram(int width, int height) {
        // Builds new params on each call, so no two views share one instance. The single-argument
        // addRule sets ALIGN_BOTTOM with no anchor id.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                width, height);
        params1.addRule(RelativeLayout.ALIGN_BOTTOM);
        return params1;
    }

    private void initView() {
        // onCreate calls this right after setContentView, before any field is used.
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);

        text180 = (FontTextView) findViewById(R.id.text180);
        text160 = (FontTextView) findViewById(R.id.text160);
        text140 = (FontTextView) findViewById(R.id.text140);
        text130 = (FontTextView) findViewById(R.id.text130);
        text120 = (FontTextView) findViewById(R.id.text120);
        textSYS = (FontTextView) findViewById(R.id.textSYS);
        textDIA = (FontTextView) findViewById(R.id.textDIA);
        text80 = (FontTextView) findViewById(R.id.text80);
        text85 = (FontTextView) findViewById(R.id.text85);
        text90 = (FontTextView) findViewById(R.id.text90);
        text100 = (FontTextView) findViewById(R.id.text100);
        text110 = (FontTextView) findViewById(R.id.text110);

        state1 = (FontTextView) findViewById(R.id.state1);
        state2 = (FontTextView) findViewById(R.id.state2);
        state3 = (FontTextView) findViewById(R.id.state3);
        state4 = (FontTextView) findViewById(R.id.state4);
        state5 = (FontTextView) findViewById(R.id.state5);
        state6 = (FontTextView) findViewById(R.id.state6);

        relative = (RelativeLayout) findViewById(R.id.relative);
        currentLiner = (LinearLayout) findViewById(R.id.currentLiner);
        pop_title = (TextView) findViewById(R.id.pop_title);
        pop_content = (TextView) findViewById(R.id.pop_content);
        leftTitle = (FontTextView) findViewById(R.id.leftTitle);
        bottomContent = (FontTextView) findViewById(R.id.bottomContent);
        // When ModUtils.isRussian() is true, no listener is set, so the url link cannot be opened.
        if(!ModUtils.isRussian()){
            bottomContent.setOnClickListener(this);
        }
    }
}
