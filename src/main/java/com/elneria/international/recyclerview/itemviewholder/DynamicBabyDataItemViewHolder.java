/*
 * Binds a baby growth card. The constructor looks up the weight, height and head-circumference
 * views and reads the current role once. refrashView parses the entry's JSON content into raw
 * averages, converts them to display units and fills each value and unit pair. Height and head
 * circumference follow the same branches: zero shows a placeholder, unit setting 2 shows a whole
 * number plus a separate numerator/slash/denominator view, and any other setting shows one
 * decimal. Zero readings are drawn in a faded version of the text color so empty measurements
 * stand apart from real ones.
 */
package com.elneria.international.recyclerview.itemviewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.utils.NumberUtils;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.utils.AppUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.model.dynamic.HolderEntity;

/**
 * Holder for one baby-data row; the root view carries the bound HolderEntity as its tag for the
 * click listener passed in.
 */
public class DynamicBabyDataItemViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;


    private LinearLayout root;

    private TextView slash;
    private TextView head_slash;
    private TextView measure_time;//体重测量时间

    private ShadowLayout mShadowLayout;

    private RelativeLayout fraction_layout;
    private TextView baby_weight_unit;
    private TextView baby_height_unit;
    private TextView baby_weight_value;
    private TextView baby_height_value;
    private TextView baby_headcirc_unit;
    private TextView baby_headcirc_value;
    private RelativeLayout head_fraction_layout;
    private TextView head_numerator_value;
    private TextView height_numerator_value;
    private TextView head_denominator_value;
    private TextView height_denominator_value;
    /**
     * Read once in the constructor, so every later bind uses the role that was current when the
     * holder was built; its height unit setting decides fraction or decimal display for both
     * length values.
     */
    private RoleEntity mCurrentRole;



    public DynamicBabyDataItemViewHolder(Context context, View itemView, View.OnClickListener listener) {
        super(itemView);

        mContext = context;
        root = (LinearLayout)itemView.findViewById(R.id.root);
        slash = (TextView) itemView.findViewById(R.id.slash);
        head_slash = (TextView) itemView.findViewById(R.id.head_slash);
        measure_time = (TextView) itemView.findViewById(R.id.measure_time);
        mShadowLayout = (ShadowLayout) itemView.findViewById(R.id.mShadowLayout);
        fraction_layout = (RelativeLayout) itemView.findViewById(R.id.fraction_layout);
        baby_weight_unit = (TextView) itemView.findViewById(R.id.baby_weight_unit);
        baby_height_unit = (TextView) itemView.findViewById(R.id.baby_height_unit);
        baby_weight_value = (TextView) itemView.findViewById(R.id.baby_weight_value);
        baby_height_value = (TextView) itemView.findViewById(R.id.baby_height_value);
        baby_headcirc_unit = (TextView) itemView.findViewById(R.id.baby_headcirc_unit);
        baby_headcirc_value = (TextView) itemView.findViewById(R.id.baby_headcirc_value);
        head_fraction_layout = (RelativeLayout) itemView.findViewById(R.id.head_fraction_layout);
        head_numerator_value = (TextView) itemView.findViewById(R.id.head_numerator_value);
        height_numerator_value = (TextView) itemView.findViewById(R.id.height_numerator_value);
        head_denominator_value = (TextView) itemView.findViewById(R.id.head_denominator_value);
        height_denominator_value = (TextView) itemView.findViewById(R.id.height_denominator_value);

        mCurrentRole = AppUtils.getApp(mContext).getCurrentRole();
        // Every click on the card goes to the caller's listener, which finds the row through the
        // tag set in refrashView.
        root.setOnClickListener(listener);

    }

    /**
     * Sets the value text and the fraction view's visibility on every branch, so a recycled holder
     * doesn't keep a fraction view from an earlier row.
     */
    public void refrashView( TimeLineEntity timeLineEntity , HolderEntity entity) {
        root.setTag(entity);
        // Parses the JSON content into raw averages; the displayed numbers are converted below,
        // while the color checks and the height and head placeholder checks read the raw values.
        TimeLineIndex.BabyContentEntity mBabyContentEntity = GsonUtils.GsonToBean(timeLineEntity.getContent(), TimeLineIndex.BabyContentEntity.class);

        float babyweight = NumUtils.changeBabyWeightUnitFloat(mContext, mBabyContentEntity.getAverageWeight());
        float babyheight = NumUtils.changeBabyLengthUnitFloat(mContext, mBabyContentEntity.getAverageHeight());
        float babyhcir = NumUtils.changeBabyLengthUnitFloat(mContext, mBabyContentEntity.getAverageHeadCircumference());


        // A zero weight gets the two-integer-digit "00.0" placeholder; any other weight uses
        // "0.0", one decimal with no padding of the integer part.
        if(babyweight == 0.0f){
            baby_weight_value.setText(DecimalFormatUtils.format("00.0",babyweight));
        }else{
            baby_weight_value.setText(DecimalFormatUtils.format("0.0",babyweight));
        }
        baby_weight_unit.setText(NumUtils.getBabyWeightUnit(mContext));
        baby_weight_value.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/bold.otf"));
        baby_weight_unit.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/bold.otf"));
        // Color follows the raw weight, not the converted one; the 0x80 alpha byte gives a
        // half-transparent version of the same grey for empty readings.
        if(mBabyContentEntity.getAverageWeight() == 0.0F){
            baby_weight_value.setTextColor(0x80474747);
            baby_weight_unit.setTextColor(0x80474747);
        }else {
            baby_weight_value.setTextColor(0xff474747);
            baby_weight_unit.setTextColor(0xff474747);
        }


        // A missing height shows the "00.0" placeholder and hides the fraction view, whatever the
        // unit.
        if(mBabyContentEntity.getAverageHeight() == 0.0f){
            baby_height_value.setText(DecimalFormatUtils.format("00.0",babyheight));
            fraction_layout.setVisibility(View.GONE);
        }else {
            // Unit setting 2 takes the fraction path; the else branch is the centimetre display
            // with one decimal.
            if (mCurrentRole.getBabyHeightUnit(mContext) == 2) {
                //分数显示

                if(NumberUtils.isDecimals( "" + babyheight) && babyheight % 1 != 0){
                    String mNumber = NumberUtils.getFractionalPartStr( "" + babyheight);
                    // The result is used as [0] numerator text and [1] denominator text; a null
                    // result falls back to the plain whole-number display.
                    String[] mDecimal = NumUtils.getFractional(mNumber);
                    if(mDecimal != null){

                        // Equal parts, such as "8" and "8", make the fraction one whole, so the
                        // fraction view is hidden and the number is carried up instead of drawing
                        // 8/8.
                        if(!mDecimal[0].equals(mDecimal[1])){
                            // Only the integer part goes in the main text (20.5 gives "20"); the
                            // fraction view beside it shows the rest.
                            Integer mDalValue = Integer.valueOf(NumberUtils.getIntegerPart( "" + babyheight));
                            baby_height_value.setText(DecimalFormatUtils.format("00", mDalValue));
                            fraction_layout.setVisibility(View.VISIBLE);
                            height_numerator_value.setText(mDecimal[0]);
                            height_denominator_value.setText(mDecimal[1]);
                            height_numerator_value.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/bold.otf"));
                            height_denominator_value.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/bold.otf"));
                            slash.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/bold.otf"));
                        }else{
                            // Adds 1 to the raw height, converts again and keeps the integer part,
                            // so the carried whole is included in the number shown.
                            float babyheightfloat = NumUtils.changeBabyLengthUnitFloat(mContext, mBabyContentEntity.getAverageHeight()+1);
                            Integer mDalValue = Integer.valueOf(NumberUtils.getIntegerPart( "" + babyheightfloat));
                            baby_height_value.setText(DecimalFormatUtils.format("00", mDalValue));

                            fraction_layout.setVisibility(View.GONE);
                        }

                    }else{
                        baby_height_value.setText(DecimalFormatUtils.format("00",babyheight));
                        fraction_layout.setVisibility(View.GONE);
                    }
                }else{
                    baby_height_value.setText(DecimalFormatUtils.format("00",babyheight));
                    fraction_layout.setVisibility(View.GONE);
                }

            } else {//cm
                baby_height_value.setText(DecimalFormatUtils.format("00.0",babyheight));
                fraction_layout.setVisibility(View.GONE);
            }

        }

        baby_height_unit.setText(NumUtils.getBabyBodyUnit(mContext));
        baby_height_value.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/bold.otf"));
        baby_height_unit.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/bold.otf"));
        if(mBabyContentEntity.getAverageHeight() == 0.0F){
            baby_height_value.setTextColor(0x80474747);
            baby_height_unit.setTextColor(0x80474747);
        }else{
            baby_height_value.setTextColor(0xff474747);
            baby_height_unit.setTextColor(0xff474747);
        }


        //确保此时有值才显示，此时用“00”代替
        if(mBabyContentEntity.getAverageHeadCircumference() == 0){
            baby_headcirc_value.setText(DecimalFormatUtils.format("00.0",babyhcir));
            head_fraction_layout.setVisibility(View.GONE);
        }else {
            // Head circumference also follows the height unit setting, and its unit text comes
            // from the same body unit as height.
            if (mCurrentRole.getBabyHeightUnit(mContext) == 2) {
                //分数显示
                if(NumberUtils.isDecimals( "" + babyhcir) && babyhcir % 1 != 0){
                    String mNumber = NumberUtils.getFractionalPartStr( "" + babyhcir);
                    String[] mDecimal = NumUtils.getFractional(mNumber);
                    if(mDecimal != null){
                        if(!mDecimal[0].equals(mDecimal[1])){
                            baby_headcirc_value.setText(DecimalFormatUtils.format("00", Integer.valueOf(NumberUtils.getIntegerPart( "" + babyhcir))));
                            head_fraction_layout.setVisibility(View.VISIBLE);
                            head_numerator_value.setText(mDecimal[0]);
                            head_denominator_value.setText(mDecimal[1]);
                            head_numerator_value.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/bold.otf"));
                            head_denominator_value.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/bold.otf"));
                            head_slash.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/bold.otf"));
                        }else{
                            // Same carry as for height: the raw head circumference plus 1 is
                            // converted and cut to its integer part.
                            float babyhcirfloat = NumUtils.changeBabyLengthUnitFloat(mContext, mBabyContentEntity.getAverageHeadCircumference()+1);
                            baby_headcirc_value.setText(DecimalFormatUtils.format("00", Integer.valueOf(NumberUtils.getIntegerPart( "" + babyhcirfloat))));

                            head_fraction_layout.setVisibility(View.GONE);
                        }

                    }else{
                        baby_headcirc_value.setText(DecimalFormatUtils.format("00",babyhcir));
                        head_fraction_layout.setVisibility(View.GONE);
                    }


                }else{
                    baby_headcirc_value.setText(DecimalFormatUtils.format("00",babyhcir));
                    head_fraction_layout.setVisibility(View.GONE);
                }
            } else {//cm
                baby_headcirc_value.setText(DecimalFormatUtils.format("00.0",babyhcir));
                head_fraction_layout.setVisibility(View.GONE);
            }
        }

        // The unit text is set on every bind, after the value branch, so it matches the current
        // setting.
        baby_headcirc_unit.setText(NumUtils.getBabyBodyUnit(mContext));
        baby_headcirc_value.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/bold.otf"));
        baby_headcirc_unit.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/bold.otf"));
        // Faded color for a raw zero, matching the "00.0" placeholder chosen above.
        if(mBabyContentEntity.getAverageHeadCircumference() == 0.0F){
            baby_headcirc_value.setTextColor(0x80474747);
            baby_headcirc_unit.setTextColor(0x80474747);
        }else {
            baby_headcirc_value.setTextColor(0xff474747);
            baby_headcirc_unit.setTextColor(0xff474747);
        }



    }
}
