package com.elneria.international.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elneria.international.activity.base.BaseFragment;
import com.elneria.international.presenter.fragment.WeightFragmentPresenter;
import com.elneria.international.viewmodel.fragment.WeightFragmentView;

/**
 * The fragment behind the centre (weigh) tab of the main screen. The tab never shows it: the weigh
 * button above the tabs opens the weighing screens, so this fragment only keeps the fragment list
 * in step with the five tabs.
 */
public class WeightFragment extends BaseFragment<WeightFragmentView, WeightFragmentPresenter> implements WeightFragmentView {

    @Override
    protected WeightFragmentPresenter createPresenter() {
        return new WeightFragmentPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
