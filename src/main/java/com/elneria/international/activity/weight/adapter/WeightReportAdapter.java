/*
 * Binds body-composition report entries to list rows, one row per entry, using the fixed row
 * layout item_weight_only_detail. For each entry, convert reads the report type to choose the
 * unit, the row icon and up to three sub-rows: a mass figure, an ideal value and a control value.
 * It then looks up a matching landmark in the model given to setWeightOnlyModel, joins the entry's
 * messages and sets up the WeightHengTiao bar. setWeightOnlyModel, setCurrentBody and setHasNet
 * store state that later binds read. Online rows get click listeners that expand and collapse
 * sections; offline rows show their filled sections at once and hide the toggle controls.
 */
package com.elneria.international.activity.weight.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.weight.view.WeightHengTiao;
import com.elneria.international.model.dynamic.MilestoneModel;
import com.elneria.international.model.weight.BodyCompositionSectionGlobal;
import com.elneria.international.model.weight.WeightOnlyModel;
import com.elneria.international.model.weight.WeightOnlyModel.LandmarkBean;
import com.elneria.international.widget.common.ExpandableTextView;
import com.elneria.international.widget.common.FontTextView;

import java.util.List;

/**
 * Each bind reads the adapter's shared fields, so they must be set before the rows that depend on
 * them are bound; setting them alone does not redraw rows that are already bound.
 */
public class WeightReportAdapter extends BaseQuickAdapter<WeightOnlyModel.ReportsBean.ReportsItemBean, BaseViewHolder>{
    /**
     * Replaced on every bind that finds a landmark, so it only refers to the milestone of the most
     * recently bound row that had one.
     */
    private MilestoneModel milestoneModel;
    /**
     * Source of the landmark list searched in convert; after setWeightOnlyModel it is never null,
     * but its landmark list may still be null, which convert checks.
     */
    private WeightOnlyModel mWeightOnlyModel;
    /**
     * Chooses between the single-scale message getters and the international-version texts, and is
     * also forwarded to each row's WeightHengTiao.
     */
    private boolean isOnlyWeightScaleDevice;
    /**
     * Starts true, so rows bind with interactive expand and collapse listeners until
     * setHasNet(false) switches later binds to the offline layout.
     */
    private boolean hasNet = true;
    /**
     * Supplies the id for each MilestoneModel; convert calls getId on it whenever a landmark is
     * found, so setCurrentBody must run before such a row binds.
     */
    private BodyIndexEntity mCurrentBody;

    public WeightReportAdapter(int layoutResId) {
        super(layoutResId);
    }


    public WeightReportAdapter(int layoutResId, List<WeightOnlyModel.ReportsBean.ReportsItemBean> data) {
        super(R.layout.item_weight_only_detail, data);
    }

    /**
     * Only affects rows bound after the call; rows already on screen keep the listeners or
     * placeholders from their last bind.
     */
    public void setHasNet(boolean hasNet){
        this.hasNet = hasNet;
    }

    /**
     * Works in four passes over one reused holder. The switch fills values, units and sub-rows and
     * records flags. The landmark, message and status-bar blocks then read those flags. Finally it
     * either wires listeners (online) or sets visibility directly (offline). Because holders are
     * recycled, any text a case does not set keeps what an earlier bind wrote, apart from the
     * unit, which is cleared first.
     */
    @Override
    protected void convert(BaseViewHolder helper, WeightOnlyModel.ReportsBean.ReportsItemBean item) {
        helper.setText(R.id.item_name,item.getReportName());
        // A zero reading shows "--". Types 8, 5, 13 and 4 overwrite this value text in their own
        // cases.
        if (item.getNum() == 0) {
            helper.setText(R.id.item_value,"--");
        } else {
            helper.setText(R.id.item_value,NumUtils.caclutSaveOnePoint(item.getNum())+"");
        }

        // Cleared first because the holder is reused; every case that has a unit sets it again,
        // and the others leave it empty.
        helper.setText(R.id.item_value_unit,"");
        // pictureTag becomes 1 only when a landmark is found, which also leaves landmarkBean
        // non-null. The has flags record which sub-rows this entry filled and drive visibility
        // both offline and in the expand listener.
        int pictureTag = 0;
        int leftImage = 0;
        String ideaStr = "";
        String controlStr = "";
        String useStr = "";
        boolean hasIdea = false;
        boolean hasControl = false;
        boolean hasUseful = false;
        LandmarkBean landmarkBean = null;
        // Fetched before the switch so the landmark block after it can load an image into it.
        SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.item_milestone);
        int leftIdeaImage = R.drawable.icon_ideal_weight;
        int leftFatImage = R.drawable.weight_fat_weight_kg;
        int leftMuclImage = R.drawable.weight_muscl_weight_kg;
        // In pound mode the ideal, fat and muscle sub-row icons switch to their lb variants. The
        // choice compares the weight unit stored in shared preferences with NumUtils.UNIT_LB.
        if (NumUtils.UNIT_LB.equals(SharedPreferenceUtils.getWeightUnit(getContext()))) {
            leftIdeaImage = R.drawable.icon_ideal_weight_lb;
            leftFatImage = R.drawable.weight_fat_weight_lb;
            leftMuclImage = R.drawable.weight_muscl_weight_lb;
        }
        // Each case sets the unit and the row icon. Some also fill sub-rows and search for a
        // landmark whose type code differs from the report type: report 1 looks for landmark 6, 2
        // for 3, 3 for 9, 6 for 7, 8 for 5, 5 for 4, 7 for 8 and 4 for 2.
        switch (item.getReportType()){
            case 9:
                leftImage = BodyCompositionSectionGlobal.getBMILeftImage(true);
                break;
            case 1:
                helper.setText(R.id.item_value_unit,"%");
                leftImage = BodyCompositionSectionGlobal.getMuscleLeftImage(true);
                useStr = getContext().getResources().getString(R.string.muscle_weight);
                helper.setText(R.id.item_name_sub0,useStr);
                // Mass is a string. Its absolute value is converted into the stored weight unit,
                // so "-12.5" and "12.5" display the same. A string that does not parse makes
                // Float.parseFloat throw NumberFormatException.
                String number = NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(getContext()), Math.abs(Float.parseFloat(item.getMass())));
                helper.setText(R.id.item_value_sub0,number);
                String lastWord1 = "";
                // Leaves lastWord1 holding the final message, or empty when the list is empty. The
                // message block below drops that same final message so it is not shown twice.
                for (int i = 0; i < item.getMessages().size(); i++) {
                    if (i == item.getMessages().size() - 1) {
                        lastWord1 = item.getMessages().get(i);
                    }
                }
                helper.setText(R.id.tv_sub0_des, lastWord1);
                hasUseful = true;
                helper.setImageResource(R.id.item_icon_sub0, leftMuclImage);

                controlStr = getContext().getResources().getString(R.string.Second_indicator_19);
                helper.setText(R.id.item_name_sub2,controlStr);
                String number2 = NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(getContext()), Math.abs(Float.parseFloat(item.getControlValue())));
                helper.setText(R.id.item_value_sub2,number2);
                hasControl = true;
                // Single-scale devices use the entry's own control message; other devices use its
                // international-version message.
                if (isOnlyWeightScaleDevice) {
                    controlStr = item.getControlValueMsg();
                } else {
                    controlStr = item.getControlValueMsgForInternationalVersion();
                }
                helper.setText(R.id.tv_sub2_des, controlStr);
                helper.setImageResource(R.id.item_icon_sub2, R.drawable.icon_ct_muscle);
                // Takes the first landmark of type 6. If none matches or the model has no landmark
                // list, pictureTag stays 0 and the milestone image is hidden.
                if (mWeightOnlyModel != null && mWeightOnlyModel.getLandmark() != null) {
                    for (LandmarkBean bean : mWeightOnlyModel.getLandmark()) {
                        if (bean.getType() == 6) {
                            landmarkBean = bean;
                            pictureTag = 1;
                            break;
                        }
                    }
                }
                break;
            case 2:
                helper.setText(R.id.item_value_unit,"%");
                leftImage = BodyCompositionSectionGlobal.getFatLeftImage(true);
                    // Mirrors case 1, but labels the sub0 mass as fat weight and uses the fat
                    // icon.
                    useStr = getContext().getResources().getString(R.string.fat_weight11);
                    helper.setText(R.id.item_name_sub0,useStr);
                    String number1 = NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(getContext()), Math.abs(Float.parseFloat(item.getMass())));
                    helper.setText(R.id.item_value_sub0,number1);
                    String lastWord11 = "";
                    // Same last-message pick as in case 1; for ["a","b"] the sub0 description
                    // becomes "b".
                    for (int i = 0; i < item.getMessages().size(); i++) {
                        if (i == item.getMessages().size() - 1) {
                            lastWord11 = item.getMessages().get(i);
                        }
                }
                helper.setText(R.id.tv_sub0_des, lastWord11);
                hasUseful = true;
                helper.setImageResource(R.id.item_icon_sub0, leftFatImage);

                ideaStr = getContext().getResources().getString(R.string.Second_indicator_11);
                helper.setText(R.id.item_name_sub,ideaStr);
                // The ideal value is shown as an absolute percentage, for example "-18.5" becomes
                // "18.5%". It is not unit-converted, because it is a ratio.
                helper.setText(R.id.item_value_sub,Math.abs(Float.parseFloat(item.getIdealValue())) + "%");
                hasIdea = true;
                // Single-scale devices show the entry's ideal message; others show a fixed
                // resource description.
                if (isOnlyWeightScaleDevice) {
                    ideaStr = item.getIdealMsg();
                } else {
                    ideaStr = getContext().getString(R.string.Report_body_ana_weight_idealfat_desc);
                }
                helper.setText(R.id.tv_sub_des, ideaStr);
                helper.setImageResource(R.id.item_icon_sub, R.drawable.icon_fat_idea_image);

                controlStr = getContext().getResources().getString(R.string.Second_indicator_15);
                helper.setText(R.id.item_name_sub2,controlStr);
                String number3 = NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(getContext()), Math.abs(Float.parseFloat(item.getControlValue())));
                helper.setText(R.id.item_value_sub2,number3);
                hasControl = true;
                if (isOnlyWeightScaleDevice) {
                    controlStr = item.getControlValueMsg();
                } else {
                    controlStr = item.getControlValueMsgForInternationalVersion();
                }
                helper.setText(R.id.tv_sub2_des, controlStr);
                helper.setImageResource(R.id.item_icon_sub2, R.drawable.icon_ct_fat);
                if (mWeightOnlyModel != null && mWeightOnlyModel.getLandmark() != null) {
                    for (LandmarkBean bean : mWeightOnlyModel.getLandmark()) {
                        if (bean.getType() == 3) {
                            landmarkBean = bean;
                            pictureTag = 1;
                            break;
                        }
                    }
                }
                break;
            case 10:
                helper.setText(R.id.item_value_unit,"%");
                // Skeletal type: sets only a percent unit and an icon, fills no sub-rows and has
                // no landmark.
                leftImage = BodyCompositionSectionGlobal.getSkeletalImage();
                break;
            case 3:
                // Bone mass is a weight, so its unit text is the stored weight unit rather than a
                // percent.
                helper.setText(R.id.item_value_unit,SharedPreferenceUtils.getWeightUnit(getContext()));
                leftImage = BodyCompositionSectionGlobal.getBoneLeftImage(true);
                if (mWeightOnlyModel != null && mWeightOnlyModel.getLandmark() != null) {
                    for (LandmarkBean bean : mWeightOnlyModel.getLandmark()) {
                        if (bean.getType() == 9) {
                            landmarkBean = bean;
                            pictureTag = 1;
                            break;
                        }
                    }
                }
                break;
            case 6:
                helper.setText(R.id.item_value_unit,"%");
                leftImage = BodyCompositionSectionGlobal.getWaterLeftImage(true);
                if (mWeightOnlyModel != null && mWeightOnlyModel.getLandmark() != null) {
                    for (LandmarkBean bean : mWeightOnlyModel.getLandmark()) {
                        if (bean.getType() == 7) {
                            landmarkBean = bean;
                            pictureTag = 1;
                            break;
                        }
                    }
                }
                break;
            case 8:
                // The cast drops the fraction, so a basal rate of 1523.7 shows "1523"; this
                // replaces the text set before the switch.
                helper.setText(R.id.item_value,(int)item.getNum()+"");
                helper.setText(R.id.item_value_unit, getContext().getResources().getString(R.string.Report_body_unit_kcal));
                leftImage = BodyCompositionSectionGlobal.getBmrLeftImage(true);
                ideaStr = getContext().getResources().getString(R.string.Second_indicator_07);
                hasIdea = true;
                helper.setText(R.id.item_name_sub,ideaStr);

                helper.setImageResource(R.id.item_icon_sub, R.drawable.icon_standard_bmr);
                // Both branches use the same description. They differ in the standard figure:
                // single-scale devices show the ideal-value string as given, while others show
                // getNum2 cut to a whole number, for example 1450.9 as "1450".
                if (isOnlyWeightScaleDevice) {
                    ideaStr = getContext().getString(R.string.Report_body_ana_weight_standardbmr_desc);
                    helper.setText(R.id.tv_sub_des, ideaStr);
                     helper.setText(R.id.item_value_sub,item.getIdealValue() + getContext().getResources().getString(R.string.Report_body_unit_kcal));
                } else {
                    ideaStr = getContext().getString(R.string.Report_body_ana_weight_standardbmr_desc);
                    helper.setText(R.id.tv_sub_des, ideaStr);
                    helper.setText(R.id.item_value_sub,(int)item.getNum2() + getContext().getResources().getString(R.string.Report_body_unit_kcal));
                }
                helper.setText(R.id.item_name_sub2, getContext().getResources().getString(R.string.Second_indicator_09));
                helper.setImageResource(R.id.item_icon_sub2, R.drawable.icon_daily_intake);
                // Daily intake comes preformatted from getNum_string, with the kcal unit appended.
                helper.setText(R.id.item_value_sub2,item.getNum_string() + getContext().getResources().getString(R.string.Report_body_unit_kcal));
                hasControl = true;
                if (isOnlyWeightScaleDevice) {
                    controlStr = getContext().getString(R.string.Report_body_ana_weight_dailyintake_desc);

                    helper.setText(R.id.tv_sub2_des, controlStr);
                } else {
                    helper.setText(R.id.tv_sub2_des,getContext().getString(R.string.Report_body_ana_weight_dailyintake_desc));
                }
                if (mWeightOnlyModel != null && mWeightOnlyModel.getLandmark() != null) {
                    for (LandmarkBean bean : mWeightOnlyModel.getLandmark()) {
                        if (bean.getType() == 5) {
                            landmarkBean = bean;
                            pictureTag = 1;
                            break;
                        }
                    }
                }
                break;
            case 5:
                // Shown as a whole number, so a reading of 7.8 displays "7" instead of the
                // formatted value set earlier.
                helper.setText(R.id.item_value,(int)item.getNum()+"");
                leftImage = BodyCompositionSectionGlobal.getInfatLeftImage(true);
                if (mWeightOnlyModel != null && mWeightOnlyModel.getLandmark() != null) {
                    for (LandmarkBean bean : mWeightOnlyModel.getLandmark()) {
                        if (bean.getType() == 4) {
                            landmarkBean = bean;
                            pictureTag = 1;
                            break;
                        }
                    }
                }
                break;
            case 11:
                leftImage = BodyCompositionSectionGlobal.getMusclBossImage(true);
                break;
            case 14:
                leftImage = BodyCompositionSectionGlobal.getBviLeftImage(true);
                break;
            case 7:
                helper.setText(R.id.item_value_unit,"%");
                leftImage = BodyCompositionSectionGlobal.getProteinLeftImage(true);
                if (mWeightOnlyModel != null && mWeightOnlyModel.getLandmark() != null) {
                    for (LandmarkBean bean : mWeightOnlyModel.getLandmark()) {
                        if (bean.getType() == 8) {
                            landmarkBean = bean;
                            pictureTag = 1;
                            break;
                        }
                    }
                }
                break;
            case 13:
                leftImage = BodyCompositionSectionGlobal.getHeartRateLeftImage(true);
                if (item.getNum() == 0) {
                    helper.setText(R.id.item_value,"--");
                } else {
                    // The value from caclutSaveOnePoint is cast to int, so any fraction is dropped
                    // and the heart rate shows without decimals.
                    helper.setText(R.id.item_value,((int)NumUtils.caclutSaveOnePoint(item.getNum()))+"");
                }
                break;
            case 4:
                helper.setText(R.id.item_value_unit,SharedPreferenceUtils.getWeightUnit(getContext()));
                leftImage = BodyCompositionSectionGlobal.getWeightLeftImage(true, 0, getContext());
                // The weight is converted to the stored unit by changeWeightUnitFloat, replacing
                // the "--" or formatted value set earlier.
                helper.setText(R.id.item_value,NumUtils.changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(getContext()), (float) item.getNum())+"");
                // With no mass, sub0 stays unfilled and hasUseful stays false. The message block
                // then keeps the last message in the joined text instead of dropping it.
                if (item.getMass() != null) {
                    useStr = getContext().getResources().getString(R.string.giveup_fat_weight);
                    helper.setText(R.id.item_name_sub0,useStr);
                    String number5 = NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(getContext()), Math.abs(Float.parseFloat(item.getMass())));
                    helper.setText(R.id.item_value_sub0,number5);
                    String lastWord = "";
                    for (int i = 0; i < item.getMessages().size(); i++) {
                        if (i == item.getMessages().size() - 1) {
                            lastWord = item.getMessages().get(i);
                        }
                    }
                    helper.setText(R.id.tv_sub0_des, lastWord);
                    hasUseful = true;
                    helper.setImageResource(R.id.item_icon_sub0, R.drawable.weight_notfat_weight);
                }
                // Skipped when the ideal value is null or exactly the string "0". Any other
                // string, including "0.0", is parsed and shown.
                if (item.getIdealValue() != null && !item.getIdealValue().equals("0")) {

                    ideaStr = getContext().getResources().getString(R.string.Second_indicator_01);
                    helper.setText(R.id.item_name_sub,ideaStr);
                    String number4 = NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(getContext()), Math.abs(Float.parseFloat(item.getIdealValue())));
                    helper.setText(R.id.item_value_sub,number4);
                    hasIdea = true;
                    if (isOnlyWeightScaleDevice) {
                        ideaStr = getContext().getString(R.string.Report_body_ana_weight_idealweight_desc);
                        helper.setText(R.id.tv_sub_des, ideaStr);
                    } else {
                        ideaStr = getContext().getString(R.string.Report_body_ana_weight_idealweight_desc);
                        helper.setText(R.id.tv_sub_des, ideaStr);
                    }
                    helper.setImageResource(R.id.item_icon_sub, leftIdeaImage);
                }
                // Same rule for the control value: null or the literal "0" leaves sub2 unfilled
                // and hasControl false.
                if (item.getControlValue() != null && !item.getControlValue().equals("0")) {

                    controlStr = getContext().getResources().getString(R.string.Second_indicator_03);
                    helper.setText(R.id.item_name_sub2,controlStr);
                    String number6 = NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(getContext()), Math.abs(Float.parseFloat(item.getControlValue())));
                    helper.setText(R.id.item_value_sub2,number6);
                    hasControl = true;
                    if (isOnlyWeightScaleDevice) {
                        controlStr = item.getControlValueMsg();
                    } else {
                        controlStr = item.getControlValueMsgForInternationalVersion();
                    }
                    helper.setText(R.id.tv_sub2_des, controlStr);
                    helper.setImageResource(R.id.item_icon_sub2, leftIdeaImage);
                }
                if (mWeightOnlyModel != null && mWeightOnlyModel.getLandmark() != null) {
                    for (LandmarkBean bean : mWeightOnlyModel.getLandmark()) {
                        if (bean.getType() == 2) {
                            landmarkBean = bean;
                            pictureTag = 1;
                            break;
                        }
                    }
                }
                break;
            // Types without a case fill no sub-rows and show no milestone. These assignments set
            // the same values the locals already start with.
            default:
                pictureTag = 0;
                hasUseful = false;
                useStr = "";
                hasIdea = false;
                ideaStr = "";
                hasControl = false;
                controlStr = "";
                landmarkBean = null;
                break;
        }
        // Loads the landmark image from its URI and builds a MilestoneModel for the current body.
        // The landmark is handed over serialized to JSON by GsonUtils, together with its word.
        if (pictureTag == 1) {
            helper.setVisible(R.id.item_milestone,true);
            draweeView.setImageURI(Uri.parse(landmarkBean.getImage()));
            milestoneModel = new MilestoneModel(draweeView,getContext(),mCurrentBody.getId());
            milestoneModel.setWeightDetailMilestNew(GsonUtils.BeanToJson(landmarkBean),landmarkBean.getWord());
        } else {
            helper.setVisible(R.id.item_milestone,false);
        }
        // The message block: all messages joined with newlines, minus the one already shown under
        // sub0.
        String message = "";
        boolean hasMsg = false;
        LinearLayout linearMessage = (LinearLayout) helper.getView(R.id.ll_message);
        // With a null or empty list the message view keeps its text from any earlier bind, and
        // hasMsg stays false, so the block is hidden offline and not opened by the expand
        // listener.
        if (item.getMessages() != null && !item.getMessages().isEmpty()) {
            int size = item.getMessages().size();
            // for these types the last message is already shown under sub0
            if (item.getReportType() == 1 || item.getReportType() == 2 || (item.getReportType() == 4 && hasUseful)) {
                size -= 1;
            }
            hasMsg = size > 0;
            for (int i = 0; i<size;i++) {
                message += item.getMessages().get(i);
                if (i<size-1) {
                    message += "\n";
                }
            }
            ExpandableTextView textViewMessage = (ExpandableTextView) helper.getView(R.id.tv_message);
            textViewMessage.setText(message);
        }
        // The bar always receives the device flag. It is colored only when the entry has regions,
        // and then it also styles the value and unit text views passed to it.
        WeightHengTiao hengtiao = (WeightHengTiao) helper.getView(R.id.weight_status);
        hengtiao.setWeightOnlyModel(isOnlyWeightScaleDevice);
        boolean showHengTiao = false;
        if (item.getRegion() != null && !item.getRegion().isEmpty()) {
            showHengTiao = true;
            hengtiao.setColorAndBorderArray(item, (TextView) helper.getView(R.id.item_value), (TextView) helper.getView(R.id.item_value_unit));
        } else {
            // Hidden here so a recycled row does not show a bar left over from another entry;
            // showHengTiao stays false.
            hengtiao.setVisibility(View.GONE);
        }

        // Offline layout: the detail arrows give way to placeholders, all three descriptions and
        // the expand arrow are hidden, and each section is shown directly according to its flag.
        // No click listeners are set in this path.
        if (!hasNet) {
            helper.getView(R.id.item_detail_sub).setVisibility(View.GONE);
            helper.getView(R.id.placeholder1).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_detail).setVisibility(View.GONE);
            helper.getView(R.id.placeholder2).setVisibility(View.VISIBLE);
            helper.setGone(R.id.tv_sub0_des,true);
            helper.setGone(R.id.tv_sub_des,true);
            helper.setGone(R.id.tv_sub2_des,true);
            helper.setGone(R.id.more_analyse,true);

            // There is no else branch because the bar was already set GONE above whenever it has
            // no regions.
            if (showHengTiao) {
                helper.setVisible(R.id.weight_status,true);
            }
            if (hasMsg) {
                helper.setVisible(R.id.ll_message,true);

            } else {
                helper.setGone(R.id.ll_message,true);
            }
            if (hasUseful) {
                helper.setVisible(R.id.item_sub0,true);
            } else {
                helper.setGone(R.id.item_sub0,true);
            }
            if (hasIdea) {
                helper.setVisible(R.id.item_sub1,true);
            } else {
                helper.setGone(R.id.item_sub1,true);
            }
            if (hasControl) {
                helper.setVisible(R.id.item_sub2,true);
            } else {
                helper.setGone(R.id.item_sub2,true);
            }
        } else {
            ImageView more_analyse = (ImageView) helper.getView(R.id.more_analyse);
            FontTextView item_value = (FontTextView) helper.getView(R.id.item_value);
            FontTextView item_value_unit = (FontTextView) helper.getView(R.id.item_value_unit);
            RelativeLayout item_value_layout = (RelativeLayout) helper.getView(R.id.item_value_layout);
            // The listener captures this bind's flags and message text, so a later rebind of the
            // holder installs a new listener with fresh values.
            item_value_layout.setOnClickListener(new MyOnClickListener(helper,showHengTiao,hasMsg,hasUseful,hasIdea,hasControl,message));

            ImageView detail_sub0 =(ImageView) helper.getView(R.id.item_detail_sub0);
            // Tapping the sub0 arrow or its value row toggles the sub0 description and flips the
            // arrow between up and down. The state is read from the description's current
            // visibility.
            detail_sub0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helper.getView(R.id.tv_sub0_des).getVisibility() == View.GONE) {
                        helper.setVisible(R.id.tv_sub0_des,true);
                        detail_sub0.setImageResource(R.drawable.arrow_up_new);
                    } else {
                        helper.setGone(R.id.tv_sub0_des,true);
                        detail_sub0.setImageResource(R.drawable.arrow_down_new);
                    }
                }
            });
            // Same toggle as the arrow above, so tapping anywhere on the sub0 value row also
            // works.
            helper.getView(R.id.item_value_layout_sub0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helper.getView(R.id.tv_sub0_des).getVisibility() == View.GONE) {
                        helper.setVisible(R.id.tv_sub0_des,true);
                        detail_sub0.setImageResource(R.drawable.arrow_up_new);
                    } else {
                        helper.setGone(R.id.tv_sub0_des,true);
                        detail_sub0.setImageResource(R.drawable.arrow_down_new);
                    }
                }
            });

            // Toggles the ideal-value description, both from its arrow and from the value row
            // below.
            ImageView detail_sub =(ImageView) helper.getView(R.id.item_detail_sub);
            detail_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helper.getView(R.id.tv_sub_des).getVisibility() == View.GONE) {
                        helper.setVisible(R.id.tv_sub_des,true);
                        detail_sub.setImageResource(R.drawable.arrow_up_new);
                    } else {
                        helper.setGone(R.id.tv_sub_des,true);
                        detail_sub.setImageResource(R.drawable.arrow_down_new);
                    }
                }
            });
            helper.getView(R.id.item_value_layout_sub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helper.getView(R.id.tv_sub_des).getVisibility() == View.GONE) {
                        helper.setVisible(R.id.tv_sub_des,true);
                        detail_sub.setImageResource(R.drawable.arrow_up_new);
                    } else {
                        helper.setGone(R.id.tv_sub_des,true);
                        detail_sub.setImageResource(R.drawable.arrow_down_new);
                    }
                }
            });
            // The arrow view item_detail controls the sub2 (control value) description, not the
            // main row.
            ImageView item_detail =(ImageView) helper.getView(R.id.item_detail);
            item_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helper.getView(R.id.tv_sub2_des).getVisibility() == View.GONE) {
                        helper.setVisible(R.id.tv_sub2_des,true);
                        item_detail.setImageResource(R.drawable.arrow_up_new);
                    } else {
                        helper.setGone(R.id.tv_sub2_des,true);
                        item_detail.setImageResource(R.drawable.arrow_down_new);
                    }
                }
            });
            helper.getView(R.id.item_value_layout_sub2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helper.getView(R.id.tv_sub2_des).getVisibility() == View.GONE) {
                        helper.setVisible(R.id.tv_sub2_des,true);
                        item_detail.setImageResource(R.drawable.arrow_up_new);
                    } else {
                        helper.setGone(R.id.tv_sub2_des,true);
                        item_detail.setImageResource(R.drawable.arrow_down_new);
                    }
                }
            });
            // The row icon is applied only in the online branch; offline binds leave the icon view
            // as it was.
            helper.setImageResource(R.id.item_icon, leftImage);
        }
    }
    /**
     * Expand and collapse handler for a row's five optional sections, built with one bind's flags
     * and message.
     */
    protected class MyOnClickListener implements View.OnClickListener {

        private final BaseViewHolder helper;
        /**
         * Each flag says whether its section has content; a section whose flag is false is never
         * made visible here.
         */
        private final boolean showHengTiao,showMessage,showItem0,showItem1,showItem2;
        /**
         * The joined message text, passed again to the expandable view when it opens so it can lay
         * out at its real width.
         */
        private String message;
        private boolean isOpen;

        public MyOnClickListener(BaseViewHolder helper, boolean showHengTiao, boolean showMessage, boolean showItem0, boolean showItem1, boolean showItem2, String message) {
            this.helper = helper;
            this.showHengTiao = showHengTiao;
            this.showMessage = showMessage;
            this.showItem0 = showItem0;
            this.showItem1 = showItem1;
            this.showItem2 = showItem2;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            // The row counts as collapsed only when all five sections are GONE. In that case a
            // click opens the sections that have content; otherwise any click collapses all five.
            ImageView more_analyse = (ImageView) helper.getView(R.id.more_analyse);
            // The open or closed state is read from the visibility of the five sections on every
            // click, not kept in this object. Expanding and collapsing therefore follow whatever
            // the views currently show, including changes made by a rebind.
            if (helper.getView(R.id.weight_status).getVisibility() == View.GONE
                    && helper.getView(R.id.ll_message).getVisibility() == View.GONE
                    && helper.getView(R.id.item_sub0).getVisibility() == View.GONE
                    && helper.getView(R.id.item_sub1).getVisibility() == View.GONE
                    && helper.getView(R.id.item_sub2).getVisibility() == View.GONE) {
                more_analyse.setImageResource(R.drawable.arrow_up_new);
                // A section with no content stays hidden on open, so a row whose flags are all
                // false only flips its arrow.
                if(showHengTiao) {
                    helper.setVisible(R.id.weight_status,showHengTiao);
                }
                if (showMessage) {
                    final ExpandableTextView textViewMessage = (ExpandableTextView) helper.getView(R.id.tv_message);
                    helper.setVisible(R.id.ll_message,true);
                    // The block has just become visible. The delay gives it time to be laid out,
                    // so getWidth returns its real width instead of the zero width of a GONE view,
                    // and updateForRecyclerView can fit the text to that width.
                    textViewMessage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int linewidth = textViewMessage.getWidth();
                            textViewMessage.updateForRecyclerView(message, linewidth);
                        }
                    }, 10);
                }
                if (showItem0) {
                    helper.setVisible(R.id.item_sub0,true);
                }
                if (showItem1) {
                    helper.setVisible(R.id.item_sub1,true);

                }
                if (showItem2) {
                    helper.setVisible(R.id.item_sub2,true);
                }
            } else {
                // Collapsing hides every section regardless of its flag, which leaves the row in
                // the collapsed state that the next click checks for.
                more_analyse.setImageResource(R.drawable.arrow_down_new);
                helper.setGone(R.id.weight_status,true);
                helper.setGone(R.id.ll_message,true);
                helper.setGone(R.id.item_sub0,true);
                helper.setGone(R.id.item_sub1,true);
                helper.setGone(R.id.item_sub2,true);
            }
        }
    }

    /**
     * A null model is replaced by an empty WeightOnlyModel, so convert's landmark lookups only
     * have to handle a null landmark list. Both values affect only rows bound after the call.
     */
    public void setWeightOnlyModel(WeightOnlyModel weightOnlyModel,boolean isOnlyWeightScaleDevice) {
        this.mWeightOnlyModel = weightOnlyModel;
        if (mWeightOnlyModel == null) {
            mWeightOnlyModel = new WeightOnlyModel();
        }
        this.isOnlyWeightScaleDevice=isOnlyWeightScaleDevice;
    }

    /**
     * Must be set before any row with a landmark binds, because convert reads this entity's id to
     * build the MilestoneModel.
     */
    public void setCurrentBody(BodyIndexEntity bodyIndexEntity){
        this.mCurrentBody = bodyIndexEntity;
    }
}
