/*
 * Builds, sizes and wires one reusable Android Dialog for many screens, each create method
 * inflating a layout, filling its text, attaching click handlers, then replacing the dialog's
 * content and setting window width, gravity and cancel rules. Most create methods leave showing to
 * the caller through show(); the template, virtual-image and home-tools methods show the dialog
 * themselves. Views wired to the factory itself are routed in onClick by view ID to listeners set
 * beforehand, with the factory passed as the DialogInterface. Timed variants post a timeout
 * message carrying their layout to a main-thread Handler, which dismisses only while that layout
 * is still the attached content.
 */
package com.elneria.international.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.international.R;
import com.elneria.international.activity.dynamic.balance.BalanceAbilityGuideActivity;
import com.elneria.international.activity.dynamic.balance.BalanceAbilityHistoryActivity;
import com.elneria.international.activity.settings.MeasurementReminderAct;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.presenter.BalanceAbilityMeasurePresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.ScreenUtils;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.view.BalanceAbilityMeasureView;
import com.elneria.international.widget.common.FontTextView;

import java.util.List;

/**
 * Implements DialogInterface so listeners get this wrapper rather than the raw Dialog, and a
 * dismiss() on it goes through the Activity-state check below; it is also the Handler callback for
 * auto-dismiss timeouts.
 */
public class DialogFactory implements View.OnClickListener, DialogInterface, Handler.Callback{
	/**
	 * The only message code this class posts and the only one handleMessage acts on; its obj is
	 * the layout that was current when the timeout was scheduled.
	 */
	private static final int MSG_TIMEOUT = 1;

	/**
	 * One Dialog per factory: every create method calls setContentView on it again, so a later
	 * create replaces the earlier content and keeps window settings that the new method does not
	 * set itself.
	 */
	private Dialog mDialog;
	/**
	 * Read only when onClick fires, so the three listeners can be set before or after a create
	 * call, as long as they are set before the user taps.
	 */
	private DialogInterface.OnClickListener mPositiveListener;
	private OnClickListener mNegativeListener;
	private OnClickListener mNeutralListener;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Bound to the main looper with this as callback, so timeout messages always run on the UI
	 * thread, whichever thread built the factory.
	 */
	private Handler mHandler;
	/**
	 * Stored by showHomeToolsDialog; the dismiss listener itself uses the captured parameter, not
	 * this field.
	 */
	private DialogDismiss dialogDismiss;

	/**
	 * Passes -1, which the next constructor treats as "no theme given".
	 */
	public DialogFactory(Context context) {
		this(context, -1);
	}

	/**
	 * Any themeId other than -1 is used as given; -1 selects the bookmark_dialog style. The Dialog
	 * is created at once, so the window flags below apply to every layout later set on it.
	 */
	public DialogFactory(Context context, int themeId) {
		mDialog = new Dialog(context, themeId == -1 ? R.style.bookmark_dialog : themeId);
		inflater = LayoutInflater.from(context);
		this.mContext = context;
        mHandler = new Handler(Looper.getMainLooper(), this);
		// On KitKat and later the dialog window starts with a translucent status bar;
		// createVirtualDialog clears this flag again for its full-screen view.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
			mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	/**
	 * Returns the inflated layout so callers can reach extra views in it. confirm_button and
	 * cancel_button both go through onClick: confirm calls the positive listener, cancel calls the
	 * negative listener or dismisses if none is set. The dialog is not shown here.
	 */
	public View createBottomDialog(int layoutRes, String text, String confirmText, String cancelText){
		View layout = inflater.inflate(layoutRes, null);
		FontTextView top_text = (FontTextView)layout.findViewById(R.id.dialog_title);
		FontTextView option1 = (FontTextView)layout.findViewById(R.id.confirm_button);
		FontTextView option2 = (FontTextView)layout.findViewById(R.id.cancel_button);
		// A null or empty title hides the title view instead of showing a blank line.
		if (!TextUtils.isEmpty(text)) {
			top_text.setText(text);
		}else {
			top_text.setVisibility(View.GONE);
		}
		option1.setText(confirmText);
		option2.setText(cancelText);
		option1.setOnClickListener(this);
		option2.setOnClickListener(this);
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    	// Window is as wide as the screen width from ScreenUtils and pinned to the bottom; height
    	// is left as the layout sets it.
    	Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
        int[] displaySize = ScreenUtils.getScreenSize(mContext);
		
		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);

		return layout;
	}

	/**
	 * tv_agree is routed through onClick to the positive listener, which must be set first. The
	 * not-agree view dismisses the Dialog directly, so a negative listener set on the factory is
	 * never called from this layout.
	 */
	public View createBottomDialogNew(int layoutRes, String text,String agreeText,String notAgreeText){
		View layout = inflater.inflate(layoutRes, null);
		FontTextView top_text = (FontTextView)layout.findViewById(R.id.tv_title);
		FontTextView option1 = (FontTextView)layout.findViewById(R.id.tv_agree);
		FontTextView option2 = (FontTextView)layout.findViewById(R.id.tv_dialog_notagree);
		if (!TextUtils.isEmpty(text)) {
			top_text.setText(text);
		}else {
			top_text.setVisibility(View.GONE);
		}
		option1.setText(agreeText);
		option2.setText(notAgreeText);

		option1.setOnClickListener(this);
		option2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mDialog!= null){
					mDialog.dismiss();
				}
			}
		});
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);

		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);

		return layout;
	}

	/**
	 * Single-button sheet: the one button has ID cancel_button, so onClick sends it to the
	 * negative listener or, with none set, just dismisses.
	 */
	public View createBottomDialogOneBt(int layoutRes, String text,String opationText){
		View layout = inflater.inflate(layoutRes, null);
		FontTextView top_text = (FontTextView)layout.findViewById(R.id.dialog_title);
		FontTextView option2 = (FontTextView)layout.findViewById(R.id.cancel_button);
		if (!TextUtils.isEmpty(text)) {
			top_text.setText(text);
		}else {
			top_text.setVisibility(View.GONE);
		}
		option2.setText(opationText);

		option2.setOnClickListener(this);
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);

		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);

		return layout;
	}


	/**
	 * The two action buttons call the caller's listeners directly; only the close view goes
	 * through onClick, where it dismisses. The body is reset_race_1 formatted with text as its
	 * argument.
	 */
	public void createBottomDialogThree2Button(int layoutRes, String text, View.OnClickListener posiLis, View.OnClickListener negaLis){
		View layout = inflater.inflate(layoutRes, null);
		FontTextView option1 = (FontTextView)layout.findViewById(R.id.confirm_button);
		FontTextView option2 = (FontTextView)layout.findViewById(R.id.confirm_button2);
		FontTextView option3 = (FontTextView)layout.findViewById(R.id.close);
		option1.setOnClickListener(posiLis);
		option2.setOnClickListener(negaLis);
		option3.setOnClickListener(this);
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		TextView content = (TextView)layout.findViewById(R.id.dialog_content);
		String r = mContext.getString(R.string.reset_race_1,text);
		content.setText(r);
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);

		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);

	}

	/**
	 * Same as the previous method, but the first button is hidden and the second gets the
	 * ethnicity_profile_layer_03 label, so only negaLis and close remain reachable.
	 */
	public void createBottomDialogThreeButton(int layoutRes, String text, View.OnClickListener posiLis, View.OnClickListener negaLis){
		View layout = inflater.inflate(layoutRes, null);
		FontTextView option1 = (FontTextView)layout.findViewById(R.id.confirm_button);
		FontTextView option2 = (FontTextView)layout.findViewById(R.id.confirm_button2);
		FontTextView option3 = (FontTextView)layout.findViewById(R.id.close);
		option1.setOnClickListener(posiLis);
		option2.setOnClickListener(negaLis);
		option2.setText(mContext.getString(R.string.ethnicity_profile_layer_03));
		option3.setOnClickListener(this);
		option1.setVisibility(View.GONE);
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		TextView content = (TextView)layout.findViewById(R.id.dialog_content);
		String r = mContext.getString(R.string.reset_race_1,text);
		content.setText(r);
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);

		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);

	}
	
	/**
	 * Both buttons go through onClick: confirm_button to the positive listener, cancel_button to
	 * the negative listener or dismiss. The two color arguments are accepted but not applied here.
	 */
	public void createBottomDialog(int layoutRes, String opationA,String opationB, int opationColor1, int opationColor2) {
		View layout = inflater.inflate(layoutRes, null);
		TextView option1 = (TextView) layout.findViewById(R.id.confirm_button);
		TextView option2 = (TextView) layout.findViewById(R.id.cancel_button);
		
		option1.setText(opationA);
		option2.setText(opationB);
		option1.setOnClickListener(this);
		option2.setOnClickListener(this);
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);
		
		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);
	}
	
	/**
	 * Share sheet whose rows are toggled by flags: send shows the row labelled with text, baby and
	 * delete show the two divider lines, contract shows the view-picture row. The share row goes
	 * through onClick (negative listener, else dismiss); the view-picture row calls view and the
	 * labelled row calls camera.
	 */
	public void createBottomShareDialog(int layoutRes, View.OnClickListener view,View.OnClickListener camera, boolean contract, boolean baby,boolean delete, boolean send,String text) {
		View layout = inflater.inflate(layoutRes, null);
		LinearLayout share = (LinearLayout) layout.findViewById(R.id.linear_share);
		LinearLayout viewpicture = (LinearLayout) layout.findViewById(R.id.ll_view);

		LinearLayout babyShare = (LinearLayout) layout.findViewById(R.id.baby_trend_view);
		FontTextView cancel = (FontTextView) layout.findViewById(R.id.tv_cancel);
		View divide_line = layout.findViewById(R.id.divide_line);
		View divide_line2 = layout.findViewById(R.id.divide_line2);
		FontTextView tv_baby_trend = (FontTextView)layout.findViewById(R.id.baby_trend);
		if(send){
			babyShare.setVisibility(View.VISIBLE);
			tv_baby_trend.setText(text);
		}else {
			babyShare.setVisibility(View.GONE);
		}


		if(baby){
			divide_line.setVisibility(View.VISIBLE);
		}else{
			divide_line.setVisibility(View.GONE);
		}
		if(delete){
			divide_line2.setVisibility(View.VISIBLE);
		}else {
			divide_line2.setVisibility(View.GONE);
		}
		if(contract){
			viewpicture.setVisibility(View.VISIBLE);
		}else {
			viewpicture.setVisibility(View.GONE);
		}
		share.setOnClickListener(this);
		// Dismisses mDialog directly, skipping the factory's Activity-state check.
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					mDialog.dismiss();
			}
		});

		// The dialog is dismissed before the caller's listener runs, so a listener that opens
		// another screen or dialog starts with this one already closed.
		viewpicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
				view.onClick(v);
			}
		});
		babyShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
				camera.onClick(v);
			}
		});

		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);
		
		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);
	}
	
	
	
	/**
	 * Three-row export sheet: the body row calls the negative listener and the blood row the
	 * positive listener, each falling back to dismiss when its listener is null; the cancel row
	 * always dismisses.
	 */
	public void createBottomShareThreeDialog(int layoutRes) {
		View layout = inflater.inflate(layoutRes, null);
		LinearLayout export_body = (LinearLayout) layout.findViewById(R.id.linear_export_body);
		LinearLayout blood_report = (LinearLayout) layout.findViewById(R.id.linear_export_blood);
		LinearLayout report_cancel = (LinearLayout) layout.findViewById(R.id.linear_export_cancel);
		
		export_body.setOnClickListener(this);
		blood_report.setOnClickListener(this);
		report_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);
		
		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);
	}
	
	/**
	 * Top banner with a close button whose ID, close, makes onClick dismiss. It also dismisses
	 * itself after dissmessTime milliseconds; zero or negative means 30000, so 0 gives 30 s and
	 * 5000 gives 5 s.
	 */
	public void createTopDialogError(int layoutRes, String title, String error_message, int dissmessTime){
		View layout = inflater.inflate(layoutRes, null);
		TextView alertTitle = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.content);
		ImageButton close_ib = (ImageButton) layout.findViewById(R.id.close);
		alertTitle.setText(title);
		message.setText(error_message);

		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		close_ib.setOnClickListener(this);
		mDialog.getWindow().setWindowAnimations(R.style.popupwindow_top_2_down_style);//动画效果
		
		Window win = mDialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		win.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		// Worked case: dissmessTime -1 becomes 30000, dissmessTime 2000 stays 2000.
		dissmessTime = dissmessTime <= 0 ? 30000 : dissmessTime;
		// The layout travels as msg.obj so handleMessage can tell whether this timeout still
		// belongs to the shown content or to content that a later create call replaced.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT, layout), dissmessTime);


	}
	
	/**
	 * Centred, content-sized message with no background dimming (dim amount 0), dismissed after
	 * dissmessTime ms or after 30000 ms when the value is zero or below.
	 */
	public void createToastDialog(int layoutRes,String message, int dissmessTime){
		View layout = inflater.inflate(layoutRes, null);
		TextView messageTV = (TextView) layout.findViewById(R.id.message);
		messageTV.setText(message);

		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		
		Window win = mDialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		win.setGravity(Gravity.CENTER);
		
		win.setDimAmount(0.0f);
		
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		dissmessTime = dissmessTime <= 0 ? 30000 : dissmessTime;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT, layout), dissmessTime);

	}
	
	/**
	 * Centred dialog showing text followed by the bloodreport_detailfive_2 string, with that
	 * suffix recoloured. Tapping anywhere on the text opens url through WebViewUtils.jumpDiscovery
	 * and then dismisses; the confirm button only dismisses.
	 */
	public void createMiddleDialog(int layoutRes,String text, final String url){
		View layout = inflater.inflate(layoutRes, null);
		TextView tv_dialog_content = (TextView) layout.findViewById(R.id.content);
		View submit = layout.findViewById(R.id.confirm_button);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		String r = text+mContext.getString(R.string.bloodreport_detailfive_2);
		tv_dialog_content.setText(r);
		r = text+mContext.getString(R.string.bloodreport_detailfive_2);
		// The second setText replaces the first; changeSpanColor colours the part of r that
		// matches the suffix string.
		tv_dialog_content.setText(StringUtil.changeSpanColor(r, mContext.getString(R.string.bloodreport_detailfive_2), Color.parseColor("#00AFF0")));
		tv_dialog_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewUtils.jumpDiscovery(mContext,url);
				dismiss();
			}
		});
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
	
        Window win = mDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Width is the screen width less ModUtils.dip2px(mContext, 80); if that call returns 240
        // on a 1080-pixel-wide screen, the width is 840.
        lp.width = ScreenUtils.getScreenSize(mContext)[0] - ModUtils.dip2px(mContext, 80);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
		
	}

	/**
	 * Same top banner as createTopDialogError without the close button or title, so it closes by
	 * outside touch, back, or the timeout (30000 ms when dissmessTime is zero or below).
	 */
	public void showTopCorrectPop(int layoutRes,String content,int dissmessTime){
		View layout = inflater.inflate(layoutRes, null);
		FontTextView message = (FontTextView)layout.findViewById(R.id.content);
		message.setText(content);

		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		mDialog.getWindow().setWindowAnimations(R.style.popupwindow_top_2_down_style);

		Window win = mDialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		win.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		dissmessTime = dissmessTime <= 0 ? 30000 : dissmessTime;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT, layout), dissmessTime);
	}

	/**
	 * All three tappable views go through onClick: close_image calls the neutral listener,
	 * confirm_button the positive listener, cancel_button the negative listener or dismiss. The
	 * neutral and positive listeners must be set before a tap.
	 */
	public void createTwoImageDialog(int layoutRes,int resId1,int resId2,String text1,String text2){
		View layout = inflater.inflate(layoutRes, null);
		ImageView close_image = (ImageView)layout.findViewById(R.id.close_image);
		ImageView img1 = (ImageView)layout.findViewById(R.id.left_img);
		ImageView img2 = (ImageView)layout.findViewById(R.id.right_img);
		RelativeLayout reltaity_confrim = (RelativeLayout) layout.findViewById(R.id.confirm_button);
		RelativeLayout reltaity_cancel = (RelativeLayout) layout.findViewById(R.id.cancel_button);
		FontTextView tv1 = (FontTextView)layout.findViewById(R.id.left_text);
		FontTextView tv2 = (FontTextView)layout.findViewById(R.id.right_text);
		tv1.setText(text1);
		tv2.setText(text2);

		img1.setImageResource(resId1);
		img2.setImageResource(resId2);

		close_image.setOnClickListener(this);
		reltaity_confrim.setOnClickListener(this);
		reltaity_cancel.setOnClickListener(this);

		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);

		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);

		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);
	}
	
	/**
	 * Used by onClick for neutral_button and close_image, with no null check there.
	 */
	public void setNeutralButton(OnClickListener listener){
		mNeutralListener = listener;
	}

	/**
	 * Used by onClick for cancel_button, linear_share and linear_export_body; when null those
	 * views just dismiss.
	 */
	public void setNegativeButton(OnClickListener listener){
		mNegativeListener = listener;
	}

	/**
	 * Gives callers the underlying Dialog, for example to add their own listeners; changes made to
	 * it persist across later create calls.
	 */
	public Dialog getDialog() {
		return mDialog;
	}

	/**
	 * Used by onClick for confirm_button, tv_agree (no null check) and linear_export_blood
	 * (dismisses when null).
	 */
	public void setPositiveButton(OnClickListener listener){
		mPositiveListener = listener;
	}

	/**
	 * Needed after every create method that does not show the dialog itself.
	 */
	public void show() {
		mDialog.show();
	}
	/**
	 * Delegates to Dialog.cancel, which runs the cancel listener and then dismisses; it skips the
	 * Activity-state check that dismiss() does.
	 */
	@Override
	public void cancel(){
		mDialog.cancel();
	}
	/**
	 * Expects mContext to be an Activity, since it casts to one. Does nothing when the Activity is
	 * destroyed or the dialog is not showing, so calling it twice or after a timeout is harmless.
	 */
	@Override
	public void dismiss() {
		if (mDialog != null && mContext != null) {
			if (!((Activity) mContext).isDestroyed()) {
				if (mDialog.isShowing())
				mDialog.dismiss();
			}
		}
	}
	/**
	 * Reports the state of the single shared Dialog, whichever create method filled it.
	 */
	public boolean isShowing(){
		return mDialog.isShowing();
	}

	/**
	 * Routes taps from views that create methods wired to this. Each listener gets this factory as
	 * the DialogInterface plus the matching BUTTON_ constant. A view ID not listed is ignored, and
	 * a listener is free to call dismiss() on the interface it gets.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_button:
		case R.id.tv_agree:
			// Precondition: setPositiveButton must have been called, since this case has no null
			// fallback.
			mPositiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			break;
		case R.id.cancel_button:
			if (mNegativeListener == null) {
				dismiss();
			}else {
				mNegativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
			break;
		case R.id.neutral_button:
			// Precondition: setNeutralButton must have been called before a neutral_button or
			// close_image tap.
			mNeutralListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
			break;
		case R.id.close_image:
			mNeutralListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
			break;
		case R.id.linear_share:
			if (mNegativeListener == null) {
				dismiss();
			}else {
				mNegativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
			break;
		// Used by the close views of the three-button and top-error layouts, which never reach a
		// listener.
		case R.id.close:
			dismiss();
			break;
		case R.id.linear_export_body:
			if (mNegativeListener == null) {
				dismiss();
			}else {
				mNegativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
			break;
		case R.id.linear_export_blood:
			if (mPositiveListener == null) {
				dismiss();
			}else {
				mPositiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			}
			break;
		}
		
	}

	/**
	 * Width is the screen width less four dialog_margin dimensions; with 1080 px and a 48 px
	 * margin it is 1080 - 192 = 888. Height stays as the layout sets it.
	 */
	private void setDialogWindow(){
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenSize(mContext)[0] - mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_margin)*4;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Makes the dialog window fill the screen both ways.
     */
    private void setDialogWindowFullScreen(){
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int a = ScreenUtils.getScreenSize(mContext)[0];
        int b = ScreenUtils.getScreenSize(mContext)[1];
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Confirm goes through onClick to the positive listener; the window is sized by
     * setDialogWindow2.
     */
    public void createAnalyzeOrTrendInfoDialog2(int layoutRes) {
        View layout = inflater.inflate(layoutRes, null);
        Button confirm_button = (Button) layout.findViewById(R.id.confirm_button);

        confirm_button.setOnClickListener(this);

        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        setDialogWindow2();
    }

    /**
     * Width is the screen width less two dialog_margin dimensions; height is two thirds of the
     * screen height by integer maths, e.g. 1920 gives 1920 - 640 = 1280 and 1000 gives 1000 - 333
     * = 667.
     */
    private void setDialogWindow2(){
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int a = ScreenUtils.getScreenSize(mContext)[0];
        int c = ScreenUtils.getScreenSize(mContext)[1];
        lp.width = a - mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_margin)*2;
        lp.height = c - (c/3);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Width is a fixed fraction of the screen width, cut down to an int: 1080 px gives 806.
     */
    private void setDialogWindow3(){
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int)(0.74666667f * ScreenUtils.getScreenSize(mContext)[0]);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Same as createAnalyzeOrTrendInfoDialog2 except the window width comes from setDialogWindow
     * and the height is left to the layout.
     */
    public void createAnalyzeOrTrendInfoDialog(int layoutRes) {
        View layout = inflater.inflate(layoutRes, null);
        Button confirm_button = (Button) layout.findViewById(R.id.confirm_button);

        confirm_button.setOnClickListener(this);

        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        setDialogWindow();
    }

    @Override
    public boolean handleMessage(Message msg) {
		// Only the timeout message is handled. Returning false leaves the message unconsumed,
		// which has no effect for this callback.
		// A layout replaced by later content has no parent, so its timeout is ignored.
		if (msg.what == MSG_TIMEOUT && mContext != null
				&& msg.obj instanceof View && ((View) msg.obj).getParent() != null) {
            // dismiss() checks isShowing too; this check skips its Activity check when nothing is
            // on screen.
            if (isShowing()) {
				dismiss();
            }
        }
		return false;
    }


	/**
	 * Bottom sheet with title, body and one button. ScrollingMovementMethod lets a long body
	 * scroll inside its view; the button goes through onClick to the positive listener.
	 */
	public void createModelTitleOneButton(int layoutId,String title, String content,
			String confirmText) {
		View layout = inflater.inflate(layoutId, null);
		FontTextView dialog_title = (FontTextView) layout.findViewById(R.id.dialog_title);
		FontTextView dialog_content = (FontTextView) layout.findViewById(R.id.dialog_content);
		FontTextView option1 = (FontTextView) layout.findViewById(R.id.confirm_button);
		dialog_title.setText(title);
		dialog_content.setText(content);
		dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		option1.setText(confirmText);
		option1.setOnClickListener(this);
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);
		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);
	}

	//风格  创建通用的两个按钮 可以设置对应的颜色
	public void createTwoButton(int layout, String tex1, String btTex1, String btTex2, int colorid1, int colicid2, View.OnClickListener listener, View.OnClickListener listener2){
		// The two colour arguments go straight to setTextColor, so they must be colour values, not
		// resource IDs. Outside taps do not close this dialog, but back does; the caller's
		// listeners must dismiss it themselves.
		View layoutRes = inflater.inflate(layout, null);
		TextView title = (TextView)layoutRes.findViewById(R.id.dialog_title);
		TextView leftBt = (TextView)layoutRes.findViewById(R.id.dialog_button1);
		TextView rightBt = (TextView)layoutRes.findViewById(R.id.dialog_button2);
		title.setText(tex1);
		leftBt.setText(btTex1);
		rightBt.setText(btTex2);
		leftBt.setTextColor(colorid1);
		leftBt.setOnClickListener(listener);
		rightBt.setOnClickListener(listener2);
		rightBt.setTextColor(colicid2);
		mDialog.setContentView(layoutRes);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(true);
		setDialogWindow3();
	}

	/**
	 * The close icon dismisses; agree and not-agree call the caller's listeners, which do not
	 * dismiss unless they do so themselves.
	 */
	public void createDialogHealthData(int layoutId,String title, String notice,final  View.OnClickListener positive, View.OnClickListener negative){
		View layout = inflater.inflate(layoutId, null);
		FontTextView tv_title = (FontTextView) layout.findViewById(R.id.tv_title);
		FontTextView tv_dialog_notice = (FontTextView) layout.findViewById(R.id.tv_dialog_notice);
		FontTextView tv_agree = (FontTextView) layout.findViewById(R.id.tv_agree);
		FontTextView tv_dialog_notagree = (FontTextView) layout.findViewById(R.id.tv_dialog_notagree);
		ImageView dialog_close = (ImageView)layout.findViewById(R.id.dialog_close);
		dialog_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		tv_title.setText(title);
		tv_dialog_notice.setText(notice);
		tv_agree.setOnClickListener(positive);
		tv_dialog_notagree.setOnClickListener(negative);
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);

		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);
	}

	/**
	 * Like the previous overload, but with custom button labels and outside taps disabled;
	 * back-key cancel is not set here, so it keeps whatever an earlier call on this factory set.
	 */
	public void createDialogHealthData(int layoutId,String title, String notice,String tv_agreeStr,String tv_dialog_notagreeStr, final  View.OnClickListener positive, final View.OnClickListener negative){
		View layout = inflater.inflate(layoutId, null);
		FontTextView tv_title = (FontTextView) layout.findViewById(R.id.tv_title);
		FontTextView tv_dialog_notice = (FontTextView) layout.findViewById(R.id.tv_dialog_notice);
		FontTextView tv_agree = (FontTextView) layout.findViewById(R.id.tv_agree);
		FontTextView tv_dialog_notagree = (FontTextView) layout.findViewById(R.id.tv_dialog_notagree);
		tv_agree.setText(tv_agreeStr);
		tv_dialog_notagree.setText(tv_dialog_notagreeStr);
		ImageView dialog_close = (ImageView)layout.findViewById(R.id.dialog_close);
		dialog_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		tv_title.setText(title);
		tv_dialog_notice.setText(notice);
		tv_agree.setOnClickListener(positive);
		tv_dialog_notagree.setOnClickListener(negative);
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(false);
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);
		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);
	}

	/**
	 * Same wiring and window setup as the first createDialogHealthData overload, for any layout
	 * that uses the same view IDs.
	 */
	public void createDialog(int layoutId,String title, String notice,final  View.OnClickListener positive, View.OnClickListener negative){
		View layout = inflater.inflate(layoutId, null);
		FontTextView tv_title = (FontTextView) layout.findViewById(R.id.tv_title);
		FontTextView tv_dialog_notice = (FontTextView) layout.findViewById(R.id.tv_dialog_notice);
		FontTextView tv_agree = (FontTextView) layout.findViewById(R.id.tv_agree);
		FontTextView tv_dialog_notagree = (FontTextView) layout.findViewById(R.id.tv_dialog_notagree);
		ImageView dialog_close = (ImageView)layout.findViewById(R.id.dialog_close);
		dialog_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		tv_title.setText(title);
		tv_dialog_notice.setText(notice);
		tv_agree.setOnClickListener(positive);
		tv_dialog_notagree.setOnClickListener(negative);
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);
		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);
	}


	/**
	 * The single button only dismisses, so this needs no listener.
	 */
	public void createDialogTitleOneButton(int layoutId,String title){
		View layout = inflater.inflate(layoutId, null);
		FontTextView tv_title = (FontTextView) layout.findViewById(R.id.tv_dialog_title);
		FontTextView tv_agree = (FontTextView) layout.findViewById(R.id.tv_agree);
		tv_agree.setOnClickListener(v->{dismiss();});
		tv_title.setText(title);
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);
		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);
	}

	/**
	 * The close icon is made visible and handed the caller's close listener, so neither it nor
	 * agree dismisses by itself; outside taps are ignored.
	 */
	public void createDialogTitleOneButtonWithClose(int layoutId,String title,View.OnClickListener agree,View.OnClickListener close){
		View layout = inflater.inflate(layoutId, null);
		FontTextView tv_title = (FontTextView) layout.findViewById(R.id.tv_dialog_title);
		FontTextView tv_agree = (FontTextView) layout.findViewById(R.id.tv_agree);
		ImageView close_imageview = (ImageView)layout.findViewById(R.id.dialog_close);
		close_imageview.setVisibility(View.VISIBLE);
		tv_title.setText(title);
		tv_agree.setOnClickListener(agree);
		close_imageview.setOnClickListener(close);
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(true);
		Window win = mDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		int[] displaySize = ScreenUtils.getScreenSize(mContext);
		params.width = displaySize[0];
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);
	}


	/**
	 * createTwoButton plus a body text in the content view; same colour-value rule, window width
	 * and cancel behaviour.
	 */
	public void createTwoButtonAndTitle(int layout, String tex1,String content, String btTex1, String btTex2, int colorid1, int colicid2, View.OnClickListener listener, View.OnClickListener listener2){
		View layoutRes = inflater.inflate(layout, null);
		TextView title = (TextView)layoutRes.findViewById(R.id.dialog_title);
		TextView contentTextView = (TextView)layoutRes.findViewById(R.id.content);
		TextView leftBt = (TextView)layoutRes.findViewById(R.id.dialog_button1);
		TextView rightBt = (TextView)layoutRes.findViewById(R.id.dialog_button2);
		title.setText(tex1);
		contentTextView.setText(content);
		leftBt.setText(btTex1);
		rightBt.setText(btTex2);
		leftBt.setTextColor(colorid1);
		leftBt.setOnClickListener(listener);
		rightBt.setOnClickListener(listener2);
		rightBt.setTextColor(colicid2);
		mDialog.setContentView(layoutRes);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(true);
		setDialogWindow3();
	}

	/**
	 * Uses a fixed layout; the confirm colour is a colour value. The window uses the
	 * setDialogWindow width and the caller's listener must dismiss.
	 */
	public void createDialogTemplateSeven(String content,String confirmText,int comfirmColor,View.OnClickListener confirmListener){
		int layoutId = R.layout.dialog_model_template_seven;
		View layoutRes = inflater.inflate(layoutId, null);
		TextView contentTextView = (TextView)layoutRes.findViewById(R.id.content);
		Button confirmButton =  (Button)layoutRes.findViewById(R.id.confirm_button);
		contentTextView.setText(content);
		confirmButton.setText(confirmText);
		confirmButton.setOnClickListener(confirmListener);
		confirmButton.setTextColor(comfirmColor);
		mDialog.setContentView(layoutRes);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(true);
		setDialogWindow();
	}

	/**
	 * Full-screen, non-cancelable animated overlay that shows itself at once and closes only when
	 * code dismisses it. Fresco caches are cleared first. requestFeature must come before any
	 * content is set and is in the try block because it throws once the window already has
	 * content, as after an earlier create call.
	 */
	public void createVirtualDialog(){
		Fresco.getImagePipeline().clearCaches();
		Window window = null;
		window = mDialog.getWindow();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				window.requestFeature(Window.FEATURE_NO_TITLE);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		Uri uri = Uri.parse("res:///2131232272");
		final AbstractDraweeController controller =
				Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setAutoPlayAnimations(true)
				.build();

		WindowManager.LayoutParams attributes = window.getAttributes();
		// 0 turns off window animations.
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
		attributes.windowAnimations = 0;
		window.setAttributes(attributes);
		// The content view must be set before findViewById on the window can return virtual_gif.
		mDialog.setContentView(R.layout.dialog_virtual_layout);
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView) window.findViewById(R.id.virtual_gif);
		simpleDraweeView.setController(controller);

        mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * Plays an animated app resource in a Fresco view, building a res-scheme URI from the resource
	 * ID with auto-play on. A null view makes this a no-op.
	 */
	public static void loadGifPicInApp(SimpleDraweeView image, int pic_res) {

		if(image == null){
			return;
		}
		Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(pic_res)).build();

		DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();

		image.setController(draweeController);
	}

/**
 * Bottom-free centred dialog (setDialogWindow width) with title, body, image and one button routed
 * through onClick to the positive listener.
 */
public void createModelTitelOneImageOneButton(int layoutId,String title, String content,int resId,
											  String confirmText) {
		View layout = inflater.inflate(layoutId, null);
		FontTextView dialog_title = (FontTextView) layout.findViewById(R.id.dialog_title);
		FontTextView dialog_content = (FontTextView) layout.findViewById(R.id.content);
		ImageView image = (ImageView)layout.findViewById(R.id.image);
		Button option1 = (Button) layout.findViewById(R.id.confirm_button);
		dialog_title.setText(title);
		dialog_content.setText(content);
		option1.setText(confirmText);
		image.setImageResource(resId);
		option1.setOnClickListener(this);
		mDialog.setContentView(layout);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		setDialogWindow();
	}

	/**
	 * Changes only back-key cancelling; outside-touch behaviour stays as the last create call set
	 * it.
	 */
	public void setCancelable(boolean isCancelable) {
        mDialog.setCancelable(isCancelable);
    }



	/**
	 * Shows a permission prompt whose second line is text rendered as a tappable link to itself.
	 * Cancel dismisses and, when screen_record is true, asks again for the permission. Confirm
	 * dismisses, opens this app's system settings page and, when screen_record is true, finishes
	 * the calling Activity.
	 */
	public static void  showPermissionDialog(Activity context,String notice,String text,
											 String perssimoin,int code,boolean screen_record ){
		DialogFactory dialogFactory = new DialogFactory(context);
		dialogFactory.createDialogTemplateOne(notice, text,context.getString( R.string.permission_cancel),context.getString(R.string.permission_confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogFactory.dismiss();
						if(screen_record) {
							PermissionUtil.requestPermission(context,perssimoin, code);
						}
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogFactory.dismiss();
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
						intent.setData(uri);
						context.startActivity(intent);
						if(screen_record) {
							context.finish();
						}
					}
				});
	}
	/**
	 * Same flow without the link line, using the plain template; perssimoin is a single
	 * permission.
	 */
	public static void  showPermissionDialog(Activity context,String text,
			String perssimoin,int code,boolean screen_record ){
		DialogFactory dialogFactory = new DialogFactory(context);
		dialogFactory.createDialogTemplateOne( text,context.getString( R.string.permission_cancel),context.getString(R.string.permission_confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogFactory.dismiss();
						if(screen_record) {
							PermissionUtil.requestPermission(context,perssimoin, code);
						}
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogFactory.dismiss();
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
						intent.setData(uri);
						context.startActivity(intent);
						if(screen_record) {
							context.finish();
						}
					}
				});
	}

	/**
	 * Varargs form, so several permissions can be requested again together; argument order differs
	 * from the other overloads.
	 */
	public static void  showPermissionDialog(Activity context,String text,int code,
											 boolean screen_record,String... perssimoin){
		DialogFactory dialogFactory = new DialogFactory(context);
		dialogFactory.createDialogTemplateOne( text,context.getString( R.string.permission_cancel),context.getString(R.string.permission_confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogFactory.dismiss();
						if(screen_record) {
							PermissionUtil.requestPermission(context,perssimoin, code);
						}
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogFactory.dismiss();
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
						intent.setData(uri);
						context.startActivity(intent);
						if(screen_record) {
							context.finish();
						}
					}
				});
	}

	/**
	 * Non-cancelable prompt shown at once. url is both the visible text and the link target. The
	 * caller's listeners must dismiss, since back and outside taps cannot.
	 */
	public void createDialogTemplateOne(String content,String url,String cancelText,String confirmText,
			View.OnClickListener clickCancelListener, View.OnClickListener clickConfirmListener){
		int layoutId = R.layout.dialog_model_two_text;
		View layoutRes = inflater.inflate(layoutId, null);
		TextView contentTextView = (TextView)layoutRes.findViewById(R.id.content);
		TextView openBluePhoneEd = (TextView)layoutRes.findViewById(R.id.open_blue_desc);
		// Opens url with ACTION_VIEW through mContext; a url with no app able to handle it makes
		// startActivity throw.
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if(widget instanceof TextView){//判断哪个是点击事件
					Intent intent = new Intent();
					intent.setData(Uri.parse(url));
					intent.setAction(Intent.ACTION_VIEW);
					mContext.startActivity(intent);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(true);//是否显示下划线
			}
		};
		SpannableString redsOne = new SpannableString(url);
		// The span covers the whole string, from 0 to its length, so any tap on the line triggers
		// it.
		redsOne.setSpan(clickableSpan, 0, redsOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		openBluePhoneEd.setText(redsOne);
		openBluePhoneEd.setLinkTextColor(Color.parseColor("#474747"));
		// Without LinkMovementMethod a ClickableSpan gets no taps.
		openBluePhoneEd.setMovementMethod(LinkMovementMethod.getInstance());
		Button confirmButton =  (Button)layoutRes.findViewById(R.id.confirm_button);
		Button cancelButton =  (Button)layoutRes.findViewById(R.id.cancel_button);
		contentTextView.setText(content);
		cancelButton.setText(cancelText);
		confirmButton.setText(confirmText);
		cancelButton.setOnClickListener(clickCancelListener);
		confirmButton.setOnClickListener(clickConfirmListener);
		// Line count is only known after layout, so the check is posted to run then. Two lines or
		// fewer are centred and three or more left-aligned, e.g. a 3-line message reads
		// left-aligned.
		contentTextView.post(new Runnable() {
			@Override
			public void run() {
				int lineCount = contentTextView.getLineCount();
				if(lineCount<=2){
					contentTextView.setGravity(Gravity.CENTER);
				}else{
					contentTextView.setGravity(Gravity.LEFT);
				}
			}
		});
		mDialog.setContentView(layoutRes);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
	}
	
	/**
	 * Same as the link version minus the link line, using the over-two-line layout; shown at once
	 * and closable only through the listeners.
	 */
	public void createDialogTemplateOne(String content,String cancelText,String confirmText,
			View.OnClickListener clickCancelListener, View.OnClickListener clickConfirmListener){
		int layoutId = R.layout.dialog_model_over_two_line_text;
		View layoutRes = inflater.inflate(layoutId, null);
		TextView contentTextView = (TextView)layoutRes.findViewById(R.id.content);
		Button confirmButton =  (Button)layoutRes.findViewById(R.id.confirm_button);
		Button cancelButton =  (Button)layoutRes.findViewById(R.id.cancel_button);
		contentTextView.setText(content);
		cancelButton.setText(cancelText);
		confirmButton.setText(confirmText);
		cancelButton.setOnClickListener(clickCancelListener);
		confirmButton.setOnClickListener(clickConfirmListener);
		contentTextView.post(new Runnable() {
			@Override
			public void run() {
				int lineCount = contentTextView.getLineCount();
				if(lineCount<=2){
					contentTextView.setGravity(Gravity.CENTER);
				}else{
					contentTextView.setGravity(Gravity.LEFT);
				}
			}
		});
		mDialog.setContentView(layoutRes);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
	}
	
	/**
	 * Same contract with the title-content layout, whose buttons are plain TextViews.
	 */
	public void createDialogTemplateTwo(String content,String cancelText,String confirmText,
			View.OnClickListener clickCancelListener, View.OnClickListener clickConfirmListener){
		int layoutId = R.layout.dialog_model_title_content;
		View layoutRes = inflater.inflate(layoutId, null);
		TextView contentTextView = (TextView)layoutRes.findViewById(R.id.content);
		TextView confirmButton =  (TextView)layoutRes.findViewById(R.id.confirm_button);
		TextView cancelButton =  (TextView)layoutRes.findViewById(R.id.cancel_button);
		contentTextView.setText(content);
		cancelButton.setText(cancelText);
		confirmButton.setText(confirmText);
		cancelButton.setOnClickListener(clickCancelListener);
		confirmButton.setOnClickListener(clickConfirmListener);
		contentTextView.post(new Runnable() {
			@Override
			public void run() {
				int lineCount = contentTextView.getLineCount();
				if(lineCount<=2){
					contentTextView.setGravity(Gravity.CENTER);
				}else{
					contentTextView.setGravity(Gravity.LEFT);
				}
			}
		});
		mDialog.setContentView(layoutRes);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Top-anchored tools panel shown at once. The dismiss listener stays on mDialog, so every
	 * later dismissal of this factory's dialog also calls dialogDismiss. The reminder row opens
	 * the settings screen and dismisses; the balance row, shown only when isBalance is true, calls
	 * whereGoToPage without dismissing.
	 */
	public void showHomeToolsDialog(boolean isBalance, final DialogDismiss dialogDismiss,View.OnClickListener blodListener){
		View inflate = inflater.inflate(R.layout.dialog_home_tools, null);
		this.dialogDismiss = dialogDismiss;
		mDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs while the dialog is already dismissing, so the second dismiss has no
				// visible effect.
				dialogDismiss.dismiss();
				dialog.dismiss();
			}
		});
		ImageView back = (ImageView)inflate.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		inflate.findViewById(R.id.relative1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext,MeasurementReminderAct.class);
					mContext.startActivity(in);
				mDialog.dismiss();
			}
		});
		RelativeLayout relative = (RelativeLayout)inflate.findViewById(R.id.relative2);
		relative.setVisibility(isBalance?View.VISIBLE:View.GONE);
		relative.findViewById(R.id.relative2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				whereGoToPage();
			}
		});


		this.setCancelable(true);
		// The dialog is shown before its content is attached through the window below, so the
		// panel is built on an already visible window.
		show();
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setWindowAnimations(R.style.popupwindow_style2);
		Window win = mDialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		win.setGravity(Gravity.TOP);
		mDialog.getWindow().setContentView(inflate);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
	}

	/**balanceAdd 前往那个页面
	 */
	private void whereGoToPage(){
		// Loads the balance-ability records for the current role and opens the history screen when
		// at least one record comes back, or the guide screen for an empty list. A null result,
		// failure, network error or delete callback does nothing, so the user stays on the panel.
		BalanceAbilityMeasurePresenter balanceAbilityMeasurePresenter = new BalanceAbilityMeasurePresenter(mContext, new BalanceAbilityMeasureView() {
			@Override
			public void onFailure(String value) {
			}

			@Override
			public void onSuccess(Object description) {
				if (description==null){
					return;
				}
				// Unchecked cast: only size is read, so any List type works here.
				List balans  = (List) description;
				if(balans!=null&&balans.size()>0){
					Intent intent = new Intent(mContext, BalanceAbilityHistoryActivity.class);
					mContext.startActivity(intent);
				}else{
					Intent intent = new Intent(mContext, BalanceAbilityGuideActivity.class);
					mContext.startActivity(intent);
				}
			}

			@Override
			public void onNetworkError() {

			}

			@Override
			public void onDeleted(String value) {

			}
		});
		// Uses the role ID of the current app user; 0L and 1 are passed to the presenter as given.
		balanceAbilityMeasurePresenter.getBalanceAbilityList(AppUtil.getApp(mContext).getRole_id(), 0L, 1);

	}

	/**
	 * Makes the given row visible only when the balance lookup answers true; a false answer or
	 * error leaves the row as it was, and a null row is skipped.
	 */
	private void isShowBalanceAbility(final Activity mContext, final RelativeLayout relative) {
		CommonBodyIndexUtil.getBalance(mContext, new BackResultInterface<Boolean, String>() {
			@Override
			public void result(Boolean aBoolean) {
				if (aBoolean) {
					if (relative != null) {
						relative.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void error(String error) {
			}
		});
	}


	/**
	 * Callback run from the dismiss listener that showHomeToolsDialog installs, each time the
	 * shared Dialog is dismissed after that call.
	 */
	public interface DialogDismiss{

		void dismiss();

	}

}
