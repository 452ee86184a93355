/*
 * Draws a vertical bar for one body-composition or blood-pressure reading: coloured bands or a
 * gradient, dashed boundary marks, state names and range values beside it, and a face bitmap with
 * the reading's number that rise together while an animation runs. A caller hands a ReportEntity
 * to one of the two setColorAndBorderArray overloads. That call stores the entity, decodes the
 * face bitmap and fills the unit, number, colours, borders and label arrays, then starts the
 * animator. Each animator tick writes ratio and invalidates, and onDraw reads all of these shared
 * fields to paint the bar, then the face, then the number. drawFace reads reportEntity and
 * faceBitmap directly, so a setter call has to come before the view first draws.
 */
package com.elneria.international.widget.weightdetail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.weight.WeightDetailActivity;
import com.elneria.international.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.international.model.weight.BodyCompositionSectionGlobal;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;

import java.util.Map;

/**
 * 描述：体成分状态柱状图view
 */
public class WeightStatusView extends View implements ValueAnimator.AnimatorUpdateListener{
    
    private Paint histogramPaint;//柱状图画笔
    private Paint dashedPaint;//虚线的画笔
    private Paint numberTextPaint;//数值文本画笔
    private Paint numberUnitTextPaint;//单位文本画笔
    private Paint stateTextPaint;//状态文本画笔
    private Paint progressTextPaint;//进度文本画笔
    
    private int width;//控件宽
    private int height;//控件高
    
    private Paint facePaint;
    private Bitmap faceBitmap;//表情图片
    private String numberUnit = "";//数字单位，如体重就是KG
    /**
     * drawNumber formats a Float to one decimal after scaling it by ratio, and casts every other
     * value to Integer. The setters therefore store either a float result or an int cast here.
     */
    private Object number;//数字，传入的是浮点还是整型，根据这个类型来进行展示

    private float numberTextSize;//数值文本大小
    private float numberUnitTextSize;//单位文本大小
    private float stateTextSize;//状态文本大小
    private float topAndBottomPadding;//上下的padding
    private float leftPadding;
    /**
     * Recomputed on every onDraw from the current view height. drawFace and drawNumber then use it
     * to place the face and clamp the text.
     */
    private int histogramHeight;//柱状图的高

    private Context mContext;

    private float dashedWidth;//虚线的线宽
    private float dashedPadding;//虚线的padding
    private Paint mTextPaint;

    private String[] stateArray;//状态文本
    private String[] progressArray;//各状态分界处的数值文本

    /**
     * Starts at 1 so that a draw before any animation shows the full number and the face at its
     * final height. Each animator tick then overwrites it with a value from 0 to 1.
     */
    private float ratio = 1f;//动画值

    private int[] colorArray;//柱状图的颜色数组
    /**
     * The default drawing branch reads borderArray[i - 1] and borderArray[i] for each colour index
     * i. It uses 1 when i equals this array's length, so n colours normally pair with n - 1
     * borders.
     */
    private float[] borderArray;//柱状图每个颜色的上边界,传入的是百分比，如0.25，0.5，0.75，1
    private ReportEntity reportEntity;//数值for表情右则的数字和左侧的虚线用来获取体类型

    private long animateTime = 1000;//默认播放动画的时间
    private ValueAnimator valueAnimator;
    private Interpolator mInterpolator = new DecelerateInterpolator();
    /**
     * Pixels subtracted from the face bitmap's x position. The blood-pressure overload raises it
     * to 30, and nothing shown sets it back, so the larger shift stays for later calls on the same
     * view.
     */
    private int faceLeft = 12;//表情的左右偏移

    public WeightStatusView(Context context) {
        super(context);
        initView(context, null);
    }

    public WeightStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WeightStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public WeightStatusView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context, attrs);
    }
    
    /**
     * Takes defaults from the app's dimension and colour resources first, then lets any matching
     * WeightStatusView XML attribute override each one. After that it builds the six paints from
     * the final values, so changing a size later needs the matching paint updated as well.
     */
    private void initView(Context context, AttributeSet attrs){
        this.mContext = context;
        Resources resources = context.getResources();
        
        //初始化属性
        topAndBottomPadding = resources.getDimension(R.dimen.weight_detail_common_top_bottom_padding);
        float histogramWidth = resources.getDimension(R.dimen.weight_detail_common_histogram_width);
        int numberTextColor = resources.getColor(R.color.weight_detail_common_explain_color);
        numberTextSize = resources.getDimension(R.dimen.text_size_28);
        numberUnitTextSize = resources.getDimension(R.dimen.text_size_25);
        int dashedColor = resources.getColor(R.color.weight_detail_common_dashed_color);
        int stateTextColor = resources.getColor(R.color.weight_detail_common_explain_color);
        stateTextSize = resources.getDimension(R.dimen.text_size_11);
        int progressTextColor = resources.getColor(R.color.weight_detail_common_status_view_progress_text_color);
        float progresstextSize = resources.getDimension(R.dimen.text_size_11);
        float dasheddHeight = resources.getDimension(R.dimen.weight_detail_common_dashed_height);
        dashedWidth = resources.getDimension(R.dimen.weight_detail_common_dashed_width);
        dashedPadding = resources.getDimension(R.dimen.weight_detail_common_dashed_padding);
        leftPadding = resources.getDimension(R.dimen.weight_detail_common_left_padding);
        if(attrs != null){
            TypedArray arrayattr = null;
            try{
                arrayattr = context.obtainStyledAttributes(attrs, R.styleable.WeightStatusView);
                topAndBottomPadding = arrayattr.getDimension(R.styleable.WeightStatusView_weight_detail_common_top_bottom_padding, topAndBottomPadding);
                histogramWidth = arrayattr.getDimension(R.styleable.WeightStatusView_weight_detail_common_histogram_width, histogramWidth);
                numberTextColor = arrayattr.getColor(R.styleable.WeightStatusView_weight_detail_common_number_textcolor, numberTextColor);
                numberTextSize = arrayattr.getDimension(R.styleable.WeightStatusView_weight_detail_common_number_textsize, numberTextSize);
                numberUnitTextSize = arrayattr.getDimension(R.styleable.WeightStatusView_weight_detail_common_number_unit_textsize, numberUnitTextSize);
                dashedColor = arrayattr.getColor(R.styleable.WeightStatusView_weight_detail_common_dashed_color, dashedColor);
                dasheddHeight = arrayattr.getDimension(R.styleable.WeightStatusView_weight_detail_common_dashed_height, dasheddHeight);
                dashedWidth = arrayattr.getDimension(R.styleable.WeightStatusView_weight_detail_common_dashed_width, dashedWidth);
                dashedPadding = arrayattr.getDimension(R.styleable.WeightStatusView_weight_detail_common_dashed_padding, dashedPadding);
                stateTextColor = arrayattr.getColor(R.styleable.WeightStatusView_weight_detail_common_state_textcolor, stateTextColor);
                stateTextSize = arrayattr.getDimension(R.styleable.WeightStatusView_weight_detail_common_state_textsize, stateTextSize);
                progressTextColor = arrayattr.getColor(R.styleable.WeightStatusView_weight_detail_common_progress_textcolor, progressTextColor);
                progresstextSize = arrayattr.getDimension(R.styleable.WeightStatusView_weight_detail_common_progress_textsize, progresstextSize);
                leftPadding = arrayattr.getDimension(R.styleable.WeightStatusView_weight_detail_common_left_padding, leftPadding);
            }finally{
                // Recycling in finally returns the TypedArray to the framework even if reading one
                // of the attributes throws.
                if(arrayattr != null){
                    arrayattr.recycle();
                }
            }
        }

        //初始化画笔
        facePaint = new Paint();
        facePaint.setAntiAlias(true);

        histogramPaint = new Paint();
        histogramPaint.setAntiAlias(true);
        histogramPaint.setStrokeWidth(histogramWidth);

        dashedPaint = new Paint();
        dashedPaint.setAntiAlias(true);
        dashedPaint.setColor(dashedColor);
        // The stroke width of a STROKE-style paint sets the thickness of each dashed boundary line
        // drawn at the colour borders.
        dashedPaint.setStrokeWidth(dasheddHeight);
        dashedPaint.setStyle(Paint.Style.STROKE);

        numberTextPaint = new Paint();
        numberTextPaint.setAntiAlias(true);
        numberTextPaint.setColor(numberTextColor);
        numberTextPaint.setTextSize(numberTextSize);
        // Right alignment makes the x passed to drawText the text's right edge. drawNumber relies
        // on this to end the number and unit just left of the bar.
        numberTextPaint.setTextAlign(Paint.Align.RIGHT);
        numberTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf"));

        numberUnitTextPaint = new Paint();
        numberUnitTextPaint.setAntiAlias(true);
        numberUnitTextPaint.setColor(numberTextColor);
        numberUnitTextPaint.setTextSize(numberUnitTextSize);
        numberUnitTextPaint.setTextAlign(Paint.Align.RIGHT);
        numberUnitTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf"));

        stateTextPaint = new Paint();
        stateTextPaint.setAntiAlias(true);
        stateTextPaint.setColor(stateTextColor);
        stateTextPaint.setTextSize(stateTextSize);
        // Left alignment lets state and range labels start at width / 2 + leftPadding, to the
        // right of the bar.
        stateTextPaint.setTextAlign(Paint.Align.LEFT);

        progressTextPaint = new Paint();
        progressTextPaint.setAntiAlias(true);
        progressTextPaint.setColor(progressTextColor);
        progressTextPaint.setTextSize(progresstextSize);
        progressTextPaint.setTextAlign(Paint.Align.LEFT);

    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size and bar height are taken again on each draw, so a layout change needs no extra
        // call. For example, height 300 with padding 20 gives histogramHeight 260, truncated to an
        // int.
        width = getWidth();
        height = getHeight();
        histogramHeight = (int) (height - topAndBottomPadding * 2);
        //按不同类型分开来绘制
        int type = 0;
        if(reportEntity != null){
            type = reportEntity.GetBodyType();
        }
        // Selects the layout by the entity's raw body-type number, not by the
        // ComponentBodyTypeEnum used in the setter. Types 14, 13 and 11 draw one gradient bar with
        // evenly spaced labels; every other value draws separate colour segments.
        switch (type){
            case 14:
                //绘制柱状图,并设置渐变色
                LinearGradient bmrLinearGradient = new LinearGradient(width / 2, topAndBottomPadding, width / 2, topAndBottomPadding + histogramHeight, colorArray, null, Shader.TileMode.REPEAT);
                histogramPaint.setShader(bmrLinearGradient);
                //绘制渐变色的柱状图
                canvas.drawLine(width / 2, topAndBottomPadding, width / 2, topAndBottomPadding + histogramHeight, histogramPaint);
                //计算每个数值文本和状态文本间的间距
                int kcalColumnHeight = histogramHeight / 5;
                int stateColumnHeight = histogramHeight / 5;
                if(stateArray != null){
                    for(int j = 0; j < stateArray.length; j++){
                        canvas.drawText(stateArray[j], width / 2 + leftPadding, kcalColumnHeight / 2 + j * kcalColumnHeight + stateTextSize/3 + topAndBottomPadding, stateTextPaint);
                    }
                }
                if(progressArray != null)
                    for(int j = 1; j < progressArray.length; j++){
                        canvas.drawText(progressArray[progressArray.length - 1 - j], width / 2 + leftPadding, j * stateColumnHeight + dashedPadding + topAndBottomPadding + 5f, progressTextPaint);
                    }
                break;
            case 13:
                //绘制柱状图,并设置渐变色
                LinearGradient barrenWeightLinearGradient = new LinearGradient(width / 2, topAndBottomPadding, width / 2, topAndBottomPadding + histogramHeight, colorArray, null, Shader.TileMode.REPEAT);
                histogramPaint.setShader(barrenWeightLinearGradient);
                //绘制渐变色的柱状图
                canvas.drawLine(width / 2, topAndBottomPadding, width / 2, topAndBottomPadding + histogramHeight, histogramPaint);
                if(progressArray != null){
                    // Two fixed labels: index 0 at 80% of the bar's height down and index 1 at
                    // 20%. progressArray needs at least two entries here.
                    canvas.drawText(progressArray[0],width / 2 + leftPadding, histogramHeight * 0.8f + dashedPadding + topAndBottomPadding + 5f, progressTextPaint);
                    canvas.drawText(progressArray[1],width / 2 + leftPadding, histogramHeight * 0.2f + dashedPadding + topAndBottomPadding + 5f, progressTextPaint);
                }
                break;
            case 11:{
                //绘制柱状图,并设置渐变色
                LinearGradient bmrLinearGradient2 = new LinearGradient(width / 2, topAndBottomPadding, width / 2, topAndBottomPadding + histogramHeight, colorArray, null, Shader.TileMode.REPEAT);
                histogramPaint.setShader(bmrLinearGradient2);
                //绘制渐变色的柱状图
                canvas.drawLine(width / 2, topAndBottomPadding, width / 2, topAndBottomPadding + histogramHeight, histogramPaint);
                //计算每个数值文本和状态文本间的间距
                int BALANCEkcalColumnHeight = histogramHeight / 4;
                int BALANCEstateColumnHeight = histogramHeight / 4;
                if(stateArray != null){
                    for(int j = 0; j < stateArray.length; j++){
                        canvas.drawText(stateArray[j], width / 2 + leftPadding, BALANCEkcalColumnHeight / 2 + j * BALANCEkcalColumnHeight + stateTextSize/3 + topAndBottomPadding, stateTextPaint);
                    }
                }
                if(progressArray != null)
                    for(int j = 0; j < progressArray.length; j++){
                        canvas.drawText(progressArray[progressArray.length - 1 - j], width / 2 + leftPadding, j * BALANCEstateColumnHeight + dashedPadding + topAndBottomPadding + 5f, progressTextPaint);
                    }
                break;
            }
            default:{
                // Draws one segment per colour. left and right are fractions measured up from the
                // bar's bottom. With borders {0.25, 0.75}, three colours, histogramHeight 200,
                // padding 20 and dashedPadding 4, the segments run 220→174, 166→74 and 66→20. This
                // leaves a gap of 8 pixels around each boundary, where the dash is drawn.
                for(int i = 0; i < colorArray.length; i++){
                    float left = i == 0 ? 0 : borderArray[i - 1];
                    //最后一段直接使用1
                    float right = i == borderArray.length ? 1 : borderArray[i];
                    //根据百分比计算线段的上下端，分界处留出虚线的间距
                    float top = topAndBottomPadding + histogramHeight * (1 - left) - (i == 0 ? 0 : dashedPadding);
                    float bottom = topAndBottomPadding + histogramHeight * (1 - right) + (i == colorArray.length - 1 ? 0 : dashedPadding);
                    //体类型13使用渐变色
                    if(reportEntity.GetBodyType() == 13){
                        LinearGradient linearGradient = new LinearGradient(width / 2, topAndBottomPadding, width / 2, topAndBottomPadding + histogramHeight, colorArray, null, Shader.TileMode.REPEAT);
                        histogramPaint.setShader(linearGradient);
                    }else{
                        histogramPaint.setShader(null);
                        histogramPaint.setColor(colorArray[i]);
                    }
                    //绘制当前颜色段
                    canvas.drawLine(width / 2, top, width / 2, bottom, histogramPaint);
                    //在每个颜色分界处绘制虚线
                    if(i < borderArray.length){
                        Path path = new Path();
                        path.moveTo((width - dashedWidth) / 2, histogramHeight * (1 - borderArray[i]) + topAndBottomPadding);
                        path.lineTo((width + dashedWidth) / 2, histogramHeight * (1 - borderArray[i]) + topAndBottomPadding);
                        DashPathEffect effects = new DashPathEffect(new float[] { 4, 4, 4, 4 }, 1);
                        dashedPaint.setPathEffect(effects);
                        canvas.drawPath(path, dashedPaint);
                    }
                    // BMR uses one border and three state strings. The lower segment shows state 0
                    // at its middle, and the boundary shows state 1 with the range value after it,
                    // measured width plus 20 pixels to the right. The upper segment shows the last
                    // state.
                    ComponentBodyTypeEnum type1 = ComponentBodyTypeEnum.getEmnuByIndex(reportEntity != null ? reportEntity.GetBodyType() : 0);
                    if(type1 == ComponentBodyTypeEnum.BMR){
                        if(i == 0){
                            //绘制状态提示
                            canvas.drawText(stateArray[0], width / 2 + leftPadding, (top + bottom) / 2 + stateTextSize / 3, stateTextPaint);
                            //绘制进度百分比提示
                            canvas.drawText(stateArray[1], width / 2 + leftPadding, bottom + dashedPadding, stateTextPaint);
                            float measureText = stateTextPaint.measureText(stateArray[1]);
                            canvas.drawText(progressArray[i], width / 2 + leftPadding + measureText + 20, bottom + dashedPadding, progressTextPaint);
                        }else{
                            //绘制状态提示
                            canvas.drawText(stateArray[stateArray.length-1], width / 2 + leftPadding, (top + bottom) / 2 + stateTextSize / 3, stateTextPaint);
                        }
                    }else{
                        // Other types put state i at the middle of segment i, skipping missing or
                        // null entries. They put range value i just below the upper boundary of
                        // segment i. A segment whose index is past the end of progressArray gets
                        // no range value.
                        if(stateArray != null && i < stateArray.length && stateArray[i] != null){
                            //绘制状态提示
                            canvas.drawText(stateArray[i], width / 2 + leftPadding, (top + bottom) / 2 + stateTextSize / 3, stateTextPaint);
                        }
                        if(i < progressArray.length)
                            //绘制进度百分比提示
                            canvas.drawText(progressArray[i], width / 2 + leftPadding, bottom + dashedPadding , progressTextPaint);
                    }
                }
            }
        }
        //绘制表情
        drawFace(canvas);
    }
    
    private void drawFace(Canvas canvas){
        //计算表情的高低,居中
        float faceYF = (histogramHeight * (100  - reportEntity.GetStatePersent())/ 100) + (faceBitmap.getHeight() / 2);
        float faceY = 0;
        if(faceYF > histogramHeight){
            faceY = histogramHeight - faceBitmap.getHeight(); 
        }else{
            faceY = (histogramHeight * (100 - reportEntity.GetStatePersent())/ 100) - (faceBitmap.getHeight() / 2) ;
        }
        // Keeps the face from going above the bar's top for values near 100.
        faceY = faceY < 0 ? 0 : faceY;
        //数值动画，表情在最底部时保持不变，否则随动画值从底部移动
        if(faceY == histogramHeight - faceBitmap.getHeight()){
            faceY = faceY + topAndBottomPadding;
        }else{
            faceY = (faceY + (histogramHeight - faceY) * (1 - ratio)) + topAndBottomPadding;
        }
        
        //绘制表情
        canvas.drawBitmap(faceBitmap, (width / 2) - (faceBitmap.getHeight() / 2f) - faceLeft, faceY, facePaint);
        //绘制数值及数值单位
        drawNumber(canvas, faceY);
    }
    
    private void drawNumber(Canvas canvas, float faceY){
        //绘制数值单位，根据表情坐标进行动态绘制，保证不会超出其范围
        float numberUnitY = faceY + (faceBitmap.getHeight() / 2) + (numberTextSize / 3) + ModUtils.dip2px(mContext, 1);
        if(numberUnitY > (histogramHeight + topAndBottomPadding)){
            numberUnitY = histogramHeight + topAndBottomPadding;
        }else if(numberUnitY < (topAndBottomPadding + numberUnitTextSize * 2 / 3)){
            numberUnitY = topAndBottomPadding + numberUnitTextSize * 2 / 3;
        }
        canvas.drawText(numberUnit, (width / 2) - leftPadding, numberUnitY, numberUnitTextPaint);
        //绘制数值，根据表情坐标进行动态绘制，保证不会超出其范围
        String numberStr;
        // Scaling by ratio makes the number count up from 0 as the animation runs. For an Integer
        // 60 at ratio 0.5, it gives 30.0, which is cast back to the int 30 for display.
        if(number instanceof Float){
            numberStr = String.valueOf(NumUtils.caclutSaveOnePoint(ratio * ((Float)number).floatValue()));
        }else{
            numberStr = String.valueOf((int)NumUtils.caclutSaveOnePoint(ratio * ((Integer)number).intValue()));
        }
        float numberY = faceY + (faceBitmap.getHeight() / 2) + (numberTextSize / 3) + ModUtils.dip2px(mContext, 1);
        if(numberY > (histogramHeight + topAndBottomPadding)){
            numberY = histogramHeight + topAndBottomPadding;
        }else if(numberY < topAndBottomPadding + numberTextSize / 2){
            numberY = topAndBottomPadding + numberTextSize / 2;
        }
        //计算numberUnit的宽度 
        Rect rect = new Rect();
        // The unit's width is measured with numberTextPaint rather than the unit paint, so the
        // number is offset by the unit as it would appear at the number's size. An empty unit
        // gives width 0, and the number then ends at the unit's x.
        numberTextPaint.getTextBounds(numberUnit,0,numberUnit.length(),rect);
        int pW= rect.width();
        // Right-aligned, so the number ends pW pixels left of where the right-aligned unit ends,
        // and the two read as one label.
        canvas.drawText(numberStr, (width / 2) - leftPadding - pW, numberY, numberTextPaint);
    }
    
    /**
     * 设置状态柱状图各个状态的颜色
     * @param reportEntity
     */
    public void setColorAndBorderArray(ReportEntity reportEntity){
        this.reportEntity = reportEntity;
        //设置表情
        int imageFlag = reportEntity.GetAncherImageFlag()==7?6:reportEntity.GetAncherImageFlag();
        int faceId = BodyCompositionSectionGlobal.getBiaoQingImage(imageFlag);
        faceBitmap = BitmapFactory.decodeResource(mContext.getResources(), faceId);
        // 埋点
        if(WeightDetailActivity.sendMap.get(reportEntity.GetBodyType() + "") == null){
            WeightDetailActivity.sendMap.put(reportEntity.GetBodyType() + "", true);
            ElneriaLog.i("yangzhinan", "埋点:" + reportEntity.GetBodyType());
            Map<String, String> map = ModUtils.getStateSting(reportEntity);
            String stateString = map.get("stateString");
            String bodytype = map.get("bodyType");
            SuperPropertiesUtils.statiscSeeAboutIndex(reportEntity, stateString, bodytype);
        }
        //根据体成分类型设置各种值
        switch(ComponentBodyTypeEnum.getEmnuByIndex(reportEntity.GetBodyType())){
        case BMR:{//基础代谢
            numberUnit = "Kcal";
            // Stored as an Integer, so drawNumber shows no decimal places for this type.
            number = (int) reportEntity.GetValue();
            colorArray = new int[]{mContext.getResources().getColor(R.color.weight_detail_common_bmr_level_1),
                    mContext.getResources().getColor(R.color.weight_detail_common_bmr_level_2),
            };
            borderArray = new float[]{0.5f};
            // BMR has a single border at 0.5, so its one range label comes from GetNum2 rather
            // than from the region array.
            progressArray = new String[]{ ((int)reportEntity.GetNum2()) + "Kcal"};
            stateArray = new String[]{mContext.getString(BodyCompositionSectionGlobal.BMR[0]),
                    mContext.getString(BodyCompositionSectionGlobal.BMR[1]),
                    mContext.getString(BodyCompositionSectionGlobal.BMR[2])};
            break;
        }
        case SKELETALMUSCLE:{//肌肉单位为%
            numberUnit = "%";
            number = NumUtils.caclutSaveOnePoint(reportEntity.GetValue());
            colorArray = new int[]{mContext.getResources().getColor(R.color.weight_detail_common_skeletal_level_1),
                    mContext.getResources().getColor(R.color.weight_detail_common_skeletal_level_2),
                    mContext.getResources().getColor(R.color.weight_detail_common_skeletal_level_3)
            };
            borderArray = new float[]{0.25f,0.75f};
            progressArray = new String[]{
                    NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[0]) + "%", 
                    NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[1]) + "%"
            };
            stateArray = new String[]{mContext.getString(BodyCompositionSectionGlobal.SKELETAL[0]),
                    mContext.getString(BodyCompositionSectionGlobal.SKELETAL[1]),
                    mContext.getString(BodyCompositionSectionGlobal.SKELETAL[2])
            };
            break;
        }
        case MUSCLEBUILDING:{//增肌
            numberUnit = "";
            float caclutSaveOnePoint = NumUtils.caclutSaveOnePoint(reportEntity.GetValue());
            // Values under 1 are truncated to one decimal and kept as a Float, so 0.67 becomes
            // 6.7, then 6, then 0.6. Values of 1 or more become an Integer, so 3.4 becomes 34,
            // then 34 / 10 = 3. The Integer path shows whole numbers only.
            if(caclutSaveOnePoint < 1){
                float roundTestA = ((float)(int)(caclutSaveOnePoint * 10))/10;
                number = roundTestA;
            }else{
                int roundTestA = ((int)(caclutSaveOnePoint * 10))/10;
                number = roundTestA;
            }
            
            colorArray = new int[]{Color.parseColor("#48C45D"),
                    Color.parseColor("#56CD6A"),
                    Color.parseColor("#92C569"),
                    Color.parseColor("#FF9940"),
                    Color.parseColor("#F75D51")
            };
            borderArray = new float[]{0.2f,0.4f,0.6f,0.8f};
            // The cast binds before the multiplication and division. The first entry is int × 10 /
            // 10, and the others are (int)(r × 10) / 10 in integer arithmetic, so 2.7 gives 27 /
            // 10 = 2. Every label ends up as the whole part of its boundary value.
            progressArray = new String[]{
                    ""+(int) NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[0]) * 10 / 10,
                    ""+(int) NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[1] *10)/ 10,
                    ""+(int) NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[2] *10)/ 10,
                    ""+(int) NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[3] *10)/ 10,
                    ""+(int) NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[4] *10)/ 10
            };
            stateArray = new String[]{mContext.getString(BodyCompositionSectionGlobal.MUSCLMASS[3]),
                    mContext.getString(BodyCompositionSectionGlobal.MUSCLMASS[2]),
                    mContext.getString(BodyCompositionSectionGlobal.MUSCLMASS[1]),
                    mContext.getString(BodyCompositionSectionGlobal.MUSCLMASS[0])
            };
            break;
        }
        case MUSCLE:{//肌肉单位为%
            numberUnit = "%";
            number = NumUtils.caclutSaveOnePoint(reportEntity.GetValue());
            colorArray = new int[]{mContext.getResources().getColor(R.color.weight_detail_muscle_level_1),
                    mContext.getResources().getColor(R.color.weight_detail_muscle_level_2),
                    mContext.getResources().getColor(R.color.weight_detail_muscle_level_3)
            };
            borderArray = new float[]{0.25f,0.75f};
            progressArray = new String[]{
                    NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[0]) + "%" ,
                    NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[1]) + "%"
            };
            stateArray = new String[]{mContext.getString(BodyCompositionSectionGlobal.MUSCLE[0]),
                    mContext.getString(BodyCompositionSectionGlobal.MUSCLE[1]),
                    mContext.getString(BodyCompositionSectionGlobal.MUSCLE[2])
            };
            break;
        }
        case WEIGHT:{// 体重单位为KG、斤、lbs
            numberUnit = SharedPreferenceUtils.getWeightUnit(mContext);
            // The unit comes from the saved preference, and both the value and the range labels
            // are converted to that unit through NumUtils before display.
            number = NumUtils.changeWeightUnitFloat(numberUnit, reportEntity.GetValue());
            colorArray = new int[]{mContext.getResources().getColor(R.color.weight_detail_common_weight_level_1),
                    mContext.getResources().getColor(R.color.weight_detail_common_weight_level_2),
                    mContext.getResources().getColor(R.color.weight_detail_common_weight_level_3)
            };
            borderArray = new float[]{0.25f,0.75f};
            progressArray = new String[]{NumUtils.changeWeightUnit(numberUnit, reportEntity.GetRegionArray()[0]),
                    NumUtils.changeWeightUnit(numberUnit, reportEntity.GetRegionArray()[1])
            };
            stateArray = new String[]{mContext.getString(BodyCompositionSectionGlobal.WEIGHT[0]),
                    mContext.getString(BodyCompositionSectionGlobal.WEIGHT[1]),
                    mContext.getString(BodyCompositionSectionGlobal.WEIGHT[2])
            };
            break;
        }
        case BONE:{//骨量
            numberUnit = SharedPreferenceUtils.getWeightUnit(mContext);
            number = NumUtils.changeWeightUnitFloat(numberUnit, reportEntity.GetValue());
            colorArray = new int[]{mContext.getResources().getColor(R.color.weight_detail_common_level_1),
                    mContext.getResources().getColor(R.color.weight_detail_common_level_2),
                    mContext.getResources().getColor(R.color.weight_detail_common_level_3)
            };
            borderArray = new float[]{0.25f,0.75f};
            progressArray = new String[]{NumUtils.changeWeightUnit(numberUnit, reportEntity.GetRegionArray()[0]),
                    NumUtils.changeWeightUnit(numberUnit, reportEntity.GetRegionArray()[1])
             };
            stateArray = new String[]{mContext.getString(BodyCompositionSectionGlobal.BONE[0]),
                    mContext.getString(BodyCompositionSectionGlobal.BONE[1]),
                    mContext.getString(BodyCompositionSectionGlobal.BONE[2])
            };
            break;
        }
        case WATER:{//水分率,单位为%
            numberUnit = "%";
            number = NumUtils.caclutSaveOnePoint(reportEntity.GetValue());
            colorArray = new int[]{mContext.getResources().getColor(R.color.weight_detail_common_level_1),
                    mContext.getResources().getColor(R.color.weight_detail_common_level_2),
                    mContext.getResources().getColor(R.color.weight_detail_common_level_3)
            };
            borderArray = new float[]{0.25f,0.75f};
            progressArray = new String[]{
                    NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[0]) + "%",
                    NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[1]) + "%"
            };
            stateArray = new String[]{mContext.getString(BodyCompositionSectionGlobal.WATER[0]),
                    mContext.getString(BodyCompositionSectionGlobal.WATER[1]),
                    mContext.getString(BodyCompositionSectionGlobal.WATER[2])
            };
            break;
        }
        case PROTEIN:{//蛋白质,单位为%
            numberUnit = "%";
            number = NumUtils.caclutSaveOnePoint(reportEntity.GetValue());
            colorArray = new int[]{mContext.getResources().getColor(R.color.weight_detail_common_level_1),
                    mContext.getResources().getColor(R.color.weight_detail_common_level_2),
                    mContext.getResources().getColor(R.color.weight_detail_common_level_3)
            };
            borderArray = new float[]{0.25f,0.75f};
            progressArray = new String[]{
                    NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[0]) + "%",
                    NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[1]) + "%"
            };
            stateArray = new String[]{mContext.getString(BodyCompositionSectionGlobal.PROTEIN[0]),
                    mContext.getString(BodyCompositionSectionGlobal.PROTEIN[1]),
                    mContext.getString(BodyCompositionSectionGlobal.PROTEIN[2])
            };
            break;
        }
        case FAT:{//脂肪%
            numberUnit = "%";
            number = NumUtils.caclutSaveOnePoint(reportEntity.GetValue());
            colorArray = new int[]{mContext.getResources().getColor(R.color.weight_detail_common_fat_level_1),
                    mContext.getResources().getColor(R.color.weight_detail_common_fat_level_2),
                    mContext.getResources().getColor(R.color.weight_detail_common_fat_level_3),
                    mContext.getResources().getColor(R.color.weight_detail_common_fat_level_4),
                    mContext.getResources().getColor(R.color.weight_detail_common_fat_level_5)
            };
            borderArray = new float[]{0.2f,0.4f,0.6f,0.8f};
            // Region entries 1 to 4 label the four inner borders of the five fat bands; entry 0 is
            // not shown.
            progressArray = new String[]{
                    NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[1]) + "%", 
                    NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[2]) + "%",
                    NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[3]) + "%",
                    NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[4]) + "%"
            };
            stateArray = new String[]{mContext.getString(BodyCompositionSectionGlobal.FAT[0]),
                    mContext.getString(BodyCompositionSectionGlobal.FAT[1]),
                    mContext.getString(BodyCompositionSectionGlobal.FAT[2]),
                    mContext.getString(BodyCompositionSectionGlobal.FAT[3]),
                    mContext.getString(BodyCompositionSectionGlobal.FAT[4])
            };
            break;
        }
        case BMI:{//BMI                                  
            colorArray = new int[]{mContext.getResources().getColor(R.color.weight_detail_common_bmi_level_1),
                    mContext.getResources().getColor(R.color.weight_detail_common_bmi_level_2),
                    mContext.getResources().getColor(R.color.weight_detail_common_bmi_level_3),
                    mContext.getResources().getColor(R.color.weight_detail_common_bmi_level_4)
            };
            borderArray = new float[]{0.25f,0.5f, 0.75f};
            progressArray = new String[]{"" + NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[0]),
                    "" + NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[1]),
                    "" + NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[2])
            };
            stateArray = new String[]{mContext.getString(BodyCompositionSectionGlobal.BMI[0]),
                    mContext.getString(BodyCompositionSectionGlobal.BMI[1]),
                    mContext.getString(BodyCompositionSectionGlobal.BMI[2]),
                    mContext.getString(BodyCompositionSectionGlobal.BMI[3])
            };
            number = reportEntity.GetValue();
            break;
        }
        case INFAT:{//内脏脂肪,不带单位
            number = (int) reportEntity.GetValue();
            colorArray = new int[]{mContext.getResources().getColor(R.color.weight_detail_common_infat_level_1),
                    mContext.getResources().getColor(R.color.weight_detail_common_infat_level_2),
                    mContext.getResources().getColor(R.color.weight_detail_common_infat_level_3)
            };
            // Uneven borders place the two visceral-fat boundaries at 38% and 86% of the bar's
            // height, not evenly spaced.
            borderArray = new float[]{0.38f,0.86f };
            progressArray = new String[]{String.valueOf((int) reportEntity.GetRegionArray()[0]),
                    String.valueOf((int) reportEntity.GetRegionArray()[1]),
            };
            stateArray = new String[]{mContext.getString(BodyCompositionSectionGlobal.INFAT[0]),
                    mContext.getString(BodyCompositionSectionGlobal.INFAT[1]),
                    mContext.getString(BodyCompositionSectionGlobal.INFAT[2])
            };
            break;
        }
        case WEIGHT_HEART_RATE:{
			// Three bands whose first and third colours are the same resource. Only the first and
			// last region values become range labels, placed at the 20% and 80% borders.
			colorArray = new int[] { mContext.getResources().getColor(R.color.heart_rate1), 
					mContext.getResources().getColor(R.color.heart_rate2),
					mContext.getResources().getColor(R.color.heart_rate1) };
			borderArray = new float[] { 0.2f, 0.8f };
			progressArray = new String[] {  ((int) reportEntity.GetRegionArray()[0]) + "",
			        ((int) reportEntity.GetRegionArray()[reportEntity.GetRegionArray().length - 1]) + "" };
			number = (int) reportEntity.GetValue();
			break;
		}
        case BALANCE: {

            numberUnit = "s";
            number = (int) reportEntity.GetValue();
            colorArray = new int[] { mContext.getResources().getColor(R.color.blood_detail_common_balance_level_5),
                    mContext.getResources().getColor(R.color.blood_detail_common_balance_level_4),
                    mContext.getResources().getColor(R.color.weight_detail_common_fat_level_1),
                    mContext.getResources().getColor(R.color.weight_detail_common_fat_level_2),
                    mContext.getResources().getColor(R.color.weight_detail_common_bmi_level_2)
            };
            borderArray = new float[] { 0.2f, 0.4f, 0.6f, 0.8f };
            // Region entries 1 to 4, suffixed with "s", label the four inner borders; entry 0 is
            // skipped as in the FAT case.
            progressArray = new String[] {  (int) reportEntity.GetRegionArray()[1] +"s",
                    (int) reportEntity.GetRegionArray()[2] +"s",
                    (int) reportEntity.GetRegionArray()[3] +"s",
                    (int) reportEntity.GetRegionArray()[4] +"s"};
            stateArray = new String[] {
                    mContext.getString(BodyCompositionSectionGlobal.HOT[0]),
                    mContext.getString(BodyCompositionSectionGlobal.HOT[1]),
                    mContext.getString(BodyCompositionSectionGlobal.HOT[2]),
                    mContext.getString(BodyCompositionSectionGlobal.HOT[3]),
                    mContext.getString(BodyCompositionSectionGlobal.HOT[4]) };
            break;
        }
        case VITALITY: {// 活力值
    		numberUnit = "";
			number =NumUtils.caclutSaveOnePoint(reportEntity.GetValue());
			colorArray = new int[] { mContext.getResources().getColor(R.color.vitality1), 
					mContext.getResources().getColor(R.color.vitality2),
					mContext.getResources().getColor(R.color.vitality3) };
			// Five borders and six reversed range labels are paired with three colours. Which
			// entries are drawn depends on which onDraw branch the entity's raw body type selects.
			borderArray = new float[] {0.2f,0.4f,0.6f,0.8f,1f};
			progressArray = new String[] { "" + NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[4]),
					"" + NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[3]),
					"" + NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[2]),
					"" + NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[1]),
					"" + NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[0]),
					"" + NumUtils.caclutSaveOnePoint(reportEntity.GetRegionArray()[0])
					};
			stateArray = new String[] { 
					mContext.getString(BodyCompositionSectionGlobal.BALANCE[0]),
					mContext.getString(BodyCompositionSectionGlobal.BALANCE[1]),
					mContext.getString(BodyCompositionSectionGlobal.BALANCE[2]),
					mContext.getString(BodyCompositionSectionGlobal.BALANCE[3]),
					mContext.getString(BodyCompositionSectionGlobal.BALANCE[4]) };
			break;
		}
        default:
            break;
        }
        // Started last so that every frame of the new run reads the arrays just set, with ratio
        // running again from 0 to 1.
        startAnimation();
    }
    /**
     * 设置血压
     * @param reportEntity
     * @param bodyType
     * @param regionString
     * @param nameString
     */
	public void setColorAndBorderArray(ReportEntity reportEntity, int bodyType,
			String[] regionString, String[] nameString) {
		this.reportEntity = reportEntity;
		// 设置表情
		int imageFlag = reportEntity.GetAncherImageFlag() == 7 ? 6 : reportEntity
				.GetAncherImageFlag();
		int faceId = BodyCompositionSectionGlobal
				.getBiaoQingImage(imageFlag);
		faceLeft = 30;
		faceId = R.drawable.blood_detail_right_image;
		faceBitmap = BitmapFactory.decodeResource(
				mContext.getResources(), faceId);
		// Only bodyType 13 sets the unit, number and arrays; any other value keeps the previous
		// ones. onDraw still picks its branch from the entity's own body type, not from this
		// argument.
		if (bodyType == 13) {
			numberUnit = mContext.getString(R.string.unit_mmHg);
			number = (int) reportEntity.GetNum2();
            // Six colours listed from level 6 down to level 1 feed a gradient or segments in that
            // top-to-bottom order.
            colorArray = new int[]{mContext.getResources().getColor(R.color.blood_detail_common_fat_level_6),
                    mContext.getResources().getColor(R.color.blood_detail_common_fat_level_5),
                    mContext.getResources().getColor(R.color.blood_detail_common_fat_level_4),
                    mContext.getResources().getColor(R.color.blood_detail_common_fat_level_3),
                    mContext.getResources().getColor(R.color.blood_detail_common_fat_level_2),
                    mContext.getResources().getColor(R.color.blood_detail_common_fat_level_1)
};
			// The five borders split the bar into equal sixths for the six colours.
			borderArray = new float[] { 0.16666667f, 0.33333334f,0.5f,0.6666667f,0.8333334f};
			// The caller's arrays are stored by reference, so changing them afterwards changes
			// what the next draw shows.
			progressArray = regionString;
			stateArray = nameString;
		}
		startAnimation();
	}
    private void startAnimation(){
        // The animator is built on the first call only, so later calls reuse it. The listener is
        // attached once and is not added again on each restart.
        if(valueAnimator == null){
            // Animates from 0 to 1 over animateTime milliseconds with a decelerating curve, giving
            // a fast start and slow finish to both the count and the face's rise.
            valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(animateTime);
            valueAnimator.addUpdateListener(this);
            valueAnimator.setInterpolator(mInterpolator);
        }
        valueAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimatorR) {
        // The animated value is the ratio that drawFace and drawNumber scale by. postInvalidate
        // schedules a redraw that reads it.
        ratio = ((Float)valueAnimatorR.getAnimatedValue()).floatValue();
        postInvalidate();
    }
    
}
