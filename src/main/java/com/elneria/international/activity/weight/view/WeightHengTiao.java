/*
 * Draws a horizontal bar for one report item. The bar is split into colored segments at fractional
 * boundaries, with a dashed divider and a value label at each boundary, a category label under
 * each segment, and a face bitmap placed at the item's percentage along the bar. A setter must run
 * first to fill the shared colorArray, borderArray, topArray, bottomArray, faceBitmap and
 * facePercent: one of the two setColorAndBorderArray overloads (which also set type) or
 * setBodyMeasureParams. onDraw then reads the current size and routes on type to drawBmr,
 * drawBottomText, drawBabyRecord, drawVigor or drawHeartRate. Each of these draws the face through
 * drawFace, drawHeartRate only when the value is positive. The report-bean setter also recolors
 * two caller-supplied TextViews to the segment color of the item's state, and drawHeartRate
 * recolors them again while drawing.
 */
package com.elneria.international.activity.weight.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.DensityUtils;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.international.model.weight.BodyCompositionSectionGlobal;
import com.elneria.international.model.weight.WeightOnlyModel;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;

//体重report的恒条
public class WeightHengTiao extends View {
    /**
     * Fill paint for the bar segments; each draw routine overwrites its color or shader, and the
     * gradient routines leave a shader on it that onDraw clears before the next draw.
     */
    private Paint hengtiaoPaint;
    /**
     * Stroke paint for the dashed boundary dividers; its dash effect and color are set again right
     * before each divider path is drawn.
     */
    private Paint xuxianPaint;
    /**
     * Paint for the boundary values from topArray, normally drawn above the dividers;
     * drawHeartRate draws them below the bar instead.
     */
    private Paint topPaint;
    /**
     * Paint for the segment labels from bottomArray; it is also used to measure each label so it
     * can be centered in its segment.
     */
    private TextPaint bottomPaint;
    private Paint facePaint;

    private Context context;
    private String numberUnit = "";
    /**
     * Segment boundaries as fractions of the view width, in ascending order; n boundaries make n +
     * 1 segments, so colorArray and bottomArray normally hold one more entry than this array.
     */
    private float[] borderArray;
    /**
     * One color string per segment, parsed with Color.parseColor at draw time, so each entry must
     * be in #RRGGBB or #AARRGGBB form; the bean setter also indexes it with stateCode - 1 to color
     * the value TextViews.
     */
    private String[] colorArray;
    /**
     * One value label per boundary, centered on its divider; the draw code indexes it with the
     * same index it uses for borderArray.
     */
    private String[] topArray;
    private int[] textArray;
    /**
     * One category label per segment; drawBottomText may rewrite a label into two lines, but only
     * on a per-draw copy.
     */
    private String[] bottomArray;

    //恒条的圆角
    private float roundRectradius;

    /**
     * 画的边距。竖线
     */
    private int padding,topPadding,xuxianPadding,textPadding;

    /**
     * 画的边距，竖线上面数字。
     */
    private int textTopPadding;

    /**
     * Both are refreshed from getWidth() and getHeight() at the start of every onDraw; every x
     * position is width times a fraction, so they stay 0 until the view has been laid out and
     * drawn.
     */
    private int width, height; //控件的宽度

    private float[] healthRiskQualityPercentArray;
    private float[] muscleQualityPercentArray;

    private float strokeWidth;

    /**
     * Drawable resource id of the face; the setters decode it into faceBitmap right away.
     */
    private int faceId;

    /**
     * drawFace dereferences this without a check, so one of the setters must have run before the
     * first draw.
     */
    private Bitmap faceBitmap;

    /**
     * Face position as a percentage of the width, nominally 0 to 100; drawFace multiplies width by
     * it and divides by 100, and drawVigor and drawHeartRate compare facePercent / 100 against
     * borderArray.
     */
    private float facePercent;

    /**
     * Enum index stored by the setColorAndBorderArray overloads; onDraw routes on it to choose the
     * drawing routine.
     */
    private int type;

    /**
     * Kept from the bean setter because drawHeartRate reads its num to decide whether to draw the
     * face and recolor the TextViews.
     */
    WeightOnlyModel.ReportsBean.ReportsItemBean reportsItemBean;

    //是否为秤类设备 - 无人脂
    private boolean isOnlyWeightScaleDevice ;

    /**
     * All sizes are converted from dp to pixels once here. topPadding (30dp) is the vertical
     * center line of the bar. xuxianPadding (12dp) is how far a divider reaches above and below
     * that line. textPadding (12dp) moves the bottom-label baseline further down. textTopPadding
     * (5dp) lifts the top labels above the divider. padding (2dp) is the half-gap left on each
     * side of a boundary between segments.
     */
    public WeightHengTiao(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        app = AppUtil.getApp(context);
        hengtiaoPaint = new Paint();
        roundRectradius = ModUtils.dip2px(context, 4f);
        hengtiaoPaint.setAntiAlias(true);

        hengtiaoPaint.setStrokeWidth(ModUtils.dip2px(context, 4));
        padding = ModUtils.dip2px(context, 2f);
        topPadding = ModUtils.dip2px(context, 30f);
        xuxianPadding = ModUtils.dip2px(context, 12f);
        textPadding = ModUtils.dip2px(context, 12f);
        textTopPadding = ModUtils.dip2px(context, 5f);


        xuxianPaint = new Paint();
        xuxianPaint.setAntiAlias(true);
        xuxianPaint.setColor(Color.parseColor("#DEDEE0"));
        xuxianPaint.setStrokeWidth(ModUtils.dip2px(context,1)); // 设置线宽
        xuxianPaint.setStyle(Paint.Style.STROKE); // 设置为空心的画笔

        topPaint = new Paint();
        topPaint.setAntiAlias(true);
        topPaint.setColor(Color.parseColor("#9B9BB1"));
        topPaint.setStrokeWidth(ModUtils.dip2px(context,1)); // 设置线宽
        topPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_12));
        bottomPaint = new TextPaint();
        bottomPaint.setAntiAlias(true);
        bottomPaint.setColor(Color.parseColor("#9B9BB1"));
        bottomPaint.setStrokeWidth(ModUtils.dip2px(context,1)); // 设置线宽
        bottomPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_12));

        facePaint = new Paint();
        facePaint.setAntiAlias(true);

    }

    /**
     * Value and unit TextViews supplied to the bean setter; the code recolors itemValueUnit
     * whenever itemValue is non-null, so both must be passed together.
     */
    private TextView itemValue;
    private TextView itemValueUnit;

    /**
     * 设置项目的上下标。和显示文字
     * @param reportsItemBean
     */
    public void setColorAndBorderArray(WeightOnlyModel.ReportsBean.ReportsItemBean reportsItemBean,TextView view,TextView view2) {
        // The TextViews are stored first so the coloring block after the switch can use them; type
        // and reportsItemBean are kept for onDraw and drawHeartRate.
        itemValue = view;
        itemValueUnit = view2;
        type = ComponentBodyTypeEnum.getEmnuByIndex(reportsItemBean.getReportType()).getIndex();
        this.reportsItemBean = reportsItemBean;
        // Each case fills what the draw routines need: colors per segment, boundary fractions,
        // boundary labels built from the bean's region list, localized segment names, the face
        // bitmap and its percentage. The region list must hold every index a case reads.
        // getStatePersent must be numeric text, since Float.parseFloat throws on null or
        // non-numeric input. A report type without a case leaves the arrays from the previous call
        // in place.
        switch (ComponentBodyTypeEnum.getEmnuByIndex(reportsItemBean.getReportType())) {
            case FAT: { //脂肪
                this.colorArray = new String[] {"#73F3E3","#73F3B3", "#60D473", "#FF7755", "#FF3D5C"};
                // Five equal segments; the boundary labels come from region entries 1 to 4, so the
                // region list needs at least five entries, and each label is shown with one
                // decimal and a percent sign.
                borderArray = new float[] {2.0f / 10f, 4.0f / 10f, 6.0f / 10f, 8.0f / 10f};

                topArray = new String[] {NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(1)) + "%",
                        NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(2)) + "%",
                        NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(3)) + "%",
                        NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(4)) + "%"};
                bottomArray = new String[] {context.getString(BodyCompositionSectionGlobal.FAT[0]), context.getString(BodyCompositionSectionGlobal.FAT[1]),
                        context.getString(BodyCompositionSectionGlobal.FAT[2]), context.getString(BodyCompositionSectionGlobal.FAT[3]), context.getString(BodyCompositionSectionGlobal.FAT[4])};
                // An anchor flag of 7 is shown with the image for 6 and every other flag passes
                // through unchanged; most cases repeat this mapping.
                faceId = BodyCompositionSectionGlobal.getBiaoQingImage(reportsItemBean.getAncherImageFlag()==7?6:reportsItemBean.getAncherImageFlag());
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                // The face position is taken directly from the bean's state percentage text; it is
                // not derived from the boundaries here.
                facePercent = Float.parseFloat(reportsItemBean.getStatePersent());
            }
            break;
            case MUSCLE: { //肌肉
                this.colorArray = new String[] { "#FF7755", "#60D473", "#73F3B3"};
                // Three segments with a wide middle: the first and last each take 25% of the width
                // and the middle takes 50%; the boundary labels come from region entries 0 and 1.
                borderArray = new float[] { 0.25f, 0.75f};
                topArray = new String[] { NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(0)) + "%",
                        NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(1)) + "%"};
                bottomArray = new String[] {context.getString(BodyCompositionSectionGlobal.MUSCLE[0]), context.getString(BodyCompositionSectionGlobal.MUSCLE[1]),
                        context.getString(BodyCompositionSectionGlobal.MUSCLE[2])};
                faceId = BodyCompositionSectionGlobal.getBiaoQingImage(reportsItemBean.getAncherImageFlag()==7?6:reportsItemBean.getAncherImageFlag());
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                facePercent = Float.parseFloat(reportsItemBean.getStatePersent());
            }
            break;
            case WATER: { //水含量
                this.colorArray = new String[] { "#FF3D5C", "#60D473", "#73F3B3"};
                borderArray = new float[] { 0.25f, 0.75f};
                topArray = new String[] { NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(0)) + "%",
                        NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(1)) + "%"};
                bottomArray = new String[] { context.getString(BodyCompositionSectionGlobal.WATER[0]),
                        context.getString(BodyCompositionSectionGlobal.WATER[1]), context.getString(BodyCompositionSectionGlobal.WATER[2])};
                faceId = BodyCompositionSectionGlobal.getBiaoQingImage(reportsItemBean.getAncherImageFlag()==7?6:reportsItemBean.getAncherImageFlag());
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                facePercent = Float.parseFloat(reportsItemBean.getStatePersent());

            }
            break;
            case BONE: { //骨量
                this.colorArray = new String[] {"#FF3D5C", "#60D473", "#73F3B3"};
                borderArray = new float[] { 0.25f, 0.75f};
                // Bone boundaries are weights, not percentages, so they are formatted through
                // changeWeightUnit using the unit read from shared preferences.
                topArray = new String[] { NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(context),reportsItemBean.getRegion().get(0)),
                        NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(context),reportsItemBean.getRegion().get(1))};
                bottomArray = new String[] { context.getString(BodyCompositionSectionGlobal.BONE[0]),
                        context.getString(BodyCompositionSectionGlobal.BONE[1]),context.getString(BodyCompositionSectionGlobal.BONE[2])};
                faceId = BodyCompositionSectionGlobal.getBiaoQingImage(reportsItemBean.getAncherImageFlag()==7?6:reportsItemBean.getAncherImageFlag());
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                facePercent = Float.parseFloat(reportsItemBean.getStatePersent());

            }
            break;
            case PROTEIN: { //蛋白质
                this.colorArray = new String[] {"#FF3D5C", "#60D473", "#73F3B3"};
                borderArray = new float[] { 0.25f, 0.75f};
                topArray = new String[] { NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(0)) + "%",
                        NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(1)) + "%"};
                bottomArray = new String[] { context.getString(BodyCompositionSectionGlobal.PROTEIN[0]),
                        context.getString(BodyCompositionSectionGlobal.PROTEIN[1]), context.getString(BodyCompositionSectionGlobal.PROTEIN[2])};
                faceId = BodyCompositionSectionGlobal.getBiaoQingImage(reportsItemBean.getAncherImageFlag()==7?6:reportsItemBean.getAncherImageFlag());
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                facePercent = Float.parseFloat(reportsItemBean.getStatePersent());

            }
            break;
            case SKELETALMUSCLE: { //骨骼肌
                this.colorArray = new String[] { "#FF7755", "#60D473", "#73F3B3"};
                borderArray = new float[] { 0.25f, 0.75f};
                topArray = new String[] { NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(0)) + "%",
                        NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(1)) + "%"};
                bottomArray = new String[] { context.getString(BodyCompositionSectionGlobal.SKELETAL[0]),
                        context.getString(BodyCompositionSectionGlobal.SKELETAL[1]), context.getString(BodyCompositionSectionGlobal.SKELETAL[2])};
                faceId = BodyCompositionSectionGlobal.getBiaoQingImage(reportsItemBean.getAncherImageFlag()==7?6:reportsItemBean.getAncherImageFlag());
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                facePercent = Float.parseFloat(reportsItemBean.getStatePersent());
            }
            break;
            case MUSCLEBUILDING: { //肌肉质量
                this.colorArray = new String[] { "#FF3D5C", "#FF7755", "#60D473","#73F3B3"};
                borderArray = new float[] { 0.25f, 0.5f, 0.75f};
                // The int cast binds to caclutSaveOnePoint's result before the *10/10, so each
                // label is the integer part of the value; for example, 42.7 becomes "42".
                topArray = new String[] { (int)NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(1))*10/10+"",
                        (int)NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(2))*10/10+"",
                        (int)NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(3))*10/10+"",
                        (int)NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(4))*10/10+""};
                bottomArray = new String[] { context.getString(BodyCompositionSectionGlobal.MUSCLMASS[0]),
                        context.getString(BodyCompositionSectionGlobal.MUSCLMASS[1]), context.getString(BodyCompositionSectionGlobal.MUSCLMASS[2])
                        ,context.getString(BodyCompositionSectionGlobal.MUSCLMASS[3])};
                faceId = BodyCompositionSectionGlobal.getBiaoQingImage(reportsItemBean.getAncherImageFlag()==7?6:reportsItemBean.getAncherImageFlag());
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                facePercent = Float.parseFloat(reportsItemBean.getStatePersent());
            }
            break;
            case BMI: {//体质指数
                this.colorArray = new String[] {"#73F3B3", "#60D473", "#FF7755", "#FF3D5C"};
                // Four equal quarters with three boundaries taken from region entries 0 to 2.
                borderArray = new float[] { 1.0f / 4f, 2.0f / 4f,3.0f / 4f};

                topArray = new String[] { NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(0))+"",
                        NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(1))+"",
                        NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(2))+""};
                bottomArray = new String[] {context.getString(BodyCompositionSectionGlobal.BMI[0]), context.getString(BodyCompositionSectionGlobal.BMI[1]),
                        context.getString(BodyCompositionSectionGlobal.BMI[2]), context.getString(BodyCompositionSectionGlobal.BMI[3])};
                faceId = BodyCompositionSectionGlobal.getBiaoQingImage(reportsItemBean.getAncherImageFlag()==7?6:reportsItemBean.getAncherImageFlag());
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                facePercent = Float.parseFloat(reportsItemBean.getStatePersent());

            }
            break;
            case INFAT: {//内脏脂肪
                this.colorArray = new String[] {"#60D473","#FF7755", "#FF3D5C"};
                // Three equal thirds; the boundary labels are region values rounded to whole
                // numbers.
                borderArray = new float[] { 0.333f, 0.666f};
                topArray = new String[] { NumUtils.roundFloatToInt(NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(0)) )+"",
                        NumUtils.roundFloatToInt(NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(1))) +""};
                bottomArray = new String[] { context.getString(BodyCompositionSectionGlobal.INFAT[0]), context.getString(BodyCompositionSectionGlobal.INFAT[1]),
                        context.getString(BodyCompositionSectionGlobal.INFAT[2])};

                faceId = BodyCompositionSectionGlobal.getBiaoQingImage(reportsItemBean.getAncherImageFlag()==7?6:reportsItemBean.getAncherImageFlag());
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                //制作一个百分比出来。
                double width = reportsItemBean.getRegion().get(1)-reportsItemBean.getRegion().get(0);
                // Here the face position is computed rather than read from the bean, and the local
                // width hides the view-width field inside this case. The span between region 0 and
                // region 1 counts as one third of the bar, starting one span below region 0, so
                // region 0 lands at 33.3% and region 1 at 66.6%. Example: regions 10 and 15 give
                // span 5 and start 5; a value of 12 gives num 7 and 0.333 / 5 * 7 * 100 ≈ 46.6.
                double start = reportsItemBean.getRegion().get(0)-(reportsItemBean.getRegion().get(1)-reportsItemBean.getRegion().get(0));
                double num = reportsItemBean.getNum()-start;
                facePercent = (float) ((borderArray[0]/width)*num*100.0);
            }
            break;
            case BMR: {//基础代谢率
                this.colorArray = new String[]{"#FF7755", "#60D473"};
                borderArray = new float[]{ 0.5f};
                // Devices that only weigh show region 0 as the single boundary; all others show
                // num2. Both are formatted with the pattern "0" (no decimals) plus " Kcal". This
                // flag is read here, so setWeightOnlyModel must be called before this setter for
                // it to take effect.
                if(isOnlyWeightScaleDevice){
                    topArray = new String[]{DecimalFormatUtils.format("0", reportsItemBean.getRegion().get(0)) + " Kcal"};
                }else{
                    topArray = new String[]{DecimalFormatUtils.format("0", reportsItemBean.getNum2()) + " Kcal"};
                }

                // BMR has three labels for two segments: drawBmr puts the first under the left
                // segment, the second centered over the whole width, and the third under the right
                // segment.
                bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.BMR[0]), context.getString(BodyCompositionSectionGlobal.BMR[1]),
                        context.getString(BodyCompositionSectionGlobal.BMR[2])};
                // BMR and WEIGHT pass the anchor flag through as-is, without the 7-to-6 mapping
                // the other cases apply.
                faceId = BodyCompositionSectionGlobal.getBiaoQingImage(reportsItemBean.getAncherImageFlag());
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                facePercent = Float.parseFloat(reportsItemBean.getStatePersent());
            }
            break;
            case WEIGHT: {//体重
                numberUnit = SharedPreferenceUtils.getWeightUnit(context);
                this.colorArray = new String[]{"#FF7755", "#60D473", "#FF3D5C"};
                borderArray = new float[]{0.25f, 3.0f / 4f};
                // Weight boundaries are converted into the unit stored in shared preferences, the
                // same way as for bone.
                topArray = new String[]{NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(context),reportsItemBean.getRegion().get(0))
                ,NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(context),reportsItemBean.getRegion().get(1))};
                bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.WEIGHT[0]), context.getString(BodyCompositionSectionGlobal.WEIGHT[1]),
                        context.getString(BodyCompositionSectionGlobal.WEIGHT[2])};
                faceId = BodyCompositionSectionGlobal.getBiaoQingImage(reportsItemBean.getAncherImageFlag());
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                facePercent = Float.parseFloat(reportsItemBean.getStatePersent());
            }
            break;


            case WEIGHT_HEART_RATE: {//心率
                // Five segments mirrored around the middle, with matching colors at both ends and
                // VIGOR[1] used as the label of both the second and the fourth segment; the
                // boundary values are cast to whole numbers.
                this.colorArray = new String[]{"#FF7755","#64D677", "#60D473", "#60D473", "#FF7755"};
                borderArray = new float[]{ 0.2f, 0.4f, 0.6f, 0.8f};
                topArray = new String[]{(int) NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(0)) + "",
                        (int) NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(1)) + "",
                        (int) NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(2)) + "",
                        (int) NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(3))+""};
                bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.VIGOR[0]), context.getString(BodyCompositionSectionGlobal.VIGOR[1]),
                        context.getString(BodyCompositionSectionGlobal.VIGOR[2]), context.getString(BodyCompositionSectionGlobal.VIGOR[1]),context.getString(BodyCompositionSectionGlobal.VIGOR[3])};
                faceId = BodyCompositionSectionGlobal.getBiaoQingImage(reportsItemBean.getAncherImageFlag()==7?6:reportsItemBean.getAncherImageFlag());
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                facePercent = Float.parseFloat(reportsItemBean.getStatePersent());
            }
            break;
            case VITALITY: {//活力
                // Region entries and VIGOR labels are read in reverse order, so the left boundary
                // shows region 3 and the right boundary shows region 0, with labels running from
                // VIGOR[4] to VIGOR[0].
                this.colorArray = new String[]{"#74F0B1","#60D473", "#FFCC11", "#FF7755", "#FF3D5C"};
                float[] borderArray2 = new float[]{ 0.2f, 0.4f, 0.6f, 0.8f};
                borderArray = borderArray2;
                topArray = new String[]{NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(3)) + "",
                        NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(2)) + "",
                        NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(1)) + "",
                        NumUtils.caclutSaveOnePoint(reportsItemBean.getRegion().get(0))+""};
                bottomArray = new String[]{context.getString(BodyCompositionSectionGlobal.VIGOR[4]), context.getString(BodyCompositionSectionGlobal.VIGOR[3]),
                        context.getString(BodyCompositionSectionGlobal.VIGOR[2]), context.getString(BodyCompositionSectionGlobal.VIGOR[1]),context.getString(BodyCompositionSectionGlobal.VIGOR[0])};
                faceId = BodyCompositionSectionGlobal.getBiaoQingImage(reportsItemBean.getAncherImageFlag()==7?6:reportsItemBean.getAncherImageFlag());
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                facePercent = Float.parseFloat(reportsItemBean.getStatePersent());
            }
            break;
            // The three baby cases share fixed percentile boundaries at 2%, 50% and 98% with
            // matching labels; drawBabyRecord paints its own gradient, so only borderArray and
            // bottomArray are read for these types. The face image itself is chosen by percentile.
            case BABYWEIGHT:
            case BABYHEIGHT:
            case BABYHEAD:
            {
                borderArray = new float[]{ 0.02f,  0.50f , 0.98f};
                bottomArray = new String[]{"2%", "50%", "98%"};
                faceId = BodyCompositionSectionGlobal.getBiaoQingBabyImage(Float.parseFloat(reportsItemBean.getStatePersent()));
                faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
                facePercent = Float.parseFloat(reportsItemBean.getStatePersent());

            }
            break;


        }
        // The value and unit text take the color of the item's state only when stateCode and num
        // are both positive. stateCode is 1-based: code 1 picks colorArray[0], so it must not
        // exceed colorArray.length.
        if(null!=itemValue){
            int code = reportsItemBean.getStateCode();
            if(code>0&&reportsItemBean.getNum()>0){
                // For BMR, stateCode is ignored and num is compared with num2 instead: a num below
                // num2 uses the first color and anything else the second; for example, num 1300
                // with num2 1450 picks colorArray[0].
                if(ComponentBodyTypeEnum.getEmnuByIndex(reportsItemBean.getReportType()) == ComponentBodyTypeEnum.BMR) {//BMR 特殊处理
                    if(reportsItemBean.getNum()<reportsItemBean.getNum2()){
                        itemValue.setTextColor(Color.parseColor(colorArray[0]));
                        itemValueUnit.setTextColor(Color.parseColor(colorArray[0]));
                    }else{
                        itemValue.setTextColor(Color.parseColor(colorArray[1]));
                        itemValueUnit.setTextColor(Color.parseColor(colorArray[1]));
                    }
                }else{
                    itemValue.setTextColor(Color.parseColor(colorArray[code-1]));
                    itemValueUnit.setTextColor(Color.parseColor(colorArray[code-1]));
                }
            }
        }

    }

    /**
     * Only the BMR case of the bean setter reads this flag, so setting it changes nothing on a bar
     * that is already configured.
     */
    public void setWeightOnlyModel(boolean isOnlyWeightScaleDevice){
        this.isOnlyWeightScaleDevice = isOnlyWeightScaleDevice;

    }



    /**
     * 项目的上下标。和显示文字  - 血压项目特殊处理
     * @param reportEntity
     * @param xValue
     * @param yValue
     */
    public void setColorAndBorderArray(ReportEntity reportEntity, String[] xValue, String[] yValue) {
        // The face image is resolved and decoded before the type check, so it changes even when
        // the type is not 1001; the arrays, the unit and facePercent change only for type 1001.
        int  faceimageFlag;
        int ancherImageFlag = reportEntity.GetAncherImageFlag();
        if(ancherImageFlag==7){
            faceimageFlag=6;
        }else{
            faceimageFlag= ancherImageFlag;
        }
        int bloodPressureFaceId = BodyCompositionSectionGlobal.getBloodPressureBiaoQingImage(faceimageFlag);
        faceBitmap = BitmapFactory.decodeResource(getResources(), bloodPressureFaceId);
        type = reportEntity.GetBodyType();
        if (type == 1001) {//血压
            numberUnit = getResources().getString(R.string.unit_mmHg);
            // Six segments of equal width, one sixth each. The first color carries an alpha byte,
            // which Color.parseColor accepts in #AARRGGBB form. xValue must hold five boundary
            // labels and yValue six segment labels to match what drawBottomText indexes.
            this.colorArray = new String[] {
                    "#FF73f3b3", "#00D2BE","#FFCC11", "#FF910C" ,
                    "#FF612C", "#FF3D5C"};
            borderArray = new float[] {
                    0.16666667f, 0.33333334f,
                    0.5f, 0.6666667f, 0.8333334f,
                    };

            topArray = xValue;
            bottomArray = yValue;
            facePercent = reportEntity.GetStatePersent();


        }
    }


    public void setBottomArray(ReportEntity reportEntity){

    }

    /**
     * Sets up a three-segment bar split at 40% and 70% of the width. The boundary labels come from
     * body_param[0] and [1] through float-to-string conversion, so 24f prints as "24.0". The
     * segment labels are fixed literals rather than resources. ancherImageFlag is used directly as
     * facePercent and ancherFlagColorId as the face drawable. type is not changed, so onDraw still
     * routes on the previous value, which is 0 if no other setter ran.
     */
    public void setBodyMeasureParams(float[] body_param, float ancherImageFlag, int ancherFlagColorId) {
        this.colorArray = new String[] {"#60D473", "#FBA755", "#FF2525"};
        borderArray = new float[] { 0.4f / 1f, 0.7f / 1f};
        topArray = new String[] { body_param[0] + "", body_param[1] + ""};
        bottomArray = new String[] {"标准", "偏高", "高"};
        faceId = ancherFlagColorId;
        faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
        facePercent = ancherImageFlag;
    }
    public void setFaceImgId(ReportEntity reportEntity){
    }

    /**
     * Builds the rectangle for segment index: 8dp tall and centered on topPadding. It runs from
     * the caller's left edge to width * borderArray[index] - padding, or to the full width when
     * index equals borderArray.length (the last segment). Callers pass width * borderArray[index -
     * 1] + padding as the left edge, leaving a gap of 2 * padding at each boundary. Example with
     * width 600, padding 4 and boundaries 0.25 and 0.75: the segments span 0–146, 154–446 and
     * 454–600.
     */
    private RectF calculateRectF(float left, int index) {
        RectF rectf = new RectF();
        rectf.left = left;
        rectf.top = topPadding - ModUtils.dip2px(context, 8) / 2.0f;
        if (index == borderArray.length) {
            rectf.right = width;
        } else {
            rectf.right = width * borderArray[index] - padding;
        }
        rectf.bottom = topPadding + ModUtils.dip2px(context, 8) / 2.0f;
        return rectf;
    }

    private RectF calculateRectF2(float left, int index) {
        RectF rectf = new RectF();
        rectf.left = left;
        rectf.top = topPadding - ModUtils.dip2px(context, 8) / 2.0f;
        if (index == borderArray.length) {
            rectf.right = width;
        } else {
            rectf.right = width * borderArray[index] - padding;
        }
        rectf.bottom = topPadding + ModUtils.dip2px(context, 8) / 2.0f;
        return rectf;
    }

    private ElneriaApplication app;

    /**
     * The size is read on every draw so positions follow the current layout. The shader is cleared
     * because drawVigor, drawHeartRate and drawBabyRecord leave a gradient on the shared
     * hengtiaoPaint, which would otherwise tint the solid segments of the next type drawn. Routing
     * depends on enum index order; BMR is tested first, so it never reaches the range test for
     * indices up to MUSCLEBUILDING.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        width = getWidth();
        height = getHeight();
        hengtiaoPaint.setShader(null);
        if(type==ComponentBodyTypeEnum.BMR.getIndex()){
            drawBmr(canvas);
        }else if(type<=ComponentBodyTypeEnum.MUSCLEBUILDING.getIndex()){
            // Any exception thrown by drawBottomText, such as an array index past the end of a
            // shorter array, is caught and discarded, so the frame keeps whatever was drawn before
            // it.
            try {
                drawBottomText(canvas);
            }catch (Exception e){
            }
        }else if(type>=ComponentBodyTypeEnum.BABYHEIGHT.getIndex()&&type<=ComponentBodyTypeEnum.BABYHEAD.getIndex()){
            drawBabyRecord(canvas);
        }else if(type==ComponentBodyTypeEnum.VITALITY.getIndex()){
            drawVigor(canvas);
        }else if(type==ComponentBodyTypeEnum.WEIGHT_HEART_RATE.getIndex()){
            drawHeartRate(canvas);
        }else if(type== ComponentBodyTypeEnum.SBP.getIndex()){
            drawBottomText(canvas);
        }

    }

    /**
     * Draws one full-width rounded bar, 20px tall around topPadding with 10px corners, using a
     * gradient that is #fba755 at both ends and #60d473 from 6% to 94% of the width. The shader
     * set last is left on the paint until the next onDraw clears it.
     */
    private void drawBabyRecord(Canvas canvas) {
        LinearGradient linearGradient = new LinearGradient(0, 0, width, 0, new int[]{Color.parseColor("#fba755"),Color.parseColor("#60d473"),Color.parseColor("#60d473"), Color.parseColor("#fba755")},new float[]{0.0f, 0.06f,0.94f,1},Shader.TileMode.REPEAT);
        hengtiaoPaint.setShader(linearGradient);
        canvas.drawRoundRect(0, topPadding-10, width,topPadding+10, 10, 10, hengtiaoPaint);
        // The three percentile labels are aligned differently so they stay inside the bar: "2%"
        // starts at its boundary, "50%" is centered on its boundary, and "98%" ends at width -
        // width * 0.02. At width 500 these are x 10, centered on 250, and ending at 490.
        canvas.drawText(bottomArray[0],width*borderArray[0],topPadding+xuxianPadding+textPadding,bottomPaint);
        LinearGradient linearGradient1 = new LinearGradient(width*borderArray[0], 0, width*borderArray[1], 0, new int[]{Color.parseColor("#60d473"),Color.parseColor("#60d473")},null, Shader.TileMode.REPEAT);
        hengtiaoPaint.setShader(linearGradient1);
        canvas.drawText(bottomArray[1],width*borderArray[1] - bottomPaint.measureText(bottomArray[1])/2,topPadding+xuxianPadding+textPadding,bottomPaint);
        LinearGradient linearGradient2 = new LinearGradient(width*borderArray[1], 0, width*borderArray[2], 0, new int[]{Color.parseColor("#60d473"),Color.parseColor("#60d473")},new float[]{0.65f,1}, Shader.TileMode.REPEAT);
        hengtiaoPaint.setShader(linearGradient2);
        canvas.drawText(bottomArray[2],width - bottomPaint.measureText(bottomArray[2]) - width*borderArray[0],topPadding+xuxianPadding+textPadding,bottomPaint);
        LinearGradient linearGradient3 = new LinearGradient(width*borderArray[2], 0, width, 0, new int[]{Color.parseColor("#60d473"),Color.parseColor("#fba755")},null, Shader.TileMode.REPEAT);
        hengtiaoPaint.setShader(linearGradient3);

        drawFace(canvas);
    }

    private void drawMuscle(Canvas canvas) {
        hengtiaoPaint.setColor(Color.parseColor(colorArray[0]));
        canvas.drawLine(0, topPadding,  width * borderArray[0] - padding, topPadding, hengtiaoPaint);
        canvas.drawText(bottomArray[0], (width* borderArray[0] - padding - bottomPaint.measureText(bottomArray[0])) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);
        //绘制虚线
        Path path = new Path();
        path.moveTo(width * borderArray[0], topPadding-xuxianPadding);
        path.lineTo(width * borderArray[0], topPadding+xuxianPadding);
        DashPathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);
        xuxianPaint.setPathEffect(effects);
        canvas.drawPath(path,xuxianPaint);
        //画百分比文字
        canvas.drawText(topArray[0], width * borderArray[0] - topPaint.measureText(topArray[0])/ 2.0f, topPadding-xuxianPadding-textTopPadding, topPaint);




        hengtiaoPaint.setColor(Color.parseColor(colorArray[1]));
        canvas.drawLine(width * borderArray[0] + padding, topPadding,  width * borderArray[1] - padding, topPadding, hengtiaoPaint);
        canvas.drawText(bottomArray[1],width * borderArray[0]+(width * borderArray[1] -width * borderArray[0]-bottomPaint.measureText(bottomArray[1])) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);
        //绘制虚线
        Path path2 = new Path();
        path2.moveTo(width * borderArray[1] , topPadding-xuxianPadding );
        path2.lineTo(width * borderArray[1] , topPadding+xuxianPadding);
        DashPathEffect effects2 = new DashPathEffect(new float[]{5,5,5,5},1);
        xuxianPaint.setPathEffect(effects2);
        canvas.drawPath(path2,xuxianPaint);
        //画百分比文字
        canvas.drawText(topArray[1], width * borderArray[1] - topPaint.measureText(topArray[1])/ 2.0f, topPadding-xuxianPadding-textTopPadding, topPaint);

        canvas.drawText(bottomArray[2],width *borderArray[1]+(width  -width * borderArray[1]+padding - bottomPaint.measureText(bottomArray[2])) / 2.0f, topPadding+xuxianPadding+textPadding, bottomPaint);
        hengtiaoPaint.setColor(Color.parseColor(colorArray[2]));

        canvas.drawLine(width * borderArray[1] + padding, topPadding,  width , topPadding, hengtiaoPaint);

        drawFace(canvas);
    }

    private void dealStaticLayout(Canvas canvas,String text,float x,float y){
        StaticLayout myStaticLayout = new StaticLayout(text, bottomPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        canvas.save();
        canvas.translate(x, y);
        myStaticLayout.draw(canvas);
        canvas.restore();

    }

    /**
     * 画线的边框
     *
     * @param canvas
     */
    private void drawIndex(Canvas canvas) {

        if (colorArray == null || colorArray.length == 0) {
            return;
        }

        //画索引

        for (int i = 0; i < colorArray.length; i++) {

            RectF rectFs;
            int index;
            if (i < borderArray.length) {
                if(i==0){
                    index = i;
                    canvas.drawText(bottomArray[i], (width * borderArray[index] - padding - bottomPaint.measureText(bottomArray[i])) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);
                }else{
                    index = i - 1;
                    canvas.drawText(bottomArray[i], width * borderArray[index]+(width * borderArray[i] -width * borderArray[index]-bottomPaint.measureText(bottomArray[i])) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);
                }
                Path path = new Path();
                path.moveTo(width * borderArray[i], topPadding-xuxianPadding);
                path.lineTo(width * borderArray[i], topPadding+xuxianPadding);
                float[] floats = new float[4];
                floats[0] = floats[1] = floats[2] = floats[3] = 5.0f;
                DashPathEffect effects = new DashPathEffect(floats,1);
                xuxianPaint.setPathEffect(effects);
                xuxianPaint.setColor(Color.parseColor("#DEDEE0"));
                canvas.drawPath(path,xuxianPaint);
                //画百分比文字
                canvas.drawText(topArray[i], width * borderArray[i] - topPaint.measureText(topArray[i])/ 2.0f, topPadding-xuxianPadding-textTopPadding, topPaint);
            } else {
                index = i - 1;
                canvas.drawText(bottomArray[i], width * borderArray[index]+(width -width * borderArray[index]+padding-bottomPaint.measureText(bottomArray[i])) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);

            }
            hengtiaoPaint.setColor(Color.parseColor(colorArray[i]));
            rectFs = calculateRectF(i == 0 ? 0 : width * borderArray[i - 1] + padding, i);
            canvas.drawRoundRect(rectFs, roundRectradius, roundRectradius, hengtiaoPaint);
        }


        drawFace(canvas);
    }

    /**
     * 按照一定的间隔插入字符
     * @param originalStr
     * @param insertStr
     * @param interval
     * @return
     */
    public static String insertString(String originalStr, String insertStr, int interval) {
        // Inserts from the last position back to the first, so text already inserted never shifts
        // a position still to be used. The loop starts at ceil(length / interval) - 1, so nothing
        // is added at the very end: "abcdefghijklmno" with a newline every 7 becomes "abcdefg",
        // "hijklmn", "o" on three lines. Strings of at most interval characters, including empty
        // ones, come back unchanged, and an interval of 0 throws ArithmeticException.
        StringBuilder sb = new StringBuilder(originalStr);
        for (int i = (originalStr.length()+interval-1)/interval-1; i >= 1; i--) {
            sb.insert(i * interval, insertStr);
        }
        return sb.toString();
    }

    private void drawBottomText(Canvas canvas) {
        // For each segment this wraps and draws its label under the bar, draws the divider and
        // value label at the segment's right boundary when there is one, and then paints the
        // segment itself. With no colors set it returns before drawing anything, the face
        // included.
        if (colorArray == null || colorArray.length == 0) {
            return;
        }

        // The loop runs over colorArray and reads this copy at the same index, so it must hold at
        // least colorArray.length labels.
        String[] bottomArray = this.bottomArray.clone();
        for (int m = 0; m < colorArray.length; m++) {
            // Each rewritten label is stored in a per-draw copy of bottomArray, so every draw
            // starts from the original text.
            if (PhoneUtils.isEnglish()) {//英语开启分段绘制
                // In English every space becomes a line break, except in MUSCLEBUILDING labels. A
                // label of three or more words then has its first break turned back into a space,
                // so the first two words share line one: "Very High Risk" becomes "Very High" over
                // "Risk".
                if (type != ComponentBodyTypeEnum.MUSCLEBUILDING.getIndex()) {
                    String[] bertis = bottomArray[m].split(" ");
                    // mm and bottomArray1 are just other names for the local copy, so writes
                    // through them change the same labels that are split and drawn below.
                    String[] mm = bottomArray;
                    mm[m] = bottomArray[m].replaceAll(" ", "\n");
                    if (bertis.length > 2) {
                        String[] bottomArray1 = bottomArray;
                        bottomArray1[m] = bottomArray1[m].replaceFirst("\n", " ");
                    }
                }
            }else{
                // Outside English, labels are wrapped every 7 characters through insertString:
                // only the first label for MUSCLE, PROTEIN, WATER, BONE and SKELETALMUSCLE, no
                // label for WEIGHT and INFAT, and every label for all other types.
                if (type == ComponentBodyTypeEnum.MUSCLE.getIndex()|| type == ComponentBodyTypeEnum.PROTEIN.getIndex()|| type == ComponentBodyTypeEnum.WATER.getIndex()
                        || type == ComponentBodyTypeEnum.BONE.getIndex()|| type == ComponentBodyTypeEnum.SKELETALMUSCLE.getIndex()) {//这些项目只给第一段插入换行
                    if (m == 0) {
                        String[] mm = bottomArray;
                        mm[m] = insertString(bottomArray[m], "\n", 7);
                    }
                }
                else if(type == ComponentBodyTypeEnum.WEIGHT.getIndex() || type == ComponentBodyTypeEnum.INFAT.getIndex()){//不插入换行
                }else{//其他项每7个字插入换行
                    String[] mm = bottomArray;
                    mm[m] = insertString(bottomArray[m], "\n", 7);
                }
            }

            RectF rectFs;
            String line1;
            String line2;
            // Only split[0] and split[1] are ever drawn, so a label wrapped into three or more
            // lines loses everything after its second line.
            String[] split = bottomArray[m].split("\n");
            if (split.length > 1) {
                line1 = split[0];
                line2 = split[1];
                // In English a second line longer than 8 characters is cut to its first 8
                // characters before drawing.
                if (PhoneUtils.isEnglish() && split[1].length() > 8) {
                    line2 = split[1].substring(0, 8);
                }
            } else {
                line1 = split[0];
                line2 = "";
                if (PhoneUtils.isEnglish() && split[0].length() > 8) {
                    line1 = split[0].substring(0, 8);
                }
            }
            int o;
            // Each label is centered in its segment: the first segment spans 0 to width *
            // borderArray[0] - padding, and the middle ones span two boundaries. Example: width
            // 600, boundary 0.25, padding 4 and a 40px label give x = (150 - 4 - 40) / 2 = 53. A
            // second line sits 12dp lower and is centered by its own width.
            if (m < borderArray.length) {
                if(m==0){
                    o = m;
                    if(split.length>1){
                        canvas.drawText(line1, (width * borderArray[o] - padding - bottomPaint.measureText(line1)) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);
                        canvas.drawText(line2, (width * borderArray[o] - padding - bottomPaint.measureText(line2)) / 2,topPadding+xuxianPadding+textPadding+ DensityUtils.dip2px(context, 12), bottomPaint);
                    }else{
                        canvas.drawText(bottomArray[0], (width * borderArray[o] - padding - bottomPaint.measureText(bottomArray[0])) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);
                    }


                }else{
                    o = m - 1;
                    if(split.length>1){
                        canvas.drawText(line1, width * borderArray[o]+(width * borderArray[m] -width * borderArray[o]-bottomPaint.measureText(line1)) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);
                        canvas.drawText(line2, width * borderArray[o]+(width * borderArray[m] -width * borderArray[o]-bottomPaint.measureText(line2)) / 2, topPadding+xuxianPadding+textPadding+ DensityUtils.dip2px(context, 12), bottomPaint);
                    }else{
                        canvas.drawText(bottomArray[m], width * borderArray[o]+(width * borderArray[m] -width * borderArray[o]-bottomPaint.measureText(bottomArray[m])) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);
                    }



                }
                //绘制虚线
                Path path = new Path();
                path.moveTo(width * borderArray[m], topPadding-xuxianPadding);
                path.lineTo(width * borderArray[m], topPadding+xuxianPadding);
                float[] floats = new float[4];
                floats[0] = floats[1] = floats[2] = floats[3] = 5.0f;
                DashPathEffect effects = new DashPathEffect(floats,1);
                xuxianPaint.setPathEffect(effects);
                xuxianPaint.setColor(Color.parseColor("#DEDEE0"));
                canvas.drawPath(path,xuxianPaint);
                //画百分比文字
                canvas.drawText(topArray[m], width * borderArray[m] - topPaint.measureText(topArray[m])/ 2.0f, topPadding-xuxianPadding-textTopPadding, topPaint);

            } else {
                // The last segment has no right boundary, so its label is centered between width *
                // borderArray[o] and width + padding, and no divider or value label is drawn for
                // it.
                o = m - 1;
                if(split.length>1){
                    canvas.drawText(line1, width * borderArray[o]+(width -width * borderArray[o]+padding-bottomPaint.measureText(line1)) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);
                    canvas.drawText(line2, width * borderArray[o]+(width -width * borderArray[o]+padding-bottomPaint.measureText(line2)) / 2, topPadding+xuxianPadding+textPadding + DensityUtils.dip2px(context, 12), bottomPaint);
                }
                else{
                    canvas.drawText(bottomArray[m], width * borderArray[o]+(width -width * borderArray[o]+padding-bottomPaint.measureText(bottomArray[m])) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);
                }

            }

            // The divider at width * borderArray[m] falls inside the 2 * padding gap between this
            // segment and the next, so painting the segment after the divider does not cover it.
            hengtiaoPaint.setColor(Color.parseColor(colorArray[m]));
            rectFs = calculateRectF(m == 0 ? 0 : width * borderArray[m - 1] + padding, m);
            canvas.drawRoundRect(rectFs, roundRectradius, roundRectradius, hengtiaoPaint);
        }

        drawFace(canvas);
    }

    /**
     * Paints the vitality bar as one rounded rectangle with a five-stop gradient across the full
     * width, with a label centered in each segment below it and a value label above each boundary.
     */
    private void drawVigor(Canvas canvas) {
        if (colorArray == null || colorArray.length == 0) {
            return;
        }
        //活力特殊处理，
        LinearGradient linearGradient = new LinearGradient(0, 0, width, 0, new int[]{Color.parseColor("#74F0B1"),Color.parseColor("#60D473"),Color.parseColor("#FFCC11"),Color.parseColor("#FF7755"),Color.parseColor("#FF3D5C")},new float[]{0.0f, 0.25f,0.5f,0.75f,1f},Shader.TileMode.REPEAT);
        hengtiaoPaint.setShader(linearGradient);
        for (int i = 0; i < colorArray.length; i++) {

            int index;
            if (i < borderArray.length) {
                if(i==0){
                    index = i;
                    canvas.drawText(bottomArray[i], (width * borderArray[index] - padding - bottomPaint.measureText(bottomArray[i])) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);
                }else{
                    index = i - 1;
                    canvas.drawText(bottomArray[i], width * borderArray[index]+(width * borderArray[i] -width * borderArray[index]-bottomPaint.measureText(bottomArray[i])) / 2.0f, topPadding+xuxianPadding+textPadding, bottomPaint);
                }
                Path path = new Path();
                path.moveTo(width * borderArray[i], topPadding-xuxianPadding);
                path.lineTo(width * borderArray[i], topPadding+xuxianPadding);
                float[] floats = new float[4];
                floats[0] = floats[1] = floats[2] = floats[3] = 5.0f;
                DashPathEffect effects = new DashPathEffect(floats,1);
                xuxianPaint.setPathEffect(effects);
                xuxianPaint.setColor(Color.parseColor("#DEDEE0"));
                //画百分比文字
                canvas.drawText(topArray[i], width * borderArray[i] - topPaint.measureText(topArray[i])/ 2.0f, topPadding-xuxianPadding-textTopPadding, topPaint);
            } else {
                index = i - 1;
                canvas.drawText(bottomArray[i], width * borderArray[index]+(width -width * borderArray[index]+padding-bottomPaint.measureText(bottomArray[i])) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);
            }
            hengtiaoPaint.setColor(Color.parseColor(colorArray[i]));

        }
        // For both the vitality and heart-rate setups, colorArray.length - 1 equals
        // borderArray.length (5 colors, 4 boundaries), so calculateRectF spans the full width. The
        // gradient shader, not the last setColor, decides the colors.
        RectF rectFS1 = calculateRectF(0, colorArray.length-1);
        canvas.drawRoundRect(rectFS1, roundRectradius, roundRectradius, hengtiaoPaint);


        drawFace(canvas);
        // 表情所在的区间
        int index = 0;
        for (int z = 0; z < borderArray.length; z++) {
            if ((facePercent/100.0f) < borderArray[z])
            {
                index = z;
                break;
            }
        }

    }

    /**
     * Paints the same kind of single full-width gradient bar as drawVigor, but shows only the
     * first and last boundary values, drawn below the bar at the bottom-label baseline and
     * centered on their boundary; at width 500 they are centered at x 100 and x 400.
     */
    private void drawHeartRate(Canvas canvas) {
        if (colorArray == null || colorArray.length == 0) {
            return;
        }
        //心率特殊处理，
        LinearGradient linearGradient = new LinearGradient(0, 0, width, 0, new int[]{Color.parseColor("#FF7755"),Color.parseColor("#64D677"),Color.parseColor("#60D473"), Color.parseColor("#60D473"),Color.parseColor("#FF7755")},new float[]{0.0f, 0.2f,0.5f,0.8f,1f},Shader.TileMode.REPEAT);
        hengtiaoPaint.setShader(linearGradient);
        for (int i = 0; i < colorArray.length; i++) {

            String s;
            double start;
            double end;
            int index;
            if (i < borderArray.length) {
                if(i==0){
                    start = 0;
                    end = width * borderArray[i];
                    index = i;
                }else{
                    index = i - 1;
                    start = width * borderArray[index];
                    end = width * borderArray[i];
                }
                Path path = new Path();
                path.moveTo(width * borderArray[i], topPadding-xuxianPadding);
                path.lineTo(width * borderArray[i], topPadding+xuxianPadding);
                float[] floats = new float[4];
                floats[0] = floats[1] = floats[2] = floats[3] = 5.0f;
                DashPathEffect effects = new DashPathEffect(floats,1);
                xuxianPaint.setPathEffect(effects);
                xuxianPaint.setColor(Color.parseColor("#DEDEE0"));
                if(i==0||i==borderArray.length-1){
                    s=topArray[i];
                    canvas.drawText(s, (float) (end - topPaint.measureText(s) / 2.0f), topPadding+xuxianPadding+textPadding, topPaint);
                }

            } else {//最后一条
                index = i - 1;
                start = width * borderArray[index];
                end =  width;
            }
            hengtiaoPaint.setColor(Color.parseColor(colorArray[i]));

        }
        RectF rectFS1 = calculateRectF(0, colorArray.length-1);
        canvas.drawRoundRect(rectFS1, roundRectradius, roundRectradius, hengtiaoPaint);


        // The face appears only for a positive measured value.
        if (reportsItemBean.getNum()>0) {
            drawFace(canvas);
        }
        // 表情所在的区间
        int index = 0;
        // Finds the segment holding the face, which is the first boundary greater than facePercent
        // / 100; facePercent 45 stops at 0.6, giving index 2. At or beyond the last boundary
        // nothing matches and index stays 0, whose color equals the last segment's in this setup.
        for (int q = 0; q < borderArray.length; q++) {
            if ((facePercent/100.0f) < borderArray[q])
            {
                index = q;
                break;
            }
        }
        // This recolors the TextViews on every draw, overriding the stateCode-based color set by
        // the bean setter.
        if(reportsItemBean.getNum()>0 && itemValue != null) {

            itemValue.setTextColor(Color.parseColor(colorArray[index]));
            itemValueUnit.setTextColor(Color.parseColor(colorArray[index]));
        }

    }

    // 绘制基础代谢
    private void drawBmr(Canvas canvas) {
        // Two segments split at borderArray[0]. The left one comes from calculateRectF(0, 0). The
        // right one starts just past the boundary gap with index 1, which equals
        // borderArray.length, so it runs to the full width.
        hengtiaoPaint.setColor(Color.parseColor(colorArray[0]));

        RectF rectFs = calculateRectF(0, 0);
        canvas.drawRoundRect(rectFs, roundRectradius, roundRectradius, hengtiaoPaint);

        canvas.drawText(bottomArray[0], (width * borderArray[0] - padding - bottomPaint.measureText(bottomArray[0])) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);
        //绘制虚线
        Path path = new Path();
        path.moveTo(width * borderArray[0], topPadding-xuxianPadding);
        path.lineTo(width * borderArray[0], topPadding+xuxianPadding);
        DashPathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);
        xuxianPaint.setPathEffect(effects);
        canvas.drawPath(path,xuxianPaint);
        //画百分比文字
        canvas.drawText(topArray[0], width * borderArray[0] - topPaint.measureText(topArray[0])/ 2.0f, topPadding-xuxianPadding-textTopPadding, topPaint);



        // The middle label is centered over the whole width, which with the 0.5 boundary puts it
        // right over the divider.
        canvas.drawText(bottomArray[1], (width  - bottomPaint.measureText(bottomArray[1])) / 2, topPadding+xuxianPadding+textPadding, bottomPaint);

        hengtiaoPaint.setColor(Color.parseColor(colorArray[1]));

        rectFs = calculateRectF(width * borderArray[0] + padding, 1);
        canvas.drawRoundRect(rectFs, roundRectradius, roundRectradius, hengtiaoPaint);
        // The third label is centered in the right segment, between the boundary and width -
        // padding.
        canvas.drawText(bottomArray[2],width *borderArray[0]+(width  -(width * borderArray[0]+padding) - bottomPaint.measureText(bottomArray[2])) / 2.0f, topPadding+xuxianPadding+textPadding, bottomPaint);
        drawFace(canvas);
    }


    /**
     * 画表情卡哇伊滴
     *
     * @param canvas
     */
    private void drawFace(Canvas canvas) {
        // The face is centered on x = width * facePercent / 100, unless x plus a full bitmap width
        // would pass the right edge, in which case it is flushed right at width - bitmap width.
        // With width 600 and a 40px bitmap, 50% gives x 300 and left 280, while 97% gives 582 + 40
        // > 600, so left is 560.
        float left = width * facePercent / 100 + faceBitmap.getWidth() > width ? width - faceBitmap.getWidth() : width * facePercent / 100 - faceBitmap.getWidth() / 2.0f;
        // Where centering would start left of the bitmap's half width, including negative
        // percentages, the face is pinned to 0 and then moved in by 2dp; 2% of 600 is 12, which is
        // under 20, so left becomes 2dp.
        if(width * facePercent / 100 < faceBitmap.getWidth()/2.0f){
            left=0;
        };
        if(left==0){
            left = DensityUtils.dip2px(context,2);
        }
        // Whenever the face reaches the right edge, it is moved 2dp further left so it does not
        // touch the edge.
        if(width * facePercent / 100 + faceBitmap.getWidth() >= width){
            left -= DensityUtils.dip2px(context,2);
        }

        // Vertically the bitmap is centered on topPadding, the bar's center line.
        canvas.drawBitmap(faceBitmap, left, topPadding - faceBitmap.getHeight() / 2.0f, facePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

}
