/*
 * Draws a vertical bar split into coloured bands, with dashed separators at the band borders and
 * band labels and border values on its left. Once a goal is set, it also draws a face icon for the
 * current value and a goal icon at their heights on the bar. setColorAndBorderArray fills the band
 * arrays from a ReportEntity and turns the goal and current values into percentages of bar height
 * with calculateGoalProgress. It stores the current percentage back in the entity, where drawFace
 * reads it. onDraw refreshes width and height on each pass, and the marker helpers rely on those
 * values.
 */
package com.elneria.international.widget.goal;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.international.model.weight.BodyCompositionSectionGlobal;

public class BodyGoalView extends View{
    private int width, height;
    /**
     * Horizontal offset added to the bar centre, so the bar and everything drawn around it line up
     * at width/2 + paddingLeft.
     */
    private float paddingLeft;

    /**
     * Band borders as fractions of the view height, measured from the bottom and in ascending
     * order. There is one border fewer than there are colours.
     */
    private float[] borderArray;
    private int[] colorArray;
    private String[] stateArray;
    /**
     * Border values drawn as text. progressFloatArray holds the same values as numbers in the
     * stored weight unit, for use by calculateGoalProgress.
     */
    private String[] progressArray;
    private float[] progressFloatArray;
    private float histogramWidth;
    private int dashedColor;
    private float dashedHeight;
    private float dashedWidth;
    private float dashedPadding;

    private int statusViewExplainColor;
    private float statusViewExplainSize;
    private int statusViewProgressTextColor;
    private float statusViewProgressTextSize;

    private Paint histogramPaint, dashedPaint, stateTextPaint, facePaint, progressTextPaint;

    private Context mContext;
    // 目标的值，百分比
    private float goalProgress = -1;
    private String rightText;
    private float min, max,goalValue;
    private Bitmap faceBitmap,goalBitmap;
    private ReportEntity reportEntity;
    private float leftPadding, rightPadding,stateTextSize;

    public BodyGoalView(Context context) {
        super(context);
        initView(context, null);
    }

    public BodyGoalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BodyGoalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public BodyGoalView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.mContext = context;
        Resources resources = context.getResources();
        rightText = resources.getString(R.string.me_43);
        paddingLeft = resources.getDimension(R.dimen.settings_goal_weight_histogram_padding_left);

        // 默认值
        // 高斯柱状图相关变量
        histogramWidth = resources.getDimension(R.dimen.weight_detail_common_histogram_width);

        // 虚线相关变量
        dashedColor = resources.getColor(R.color.weight_detail_common_dashed_color);
        dashedHeight = resources.getDimension(R.dimen.weight_detail_common_dashed_height);
        dashedWidth = resources.getDimension(R.dimen.weight_detail_common_dashed_width);
        dashedPadding = resources.getDimension(R.dimen.weight_detail_common_dashed_padding);
        leftPadding = resources.getDimension(R.dimen.settings_goal_weight_histogram_right_text_left_padding);
        rightPadding = resources.getDimension(R.dimen.settings_goal_weight_histogram_left_text_right_padding);

        // 状态描述变量
        statusViewExplainColor = resources.getColor(R.color.weight_detail_common_explain_color);
        stateTextSize = resources.getDimension(R.dimen.text_size_11);
        // 体重值/百分比变量
        statusViewProgressTextColor = resources.getColor(R.color.weight_detail_common_status_view_progress_text_color);
        statusViewProgressTextSize = resources.getDimension(R.dimen.text_size_11);

        // Attributes from the WeightStatusView styleable override the resource defaults read
        // above. The integer arguments are positions within that styleable.
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs,
                        R.styleable.WeightStatusView);

                histogramWidth = typedArray.getDimension(4,
                        histogramWidth);
                dashedColor = typedArray.getColor(0,
                        dashedColor);
                dashedHeight = typedArray.getDimension(1,
                        dashedHeight);
                dashedWidth = typedArray.getDimension(3,
                        dashedWidth);
                dashedPadding = typedArray.getDimension(2,
                        dashedPadding);
                statusViewExplainColor = typedArray.getColor(12,
                        statusViewExplainColor);
                stateTextSize = typedArray.getDimension(13,
                        stateTextSize);
                statusViewProgressTextColor = typedArray.getColor(9,
                        statusViewProgressTextColor);
                statusViewProgressTextSize = typedArray.getDimension(10,
                        statusViewProgressTextSize);
                leftPadding = typedArray.getDimension(5, leftPadding);
                rightPadding = typedArray.getDimension(11, rightPadding);

            } finally {
                if (typedArray != null)
                    typedArray.recycle();
            }
        }
        // 高斯柱状图画笔
        facePaint = new Paint();
        facePaint.setAntiAlias(true);

        histogramPaint = new Paint();
        histogramPaint.setAntiAlias(true);
        histogramPaint.setStrokeWidth(histogramWidth);

        // 虚线画笔
        dashedPaint = new Paint();
        dashedPaint.setAntiAlias(true);
        dashedPaint.setColor(dashedColor);
        dashedPaint.setStrokeWidth(dashedHeight);
        dashedPaint.setStyle(Paint.Style.STROKE);

        // 状态描述画笔
        stateTextPaint = new Paint();
        stateTextPaint.setAntiAlias(true);
        stateTextPaint.setColor(statusViewExplainColor);
        stateTextPaint.setTextSize(stateTextSize);
        stateTextPaint.setTextAlign(Paint.Align.RIGHT);
        // 体重值/百分比画笔
        progressTextPaint = new Paint();
        progressTextPaint.setAntiAlias(true);
        progressTextPaint.setColor(statusViewProgressTextColor);
        progressTextPaint.setTextSize(statusViewProgressTextSize);
        progressTextPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();

        // Nothing is drawn until setColorAndBorderArray has supplied the colours.
        if (colorArray == null || colorArray.length == 0)
            return;
        // 绘制高斯柱状图
        for (int i = 0; i < colorArray.length; i++) {
            // Band i runs from border i-1 to border i, using 0 for the first band and 1 for the
            // last. Since y = height*(1 - rate), rate 0 is the bottom of the view. With height 400
            // and borders {0.25, 0.75}, band 1 spans y 300 to 100, shortened by dashedPadding at
            // each end to leave a gap around each dashed line.
            float startRate = i == 0 ? 0 : borderArray[i - 1];
            float stopRate = i == borderArray.length ? 1 : borderArray[i];

            float startPointY = height * (1 - startRate)
                    - (i == 0 ? 0 : dashedPadding);
            float stopPointY = height * (1 - stopRate)
                    + (i == colorArray.length - 1 ? 0 : dashedPadding);

            histogramPaint.setColor(colorArray[i]);
            canvas.drawLine(width / 2 + paddingLeft,
                    startPointY,
                    width / 2 + paddingLeft,
                    stopPointY,
                    histogramPaint);

            // 绘制虚线
            if (i < borderArray.length) {
                // Each border gets a dashed line dashedWidth long, centred on the bar at y =
                // height*(1 - border). The top band has no upper border, so it gets no line. The
                // dash effect alternates 4-pixel dashes and gaps.
                Path p = new Path();
                p.moveTo((width - dashedWidth) / 2.0f + paddingLeft, height
                        * (1 - borderArray[i]));
                p.lineTo((width + dashedWidth) / 2.0f + paddingLeft, height
                        * (1 - borderArray[i]));
                DashPathEffect effects = new DashPathEffect(new float[]{4, 4, 4,
                        4}, 1);
                dashedPaint.setPathEffect(effects);
                canvas.drawPath(p, dashedPaint);
            }

            // Alignment is reset for every band because drawFace switches this shared paint to
            // LEFT.
            stateTextPaint.setTextAlign(Paint.Align.RIGHT);
            // In Russian the label is split at spaces and drawn as two lines, with the second line
            // stateTextSize + 10 lower. A label that does not split into exactly two parts is not
            // drawn at all.
            if("ru".equals(PhoneUtils.getLanguage())){
                String[] ss = stateArray[i].split(" ");
                if(ss.length == 2){
                    canvas.drawText(ss[0], width / 2 + paddingLeft - rightPadding, (startPointY + stopPointY ) / 2.0f + stateTextSize /3.0f, stateTextPaint);
                    canvas.drawText(ss[1], width / 2 + paddingLeft - rightPadding, (startPointY + stopPointY ) / 2.0f + stateTextSize /3.0f + stateTextSize + 10, stateTextPaint);
                }
            }else {
                // Labels are right-aligned rightPadding to the left of the bar, at the band's
                // vertical midpoint. Adding a third of the text size lowers the baseline so the
                // text looks centred on that midpoint.
                canvas.drawText(stateArray[i], width / 2 + paddingLeft - rightPadding, (startPointY + stopPointY ) / 2.0f + stateTextSize /3.0f, stateTextPaint);
            }

            if (i < progressArray.length) {
                // Because stopPointY already includes dashedPadding, this baseline sits
                // 2*dashedPadding below the border line.
                canvas.drawText(progressArray[i], width / 2 + paddingLeft - rightPadding,
                        stopPointY + dashedPadding, progressTextPaint);
            }
        }

        if(goalProgress >= 0){
            drawFace(canvas);
            drawGoal(canvas);
        }
    }

    private void drawFace(Canvas canvas){

        // The percentage p runs from 0 to 100 along the bar, and the icon is centred on
        // height*(100-p)/100. It is pinned to the bottom when its lower half would run past the
        // view, and to the top when it would start above 0. With height 400 and a 40 px icon, p=10
        // gives a top of 340, p=0 gives 360 and p=100 gives 0.
        float startBitmapY = height * (100 - reportEntity.GetStatePersent())/100 + faceBitmap.getHeight()/2;
        float startDrawY = 0;
        if(startBitmapY > height){
            startDrawY = height - faceBitmap.getHeight();
        }else{
            startDrawY = height * (100 - reportEntity.GetStatePersent())/100 - faceBitmap.getHeight()/2 ;
        }
        if(startDrawY < 0)
            startDrawY = 0;

        canvas.drawBitmap(faceBitmap, width / 2 + paddingLeft - faceBitmap.getWidth()/2f + 3, startDrawY, facePaint);

        stateTextPaint.setTextAlign(Paint.Align.LEFT);
        // The caption is drawn left-aligned to the right of the bar, vertically centred on the
        // face icon.
        canvas.drawText(rightText, width / 2 + paddingLeft + leftPadding, startDrawY + faceBitmap.getHeight()/2f + stateTextPaint.getTextSize()/3, stateTextPaint);
    }

    private void drawGoal(Canvas canvas){

        // Same placement and clamping as drawFace, but using goalProgress; the goal gets no
        // caption.
        float startBitmapY = height * (100 - goalProgress)/100 + goalBitmap.getHeight()/2;
        float startDrawY = 0;
        if(startBitmapY > height){
            startDrawY = height - goalBitmap.getHeight();
        }else{
            startDrawY = height * (100 - goalProgress)/100 - goalBitmap.getHeight()/2 ;
        }
        if(startDrawY < 0)
            startDrawY = 0;

        canvas.drawBitmap(goalBitmap, width / 2 + paddingLeft - goalBitmap.getWidth()/2f + 2, startDrawY, facePaint);
    }

    public void setColorAndBorderArray(ReportEntity reportEntity, float min, float max, float goal, float current) {
        this.reportEntity = reportEntity;
        this.min = min;
        this.max = max;
        this.goalValue = goal;
        // Image flag 7 uses the same face image as flag 6.
        int faceRes = BodyCompositionSectionGlobal.getGoalBiaoQingImage(reportEntity.GetAncherImageFlag() == 7 ? 6 : reportEntity.GetAncherImageFlag());
        faceBitmap = BitmapFactory.decodeResource(mContext.getResources(), faceRes);

        goalBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_weight_goal);

        ComponentBodyTypeEnum componentBodyTypeEnum = ComponentBodyTypeEnum.getEmnuByIndex(reportEntity.GetBodyType());
        // Only the WEIGHT body type fills the band arrays. It sets three colours, borders at 25%
        // and 75%, the two region values as border labels, and a label on the middle band only.
        switch (componentBodyTypeEnum) {
            case WEIGHT: {
                colorArray = new int[]{mContext.getResources().getColor(R.color.weight_detail_common_weight_level_1),
                        mContext.getResources().getColor(R.color.weight_detail_common_weight_level_2),
                        mContext.getResources().getColor(R.color.weight_detail_common_weight_level_3)};
                borderArray = new float[]{0.25f, 0.75f};

                progressArray = new String[]{
                        NumUtils.changeWeightUnitFloat(mContext, reportEntity.GetRegionArray()[0]),
                        NumUtils.changeWeightUnitFloat(mContext, reportEntity.GetRegionArray()[1])
                };
                // The numeric borders are in the stored weight unit, so goal, current, min and max
                // must be in that unit for the comparisons in calculateGoalProgress.
                String unit = SharedPreferenceUtils.getWeightUnit(mContext);
                progressFloatArray = new float[]{
                        NumUtils.changeWeightUnitFloat(unit, reportEntity.GetRegionArray()[0]),
                        NumUtils.changeWeightUnitFloat(unit, reportEntity.GetRegionArray()[1])
                };
                stateArray = new String[]{"",mContext.getString(R.string.me_44),""};
                break;
            }
        }
        goalProgress = calculateGoalProgress(goal);
        // The current value's percentage is written back into the entity, and drawFace reads it
        // from there.
        reportEntity.SetStatePersent(calculateGoalProgress(current));
        postInvalidate();
    }

    /**
     * Maps a value to a percentage of bar height, linearly within each band. With the weight
     * borders, min to region[0] fills 0–25%, region[0] to region[1] fills 25–75%, and region[1] to
     * max fills 75–100%. A value from 0 up to min gives 0, a value above region[1] and at or above
     * max gives 100, and a negative value gives -1. For the goal, -1 hides both markers. For
     * example, with min 40, regions 50 and 70 and max 100, 45 gives 12.5 and 60 gives 50.
     */
    private float calculateGoalProgress(float goal){
        float result = 0f;
        if(goal >= 0){
            if(goal > min){
                if(goal <= progressFloatArray[0]){
                    result = (goal - min)/(progressFloatArray[0] - min)*borderArray[0]*100;
                }else if(goal <= progressFloatArray[1]){
                    result = (goal - progressFloatArray[0])/(progressFloatArray[1] - progressFloatArray[0])*(borderArray[1] - borderArray[0] )*100 + borderArray[0]*100;
                }else if(goal < max){
                    result = (goal - progressFloatArray[1])/(max-progressFloatArray[1])*(1 - borderArray[1] )*100 + borderArray[1]*100;
                }else{
                    result = 100;
                }
            }
        }else{
            result = -1f;
        }
        return result;
    }

    /**
     * Recomputes only the goal marker. setColorAndBorderArray must have run first, so that min,
     * max and the border arrays are set.
     */
    public void updateGoalValue(float goal){
        this.goalValue = goal;
        goalProgress = calculateGoalProgress(goal);
        postInvalidate();
    }
}
