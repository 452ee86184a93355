/*
 * Runs the home screen for the selected role, which is a baby, a pet or any other role. The screen
 * has a header with the avatar, the name and a horizontal card carousel, a grouped feed of
 * measurements, a top bar that fades in as the page scrolls, a speed-dial menu for new
 * measurements, and many bottom-sheet dialogs. Five injected presenters push data in through the
 * view callbacks (showUserData, showCardData, showDynamicFeeds, showUserTips, refreshData), and
 * user taps go back out to a presenter or to jumpService. The role, currentCardPosition and the
 * node indexes saved on a feed tap are shared state that later callbacks read. initView must
 * create mHeaderView and the adapters before any callback touches them.
 */
package com.elneria.baby.home.mvp.view.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.app.service.service.IJumpService;
import com.elneria.baby.home.R;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.databinding.HomeFragmentBabyHomeBinding;
import com.elneria.baby.home.databinding.HomeHeaderBabyHomeBinding;
import com.elneria.baby.home.mvp.contract.BabyDynamicContract;
import com.elneria.baby.home.mvp.contract.BabyHomeContract;
import com.elneria.baby.home.mvp.contract.BloodPressureDynamicContract;
import com.elneria.baby.home.mvp.contract.WeightDynamicContract;
import com.elneria.baby.home.mvp.presenter.BabyDynamicPresenter;
import com.elneria.baby.home.mvp.presenter.BloodPressureDynamicPresenter;
import com.elneria.baby.home.mvp.presenter.HomePresenter;
import com.elneria.baby.home.mvp.presenter.PetsDynamicPresenter;
import com.elneria.baby.home.mvp.presenter.WeightDynamicPresenter;
import com.elneria.baby.home.mvp.view.activity.BabyHasGrownActivity;
import com.elneria.baby.home.mvp.view.activity.RoleManageActivity;
import com.elneria.baby.home.mvp.view.adapter.BabyDynamicAdapter;
import com.elneria.baby.home.mvp.view.adapter.CreatedRoleAdapter;
import com.elneria.baby.home.mvp.view.adapter.DynamicCardsAdapter;
import com.elneria.baby.home.mvp.view.adapter.DynamicFeedsAdapter;
import com.elneria.baby.home.utils.AnimationUtils;
import com.elneria.baby.home.widget.OnRcvScrollListener;
import com.elneria.baby.home.widget.speeddial.SpeedDialActionItem;
import com.elneria.baby.home.widget.speeddial.SpeedDialView;
import com.elneria.baselib.manager.DialogManager;
import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.DensityUtils;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.utils.NumberUtils;
import com.elneria.baselib.utils.PublicIntentUtils;
import com.elneria.baselib.widget.dialog.CustomBottomSheetDialog;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseMvpFragment;
import com.elneria.common.base.InjectPresenter;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineData;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.TipsData;
import com.elneria.common.utils.PlaceholdersUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;
import com.zerobranch.layout.SwipeLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path so it can be looked up by route string. It implements
 * four view contracts so the home, baby, weight and blood-pressure presenters can each call it
 * back.
 */
@Route(path = "/babyhome/BabyHomeFragment")
public class BabyHomeFragment extends BaseMvpFragment<HomeFragmentBabyHomeBinding, HomePresenter>
        implements BabyHomeContract.View,
        BabyDynamicContract.View, WeightDynamicContract.View, BloodPressureDynamicContract.View {

    /**
     * Coordinating presenter: initData hands it the other four presenters, and it is the only
     * presenter that onResume and onStop forward to.
     */
    @InjectPresenter
    private HomePresenter mHomePresenter;
    /**
     * Used directly only to track which speed-dial action was picked (trackItem). Otherwise it is
     * just handed to the home presenter.
     */
    @InjectPresenter
    private BabyDynamicPresenter mBabyDynamicPresenter;
    /**
     * Handles tips deletion, the body-fat-scale flag and line data for card 0, weight match
     * assignment, and weight, report and match deletion.
     */
    @InjectPresenter
    private WeightDynamicPresenter mWeightDynamicPresenter;
    /**
     * Handles blood-pressure match assignment (with true to assign and false from the delete
     * paths) and blood-pressure data deletion.
     */
    @InjectPresenter
    private BloodPressureDynamicPresenter mBloodPressureDynamicPresenter;
    /**
     * Not called directly here; it is only passed to the home presenter in initData.
     */
    @InjectPresenter
    private PetsDynamicPresenter mPetsDynamicPresenter;

    /**
     * Header row of the feed list, created in the same block as mDynamicFeedsAdapter. It holds the
     * card carousel, the user name, the tips bar, the more-function button and the loading target
     * view, so most callbacks assume it is non-null.
     */
    private HomeHeaderBabyHomeBinding mHeaderView;
    /**
     * Role being shown; only showUserData assigns it. isBaby/isPet pick the avatar placeholder,
     * the top-bar layout, the speed-dial behaviour and what a card tap opens.
     */
    private RoleEntity mRoleEntity;
    /**
     * Cards in the carousel; showCardData replaces the reference. Index 0 is read as the weight
     * card (or the baby/pet card) and index 1 as the blood-pressure card, so code indexing it
     * expects those entries to exist.
     */
    private List<DynamicCard> mDynamicCardList = new ArrayList<>();
    private DynamicFeedsAdapter mDynamicFeedsAdapter;
    private BabyDynamicAdapter mBabyDynamicAdapter;
    private CreatedRoleAdapter mCreatedRoleAdapter;
    private DynamicCardsAdapter mDynamicCardsAdapter;
    private BottomSheetDialog mSwitchRoleDialog;
    private BottomSheetDialog mIntelligentMatchDialog;
    /**
     * Group node of the child row last tapped in the feed's fallback branch. With childIndex and
     * parentIndex it lets deleteDataRefresh and notifyItemMoved remove that same row once a
     * presenter reports back.
     */
    private BaseNode parentNode;
    /**
     * Adapter position of parentNode, used to drop the whole group once its last child is gone.
     */
    private int parentIndex;
    /**
     * Index of the tapped child inside parentNode's child list.
     */
    private int childIndex;
    /**
     * Scroll distance in pixels over which the top bar goes from transparent to opaque; initData
     * sets it to 100 dp converted to pixels.
     */
    private int mParallaxHeight;
    /**
     * Keeps openSpeedDialMenu and closeSpeedDialMenu from running twice in a row. The back-key
     * handler also reads it to decide whether to consume the key.
     */
    public boolean isMenuOpened;
    /**
     * Receives the prompt dialogs built in ratingGuideDialogShow through
     * bodyMeasureFunctionUpdateDialogShow. Each method passes its own int to addDialog.
     */
    private DialogManager mDialogManager;
    /**
     * Set by showBabyHasGrown and cleared by showUserData. While true, the measure button opens
     * the grown-up screen instead of the menu.
     */
    private boolean isHasGrown;
    /**
     * First child of the first feed group, or a blank TimeLineIndex when there is none, so it is
     * never left null by showDynamicFeeds.
     */
    private TimeLineIndex mLastMeasureData;
    private List<TimeLineIndex> mTimeLineIndex;
    /**
     * Tips from the presenter; only element 0 is displayed, opened or deleted.
     */
    private List<TipsData> mTipsData;
    /**
     * Role picked in the intelligent-match dialog. It is written on an item tap and sent on
     * confirm. It keeps its last value between dialogs, but confirm starts disabled each time, so
     * a fresh pick is needed before it is sent.
     */
    private long assignRoleId;
    /**
     * All created roles, parsed from appMainService JSON. showUserData empties and refills this
     * same list object and republishes it to BaseApplication. The switch-role adapter and the
     * match dialog also index into it.
     */
    private List<RoleEntity> mAllRole;
    /**
     * Adapter position of the feed item last opened for details. Card taps and opening the menu
     * reset it to 0, and getFeedPosition exposes it.
     */
    private int mCurrentFeedPosition;
    /**
     * Top of feed position 0 as last reported by the scroll listener; returned as the loading
     * view's padding.
     */
    private int firstItemBottom;
    /**
     * Carousel index in view. For non-baby, non-pet roles, 0 selects the weight data and any other
     * value the blood-pressure data, in showTopView, the match dialog and deletion.
     */
    private int currentCardPosition;
    /**
     * Debounce flag. It is set when a speed-dial action is taken and cleared when the 300 ms timer
     * fires, so extra taps in that window are ignored.
     */
    private boolean actionSelected;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Swipe-row interceptor. showDynamicFeeds replaces it on each call and removes the old one
     * first so interceptors never stack up on the list.
     */
    private RecyclerView.OnItemTouchListener mSwipeItemTouchListener;

    // routers
    IJumpService jumpService;

    // services
    IAppMainService appMainService;

    /**
     * Tapping the name area in the header opens the role switcher.
     */
    private final View.OnClickListener mUserLayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switchRoleDialogShow();
        }
    };

    /**
     * Tapping the top bar jumps the feed list back to its first position, which is the header.
     */
    private final View.OnClickListener mToTopOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mViewBinding.dynamicFeedRv.scrollToPosition(0);
        }
    };

    private final View.OnClickListener mMyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Starts a 200 ms animator on the shadow view before navigating.
            AnimationUtils.getAnimatorSet(getActivity(), mViewBinding.speedDialMyShadow, 200, 1, 1.3f, 1).start();
            // The 150 ms timer lets the animation begin before the mine screen opens. AutoDispose
            // ends the subscription at ON_DESTROY so the jump is dropped if the fragment is gone
            // by then.
            Observable.timer(150, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BabyHomeFragment.this, Lifecycle.Event.ON_DESTROY))).subscribe(aLong -> {
                jumpService.jumpToMine(getActivity());
            });
        }
    };

    private final View.OnClickListener mTipsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens details for tip 0 only, passing its method, function, title, page URL and mac
            // fields.
            jumpService.jumpToTipsDetails(getActivity(), mTipsData.get(0).getMethod(), mTipsData.get(0).getFunction(), mTipsData.get(0).getTitle(), mTipsData.get(0).getPageUrl(), mTipsData.get(0).getMac());
        }
    };

    private final View.OnClickListener mCloseTipsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Nothing happens when there are no tips.
            if (mTipsData.size() > 0) {
                mWeightDynamicPresenter.deleteTipsData(mTipsData.get(0));
                // The size is read again after the presenter call, so the bar hides only if that
                // call left this shared list empty.
                if (mTipsData.size() == 0) {
                    // 移除快捷通知栏
                    mHeaderView.homeNotify.setVisibility(View.GONE);
                }
            }
        }
    };

    private final View.OnClickListener mBlurOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping the blurred backdrop closes the speed-dial menu.
            closeSpeedDialMenu();
        }
    };

    private final View.OnClickListener mMoreFunctionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes false, so the gadget sheet opens without the guide overlay and stays
            // cancelable.
            gadgetDialogShow(false);
        }
    };

    private final SpeedDialView.OnActionSelectedListener mOnActionSelectedListener = new SpeedDialView.OnActionSelectedListener() {
        @Override
        public boolean onActionSelected(SpeedDialActionItem speedDialActionItem) {
            // The first tap sets the flag and schedules the work. Any tap before the 300 ms timer
            // fires is ignored.
            if (!actionSelected) {
                actionSelected = true;
                // Navigation waits 300 ms on the main thread and is dropped at ON_DESTROY.
                Observable.timer(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BabyHomeFragment.this, Lifecycle.Event.ON_DESTROY))).subscribe(aLong -> {
                    actionSelected = false;
                    // Each action id tracks a label and opens its screen. Height and head
                    // circumference both use jumpToBabyRecord, with 2 and 3 as the record
                    // argument.
                    if (speedDialActionItem.getId() == R.id.home_fab_measure_weight) {
                        mBabyDynamicPresenter.trackItem("体重");
                        jumpService.jumpToBabyWeight(getActivity());
                    }
                    if (speedDialActionItem.getId() == R.id.home_fab_measure_height) {
                        mBabyDynamicPresenter.trackItem("身高");
                        jumpService.jumpToBabyRecord(getActivity(), 2);
                    }
                    if (speedDialActionItem.getId() == R.id.home_fab_measure_headCircumference) {
                        mBabyDynamicPresenter.trackItem("头围");
                        jumpService.jumpToBabyRecord(getActivity(), 3);
                    }
                    // The menu is closed after every handled tap, including an id that matches
                    // none of the three checks.
                    closeSpeedDialMenu();
                });
            }
            // Returns true for every tap, whether it was acted on or debounced.
            return true;
        }
    };

    /**
     * Dispatches taps on child views of feed rows. Top-level item ids open detail screens. Every
     * other id is treated as an action on a child row inside a group.
     */
    private final OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
            // Looks up the item at the clicked adapter position as a TimeLineIndex for the detail
            // branches.
            TimeLineIndex mDynamicFeedTimeLine = (TimeLineIndex) mDynamicFeedsAdapter.getItem(i);
            // Opening baby details also records the position so it can be read back through
            // getFeedPosition.
            if (view.getId() == R.id.baby_dynamic_item) {
                mCurrentFeedPosition = i;
                jumpService.jumpToBabyDetails(getActivity(), mDynamicFeedTimeLine.getLocalTime(), mDynamicFeedTimeLine.getDate(), mDynamicFeedTimeLine.getId(), i);
            } else if (view.getId() == R.id.weight_dynamic_item) {
                mCurrentFeedPosition = i;
                jumpService.jumpToWeightDetails(getActivity(), GsonUtils.BeanToJson(mDynamicFeedTimeLine), mCurrentFeedPosition);
            } else if (view.getId() == R.id.report_dynamic_item) {
                // The report branch is the only detail branch that leaves mCurrentFeedPosition
                // unchanged.
                jumpService.jumpToReportDetails(getActivity(), GsonUtils.BeanToJson(mDynamicFeedTimeLine));
            } else if (view.getId() == R.id.blood_pressure_dynamic_item) {
                mCurrentFeedPosition = i;
                jumpService.jumpToBloodPressureDetails(getActivity(), GsonUtils.BeanToJson(mDynamicFeedTimeLine), mCurrentFeedPosition);
            } else if (view.getId() == R.id.blood_pressure_dynamic_avg_item) {
                mCurrentFeedPosition = i;
                jumpService.jumpToBloodPressureDetails(getActivity(), GsonUtils.BeanToJson(mDynamicFeedTimeLine), mCurrentFeedPosition);
            } else {
                // Child-row path: the group is found with findParentNode, and the child's index
                // inside it is saved with the group's position so a later removal hits the same
                // row.
                TimeLineIndex timeLineIndex;
                try {
                    parentNode = mDynamicFeedsAdapter.getItem(mDynamicFeedsAdapter.findParentNode(i));
                    BaseNode childNode = mDynamicFeedsAdapter.getItem(i);
                    TimeLineData timeLineData = (TimeLineData) parentNode;
                    childIndex = parentNode.getChildNode().indexOf(childNode);
                    parentIndex = mDynamicFeedsAdapter.findParentNode(i);
                    timeLineIndex = (TimeLineIndex) timeLineData.getChildNode().get(childIndex);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    mDynamicFeedsAdapter.notifyItemChanged(i);
                    return;
                }
                // Both assign-to-other ids open the intelligent-match dialog. That dialog decides
                // between weight and blood-pressure mode from currentCardPosition, not from which
                // id was tapped.
                if (view.getId() == R.id.assign_other) {
                    intelligentMatchDialogShow(timeLineIndex);
                } else if (view.getId() == R.id.assign_other_bp) {
                    intelligentMatchDialogShow(timeLineIndex);
                } else if (view.getId() == R.id.assign_me) {
                    // Assigns the weight match to the role already named in its match content,
                    // with an empty string as the first argument.
                    mWeightDynamicPresenter.assignMatchData1("", timeLineIndex, timeLineIndex.getWeightMatchContentEntity().getAssign_role_id());
                } else if (view.getId() == R.id.assign_me_bp) {
                    // Assigns the blood-pressure match to its matched role and claim, with true;
                    // the delete paths call the same method with false.
                    mBloodPressureDynamicPresenter.assignMatchData(timeLineIndex, timeLineIndex.getBloodPressureMatchContentEntity().getMatchRoleId(), timeLineIndex.getBloodPressureMatchContentEntity().getClaimId(), true);
                } else if (view.getId() == R.id.assign_new) {
                    // Adds a new user from the match. The last argument is 0 here and 1 in the
                    // blood-pressure variant below.
                    jumpService.jumpFromMatchToAddNewUser(getActivity(), GsonUtils.BeanToJson(timeLineIndex), timeLineIndex.getLocalId(), timeLineIndex.getId(), timeLineIndex.getType(), 0);
                } else if (view.getId() == R.id.assign_new_bp) {
                    jumpService.jumpFromMatchToAddNewUser(getActivity(), GsonUtils.BeanToJson(timeLineIndex), timeLineIndex.getLocalId(), timeLineIndex.getId(), timeLineIndex.getType(), 1);
                } else if (view.getId() == R.id.delete_match_data) {
                    // The type code picks the presenter call in deleteFeedDataDialogShow: 0
                    // weight, 27 health report, 53 blood pressure, 65 match delete, 66
                    // blood-pressure assignMatchData with false.
                    deleteFeedDataDialogShow(65, timeLineIndex);
                } else if (view.getId() == R.id.delete_match_data_bp) {
                    deleteFeedDataDialogShow(66, timeLineIndex);
                } else if (view.getId() == R.id.delete_blood_pressure_data) {
                    deleteFeedDataDialogShow(53, timeLineIndex);
                } else if (view.getId() == R.id.delete_weight_data) {
                    deleteFeedDataDialogShow(0, timeLineIndex);
                } else if (view.getId() == R.id.delete_report_data) {
                    deleteFeedDataDialogShow(27, timeLineIndex);
                }
            }

        }
    };

    /**
     * Trend shortcuts on a card. Each id is checked on its own, and only the weight layout passes
     * false to jumpToTrendFragment.
     */
    private final OnItemChildClickListener mOnCardItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            if (view.getId() == R.id.weight_trends_layout) {
                jumpService.jumpToTrendFragment(getActivity(), false);
            }
            if (view.getId() == R.id.blood_pressure_trends_layout) {
                jumpService.jumpToTrendFragment(getActivity(), true);
            }
            // The pet layout passes true, the same value as the blood-pressure layout.
            if (view.getId() == R.id.pet_trends_layout) {
                jumpService.jumpToTrendFragment(getActivity(), true);
            }
        }
    };

    /**
     * Whole-card taps. Baby and pet roles open the last entry of card 0 whichever card was tapped.
     * Other roles use the tapped position: 0 opens card 0's last weight entry and anything else
     * opens card 1's last blood-pressure entry. A card with no entries does nothing.
     */
    private final OnItemClickListener mCardOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            // Details opened from a card are always reported as feed position 0.
            mCurrentFeedPosition = 0;
            if (mRoleEntity.isBaby()||mRoleEntity.isPet()) {
                if (mDynamicCardList.get(0).getTimeLineIndex().size() > 0) {
                    TimeLineIndex feedTimeLine = mDynamicCardList.get(0).getTimeLineIndex().get(mDynamicCardList.get(0).getTimeLineIndex().size() - 1);
                    jumpService.jumpToBabyDetails(getActivity(), feedTimeLine.getLocalTime(), feedTimeLine.getDate(), feedTimeLine.getId(), 0);
                }
            }
            else {
                if (position == 0) {
                    if (mDynamicCardList.get(0).getTimeLineIndex().size() > 0)
                        jumpService.jumpToWeightDetails(getActivity(), GsonUtils.BeanToJson(mDynamicCardList.get(0).getLastTimeLineIndex()), mCurrentFeedPosition);
                } else {
                    if (mDynamicCardList.get(1).getTimeLineIndex().size() > 0)
                        jumpService.jumpToBloodPressureDetails(getActivity(), GsonUtils.BeanToJson(mDynamicCardList.get(1).getLastTimeLineIndex()), mCurrentFeedPosition);
                }
            }
        }
    };

    private final OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Asks for the next page with false; a carousel change asks with true.
            mHomePresenter.queryFeedsData(false);
        }
    };

    /**
     * Fades the top bar with the outer scroll view. i1 is the new vertical offset, and the ratio
     * to mParallaxHeight is capped at 1.
     */
    private final NestedScrollView.OnScrollChangeListener mOnScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
            // Example: with mParallaxHeight at 300 px, a 75 px scroll gives alpha 0.25, and 600 px
            // is capped at 1.
            float verticalOffsetProgress = Math.min(1f, (float) i1 / (float) mParallaxHeight);
            mViewBinding.myTopBar.setAlpha(verticalOffsetProgress);
            // At a progress of 0.1 or less, for example 30 px of 300, the bar is not clickable, so
            // a nearly invisible bar does not catch taps meant for content under it.
            if (verticalOffsetProgress <= 0.1f) {
                mViewBinding.myTopBar.setClickable(false);
            } else {
                mViewBinding.myTopBar.setClickable(true);
            }
        }
    };

    /**
     * Same fade rule, written for the plain View scroll callback, where i1 is likewise the new
     * vertical offset.
     */
    private View.OnScrollChangeListener mNewOnScrollChangeListener = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View view, int i, int i1, int i2, int i3) {
            float verticalOffsetProgress = Math.min(1f, (float) i1 / (float) mParallaxHeight);
            mViewBinding.myTopBar.setAlpha(verticalOffsetProgress);
            if (verticalOffsetProgress <= 0.1f) {
                mViewBinding.myTopBar.setClickable(false);
            } else {
                mViewBinding.myTopBar.setClickable(true);
            }
        }
    };

    /**
     * Fade driven by the feed list itself.
     */
    private OnRcvScrollListener mOnScrollListener = new OnRcvScrollListener() {
        @Override
        public void onDistance(float distance, int position, int itemViewTop, int offset) {
            super.onDistance(distance, position, itemViewTop, offset);
            // While the reported position is 0, its top is kept for the loading padding and its
            // offset drives the same 0–1 fade as the scroll-view listeners.
            if (position == 0) {
                firstItemBottom = itemViewTop;

                float verticalOffsetProgress = Math.min(1f, (float) offset / (float) mParallaxHeight);
                mViewBinding.myTopBar.setAlpha(verticalOffsetProgress);
                if (verticalOffsetProgress <= 0.1f) {
                    mViewBinding.myTopBar.setClickable(false);
                } else {
                    mViewBinding.myTopBar.setClickable(true);
                }
            } else {
                // Past the first item the bar is fully opaque and clickable, whatever the offset.
                mViewBinding.myTopBar.setAlpha(1f);
                mViewBinding.myTopBar.setClickable(true);
            }
        }
    };

    /**
     * Starts the first data load and the back-key hook once the view exists. onBackListener needs
     * this because requireView throws before the view is created.
     */
    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showAddTask();

        onBackListener();
    }

    /**
     * Forwards resume to the home presenter only.
     */
    @Override
    public void onResume() {
        super.onResume();
        mHomePresenter.onResume();
    }

    /**
     * Forwards stop to the home presenter only.
     */
    @Override
    public void onStop() {
        super.onStop();
        mHomePresenter.onStop();
    }

    /**
     * Builds the UI. The feed list and header come first, then the carousel, the delayed card-0
     * fill, the speed-dial items and the button listeners. The listeners on mHeaderView views need
     * the header created in the first block.
     */
    @Override
    protected void initView(View v) {
        // The top bar starts fully transparent, and the outer scroll listener fades it in.
        mViewBinding.babyhomeScrollview.setOnScrollChangeListener(mOnScrollChangeListener);
        mViewBinding.myTopBar.setAlpha(0f);
        mViewBinding.refreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);

        // Takes the cards the presenter already has (argument false) so the carousel can show them
        // right away.
        mDynamicCardList = mHomePresenter.getDynamicCards(false);
        // The adapter and header are created together, so whenever mDynamicFeedsAdapter exists,
        // mHeaderView does too.
        if (mDynamicFeedsAdapter == null) {
            mDynamicFeedsAdapter = new DynamicFeedsAdapter(mRoleEntity);
            mViewBinding.dynamicFeedRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mViewBinding.dynamicFeedRv.setNestedScrollingEnabled(false);
            Objects.requireNonNull(mViewBinding.dynamicFeedRv.getLayoutManager()).setAutoMeasureEnabled(false);
            mViewBinding.dynamicFeedRv.setAdapter(mDynamicFeedsAdapter);
            mDynamicFeedsAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
            // The header is inflated against the list for layout params but not attached (false).
            // It is then added as header 0 so it scrolls as the list's first row.
            mHeaderView = HomeHeaderBabyHomeBinding.inflate(LayoutInflater.from(getContext()), mViewBinding.dynamicFeedRv, false);
            mDynamicFeedsAdapter.addHeaderView(mHeaderView.getRoot(), 0);
            mViewBinding.dynamicFeedRv.addOnScrollListener(mOnScrollListener);
        }

        // Horizontal carousel with 150 ms snaps and auto-measure off.
        mHeaderView.dynamicCard.setOrientation(DSVOrientation.HORIZONTAL);
        mHeaderView.dynamicCard.setItemTransitionTimeMillis(150);
        mHeaderView.dynamicCard.setNestedScrollingEnabled(false);
        mHeaderView.dynamicCard.getLayoutManager().setAutoMeasureEnabled(false);
        // Two items on each side stay laid out offscreen.
        mHeaderView.dynamicCard.setOffscreenItems(2);
        // A minimum scale of 1 means cards next to the centre are not shrunk.
        mHeaderView.dynamicCard.setItemTransformer(new ScaleTransformer.Builder().setMinScale(1f).build());
        mDynamicCardsAdapter = new DynamicCardsAdapter();
        mHeaderView.dynamicCard.setAdapter(mDynamicCardsAdapter);
        // The carousel is filled now; card 0's body-fat flag and line data are filled 10 ms later.
        mDynamicCardsAdapter.setList(mDynamicCardList);
        // 稍后补充首张卡片的体脂秤状态与曲线数据
        Handler handler = new Handler();
        // Runs 10 ms later on the looper of the thread that built the Handler. It is skipped once
        // the fragment has no activity. It reads mDynamicCardList when it runs, so it updates
        // whichever list showCardData stored last, then pushes that list back through
        // showCardData, which also refreshes the top bar.
        Runnable r = new Runnable() {
            public void run() {
                if (getActivity() != null) {
                    mDynamicCardList.get(0).setHasBodyFatScale(mWeightDynamicPresenter.hasBodyFatScale());
                    mDynamicCardList.get(0).setLineData(mWeightDynamicPresenter.getLineData());
                    showCardData(mDynamicCardList);
                }
            }
        };
        handler.postDelayed(r, 10);

        // Whole-card taps and trend-area taps on cards.
        mDynamicCardsAdapter.setOnItemClickListener(mCardOnItemClickListener);
        mDynamicCardsAdapter.setOnItemChildClickListener(mOnCardItemChildClickListener);
        mHeaderView.dynamicCard.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener() {
            @Override
            public void onScrollStart(@NonNull RecyclerView.ViewHolder viewHolder, int adapterPosition) {

            }

            @Override
            public void onScrollEnd(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                // Only a settled change of card does work: restoreVaryView, then a feed query with
                // true. Settling back on the same card does nothing.
                if (currentCardPosition != adapterPosition) {
                    currentCardPosition = adapterPosition;
                    restoreVaryView();
                    mHomePresenter.queryFeedsData(true);
                }
            }

            @Override
            public void onScroll(float scrollPosition, int currentPosition, int newPosition, RecyclerView.ViewHolder previous, RecyclerView.ViewHolder next) {

            }
        });

        // The three speed-dial actions, whose ids mOnActionSelectedListener matches. Labels come
        // from string resources and the label background is fully transparent.
        mViewBinding.speedDialMenu.addActionItem(new SpeedDialActionItem.Builder(R.id.home_fab_measure_headCircumference, R.drawable.home_icon_head_circ).setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color1, null)).setLabel(getResources().getString(R.string.Babyrecord_record_record_head)).setLabelColor(0XFF1CDDCA).setLabelBackgroundColor(0x00000000).create());
        mViewBinding.speedDialMenu.addActionItem(new SpeedDialActionItem.Builder(R.id.home_fab_measure_height, R.drawable.home_icon_height).setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color2, null)).setLabel(getResources().getString(R.string.Babyrecord_record_record_height)).setLabelColor(0XFFFF8C34).setLabelBackgroundColor(0x00000000).create());
        mViewBinding.speedDialMenu.addActionItem(new SpeedDialActionItem.Builder(R.id.home_fab_measure_weight, R.drawable.home_icon_weight).setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color3, null)).setLabel(getResources().getString(R.string.Babyrecord_record_record_weight)).setLabelColor(0XFF0056F1).setLabelBackgroundColor(0x00000000).create());
        // The menu's own main button reports false, and its toggle is ignored; opening and closing
        // go through openSpeedDialMenu and closeSpeedDialMenu.
        mViewBinding.speedDialMenu.setOnChangeListener(new SpeedDialView.OnChangeListener() {
            @Override
            public boolean onMainActionSelected() {
                return false;
            }

            @Override
            public void onToggleChanged(boolean b) {

            }
        });


        // Close button: throttleFirst keeps only the first click in each 300 ms window, and it
        // acts only while the menu is open.
        RxView.clicks(mViewBinding.speedDialCloseGradual).throttleFirst(300, TimeUnit.MILLISECONDS).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (mViewBinding.speedDialMenu.isOpen()) {
                    closeSpeedDialMenu();
                }
            }
        });
        // Measure button: throttled to one click per 500 ms and ignored while the menu is already
        // open.
        RxView.clicks(mViewBinding.speedDialMenuGradual).throttleFirst(500, TimeUnit.MILLISECONDS).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!mViewBinding.speedDialMenu.isOpen()) {
                    // A grown baby goes straight to the grown-up screen without the shadow
                    // animation.
                    if (!isHasGrown) {
                        AnimationUtils.getAnimatorSet(getActivity(), mViewBinding.speedDialMenuShadow, 200, 1, 1.3f, 1).start();
                        Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BabyHomeFragment.this, Lifecycle.Event.ON_DESTROY))).subscribe(aLong -> {
                            // The role is read when the 200 ms timer fires, not at the tap, so a
                            // role switch in between changes the target. A baby gets the menu, a
                            // pet the baby weight screen, and any other role the adult weight
                            // screen.
                            if (mRoleEntity.isBaby()) {
                                openSpeedDialMenu();
                            }else if (mRoleEntity.isPet()) {
                                jumpService.jumpToBabyWeight(getActivity());
                            } else {
                                jumpService.jumpToAdultWeight(getActivity());
                            }
                        });
                    } else {
                        showBabyHasGrown();
                    }
                }
            }
        });
        // Speed-dial action taps, debounced in the listener.
        mViewBinding.speedDialMenu.setOnActionSelectedListener(mOnActionSelectedListener);

        // Wires header and screen buttons to the listener fields declared above.
        mHeaderView.userNameLayout.setOnClickListener(mUserLayoutOnClickListener);
        mViewBinding.myTopBar.setOnClickListener(mToTopOnClickListener);
        mViewBinding.speedDialMyGradual.setOnClickListener(mMyOnClickListener);
        mViewBinding.blurView.setOnClickListener(mBlurOnClickListener);
        mHeaderView.homeNotify.setOnClickListener(mTipsOnClickListener);
        mHeaderView.notifyClose.setOnClickListener(mCloseTipsOnClickListener);
        mHeaderView.functionMore.setOnClickListener(mMoreFunctionOnClickListener);
    }


    /**
     * Runs the non-view setup: presenters, dialog queue and role list.
     */
    @Override
    protected void initData() {
        // Gives the coordinating presenter the four feature presenters before any data is
        // requested.
        mHomePresenter.initData(mBabyDynamicPresenter, mWeightDynamicPresenter, mBloodPressureDynamicPresenter, mPetsDynamicPresenter);
        mDialogManager = new DialogManager();
        mTimeLineIndex = new ArrayList<>();
        // 100 dp in pixels, for example 300 px at a density of 3.
        mParallaxHeight = DensityUtils.dip2px(getActivity(), 100);
        // 获得所有角色列表
        mAllRole = GsonUtils.jsonToList(appMainService.getAllCreatedRole(getActivity()), RoleEntity.class);
        // Publishes the parsed role list app-wide; showUserData later refills this same object.
        BaseApplication.getInstance().setAllRole(mAllRole);
    }


    /**
     * Inflates the root binding without attaching it; the base class adds it to the container.
     */
    @Override
    protected com.elneria.baby.home.databinding.HomeFragmentBabyHomeBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return HomeFragmentBabyHomeBinding.inflate(inflater, container, false);
    }

    /**
     * First load, also run by onReload: role, measure data (false) and, for babies only, the grown
     * check.
     */
    @Override
    public void showAddTask() {
        mHomePresenter.getRoleData();
        mHomePresenter.getMeasureData(false);
        // mRoleEntity is read right after getRoleData, so a role must already be set by this
        // point.
        if (mRoleEntity.isBaby()) {
            mHomePresenter.getBabyHasGrown();
        }
    }

    /**
     * Applies a page of grouped feed data and re-arms the swipe-row interceptor.
     */
    @Override
    public void showDynamicFeeds(List<TimeLineData> timeLineDataList) {
        // Re-enables refresh, which showUserData turned off when the role changed.
        mDynamicFeedsAdapter.setCanRefresh(true);
        // Example: a first group with three children gives its child 0; an empty list or an empty
        // first group gives a blank TimeLineIndex.
        if (timeLineDataList.size() > 0 && timeLineDataList.get(0).getChildNode().size() > 0) {
            mLastMeasureData = (TimeLineIndex) timeLineDataList.get(0).getChildNode().get(0);
        } else {
            mLastMeasureData = new TimeLineIndex();
        }
        // Builds the list here too if initView has not, with the same settings as initView plus
        // the data.
        if (mDynamicFeedsAdapter == null) {
            mDynamicFeedsAdapter = new DynamicFeedsAdapter(mRoleEntity);
            mViewBinding.dynamicFeedRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mViewBinding.dynamicFeedRv.setNestedScrollingEnabled(false);
            Objects.requireNonNull(mViewBinding.dynamicFeedRv.getLayoutManager()).setAutoMeasureEnabled(false);
            mViewBinding.dynamicFeedRv.setAdapter(mDynamicFeedsAdapter);
            mDynamicFeedsAdapter.setList(timeLineDataList);
            mDynamicFeedsAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
            mHeaderView = HomeHeaderBabyHomeBinding.inflate(LayoutInflater.from(getContext()), mViewBinding.dynamicFeedRv, false);
            mDynamicFeedsAdapter.addHeaderView(mHeaderView.getRoot(), 0);
        } else {
            mDynamicFeedsAdapter.setList(timeLineDataList);
        }

        // The record tips row shows only when there is at least one group.
        if (timeLineDataList.size() > 0) {
            showRecordsTips(true);
        } else {
            showRecordsTips(false);
        }

        // The previous interceptor is removed first, so each call leaves exactly one on the list.
        if (mSwipeItemTouchListener != null) {
            mViewBinding.dynamicFeedRv.removeOnItemTouchListener(mSwipeItemTouchListener);
        }
        // Keeps at most one row swiped open. A tap on another row closes the open one.
        mSwipeItemTouchListener = new RecyclerView.OnItemTouchListener() {
            // Row currently swiped open, or null.
            SwipeLayout swipeLayout;
            // Adapter position of swipeLayout; -1, which equals RecyclerView.NO_POSITION, means
            // none.
            int currentPosition = -1;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                int action = motionEvent.getActionMasked();
                // child is null when the touch misses every row.
                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                int curPos = recyclerView.getChildAdapterPosition(child);//当前View的position
                // A down event on another row while one row is open to the right closes that row
                // and returns true, consuming the gesture. Example: row 3 is open and the user
                // taps row 5, so row 3 closes and row 5 gets nothing. A tap on row 3 itself falls
                // through.
                if (action == MotionEvent.ACTION_DOWN && swipeLayout != null && swipeLayout.isRightOpen() && curPos != currentPosition) {
                    // 点击其他条目时先收起已展开的侧滑菜单并拦截本次事件
                    swipeLayout.close();
                    currentPosition = RecyclerView.NO_POSITION;
                    swipeLayout = null;
                    return true;
                }
                // With a null child, findViewById throws and the catch ignores it, as it does any
                // other failure here.
                try {
                    SwipeLayout view = child.findViewById(R.id.swipe_layout);
                    // A row whose SwipeLayout is mid-drag becomes the tracked row.
                    if (view != null && view.isMoving()) {
                        swipeLayout = view;
                        currentPosition = curPos;//当View 不为空并且为move状态时赋值
                    } else {
                        // Any other touch closes a tracked row that is open to the right, using
                        // close(true).
                        if (swipeLayout != null && swipeLayout.isRightOpen()) {
                            swipeLayout.close(true);
                        }
                    }
                } catch (Exception ignored) {
                }
                // Otherwise the event is not intercepted, so scrolling and clicks carry on as
                // usual.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        };
        mViewBinding.dynamicFeedRv.addOnItemTouchListener(mSwipeItemTouchListener);
    }


    /**
     * Stores the list reference, rebinds the carousel and recomputes the top bar from the new
     * cards.
     */
    @Override
    public void showCardData(List<DynamicCard> dynamicCardList) {
        mDynamicCardList = dynamicCardList;
        mDynamicCardsAdapter.setList(dynamicCardList);
        showTopView();
    }

    @Override
    public void scrollCardPosition(int cardPosition) {
        // Moves the carousel and records the index here. If onScrollEnd fires for this position,
        // it sees no change and skips its feed query.
        mHeaderView.dynamicCard.scrollToPosition(cardPosition);
        currentCardPosition = cardPosition;
    }

    /**
     * Shows a new role. It resets the refresh and grown flags, sets the name and five avatar
     * images, and reloads the role list.
     */
    @Override
    public void showUserData(RoleEntity roleEntity) {
        // Refresh stays off until showDynamicFeeds turns it back on.
        mDynamicFeedsAdapter.setCanRefresh(false);
        // A new role starts as not grown; showBabyHasGrown sets the flag again if needed.
        isHasGrown = false;
        mRoleEntity = roleEntity;
        mHeaderView.userName.setText(roleEntity.getName());
        // Placeholder by role and sex. Baby: 1 is boy, anything else girl. Pet: 0 is girl,
        // anything else boy. Other roles: 1 is man, anything else woman.
        int defaultImgId = R.drawable.man_head_portrait_normal;
        if (mRoleEntity.isBaby()) {
            if (mRoleEntity.getSex() == 1) {
                defaultImgId = R.drawable.icon_baby_boy;
            } else {
                defaultImgId = R.drawable.icon_baby_girl;
            }
        } else if(mRoleEntity.isPet()){
            if(mRoleEntity.getSex()==0){
                defaultImgId=R.drawable.home_icon_pet_girl;
            }else {
                defaultImgId=R.drawable.home_icon_pet_boy;
            }
        }else {
            if (mRoleEntity.getSex() == 1) {
                defaultImgId = R.drawable.man_head_portrait_normal;
            } else {
                defaultImgId = R.drawable.women_head_portrait_normal;
            }
        }
        // The same URL and placeholder go to five avatar views. dontAnimate skips Glide's
        // transition, so the image appears without a fade.
        Glide.with(getActivity()).load(mRoleEntity.getHead_portrait_url()).dontAnimate().placeholder(defaultImgId).into(mHeaderView.userImage);
        Glide.with(getActivity()).load(mRoleEntity.getHead_portrait_url()).dontAnimate().placeholder(defaultImgId).into(mViewBinding.topUserImage);
        Glide.with(getActivity()).load(mRoleEntity.getHead_portrait_url()).dontAnimate().placeholder(defaultImgId).into(mViewBinding.itemValueWeightFeed.topUserImage);
        Glide.with(getActivity()).load(mRoleEntity.getHead_portrait_url()).dontAnimate().placeholder(defaultImgId).into(mViewBinding.itemValueBloodPressureFeed.topUserImage);
        Glide.with(getActivity()).load(mRoleEntity.getHead_portrait_url()).dontAnimate().placeholder(defaultImgId).into(mViewBinding.itemValuePetFeed.topUserImage);
        // Empties and refills the list in place from appMainService, so every holder of this list
        // object sees the new roles, then republishes it.
        mAllRole.clear();
        mAllRole.addAll(GsonUtils.jsonToList(appMainService.getAllCreatedRole(getActivity()), RoleEntity.class));
        BaseApplication.getInstance().setAllRole(mAllRole);
    }

    /**
     * Fills the fixed top bar for the current role. It shows one of the baby, pet, weight or
     * blood-pressure layouts from the card data. If the relevant card has no entries, nothing
     * changes and the previous views stay as they were.
     */
    @Override
    public void showTopView() {
        // Baby: weight, height and head circumference from the newest entry.
        if (mRoleEntity.isBaby()) {
            if (mDynamicCardList.get(0).getTimeLineIndex().size() > 0) {
                mViewBinding.itemValueBabyFeed.getRoot().setVisibility(View.VISIBLE);
                mViewBinding.itemValueWeightFeed.getRoot().setVisibility(View.GONE);
                mViewBinding.itemValueBloodPressureFeed.getRoot().setVisibility(View.GONE);
                mViewBinding.itemValuePetFeed.getRoot().setVisibility(View.GONE);
                // Baby and pet read the last element of card 0's list, while the adult weight path
                // reads element 0.
                TimeLineIndex feedTimeLine = mDynamicCardList.get(0).getTimeLineIndex().get(mDynamicCardList.get(0).getTimeLineIndex().size() - 1);
                // Averages are converted to the user's units before formatting.
                float avgWeight = NumUtils.changeBabyWeightUnitFloat(getActivity(), feedTimeLine.getBabyContentEntity().getAverageWeight());
                float avgHeight = NumUtils.changeBabyLengthUnitFloat(getActivity(), feedTimeLine.getBabyContentEntity().getAverageHeight());
                float avgHeadCirc = NumUtils.changeBabyLengthUnitFloat(getActivity(), feedTimeLine.getBabyContentEntity().getAverageHeadCircumference());
                // Zero uses the "00.0" pattern and any other weight "0.0", so an empty reading has
                // a different look from a real one.
                if (avgWeight == 0) {
                    mViewBinding.topBarWeight.setText(DecimalFormatUtils.format("00.0", avgWeight));
                } else {
                    mViewBinding.topBarWeight.setText(DecimalFormatUtils.format("0.0", avgWeight));
                }
                mViewBinding.topBarWeight.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/bold.otf"));
                mViewBinding.topBarWeightUnit.setText(NumUtils.getBabyWeightUnit(getActivity()));
                // The raw average, before conversion, decides the empty case. A zero height shows
                // "00.0" and no fraction.
                if (feedTimeLine.getBabyContentEntity().getAverageHeight() == 0) {
                    mViewBinding.topBarHeight.setText(DecimalFormatUtils.format("00.0", avgHeight));
                    mViewBinding.fractionLayout.setVisibility(View.GONE);
                } else {
                    // Unit setting 2 tries a whole-number-plus-fraction display; other settings
                    // show one decimal with "0.0".
                    if (mRoleEntity.getBabyHeightUnit(getContext()) == 2) {
                        // The % 1 test also rejects whole values such as 20.0, which go to the
                        // plain "0" format below.
                        if (NumberUtils.isDecimals(avgHeight + "") && avgHeight % 1 != 0) {
                            // The fractional digits of the converted value are passed to
                            // getFractional. If it returns two different strings, for example "1"
                            // and "2" for 20.5, the bar shows 20 with 1/2 beside it.
                            String fractionalPartStr = NumberUtils.getFractionalPartStr(avgHeight + "");
                            String[] fractionStr = NumUtils.getFractional(fractionalPartStr);
                            if (fractionStr != null) {
                                if (!fractionStr[0].equals(fractionStr[1])) {
                                    mViewBinding.topBarHeight.setText(DecimalFormatUtils.format("0", NumberUtils.getIntegerPart(avgHeight + "")));
                                    mViewBinding.fractionLayout.setVisibility(View.VISIBLE);
                                    mViewBinding.heightNumeratorValue.setText(fractionStr[0]);
                                    mViewBinding.heightDenominatorValue.setText(fractionStr[1]);
                                    mViewBinding.heightNumeratorValue.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/bold.otf"));
                                    mViewBinding.heightDenominatorValue.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/bold.otf"));
                                    mViewBinding.slash.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/bold.otf"));
                                } else {
                                    // If numerator and denominator are equal, the fraction rounds
                                    // to one whole. The integer part of the raw average plus one,
                                    // converted again, is shown instead, with no fraction.
                                    mViewBinding.topBarHeight.setText(DecimalFormatUtils.format("0", NumberUtils.getIntegerPart(NumUtils.changeBabyLengthUnitFloat(getActivity(), feedTimeLine.getBabyContentEntity().getAverageHeight() + 1) + "")));
                                    mViewBinding.fractionLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // getFractional gave no result, so the converted value is shown
                                // rounded by the "0" pattern.
                                mViewBinding.topBarHeight.setText(DecimalFormatUtils.format("0", avgHeight));
                                mViewBinding.fractionLayout.setVisibility(View.GONE);
                            }
                        } else {
                            mViewBinding.topBarHeight.setText(DecimalFormatUtils.format("0", avgHeight));
                            mViewBinding.fractionLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mViewBinding.topBarHeight.setText(DecimalFormatUtils.format("0.0", avgHeight));
                        mViewBinding.fractionLayout.setVisibility(View.GONE);
                    }
                }
                // The unit label is set after the height branches, whichever one ran.
                mViewBinding.topBarHeightUnit.setText(NumUtils.getBabyBodyUnit(getActivity()));
                mViewBinding.topBarHeight.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/bold.otf"));
                // Head circumference follows the same rules as height, using its own fraction
                // views.
                if (feedTimeLine.getBabyContentEntity().getAverageHeadCircumference() == 0) {
                    mViewBinding.topBarHeadCirc.setText(DecimalFormatUtils.format("00.0", avgHeadCirc));
                    mViewBinding.headFractionLayout.setVisibility(View.GONE);
                } else {
                    // Same unit check as height: setting 2 tries the fraction display.
                    if (mRoleEntity.getBabyHeightUnit(getContext()) == 2) {
                        if (NumberUtils.isDecimals(avgHeadCirc + "") && avgHeadCirc % 1 != 0) {
                            String headfractionalPartStr = NumberUtils.getFractionalPartStr(avgHeadCirc + "");
                            String[] headfractionStr = NumUtils.getFractional(headfractionalPartStr);
                            if (headfractionStr != null) {
                                if (!headfractionStr[0].equals(headfractionStr[1])) {
                                    mViewBinding.topBarHeadCirc.setText(DecimalFormatUtils.format("0", NumberUtils.getIntegerPart(avgHeadCirc + "")));
                                    mViewBinding.headFractionLayout.setVisibility(View.VISIBLE);
                                    mViewBinding.headNumeratorValue.setText(headfractionStr[0]);
                                    mViewBinding.headDenominatorValue.setText(headfractionStr[1]);
                                    mViewBinding.headNumeratorValue.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/bold.otf"));
                                    mViewBinding.headDenominatorValue.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/bold.otf"));
                                    mViewBinding.headSlash.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/bold.otf"));
                                } else {
                                    mViewBinding.topBarHeadCirc.setText(DecimalFormatUtils.format("0", NumberUtils.getIntegerPart(NumUtils.changeBabyLengthUnitFloat(getActivity(), feedTimeLine.getBabyContentEntity().getAverageHeadCircumference() + 1) + "")));
                                    mViewBinding.headFractionLayout.setVisibility(View.GONE);
                                }
                            } else {
                                mViewBinding.topBarHeadCirc.setText(DecimalFormatUtils.format("0", avgHeadCirc));
                                mViewBinding.headFractionLayout.setVisibility(View.GONE);
                            }
                        } else {
                            mViewBinding.topBarHeadCirc.setText(DecimalFormatUtils.format("0", avgHeadCirc));
                            mViewBinding.headFractionLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mViewBinding.topBarHeadCirc.setText(DecimalFormatUtils.format("0.0", avgHeadCirc));
                        mViewBinding.headFractionLayout.setVisibility(View.GONE);
                    }
                }
                mViewBinding.topBarHeadUnit.setText(NumUtils.getBabyBodyUnit(getActivity()));
                mViewBinding.topBarHeadCirc.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/bold.otf"));
            }
        } else if (mRoleEntity.isPet()) {
            // Pet: only the weight is shown, from the newest entry of card 0, using the same
            // zero/non-zero patterns as the baby weight.
            if (mDynamicCardList.get(0).getTimeLineIndex().size() > 0) {
                mViewBinding.itemValuePetFeed.getRoot().setVisibility(View.VISIBLE);
                mViewBinding.itemValueBabyFeed.getRoot().setVisibility(View.GONE);
                mViewBinding.itemValueWeightFeed.getRoot().setVisibility(View.GONE);
                mViewBinding.itemValueBloodPressureFeed.getRoot().setVisibility(View.GONE);
                TimeLineIndex feedTimeLine = mDynamicCardList.get(0).getTimeLineIndex().get(mDynamicCardList.get(0).getTimeLineIndex().size() - 1);
                float avgWeight = NumUtils.changeBabyWeightUnitFloat(getActivity(), feedTimeLine.getBabyContentEntity().getAverageWeight());
                if (avgWeight == 0) {
                    mViewBinding.itemValuePetFeed.topBarWeight.setText(DecimalFormatUtils.format("00.0", avgWeight));
                } else {
                    mViewBinding.itemValuePetFeed.topBarWeight.setText(DecimalFormatUtils.format("0.0", avgWeight));
                }
                mViewBinding.itemValuePetFeed.topBarWeight.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/bold.otf"));
                mViewBinding.itemValuePetFeed.topBarWeightUnit.setText(NumUtils.getBabyWeightUnit(getActivity()));
            }
        } else {
            // For roles that are neither baby nor pet, card 0 shows weight and any other index
            // shows blood pressure.
            if (currentCardPosition == 0) {
                // The weight view is shown only when card 0 has body index entries; the values
                // come from the first timeline entry.
                if (mDynamicCardList.get(0).getBodyIndexEntity().size() > 0) {
                    mViewBinding.itemValueWeightFeed.getRoot().setVisibility(View.VISIBLE);
                    mViewBinding.itemValueBabyFeed.getRoot().setVisibility(View.GONE);
                    mViewBinding.itemValueBloodPressureFeed.getRoot().setVisibility(View.GONE);
                    mViewBinding.itemValuePetFeed.getRoot().setVisibility(View.GONE);
                    TimeLineIndex feedTimeLine = mDynamicCardList.get(0).getTimeLineIndex().get(0);
                    TimeLineIndex.WeightContentEntity entity = feedTimeLine.getWeightContentEntity();
                    // Weight is converted into the unit returned by getWeightUnit, which also
                    // supplies the unit label below.
                    float weight = NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(getContext()), entity.getWeight());
                    if (weight == 0) {
                        mViewBinding.itemValueWeightFeed.babyWeightValue.setText(DecimalFormatUtils.format("00.0", weight));
                        mViewBinding.itemValueWeightFeed.babyWeightValue.setTextColor(0xFF9B9BB1);
                        mViewBinding.itemValueWeightFeed.babyWeightUnit.setTextColor(0xFF9B9BB1);
                    } else {
                        mViewBinding.itemValueWeightFeed.babyWeightValue.setText(DecimalFormatUtils.format("0.0", weight));
                        mViewBinding.itemValueWeightFeed.babyWeightValue.setTextColor(0xFF9B9BB1);
                        mViewBinding.itemValueWeightFeed.babyWeightUnit.setTextColor(0xFF9B9BB1);
                    }
                    mViewBinding.itemValueWeightFeed.babyWeightUnit.setText(NumUtils.getWeightUnit(getContext()));
                    mViewBinding.itemValueWeightFeed.babyWeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));

                    // An abnormal flag of exactly 100 shows the BMI layout. Any other value shows
                    // body fat. The two checks are exact complements, so one layout is always
                    // chosen.
                    if (entity.getAbnormalFlag() == 100) {
                        mViewBinding.itemValueWeightFeed.bmiLayout.setVisibility(View.VISIBLE);
                        mViewBinding.itemValueWeightFeed.bodyFatLayout.setVisibility(View.GONE);
                        mViewBinding.itemValueWeightFeed.bmiValue.setText(entity.getBmi() + "");
                        mViewBinding.itemValueWeightFeed.bmiValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                        mViewBinding.itemValueWeightFeed.bmiValue.setTextColor(0xFF9B9BB1);
                    }
                    if (entity.getAbnormalFlag() != 100) {
                        mViewBinding.itemValueWeightFeed.bmiLayout.setVisibility(View.GONE);
                        mViewBinding.itemValueWeightFeed.bodyFatLayout.setVisibility(View.VISIBLE);
                        // A body fat of 0 shows "- -" with the warning icon and no unit. A real
                        // value shows "0.0"-formatted with the unit, and the icon is kept
                        // invisible so it still takes its space.
                        if (entity.getBodyFat() == 0) {
                            mViewBinding.itemValueWeightFeed.bodyFatValue.setText("- -");
                            mViewBinding.itemValueWeightFeed.bodyFatUnit.setVisibility(View.GONE);
                            mViewBinding.itemValueWeightFeed.iconWarm.setVisibility(View.VISIBLE);
                        } else {
                            mViewBinding.itemValueWeightFeed.bodyFatValue.setText(DecimalFormatUtils.format("0.0", entity.getBodyFat()));
                            mViewBinding.itemValueWeightFeed.iconWarm.setVisibility(View.INVISIBLE);
                            mViewBinding.itemValueWeightFeed.bodyFatUnit.setVisibility(View.VISIBLE);
                        }
                        mViewBinding.itemValueWeightFeed.bodyFatValue.setTextColor(0xFF9B9BB1);
                        mViewBinding.itemValueWeightFeed.bodyFatValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                    }
                }
            } else {
                // Blood pressure needs at least one entry on card 1.
                if (mDynamicCardList.get(1).getTimeLineIndex().size() > 0) {
                    mViewBinding.itemValueWeightFeed.getRoot().setVisibility(View.GONE);
                    mViewBinding.itemValueBabyFeed.getRoot().setVisibility(View.GONE);
                    mViewBinding.itemValueBloodPressureFeed.getRoot().setVisibility(View.VISIBLE);
                    TimeLineIndex feedTimeLine = mDynamicCardList.get(1).getTimeLineIndex().get(0);
                    // The reading is parsed from the entry's JSON content and shown as
                    // systolic/diastolic, for example 120/80.
                    TimeLineIndex.BloodPressureContentEntity entity = GsonUtils.GsonToBean(feedTimeLine.getContent(), TimeLineIndex.BloodPressureContentEntity.class);
                    mViewBinding.itemValueBloodPressureFeed.bodyBloodpressureValue.setText(entity.getSbp() + "/" + entity.getDbp());
                    mViewBinding.itemValueBloodPressureFeed.bodyBloodpressureValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
                    if (entity.getDbp() == 0) {
                        mViewBinding.itemValueBloodPressureFeed.bodyBloodpressureValue.setTextColor(0xFF9B9BB1);
                        mViewBinding.itemValueBloodPressureFeed.bodyBloodpressureUnit.setTextColor(0xFF9B9BB1);
                    } else {
                        mViewBinding.itemValueBloodPressureFeed.bodyBloodpressureValue.setTextColor(0xFF9B9BB1);
                        mViewBinding.itemValueBloodPressureFeed.bodyBloodpressureUnit.setTextColor(0xFF9B9BB1);
                    }
                }
            }
        }
    }

    @Override
    public void refreshData() {
        // Each adapter is redrawn only if it exists. The top bar is recomputed either way, so card
        // data and role must be in place.
        if (mDynamicFeedsAdapter != null) {
            mDynamicFeedsAdapter.notifyDataSetChanged();
        }
        if (mDynamicCardsAdapter != null) {
            mDynamicCardsAdapter.notifyDataSetChanged();
        }
        showTopView();
    }

    /**
     * Shows the record tips row on true and removes it from layout on false.
     */
    @Override
    public void showRecordsTips(boolean showRecords) {
        if (showRecords) {
            mHeaderView.recordTips.setVisibility(View.VISIBLE);
        } else {
            mHeaderView.recordTips.setVisibility(View.GONE);
        }
    }

    /**
     * Shows tip 0 in the header notification bar, or hides the bar when the list is empty.
     */
    @Override
    public void showUserTips(boolean hasTips, List<TipsData> tipsData) {
        // Keeps the list itself, which the close listener reads after asking the presenter to
        // delete a tip.
        mTipsData = tipsData;
        if (mTipsData.size() > 0) {
            // 展示快捷通知栏
            mHeaderView.homeNotify.setVisibility(View.VISIBLE);
            // With a content key, the localized template is filled with the tip's argument string,
            // which is passed for both argument slots.
            if (mTipsData.get(0).getContentKey() != null) {
                String placeholdersString = PlaceholdersUtils.solveCustomPlaceholders(getActivity(), BaseApplication.getInstance().languageChangerService.getLanguageValue(getActivity(), mTipsData.get(0).getContentKey()), mTipsData.get(0).getContentKeyArgString(), mTipsData.get(0).getContentKeyArgString());
                mHeaderView.notifyContent.setText(placeholdersString);
            } else {
                // Without a key, the content is tried as a language key, and the raw content is
                // shown when that lookup returns null.
                if (BaseApplication.getInstance().languageChangerService.getLanguageValue(getActivity(), mTipsData.get(0).getContent()) != null)
                    mHeaderView.notifyContent.setText(BaseApplication.getInstance().languageChangerService.getLanguageValue(getActivity(), mTipsData.get(0).getContent()));
                else
                    mHeaderView.notifyContent.setText(mTipsData.get(0).getContent());
            }

        } else {
            // 移除快捷通知栏
            mHeaderView.homeNotify.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the child row saved by the last child-row tap, and the whole group at parentIndex if
     * that leaves it empty. The saved indexes must still describe the list at this point.
     */
    @Override
    public void deleteDataRefresh() {
        mDynamicFeedsAdapter.nodeRemoveData(parentNode, childIndex);
        if (parentNode.getChildNode().size() == 0)
            mDynamicFeedsAdapter.removeAt(parentIndex);
        // Closes the match dialog if it is still up.
        if (mIntelligentMatchDialog != null && mIntelligentMatchDialog.isShowing()) {
            mIntelligentMatchDialog.dismiss();
        }
    }

    @Override
    public int getCardPosition() {
        return currentCardPosition;
    }

    /**
     * Called when a row has moved to another role. It shows a toast, then removes the saved row
     * the same way as deleteDataRefresh and asks the weight presenter to refresh.
     */
    @Override
    public void notifyItemMoved() {
        showToast(getResources().getString(R.string.home_toast_02));
        try {
            mDynamicFeedsAdapter.nodeRemoveData(parentNode, childIndex);
            mWeightDynamicPresenter.deleteRefresh();
            if (parentNode.getChildNode().size() == 0) {
                mDynamicFeedsAdapter.removeAt(parentIndex);
            }
        } catch (Exception e) {
            // If the removal throws, for example because the saved indexes no longer fit, the
            // weight presenter's dataChangeRefresh is used instead.
            mWeightDynamicPresenter.dataChangeRefresh();
        }
        if (mIntelligentMatchDialog != null && mIntelligentMatchDialog.isShowing()) {
            mIntelligentMatchDialog.dismiss();
        }
    }

    /**
     * Position recorded when a detail screen was opened from the feed, or 0 from a card or the
     * menu.
     */
    @Override
    public int getFeedPosition() {
        return mCurrentFeedPosition;
    }


    /**
     * Hiding uses INVISIBLE rather than GONE, so the button keeps its space and the header layout
     * does not shift.
     */
    @Override
    public void setMoreFunctionBtnVisibility(boolean isShow) {
        if (isShow) {
            mHeaderView.functionMore.setVisibility(View.VISIBLE);
        } else {
            mHeaderView.functionMore.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Tools sheet with three entries. Each entry dismisses the sheet before navigating. With
     * isIntelligent, a guide overlay is added on top.
     */
    @Override
    public void gadgetDialogShow(boolean isIntelligent) {
        BottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog().createCustomBottomSheet(getActivity(), R.layout.home_dialog_gadget, true, new CustomBottomSheetDialog.BottomSheetDialogListener2() {
            @Override
            public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
            }
        });
        // The views are looked up from the dialog's content before it is shown.
        LinearLayout measureRemindLayout = bottomSheetDialog.findViewById(R.id.measure_remind_layout);
        measureRemindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                jumpService.jumpToMeasurementReminder(getActivity());
            }
        });
        LinearLayout measureBalanceTest = bottomSheetDialog.findViewById(R.id.measure_balance_test);
        measureBalanceTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                jumpService.jumpToBalanceTest(getActivity());
            }
        });
        LinearLayout bodyMeasure = bottomSheetDialog.findViewById(R.id.body_measure);
        bodyMeasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                jumpService.jumpToBodyMeasureDetails(getActivity());
            }
        });
        bottomSheetDialog.show();

        // Guide mode: the overlay background alpha is 150 of 255, about 59% opaque. The sheet
        // becomes non-cancelable, so the guide tap is the way out.
        if (isIntelligent) {
            RelativeLayout bodyMeasureGuideBg = bottomSheetDialog.findViewById(R.id.body_measure_guide_bg);
            LinearLayout bodyMeasureGuide = bottomSheetDialog.findViewById(R.id.body_measure_guide);
            bodyMeasureGuideBg.setVisibility(View.VISIBLE);
            bodyMeasureGuideBg.getBackground().setAlpha(150);
            bottomSheetDialog.setCancelable(false);
            bodyMeasureGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpService.jumpToBodyMeasureDetails(getActivity());
                    bottomSheetDialog.dismiss();
                    bodyMeasureGuideBg.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Average-value tip, built now and shown one second later.
     */
    @Override
    public void averageTipDialogShow() {
        BottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog().createCustomBottomSheet(getActivity(), R.layout.home_dialog_average_tip, true, new CustomBottomSheetDialog.BottomSheetDialogListener2() {
            @Override
            public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
            }
        });
        // The one-second delay is dropped if the fragment is destroyed first.
        Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BabyHomeFragment.this, Lifecycle.Event.ON_DESTROY))).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                bottomSheetDialog.show();
            }
        });

        // The image is set right away, before the delayed show: the baby picture for babies and
        // the pet picture for every other role.
        ImageView img = bottomSheetDialog.findViewById(R.id.img_average_tip);
        if (mRoleEntity.isBaby()) {
            img.setImageResource(R.drawable.home_img_average_tip);
        } else {
            img.setImageResource(R.drawable.home_img_average_tip_pet);
        }
    }

    /**
     * Role-created tip, shown one second after it is built, with the same ON_DESTROY cut-off.
     */
    @Override
    public void characterCreatedTipDialogShow() {
        BottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog().createCustomBottomSheet(getActivity(), R.layout.home_dialog_character_created_tip, true, new CustomBottomSheetDialog.BottomSheetDialogListener2() {
            @Override
            public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
            }
        });
        Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BabyHomeFragment.this, Lifecycle.Event.ON_DESTROY))).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                bottomSheetDialog.show();
            }
        });
    }

    /**
     * Builds a new role switcher on each call. The adapter goes into the field so
     * refreshSwitchRoleDialog can redraw it while the dialog is open.
     */
    @Override
    public void switchRoleDialogShow() {
        mSwitchRoleDialog = new CustomBottomSheetDialog().createCustomBottomSheet(getActivity(), R.layout.home_dialog_switch_role, false, new CustomBottomSheetDialog.BottomSheetDialogListener2() {
            @Override
            public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
            }
        });
        RecyclerView roleRv = mSwitchRoleDialog.findViewById(R.id.role_rv);
        roleRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCreatedRoleAdapter = new CreatedRoleAdapter(R.layout.home_item_created_role, mAllRole, 1);
        // The add-user footer comes after the items, so item positions match mAllRole indexes.
        View footerView = getLayoutInflater().inflate(R.layout.home_footer_role_rv, roleRv, false);
        mCreatedRoleAdapter.addFooterView(footerView, 0);
        roleRv.setAdapter(mCreatedRoleAdapter);
        mCreatedRoleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                mSwitchRoleDialog.dismiss();
                // Picking the role already shown only closes the sheet; any other role is sent to
                // the presenter as JSON.
                if (mAllRole.get(position).getRole_id() != mRoleEntity.getRole_id()) {
                    String jsonString = GsonUtils.BeanToJson(mAllRole.get(position));
                    mHomePresenter.switchRole(getActivity(), jsonString);
                }
            }
        });
        footerView.setOnClickListener(v -> jumpService.jumpToAddNewUser(getActivity()));
        ImageView img = mSwitchRoleDialog.findViewById(R.id.role_edit);
        // Opens role management with the role list in the intent as a Serializable extra.
        img.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), RoleManageActivity.class);
            intent.putExtra("role", (Serializable) mAllRole);
            startActivity(intent);
        });
        mSwitchRoleDialog.show();
    }

    /**
     * Redraws the role list only while the switcher is showing.
     */
    @Override
    public void refreshSwitchRoleDialog() {
        if (mSwitchRoleDialog != null && mSwitchRoleDialog.isShowing()) {
            mCreatedRoleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dismisses the switcher only when it exists and is showing.
     */
    @Override
    public void dismissSwitchRoleDialog() {
        if (mSwitchRoleDialog != null && mSwitchRoleDialog.isShowing()) {
            mSwitchRoleDialog.dismiss();
        }
    }

    /**
     * Lets the user give an unclaimed reading to a role. Card 0 shows a weight, and any other card
     * a blood pressure with its unit string. Time, role list, confirm label and actions follow the
     * same split.
     */
    @Override
    public void intelligentMatchDialogShow(TimeLineIndex timeLineIndex) {
        mIntelligentMatchDialog = new CustomBottomSheetDialog().createCustomBottomSheet(getActivity(), R.layout.home_dialog_intelligent_match, false, new CustomBottomSheetDialog.BottomSheetDialogListener() {
            @Override
            public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onCancelClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
            }
        });
        TextView mWeightValue = mIntelligentMatchDialog.findViewById(R.id.weight_value);
        TextView mWeightUnit = mIntelligentMatchDialog.findViewById(R.id.weight_unit);
        // The weight uses the "00.0" pattern in the current weight unit, for example a reading
        // shown as 05.2.
        if (getCardPosition() == 0) {
            mWeightValue.setText(DecimalFormatUtils.format("00.0", NumUtils.changeWeightUnitFloat(NumUtils.getWeightUnit(getContext()), timeLineIndex.getWeightMatchContentEntity().getWeight())));
            mWeightUnit.setText(NumUtils.getWeightUnit(getActivity()));
        } else {
            mWeightValue.setText(timeLineIndex.getBloodPressureMatchContentEntity().getSbp() + "/" + timeLineIndex.getBloodPressureMatchContentEntity().getDbp());
            mWeightUnit.setText(getResources().getString(R.string.Home_feed_bp_bpunit));
        }
        mWeightValue.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/bold.otf"));
        TextView mMeasureTime = mIntelligentMatchDialog.findViewById(R.id.measure_time);
        mMeasureTime.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Regular.otf"));
        // The time stamp comes from the match time or the blood-pressure body time and is
        // formatted as yyyy-MM-dd HH:mm.
        if (getCardPosition() == 0) {
            mMeasureTime.setText(DateFormatUtils.changeTimeStampToFormatTime(timeLineIndex.getWeightMatchContentEntity().getMatch_time(), "yyyy-MM-dd HH:mm"));
        } else {
            mMeasureTime.setText(DateFormatUtils.changeTimeStampToFormatTime(timeLineIndex.getBloodPressureMatchContentEntity().getBodyTime(), "yyyy-MM-dd HH:mm"));
        }
        RecyclerView roleRv = mIntelligentMatchDialog.findViewById(R.id.role_rv);
        roleRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Stays null for weight matches. For blood pressure it holds only non-baby roles.
        List<RoleEntity> filterRole = null;
        // This local adapter hides the field of the same name, so refreshSwitchRoleDialog never
        // touches the match dialog's list.
        CreatedRoleAdapter mCreatedRoleAdapter;
        if (getCardPosition() == 0) {
            mCreatedRoleAdapter = new CreatedRoleAdapter(R.layout.home_item_created_role, mAllRole, mHomePresenter.queryLastMeasureData(), 3);
        } else {
            // Babies are filtered out for blood pressure, and the click handler indexes this
            // filtered list, not mAllRole.
            filterRole = mAllRole.stream().filter(role -> !role.isBaby()).collect(Collectors.toList());
            mCreatedRoleAdapter = new CreatedRoleAdapter(R.layout.home_item_created_role, filterRole, mHomePresenter.queryLastBloodPressureMeasureData(filterRole), 3);
        }
        // The add-user row reuses the footer layout with its own text but is added as a header,
        // above the roles.
        View footerView = getLayoutInflater().inflate(R.layout.home_footer_role_rv, roleRv, false);
        TextView tvAddNew = footerView.findViewById(R.id.add_new);
        tvAddNew.setText(getActivity().getResources().getString(R.string.Home_feed_body_smart_assign_newuser));
        mCreatedRoleAdapter.addHeaderView(footerView, 0);
        roleRv.setAdapter(mCreatedRoleAdapter);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpService.jumpFromMatchToAddNewUser(getActivity(), GsonUtils.BeanToJson(timeLineIndex), timeLineIndex.getLocalId(), timeLineIndex.getId(), timeLineIndex.getType(), getCardPosition());
            }
        });

        TextView btnConfirm = mIntelligentMatchDialog.findViewById(R.id.btn_confirm);
        if (getCardPosition() == 0) {
            btnConfirm.setText(getResources().getString(R.string.Home_feed_body_smart_assign_done));
        } else
            btnConfirm.setText(getResources().getString(R.string.Home_feed_bp_smart_assign_done));
        // Confirm starts disabled, and a role tap enables it, so an old assignRoleId cannot be
        // sent without a new pick.
        btnConfirm.setEnabled(false);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntelligentMatchDialog.dismiss();
                // Confirm closes the dialog, then assigns to the picked role: a weight match with
                // an empty first argument, or a blood-pressure match with true.
                if (currentCardPosition == 0) {
                    mWeightDynamicPresenter.assignMatchData1("", timeLineIndex, assignRoleId);
                } else
                    mBloodPressureDynamicPresenter.assignMatchData(timeLineIndex, assignRoleId, timeLineIndex.getBloodPressureMatchContentEntity().getClaimId(), true);
            }
        });
        // filterRole is reassigned after starting as null, so the anonymous class can't capture it
        // directly. These final copies can be captured.
        CreatedRoleAdapter finalMCreatedRoleAdapter = mCreatedRoleAdapter;
        List finalFilterRole = filterRole;
        mCreatedRoleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Marks the tapped role in the adapter, then reads its id from the list that
                // matches the card.
                finalMCreatedRoleAdapter.refreshData(position);
                if (getCardPosition() == 0) {
                    assignRoleId = mAllRole.get(position).getRole_id();
                } else {
                    assignRoleId = ((List<RoleEntity>) finalFilterRole).get(position).getRole_id();
                }
                // After the first pick, confirm is enabled and gets the green background.
                btnConfirm.setEnabled(true);
                btnConfirm.setBackgroundResource(R.drawable.round_btn_bg_green_normal);
            }
        });

        ImageButton btnDelete = mIntelligentMatchDialog.findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the weight card, delete asks for confirmation through type 65. On a
                // blood-pressure card it calls assignMatchData with false right away, with no
                // confirm step.
                if (currentCardPosition == 0) {
                    deleteFeedDataDialogShow(65, timeLineIndex);
                } else {
                    mBloodPressureDynamicPresenter.assignMatchData(timeLineIndex, timeLineIndex.getRoleId(), timeLineIndex.getBloodPressureMatchContentEntity().getClaimId(), false);
                }
            }
        });

        ImageView mTips = mIntelligentMatchDialog.findViewById(R.id.tips_iv);
        mTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intelligentMatchTipsShow();
            }
        });

        // Shown once all views and listeners are set.
        mIntelligentMatchDialog.show();
    }

    /**
     * Dismisses the match dialog only when it exists and is showing.
     */
    @Override
    public void intelligentMatchDialogDismiss() {
        if (mIntelligentMatchDialog != null && mIntelligentMatchDialog.isShowing()) {
            mIntelligentMatchDialog.dismiss();
        }
    }

    /**
     * Explains intelligent matching; its confirm button only dismisses it.
     */
    @Override
    public void intelligentMatchTipsShow() {

        BottomSheetDialog mIntelligentMatchTipsDialog = new CustomBottomSheetDialog().createCustomBottomSheet(getActivity(), R.layout.home_dialog_intelligent_match_tips, true, new CustomBottomSheetDialog.BottomSheetDialogListener2() {

            @Override
            public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
            }
        });
        mIntelligentMatchTipsDialog.show();
    }

    /**
     * The milestone dialog is built and shown by appMainService.
     */
    @Override
    public void milestoneDialogShow() {
        appMainService.milestoneDialogShow(getActivity());
    }

    /**
     * Rating prompt, queued in mDialogManager instead of shown here.
     */
    @Override
    public void ratingGuideDialogShow() {
        BottomSheetDialog ratingGuideDialog = new CustomBottomSheetDialog().createCustomBottomSheet(getActivity(), R.layout.home_dialog_rating_guide, true, new CustomBottomSheetDialog.BottomSheetDialogListener() {
            @Override
            public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
                // Confirm opens this app's store page, passing the Play Store package to
                // navigateToMarket.
                PublicIntentUtils.navigateToMarket(getActivity(), requireActivity().getPackageName(), "com.android.vending");
            }

            @Override
            public void onCancelClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
                // Cancel goes to the help screen instead.
                jumpService.jumpToHelp(getActivity());
            }
        });
        mDialogManager.addDialog(ratingGuideDialog, 2);
    }


    /**
     * Weight-goal prompt, queued after it is built.
     */
    @Override
    public void setWeightGoalGuideDialogShow(String weight, String unit) {
        BottomSheetDialog weightGoalGuideDialog = new CustomBottomSheetDialog().createCustomBottomSheet(getActivity(), R.layout.home_dialog_set_weight_goal_guide, true, new CustomBottomSheetDialog.BottomSheetDialogListener() {
            @Override
            public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
                jumpService.jumpToWeightGoal(getActivity());
            }

            @Override
            public void onCancelClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
            }
        });
        TextView goalDesc = weightGoalGuideDialog.findViewById(R.id.goal_desc);
        // The localized template takes the weight, then the unit, through String.format.
        goalDesc.setText(String.format(getResources().getString(R.string.Home_popout_goal_desc_android), weight, unit));
        mDialogManager.addDialog(weightGoalGuideDialog, 3);
    }


    /**
     * Prompt to set an average blood pressure. Confirm opens that screen, and it is queued with
     * the dialog manager.
     */
    @Override
    public void bloodPressureMeanDialogShow() {
        BottomSheetDialog bloodPressureMeanDialog = new CustomBottomSheetDialog().createCustomBottomSheet(getActivity(), R.layout.home_dialog_blood_pressure_mean, true, new CustomBottomSheetDialog.BottomSheetDialogListener() {
            @Override
            public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
                jumpService.jumpToSetAvgBloodPressure(getActivity());
            }

            @Override
            public void onCancelClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
            }
        });
        mDialogManager.addDialog(bloodPressureMeanDialog, 4);
    }

    /**
     * Firmware-upgrade notice whose button only dismisses it, queued with the dialog manager.
     */
    @Override
    public void firmwareUpgradeDialogShow() {
        BottomSheetDialog firmwareUpgradeDialog = new CustomBottomSheetDialog().createCustomBottomSheet(getActivity(), R.layout.home_dialog_firmware_upgrade, true, new CustomBottomSheetDialog.BottomSheetDialogListener2() {
            @Override
            public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
            }
        });
        mDialogManager.addDialog(firmwareUpgradeDialog, 5);
    }

    /**
     * Algorithm-upgrade prompt. Confirm opens race selection, and an extra close icon also
     * dismisses it.
     */
    @Override
    public void algorithmUpgradeDialogShow() {
        BottomSheetDialog algorithmUpgradeDialog = new CustomBottomSheetDialog().createCustomBottomSheet(getActivity(), R.layout.home_dialog_algorithm_upgrade, true, new CustomBottomSheetDialog.BottomSheetDialogListener() {
            @Override
            public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
                jumpService.jumpToSelectRace(getActivity());
            }

            @Override
            public void onCancelClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
            }
        });
        ImageView btnClose = algorithmUpgradeDialog.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                algorithmUpgradeDialog.dismiss();
            }
        });
        mDialogManager.addDialog(algorithmUpgradeDialog, 6);
    }

    /**
     * Body-measure update prompt. Confirm posts a string event on EventBus, and the dialog can't
     * be dismissed by back or an outside tap.
     */
    @Override
    public void bodyMeasureFunctionUpdateDialogShow() {
        BottomSheetDialog bodyMeasureFunctionUpdateDialog = new CustomBottomSheetDialog().createCustomBottomSheet(getActivity(), R.layout.home_dialog_body_measure_function_update, true, new CustomBottomSheetDialog.BottomSheetDialogListener() {
            @Override
            public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
                EventBusUtils.postEvent(new Event<>("event_body_measure_guide"));
            }

            @Override
            public void onCancelClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
            }
        });
        bodyMeasureFunctionUpdateDialog.setCancelable(false);
        mDialogManager.addDialog(bodyMeasureFunctionUpdateDialog, 7);
    }

    /**
     * Ends the current load-more so more pages can be requested.
     */
    @Override
    public void finishLoadMore() {
        mViewBinding.refreshLayout.finishLoadMore();
    }

    /**
     * Ends load-more and marks the end of the data so no further pages are requested.
     */
    @Override
    public void finishLoadMoreWithNoMoreData() {
        mViewBinding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Sets the grown flag before leaving, so later measure taps go straight back to this screen
     * until showUserData clears it.
     */
    @Override
    public void showBabyHasGrown() {
        isHasGrown = true;
        Intent intent = new Intent();
        intent.setClass(getActivity(), BabyHasGrownActivity.class);
        getActivity().startActivity(intent);
    }


    /**
     * Opens the menu once. It resets the feed position, plays the blur animation, opens the menu,
     * hides both shadows and the menu's own button, and shows the close button.
     */
    public void openSpeedDialMenu() {
        if (!isMenuOpened) {
            mCurrentFeedPosition = 0;
            isMenuOpened = true;
            AnimationUtils.showAndHiddenAnimation(getActivity(), mViewBinding.blurView, 0);
            mViewBinding.speedDialMenu.open(true);
            mViewBinding.speedDialMyShadow.setVisibility(View.GONE);
            mViewBinding.speedDialMenuShadow.setVisibility(View.GONE);
            mViewBinding.speedDialMenu.setVisibility(View.VISIBLE);
            mViewBinding.speedDialMenu.getMainFab().setVisibility(View.INVISIBLE);
            mViewBinding.speedDialCloseGradual.setVisibility(View.VISIBLE);
            // A zero-delay timer moved to the main thread shows blurChild on a later main-loop
            // pass, after the rest of the opening work.
            Observable.timer(0, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BabyHomeFragment.this, Lifecycle.Event.ON_DESTROY))).subscribe(aLong -> {
                mViewBinding.blurChild.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * Undoes openSpeedDialMenu once. The shadows come back, while blurChild and the close button
     * hide at once.
     */
    public void closeSpeedDialMenu() {
        if (isMenuOpened) {
            isMenuOpened = false;
            AnimationUtils.showAndHiddenAnimation(getActivity(), mViewBinding.blurView, 0);
            // The menu is closed with false, and the blur animation runs as on opening.
            mViewBinding.speedDialMenu.close(false);
            mViewBinding.speedDialMyShadow.setVisibility(View.VISIBLE);
            mViewBinding.speedDialMenuShadow.setVisibility(View.VISIBLE);
            mViewBinding.speedDialMenu.getMainFab().setVisibility(View.INVISIBLE);
            mViewBinding.speedDialCloseGradual.setVisibility(View.GONE);
            mViewBinding.blurChild.setVisibility(View.GONE);
        }
    }

    /**
     * Confirmation sheet for deleting a feed entry. On confirm, the type picks the presenter call;
     * a type not listed only dismisses the sheet.
     */
    @Override
    public void deleteFeedDataDialogShow(int type, TimeLineIndex timeLineIndex) {
        new CustomBottomSheetDialog().createCustomBottomSheet(getActivity(), R.layout.home_dialog_delete_feed, true, new CustomBottomSheetDialog.BottomSheetDialogListener() {
            @Override
            public void onConfirmClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
                switch (type) {
                    case 0:
                        mWeightDynamicPresenter.deleteWeightData(timeLineIndex);
                        break;
                    case 27:
                        mWeightDynamicPresenter.deleteHealthReportData(timeLineIndex);
                        break;
                    case 53:
                        mBloodPressureDynamicPresenter.deleteBloodPressureData(timeLineIndex);
                        break;
                    // Type 65 uses currentCardPosition to pick the weight or blood-pressure
                    // presenter.
                    case 65:
                        if (currentCardPosition == 0) {
                            mWeightDynamicPresenter.deleteMatchData(timeLineIndex, timeLineIndex.getWeightMatchContentEntity().getClaim_id());
                        } else {
                            mBloodPressureDynamicPresenter.deleteMatchData(timeLineIndex, timeLineIndex.getWeightMatchContentEntity().getClaim_id());
                        }
                        break;
                    // Type 66 calls assignMatchData with false instead of deleting. As the last
                    // case, it needs no break.
                    case 66:
                        mBloodPressureDynamicPresenter.assignMatchData(timeLineIndex, timeLineIndex.getRoleId(), timeLineIndex.getBloodPressureMatchContentEntity().getClaimId(), false);
                }
            }

            @Override
            public void onCancelClick(BottomSheetDialog bottomSheetDialog) {
                bottomSheetDialog.dismiss();
            }
        }).show();
    }


    /**
     * Lets the back key close the speed-dial menu.
     */
    private void onBackListener() {
        // The root view must be focusable in touch mode and hold focus for its key listener to get
        // key events.
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key down while the menu is open. The key up and every
                // other key return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (isMenuOpened) {
                            closeSpeedDialMenu();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * Loading views are placed on the header's target view.
     */
    @Override
    public View getLoadingTargetView() {
        return mHeaderView.targetView;
    }

    /**
     * Padding for that view is the last top of position 0 reported by the feed scroll listener.
     */
    @Override
    public int getTargetViewPadding() {
        return firstItemBottom;
    }


    /**
     * Opts this fragment in to EventBus; onMessageEvent below is its handler.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload repeats the first data load.
        showAddTask();
    }

    @Override
    protected HomePresenter createPresenter() {
        return null;
    }

    /**
     * Returns 0; the layout comes from getViewBinding.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Sticky subscription delivered on the main thread. The body is empty, so received events
     * change nothing here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {

    }

}
