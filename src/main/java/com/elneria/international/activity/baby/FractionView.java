/*
 * Shows a number with its unit, and can show a height's fractional part as a separate numerator,
 * slash and denominator. The three-argument constructor inflates one of two layouts, binds the
 * child TextViews, sizes them from styled attributes and captures the app's current role.
 * `showUnit` puts a muted "--" placeholder next to the weight or height unit. `setValue` later
 * writes the real number in the normal colour. For heights, the role's baby height unit decides
 * between one decimal place, a whole number, or a whole number plus a fraction.
 */
package com.elneria.international.activity.baby;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.NumberUtils;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.utils.app.AppUtil;

/**
 *
 * 主要包含，baby_height_unit（单位），baby_height_value（数值）
 *
 */

public class FractionView extends FrameLayout {



    private TextView baby_height_unit;//单位
    private TextView baby_height_value;//数字
    private TextView height_numerator_value;// 分子
    private TextView height_denominator_value;// 分母
    private TextView slash;// ‘/’
    private boolean isShowUnit;
    private Context context;
    /**
     * Last number passed to setValue, returned unchanged by getValue whatever text is drawn.
     */
    private float value;

    //数字
    public float getValue() {
        return value;
    }



    /**
     * Taken once from the app in the constructor; setValue asks it for the height unit on every
     * call.
     */
    private RoleEntity mCurrentRole;

    /**
     *  设置数值
     *      type 1:体重，2：身高
     *
     */
    public void setValue(float value, int type) {
        // Colours are reset here because showUnit switches both texts to the placeholder colour.
        baby_height_unit.setTextColor(getResources().getColor(R.color.title_normal));
        baby_height_value.setTextColor(getResources().getColor(R.color.title_normal));
        this.value = value;
        // Only type 1 is treated as weight; any other type, not just 2, takes the height path.
        if(type ==1 ){

            // Weight is drawn as the float's plain string, so 3.5f shows "3.5" and 4f shows "4.0".
            baby_height_value.setText(value+"");
            baby_height_unit.setText(NumUtils.getBabyWeightUnit(mContext));
            hideFraction();
        }else{

            // Height unit 2 selects the fractional display; any other unit shows one decimal
            // place.
            if(mCurrentRole.getBabyHeightUnit(context) == 2){
                // Whole values such as 30.0 fail the value % 1 test and are shown as "30" with no
                // fraction.
                if(NumberUtils.isDecimals(value+"") && value%1!=0){
                    String[] str = NumUtils.getFractional(NumberUtils.getFractionalPartStr(""+value));
                    if(str!=null){
                        // Equal numerator and denominator are not drawn as a fraction; the
                        // integer part is carried up by one whole unit instead.
                        if(!str[0].equals(str[1])){
                            // The integer part is drawn in the main text and the fraction sits
                            // beside it, so 30 plus a returned pair shows as 30 followed by that
                            // pair.
                            baby_height_value.setText(DecimalFormatUtils.format("0",Integer.valueOf(NumberUtils.getIntegerPart(""+value))));
                            showFraction();
                            height_numerator_value.setText(str[0]);
                            height_denominator_value.setText(str[1]);
                            slash.setText("/");
                            // The bold typeface is loaded from assets each time a fraction is
                            // shown.
                            slash.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/bold.otf"));//加载自定义字体
                        }else{
                            baby_height_value.setText(DecimalFormatUtils.format("0",Integer.valueOf(NumberUtils.getIntegerPart(""+value)) + 1));
                            hideFraction();
                        }
                    }else{
                        baby_height_value.setText(DecimalFormatUtils.format("0",value));
                        hideFraction();
                    }
                }else{
                    baby_height_value.setText(DecimalFormatUtils.format("0",value));
                    hideFraction();
                }
            }else{
                // Non-fractional units keep one decimal, so a value of 87 shows as "87.0".
                baby_height_value.setText(DecimalFormatUtils.format("0.0",value));
                hideFraction();
            }
            // The height unit label is written after every height branch, whichever display was
            // chosen.
            baby_height_unit.setText(NumUtils.getBabyBodyUnit(mContext));


        }

    }

    /**
     * 单位， 数值等待中
     * @param type 1，体重，2 身高
     */
    public void showUnit(int type) {

        // Any type other than 1 shows the height unit.
        if(type == 1)
            baby_height_unit.setText(NumUtils.getBabyWeightUnit(mContext));
        else
            baby_height_unit.setText(NumUtils.getBabyBodyUnit(mContext));

        baby_height_unit.setTextColor(getResources().getColor(R.color.content_normal));
        baby_height_value.setTextColor(getResources().getColor(R.color.content_normal));
        // "--" stays until setValue supplies a number; the fraction is hidden so no stale
        // numerator shows.
        baby_height_value.setText("--");
        hideFraction();
    }

    private void showFraction() {
        slash.setVisibility(View.VISIBLE);
        height_numerator_value.setVisibility(View.VISIBLE);
        height_denominator_value.setVisibility(View.VISIBLE);
    }

    private void hideFraction() {
        // GONE rather than INVISIBLE, so the fraction takes no space when hidden.
        slash.setVisibility(View.GONE);
        height_numerator_value.setVisibility(View.GONE);
        height_denominator_value.setVisibility(View.GONE);
    }

    /**
     * 设置
     *  设置数值的字体大小
     */
    public void setMainTextSize(int length){
        // The int goes through TextView.setTextSize(float), which uses sp, unlike the pixel sizes
        // set in the constructor.
        baby_height_value.setTextSize(length);
    }

    /**
     * Calls super directly, so no layout is inflated and no child TextView is bound.
     */
    public FractionView(Context context) {
        super(context, null, 0);
        this.context = context;
    }

    public FractionView(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, which inflates and binds the children, and
        // then stores the context used by setValue.
        this(context, attrs, 0);
        this.context = context;
    }


    private Context mContext;
    public FractionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // Attributes are read by styleable index, so the indexes below must match the declared
        // attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FractionView);
        String value_text = typedArray.getString(0);
        float value_size = typedArray.getDimension(5, context.getResources().getDimension(R.dimen.sp_18));
        // Indexes 1 and 159 read the same attribute, so a set value sizes the fraction and the
        // unit alike; when unset they default to 11sp and 13sp.
        float value_fraction = typedArray.getDimension(1, context.getResources().getDimension(R.dimen.sp_11));//分数
        float value_fraction2 = typedArray.getDimension(1, context.getResources().getDimension(R.dimen.sp_13));//单位
        // Attribute 2 chooses the alternate layout, which must carry the same view IDs looked up
        // below.
        boolean isShowShadow = typedArray.getBoolean(2,false);
        if(isShowShadow){
            LayoutInflater.from(context).inflate(R.layout.fraction_view2, this, true);
        }else{
            LayoutInflater.from(context).inflate(R.layout.fraction_view, this, true);
        }

        isShowUnit = typedArray.getBoolean(3,false);

        slash = (TextView) findViewById(R.id.slash);
        mContext = context;
        baby_height_unit = (TextView) findViewById(R.id.baby_height_unit);
        baby_height_value = (TextView) findViewById(R.id.baby_height_value);
        height_numerator_value = (TextView) findViewById(R.id.height_numerator_value);
        height_denominator_value = (TextView) findViewById(R.id.height_denominator_value);
        mCurrentRole = AppUtil.getApp(mContext).getCurrentRole();


        //配置xml中属性
        if(!TextUtils.isEmpty(value_text))
            baby_height_value.setText(value_text);
        // getDimension returns pixels, hence COMPLEX_UNIT_PX for every size set here.
        baby_height_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, value_size);
        height_numerator_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, value_fraction);
        height_denominator_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, value_fraction);
        slash.setTextSize(TypedValue.COMPLEX_UNIT_PX, value_fraction);
        baby_height_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, value_fraction2);

    }


}
