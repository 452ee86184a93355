/*
 * Shows a weight-match card. The node's JSON content is parsed into a match entity, and that
 * entity's matchResultContent JSON is parsed again into a MatchResult. The MatchResult sets the
 * description and decides which of four action buttons appear. The weight is converted to the
 * user's unit and shown with one decimal, and the match time is shown as HH:mm. A help icon opens
 * a bottom sheet of tips. Each text is first looked up through the language service with
 * placeholders filled in; when that gives empty text, getMyResource treats the key as a string
 * resource name.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elneria.baby.home.R;
import com.elneria.baby.home.databinding.HomeItemIntelligentMatchBinding;
import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.utils.StringUtils;
import com.elneria.baselib.widget.dialog.CustomBottomSheetDialog;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.WeightMatchDataRecords;
import com.elneria.common.utils.PlaceholdersUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;

import java.util.ArrayList;

/**
 * @Description:智能匹配
 */

public class IntelligentMatchFeedsProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        DataBindingUtil.bind(viewHolder.getView(R.id.root_layout));
    }


    @Override
    public int getLayoutId() {
        return R.layout.home_item_intelligent_match;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final BaseNode data) {

        HomeItemIntelligentMatchBinding bind = DataBindingUtil.getBinding(helper.getView(R.id.root_layout));
        TimeLineIndex baseEntity = (TimeLineIndex) data;

        TimeLineIndex.WeightMatchContentEntity weightMatchContentEntity = GsonUtils.GsonToBean(baseEntity.getContent(), TimeLineIndex.WeightMatchContentEntity.class);

        // The second parse reads a JSON string nested inside the first parsed entity.
        WeightMatchDataRecords.MatchResult matchResult = GsonUtils.GsonToBean(weightMatchContentEntity.getMatchResultContent(), WeightMatchDataRecords.MatchResult.class);
        // A null result is replaced with a default MatchResult, so the reads below call methods on
        // an object and not on null.
        if (matchResult == null) {
            matchResult = new WeightMatchDataRecords.MatchResult();
        }
        baseEntity.setWeightMatchContentEntity(weightMatchContentEntity);

        // The stored weight is converted to the unit from getWeightUnit, and the same unit string
        // is used as the label.
        float weightCurrent = NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(getContext()), weightMatchContentEntity.getWeight());

        // The pattern 0.0 always shows one decimal, so a weight of 7 appears as 7.0.
        bind.weightValue.setText(DecimalFormatUtils.format("0.0", weightCurrent));
        // The bold font is loaded from assets again on every bind, once for the value and once for
        // the unit.
        bind.weightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "bold" + ".otf"));
        bind.weightUnit.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "bold" + ".otf"));
        //体重单位
        bind.weightUnit.setText(NumUtils.getWeightUnit(getContext()));
        //时间
        bind.measureTime.setText(DateFormatUtils.changeTimeStampToFormatTime(weightMatchContentEntity.getMatch_time(), "HH:mm"));
        // A new listener is set on each bind and replaces the one left by the holder's previous
        // item.
        bind.iconMatchQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intelligentMatchTipsShow();
            }
        });

        // Placeholders in the localized text are filled from the node's raw content JSON.
        bind.matchDescription.setText(PlaceholdersUtils.solveCustomPlaceholders(getContext(), BaseApplication.getInstance().languageChangerService.getLocalLanguageValue(matchResult.getContentKey()), baseEntity.getContent()));
        // The fallback treats the content key as a string resource name. When no resource has that
        // name, getMyResource returns the id of the insignificance string.
        if (TextUtils.isEmpty(bind.matchDescription.getText().toString())) {
            //如果没有 再获取string
            bind.matchDescription.setText(StringUtils.solveCustomPlaceholders(getContext().getResources().getString(getMyResource(matchResult.getContentKey())), baseEntity.getContent()));
        }
        //按钮控制
        ArrayList<TextView> buttonlist = new ArrayList<>();
        // All four buttons are hidden first, because the holder may still show buttons from an
        // earlier item; only actions found in the list make them visible again.
        bind.assignMe.setVisibility(View.GONE);
        bind.assignOther.setVisibility(View.GONE);
        bind.deleteMatchData.setVisibility(View.GONE);
        bind.assignNew.setVisibility(View.GONE);
        // Each entry's action code picks one view: "1" is assignMe, "2" is assignNew, "3" or "2,3"
        // is assignOther, and "4" is deleteMatchData. equals compares the whole string, so "2,3"
        // shows only assignOther. When a code appears twice, the later entry's text replaces the
        // earlier one.
        for (int i = 0; i < matchResult.getButtonList().size(); i++) {

            if (matchResult.getButtonList().get(i).getAction().equals("1")) {
                bind.assignMe.setVisibility(View.VISIBLE);
                bind.assignMe.setText(PlaceholdersUtils.solveCustomPlaceholders(getContext(), BaseApplication.getInstance().languageChangerService.getLocalLanguageValue(matchResult.getButtonList().get(i).getTitleKey()), baseEntity.getContent()));
                // This fallback passes the resource id straight to setText, so no placeholders are
                // filled here, unlike the description fallback.
                if (TextUtils.isEmpty(bind.assignMe.getText().toString())) {
                    //如果没有 再获取string
                    bind.assignMe.setText(getMyResource(matchResult.getButtonList().get(i).getTitleKey()));
                }
            }

            if (matchResult.getButtonList().get(i).getAction().equals("2")) {
                bind.assignNew.setVisibility(View.VISIBLE);
                bind.assignNew.setText(PlaceholdersUtils.solveCustomPlaceholders(getContext(), BaseApplication.getInstance().languageChangerService.getLocalLanguageValue(matchResult.getButtonList().get(i).getTitleKey()), baseEntity.getContent()));
                if (TextUtils.isEmpty(bind.assignNew.getText().toString())) {
                    //如果没有 再获取string
                    bind.assignNew.setText(getMyResource(matchResult.getButtonList().get(i).getTitleKey()));
                }
            }

            if (matchResult.getButtonList().get(i).getAction().equals("3") || matchResult.getButtonList().get(i).getAction().equals("2,3")) {
                bind.assignOther.setVisibility(View.VISIBLE);
                bind.assignOther.setText(PlaceholdersUtils.solveCustomPlaceholders(getContext(), BaseApplication.getInstance().languageChangerService.getLocalLanguageValue(matchResult.getButtonList().get(i).getTitleKey()), baseEntity.getContent()));
                if (TextUtils.isEmpty(bind.assignOther.getText().toString())) {
                    //如果没有 再获取string
                    bind.assignOther.setText(getMyResource(matchResult.getButtonList().get(i).getTitleKey()));
                }
            }

            if (matchResult.getButtonList().get(i).getAction().equals("4")) {
                bind.deleteMatchData.setVisibility(View.VISIBLE);
                bind.deleteMatchData.setText(PlaceholdersUtils.solveCustomPlaceholders(getContext(), BaseApplication.getInstance().languageChangerService.getLocalLanguageValue(matchResult.getButtonList().get(i).getTitleKey()), baseEntity.getContent()));
                if (TextUtils.isEmpty(bind.deleteMatchData.getText().toString())) {
                    //如果没有 再获取string
                    bind.deleteMatchData.setText(getMyResource(matchResult.getButtonList().get(i).getTitleKey()));
                }
            }

        }

    }

    /**
     * Shows the tips layout in a bottom sheet built from the adapter's context; the confirm
     * callback only closes the sheet.
     */
    public void intelligentMatchTipsShow() {
        CustomBottomSheetDialog customBottomSheetDialog = new CustomBottomSheetDialog();
        customBottomSheetDialog.createCustomBottomSheet(getContext(), R.layout.home_dialog_intelligent_match_tips, true,
                new CustomBottomSheetDialog.BottomSheetDialogListener2() {
                    @Override
                    public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                        bottomSheetDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Turns a key into a string resource id by name within the app package. getIdentifier returns
     * 0 when no resource matches, and 0 is replaced with the id of insignificance. Any exception
     * during the lookup returns the same fallback id.
     */
    public int getMyResource(String inputValue) {
        try {
            int resourceId = getContext().getResources().getIdentifier(inputValue, "string", getContext().getPackageName());
            if (resourceId == 0) {
                resourceId = getContext().getResources().getIdentifier("insignificance", "string", getContext().getPackageName());
            }
            return resourceId;
        } catch (Exception e) {
            return getContext().getResources().getIdentifier("insignificance", "string", getContext().getPackageName());
        }
    }
}
