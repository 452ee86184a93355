/*
 * Shows an iOS-style bottom action sheet for a Flutter method call and reports the user's choice
 * through the MethodChannel.Result. build sorts the incoming beans into a title bean, a cancel
 * bean and the ordinary items, tagging each with its index in the input list. showDialog then
 * creates the AlertDialog, inflates the layout, styles the title and cancel button from those
 * beans, and wires the item adapter. A cancel tap answers with the cancel bean's index and an item
 * tap goes to the item listener; a dismissal without either answers with index -1, and the
 * isNotClickOutSide flag keeps the dismiss handler from answering a second time.
 */
package com.elneria.pk_flutter_ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.elneria.pk_flutter_ui.R;
import com.elneria.pk_flutter_ui.dialog.adapter.PkSheetAdapter;
import com.elneria.pk_flutter_ui.dialog.bean.PkItemsBean;
import com.elneria.pk_flutter_ui.dialog.bean.PkitemBean;
import com.elneria.pk_flutter_ui.dialog.listener.PkOnDismissListener;
import com.elneria.pk_flutter_ui.dialog.listener.PkOnSheetItemClickListener;
import com.elneria.pk_flutter_ui.dialog.utils.BlurView;
import com.elneria.pk_flutter_ui.dialog.utils.PkDialogHelper;
import com.elneria.pk_flutter_ui.dialog.utils.TextInfo;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：iOS风格的ActionSheet
 */
public class PkBottomSheet extends BaseDialog {

    /**
     * Overwritten in build by whether a cancel bean was found, so the flag passed to show or build
     * does not decide visibility.
     */
    private boolean isShowCancelButton = false;

    /**
     * Set to true by a cancel tap or by a handled item tap; if it is still false at dismissal, the
     * dismiss handler answers the result with index -1.
     */
    private boolean isNotClickOutSide = false;

    private PkOnSheetItemClickListener onSheetItemClickListener;

    private Activity activity;

    private String title;

    private List<PkitemBean> pkitemBeanList;

    private PkSheetAdapter menuArrayAdapter;

    private AlertDialog alertDialog;

    private BlurView blurList, blurCancel;

    private ListView listSheet;

    private AppCompatTextView btnCancel;

    private AppCompatTextView txtTitle;

    private ViewGroup boxCancel;

    private RelativeLayout boxList;

    private RelativeLayout customView;

    private PkDialogHelper PkDialogHelper;

    /**
     * Bean flagged blank in the input list; its presence alone makes the cancel box visible, and
     * its position is what a cancel tap sends.
     */
    private PkitemBean pkCancleBean;

    /**
     * Bean flagged top in the input list; it supplies the title text and styling, plus the corner
     * radius for both boxes.
     */
    private PkitemBean pkTitleBean;

    /**
     * Self reference set in build; it is the entry that showDialog adds to the shared list and
     * that the dismiss handler removes.
     */
    private PkBottomSheet bottomSheet;

    private PkItemsBean pkItemsBean;

    private MethodChannel.Result result;

    private String titleColor;

    private String titleFont;

    private int titleSize;

    private double alpha;

    private ImageView splitLine;

    /**
     * Corner radius in dp for the list and cancel boxes; it stays 15 unless a title bean supplies
     * its own value.
     */
    private int radius = 15;

    /**
     * Instances come only from build, which fills in every field that showDialog reads.
     */
    private PkBottomSheet() {
    }

    private String cancelButtonCaption = "取消";

    /**
     * Builds the sheet and shows it at once, using the default cancel caption.
     */
    public static PkBottomSheet show(Activity activity, MethodChannel.Result result, PkItemsBean pkItemsBean2, PkOnSheetItemClickListener onSheetItemClickListener) {
        synchronized (PkBottomSheet.class) {
            PkBottomSheet bottomSheet = PkBottomSheet.build(activity, result, pkItemsBean2, onSheetItemClickListener, true, "取消");
            bottomSheet.showDialog();
            return bottomSheet;
        }
    }

    public static PkBottomSheet show(Activity activity, MethodChannel.Result result, PkItemsBean pkItemsBean2, PkOnSheetItemClickListener onSheetItemClickListener, boolean isShowCancelButton) {
        synchronized (PkBottomSheet.class) {
            PkBottomSheet bottomSheet = PkBottomSheet.build(activity, result, pkItemsBean2, onSheetItemClickListener, isShowCancelButton, "取消");
            bottomSheet.showDialog();
            return bottomSheet;
        }
    }

    public static PkBottomSheet show(Activity activity, MethodChannel.Result result, PkItemsBean pkItemsBean2, PkOnSheetItemClickListener onSheetItemClickListener, boolean isShowCancelButton, String cancelButtonCaption) {
        synchronized (PkBottomSheet.class) {
            PkBottomSheet bottomSheet = PkBottomSheet.build(activity, result, pkItemsBean2, onSheetItemClickListener, isShowCancelButton, cancelButtonCaption);
            bottomSheet.showDialog();
            return bottomSheet;
        }
    }

    /**
     * Holding the class lock serializes construction with other show and build calls on any
     * thread. pkItemsBean2 and its bean list must be non-null.
     */
    public static PkBottomSheet build(Activity activity, MethodChannel.Result result, PkItemsBean pkItemsBean2, PkOnSheetItemClickListener onSheetItemClickListener, boolean isShowCancelButton, String cancelButtonCaption) {
        synchronized (PkBottomSheet.class) {
            PkBottomSheet bottomSheet = new PkBottomSheet();
            bottomSheet.cleanDialogLifeCycleListener();
            bottomSheet.activity = activity;
            bottomSheet.isShowCancelButton = isShowCancelButton;
            bottomSheet.onSheetItemClickListener = onSheetItemClickListener;
            bottomSheet.cancelButtonCaption = cancelButtonCaption;
            bottomSheet.pkItemsBean = pkItemsBean2;
            bottomSheet.result = result;
            bottomSheet.pkitemBeanList = new ArrayList<>();
            // Each bean gets its index in the input list, not in the item list: for [title, A, B,
            // cancel], the title gets 0, A gets 1, B gets 2 and cancel gets 3. isTop is checked
            // before isBlank, so a bean with both flags becomes the title, and a later title or
            // cancel bean replaces an earlier one.
            if (pkItemsBean2.getBeanList().size() > 0) {
                for (int i = 0; i < pkItemsBean2.getBeanList().size(); i++) {
                    if (pkItemsBean2.getBeanList().get(i).isTop()) {
                        bottomSheet.pkTitleBean = pkItemsBean2.getBeanList().get(i);
                        bottomSheet.pkTitleBean.setPosition(i);
                    } else if (pkItemsBean2.getBeanList().get(i).isBlank()) {
                        bottomSheet.pkCancleBean = pkItemsBean2.getBeanList().get(i);
                        bottomSheet.pkCancleBean.setPosition(i);
                    } else {
                        PkitemBean pkitemBean = pkItemsBean2.getBeanList().get(i);
                        pkItemsBean2.getBeanList().get(i).setPosition(i);
                        bottomSheet.pkitemBeanList.add(pkitemBean);
                    }
                }
            }
            // Without a title bean, the title is empty, which hides the title and its split line
            // in showDialog.
            if (bottomSheet.pkTitleBean != null) {
                bottomSheet.title = bottomSheet.pkTitleBean.getTitle();
                bottomSheet.titleColor = bottomSheet.pkTitleBean.getTitleColor();
                bottomSheet.titleFont = bottomSheet.pkTitleBean.getFont();
                bottomSheet.titleSize = bottomSheet.pkTitleBean.getFontSize();
                bottomSheet.alpha = bottomSheet.pkTitleBean.getAlpha();
                bottomSheet.radius = bottomSheet.pkTitleBean.getRadius();
            } else {
                bottomSheet.title = "";
            }
            bottomSheet.isShowCancelButton = bottomSheet.pkCancleBean != null;
            bottomSheet.bottomSheet = bottomSheet;
            return bottomSheet;
        }
    }

    @Override
    public void showDialog() {

        // Registers the sheet so that unloadAllDialog can reach it; the dismiss handler below
        // unregisters it.
        dialogList.add(bottomSheet);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.bottom_dialog);
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        getPkDialogLifeCycleListener().onCreate(alertDialog);
        Window window = alertDialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        window.setGravity(Gravity.BOTTOM);         //此处可以设置dialog显示的位置为底部
        window.setWindowAnimations(R.style.bottom); //添加动画

        // The width is 90 percent of the display width in pixels and the height wraps the content:
        // a display 1080 px wide gives 972 px.
        window.setLayout((int) (d.getWidth() * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);

        FragmentManager fm = activity.getFragmentManager();
        PkDialogHelper = new PkDialogHelper();

        /**
         * 销毁时
         */
        PkDialogHelper.setAlertDialog(alertDialog, new PkOnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismissal, this handler unregisters the sheet, clears any custom view and
                // notifies both listeners before it answers the result or releases the activity.
                dialogList.remove(bottomSheet);
                if (customView != null) {
                    customView.removeAllViews();
                }
                getPkDialogLifeCycleListener().onDismiss();
                getPkOnDismissListener().onDismiss();
                isDialogShown = false;
                // Skipped after a cancel tap or a handled item tap, so the result is not answered
                // a second time here.
                if (!isNotClickOutSide) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("index", -1);
                    result.success(map);
                }
                activity = null;
            }
        });

        PkDialogHelper.show(fm, "PkDialogHelper");

        PkDialogHelper.setCancelable(true);

        View rootView = LayoutInflater.from(activity).inflate(R.layout.bottom_menu_ios, null);

        alertDialog.setView(rootView);

        listSheet = rootView.findViewById(R.id.list_menu);

        btnCancel = rootView.findViewById(R.id.btn_cancel);
        txtTitle = rootView.findViewById(R.id.title);


        splitLine = rootView.findViewById(R.id.title_split_line);

        customView = rootView.findViewById(R.id.box_custom);

        // A blank or whitespace-only title hides both the title and its split line.
        if (title == null || title.trim().isEmpty()) {
            txtTitle.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        } else {
            if (pkTitleBean != null) {
                txtTitle.setText(title);
                if (!TextUtils.isEmpty(titleFont)) {
                    TextInfo.setTypeface(activity, txtTitle, titleFont);
                }
                if (!TextUtils.isEmpty(titleColor)) {
                    // Color.parseColor throws IllegalArgumentException for an unrecognised string,
                    // so titleColor must be a valid color.
                    txtTitle.setTextColor(Color.parseColor(titleColor));
                }
                //指定TextView的文字大小
                txtTitle.setTextSize(titleSize);
                //设置透明度
                String table = String.valueOf(alpha);
                // The double alpha reaches the float setter through its string form; for example,
                // 0.8 becomes "0.8" and then 0.8f.
                if (!TextUtils.isEmpty(table)) {
                    txtTitle.setAlpha(Float.parseFloat(table));
                }
            } else {
                txtTitle.setText(title);
            }
            txtTitle.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
        }

        // The cancel text falls back to cancelButtonCaption when the bean's title is empty, and a
        // font size of -1 keeps the layout's own size.
        if (pkCancleBean != null) {
            if (!TextUtils.isEmpty(pkCancleBean.getTitle())) {
                btnCancel.setText(pkCancleBean.getTitle());
            } else {
                btnCancel.setText(cancelButtonCaption);
            }
            if (!TextUtils.isEmpty(pkCancleBean.getFont())) {
                TextInfo.setTypeface(activity, btnCancel, pkCancleBean.getFont());
            }
            if (!TextUtils.isEmpty(pkCancleBean.getTitleColor())) {
                btnCancel.setTextColor(Color.parseColor(pkCancleBean.getTitleColor()));
            }
            if (pkCancleBean.getFontSize() != -1) {
                btnCancel.setTextSize(pkCancleBean.getFontSize());
            }
            String table = String.valueOf(pkCancleBean.getAlpha());
            if (!TextUtils.isEmpty(table)) {
                btnCancel.setAlpha(Float.parseFloat(table));
            }
        } else {
            btnCancel.setText(cancelButtonCaption);
        }

        boxList = rootView.findViewById(R.id.box_list);
        boxCancel = rootView.findViewById(R.id.box_cancel);
        // Both boxes get the same rounded background, built from the radius in dp.
        boxList.setBackground(getRoundRectDrawable(bottomSheet.radius));

        boxCancel.setBackground(getRoundRectDrawable(bottomSheet.radius));

        if (isShowCancelButton) {
            if (boxCancel != null) {
                boxCancel.setVisibility(View.VISIBLE);
            }
        } else {
            if (boxCancel != null) {
                boxCancel.setVisibility(View.GONE);
            }
        }

        // With no ordinary items, the adapter stays null and the list shows nothing.
        if (pkitemBeanList != null && pkitemBeanList.size() > 0) {
            menuArrayAdapter = new PkSheetAdapter(activity, R.layout.item_bottom_menu_ios, pkitemBeanList);
        }
        listSheet.setAdapter(menuArrayAdapter);
        listSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes pkitemBeanList, so the listener gets the adapter position (0
                // for the first item), while the bean's getPosition holds its input index. Without
                // a listener or items, the flag stays false and the dismiss below answers with -1.
                if (onSheetItemClickListener != null && pkitemBeanList != null && pkitemBeanList.size() > 0) {
                    isNotClickOutSide = true;
                    onSheetItemClickListener.onClick(pkitemBeanList.get(position), position);
                }
                alertDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss, so the dismiss handler does not send -1 after
                // the cancel index has already been sent.
                isNotClickOutSide = true;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("index", pkCancleBean.getPosition());
                result.success(map);
                alertDialog.dismiss();
            }
        });
        // Fires only after all views and click handlers are in place.
        getPkDialogLifeCycleListener().onShow(alertDialog);
    }

    @Override
    public void doDismiss() {
        // Does nothing until showDialog has created the dialog.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Converts dp to px and rounds to the nearest pixel by adding 0.5 before truncating: 15 dp at
     * density 2.0 gives 30.5, which truncates to 30, and at density 3.5 gives 53.0, which stays
     * 53.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Takes effect only after showDialog, when the dialog and the inflated views exist; a null
     * view is ignored. It returns this for chaining, and the dismiss handler removes any views
     * added here.
     */
    public PkBottomSheet setCustomView(View view) {
        if (alertDialog != null && view != null) {
            customView.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            customView.addView(view);
            if (menuArrayAdapter != null) {
                menuArrayAdapter.notifyDataSetChanged();
            }
        }
        return this;
    }

    /**
     * The eight values are the x and y radii of the four corners; all of them are the same px
     * value, so every corner is rounded equally. The fill color is fixed, the stroke has zero
     * width, and activity must still be set.
     */
    public GradientDrawable getRoundRectDrawable(int radius) {
        int d = dip2px(activity.getApplicationContext(), radius);
        int left = d;
        int right = d;
        int top = d;
        int bottom = d;
        float[] outerRadii = new float[]{left, left, top, top, right, right, bottom, bottom};
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(outerRadii);
        drawable.setColor(Color.parseColor("#f2ffffff"));
        drawable.setStroke(0, Color.parseColor("#f2ffffff"));
        return drawable;
    }
}
