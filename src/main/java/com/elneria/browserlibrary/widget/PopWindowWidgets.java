/*
 * Shows a drop-down list of RightIconItem entries under a given view and passes a tapped entry to
 * an ElneriaJSCallbackListener. getPopupWindowRightIcon works as a toggle. A visible popup is
 * dismissed; otherwise initPopupWindowRightIcon builds a new adapter, list and PopupWindow and
 * shows it, and a dismiss listener sets the activity window's alpha back to 1.0. The adapter and
 * the click handler share the data list, so modifyPopData replaces it in both.
 */
package com.elneria.browserlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elneria.browserlibrary.ElneriaJSCallbackListener;
import com.elneria.browserlibrary.R;
import com.elneria.browserlibrary.RightIconItem;
import com.elneria.browserlibrary.adapter.RightIconAdater;

import java.util.ArrayList;

/**
 * 描述：右侧ictionwebview的点击了以后的弹出框
 */
public class PopWindowWidgets {

    private Context mContext;
    private ArrayList<RightIconItem> data;
    /**
     * Default sizes that the constructor replaces with the screen's pixel size.
     */
    private int height = 800;
    private int width = 480;
    private PopupWindow popupWindowRightIcon;
    private RightIconAdater rightIconAdater;
    private View view;

    /**
     * The context must be an Activity. It is cast here to read the display metrics and later to
     * change the window alpha.
     */
    public PopWindowWidgets(Context argContext, ArrayList<RightIconItem> data,
                            View view, ElneriaJSCallbackListener jsCallbackListener) {
        this.mContext = argContext;
        this.data = data;
        this.view = view;
        this.jsCallbackListener = jsCallbackListener;
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((Activity) this.mContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        this.height = localDisplayMetrics.heightPixels;
        this.width = localDisplayMetrics.widthPixels;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. At density 2.0, 10 dp gives 0.5 +
     * 20 = 20.5, which becomes 20 px.
     */
    public static int dip2px(Context paramContext, float paramFloat) {
        return (int) (0.5F + paramContext.getResources().getDisplayMetrics().density * paramFloat);
    }

    /**
     * Converts the other way with the same rounding. At density 2.0, 25 px gives 0.5 + 12.5 = 13
     * dp.
     */
    public static int px2dip(Context paramContext, float paramFloat) {
        return (int) (0.5F + paramFloat / paramContext.getResources()
                .getDisplayMetrics().density);
    }

    private ElneriaJSCallbackListener jsCallbackListener;


    public void getPopupWindowRightIcon() {
        // A popup that is showing is closed and dropped, so the next call builds a new one instead
        // of reusing it.
        if ((this.popupWindowRightIcon != null)
                && (this.popupWindowRightIcon.isShowing())) {
            this.popupWindowRightIcon.dismiss();
            this.popupWindowRightIcon = null;
        } else {
            initPopupWindowRightIcon();
            this.popupWindowRightIcon.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    backgroundUnDim();
                }
            });
        }

    }

    private void initPopupWindowRightIcon() {
        rightIconAdater = new RightIconAdater(mContext, data);
        View localView = LayoutInflater.from(this.mContext).inflate(R.layout.right_icon_pop_layout, null, false);
        ListView listView = (ListView)localView.findViewById(R.id.right_icon_listview);

        listView.setAdapter(rightIconAdater);

        // Measuring with UNSPECIFIED specs lets the layout report its natural width. That width
        // becomes the popup width, so the popup fits its widest entry.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        if (localView != null) {
            localView.measure(widthSpec, heightSpec);
        }
        int param = localView.getMeasuredWidth();
        this.popupWindowRightIcon = new PopupWindow(localView, param, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindowRightIcon.setFocusable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it. Focusable lets the popup take key events such as back.
        this.popupWindowRightIcon.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindowRightIcon.setOutsideTouchable(true);
        this.popupWindowRightIcon.update();
        // Anchored below the view and shifted 10 dp to the left.
        this.popupWindowRightIcon.showAsDropDown(this.view,
                -dip2px(this.mContext, 10.0F),
                0, 5);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the callback runs. The item is read from the current
                // data list, so it reflects any modifyPopData replacement.
                popupWindowRightIcon.dismiss();
                jsCallbackListener.onItemClick(0,data.get(position));
            }
        });

    }

    /**
     * The popup must have been built at least once, because rightIconAdater is only created in
     * initPopupWindowRightIcon.
     */
    public void modifyPopData(ArrayList<RightIconItem> data) {
        this.data = data;
        rightIconAdater.setData(data);
        rightIconAdater.notifyDataSetChanged();
    }

    private void backgroundUnDim() {
        WindowManager.LayoutParams localLayoutParams = ((Activity) this.mContext)
                .getWindow().getAttributes();
        localLayoutParams.alpha = 1.0F;
        ((Activity) this.mContext).getWindow().setAttributes(localLayoutParams);
    }

    private void backgroundDim() {
        WindowManager.LayoutParams localLayoutParams = ((Activity) this.mContext)
                .getWindow().getAttributes();
        localLayoutParams.alpha = 0.7F;
        ((Activity) this.mContext).getWindow().setAttributes(localLayoutParams);
    }
}
