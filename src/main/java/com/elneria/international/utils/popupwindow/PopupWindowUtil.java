/*
 * Builds, shows and tears down the bottom sheets, wheel pickers, tip sheets and top banners used
 * across one Activity, and hands each result back through a small callback interface or as an
 * EventBus MessageEvent. Most pickers share the popupWindow slot and call dismissPopupWindow
 * first. Tip sheets live in ageNotifyPopupWindow and banners in topNotifyPopupWindow, so both can
 * sit over an open main sheet. Every bottom sheet dims the activity window through
 * backgroundDim(0.7f), and each dismiss listener lifts the dim only when the other dimming slot is
 * empty. The hand-built date wheels share year, month, day and isRunNian, which setBirthday and
 * readRunNian fill and updateMoth reads.
 */
package com.elneria.international.utils.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.common.bean.UserEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.login.MessageEvent;
import com.elneria.international.activity.settings.SettingAlarmClockAct;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.wheelview.CotrlOnWheelScrollListener;
import com.elneria.international.widget.wheelview.CotrlWheelView;
import com.elneria.international.widget.wheelview.adpSexAdapterHeight;
import com.norlevik.datepicker.DataPicker;
import com.norlevik.datepicker.IDateTimePicker;
import com.norlevik.datepicker.OnDatePickListener;
import com.norlevik.datepicker.core.LanguageType;
import com.norlevik.datepicker.option.PickOption;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own Handler.Callback for banner timeouts. It is also the shared OnDismissListener
 * that most main sheets register; pickers that need extra work on close install their own listener
 * instead.
 */
public class PopupWindowUtil implements Handler.Callback, PopupWindow.OnDismissListener {
    private Context mContext;
    /**
     * Slot for the current main sheet. Dismiss listeners set it back to null, and the tip-sheet
     * listeners test it for null to decide whether the activity may be undimmed, so a closed sheet
     * must not stay referenced here.
     */
    private PopupWindow popupWindow;
    /**
     * Current top banner, or null once its own dismiss listener has run. It is public, so callers
     * can check or close the banner directly.
     */
    public PopupWindow topNotifyPopupWindow;
    /**
     * Slot for the one-button and two-button tip sheets. It is kept apart from popupWindow so a
     * tip can open without closing a picker, and each tip's dismiss listener sets it back to null.
     */
    private PopupWindow ageNotifyPopupWindow;
    /**
     * Screen size in pixels, read once in the constructor. width sizes most sheets and banners,
     * and it is not refreshed if the display changes later.
     */
    private int width, height;  //屏幕的宽和高
    /**
     * Start values for the date wheels, filled by setBirthday. A parsed date gives a four-digit
     * year and a two-digit month and day, for example "2024", "03", "05"; a missing date gives
     * "1987", "1", "1".
     */
    private String year, month, day;  //用来记录年前月
    /**
     * Height the height pickers open on, and after confirm the value they report. setHeightStr
     * seeds it and updateLengthUnit recomputes it on a unit switch; in cm mode it is the number on
     * the MIN_HEIGHT to MAX_HEIGHT wheel.
     */
    private int heightInt;//用来记录身高
    /**
     * Body measurement the measure picker opens on, after setMeasureScope has replaced a zero with
     * a gender default; confirm overwrites it with the value it reports.
     */
    private float measureValue;//用来记录身材指标
    /**
     * Integer limits for the measure wheels, set per body-part type and gender by setMeasureScope.
     * The CM pair bounds the whole-number wheel in cm mode and the FT pair bounds the single wheel
     * used in ft mode.
     */
    private int minMeasureCM, maxMeasureCM, maxMeasureFT, minMeasureFT;//用于记录选择的范围
    private Boolean isRunNian = true;//为true时表示平年（非闰年）
    /**
     * True while the unit wheel of a height picker is scrolling and more than one unit is offered.
     * The back and confirm taps of those pickers are ignored meanwhile, so a half-finished unit
     * switch is never reported.
     */
    private boolean isScrollingUnit = false; //用于防止性能问题通过锁来确定滑动后的问题
    /**
     * Read by the height pickers' dismiss listener. false makes it write the unit captured at
     * opening back into the stored user, and true keeps whatever updateLengthUnit stored. It must
     * be set before dismiss(), because that call runs the listener.
     */
    private boolean isSaveChange = false;//是否保存改变内容，用于退出后恢复初始状态
    /**
     * Main-looper handler that carries the MSG_TIMEOUT banner messages. Its queue is emptied by
     * dismissPopupWindow, by the class onDismiss and by the error banners' close buttons.
     */
    private Handler mHandler;
    /**
     * Choice in the event-bus gender sheet: 1 and 0 select the two rows, and -1 means nothing is
     * chosen yet, which blocks confirm.
     */
    private int genderId = -1;
    /**
     * Message what-code for a banner timeout. The message obj is the banner PopupWindow to close.
     */
    private static final int MSG_TIMEOUT = 0;

    /**
     * Returns null whenever no main sheet is showing, because each dismiss listener clears the
     * slot.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Replaces the slot reference without dismissing the window it held. The class listeners and
     * dismissPopupWindow act on whatever the slot holds at the moment they run.
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * The context must be an Activity, because this constructor and backgroundDim both cast it;
     * any other Context fails with ClassCastException. The screen size is taken here from the
     * default display's metrics.
     */
    public PopupWindowUtil(Context context) {
        mContext = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取屏幕的宽、高
        height = dm.heightPixels;
        width = dm.widthPixels;
        // Bound to the main looper with this object as callback, so timeout messages are handled
        // in handleMessage on the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Handles only MSG_TIMEOUT; other what-codes fall through untouched. A banner already closed
     * by its button, by back or by an outside touch fails the isShowing check and is left alone.
     * Returning false lets the Handler's own handleMessage also run, which does nothing for a
     * plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_TIMEOUT) {
            final PopupWindow banner = (PopupWindow) msg.obj;
            if (banner != null && banner.isShowing()) {
                try {
                    banner.dismiss();
                } catch (Exception e) {
                    // If dismiss throws, the same dismiss is queued on the banner's content view,
                    // so it runs on a later pass of that view's message loop instead of being
                    // lost.
                    banner.getContentView().post(new Runnable() {
                        @Override
                        public void run() {
                            banner.dismiss();
                        }
                    });
                }
            }
        }
        return false;
    }

    /**
     * Carries the first three share icons to CallBackLister so the caller can tag or read them.
     * showFenXiang fills these fields before the callback and sets the images after it.
     */
    public static class ImageHolder {
        public ImageView share0;
        public ImageView share1;
        public ImageView share2;
    }

    /**
     * Receives the ImageHolder exactly once per share sheet, before the sheet is shown.
     */
    public interface CallBackLister {
        void backImage(ImageHolder imageHolder);

    }

    /**
     * Called only from the action button, after the sheet has been dismissed.
     */
    public interface SelectListener {
        void confirm();
    }

    /**
     * Bottom confirmation sheet with a title, an action button and a cancel button. The colours
     * are colour ints passed straight to setTextColor, not resource ids. It does not call
     * dismissPopupWindow; it simply reassigns the popupWindow slot.
     */
    public void showDeletePop(String title, String delete, String cancel, int deleteColor, int cancelColor, final SelectListener selectListener) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_bottom_button, null, false);
        TextView titleText = (TextView) layout.findViewById(R.id.explain);
        TextView deleteButton = (TextView) layout.findViewById(R.id.delete);
        TextView cancelButton = (TextView) layout.findViewById(R.id.cancel);
        titleText.setText(title);
        deleteButton.setText(delete);
        deleteButton.setTextColor(deleteColor);
        cancelButton.setText(cancel);
        cancelButton.setTextColor(cancelColor);
        // Full screen width, height taken from the content, and focusable so the sheet receives
        // key events such as back.
        popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        // A non-null background together with outside-touchable lets a touch outside the sheet
        // close it. That path goes through the same dismiss listener as the buttons.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        // Dims the activity behind the sheet. The class onDismiss undoes this unless a tip sheet
        // is still open.
        backgroundDim(0.7f);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    // dismiss() runs the class onDismiss first, so by the time confirm runs the
                    // slot is null and the dim is lifted. The callback may therefore open another
                    // sheet from this object.
                    selectListener.confirm();
                }
            }
        });
        // The class onDismiss handles every close path here: the two buttons, outside touch and
        // back.
        popupWindow.setOnDismissListener(this);
    }

    /**
     * Same flow as showDeletePop with the dialog_common_delete_data layout, which must also
     * contain the ids explain, delete and cancel.
     */
    public void showDeletePopNew(String title, String delete, String cancel, int deleteColor, int cancelColor, final SelectListener selectListener) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_delete_data, null, false);
        TextView titleText = (TextView) layout.findViewById(R.id.explain);
        TextView deleteButton = (TextView) layout.findViewById(R.id.delete);
        TextView cancelButton = (TextView) layout.findViewById(R.id.cancel);
        titleText.setText(title);
        deleteButton.setText(delete);
        deleteButton.setTextColor(deleteColor);
        cancelButton.setText(cancel);
        cancelButton.setTextColor(cancelColor);
        popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    selectListener.confirm();
                }
            }
        });
        popupWindow.setOnDismissListener(this);
    }

    /**
     * Share sheet. share0 to share2 get the caller's click listener, and share3 to share6 are
     * always hidden. When PhoneUtils.isKoCode is true all three of share0 to share2 show an icon;
     * otherwise share2 is hidden and only share0 and share1 show one.
     */
    public void showFenXiang(View.OnClickListener listener, final CallBackLister listerImage) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.share_jiankang, null, false);
        ImageHolder imageHolder = new ImageHolder();
        imageHolder.share0 = (ImageView) layout.findViewById(R.id.share0);
        imageHolder.share1 = (ImageView) layout.findViewById(R.id.share1);
        imageHolder.share2 = (ImageView) layout.findViewById(R.id.share2);
        ImageView share3 = (ImageView) layout.findViewById(R.id.share3);
        ImageView share4 = (ImageView) layout.findViewById(R.id.share4);
        ImageView share5 = (ImageView) layout.findViewById(R.id.share5);
        ImageView share6 = (ImageView) layout.findViewById(R.id.share6);
        // Hands the views over before any image is set, so any image the caller sets here is
        // overwritten by the branch below.
        listerImage.backImage(imageHolder);
        if (PhoneUtils.isKoCode(mContext)) {
            imageHolder.share0.setImageResource(R.drawable.share_kakao);
            imageHolder.share1.setImageResource(R.drawable.share_facebook);
            imageHolder.share2.setImageResource(R.drawable.share_twitter);
            share3.setVisibility(View.GONE);
            share4.setVisibility(View.GONE);
            share5.setVisibility(View.GONE);
            share6.setVisibility(View.GONE);
            share6.setTag("save");
        } else {
            imageHolder.share2.setVisibility(View.GONE);
            share3.setVisibility(View.GONE);
            share4.setVisibility(View.GONE);
            share5.setVisibility(View.GONE);
            share6.setVisibility(View.GONE);
            imageHolder.share0.setImageResource(R.drawable.share_facebook);
            imageHolder.share1.setImageResource(R.drawable.share_twitter);
            share4.setTag("save");
        }


        // The listener is attached to share2 even in the branch that hides it; a hidden view
        // receives no taps.
        imageHolder.share0.setOnClickListener(listener);
        imageHolder.share1.setOnClickListener(listener);
        imageHolder.share2.setOnClickListener(listener);

        popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);

        popupWindow.setOnDismissListener(this);
    }

    /**
     * Tip sheet held in ageNotifyPopupWindow; it neither calls dismissPopupWindow nor touches the
     * main slot. The date-picker confirms call it right after their own dismiss, for ages under 16
     * or over 60, so the dim is applied again for the tip.
     */
    public void oldOrChildrenNotify(String content, String confirm, int color) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_tips_button, null, false);
        TextView notice = (TextView) layout.findViewById(R.id.tv_dialog_notice);
        FontTextView tv_agree = (FontTextView) layout.findViewById(R.id.tv_agree);
        notice.setText(content);
        ageNotifyPopupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ageNotifyPopupWindow.setAnimationStyle(R.style.popupwindow_style);
        ageNotifyPopupWindow.setFocusable(true);
        ageNotifyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        ageNotifyPopupWindow.setOutsideTouchable(true);
        ageNotifyPopupWindow.update();
        ageNotifyPopupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ageNotifyPopupWindow != null) {
                    ageNotifyPopupWindow.dismiss();
                }
            }
        });
        ageNotifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Lifts the dim only when no main sheet remains. If a picker is still open the dim
                // stays, and the class onDismiss lifts it when the picker closes, because by then
                // ageNotifyPopupWindow is null.
                if (popupWindow == null) {
                    backgroundDim(1.0f);
                }
                // Cleared last, so that when a main sheet closes later, the class onDismiss sees
                // no tip and undims.
                ageNotifyPopupWindow = null;
            }
        });

    }

    /**
     * Same tip sheet as oldOrChildrenNotify: content goes into tv_dialog_notice and the button
     * keeps the layout's own text.
     */
    public void showTips(String content) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_tips_button, null, false);
        TextView notice = (TextView) layout.findViewById(R.id.tv_dialog_notice);
        FontTextView tv_agree = (FontTextView) layout.findViewById(R.id.tv_agree);
        notice.setText(content);
        ageNotifyPopupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ageNotifyPopupWindow.setAnimationStyle(R.style.popupwindow_style);
        ageNotifyPopupWindow.setFocusable(true);
        ageNotifyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        ageNotifyPopupWindow.setOutsideTouchable(true);
        ageNotifyPopupWindow.update();
        ageNotifyPopupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ageNotifyPopupWindow != null) {
                    ageNotifyPopupWindow.dismiss();
                }
            }
        });
        ageNotifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow == null) {
                    backgroundDim(1.0f);
                }
                ageNotifyPopupWindow = null;
            }
        });

    }

    /**
     * Tip sheet that writes content into tv_title rather than tv_dialog_notice, and first strips
     * that view's compound drawables. A size or colorRes of 0 keeps the layout's value; for
     * example size 16 gives 16 sp text. colorRes is a colour resource id resolved here.
     */
    public void showTextTips(String content, int size, int colorRes) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_tips_button, null, false);
        TextView notice = (TextView) layout.findViewById(R.id.tv_title);
        notice.setCompoundDrawables(null, null, null, null);
        FontTextView tv_agree = (FontTextView) layout.findViewById(R.id.tv_agree);
        notice.setText(content);
        if (size != 0) {
            notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (colorRes != 0) {
            notice.setTextColor(mContext.getResources().getColor(colorRes));
        }

        ageNotifyPopupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ageNotifyPopupWindow.setAnimationStyle(R.style.popupwindow_style);
        ageNotifyPopupWindow.setFocusable(true);
        ageNotifyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        ageNotifyPopupWindow.setOutsideTouchable(true);
        ageNotifyPopupWindow.update();
        ageNotifyPopupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ageNotifyPopupWindow != null) {
                    ageNotifyPopupWindow.dismiss();
                }
            }
        });
        ageNotifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow == null) {
                    backgroundDim(1.0f);
                }
                ageNotifyPopupWindow = null;
            }
        });

    }

    /**
     * Keeps the layout's text size and colour by passing 0 for both.
     */
    public void showTextTips(String content) {
        showTextTips(content, 0, 0);
    }

    /**
     * Tip sheet whose single button shows the caller's ok text.
     */
    public void showTipsDialog(String content, String ok) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_tips_button, null, false);
        TextView notice = (TextView) layout.findViewById(R.id.tv_dialog_notice);
        FontTextView tv_agree = (FontTextView) layout.findViewById(R.id.tv_agree);
        notice.setText(content);
        tv_agree.setText(ok);
        ageNotifyPopupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ageNotifyPopupWindow.setAnimationStyle(R.style.popupwindow_style);
        ageNotifyPopupWindow.setFocusable(true);
        ageNotifyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        ageNotifyPopupWindow.setOutsideTouchable(true);
        ageNotifyPopupWindow.update();
        ageNotifyPopupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ageNotifyPopupWindow != null) {
                    ageNotifyPopupWindow.dismiss();
                }
            }
        });
        ageNotifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow == null) {
                    backgroundDim(1.0f);
                }
                ageNotifyPopupWindow = null;
            }
        });

    }

    /**
     * Two-button tip held in ageNotifyPopupWindow. The cancel button only closes it, and outside
     * touch or back do the same without calling the listener.
     */
    public void showTipsDialogTwoBtn(String content, final View.OnClickListener listener) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_tips_two_button, null, false);
        TextView notice = (TextView) layout.findViewById(R.id.tv_dialog_notice);
        FontTextView tv_cancel = (FontTextView) layout.findViewById(R.id.tv_cancel);
        FontTextView tv_agree = (FontTextView) layout.findViewById(R.id.tv_agree);
        ageNotifyPopupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ageNotifyPopupWindow.setAnimationStyle(R.style.popupwindow_style);
        ageNotifyPopupWindow.setFocusable(true);
        ageNotifyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        ageNotifyPopupWindow.setOutsideTouchable(true);
        ageNotifyPopupWindow.update();
        ageNotifyPopupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ageNotifyPopupWindow != null) {
                    ageNotifyPopupWindow.dismiss();
                }
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ageNotifyPopupWindow != null) {
                    // The caller's listener runs before dismiss, so while it runs the tip is still
                    // showing and ageNotifyPopupWindow is still set.
                    listener.onClick(view);
                    ageNotifyPopupWindow.dismiss();
                }
            }
        });
        ageNotifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow == null) {
                    backgroundDim(1.0f);
                }
                ageNotifyPopupWindow = null;
            }
        });
    }

    /**
     * Photo-source sheet with take-photo, pick-from-phone and cancel rows. Any open main sheet is
     * closed first. roleInfoChangeInterface may be null, in which case the rows only close the
     * sheet.
     */
    public void getPopupWindowPhoto(int flag, final RoleInfoChangeInterface roleInfoChangeInterface) {
        dismissPopupWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_look_photo, null, false);
        FontTextView tv_first = (FontTextView) view.findViewById(R.id.tv_first);
        FontTextView tv_second = (FontTextView) view.findViewById(R.id.tv_second);
        FontTextView cancel = (FontTextView) view.findViewById(R.id.cancel);

        if (flag != 2) {
            popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.popupwindow_style);
        }
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);

        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roleInfoChangeInterface != null) {
                    // The callback runs before dismiss, so the sheet is still in the slot while it
                    // runs.
                    roleInfoChangeInterface.takePhoto();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roleInfoChangeInterface != null) {
                    roleInfoChangeInterface.selectFromPhone();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setOnDismissListener(this);
    }

    /**
     * Variant with a delete row and a MATCH_PARENT-wide sheet. The delete row gets deleteTask
     * directly, so this class does not close the sheet when delete is tapped; deleteTask has to do
     * that itself if it should close.
     */
    public void getPopupWindowPhoto(int flag, final RoleInfoChangeInterface roleInfoChangeInterface, boolean isHavePhoto, View.OnClickListener deleteTask) {
        dismissPopupWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_look_photo_new, null, false);
        FontTextView firstButton = (FontTextView) view.findViewById(R.id.tv_first);
        FontTextView secondButton = (FontTextView) view.findViewById(R.id.tv_second);
        FontTextView cancel = (FontTextView) view.findViewById(R.id.cancel);
        FontTextView tv_delete = (FontTextView) view.findViewById(R.id.delete_photo);
        if (flag != 2) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.popupwindow_style);
        }
        // The delete row is made visible only when isHavePhoto is false; otherwise it keeps the
        // visibility set in the layout.
        if (!isHavePhoto) {
            tv_delete.setVisibility(View.VISIBLE);
        }
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);

        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roleInfoChangeInterface != null) {
                    roleInfoChangeInterface.takePhoto();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_delete.setOnClickListener(deleteTask);
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roleInfoChangeInterface != null) {
                    roleInfoChangeInterface.selectFromPhone();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setOnDismissListener(this);
    }

    /**
     * Plain style: the agree button keeps the layout's look and text.
     */
    public void showButtonDialog(String title, String content, final View.OnClickListener confirm, final View.OnClickListener cancel) {
        showButtonDialog(false, title, content, confirm, cancel);
    }

    /**
     * Two-button sheet with a title and a message. When shouldHilightTheOK is true, the agree
     * button gets dialog_agree_bg_shape and the S_action_ok text. The cancel button only closes
     * the sheet, and any open main sheet is closed first.
     */
    public void showButtonDialog(boolean shouldHilightTheOK, String title, String content, final View.OnClickListener confirm, final View.OnClickListener cancel) {
        dismissPopupWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.win_popup_button, null, false);
        FontTextView tv_agree = (FontTextView) view.findViewById(R.id.tv_agree);
        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView tv_dialog_notice = (FontTextView) view.findViewById(R.id.tv_dialog_notice);
        FontTextView tv_cancel = (FontTextView) view.findViewById(R.id.tv_cancel);
        if (shouldHilightTheOK) {
            tv_agree.setBackground(mContext.getResources().getDrawable(R.drawable.dialog_agree_bg_shape));
            tv_agree.setText(mContext.getResources().getString(R.string.S_action_ok));
        }
        tv_title.setText(title);
        tv_dialog_notice.setText(content);


        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // confirm runs after dismiss, with the slot already cleared and the dim lifted; a
                // null confirm would throw here.
                confirm.onClick(v);
            }
        });

        popupWindow.setOnDismissListener(this);
    }

    /**
     * 获取生日的popupWindow
     */
    public void getSelectDatePopupWindow(String date, final RoleInfoChangeInterface
            roleInfoChangeInterface) {
        // Closes any main sheet, then setBirthday seeds year, month and day from date. The wheels
        // below open on those values.
        dismissPopupWindow();
        setBirthday(date);
        // Four-digit current year, the top of the year list.
        int yearNow = Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy"));
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_birthday, null, false);
        LinearLayout mengBanll = (LinearLayout) layout.findViewById(R.id.linerMengban);
        mengBanll.setBackgroundResource(R.drawable.pop_mask_white);
        ImageView mengBanBack = (ImageView) layout.findViewById(R.id.button_back_mydialog);
        ImageView mengBanConfirm = (ImageView) layout.findViewById(R.id.button_true_mydialog);
        int cWhite = Color.parseColor("#53575a");
        final CotrlWheelView wheel_mengBanYear = (CotrlWheelView) layout.findViewById(R.id.nian);
        // Years run from 2013 to the current year; getItemIndex(year) then picks the seeded year.
        final adpSexAdapterHeight adpSexYear = new adpSexAdapterHeight(mContext, 1, 2013, yearNow, false);

        wheel_mengBanYear.setViewAdapter(adpSexYear);
        wheel_mengBanYear.setCurrentItem(adpSexYear.getItemIndex(year));
        wheel_mengBanYear.setRightText("");
        wheel_mengBanYear.setViewBgID(0);
        wheel_mengBanYear.setRightTextColor(cWhite);
        wheel_mengBanYear.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        wheel_mengBanYear.setViewBgID(0);
        wheel_mengBanYear.setItemScale(true);
        wheel_mengBanYear.setCurrentMargin(0, 0, 0, 0);

        final CotrlWheelView wheel_mengBanMonth = (CotrlWheelView) layout.findViewById(R.id.yue);
        wheel_mengBanMonth.setRightText("");
        wheel_mengBanMonth.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        wheel_mengBanMonth.setRightTextColor(cWhite);
        final adpSexAdapterHeight adpSexAdapterMonth = new adpSexAdapterHeight(mContext, 1, 1, 12, true);
        wheel_mengBanMonth.setViewAdapter(adpSexAdapterMonth);
        // In Chinese display the stored month is looked up as it is. Otherwise it is first turned
        // into its short month name, for example "03" to "Mar" in an English locale, to match the
        // month wheel's text.
        wheel_mengBanMonth.setCurrentItem(adpSexAdapterMonth.getItemIndex(PhoneUtils.isChinese() == true ? month : DateFormatUtils.changeOldTimeStringToNewTimeString(month + "", "MM", "MMM")));
        wheel_mengBanMonth.setItemScale(true);
        wheel_mengBanMonth.setCurrentMargin(0, 0, 0, 0);
        wheel_mengBanMonth.setCyclic(true);
        wheel_mengBanMonth.setViewBgID(0);

        final CotrlWheelView wheel_mengBanDay = (CotrlWheelView) layout.findViewById(R.id.ri);
        // Starts with 31 days; the updateMoth call below trims the list for the seeded month and
        // year.
        final adpSexAdapterHeight adpSexDay = new adpSexAdapterHeight(mContext, 1, 1, 31, false);
        // 添加change事件
        wheel_mengBanMonth.addScrollingListener(new CotrlOnWheelScrollListener() {

            @Override
            public void onScrollingStarted(CotrlWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(CotrlWheelView wheel) {
                String month = adpSexAdapterMonth.getItemText(wheel.getCurrentItem()) + "";
                // Passing 0 refills the day list for the new month and moves the day wheel to its
                // first item.
                updateMoth(month, wheel_mengBanDay, adpSexDay, 0, wheel_mengBanYear, adpSexYear, wheel_mengBanMonth, adpSexAdapterMonth);
            }
        });
        wheel_mengBanYear.addScrollingListener(new CotrlOnWheelScrollListener() {
            @Override
            public void onScrollingStarted(CotrlWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(CotrlWheelView wheel) {
                // isRunNian must be refreshed before updateMoth, which reads it for February.
                // Passing -1 leaves the day list alone except in February, whose branches always
                // pass 0.
                readRunNian(wheel, adpSexYear);
                String month = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
                updateMoth(month, wheel_mengBanDay, adpSexDay, -1, wheel_mengBanYear, adpSexYear, wheel_mengBanMonth, adpSexAdapterMonth);
            }
        });
        wheel_mengBanDay.setRightText("");
        wheel_mengBanDay.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        wheel_mengBanDay.setViewBgID(0);
        wheel_mengBanDay.setRightTextColor(cWhite);
        wheel_mengBanDay.setViewAdapter(adpSexDay);
        // The day wheel depends on this order: take the month text, set isRunNian, let updateMoth
        // size and reset the list, then select the seeded day. Selecting the day before updateMoth
        // would be undone by its reset to the first item.
        String monthString = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
        readRunNian(wheel_mengBanYear, adpSexYear);
        updateMoth(monthString, wheel_mengBanDay, adpSexDay, 0, wheel_mengBanYear, adpSexYear, wheel_mengBanMonth, adpSexAdapterMonth);
        wheel_mengBanDay.setCurrentItem(adpSexDay.getItemIndex(day));

        wheel_mengBanDay.setItemScale(true);
        wheel_mengBanDay.setCurrentMargin(0, 0, 0, 0);
        wheel_mengBanDay.setCyclic(true);


        // Fixed height from the popup_birthday_height dimension instead of wrap-content.
        popupWindow = new PopupWindow(layout, width, mContext.getResources().getDimensionPixelSize(R.dimen.popup_birthday_height), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        popupWindow.setOnDismissListener(this);
        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    // Reads the three wheel texts and joins them with hyphens. The result is
                    // parsed with yyyy-MM-dd in Chinese display or yyyy-MMM-dd otherwise, and
                    // handed to selectDate as yyyy-MM-dd.
                    String year = adpSexYear.getItemText(wheel_mengBanYear.getCurrentItem()) + "";
                    String month = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
                    String day = adpSexDay.getItemText(wheel_mengBanDay.getCurrentItem()) + "";
                    String birthday = year + "-" + month + "-" + day;
                    roleInfoChangeInterface.selectDate(DateFormatUtils.changeOldTimeStringToNewTimeString(birthday, PhoneUtils.isChinese() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd", "yyyy-MM-dd"));
                }
            }
        });

    }

    /**
     * 获取生日的popupWindow
     */
    public void getBirthDayPopWindow(String date, RoleInfoChangeInterface roleInfoChangeInterface) {
        // Opens DataPicker instead of the hand-built wheels. The picker manages its own window, so
        // neither sheet slot nor backgroundDim is used. The options set a dark title colour, equal
        // px150 side padding and the login_24 title.
        PickOption pickOption = PickOption.getPickDefaultOptionBuilder(mContext)
                .setMiddleTitleColor(0xFF333333)
                .setLeftPadding(mContext.getResources().getDimensionPixelSize(R.dimen.px150))
                .setRightPadding(mContext.getResources().getDimensionPixelSize(R.dimen.px150))
                .setMiddleTitleText(mContext.getString(R.string.login_24)).build();
        // Picks the picker language by the first check that matches: Chinese, then
        // PhoneUtils.isKoSP, then English, then Russian; anything else falls back to English.
        LanguageType languageType = PhoneUtils.isChinese()  ? LanguageType.ZH : PhoneUtils.isKoSP(mContext) ? LanguageType.KO : PhoneUtils.isEnglish() ? LanguageType.EN : PhoneUtils.isRu() ? LanguageType.RU : LanguageType.EN;
        DataPicker.pickDate(mContext, date, 1, pickOption, languageType, false, new OnDatePickListener() {
            @Override
            public void onDatePicked(IDateTimePicker picker) {
                Log.i("--zeslog--", picker.getTime() + "");
                // picker.getTime() is treated as epoch milliseconds. It is formatted with
                // yyyy-MM-dd when PhoneUtils.isChineseOrKoSP() is true and yyyy-MMM-dd otherwise,
                // then turned back into yyyy-MM-dd for selectDate. These DataPicker paths test
                // isChineseOrKoSP, while the wheel pickers test isChinese.
                String birthday = formatDate(picker.getTime(), PhoneUtils.isChineseOrKoSP() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd");
                roleInfoChangeInterface.selectDate(DateFormatUtils.changeOldTimeStringToNewTimeString(birthday, PhoneUtils.isChineseOrKoSP() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd", "yyyy-MM-dd"));
            }
        });
    }

    /**
     * Formats an epoch-millisecond timestamp with the given pattern in the default locale and time
     * zone. The value is boxed to Long because SimpleDateFormat.format(Object) takes a Number.
     * Only the format call sits inside the try, which then yields ""; an invalid pattern throws
     * from the constructor instead. Example: 0 with yyyy-MM-dd gives "1970-01-01" in a UTC time
     * zone.
     */
    public String formatDate(long ts, String mDatePattern) {
        String res = "";
        SimpleDateFormat sdf = new SimpleDateFormat(mDatePattern);
        try {
            Long mD = Long.valueOf(ts);
            res = sdf.format(mD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 锁机界面的popupWindow
     */
    public void getLockPopupWindow(String notice) {
        // Closes any main sheet, then shows the lock notice sheet, whose agree row only closes it.
        dismissPopupWindow();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_lock, null, false);
        LinearLayout layout_agree = (LinearLayout) layout.findViewById(R.id.ll_layout_agree);
        FontTextView tv_dialog_notice = (FontTextView) layout.findViewById(R.id.tv_dialog_notice);

        layout_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // A null or empty notice keeps the layout's own text.
        if (!TextUtils.isEmpty(notice)) {
            tv_dialog_notice.setText(notice);
        }
        popupWindow = new PopupWindow(layout, width, mContext.getResources().getDimensionPixelSize(R.dimen.popup_birthday_height), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);

        popupWindow.setOnDismissListener(this);
    }


    /**
     * 单位的popupWindow
     */
    public void setUnit(final SelectUnit selectUnit, String title, String items[], int startPosition) {
        // Two-option sheet built from check boxes. items must hold at least two strings, since
        // both are read. The chosen index, 0 or 1, reaches selectUnit only through the confirm
        // image; back, the back image and outside touch report nothing.
        dismissPopupWindow();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_unit, null, false);
        FontTextView top_title = (FontTextView) layout.findViewById(R.id.top_title);
        top_title.setText(title);
        final CheckBox tv_first = (CheckBox) layout.findViewById(R.id.tv_first);
        tv_first.setText(items[0]);
        final CheckBox tv_second = (CheckBox) layout.findViewById(R.id.tv_second);
        tv_second.setText(items[1]);
        ImageView indexSure = (ImageView) layout.findViewById(R.id.button_true_mydialog);
        // One-element array, so the anonymous listeners can change the choice that confirm reads.
        final int[] position = new int[1];
        // A startPosition of 0 or -1 checks the first box, and any other value checks the second.
        // These setChecked calls come before the listeners are attached, so they do not run them.
        if (startPosition == 0 || startPosition == -1) {
            tv_first.setChecked(true);
            tv_second.setChecked(false);
            position[0] = 0;
        } else {
            tv_first.setChecked(false);
            tv_second.setChecked(true);
            position[0] = 1;
        }
        indexSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    // Reported after dismiss, so the slot is already clear when selectUnit runs.
                    selectUnit.selectUnit(position[0]);
                }
            }
        });
        // The two listeners keep exactly one box checked. Trace with the first box checked:
        // tapping it gives isChecked false; second.setChecked(true) then runs the second listener,
        // which sets position to 1. One tap on either box therefore flips the choice. The
        // recursion stops because setChecked with an unchanged state does not fire the listener.
        tv_first.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tv_first.setChecked(isChecked);
                tv_second.setChecked(!isChecked);

                if (isChecked) {
                    position[0] = 0;
                }
            }
        });
        tv_second.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tv_second.setChecked(isChecked);
                tv_first.setChecked(!isChecked);

                if (isChecked) {
                    position[0] = 1;
                }
            }
        });
        ImageView indexBcak = (ImageView) layout.findViewById(R.id.button_back_mydialog);
        indexBcak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);

        popupWindow.setOnDismissListener(this);
    }

    /**
     * Two-choice sheet. Each choice closes the sheet and then runs its own listener; cancel only
     * closes. Any open main sheet is closed first.
     */
    public void getWeightMode(View.OnClickListener aerobicsMode, View.OnClickListener athleteMode) {
        dismissPopupWindow();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_weight_mode, null, false);
        FontTextView cancel = (FontTextView) layout.findViewById(R.id.cancel);
        FontTextView selectAerobicsMode = (FontTextView) layout.findViewById(R.id.tv_first);
        FontTextView selectAthleteMode = (FontTextView) layout.findViewById(R.id.tv_second);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        selectAerobicsMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                aerobicsMode.onClick(v);
            }
        });
        selectAthleteMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                athleteMode.onClick(v);
            }
        });
        popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        popupWindow.setOnDismissListener(this);
    }

    /**
     * 选择时间的popupWindow
     */
    public void getDatePopupWindow(String date, RoleInfoChangeInterface roleInfoChangeInterface) {
        // Birth-date wheel picker. Years run from 1919 to now, and future months and days are left
        // out for the current year. After confirm, an age notice follows for ages under 16 or over
        // 60.
        dismissPopupWindow();
        setBirthday(date);
        int yearNow = Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy"));

        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_birthday, null, false);
        LinearLayout mengBanll = (LinearLayout) layout.findViewById(R.id.linerMengban);
        mengBanll.setBackgroundResource(R.drawable.pop_mask_white);
        ImageView mengBanBack = (ImageView) layout.findViewById(R.id.button_back_mydialog);
        ImageView mengBanConfirm = (ImageView) layout.findViewById(R.id.button_true_mydialog);
        TextView top_title = (TextView) layout.findViewById(R.id.top_title);
        top_title.setText(mContext.getString(R.string.login_24));
        int cWhite = Color.parseColor("#53575a");
        final CotrlWheelView wheel_mengBanYear = (CotrlWheelView) layout.findViewById(R.id.nian);
        final adpSexAdapterHeight adpSexYear = new adpSexAdapterHeight(mContext, 1, 1919, yearNow, false);
        wheel_mengBanYear.setViewAdapter(adpSexYear);
        wheel_mengBanYear.setCurrentItem(adpSexYear.getItemIndex(year));
        wheel_mengBanYear.setRightText("");
        wheel_mengBanYear.setViewBgID(0);
        wheel_mengBanYear.setRightTextColor(cWhite);
        wheel_mengBanYear.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        wheel_mengBanYear.setViewBgID(0);
        wheel_mengBanYear.setItemScale(true);
        wheel_mengBanYear.setCurrentMargin(0, 0, 0, 0);

        final CotrlWheelView wheel_mengBanMonth = (CotrlWheelView) layout.findViewById(R.id.yue);
        wheel_mengBanMonth.setRightText("");
        wheel_mengBanMonth.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        wheel_mengBanMonth.setRightTextColor(cWhite);
        String yearValue = adpSexYear.getItemText(wheel_mengBanYear.getCurrentItem()) + "";
        String nowYear = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy");
        Calendar calendar = DateFormatUtils.getCurrentDateTime();
        final adpSexAdapterHeight adpSexAdapterMonth;
        // For the current year the month list stops at this month, for example 1 to 5 in May;
        // other years list all 12 months.
        if (yearValue.equals(nowYear)) {
            adpSexAdapterMonth = new adpSexAdapterHeight(mContext, 1, 1, calendar.get(Calendar.MONTH) + 1, true);
            wheel_mengBanMonth.setViewAdapter(adpSexAdapterMonth);
        } else {
            adpSexAdapterMonth = new adpSexAdapterHeight(mContext, 1, 1, 12, true);
            wheel_mengBanMonth.setViewAdapter(adpSexAdapterMonth);
        }
        wheel_mengBanMonth.setCurrentItem(adpSexAdapterMonth.getItemIndex(PhoneUtils.isChinese() == true ? month : DateFormatUtils.changeOldTimeStringToNewTimeString(month + "", "MM", "MMM")));
        wheel_mengBanMonth.setItemScale(true);
        wheel_mengBanMonth.setCurrentMargin(0, 0, 0, 0);
        wheel_mengBanMonth.setCyclic(true);
        wheel_mengBanMonth.setViewBgID(0);

        String selectMonth = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
        // Turns the shown month text into its number, for example "Mar" to "3", to compare it with
        // the calendar month.
        String monthNow = DateFormatUtils.changeOldTimeStringToNewTimeString(selectMonth, PhoneUtils.isChinese() == true ? "M" : "MMM", "M");
        int monthN = calendar.get(Calendar.MONTH) + 1;
        int dayN = calendar.get(Calendar.DAY_OF_MONTH);

        final CotrlWheelView wheel_mengBanDay = (CotrlWheelView) layout.findViewById(R.id.ri);
        final adpSexAdapterHeight adpSexDay;
        // Only for the current year and current month does the day list stop at today, for example
        // 1 to 17 on the 17th.
        if (yearValue.equals(nowYear) && Integer.parseInt(monthNow) == monthN) {
            adpSexDay = new adpSexAdapterHeight(mContext, 1, 1, dayN, false);
        } else {
            adpSexDay = new adpSexAdapterHeight(mContext, 1, 1, 31, false);
        }
        // 添加change事件
        wheel_mengBanMonth.addScrollingListener(new CotrlOnWheelScrollListener() {

            @Override
            public void onScrollingStarted(CotrlWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(CotrlWheelView wheel) {
                String month = adpSexAdapterMonth.getItemText(wheel.getCurrentItem()) + "";
                updateMoth(month, wheel_mengBanDay, adpSexDay, 0, wheel_mengBanYear, adpSexYear, wheel_mengBanMonth, adpSexAdapterMonth);
            }
        });
        wheel_mengBanYear.addScrollingListener(new CotrlOnWheelScrollListener() {

            @Override
            public void onScrollingStarted(CotrlWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(CotrlWheelView wheel) {

                //滚动年分后，需要根据当前年分和月分，来更改月分的adapter
                String currentYear = adpSexYear.getItemText(wheel_mengBanYear.getCurrentItem()) + "";

                String nowYear = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy");
                Calendar calendar = DateFormatUtils.getCurrentDateTime();

                // After a year change the month adapter is refilled and the wheel jumps to its
                // first entry. For the current year the months are capped at the current month.
                if (currentYear.equals(nowYear)) {
                    adpSexAdapterMonth.setData(1, 1, calendar.get(Calendar.MONTH) + 1, true);
                    wheel_mengBanMonth.setViewAdapter(adpSexAdapterMonth);
                    wheel_mengBanMonth.setCurrentItem(0);
                } else {
                    adpSexAdapterMonth.setData(1, 1, 12, true);
                    wheel_mengBanMonth.setViewAdapter(adpSexAdapterMonth);
                    wheel_mengBanMonth.setCurrentItem(0);
                }

                // The leap-year flag must follow the new year before updateMoth reads it.
                readRunNian(wheel, adpSexYear);
                String month = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
                // The month wheel was just reset to its first item. Passing -1 leaves the day list
                // as it is unless that month is February.
                updateMoth(month, wheel_mengBanDay, adpSexDay, -1, wheel_mengBanYear, adpSexYear, wheel_mengBanMonth, adpSexAdapterMonth);
            }
        });
        wheel_mengBanDay.setRightText("");
        wheel_mengBanDay.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        wheel_mengBanDay.setViewBgID(0);
        wheel_mengBanDay.setRightTextColor(cWhite);
        wheel_mengBanDay.setViewAdapter(adpSexDay);
        String monthString = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
        readRunNian(wheel_mengBanYear, adpSexYear);
        updateMoth(monthString, wheel_mengBanDay, adpSexDay, 0, wheel_mengBanYear, adpSexYear, wheel_mengBanMonth, adpSexAdapterMonth);
        wheel_mengBanDay.setCurrentItem(adpSexDay.getItemIndex(day));

        wheel_mengBanDay.setItemScale(true);
        wheel_mengBanDay.setCurrentMargin(0, 0, 0, 0);
        wheel_mengBanDay.setCyclic(true);


        popupWindow = new PopupWindow(layout, width, mContext.getResources().getDimensionPixelSize(R.dimen.popup_birthday_height), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        popupWindow.setOnDismissListener(this);
        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    String year = adpSexYear.getItemText(wheel_mengBanYear.getCurrentItem()) + "";
                    String month = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
                    String day = adpSexDay.getItemText(wheel_mengBanDay.getCurrentItem()) + "";
                    String birthday = year + "-" + month + "-" + day;
                    roleInfoChangeInterface.selectDate(DateFormatUtils.changeOldTimeStringToNewTimeString(birthday, PhoneUtils.isChinese() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd", "yyyy-MM-dd"));
                    // The age is computed from the joined text in the display pattern, not from
                    // the converted yyyy-MM-dd string.
                    int age = DateCalculateUtils.getAge(birthday, PhoneUtils.isChinese() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd");
                    // Worked cases: age 10 shows report_13, age 61 shows report_14, and ages 0, 16
                    // or 60 show nothing. The tip opens after this sheet's dismiss, so the tip's
                    // own listener later lifts the dim.
                    if (age > 0 && age < 16) {
                        oldOrChildrenNotify(mContext.getResources().getString(R.string.report_13), mContext.getResources().getString(R.string.S_action_ok), mContext.getResources().getColor(R.color.popup_window_children_old_notify_button_color));
                    } else if (age > 60) {
                        oldOrChildrenNotify(mContext.getResources().getString(R.string.report_14), mContext.getResources().getString(R.string.S_action_ok), mContext.getResources().getColor(R.color.popup_window_children_old_notify_button_color));
                    }


                }
            }
        });

    }

    /**
     * 获取生日的popupWindow  包含dialog
     */
    public void getBirthDayPopWindowWithTipsDialog(String date, RoleInfoChangeInterface roleInfoChangeInterface) {
        // Same DataPicker setup as getBirthDayPopWindow, but the selectable range is bounded and
        // an age notice may follow the choice.
        PickOption pickOption = PickOption.getPickDefaultOptionBuilder(mContext)
                .setMiddleTitleColor(0xFF333333)
                .setLeftPadding(mContext.getResources().getDimensionPixelSize(R.dimen.px150))
                .setRightPadding(mContext.getResources().getDimensionPixelSize(R.dimen.px150))
                .setMiddleTitleText(mContext.getString(R.string.login_24)).build();
        LanguageType languageType = PhoneUtils.isChinese()  ? LanguageType.ZH : PhoneUtils.isKoSP(mContext) ? LanguageType.KO : PhoneUtils.isEnglish() ? LanguageType.EN : PhoneUtils.isRu() ? LanguageType.RU : LanguageType.EN;
        // The bounds are passed as yyyyMMdd strings: the minimum is today minus 100 years and the
        // maximum is today minus 2 years.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        Calendar cBack = Calendar.getInstance();
        Date nowDate = new Date();
        cBack.setTime(nowDate);
        c.setTime(nowDate);
        cBack.add(Calendar.YEAR, -2);
        c.add(Calendar.YEAR, -100);
        String minDate = sdf.format(c.getTimeInMillis());
        String maxDate = sdf.format(cBack.getTimeInMillis());
        DataPicker.pickDate(mContext, date, minDate, maxDate, pickOption, languageType, new OnDatePickListener() {
            @Override
            public void onDatePicked(IDateTimePicker picker) {
                Log.i("--zeslog--", picker.getTime() + "");
                String birthday = formatDate(picker.getTime(), PhoneUtils.isChineseOrKoSP() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd");
                roleInfoChangeInterface.selectDate(DateFormatUtils.changeOldTimeStringToNewTimeString(birthday, PhoneUtils.isChineseOrKoSP() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd", "yyyy-MM-dd"));
                int age = DateCalculateUtils.getAge(birthday, PhoneUtils.isChineseOrKoSP() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd");
                // Here the child notice needs an age above 2 rather than above 0; ages over 60
                // still get report_14.
                if (age > 2 && age < 16) {
                    oldOrChildrenNotify(mContext.getResources().getString(R.string.report_13), mContext.getResources().getString(R.string.S_action_ok), mContext.getResources().getColor(R.color.popup_window_children_old_notify_button_color));
                } else if (age > 60) {
                    oldOrChildrenNotify(mContext.getResources().getString(R.string.report_14), mContext.getResources().getString(R.string.S_action_ok), mContext.getResources().getColor(R.color.popup_window_children_old_notify_button_color));
                }
            }
        });
    }


    /**
     * 获取生日的popupWindow
     */
    public void getDateSelectPopupWindow(String title,String date, BirthInfoChangeInterface roleInfoChangeInterface) {
        // Generic DataPicker date choice with the caller's title. No bounds are given and there is
        // no age check; the result goes to BirthInfoChangeInterface as yyyy-MM-dd.
        PickOption pickOption = PickOption.getPickDefaultOptionBuilder(mContext)
                .setMiddleTitleColor(0xFF333333)
                .setLeftPadding(mContext.getResources().getDimensionPixelSize(R.dimen.px150))
                .setRightPadding(mContext.getResources().getDimensionPixelSize(R.dimen.px150))
                .setMiddleTitleText(title).build();
        LanguageType languageType = PhoneUtils.isChinese()  ? LanguageType.ZH : PhoneUtils.isKoSP(mContext) ? LanguageType.KO : PhoneUtils.isEnglish() ? LanguageType.EN : PhoneUtils.isRu() ? LanguageType.RU : LanguageType.EN;
        DataPicker.pickDate(mContext, date, 1, pickOption, languageType, false, new OnDatePickListener() {
            @Override
            public void onDatePicked(IDateTimePicker picker) {
                Log.i("--zeslog--", picker.getTime() + "");
                String selectDate = formatDate(picker.getTime(), PhoneUtils.isChineseOrKoSP() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd");
                roleInfoChangeInterface.selectDate(DateFormatUtils.changeOldTimeStringToNewTimeString(selectDate, PhoneUtils.isChineseOrKoSP() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd", "yyyy-MM-dd"));
            }
        });
    }


    /**
     * 选择日期的popupWindow，可选范围为近50年到今天
     */
    public void getAthletesDateSelectPopupWindow(String title, String date, BirthInfoChangeInterface roleInfoChangeInterface) {
        // The range runs from today minus 50 years up to today, both formatted as yyyyMMdd for
        // DataPicker.
        Calendar calendarPrevious = Calendar.getInstance();
        Calendar calendarNext = Calendar.getInstance();
        Date nowDate = new Date();
        calendarPrevious.setTime(nowDate);
        calendarNext.setTime(nowDate);
        calendarPrevious.add(Calendar.YEAR, -50);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String minDate = sdf.format(calendarPrevious.getTimeInMillis());
        String maxDate = sdf.format(calendarNext.getTimeInMillis());
        PickOption pickOption = PickOption.getPickDefaultOptionBuilder(mContext)
                .setMiddleTitleColor(0xFF333333)
                .setLeftPadding(mContext.getResources().getDimensionPixelSize(R.dimen.px150))
                .setRightPadding(mContext.getResources().getDimensionPixelSize(R.dimen.px150))
                .setMiddleTitleText(title).build();
        LanguageType languageType = PhoneUtils.isChinese()  ? LanguageType.ZH : PhoneUtils.isKoSP(mContext) ? LanguageType.KO : PhoneUtils.isEnglish() ? LanguageType.EN : PhoneUtils.isRu() ? LanguageType.RU : LanguageType.EN;
        DataPicker.pickDate(mContext, date, minDate, maxDate, pickOption, languageType, new OnDatePickListener() {
            @Override
            public void onDatePicked(IDateTimePicker picker) {
                Log.i("--zeslog--", picker.getTime() + "");
                String selectDate = formatDate(picker.getTime(), PhoneUtils.isChineseOrKoSP() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd");
                roleInfoChangeInterface.selectDate(DateFormatUtils.changeOldTimeStringToNewTimeString(selectDate, PhoneUtils.isChineseOrKoSP() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd", "yyyy-MM-dd"));
            }
        });
    }

    /**
     * 选择时间的popupWindow
     */
    public void getDatePopupWindow(String title, String title_year, String date, BirthInfoChangeInterface roleInfoChangeInterface, boolean isNowYearMonDayShow, RelativeLayout rl_root_please_measure) {
        // Same wheel logic as the age-checking getDatePopupWindow, but with the select_date layout
        // and title_year as heading. There is no age check, and the sheet is shown on the window
        // of rl_root_please_measure.
        dismissPopupWindow();
        setBirthday(date);
        int yearNow = Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy"));

        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_date, null, false);
        LinearLayout mengBanll = (LinearLayout) layout.findViewById(R.id.linerMengban);
        mengBanll.setBackgroundResource(R.drawable.pop_mask_white);
        ImageView mengBanBack = (ImageView) layout.findViewById(R.id.button_back_mydialog);
        ImageView mengBanConfirm = (ImageView) layout.findViewById(R.id.button_true_mydialog);
        TextView top_title = (TextView) layout.findViewById(R.id.top_title);
        top_title.setText(title_year);
        int cWhite = Color.parseColor("#53575a");
        final CotrlWheelView wheel_mengBanYear = (CotrlWheelView) layout.findViewById(R.id.nian);
        final adpSexAdapterHeight adpSexYear = new adpSexAdapterHeight(mContext, 1, 1919, yearNow, false);
        wheel_mengBanYear.setViewAdapter(adpSexYear);
        wheel_mengBanYear.setCurrentItem(adpSexYear.getItemIndex(year));
        wheel_mengBanYear.setRightText("");
        wheel_mengBanYear.setViewBgID(0);
        wheel_mengBanYear.setRightTextColor(cWhite);
        wheel_mengBanYear.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        wheel_mengBanYear.setViewBgID(0);
        wheel_mengBanYear.setItemScale(true);
        wheel_mengBanYear.setCurrentMargin(0, 0, 0, 0);

        final CotrlWheelView wheel_mengBanMonth = (CotrlWheelView) layout.findViewById(R.id.yue);
        wheel_mengBanMonth.setRightText("");
        wheel_mengBanMonth.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        wheel_mengBanMonth.setRightTextColor(cWhite);
        String yearValue = adpSexYear.getItemText(wheel_mengBanYear.getCurrentItem()) + "";
        String nowYear = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy");
        Calendar calendar = DateFormatUtils.getCurrentDateTime();
        final adpSexAdapterHeight adpSexAdapterMonth;
        if (yearValue.equals(nowYear)) {
            adpSexAdapterMonth = new adpSexAdapterHeight(mContext, 1, 1, calendar.get(Calendar.MONTH) + 1, true);
            wheel_mengBanMonth.setViewAdapter(adpSexAdapterMonth);
        } else {
            adpSexAdapterMonth = new adpSexAdapterHeight(mContext, 1, 1, 12, true);
            wheel_mengBanMonth.setViewAdapter(adpSexAdapterMonth);
        }
        wheel_mengBanMonth.setCurrentItem(adpSexAdapterMonth.getItemIndex(PhoneUtils.isChinese() == true ? month : DateFormatUtils.changeOldTimeStringToNewTimeString(month + "", "MM", "MMM")));
        wheel_mengBanMonth.setItemScale(true);
        wheel_mengBanMonth.setCurrentMargin(0, 0, 0, 0);
        wheel_mengBanMonth.setCyclic(true);
        wheel_mengBanMonth.setViewBgID(0);

        String selectMonth = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
        String monthNow = DateFormatUtils.changeOldTimeStringToNewTimeString(selectMonth, PhoneUtils.isChinese() == true ? "M" : "MMM", "M");
        int monthN = calendar.get(Calendar.MONTH) + 1;
        int dayN = calendar.get(Calendar.DAY_OF_MONTH);

        final CotrlWheelView wheel_mengBanDay = (CotrlWheelView) layout.findViewById(R.id.ri);
        final adpSexAdapterHeight adpSexDay;
        if (yearValue.equals(nowYear) && Integer.parseInt(monthNow) == monthN) {
            adpSexDay = new adpSexAdapterHeight(mContext, 1, 1, dayN, false);
        } else {
            adpSexDay = new adpSexAdapterHeight(mContext, 1, 1, 31, false);
        }
        // 添加change事件
        wheel_mengBanMonth.addScrollingListener(new CotrlOnWheelScrollListener() {

            @Override
            public void onScrollingStarted(CotrlWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(CotrlWheelView wheel) {
                String month = adpSexAdapterMonth.getItemText(wheel.getCurrentItem()) + "";
                updateMoth(month, wheel_mengBanDay, adpSexDay, 0, wheel_mengBanYear, adpSexYear, wheel_mengBanMonth, adpSexAdapterMonth);
            }
        });
        wheel_mengBanYear.addScrollingListener(new CotrlOnWheelScrollListener() {

            @Override
            public void onScrollingStarted(CotrlWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(CotrlWheelView wheel) {

                //滚动年分后，需要根据当前年分和月分，来更改月分的adapter
                String currentYear = adpSexYear.getItemText(wheel_mengBanYear.getCurrentItem()) + "";

                String nowYear = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy");
                Calendar calendar = DateFormatUtils.getCurrentDateTime();

                if (currentYear.equals(nowYear)) {
                    adpSexAdapterMonth.setData(1, 1, calendar.get(Calendar.MONTH) + 1, true);
                    wheel_mengBanMonth.setViewAdapter(adpSexAdapterMonth);
                    wheel_mengBanMonth.setCurrentItem(0);
                } else {
                    adpSexAdapterMonth.setData(1, 1, 12, true);
                    wheel_mengBanMonth.setViewAdapter(adpSexAdapterMonth);
                    wheel_mengBanMonth.setCurrentItem(0);
                }

                readRunNian(wheel, adpSexYear);
                String month = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
                updateMoth(month, wheel_mengBanDay, adpSexDay, -1, wheel_mengBanYear, adpSexYear, wheel_mengBanMonth, adpSexAdapterMonth);
            }
        });
        wheel_mengBanDay.setRightText("");
        wheel_mengBanDay.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        wheel_mengBanDay.setViewBgID(0);
        wheel_mengBanDay.setRightTextColor(cWhite);
        wheel_mengBanDay.setViewAdapter(adpSexDay);
        String monthString = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
        readRunNian(wheel_mengBanYear, adpSexYear);
        updateMoth(monthString, wheel_mengBanDay, adpSexDay, 0, wheel_mengBanYear, adpSexYear, wheel_mengBanMonth, adpSexAdapterMonth);
        wheel_mengBanDay.setCurrentItem(adpSexDay.getItemIndex(day));

        wheel_mengBanDay.setItemScale(true);
        wheel_mengBanDay.setCurrentMargin(0, 0, 0, 0);
        wheel_mengBanDay.setCyclic(true);


        popupWindow = new PopupWindow(layout, width, mContext.getResources().getDimensionPixelSize(R.dimen.popup_birthday_height), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(rl_root_please_measure, Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        popupWindow.setOnDismissListener(this);
        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    // The back image reports an empty string before closing, so the caller learns
                    // of the cancel; outside touch and the back key close without any report.
                    roleInfoChangeInterface.selectDate("");
                    popupWindow.dismiss();
                }
            }
        });
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    String year = adpSexYear.getItemText(wheel_mengBanYear.getCurrentItem()) + "";
                    String month = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
                    String day = adpSexDay.getItemText(wheel_mengBanDay.getCurrentItem()) + "";
                    String birthday = year + "-" + month + "-" + day;
                    roleInfoChangeInterface.selectDate(DateFormatUtils.changeOldTimeStringToNewTimeString(birthday, PhoneUtils.isChinese() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd", "yyyy-MM-dd"));
                }
            }
        });

    }

    /**
     * 选择时间的popupWindow
     */
    public void getDatePopupWindowHaveEventBus(String date) {
        // Same wheels as the age-checking getDatePopupWindow with years 1919 to now, but the month
        // list always holds 1 to 12, even for the current year. The result is posted as a
        // MessageEvent rather than through a callback.
        dismissPopupWindow();
        setBirthday(date);
        int yearNow = Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy"));

        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_birthday, null, false);
        LinearLayout mengBanll = (LinearLayout) layout.findViewById(R.id.linerMengban);
        mengBanll.setBackgroundResource(R.drawable.pop_mask_white);
        ImageView mengBanBack = (ImageView) layout.findViewById(R.id.button_back_mydialog);
        ImageView mengBanConfirm = (ImageView) layout.findViewById(R.id.button_true_mydialog);
        TextView top_title = (TextView) layout.findViewById(R.id.top_title);
        top_title.setText(mContext.getString(R.string.login_24));
        // Darker wheel text colour than the callback versions.
        int cWhite = Color.parseColor("#1C1C1C");
        final CotrlWheelView wheel_mengBanYear = (CotrlWheelView) layout.findViewById(R.id.nian);
        final adpSexAdapterHeight adpSexYear = new adpSexAdapterHeight(mContext, 1, 1919, yearNow, false);
        wheel_mengBanYear.setViewAdapter(adpSexYear);
        wheel_mengBanYear.setCurrentItem(adpSexYear.getItemIndex(year));
        wheel_mengBanYear.setRightText("");
        wheel_mengBanYear.setViewBgID(0);
        wheel_mengBanYear.setRightTextColor(cWhite);
        wheel_mengBanYear.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        wheel_mengBanYear.setViewBgID(0);
        wheel_mengBanYear.setItemScale(true);
        wheel_mengBanYear.setCurrentMargin(0, 0, 0, 0);

        final CotrlWheelView wheel_mengBanMonth = (CotrlWheelView) layout.findViewById(R.id.yue);
        wheel_mengBanMonth.setRightText("");
        wheel_mengBanMonth.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        wheel_mengBanMonth.setRightTextColor(cWhite);
        final adpSexAdapterHeight adpSexAdapterMonth = new adpSexAdapterHeight(mContext, 1, 1, 12, true);
        wheel_mengBanMonth.setViewAdapter(adpSexAdapterMonth);
        wheel_mengBanMonth.setCurrentItem(adpSexAdapterMonth.getItemIndex(PhoneUtils.isChinese() == true ? month : DateFormatUtils.changeOldTimeStringToNewTimeString(month + "", "MM", "MMM")));
        wheel_mengBanMonth.setItemScale(true);
        wheel_mengBanMonth.setCurrentMargin(0, 0, 0, 0);
        wheel_mengBanMonth.setCyclic(true);
        wheel_mengBanMonth.setViewBgID(0);

        final CotrlWheelView wheel_mengBanDay = (CotrlWheelView) layout.findViewById(R.id.ri);
        final adpSexAdapterHeight adpSexDay = new adpSexAdapterHeight(mContext, 1, 1, 31, false);
        // 添加change事件
        wheel_mengBanMonth.addScrollingListener(new CotrlOnWheelScrollListener() {

            @Override
            public void onScrollingStarted(CotrlWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(CotrlWheelView wheel) {
                String month = adpSexAdapterMonth.getItemText(wheel.getCurrentItem()) + "";
                updateMoth(month, wheel_mengBanDay, adpSexDay, 0, wheel_mengBanYear, adpSexYear, wheel_mengBanMonth, adpSexAdapterMonth);
            }
        });
        wheel_mengBanYear.addScrollingListener(new CotrlOnWheelScrollListener() {
            @Override
            public void onScrollingStarted(CotrlWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(CotrlWheelView wheel) {
                readRunNian(wheel, adpSexYear);
                String month = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
                updateMoth(month, wheel_mengBanDay, adpSexDay, -1, wheel_mengBanYear, adpSexYear, wheel_mengBanMonth, adpSexAdapterMonth);
            }
        });
        wheel_mengBanDay.setRightText("");
        wheel_mengBanDay.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        wheel_mengBanDay.setViewBgID(0);
        wheel_mengBanDay.setRightTextColor(cWhite);
        wheel_mengBanDay.setViewAdapter(adpSexDay);
        String monthString = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
        readRunNian(wheel_mengBanYear, adpSexYear);
        updateMoth(monthString, wheel_mengBanDay, adpSexDay, 0, wheel_mengBanYear, adpSexYear, wheel_mengBanMonth, adpSexAdapterMonth);
        wheel_mengBanDay.setCurrentItem(adpSexDay.getItemIndex(day));

        wheel_mengBanDay.setItemScale(true);
        wheel_mengBanDay.setCurrentMargin(0, 0, 0, 0);
        wheel_mengBanDay.setCyclic(true);


        popupWindow = new PopupWindow(layout, width, mContext.getResources().getDimensionPixelSize(R.dimen.popup_birthday_height), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        popupWindow.setOnDismissListener(this);
        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    String year = adpSexYear.getItemText(wheel_mengBanYear.getCurrentItem()) + "";
                    String month = adpSexAdapterMonth.getItemText(wheel_mengBanMonth.getCurrentItem()) + "";
                    String day = adpSexDay.getItemText(wheel_mengBanDay.getCurrentItem()) + "";
                    String birthday = year + "-" + month + "-" + day;
                    // Posts key "birthday" with the yyyy-MM-dd date on the default EventBus;
                    // MessageEvent subscribers tell events apart by key.
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setKey("birthday");
                    messageEvent.setObject(DateFormatUtils.changeOldTimeStringToNewTimeString(birthday, PhoneUtils.isChinese() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd", "yyyy-MM-dd"));
                    EventBus.getDefault().post((messageEvent));
                    int age = DateCalculateUtils.getAge(birthday, PhoneUtils.isChinese() == true ? "yyyy-MM-dd" : "yyyy-MMM-dd");
                    // Same age bands as the callback version, over 0 and under 16 or over 60, but
                    // with the Sign_signup_profile strings.
                    if (age > 0 && age < 16) {
                        oldOrChildrenNotify(mContext.getResources().getString(R.string.Sign_signup_profile_child), mContext.getResources().getString(R.string.Sign_signup_profile_ok), mContext.getResources().getColor(R.color.popup_window_children_old_notify_button_color));
                    } else if (age > 60) {
                        oldOrChildrenNotify(mContext.getResources().getString(R.string.Sign_signup_profile_oldman), mContext.getResources().getString(R.string.Sign_signup_profile_ok), mContext.getResources().getColor(R.color.popup_window_children_old_notify_button_color));
                    }

                }
            }
        });

    }


    /**
     * Height picker that reuses the birthday layout. The nian wheel lists the units; ri shows one
     * blank item in cm or feet in ft; yue shows the 30 to 241 list in cm or inches 0 to 12 in ft.
     * Switching units rewrites the wheels and the stored user at once, and closing without confirm
     * writes the opening unit back.
     */
    public void getPopupWindowHeight(int gender, float t, String[] lengthUnit, final RoleInfoChangeInterface roleInfoChangeInterface) {
        dismissPopupWindow();
        setHeightStr(gender, t);
        View pickerView = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_birthday, null);
        LinearLayout mengBanll = (LinearLayout) pickerView.findViewById(R.id.linerMengban);
        mengBanll.setBackgroundResource(R.drawable.pop_mask_white);
        ImageView mengBanConfirm = (ImageView) pickerView.findViewById(R.id.button_true_mydialog);
        ImageView mengBanBack = (ImageView) pickerView.findViewById(R.id.button_back_mydialog);
        TextView top_title = (TextView) pickerView.findViewById(R.id.top_title);
        top_title.setText(R.string.login_25);
        int cWhite = Color.parseColor("#1C1C1C");
        final CotrlWheelView main = (CotrlWheelView) pickerView.findViewById(R.id.nian);
        // Unit names come from the caller's lengthUnit array; a one-item array means the unit
        // cannot be switched.
        final adpSexAdapterHeight adpSex = new adpSexAdapterHeight(mContext, lengthUnit);
        main.setViewAdapter(adpSex);
        // Starts on the unit stored in preferences.
        main.setCurrentItem(adpSex.getItemIndex(SharedPreferenceUtils.getLengthUnit(mContext)));
        //单位
        main.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        main.setViewBgID(0);
        main.setRightText("");

        main.setRightTextColor(cWhite);
        main.setItemScale(true);
        main.setCurrentMargin(0, 0, 0, 0);
        //第一个
        final CotrlWheelView first = (CotrlWheelView) pickerView.findViewById(R.id.ri);
        // first is the ri wheel: a blank placeholder in cm and the feet number in ft.
        first.setRightTextMaging(ModUtils.dip2px(mContext, 1));
        first.setViewBgID(0);
        first.setRightTextColor(cWhite);

        first.setItemScale(true);
        first.setCurrentMargin(0, 0, 0, 0);
        //第二个
        final CotrlWheelView second = (CotrlWheelView) pickerView.findViewById(R.id.yue);
        // second is the yue wheel: the height number in cm and the inches in ft.
        second.setRightTextMaging(ModUtils.dip2px(mContext, 1));
        second.setViewBgID(0);
        second.setRightTextColor(cWhite);
        second.setItemScale(true);
        second.setCurrentMargin(0, 0, 0, 0);

        adpSexAdapterHeight adpSex1 = null;
        adpSexAdapterHeight adpSex2 = null;
        // Adapters are built for the stored unit. If it is neither cm nor ft, both stay null and
        // the wheels get no adapter below.
        String unit = SharedPreferenceUtils.getLengthUnit(mContext);
        if (NumUtils.UNIT_CM.equals(unit)) {
            adpSex1 = new adpSexAdapterHeight(mContext, new String[]{" "});
            adpSex2 = new adpSexAdapterHeight(mContext, 1, MIN_HEIGHT, MAX_HEIGHT, false);
        } else if (NumUtils.UNIT_FT.equals(unit)) {
            adpSex1 = new adpSexAdapterHeight(mContext, 1, MIN_HEIGHT_FT, MAX_HEIGHT_FT, false);
            adpSex2 = new adpSexAdapterHeight(mContext, 1, MIN_HEIGHT_IN, MAX_HEIGHT_IN, false);
        }
        unit = SharedPreferenceUtils.getLengthUnit(mContext);
        if (NumUtils.UNIT_CM.equals(unit)) {
            first.setViewAdapter(adpSex1);
            first.setCurrentItem(adpSex1.getItemIndex(" "));
            first.setRightText("");

            second.setViewAdapter(adpSex2);
            second.setCurrentItem(adpSex2.getItemIndex(String.valueOf(heightInt)));
            second.setRightText("");
            second.setCyclic(false);
        } else if (NumUtils.UNIT_FT.equals(unit)) {
            // changeLengthUnitFloat splits heightInt into the [feet, inches] pair that the two
            // wheels select.
            int height[] = (int[]) NumUtils.changeLengthUnitFloat(mContext, heightInt);
            first.setViewAdapter(adpSex1);
            first.setCurrentItem(adpSex1.getItemIndex(String.valueOf(height[0])));
            first.setRightText(" '");

            second.setViewAdapter(adpSex2);
            second.setCurrentItem(adpSex2.getItemIndex(String.valueOf(height[1])));
            second.setRightText(" \"");
            second.setCyclic(true);
        }
        // Effectively final copies for the anonymous listeners; updateLengthUnit later refills
        // these same adapter objects in place.
        final adpSexAdapterHeight finalAdpSex1 = adpSex1;
        final adpSexAdapterHeight finalAdpSex2 = adpSex2;
        main.addScrollingListener(new CotrlOnWheelScrollListener() {
            @Override
            public void onScrollingStarted(CotrlWheelView wheel) {
                // Back and confirm are locked only when a switch is possible, that is when more
                // than one unit is offered.
                isScrollingUnit = lengthUnit.length > 1;
            }

            @Override
            public void onScrollingFinished(CotrlWheelView wheel) {
                //保存修改内容
                String lengthUnit = (String) adpSex.getItemText(wheel.getCurrentItem());
                // Only a real change calls updateLengthUnit, which converts the shown height and
                // saves the new unit to the user record at once.
                if (!TextUtils.equals(lengthUnit, SharedPreferenceUtils.getLengthUnit(mContext))) {
                    updateLengthUnit(lengthUnit, first, second, finalAdpSex1, finalAdpSex2);
                }
                // Released after the switch, so a tap made during the scroll is dropped, not
                // queued.
                isScrollingUnit = false;
            }
        });

        popupWindow = new PopupWindow(pickerView, width, mContext.getResources().getDimensionPixelSize(R.dimen.popup_birthday_height), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        // Unit value stored before any switch in this sheet; the dismiss listener writes it back
        // when the change is not kept.
        final int beginUnit = (Integer) SharedPreferenceUtils.getValue(mContext, "user-Info", "height_unit", Integer.class);
        //退出后恢复原来的单位
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Replaces the class listener: it always lifts the dim and clears the slot, but does
            // not clear handler messages. It restores the stored height unit unless isSaveChange
            // is true.
            @Override
            public void onDismiss() {
                backgroundDim(1.0f);
                popupWindow = null;
                if (!isSaveChange) {
                    UserEntity user = AppUtil.getApp(mContext).getCurrentUser();
                    user.setHeightUnit(beginUnit);
                    UserSP.putUser(mContext, user);
                }
            }
        });

        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored while the unit wheel is scrolling.
                if (popupWindow != null && !isScrollingUnit) {
                    isSaveChange = false;
                    popupWindow.dismiss();
                }
            }
        });
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && !isScrollingUnit) {
                    // Set before dismiss() because dismiss runs the listener that reads it. With a
                    // single unit it stays false, and the opening unit is written back.
                    isSaveChange = lengthUnit.length > 1;
                    popupWindow.dismiss();
                    // This local lengthUnit shadows the array parameter; the line above still
                    // reads the array.
                    String lengthUnit = (String) adpSex.getItemText(main.getCurrentItem());
                    if (NumUtils.UNIT_CM.equals(lengthUnit)) {
                        // In cm the height is the number on the yue wheel.
                        heightInt = Integer.valueOf((String) finalAdpSex2.getItemText(second.getCurrentItem()));
                    } else if (NumUtils.UNIT_FT.equals(lengthUnit)) {
                        int height[] = {
                                Integer.valueOf((String) finalAdpSex1.getItemText(first.getCurrentItem())),
                                Integer.valueOf((String) finalAdpSex2.getItemText(second.getCurrentItem()))
                        };
                        // In ft the feet and inches texts are parsed, converted by
                        // changeLengthToCmFloatTwo and truncated to int.
                        heightInt = (int) NumUtils.changeLengthToCmFloatTwo(NumUtils.UNIT_FT, height);
                    }
                    // Reported after dismiss, so the unit has already been kept or restored.
                    roleInfoChangeInterface.selectHeight(heightInt);
                }
            }
        });

    }


    /**
     * Same as getPopupWindowHeight, but the result is posted as a MessageEvent with key "height"
     * instead of a callback.
     */
    public void getPopupWindowHeightHaveEventBus(int gender, float t, String[] lengthUnit) {
        dismissPopupWindow();
        setHeightStr(gender, t);
        View pickerView = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_birthday, null);
        LinearLayout mengBanll = (LinearLayout) pickerView.findViewById(R.id.linerMengban);
        mengBanll.setBackgroundResource(R.drawable.pop_mask_white);
        ImageView mengBanConfirm = (ImageView) pickerView.findViewById(R.id.button_true_mydialog);
        ImageView mengBanBack = (ImageView) pickerView.findViewById(R.id.button_back_mydialog);
        TextView top_title = (TextView) pickerView.findViewById(R.id.top_title);
        top_title.setText(R.string.login_25);
        int cWhite = Color.parseColor("#1C1C1C");
        final CotrlWheelView main = (CotrlWheelView) pickerView.findViewById(R.id.nian);
        final adpSexAdapterHeight adpSex = new adpSexAdapterHeight(mContext, lengthUnit);
        main.setViewAdapter(adpSex);
        main.setCurrentItem(adpSex.getItemIndex(SharedPreferenceUtils.getLengthUnit(mContext)));
        //单位
        main.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        main.setViewBgID(0);
        main.setRightText("");

        main.setRightTextColor(cWhite);
        main.setItemScale(true);
        main.setCurrentMargin(0, 0, 0, 0);
        //第一个
        final CotrlWheelView first = (CotrlWheelView) pickerView.findViewById(R.id.ri);
        first.setRightTextMaging(ModUtils.dip2px(mContext, 1));
        first.setViewBgID(0);
        first.setRightTextColor(cWhite);

        first.setItemScale(true);
        first.setCurrentMargin(0, 0, 0, 0);
        //第二个
        final CotrlWheelView second = (CotrlWheelView) pickerView.findViewById(R.id.yue);
        second.setRightTextMaging(ModUtils.dip2px(mContext, 1));
        second.setViewBgID(0);
        second.setRightTextColor(cWhite);
        second.setItemScale(true);
        second.setCurrentMargin(0, 0, 0, 0);

        adpSexAdapterHeight adpSex1 = null;
        adpSexAdapterHeight adpSex2 = null;
        String unit = SharedPreferenceUtils.getLengthUnit(mContext);
        if (NumUtils.UNIT_CM.equals(unit)) {
            adpSex1 = new adpSexAdapterHeight(mContext, new String[]{" "});
            adpSex2 = new adpSexAdapterHeight(mContext, 1, MIN_HEIGHT, MAX_HEIGHT, false);
        } else if (NumUtils.UNIT_FT.equals(unit)) {
            adpSex1 = new adpSexAdapterHeight(mContext, 1, MIN_HEIGHT_FT, MAX_HEIGHT_FT, false);
            adpSex2 = new adpSexAdapterHeight(mContext, 1, MIN_HEIGHT_IN, MAX_HEIGHT_IN, false);
        }
        unit = SharedPreferenceUtils.getLengthUnit(mContext);
        if (NumUtils.UNIT_CM.equals(unit)) {
            first.setViewAdapter(adpSex1);
            first.setCurrentItem(adpSex1.getItemIndex(" "));
            first.setRightText("");

            second.setViewAdapter(adpSex2);
            second.setCurrentItem(adpSex2.getItemIndex(String.valueOf(heightInt)));
            second.setRightText("");
            second.setCyclic(false);
        } else if (NumUtils.UNIT_FT.equals(unit)) {
            int height[] = (int[]) NumUtils.changeLengthUnitFloat(mContext, heightInt);
            first.setViewAdapter(adpSex1);
            first.setCurrentItem(adpSex1.getItemIndex(String.valueOf(height[0])));
            first.setRightText(" '");

            second.setViewAdapter(adpSex2);
            second.setCurrentItem(adpSex2.getItemIndex(String.valueOf(height[1])));
            second.setRightText(" \"");
            second.setCyclic(true);
        }
        final adpSexAdapterHeight finalAdpSex1 = adpSex1;
        final adpSexAdapterHeight finalAdpSex2 = adpSex2;
        main.addScrollingListener(new CotrlOnWheelScrollListener() {
            @Override
            public void onScrollingStarted(CotrlWheelView wheel) {
                isScrollingUnit = lengthUnit.length > 1;
            }

            @Override
            public void onScrollingFinished(CotrlWheelView wheel) {
                //保存修改内容
                String lengthUnit = (String) adpSex.getItemText(wheel.getCurrentItem());
                if (!TextUtils.equals(lengthUnit, SharedPreferenceUtils.getLengthUnit(mContext))) {
                    updateLengthUnit(lengthUnit, first, second, finalAdpSex1, finalAdpSex2);
                }
                isScrollingUnit = false;
            }
        });

        popupWindow = new PopupWindow(pickerView, width, mContext.getResources().getDimensionPixelSize(R.dimen.popup_birthday_height), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        final int beginUnit = (Integer) SharedPreferenceUtils.getValue(mContext, "user-Info", "height_unit", Integer.class);
        //退出后恢复原来的单位
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundDim(1.0f);
                popupWindow = null;
                if (!isSaveChange) {
                    UserEntity user = AppUtil.getApp(mContext).getCurrentUser();
                    user.setHeightUnit(beginUnit);
                    UserSP.putUser(mContext, user);
                }
            }
        });

        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && !isScrollingUnit) {
                    isSaveChange = false;
                    popupWindow.dismiss();
                }
            }
        });
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && !isScrollingUnit) {
                    isSaveChange = lengthUnit.length > 1;
                    popupWindow.dismiss();
                    String lengthUnit = (String) adpSex.getItemText(main.getCurrentItem());
                    if (NumUtils.UNIT_CM.equals(lengthUnit)) {
                        heightInt = Integer.parseInt((String) finalAdpSex2.getItemText(second.getCurrentItem()));
                    } else if (NumUtils.UNIT_FT.equals(lengthUnit)) {
                        int height[] = {
                                Integer.parseInt((String) finalAdpSex1.getItemText(first.getCurrentItem())),
                                Integer.parseInt((String) finalAdpSex2.getItemText(second.getCurrentItem()))
                        };
                        heightInt = (int) NumUtils.changeLengthToCmFloatTwo(NumUtils.UNIT_FT, height);
                    }

                    // The event object is the boxed heightInt.
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setKey("height");
                    messageEvent.setObject(heightInt);
                    EventBus.getDefault().post(messageEvent);

                }
            }
        });

    }

    /**
     * Gender sheet with two tappable rows. genderId starts at the given value: 1 or 0 highlights
     * the matching row, and any other value highlights neither. -1 also blocks confirm until a row
     * is tapped.
     */
    public void getSexPopupWindowHaveEventBus(int gender) {

        this.genderId = gender;

        dismissPopupWindow();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_gender, null, false);
        LinearLayout mengBanll = (LinearLayout) layout.findViewById(R.id.linerMengban);
        mengBanll.setBackgroundResource(R.drawable.pop_mask_white);
        ImageView mengBanBack = (ImageView) layout.findViewById(R.id.button_back_mydialog);
        ImageView mengBanConfirm = (ImageView) layout.findViewById(R.id.button_true_mydialog);
        TextView top_title = (TextView) layout.findViewById(R.id.top_title);
        top_title.setText(mContext.getString(R.string.Sign_signup_profile_gender));
        LinearLayout personal_gener_boy_linear = (LinearLayout) layout.findViewById(R.id.personal_gender_boy_linear);
        final ImageView genderBoy = (ImageView) layout.findViewById(R.id.personal_gender_boy);
        final TextView personal_gender_boy_text = (TextView) layout.findViewById(R.id.personal_gender_boy_text);
        LinearLayout personal_gener_girl_linear = (LinearLayout) layout.findViewById(R.id.personal_gender_girl_linear);
        final ImageView genderGirl = (ImageView) layout.findViewById(R.id.personal_gender_girl);
        final TextView personal_gender_girl_text = (TextView) layout.findViewById(R.id.personal_gender_girl_text);
        if (genderId == 1) {
            genderBoy.setImageResource(R.drawable.gender_boy_select);
            genderGirl.setImageResource(R.drawable.gender_girl);
            personal_gender_boy_text.setTextColor(Color.parseColor("#0056F1"));
        } else if (genderId == 0) {
            genderGirl.setImageResource(R.drawable.gender_girl_select);
            genderBoy.setImageResource(R.drawable.gender_boy);
            personal_gender_girl_text.setTextColor(Color.parseColor("#FF7755"));
        } else {
            genderGirl.setImageResource(R.drawable.gender_girl);
            genderBoy.setImageResource(R.drawable.gender_boy);
            personal_gender_boy_text.setTextColor(Color.parseColor("#474747"));
            personal_gender_girl_text.setTextColor(Color.parseColor("#474747"));
        }
        personal_gener_boy_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row already chosen does nothing; otherwise both icons and labels
                // switch to show the new choice.
                if (genderId != 1) {
                    genderId = 1;
                    genderBoy.setImageResource(R.drawable.gender_boy_select);
                    genderGirl.setImageResource(R.drawable.gender_girl);
                    personal_gender_boy_text.setTextColor(Color.parseColor("#0056F1"));
                    personal_gender_girl_text.setTextColor(Color.parseColor("#474747"));
                }
            }
        });
        personal_gener_girl_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genderId != 0) {
                    genderId = 0;
                    genderGirl.setImageResource(R.drawable.gender_girl_select);
                    genderBoy.setImageResource(R.drawable.gender_boy);
                    personal_gender_girl_text.setTextColor(Color.parseColor("#FF7755"));
                    personal_gender_boy_text.setTextColor(Color.parseColor("#474747"));
                }
            }
        });
        popupWindow = new PopupWindow(layout, width, mContext.getResources().getDimensionPixelSize(R.dimen.popup_birthday_height), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);

        popupWindow.setOnDismissListener(this);
        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    // With nothing chosen, a toast asks for a choice and the sheet stays open.
                    if (genderId == -1) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.Sign_signup_profile_gendernoselect), Toast.LENGTH_SHORT).show();
                    } else {
                        popupWindow.dismiss();
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.setKey("gender");
                        messageEvent.setObject(genderId);
                        // Posts key "gender" with the boxed genderId.
                        EventBus.getDefault().post(messageEvent);
                    }
                }
            }
        });


    }

    /**
     * 闹钟时间的popupWindow
     */
    public void getPopupWindowTime(SettingAlarmClockAct alarmClockAct, String hour, String minute, final SelectTime selectTime) {
        // Alarm-time sheet with an hour wheel (ri) and a minute wheel (yue). Its own dismiss
        // listener lifts the dim and clears the slot without clearing handler messages.
        dismissPopupWindow();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_time, null);
        LinearLayout mengBanll = (LinearLayout) layout.findViewById(R.id.linerMengban);
        mengBanll.setBackgroundResource(R.drawable.pop_mask_white);
        ImageView mengBanConfirm = (ImageView) layout.findViewById(R.id.button_true_mydialog);
        ImageView mengBanBack = (ImageView) layout.findViewById(R.id.button_back_mydialog);
        TextView top_title = (TextView) layout.findViewById(R.id.top_title);
        top_title.setText(R.string.Reminder_time);
        mengBanConfirm.setPadding(23, 0, 23, 0);
        mengBanBack.setPadding(23, 0, 23, 0);

        int cWhite = Color.parseColor("#474747");
        final CotrlWheelView main = (CotrlWheelView) layout.findViewById(R.id.ri);
        // The hour adapter is built with the bounds 0 and 24, and the item is found by the hour
        // text.
        final adpSexAdapterHeight adpSex = new adpSexAdapterHeight(mContext, 1, 0, 24, false);
        main.setViewAdapter(adpSex);
        main.setCurrentItem(adpSex.getItemIndex(hour + ""));

        main.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        main.setViewBgID(0);
        main.setRightText("");

        main.setRightTextColor(cWhite);
        main.setItemScale(true);
        main.setCurrentMargin(0, 0, 0, 0);

        // The minute adapter uses the four-argument constructor with the bounds 0 and 60; the
        // minute is found as text.
        final adpSexAdapterHeight adpSex2 = new adpSexAdapterHeight(mContext, 1, 0, 60);
        final CotrlWheelView second = (CotrlWheelView) layout.findViewById(R.id.yue);
        second.setViewAdapter(adpSex2);
        second.setRightTextMaging(ModUtils.dip2px(mContext, 1));
        second.setViewBgID(0);
        second.setRightTextColor(cWhite);
        second.setRightText("");
        second.setItemScale(true);
        second.setCurrentMargin(0, 0, 0, 0);
        second.setCurrentItem(adpSex2.getItemIndex(String.valueOf(minute)));


        // Fixed height of 300 dp, converted with ModUtils.dip2px.
        popupWindow = new PopupWindow(layout, width, ModUtils.dip2px(mContext, 300), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundDim(1.0f);
                popupWindow = null;
            }
        });

        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && !isScrollingUnit) {
                    popupWindow.dismiss();
                }
            }
        });
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    // The hour goes out as the wheel's item index and the minute as the item's
                    // text.
                    selectTime.selectDate(main.getCurrentItem(), adpSex2.getItemText(second.getCurrentItem()).toString());
                }
            }
        });

    }

    /**
     * 身材指标的popupWindow
     */
    public void getPopupWindowMeasure(int gender, int measureType, float measureValue, SelectMeasureListener selectMeasureListener) {
        // Body measurement picker. setMeasureScope fixes the ranges and the default first. In cm,
        // ri holds the whole part and yue the tenths; in ft only yue shows, as one number. The
        // unit wheel is hidden in both modes.
        dismissPopupWindow();
        //设置身材范围值及默认值
        setMeasureScope(gender, measureType, measureValue);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_birthday, null);
        LinearLayout mengBanll = (LinearLayout) layout.findViewById(R.id.linerMengban);
        mengBanll.setBackgroundResource(R.drawable.pop_mask_white);
        ImageView mengBanConfirm = (ImageView) layout.findViewById(R.id.button_true_mydialog);
        ImageView mengBanBack = (ImageView) layout.findViewById(R.id.button_back_mydialog);
        TextView top_title = (TextView) layout.findViewById(R.id.top_title);
        LinearLayout reset_layout = (LinearLayout) layout.findViewById(R.id.reset_layout);
        FontTextView reset = (FontTextView) layout.findViewById(R.id.reset);
        top_title.setText(R.string.Scale_trend_trend_bodycircumference);

        // The reset row appears only when the caller's raw value, before any default, is above 0,
        // and it reports 0.0f to mean cleared.
        if (measureValue > 0) {
            reset_layout.setVisibility(View.VISIBLE);
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        selectMeasureListener.selectMeasure(0.0f);
                    }
                }
            });
        }

        int cWhite = Color.parseColor("#474747");
        final CotrlWheelView main = (CotrlWheelView) layout.findViewById(R.id.nian);
        // One-entry unit list; the unit actually used is always read from preferences.
        String lengthUnit[] = new String[]{NumUtils.UNIT_FT};
        final adpSexAdapterHeight adpSex = new adpSexAdapterHeight(mContext, lengthUnit);
        main.setViewAdapter(adpSex);
        main.setCurrentItem(adpSex.getItemIndex(SharedPreferenceUtils.getLengthUnit(mContext)));
        //单位
        main.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        main.setViewBgID(0);
        main.setRightText("");

        main.setRightTextColor(cWhite);
        main.setItemScale(true);
        main.setCurrentMargin(0, 0, 0, 0);
        //第一个
        final CotrlWheelView first = (CotrlWheelView) layout.findViewById(R.id.ri);
        first.setRightTextMaging(ModUtils.dip2px(mContext, 1));
        first.setViewBgID(0);
        first.setRightTextColor(cWhite);

        first.setItemScale(true);
        first.setCurrentMargin(0, 0, 0, 0);
        //第二个
        final CotrlWheelView second = (CotrlWheelView) layout.findViewById(R.id.yue);
        second.setRightTextMaging(ModUtils.dip2px(mContext, 1));
        second.setViewBgID(0);
        second.setRightTextColor(cWhite);
        second.setItemScale(true);
        second.setCurrentMargin(0, 0, 0, 0);

        adpSexAdapterHeight adpSex1 = null;
        adpSexAdapterHeight adpSex2 = null;
        String unit = SharedPreferenceUtils.getLengthUnit(mContext);
        if (NumUtils.UNIT_CM.equals(unit)) {
            main.setVisibility(View.GONE);
            //身材指标只带小数不带单位如果此处选择一位小数，需要修改
            adpSex1 = new adpSexAdapterHeight(mContext, 1, minMeasureCM, maxMeasureCM, false);
            // Tenths wheel for the decimal part.
            adpSex2 = new adpSexAdapterHeight(mContext, 1, 0, 10, false);
        } else if (NumUtils.UNIT_FT.equals(unit)) {
            first.setVisibility(View.GONE);
            main.setVisibility(View.GONE);
            adpSex1 = new adpSexAdapterHeight(mContext, 1, minMeasureFT, maxMeasureFT, false);
            //身材指标只带小数不带单位如果此处选择一位小数，需要修改
            adpSex2 = new adpSexAdapterHeight(mContext, 1, minMeasureFT, maxMeasureFT, false);
        }
        unit = SharedPreferenceUtils.getLengthUnit(mContext);
        if (NumUtils.UNIT_CM.equals(unit)) {
            // Worked example for 78.5: the whole-part wheel selects "78", and (int)(785.0 % 10)
            // selects "5" on the tenths wheel. Both items are found by their text.
            first.setViewAdapter(adpSex1);
            //整数部分height为cm， 注意这里的现实是cm而不是in
            first.setCurrentItem(adpSex1.getItemIndex(String.valueOf((int) this.measureValue)));
            first.setRightText(".");
            first.setTypeCode(0);
            first.setDistance(ModUtils.dip2px(mContext, 12));

            second.setViewAdapter(adpSex2);
            //小数部分height为cm， 注意这里的现实是cm而不是in
            second.setCurrentItem(adpSex2.getItemIndex(String.valueOf((int) (this.measureValue * 10 % 10))));
            second.setRightText(NumUtils.UNIT_CM);
            second.setRightTextMaging(ModUtils.dip2px(mContext, 60));
            second.setCyclic(true);
            second.setTypeCode(1);
            second.setDistance(ModUtils.dip2px(mContext, 12));
        } else if (NumUtils.UNIT_FT.equals(unit)) {
            // In ft the stored value is converted by changeLengthUnitFloatTwo and truncated to
            // int, and the yue wheel selects that number.
            int inNum = (int) NumUtils.changeLengthUnitFloatTwo(mContext, this.measureValue);
            second.setViewAdapter(adpSex2);
            second.setCurrentItem(adpSex2.getItemIndex(String.valueOf(inNum)));
            second.setRightText(" \"");
            second.setCyclic(false);
        }

        // The front-wheel listener is attached only in ft mode.
        if (TextUtils.equals(NumUtils.UNIT_FT, SharedPreferenceUtils.getLengthUnit(mContext))) {
            //设置滚动逻辑
            final adpSexAdapterHeight finalAdpSex1 = adpSex1;
            final adpSexAdapterHeight finalAdpSex2 = adpSex2;
            first.addScrollingListener(new CotrlOnWheelScrollListener() {
                @Override
                public void onScrollingStarted(CotrlWheelView wheel) {

                }

                @Override
                public void onScrollingFinished(CotrlWheelView wheel) {
                    // A front value of 0 refills the back list with the bounds 1 and 11 and
                    // selects "1". Any other value refills it with the bounds 0 and 12 and
                    // reselects the back text shown before.
                    int currentFront = Integer.parseInt((String) finalAdpSex1.getItemText(wheel.getCurrentItem()));
                    if (currentFront == 0) {
                        finalAdpSex2.setData(1, 1, 11, false);
                        second.setCurrentItem(finalAdpSex2.getItemIndex("1"));
                    } else {
                        String currentBack = (String) finalAdpSex2.getItemText(second.getCurrentItem());
                        finalAdpSex2.setData(1, 0, 12, false);
                        second.setCurrentItem(finalAdpSex2.getItemIndex(currentBack));
                    }

                }
            });
        }


        // A taller sheet when the reset row is shown.
        popupWindow = new PopupWindow(layout, width, mContext.getResources().getDimensionPixelSize(measureValue > 0 ? R.dimen.popup_birthday_have_reset_height : R.dimen.popup_birthday_height), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);

        popupWindow.setOnDismissListener(this);

        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        final adpSexAdapterHeight finalAdpSex11 = adpSex1;
        final adpSexAdapterHeight finalAdpSex21 = adpSex2;
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    // The unit is read again from preferences, not from a wheel.
                    String lengthUnit = SharedPreferenceUtils.getLengthUnit(mContext);
                    if (NumUtils.UNIT_CM.equals(lengthUnit)) {
                        float front = Float.valueOf((String) finalAdpSex11.getItemText(first.getCurrentItem()));
                        float back = Float.valueOf((String) finalAdpSex21.getItemText(second.getCurrentItem()));
                        // The cm result is the whole part plus the tenths over 10, for example 78
                        // + 5 / 10 = 78.5, passed through NumUtils.caclutSaveOnePoint.
                        PopupWindowUtil.this.measureValue = NumUtils.caclutSaveOnePoint(front + back / 10);
                    } else if (NumUtils.UNIT_FT.equals(lengthUnit)) {
                        float height = Integer.valueOf((String) finalAdpSex21.getItemText(second.getCurrentItem()));
                        // The ft result is the yue number converted by changeLengthToCmFloat.
                        PopupWindowUtil.this.measureValue = NumUtils.changeLengthToCmFloat(NumUtils.UNIT_FT, height);
                    }
                    // Reports the same value it has just stored in the field.
                    selectMeasureListener.selectMeasure(PopupWindowUtil.this.measureValue);
                }
            }
        });

    }

    /**
     * 选择国家的popupWindow
     */
    public void getPopupWindowCountry(int cityId, ArrayList<CountryEntity> countryList, final SelectUnit selectCOuntryListener) {
        // Country wheel. cityId is used directly as the item index, and the confirmed index, not a
        // country id, goes to selectUnit.
        dismissPopupWindow();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_country, null);
        final CotrlWheelView main = (CotrlWheelView) layout.findViewById(R.id.country);
        final adpSexAdapterHeight adpSex = new adpSexAdapterHeight(mContext, countryList);
        main.setViewAdapter(adpSex);
        main.setCurrentItem(cityId);
        main.setViewBgID(0);
        main.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        main.setRightText("");
        main.setRightTextColor(Color.parseColor("#020820"));
        main.setItemScale(true);
        main.setBgColor("#F8F8FB");
        // The current item uses the text_size_16 dimension and the other items text_size_14.
        main.setCurrentTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_16));
        main.setNormalTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_14));
        main.setCurrentMargin(0, ModUtils.dip2px(mContext, 16), 0, ModUtils.dip2px(mContext, 16));
        ImageView mengBanConfirm = (ImageView) layout.findViewById(R.id.button_true_mydialog);
        ImageView mengBanBack = (ImageView) layout.findViewById(R.id.button_back_mydialog);
        mengBanConfirm.setPadding(23, 0, 23, 0);
        mengBanBack.setPadding(23, 0, 23, 0);

        popupWindow = new PopupWindow(layout, width, mContext.getResources().getDimensionPixelSize(R.dimen.popup_birthday_height_375), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);

        popupWindow.setOnDismissListener(this);

        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    selectCOuntryListener.selectUnit(main.getCurrentItem());
                }
            }
        });

    }


    /**
     * 获取性别的popupWindow
     */
    public void getPopupWindowSex(int type, int gender, final AddUserChangeInterface addUserChangeInterface) {
        // Two-item wheel whose meaning depends on type. 0 titles it S_gender and confirm calls
        // selectSex; any other value titles it me_132 and calls selectRace. TYPESELECTSEX and
        // TYPESELECTRACE hold the two type values.
        dismissPopupWindow();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_sex, null);

        final CotrlWheelView main = (CotrlWheelView) layout.findViewById(R.id.sex);
        final adpSexAdapterHeight adpSex = new adpSexAdapterHeight(mContext, new String[]{mContext.getString(R.string.home_18), mContext.getString(R.string.home_19)});
        main.setViewAdapter(adpSex);
        // gender is used as the item index, so it should be 0 or 1.
        main.setCurrentItem(gender);
        main.setViewBgID(0);
        main.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        main.setRightText("");
        main.setRightTextColor(Color.parseColor("#474747"));
        main.setItemScale(true);
        main.setCurrentMargin(0, 0, 0, 0);
        ImageView mengBanConfirm = (ImageView) layout.findViewById(R.id.button_true_mydialog);
        ImageView mengBanBack = (ImageView) layout.findViewById(R.id.button_back_mydialog);
        TextView titleView = (TextView) layout.findViewById(R.id.top_title);
        if (type == 0) {
            titleView.setText(R.string.S_gender);
        } else {
            titleView.setText(R.string.me_132);
        }

        mengBanConfirm.setPadding(23, 0, 23, 0);
        mengBanBack.setPadding(23, 0, 23, 0);
        popupWindow = new PopupWindow(layout, width, mContext.getResources().getDimensionPixelSize(R.dimen.popup_birthday_height_216), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);

        popupWindow.setOnDismissListener(this);

        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Confirm dismisses, then reports the index and the item's text.
                popupWindow.dismiss();
                if (type == 0) {
                    addUserChangeInterface.selectSex(main.getCurrentItem(), adpSex.getItemText(main.getCurrentItem()) + "");
                } else {
                    addUserChangeInterface.selectRace(main.getCurrentItem(), adpSex.getItemText(main.getCurrentItem()) + "");
                }
            }
        });

    }

    /**
     * 获取宝宝性别的popupWindow
     */
    public void getPopupWindowBabySex(int type, int gender, final AddUserChangeInterface addUserChangeInterface) {
        // Radio-button sex sheet. gender 1 checks rb_boy and 0 checks rb_girl; any other value
        // checks nothing and leaves the label null until a button is chosen.
        dismissPopupWindow();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_baby_sex, null);
        ImageView mengBanConfirm = (ImageView) layout.findViewById(R.id.button_true_mydialog);
        ImageView mengBanBack = (ImageView) layout.findViewById(R.id.button_back_mydialog);
        RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radio_group);
        RadioButton radioButtonM = (RadioButton) layout.findViewById(R.id.rb_boy);
        RadioButton radioButtonW = (RadioButton) layout.findViewById(R.id.rb_girl);
        TextView titleView = (TextView) layout.findViewById(R.id.top_title);
        if (type == 0) {
            titleView.setText(R.string.S_gender);
        } else {
            titleView.setText(R.string.me_132);
        }

        // One-element arrays, so the radio listener can change the choice that confirm reads.
        final int[] gendId = new int[]{gender};
        final String[] rank = new String[1];

        if (gendId[0] == 1) {
            radioButtonM.setChecked(true);
            rank[0] = mContext.getString(R.string.Adduser_profile_profile_gendermale);
        } else if (gendId[0] == 0) {
            radioButtonW.setChecked(true);
            rank[0] = mContext.getString(R.string.Adduser_profile_profile_genderfemale);
        }

        mengBanConfirm.setPadding(23, 0, 23, 0);
        mengBanBack.setPadding(23, 0, 23, 0);
        popupWindow = new PopupWindow(layout, width, mContext.getResources().getDimensionPixelSize(R.dimen.popup_birthday_height), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);

        popupWindow.setOnDismissListener(this);

        // Attached after the initial setChecked, so only the user's changes reach it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_boy) {
                    gendId[0] = 1;
                    rank[0] = mContext.getString(R.string.Adduser_profile_profile_gendermale);
                } else if (checkedId == R.id.rb_girl) {
                    gendId[0] = 0;
                    rank[0] = mContext.getString(R.string.Adduser_profile_profile_genderfemale);
                }
            }
        });

        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                // Only type 0 reports a result; other types close without one.
                if (type == 0) {
                    addUserChangeInterface.selectSex(gendId[0], rank[0]);
                }
            }
        });

    }

    /**
     * 获取宠物性别的popupWindow
     */
    public void getPopupWindowPetSex(int type, int gender, final AddUserChangeInterface addUserChangeInterface) {
        // Pet version of getPopupWindowBabySex, using the Pets_add_info_sex strings for the
        // labels.
        dismissPopupWindow();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_pet_sex, null);
        ImageView mengBanConfirm = (ImageView) layout.findViewById(R.id.button_true_mydialog);
        ImageView mengBanBack = (ImageView) layout.findViewById(R.id.button_back_mydialog);
        RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radio_group);
        RadioButton radioButtonM = (RadioButton) layout.findViewById(R.id.rb_boy);
        RadioButton radioButtonW = (RadioButton) layout.findViewById(R.id.rb_girl);
        TextView titleView = (TextView) layout.findViewById(R.id.top_title);
        if (type == 0) {
            titleView.setText(R.string.S_gender);
        } else {
            titleView.setText(R.string.me_132);
        }

        final int[] gendId = new int[]{gender};
        final String[] rank = new String[1];

        if (gendId[0] == 1) {
            radioButtonM.setChecked(true);
            rank[0] = mContext.getString(R.string.Pets_add_info_sex_male);
        } else if (gendId[0] == 0) {
            radioButtonW.setChecked(true);
            rank[0] = mContext.getString(R.string.Pets_add_info_sex_female);
        }

        mengBanConfirm.setPadding(23, 0, 23, 0);
        mengBanBack.setPadding(23, 0, 23, 0);
        popupWindow = new PopupWindow(layout, width, mContext.getResources().getDimensionPixelSize(R.dimen.popup_birthday_height), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);

        popupWindow.setOnDismissListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_boy) {
                    gendId[0] = 1;
                    rank[0] = mContext.getString(R.string.Pets_add_info_sex_addMale);
                } else if (checkedId == R.id.rb_girl) {
                    gendId[0] = 0;
                    rank[0] = mContext.getString(R.string.Pets_add_info_sex_addFemale);
                }
            }
        });

        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (type == 0) {
                    addUserChangeInterface.selectSex(gendId[0], rank[0]);
                }
            }
        });

    }

    /**
     * 选择数据类型的popupWindow
     */
    public void getPopupWindowSelectData(int bmiType, final SwitchInterface switchInterface) {
        // Three-item data-type wheel. bmiType is the starting index, and confirm reports the index
        // and its text.
        dismissPopupWindow();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_select_sex, null);
        final CotrlWheelView main = (CotrlWheelView) layout.findViewById(R.id.sex);
        final adpSexAdapterHeight adpSex = new adpSexAdapterHeight(mContext, new String[]{mContext.getString(R.string.home_home_3),
                mContext.getString(R.string.home_home_8), mContext.getString(R.string.S_weight)});
        main.setViewAdapter(adpSex);
        main.setCurrentItem(bmiType);
        main.setViewBgID(0);
        main.setRightTextMaging(ModUtils.dip2px(mContext, 15));
        main.setRightText("");
        main.setRightTextColor(Color.parseColor("#474747"));
        main.setItemScale(true);
        main.setCurrentMargin(0, 0, 0, 0);
        ImageView mengBanConfirm = (ImageView) layout.findViewById(R.id.button_true_mydialog);
        ImageView mengBanBack = (ImageView) layout.findViewById(R.id.button_back_mydialog);
        TextView titleView = (TextView) layout.findViewById(R.id.top_title);
        titleView.setText(R.string.home_home_4);
        mengBanConfirm.setPadding(23, 0, 23, 0);
        mengBanBack.setPadding(23, 0, 23, 0);
        popupWindow = new PopupWindow(layout, width, mContext.getResources().getDimensionPixelSize(R.dimen.popup_birthday_height_216), true);
        popupWindow.setAnimationStyle(R.style.popupwindow_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(new Button(mContext), Gravity.BOTTOM, 0, 0);
        backgroundDim(0.7f);

        popupWindow.setOnDismissListener(this);

        mengBanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mengBanConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                switchInterface.selectData(main.getCurrentItem(), adpSex.getItemText(main.getCurrentItem()) + "");
            }
        });

    }

    /**
     * Error banner dropped from the top. It does not dim the activity and is kept in
     * topNotifyPopupWindow, not the main slot. Any exception while building or showing it is
     * caught, and the banner is then not shown.
     */
    public void showTopErrorPop(String title, String subTitle, int duration) {
        try {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_top_error, null, false);
            FontTextView titleTv = (FontTextView) layout.findViewById(R.id.title);
            FontTextView contentTv = (FontTextView) layout.findViewById(R.id.content);
            ImageButton imageButton = (ImageButton) layout.findViewById(R.id.close);
            titleTv.setText(title);
            contentTv.setText(subTitle);
            topNotifyPopupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            topNotifyPopupWindow.setAnimationStyle(R.style.popupwindow_top_2_down_style);
            topNotifyPopupWindow.setFocusable(true);
            topNotifyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            topNotifyPopupWindow.setOutsideTouchable(true);
            topNotifyPopupWindow.update();
            topNotifyPopupWindow.showAtLocation(new Button(mContext), Gravity.TOP, 0, 0);

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topNotifyPopupWindow != null) {
                        topNotifyPopupWindow.dismiss();
                    }
                    // Removes every pending message, including the timeouts of other banners.
                    mHandler.removeCallbacksAndMessages(null);
                }
            });

            topNotifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    topNotifyPopupWindow = null;
                }
            });

            // A duration of 0 or less means 30 000 ms; for example 3000 keeps the banner up for 3
            // seconds.
            if (duration <= 0) {
                duration = 30 * 1000;//默认显示30秒
            }
            // The timeout closes the banner it was posted for, so a first banner's timer leaves a
            // second banner alone. Opening or closing a main popup removes all handler messages
            // and so cancels this timer as well.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT, topNotifyPopupWindow), duration);
        } catch (Exception e) {

        }

    }

    /**
     * Same banner, shown on the window of the given view v instead of a new Button.
     */
    public void showTopErrorPop(String title, String subTitle, int duration, View v) {
        try {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_top_error, null, false);
            FontTextView titleTv = (FontTextView) layout.findViewById(R.id.title);
            FontTextView contentTv = (FontTextView) layout.findViewById(R.id.content);
            ImageButton imageButton = (ImageButton) layout.findViewById(R.id.close);
            titleTv.setText(title);
            contentTv.setText(subTitle);
            topNotifyPopupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            topNotifyPopupWindow.setAnimationStyle(R.style.popupwindow_top_2_down_style);
            topNotifyPopupWindow.setFocusable(true);
            topNotifyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            topNotifyPopupWindow.setOutsideTouchable(true);
            topNotifyPopupWindow.update();
            topNotifyPopupWindow.showAtLocation(v, Gravity.TOP, 0, 0);

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topNotifyPopupWindow != null) {
                        topNotifyPopupWindow.dismiss();
                    }
                    mHandler.removeCallbacksAndMessages(null);
                }
            });

            topNotifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    topNotifyPopupWindow = null;
                }
            });

            if (duration <= 0) {
                duration = 30 * 1000;//默认显示30秒
            }
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT, topNotifyPopupWindow), duration);
        } catch (Exception e) {

        }
    }

    /**
     * Success banner without a close button; it ends by its timeout, an outside touch or back.
     * Exceptions here are not caught.
     */
    public void showTopCorrectPop(String content, int duration) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_top_correct, null, false);
        FontTextView contentTv = (FontTextView) layout.findViewById(R.id.content);
        contentTv.setText(content);
        topNotifyPopupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        topNotifyPopupWindow.setAnimationStyle(R.style.popupwindow_top_2_down_style);
        topNotifyPopupWindow.setFocusable(true);
        topNotifyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        topNotifyPopupWindow.setOutsideTouchable(true);
        topNotifyPopupWindow.update();
        topNotifyPopupWindow.showAtLocation(new Button(mContext), Gravity.TOP, 0, 0);

        topNotifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                topNotifyPopupWindow = null;
            }
        });

        if (duration <= 0) {
            duration = 30 * 1000;//默认显示30秒
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT, topNotifyPopupWindow), duration);
    }

    /**
     * finishAct runs on every close path, including the timeout.
     */
    public void showTopCorrectPop(String content, int duration, final IFinishAct iFinishAct) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_top_correct, null, false);
        FontTextView contentTv = (FontTextView) layout.findViewById(R.id.content);
        contentTv.setText(content);
        topNotifyPopupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        topNotifyPopupWindow.setAnimationStyle(R.style.popupwindow_top_2_down_style);
        topNotifyPopupWindow.setFocusable(true);
        topNotifyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        topNotifyPopupWindow.setOutsideTouchable(true);
        topNotifyPopupWindow.update();
        topNotifyPopupWindow.showAtLocation(new Button(mContext), Gravity.TOP, 0, 0);

        topNotifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                topNotifyPopupWindow = null;

                iFinishAct.finishAct();
            }
        });

        if (duration <= 0) {
            duration = 30 * 1000;//默认显示30秒
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT, topNotifyPopupWindow), duration);
    }

    /**
     * Success banner built from the layout that has a title line.
     */
    public void showTopCorrectPop(String title, String content, int duration) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.win_popup_window_top_correct_title, null, false);
        FontTextView contentTv = (FontTextView) layout.findViewById(R.id.content);
        contentTv.setText(title);
        FontTextView titleTv = (FontTextView) layout.findViewById(R.id.title);
        titleTv.setText(content);
        topNotifyPopupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        topNotifyPopupWindow.setAnimationStyle(R.style.popupwindow_top_2_down_style);
        topNotifyPopupWindow.setFocusable(true);
        topNotifyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        topNotifyPopupWindow.setOutsideTouchable(true);
        topNotifyPopupWindow.update();
        topNotifyPopupWindow.showAtLocation(new Button(mContext), Gravity.TOP, 0, 0);

        topNotifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                topNotifyPopupWindow = null;
            }
        });
        if (duration <= 0) {
            duration = 30 * 1000;//默认显示30秒
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT, topNotifyPopupWindow), duration);
    }

    /**
     * Used by the sex and race sheets; selectRace is called only when type is not 0.
     */
    public interface AddUserChangeInterface extends RoleInfoChangeInterface {
        void selectSex(int position, String s);

        void selectRace(int position, String s);
    }

    /**
     * Shared callback for the date, height and photo sheets; each sheet calls only the methods it
     * needs.
     */
    public interface RoleInfoChangeInterface {
        void selectDate(String s);

        void selectHeight(int heightInt);

        void selectFromPhone();

        void takePhoto();
    }

    /**
     * hour is the wheel's item index and minute is the item's text.
     */
    public interface SelectTime {
        void selectDate(int hour, String minute);
    }

    public interface BirthInfoChangeInterface {
        void selectDate(String s);
    }

    /**
     * 0.0f is the reset value from the reset row.
     */
    public interface SelectMeasureListener {
        void selectMeasure(float measureValue);
    }

    /**
     * Reports an index: the chosen option in setUnit and the wheel position in
     * getPopupWindowCountry.
     */
    public interface SelectUnit {
        void selectUnit(int position);
    }

    /**
     * Called from the banner's dismiss listener.
     */
    public interface IFinishAct {
        void finishAct();
    }

    /**
     * Receives the item index and its text.
     */
    public interface SwitchInterface {
        void selectData(int position, String selectDate);
    }

    /**
     * 显示弹窗时，让背景变暗
     */
    private void backgroundDim(float bgcolor) {
        // Sets the activity window's alpha to bgcolor and toggles FLAG_DIM_BEHIND: exactly 1.0f
        // clears the flag, and any other value, such as 0.7f, adds it. Callers pass the literals
        // 0.7f and 1.0f, so the exact float comparison matches.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgcolor;
        if (bgcolor == 1.0f) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    /**
     * 设置时间
     */
    private void setBirthday(String date) {
        // null, the text "null" and "" all give the default year 1987, month 1 and day 1. The
        // default month and day have one digit, while parsed ones have two.
        if (date == null || "null".equals(date) || "".equals(date)) {
            year = "1987";
            month = "1";
            day = "1";
        } else {
            // Tries yyyyMMdd, then yyyy-MM-dd, then the year-month-day pattern with unit
            // characters; each fallback runs only when the previous parse gave 0. For example
            // "20240305" matches the first pattern and "2024-03-05" the second.
            long nianTime = DateFormatUtils.changeFormatTimeToTimeStamp(date, "yyyyMMdd");
            if(nianTime==0){
                nianTime= DateFormatUtils.changeFormatTimeToTimeStamp(date, "yyyy-MM-dd");
            }
            if(nianTime==0){
                nianTime= DateFormatUtils.changeFormatTimeToTimeStamp(date, "yyyy年MM月dd日");
            }
            // If nothing parses, the timestamp stays 0 and the fields are taken from that instant.
            year = DateFormatUtils.changeTimeStampToFormatTime(nianTime, "yyyy");
            month = DateFormatUtils.changeTimeStampToFormatTime(nianTime, "MM");
            day = DateFormatUtils.changeTimeStampToFormatTime(nianTime, "dd");

        }

    }

    /**
     * Bounds of the height list in the cm view, used for the yue wheel and when switching back to
     * cm.
     */
    public static final int MAX_HEIGHT = 241;

    public static final int MIN_HEIGHT = 30;

    /**
     * The two type values accepted by getPopupWindowSex.
     */
    public static final int TYPESELECTSEX = 0;

    public static final int TYPESELECTRACE = 1;

    /**
     * 身高无效时按性别取默认值
     */
    public void setHeightStr(int sex, float heightValue) {
        // A heightValue below 1 counts as missing: sex -1 gives 175, sex 0 gives 165 and any other
        // sex gives 175. Otherwise the value is truncated, so 170.9 gives 170.
        if (heightValue < 1) {
            if (sex == -1) {
                heightInt = 175;
            } else {
                heightInt = sex == 0 ? 165 : 175;
            }
        } else {
            heightInt = (int) heightValue;
        }

    }

    /**
     * Bounds for the feet wheel and the inches wheel in the ft view.
     */
    public static final int MAX_HEIGHT_FT = 7;
    public static final int MIN_HEIGHT_FT = 1;
    public static final int MAX_HEIGHT_IN = 12;
    public static final int MIN_HEIGHT_IN = 0;

    /**
     * Converts the height shown on the two wheels to the other unit, refills both adapters in
     * place, and saves the new unit, 0 for cm or 1 for ft, to the stored user at once. It is
     * called only when the chosen unit differs from the stored one.
     */
    private void updateLengthUnit(String lengthUnit, CotrlWheelView first, CotrlWheelView second, adpSexAdapterHeight adpSex1, adpSexAdapterHeight adpSex2) {
        // Read before UserSP.putUser below, so it still names the unit the wheels currently show.
        String currentUnit = SharedPreferenceUtils.getLengthUnit(mContext);
        UserEntity userEntity = AppUtil.getApp(mContext).getCurrentUser();
        if (NumUtils.UNIT_CM.equals(lengthUnit)) {
            userEntity.setHeightUnit(0);
            UserSP.putUser(mContext, userEntity);
            // Going to cm, the wheels hold feet and inches, which changeLengthToCmFloatTwo turns
            // into heightInt.
            int height[] = {
                    Integer.valueOf((String) adpSex1.getItemText(first.getCurrentItem())),
                    Integer.valueOf((String) adpSex2.getItemText(second.getCurrentItem()))
            };
            heightInt = (int) NumUtils.changeLengthToCmFloatTwo(currentUnit, height);
            first.setRightText("");
            // The first wheel becomes a single blank item, and the second becomes the MIN_HEIGHT
            // to MAX_HEIGHT list selected at heightInt.
            adpSex1.clearList();
            adpSex1.setSEXS(new String[]{" "});
            first.setCurrentItem(0);
            second.setRightText("");
            adpSex2.setData(1, MIN_HEIGHT, MAX_HEIGHT, false);
            second.setCurrentItem(adpSex2.getItemIndex(String.valueOf(heightInt)));
            second.setCyclic(false);
        } else if (NumUtils.UNIT_FT.equals(lengthUnit)) {
            userEntity.setHeightUnit(1);
            UserSP.putUser(mContext, userEntity);
            // Going to ft, the second wheel holds the cm value, which is split into the feet and
            // inches selected below.
            int height[] = (int[]) NumUtils.changeLengthUnitFloat(mContext, Float.valueOf((String) adpSex2.getItemText(second.getCurrentItem())));
            first.setRightText("'");
            // clearSEXS drops the blank item before the numeric feet list is set.
            adpSex1.clearSEXS();
            adpSex1.setData(1, MIN_HEIGHT_FT, MAX_HEIGHT_FT, false);
            first.setCurrentItem(adpSex1.getItemIndex(String.valueOf(height[0])));
            second.setRightText("\"");
            adpSex2.setData(1, MIN_HEIGHT_IN, MAX_HEIGHT_IN, false);
            second.setCurrentItem(adpSex2.getItemIndex(String.valueOf(height[1])));
            second.setCyclic(true);
        }
    }

    /**
     * 按部位类型和性别设置身材指标的可选范围及默认值
     */
    public void setMeasureScope(int gender, int type, float measureValue) {
        // For each type this sets a default when measureValue is 0, where gender 1 gets the first
        // figure and any other gender the second, plus the four range limits. Example: type 1,
        // gender 1, value 0 gives 100.0, cm 61 to 241 and ft 12 to 83. A type outside 0 to 5 keeps
        // the previous limits.
        switch (type) {
            case 0:
                if (measureValue == 0) {
                    measureValue = gender == 1 ? 78.0f : 70.0f;
                }
                maxMeasureCM = 180;
                minMeasureCM = 30;
                maxMeasureFT = 77;
                minMeasureFT = 12;
                break;
            case 1:
                if (measureValue == 0) {
                    measureValue = gender == 1 ? 100.0f : 90.0f;
                }
                if (gender == 1) {
                    maxMeasureCM = 241;
                    minMeasureCM = 61;
                    maxMeasureFT = 83;
                    minMeasureFT = 12;
                } else {
                    maxMeasureCM = 211;
                    minMeasureCM = 30;
                    maxMeasureFT = 95;
                    minMeasureFT = 24;
                }
                break;
            case 2:
                if (measureValue == 0) {
                    measureValue = gender == 1 ? 95.0f : 85.0f;
                }
                if (gender == 1) {
                    maxMeasureCM = 241;
                    minMeasureCM = 30;
                    maxMeasureFT = 83;
                    minMeasureFT = 12;
                } else {
                    maxMeasureCM = 211;
                    minMeasureCM = 30;
                    maxMeasureFT = 95;
                    minMeasureFT = 12;
                }
                break;
            case 3:
                if (measureValue == 0) {
                    measureValue = gender == 1 ? 28.0f : 26.0f;
                }
                maxMeasureCM = 89;
                minMeasureCM = 3;
                maxMeasureFT = 35;
                minMeasureFT = 1;
                break;
            case 4:
                if (measureValue == 0) {
                    measureValue = gender == 1 ? 58.0f : 53.0f;
                }
                maxMeasureCM = 150;
                minMeasureCM = 30;
                maxMeasureFT = 59;
                minMeasureFT = 12;
                break;
            case 5:
                if (measureValue == 0) {
                    measureValue = gender == 1 ? 38.0f : 30.0f;
                }
                maxMeasureCM = 89;
                minMeasureCM = 3;
                maxMeasureFT = 35;
                minMeasureFT = 1;
                break;
            default:
                break;
        }

        // The parameter shadows the field; this stores the defaulted value in the field that the
        // picker reads.
        this.measureValue = measureValue;
    }

    /**
     * Sets isRunNian from the year the year wheel shows: true for common years and false for leap
     * years. Worked values: 2023 gives true and 2024 gives false. 1900 gives true because it
     * divides by 100 but not by 400, and 2000 gives false because it divides by 400. The date
     * pickers call it when they open and when the year wheel stops.
     */
    private void readRunNian(CotrlWheelView yearWheel, adpSexAdapterHeight years) {
        int year = Integer.parseInt(years.getItemText(yearWheel.getCurrentItem()) + "");
        isRunNian = (year % 4 != 0 || year % 100 == 0) && year % 400 != 0;
    }

    /**
     * Sizes the day list for the chosen year and month and decides whether to reset the day wheel.
     * For the current year and month the list stops at today. Otherwise February gets 29 days when
     * isRunNian is false and 28 when it is true, the four 30-day months get 30, and the rest 31.
     * readRunNian must have set isRunNian first.
     */
    public void updateMoth(String month, CotrlWheelView wheel_mengBanDay, adpSexAdapterHeight adpSexDay, int clearPosition, CotrlWheelView wheel_mengBanYear, adpSexAdapterHeight adpSexYear, CotrlWheelView wheel_mengBanMonth, adpSexAdapterHeight adpSexAdapterMonth) {
        boolean topTextIsChinese = PhoneUtils.isChinese();
        // Pattern of the month text on the wheel: numeric in Chinese display, short month names
        // otherwise.
        String monthYear = topTextIsChinese == true ? "M" : "MMM";
        String year = adpSexYear.getItemText(wheel_mengBanYear.getCurrentItem()) + "";
        String nowYear = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy");
        // Numeric form of the chosen month, for example "Mar" to "3".
        String nowMonth = DateFormatUtils.changeOldTimeStringToNewTimeString(month, PhoneUtils.isChinese() == true ? "M" : "MMM", "M");
        Calendar calendar = DateFormatUtils.getCurrentDateTime();
        int month2 = calendar.get(Calendar.MONTH) + 1;
        if (year.equals(nowYear)) {
            if (Integer.parseInt(nowMonth) == month2) {
                int num = calendar.get(Calendar.DAY_OF_MONTH);
                // Example: on the 17th of the current month the list becomes 1 to 17.
                updateToday(wheel_mengBanDay, adpSexDay, clearPosition, 1, 1, num);
            } else if (TextUtils.equals(month, DateFormatUtils.changeOldTimeStringToNewTimeString("2", "M", monthYear))) {
                if (!isRunNian) {
                    // February passes 0 instead of clearPosition, so it is refilled and reset to
                    // the first item even on a year change, which passes -1.
                    updateToday(wheel_mengBanDay, adpSexDay, 0, 1, 1, 29);
                } else {
                    updateToday(wheel_mengBanDay, adpSexDay, 0, 1, 1, 28);
                }
            } else if (TextUtils.equals(month, DateFormatUtils.changeOldTimeStringToNewTimeString("4", "M", monthYear)) || TextUtils.equals(month, DateFormatUtils.changeOldTimeStringToNewTimeString("6", "M", monthYear)) || TextUtils.equals(month, DateFormatUtils.changeOldTimeStringToNewTimeString("9", "M", monthYear)) || TextUtils.equals(month, DateFormatUtils.changeOldTimeStringToNewTimeString("11", "M", monthYear))) {
                // Months are compared by their shown text, built by formatting "4", "6", "9" and
                // "11" with the same pattern.
                updateToday(wheel_mengBanDay, adpSexDay, clearPosition, 1, 1, 30);
            } else {
                updateToday(wheel_mengBanDay, adpSexDay, clearPosition, 1, 1, 31);
            }
        } else {
            // Other years use the same month rules without the cap at today.
            if (TextUtils.equals(month, DateFormatUtils.changeOldTimeStringToNewTimeString("2", "M", monthYear))) {
                if (!isRunNian) {
                    updateToday(wheel_mengBanDay, adpSexDay, 0, 1, 1, 29);
                } else {
                    updateToday(wheel_mengBanDay, adpSexDay, 0, 1, 1, 28);
                }
            } else if (TextUtils.equals(month, DateFormatUtils.changeOldTimeStringToNewTimeString("4", "M", monthYear)) || TextUtils.equals(month, DateFormatUtils.changeOldTimeStringToNewTimeString("6", "M", monthYear)) || TextUtils.equals(month, DateFormatUtils.changeOldTimeStringToNewTimeString("9", "M", monthYear)) || TextUtils.equals(month, DateFormatUtils.changeOldTimeStringToNewTimeString("11", "M", monthYear))) {
                updateToday(wheel_mengBanDay, adpSexDay, clearPosition, 1, 1, 30);
            } else {
                updateToday(wheel_mengBanDay, adpSexDay, clearPosition, 1, 1, 31);
            }
        }
    }

    /**
     * A clearPosition of -1 skips both the refill and the reset. Any other value refills the
     * adapter with the given bounds and selects that item.
     */
    public void updateToday(CotrlWheelView wheel_mengBanDay, adpSexAdapterHeight adpSexDay, int clearPosition, int minvalue, int offset, int maxvalue) {
        if (clearPosition != -1) {
            adpSexDay.setData(minvalue, offset, maxvalue, false);
            wheel_mengBanDay.setCurrentItem(clearPosition);
        }
    }

    /**
     * Shared close handler for most main sheets: it lifts the dim unless a tip sheet is still
     * open, and clears the slot.
     */
    @Override
    public void onDismiss() {
        if (ageNotifyPopupWindow == null) {
            backgroundDim(1.0f);
        }
        popupWindow = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * dismiss() runs whatever listener the sheet has, which clears the slot. Handler messages are
     * cleared even when no sheet is open.
     */
    public void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

}
