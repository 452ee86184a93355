/*
 * Builds custom Toast views from inflated layouts and shows them at once. showScanToast,
 * showCalendarToast and showBlackToast differ in layout, screen position, duration and background
 * alpha. showBlackToast hands off to the private show, which also sizes the toast width from the
 * message length and the device language. Each method returns without showing anything when the
 * context is null, and each creates a new Toast on every call.
 */
package com.elneria.international.widget.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.R;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.widget.common.FontTextView;

public class ElneriaToast {

	public static void showScanToast(Context context, String message) {
		if (context == null) {
			return;
		}
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.layout_toast, null);

		FontTextView messageTV = (FontTextView) layout
				.findViewById(R.id.message);
		messageTV.setText(message);

		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		// The vertical offset is the value ModUtils.dip2px returns for 200f, measured down from
		// the top edge.
		toast.setGravity(Gravity.TOP, 0, ModUtils.dip2px(context, 200f));
		toast.setView(layout);
		// The layout root must have a background drawable, or getBackground returns null here.
		// Alpha 179 on the 0–255 scale leaves that background partly transparent.
		toast.getView().getBackground().setAlpha(179);
		toast.show();
	}

	private static void show(Context context, String message) {
		if (context == null) {
			return;
		}
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.toast_balck, null);
		TextView messageTV = (TextView) layout.findViewById(R.id.msg);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) messageTV
				.getLayoutParams();
		// A message longer than max characters gets the wider multi-line width and left-aligned
		// text. For example, a 12-character message is wide and left-aligned when
		// PhoneUtils.isEnglish() is false, but narrow and centered when it is true.
		int max = 10;
		if (PhoneUtils.isEnglish()) {
			max = 30;
		}
		// message must be non-null, because its length is read before any other use.
		if (message.length() > max) {
			linearParams.width = context.getResources().getDimensionPixelOffset(
					R.dimen.toast_multiplier_line_min_width);
			textParams.gravity = Gravity.LEFT;
		} else {
			linearParams.width = context.getResources().getDimensionPixelOffset(
					R.dimen.toast_min_width);
			textParams.gravity = Gravity.CENTER;
		}
		// The width picked above only takes effect because these params are set on the inflated
		// root.
		layout.setLayoutParams(linearParams);
		layout.setGravity(Gravity.CENTER);
		messageTV.setLayoutParams(textParams);
		messageTV.setText(message);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(layout);
		toast.getView().getBackground().setAlpha(179);
		toast.show();
	}

	/**
	 * Show a long toast that has black background and white text
	 */
	@SuppressLint("InflateParams")
	public static void showCalendarToast(Context context, String message) {
		if (context == null) {
			return;
		}
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.toast_balck, null);

		TextView messageTV = (TextView) layout.findViewById(R.id.msg);
		if (layout == null) {
			return;
		}
		// The single-argument setTextSize uses scaled-pixel units.
		messageTV.setTextSize(16);
		messageTV.setText(message);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		// The 200 offset is passed as raw pixels here, unlike the converted offset in
		// showScanToast.
		toast.setGravity(Gravity.BOTTOM, 0, 200);
		toast.setView(layout);
		toast.getView().getBackground().setAlpha(150);
		toast.show();
	}

	/**
	 * 显示一个带背景的短消息对话框
	 */
	public static void showBlackToast(Context context, String message) {
		// Delegates so that the length-dependent width and centered placement are applied.
		show(context, message);
	}

}
