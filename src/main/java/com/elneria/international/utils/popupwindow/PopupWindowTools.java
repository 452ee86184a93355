/*
 * Shows a top-anchored, full-width dialog holding the dialog_home_tools layout. The constructor
 * inflates the view, and initPopWindown shows the dialog and then installs that view as window
 * content, the same order the roles dialog uses.
 */
package com.elneria.international.utils.popupwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elneria.international.R;
import com.elneria.international.recyclerview.tools.DividerLine;

public class PopupWindowTools extends AlertDialog {
	private View popupWindow_view;
	private Context mContext;


	public PopupWindowTools(Context mContext) {
		super(mContext, R.style.MyAlertDialog);
		this.mContext = mContext;
		// Must come before any content is set on the dialog, which happens in initPopWindown.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		onWindownsCreate();
		popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_home_tools, null, false);
		initView();
		initData();
	}

	private void onWindownsCreate() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
	}

	private void initView() {
	}

	private DividerLine getRecyclerViewLine() {
		DividerLine line = new DividerLine(0);
		line.setHeight((int) mContext.getResources().getDimension(R.dimen.item_lineheight));
		line.setColor(Color.parseColor("#ffffff"));
		return line;
	}

	private void initData() {
	}

	public void initPopWindown() {

		// show() runs before the window is set up, because the AlertDialog builds its own layout
		// on first show; setting popupWindow_view afterwards replaces it.
		this.setCancelable(true);
		this.show();
		this.setCanceledOnTouchOutside(true);

		getWindow().setWindowAnimations(R.style.popupwindow_style2);
		Window window = this.getWindow();
		View view = window.getDecorView();
		view.setPadding(0, 0, 0, 0);
		//设置窗体显示位置  
		window.setGravity(Gravity.TOP);
		//自定义布局应该在这里添充到对话框中，这样才能在对话框中显示自定义风格  
		window.setContentView(popupWindow_view);
		// Full width, height wrapping the content, with the gravity above keeping it at the top.
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}
	
}
