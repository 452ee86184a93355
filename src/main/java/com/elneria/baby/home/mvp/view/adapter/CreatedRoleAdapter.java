/*
 * Binds each RoleEntity row in one of three modes chosen by itemType: 1 highlights a selected
 * role, 2 shows edit and delete controls, and any other value shows the role's last measurement
 * from a TimeLineIndex list kept in the same order as the roles. Every row gets a Glide-loaded
 * head portrait with a placeholder chosen by sex and kind, and an admin tag when its role id
 * equals the current user's. refreshData stores the chosen position and rebinds all rows, and
 * convert reads that position to draw the highlight.
 */
package com.elneria.baby.home.mvp.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.elneria.baby.home.R;
import com.elneria.baby.home.databinding.HomeItemCreatedRoleBinding;
import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseViewBindingAdapter;
import com.elneria.common.base.BaseViewBindingHolder;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.utils.num.NumUtils;

import java.util.List;

public class CreatedRoleAdapter extends BaseViewBindingAdapter<RoleEntity, HomeItemCreatedRoleBinding> {
    /**
     * Binding mode: 1 and 2 have their own branches in convert, and every other value falls into
     * the last-measurement branch.
     */
    private int itemType;
    /**
     * Position set by refreshData; -1 means none has been chosen yet, which in mode 1 lets the
     * current role's row be highlighted instead.
     */
    private int currentPosition =-1;
    /**
     * Read only in the last-measurement mode, indexed by the row's position, so it needs an entry
     * for each role in the same order; the three-argument constructor leaves it unset.
     */
    private List<TimeLineIndex> mLastMeasureDataList;

    /**
     * @param itemType 1用户角色选中 2.用户管理项目
     */
    public CreatedRoleAdapter(int layoutResId, @Nullable List<RoleEntity> data,int itemType) {
        super(layoutResId, data);
        // Registers the edit and delete views so taps on them reach the adapter's child click
        // listener.
        addChildClickViewIds(R.id.role_edit);
        addChildClickViewIds(R.id.role_delete);
        this.itemType =itemType;
    }

    /**
     * @param itemType 1用户角色选中 2.用户管理项目
     */
    public CreatedRoleAdapter(int layoutResId, @Nullable List<RoleEntity> data, List<TimeLineIndex> mLastMeasureDataList, int itemType) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.role_edit);
        addChildClickViewIds(R.id.role_delete);
        this.itemType =itemType;
        this.mLastMeasureDataList = mLastMeasureDataList;
    }

    @Override
    protected void convert(BaseViewBindingHolder<HomeItemCreatedRoleBinding> helper, RoleEntity item) {
        // Placeholder choice: babies get the boy icon for sex 1 and the girl icon otherwise, pets
        // get the girl icon for sex 0 and the boy icon otherwise, and other roles get the man icon
        // for sex 1 and the woman icon otherwise; e.g. a pet with sex 1 gets the pet boy icon.
        int iocResId =  item.isBaby() ? (item.getSex() == 1 ? R.drawable.icon_baby_boy :R.drawable.icon_baby_girl): item.isPet() ? (item.getSex() == 0 ? R.drawable.home_icon_pet_girl : R.drawable.home_icon_pet_boy) :( item.getSex() == 1 ? R.drawable.man_head_portrait_normal : R.drawable.women_head_portrait_normal);
        Glide.with(getContext())
                .load(item.getHead_portrait_url())
                .dontAnimate()
                .placeholder(iocResId)
                .into(helper.viewBind.rolePhoto);
        helper.viewBind.roleName.setText(item.getName());
        // Both branches set the tag so a recycled row never keeps the previous role's visibility.
        if(item.getRole_id() == BaseApplication.getInstance().getCurrentUser().getRole_id()) {
            helper.viewBind.adminTag.setVisibility(View.VISIBLE);
        } else {
            helper.viewBind.adminTag.setVisibility(View.GONE);
        }
        if(itemType ==1) {
            helper.viewBind.lastMeasure.setVisibility(View.GONE);
            // Highlighted when no position has been chosen and this is the current role, or when
            // this row's position is the chosen one; e.g. after refreshData(3) only the row at
            // position 3 is highlighted, even if another row is the current role.
            if ((item.getRole_id() == BaseApplication.getInstance().getCurrentRole().getRole_id()&&currentPosition==-1)||currentPosition==getItemPosition(item)) {
                helper.viewBind.iconRoleSelected.setVisibility(View.VISIBLE);
                helper.viewBind.rolePhoto.setBorderColor(ContextCompat.getColor(getContext(),R.color.theme_color));
                helper.viewBind.rolePhoto.setBorderWidth(getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_2));
            }else{
                helper.viewBind.iconRoleSelected.setVisibility(View.GONE);
                // Only the width is reset; the border color is set again whenever a nonzero width
                // is set.
                helper.viewBind.rolePhoto.setBorderWidth(0);
            }
        }else if (itemType ==2) {
            helper.viewBind.lastMeasure.setVisibility(View.GONE);
            helper.viewBind.roleEdit.setVisibility(View.VISIBLE);
            // The current user's own role gets no delete button but shows the divider; every other
            // role gets the reverse.
            if (item.getRole_id() == BaseApplication.getInstance().getCurrentUser().getRole_id()) {
                helper.viewBind.roleDelete.setVisibility(View.GONE);
                helper.viewBind.divider.setVisibility(View.VISIBLE);
            }else {
                helper.viewBind.roleDelete.setVisibility(View.VISIBLE);
                helper.viewBind.divider.setVisibility(View.GONE);
            }
        }else {
            helper.viewBind.adminTag.setVisibility(View.GONE);
            TimeLineIndex mTimeLineIndex = mLastMeasureDataList.get(getItemPosition(item));
            if(mTimeLineIndex.getType()== 0){
                if( mTimeLineIndex.getWeightContentEntity() != null){
                    helper.viewBind.lastMeasure.setVisibility(View.VISIBLE);
                    helper.viewBind.weightLayout.setVisibility(View.GONE);
                    //组合文本
                        //体重
                        String mWeightStr = NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(getContext()), mTimeLineIndex.getWeightContentEntity().getWeight()) + "";
                        //体脂
                        String mBFatStr =  mTimeLineIndex.getWeightContentEntity().getAbnormalFlag() == 100 ? mTimeLineIndex.getWeightContentEntity().getBmi() + "" : DecimalFormatUtils.format("0.0",mTimeLineIndex.getWeightContentEntity().getBodyFat()) + "%";
                        // The second value is the BMI when the abnormal flag equals 100 and
                        // otherwise the body fat with a percent sign; the text reads label, space,
                        // weight plus unit, two spaces, then that value.
                        helper.viewBind.lastMeasure.setText(getContext().getResources().getString(R.string.Home_feed_body_smart_assign_lastmeasure)+ " " +mWeightStr +NumUtils.getWeightUnit(getContext())+"  "+ mBFatStr);
                }else{
                    helper.viewBind.lastMeasure.setVisibility(View.VISIBLE);
                    helper.viewBind.weightLayout.setVisibility(View.GONE);
                    helper.viewBind.lastMeasure.setText(getContext().getResources().getString(R.string.Home_feed_body_smart_assign_lastmeasure_nodata));
                }
            }else if(mTimeLineIndex.getType()== 53){
                if(mTimeLineIndex.getBloodPressureContentEntity()!= null){
                    helper.viewBind.lastMeasure.setVisibility(View.VISIBLE);
                    helper.viewBind.weightLayout.setVisibility(View.GONE);
                    //收缩压
                    String mSbpStr = mTimeLineIndex.getBloodPressureContentEntity().getSbp() + "/" ;
                    //舒张压
                    String mDbpStr = mTimeLineIndex.getBloodPressureContentEntity().getDbp()+ "";
                    // Systolic and diastolic are joined with a slash, so 120 and 80 give the
                    // label, a space and 120/80, followed by the unit string.
                    helper.viewBind.lastMeasure.setText(getContext().getResources().getString(R.string.Home_feed_body_smart_assign_lastmeasure) + " " +mSbpStr+mDbpStr+ getContext().getResources().getString(R.string.Home_feed_bp_bpunit));
                }else{
                    helper.viewBind.lastMeasure.setVisibility(View.VISIBLE);
                    helper.viewBind.weightLayout.setVisibility(View.GONE);
                    helper.viewBind.lastMeasure.setText(getContext().getResources().getString(R.string.Home_feed_bp_smart_assign_lastmeasure_nodata));
                }
            } else{
                //宝宝
                if(mTimeLineIndex.getBabyContentEntity() != null){
                    helper.viewBind.lastMeasure.setVisibility(View.GONE);
                    helper.viewBind.weightLayout.setVisibility(View.VISIBLE);
                    //体重
                    float mWeightStr = NumUtils.changeBabyWeightUnitFloat(getContext(), NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(getContext()), mTimeLineIndex.getBabyContentEntity().getAverageWeight()));
                    // The weight is converted by the weight unit first and then by the baby unit
                    // conversion; a zero result is formatted with the 00.0 pattern and any other
                    // value with 0.0.
                    if(mWeightStr ==0){
                        helper.viewBind.babyWeightValue.setText(getContext().getResources().getString(R.string.Home_feed_body_smart_assign_lastmeasure) +" "+ DecimalFormatUtils.format("00.0",mWeightStr));
                    }else{
                        helper.viewBind.babyWeightValue.setText(getContext().getResources().getString(R.string.Home_feed_body_smart_assign_lastmeasure) +" "+ DecimalFormatUtils.format("0.0",mWeightStr));
                    }
                    helper.viewBind.babyWeightUnit.setText(NumUtils.getWeightUnit(getContext()));
                }else{
                    helper.viewBind.lastMeasure.setVisibility(View.VISIBLE);
                    helper.viewBind.weightLayout.setVisibility(View.GONE);
                    helper.viewBind.lastMeasure.setText(getContext().getResources().getString(R.string.Home_feed_body_smart_assign_lastmeasure_nodata));
                }
            }
            // Unlike mode 1 there is no current-role fallback, so no row is highlighted until
            // refreshData picks a position.
            if(currentPosition==getItemPosition(item)) {
                helper.viewBind.iconRoleSelected.setVisibility(View.VISIBLE);
                helper.viewBind.rolePhoto.setBorderColor(ContextCompat.getColor(getContext(),R.color.theme_color));
                helper.viewBind.rolePhoto.setBorderWidth(getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_2));
            } else {
                helper.viewBind.iconRoleSelected.setVisibility(View.GONE);
                helper.viewBind.rolePhoto.setBorderWidth(0);
            }
        }
    }

    @Override
    public HomeItemCreatedRoleBinding createViewBinding(LayoutInflater inflater, ViewGroup parent) {
        return HomeItemCreatedRoleBinding.inflate(inflater,parent,false);
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the highlight on the previously
     * selected row as well as drawing it on the new one.
     */
    public void refreshData( int position){
        currentPosition = position;
        notifyDataSetChanged();
    }
}
