/*
 * Switches the fragment shown in one container of an activity as the user checks radio buttons in
 * a RadioGroup, using the child index of the checked button as the tab index. The constructor adds
 * tab 0 straight away; after that, onCheckedChanged builds or reuses the target fragment according
 * to the current role (baby, pet or other), hides or removes the outgoing one, and commits a
 * single transaction. The DynamicFragment and fragments tagged baby_dynamic, baby_trend or
 * baby_analyze are hidden when left and so keep their state, while other fragments are removed.
 * content and currentTab record what is on screen between calls.
 */
package com.elneria.international.adapter;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.elneria.baselib.utils.ArouterUtils;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.fragment.BodyTrendFragment;
import com.elneria.international.fragment.DynamicFragment;
import com.elneria.international.fragment.WeighAndBloodAnalysisFragment;

import java.util.List;

public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private List<Fragment> fragments; // 一个tab页面对应一个Fragment
    private RadioGroup rgs; // 用于切换tab
    private FragmentActivity fragmentActivity; // Fragment所属的Activity
    private int fragmentContentId; // Activity中所要被替换的区域的id
    private int currentTab; // 当前Tab页面索引
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener; // 用于让调用者在切换tab时候增加新的功能
    /**
     * The fragment now in the container; onCheckedChanged compares it with the target to decide
     * what must be hidden or removed.
     */
    private Fragment content;
    /**
     * One-shot flag passed to the next new BodyTrendFragment as its isInitBlood argument and reset
     * to false right after.
     */
    private boolean isInitBlood=false;
    private boolean isaa;

    private ElneriaApplication app;

    public FragmentTabAdapter(FragmentActivity fragmentActivity,
                              List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        // The activity's application must be an ElneriaApplication; it supplies the current role
        // and holds the shared DynamicFragment.
        app = (ElneriaApplication) fragmentActivity.getApplication();
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        // 将第0个fragment添加到中
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();

        content = fragments.get(0);
        // Both branches add tab 0 under the baby_dynamic tag, so later switches hide it rather
        // than remove it.
        if (!app.getCurrentRole().isBaby()) {
            ft.add(fragmentContentId, fragments.get(0), "baby_dynamic");
        } else {
            ft.add(fragmentContentId, fragments.get(0), "baby_dynamic");
        }

        // Registering the DynamicFragment tells onCheckedChanged that one already exists, so it
        // does not create another.
        if (content instanceof DynamicFragment) {
            app.setDynamicFragment((DynamicFragment) content);
        }
        // A plain commit throws if the activity state is already saved, so the adapter has to be
        // built before that point.
        ft.commit();

        rgs.setOnCheckedChangeListener(this);
    }

    /**
     * Puts the baby home fragment from the router path into slot 0 and replaces every fragment in
     * the container with it, under the baby_dynamic tag; commitAllowingStateLoss lets this run
     * even after the state is saved.
     */
    public void switchDynamicFragment() {
        fragments.set(0, ArouterUtils.getFragment("/babyhome/BabyHomeFragment"));
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        content = fragments.get(0);
        ft.replace(fragmentContentId, fragments.get(0), "baby_dynamic");
        ft.commitAllowingStateLoss();
        rgs.setOnCheckedChangeListener(this);
    }

    /**
     * Once tab 1's fragment is removed, the next selection of that tab finds it not added, so a
     * pet role builds a new BodyTrendFragment and a baby role fetches a new baby trend fragment.
     */
    public void rebuildTrend(){
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        if (fragments.get(1).isAdded()){
            ft.remove(fragments.get(1));
            ft.commitAllowingStateLoss();
        }
    }

    public boolean isInitBlood() {
        return isInitBlood;
    }

    public void setInitBlood(boolean initBlood) {
        isInitBlood = initBlood;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // The loop finds the child index of the checked button; that index is both the tab index
        // and the slot in fragments.
        for (int i = 0; i < rgs.getChildCount(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId) {
                // Index 2 switches no fragment and only reaches the extra listener below.
                if (i != 2) {
                    if (i == 1) {
                        // 趋势
                        if (!app.getCurrentRole().isBaby() && !app.getCurrentRole().isPet()) {
                            BodyTrendFragment trendFragment = new BodyTrendFragment();
                            Bundle b = new Bundle();
                            b.putBoolean("isInitBlood", isInitBlood);
                            trendFragment.setArguments(b);
                            fragments.set(i, trendFragment);
                            isInitBlood = false;
                        } else if (app.getCurrentRole().isPet()) {
                            if (!fragments.get(i).isAdded()) {
                                BodyTrendFragment trendFragment = new BodyTrendFragment();
                                Bundle b = new Bundle();
                                b.putBoolean("isInitBlood", isInitBlood);
                                trendFragment.setArguments(b);
                                fragments.set(i, trendFragment);
                                isInitBlood = false;
                            } else {
                                ft.show(fragments.get(1));
                            }
                        } else {
                            // The baby trend fragment comes from the router path, is added once
                            // with the baby_trend tag, and is only shown after that.
                            if (!fragments.get(1).isAdded()) {
                                fragments.set(1, ArouterUtils.getFragment("/babytrend/BabyTrendFragment"));
                                ft.add(fragmentContentId, fragments.get(1), "baby_trend");
                            } else {
                                ft.show(fragments.get(1));
                            }
                        }
                    } else if (i == 3) {
                        // 分析
                        if (!app.getCurrentRole().isBaby()) {
                            WeighAndBloodAnalysisFragment analyzeFragment = new WeighAndBloodAnalysisFragment();
                            fragments.set(i, analyzeFragment);
                        } else {
                            if (!fragments.get(3).isAdded()) {
                                fragments.set(3, ArouterUtils.getFragment("/babyanalyze/BabyAnalyzeFragment"));
                                ft.add(fragmentContentId, fragments.get(3), "baby_analyze");
                            } else {
                                ft.show(fragments.get(3));
                            }
                        }
                    } else if (i == 0) {
                        // 首页
                        if (fragments.get(0).isAdded()) {
                            ft.show(fragments.get(0));
                        }
                    }
                    Fragment to = fragments.get(i);
                    // getCurrentFragment still returns the outgoing tab here, because currentTab
                    // changes only after the switch.
                    Fragment fragment = getCurrentFragment();
                    if (fragment != null) {
                        // onPause is called directly on the outgoing fragment, in addition to the
                        // fragment manager's own lifecycle calls.
                        fragment.onPause();
                    }
                    // When the slot still holds the fragment already on screen, nothing is hidden,
                    // removed or added; only a show queued above takes effect.
                    if (content != to) {
                        if (to instanceof DynamicFragment) {
                            to.onResume();
                            // If the application already holds a DynamicFragment, only the
                            // outgoing fragment is removed; otherwise a new DynamicFragment is
                            // added, registered with the application and used as the target.
                            if (app.getDynamicFragment() != null) {
                                ft.remove(content);
                            } else {
                                to = new DynamicFragment();
                                ft.add(fragmentContentId, to);
                                app.setDynamicFragment((DynamicFragment) to);
                            }
                        } else if (to.getTag() != null && to.getTag().equals("baby_dynamic")) {
                            to.onResume();
                            // Leaving another baby-tagged fragment hides it so it can be shown
                            // again later; any other outgoing fragment is removed.
                            if (content.getTag() != null
                                    && (content.getTag() == null || content.getTag().equals("baby_analyze")
                                    || content.getTag().equals("baby_trend"))) {
                                ft.hide(content);
                            } else {
                                ft.remove(content);
                            }
                        } else if (to.getTag() != null && to.getTag().equals("baby_trend")) {
                            to.onResume();
                            if (content.getTag() != null
                                    && (content.getTag() == null || content.getTag().equals("baby_dynamic")
                                    || content.getTag().equals("baby_analyze"))) {
                                ft.hide(content);
                            } else {
                                ft.remove(content);
                            }
                        } else if (to.getTag() != null && to.getTag().equals("baby_analyze")) {
                            to.onResume();
                            if (content.getTag() != null
                                    && (content.getTag() == null || content.getTag().equals("baby_dynamic")
                                    || content.getTag().equals("baby_trend"))) {
                                ft.hide(content);
                            } else {
                                ft.remove(content);
                            }
                        } else {
                            // The DynamicFragment and the three baby tags are hidden when left;
                            // any other outgoing fragment is removed and has to be rebuilt next
                            // time.
                            if (content instanceof DynamicFragment || (content.getTag() != null && (content.getTag().equals("baby_dynamic")
                                    || content.getTag().equals("baby_trend") || content.getTag().equals("baby_analyze")))) {
                                ft.hide(content);
                            } else {
                                ft.remove(content);
                            }
                            if (!to.isAdded()) { // 先判断是否被add过
                                // Example: a pet user on tab 0 checks tab 1 for the first time;
                                // the new BodyTrendFragment has no tag yet, so it reaches this
                                // branch, tab 0 is hidden and the trend is added as baby_trend. On
                                // a later visit the fragment is already added, so it is shown
                                // above and handled by the baby_trend branch instead.
                                if (to instanceof BodyTrendFragment && app.getCurrentRole().isPet()) {
                                    ft.add(fragmentContentId, to, "baby_trend");
                                } else {
                                    ft.add(fragmentContentId, to);
                                }

                            }
                        }
                    }
                    // content and currentTab are updated before the commit so that
                    // getCurrentFragment points at the new tab for the next switch.
                    content = to;
                    currentTab = i;
                    ft.commitAllowingStateLoss();
                }
                // The extra listener runs for every checked tab, including index 2.
                if (onRgsExtraCheckedChangedListener != null) {
                    onRgsExtraCheckedChangedListener
                            .OnRgsExtraCheckedChanged(group, checkedId, i);
                }
            }
        }
    }

    /**
     * Commits one transaction per fragment, showing only the fragment at idx and hiding the rest,
     * then records idx as the current tab.
     */
    private void showTab(int idx) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = obtainFragmentTransaction(idx);
            if (idx == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentTab = idx; // 更新目标tab为当前tab
    }

    /**
     * 获取一个FragmentTransaction
     *
     * @param index
     * @return
     */
    private FragmentTransaction obtainFragmentTransaction(int index) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        return ft;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Reads the slot for currentTab, which starts at 0 and changes only in onCheckedChanged and
     * showTab.
     */
    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return onRgsExtraCheckedChangedListener;
    }

    public void setOnRgsExtraCheckedChangedListener(
            OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * The default callback is empty, so callers override only what they need; it receives the
     * group, the checked id and the tab index.
     */
    public static class OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
                                             int checkedId, int index) {

        }
    }
}
