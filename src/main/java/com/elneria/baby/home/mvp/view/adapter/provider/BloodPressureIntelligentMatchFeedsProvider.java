/*
 * Renders an intelligent-match row for one blood pressure reading. The node's content JSON is
 * parsed into a match entity, and that entity's matchResultContent is parsed into a MatchResult.
 * The MatchResult supplies a localized description and a button list, whose action codes decide
 * which of four action buttons appear. The parsed entity is written back onto the node. A question
 * icon opens a bottom sheet with match tips.
 */
package com.elneria.baby.home.mvp.view.adapter.provider;

import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elneria.baby.home.R;
import com.elneria.baby.home.databinding.HomeItemIntelligentMatchBpBinding;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.widget.dialog.CustomBottomSheetDialog;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.datasync.BloodPressureMatchDataRecords;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.utils.PlaceholdersUtils;
import com.elneria.common.utils.date.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureIntelligentMatchFeedsProvider extends BaseNodeProvider {
    @Override
    public int getLayoutId() {
        return R.layout.home_item_intelligent_match_bp;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder baseViewHolder, int viewType) {
        HomeItemIntelligentMatchBpBinding binding = DataBindingUtil.bind(baseViewHolder.getView(R.id.root_layout));

    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        HomeItemIntelligentMatchBpBinding binding = DataBindingUtil.getBinding(helper.getView(R.id.root_layout));
        TimeLineIndex timeLineIndex = ((TimeLineIndex) data);
        // The parse runs in two stages: first content to entity, then the entity's
        // matchResultContent to MatchResult. Only the second result is null-guarded, so content
        // must always parse to an entity.
        TimeLineIndex.BloodPressureMatchContentEntity bloodPressureMatchContentEntity = GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BloodPressureMatchContentEntity.class);
        BloodPressureMatchDataRecords.MatchResult matchResult = GsonUtils.GsonToBean(bloodPressureMatchContentEntity.getMatchResultContent(), BloodPressureMatchDataRecords.MatchResult.class);
        if (matchResult == null) {
            matchResult = new BloodPressureMatchDataRecords.MatchResult();
        }
        // Storing the parsed entity on the node makes it available from the node after this bind.
        timeLineIndex.setBloodPressureMatchContentEntity(bloodPressureMatchContentEntity);
        binding.bodyBloodpressureValue.setText(bloodPressureMatchContentEntity.getSbp() + "/" + bloodPressureMatchContentEntity.getDbp());
        binding.bodyBloodpressureValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        binding.bodyBloodpressureUnit.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        // The shown time comes from the entity's bodyTime, not from the node's localTime.
        binding.measureTime.setText(DateFormatUtils.changeTimeStampToFormatTime(bloodPressureMatchContentEntity.getBodyTime(), "HH:mm"));
        // The click listener is reset on every bind, so the recycled icon always opens the tips
        // sheet.
        binding.iconMatchQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intelligentMatchTipsShow();
            }
        });
        // The description is built from the result's content key: the key is looked up in
        // languageChangerService, and placeholders in that text are filled from the node's raw
        // content JSON.
        binding.matchDescription.setText(PlaceholdersUtils.solveCustomPlaceholders(getContext(), BaseApplication.getInstance().languageChangerService
                .getLocalLanguageValue(matchResult.getContentKey()), timeLineIndex.getContent()));

        List<BloodPressureMatchDataRecords.MatchResult.ButtonList> buttonListNew = new ArrayList();
        // All four buttons are hidden first, so a recycled row never keeps buttons from a previous
        // match; the loop then re-shows only those listed.
        binding.assignMeBp.setVisibility(View.GONE);
        binding.assignOtherBp.setVisibility(View.GONE);
        binding.deleteMatchDataBp.setVisibility(View.GONE);
        binding.assignNewBp.setVisibility(View.GONE);
        // The action codes map as follows: "1" to assign-me, "2" to assign-new, "3" or "2,3" to
        // assign-other, and "4" to delete. Matching compares whole strings, so for a list ["1",
        // "2,3"] only assign-me and assign-other appear. When a code repeats, the later entry's
        // title wins. Every action must be non-null.
        for (int i = 0; i < matchResult.getButtonList().size(); i++) {
            if (matchResult.getButtonList().get(i).getAction().equals("1")) {
                binding.assignMeBp.setVisibility(View.VISIBLE);
                binding.assignMeBp.setText(PlaceholdersUtils.solveCustomPlaceholders(getContext(), BaseApplication.getInstance().languageChangerService
                        .getLocalLanguageValue(matchResult.getButtonList().get(i).getTitleKey()), timeLineIndex.getContent()));
            }
            if (matchResult.getButtonList().get(i).getAction().equals("2")) {
                binding.assignNewBp.setVisibility(View.VISIBLE);
                binding.assignNewBp.setText(PlaceholdersUtils.solveCustomPlaceholders(getContext(), BaseApplication.getInstance().languageChangerService
                        .getLocalLanguageValue(matchResult.getButtonList().get(i).getTitleKey()), timeLineIndex.getContent()));
            }
            if (matchResult.getButtonList().get(i).getAction().equals("3") || matchResult.getButtonList().get(i).getAction().equals("2,3")) {
                binding.assignOtherBp.setVisibility(View.VISIBLE);
                binding.assignOtherBp.setText(PlaceholdersUtils.solveCustomPlaceholders(getContext(), BaseApplication.getInstance().languageChangerService
                        .getLocalLanguageValue(matchResult.getButtonList().get(i).getTitleKey()), timeLineIndex.getContent()));
            }
            if (matchResult.getButtonList().get(i).getAction().equals("4")) {
                binding.deleteMatchDataBp.setVisibility(View.VISIBLE);
                binding.deleteMatchDataBp.setText(PlaceholdersUtils.solveCustomPlaceholders(getContext(), BaseApplication.getInstance().languageChangerService
                        .getLocalLanguageValue(matchResult.getButtonList().get(i).getTitleKey()), timeLineIndex.getContent()));
            }

        }

    }

    /**
     * Opens a bottom sheet built from the tips layout, whose confirm callback just dismisses it.
     */
    public void intelligentMatchTipsShow() {
        CustomBottomSheetDialog customBottomSheetDialog = new CustomBottomSheetDialog();
        BottomSheetDialog questionCircumferenceDialog2 = customBottomSheetDialog.createCustomBottomSheet(getContext(), R.layout.home_dialog_intelligent_match_tips, true, new CustomBottomSheetDialog.BottomSheetDialogListener2() {
            @Override
            public void onConfirmClick(BottomSheetDialog dialog) {
                dialog.dismiss();
            }
        });
        questionCircumferenceDialog2.show();
    }

    /**
     * getIdentifier resolves a string resource by name within the app package and returns 0 when
     * no resource has that name.
     */
    public int getMyResource(String sourceName) {
        return getContext().getResources().getIdentifier(sourceName, "string", getContext().getPackageName());
    }

    @Override
    public int getItemViewType() {
        // View type 8 routes intelligent-match nodes to this provider.
        return 8;
    }

}
