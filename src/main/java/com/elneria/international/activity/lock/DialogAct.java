/*
 * Shows a full-window dialog for one of four push cases picked by the integer extra "key", then
 * acts on the user's choice. onCreate loads the base dlg_go_out layout. For keys 3 and 4 it fills
 * the relativeOne section; for keys 1 and 2 it calls handlerKitOut or handleNewInvition, which
 * replace the whole content view with a one-button layout. The button handlers read the same extra
 * again to decide what to do. For key 1, outLogin clears the saved password, several preference
 * files, roles and the database, then opens the login screen. Outside touches and the back key do
 * not close the dialog.
 */
package com.elneria.international.activity.lock;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.AsyncMessageUtils;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogAct extends ElneriaActivity {
	Button button_back_mydialog;
	Button button_true_mydialog;
	private AsyncTask<Void, Void, String> clearDataTask;
	private TextView content, content2, titel, titel2;
	private RelativeLayout relativeOne, relativeTwo;
	private LayoutInflater inflater;
	/**
	 * Values expected in the "key" extra. An absent extra reads as 0, which matches no case in
	 * either switch, so the base layout is shown with no section changed.
	 */
	public static final int PUSH_KIT_OUT = 1;
	public static final int PUSH_KIT_NEW_INVITION = 2;
	public static final int PUSH_KIT_NEW_DATA = 3;
	public static final int PUSH_KIT_INVITE_SUCCESS = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView and sets 48 pixels of padding on the left and right of the
		// decor view, so the content sits inset from the screen edges.
		setDialogWindow();
		this.setContentView(R.layout.dlg_go_out);
		// Together with the back-key override, this leaves the dialog's buttons as the only way to
		// close it.
		this.setFinishOnTouchOutside(false);
		inflater = getLayoutInflater();
		content = ((TextView) findViewById(R.id.content));
		relativeOne = ((RelativeLayout) findViewById(R.id.relativeOne));
		relativeTwo = ((RelativeLayout) findViewById(R.id.relativeTwo));
		titel = ((TextView) findViewById(R.id.titel));
		titel2 = ((TextView) findViewById(R.id.titel2));
		content2 = ((TextView) findViewById(R.id.content2));
		button_back_mydialog = ((Button) findViewById(R.id.leftbutton));
		button_true_mydialog = ((Button) findViewById(R.id.rightbutton));
		findViewById(R.id.button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogAct.this.finish();
			}
		});
		// Keys 1 and 2 call setContentView again, so the views looked up above are no longer on
		// screen. Keys 3 and 4 keep the base layout, show relativeOne and hide relativeTwo.
		switch (getIntent().getIntExtra("key", 0)) {
		case PUSH_KIT_OUT:
			handlerKitOut();
			break;
		case PUSH_KIT_NEW_INVITION:
			handleNewInvition();
			break;
		case PUSH_KIT_NEW_DATA:
			relativeOne.setVisibility(View.VISIBLE);
			relativeTwo.setVisibility(View.GONE);
			// A missing "titel" or "time" extra gives null, which TextView shows as empty text.
			titel2.setText(getIntent().getStringExtra("titel"));
			content2.setText(getIntent().getStringExtra("time"));
			break;
		case PUSH_KIT_INVITE_SUCCESS:
			relativeOne.setVisibility(View.VISIBLE);
			relativeTwo.setVisibility(View.GONE);
			titel2.setText(R.string.S_notice);
			content2.setText(getIntent()
					.getStringExtra("description"));
			break;
		default:
			break;
		}

		button_back_mydialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the extra again at click time instead of keeping the value from onCreate.
				// Only key 1 reacts, by going to login through ModUtils.
				int intExtra = getIntent().getIntExtra("key", 0);
				if (intExtra == PUSH_KIT_OUT) {
					login();
				}
			}
		});
		button_true_mydialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int intExtra = getIntent().getIntExtra("key", 0);
				// Key 1 runs the full sign-out. The other three keys just close the dialog, which
				// also applies the transition set in the finish override.
				switch (intExtra) {
				case PUSH_KIT_OUT:
					outLogin();
					break;
				case PUSH_KIT_NEW_INVITION:
					DialogAct.this.finish();
					break;
				case PUSH_KIT_NEW_DATA:
					finish();
					break;
				case PUSH_KIT_INVITE_SUCCESS:
					DialogAct.this.finish();
					break;
				}
			}
		});
	}

	private void setDialogWindow() {
		Window win = getWindow();
		View decorView = win.getDecorView();
		decorView.setPadding(48, 0, 48, 0);
	}

	/**
	 * 替换字符串里的数字颜色
	 * 
	 * @param textview
	 * @param text
	 * @param color
	 */
	private void replaceNumColor(TextView textview, String text, String color) {
		// A null description leaves the content view without text rather than reaching the
		// matcher.
		if(text == null) {
			return;
		}
		// Matches digits, a colon and more digits, as in a time like 10:30. The second run is
		// possessive, which gives the same matches here because nothing follows it in the pattern.
		String condition = "\\d+:\\d++";
		Pattern p = Pattern.compile(condition);
		Matcher m = p.matcher(text);
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		String temp = "";
		int start = 0, end = 0;
		while (m.find()) {
			temp = m.group(0);
			// Searching from the end of the previous match makes a repeated value, such as "10:30"
			// appearing twice, color its second occurrence instead of the first one again.
			// Example: in "Logged in at 10:30" the match starts at 13 and end becomes 18.
			start = text.indexOf(temp, end);
			end = temp.length() + start;
			// Color.parseColor throws IllegalArgumentException on a string it cannot parse.
			// SPAN_EXCLUSIVE_INCLUSIVE extends the color to text inserted later at the span's end.
			style.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
					start, temp.length() + start,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		textview.setText(style);
	}

	/**
	 * 踢人处理
	 */
	private void handlerKitOut() {
		// The "description" extra goes through replaceNumColor, so any digits:digits groups in it
		// show in #cf9979.
		String description = getIntent().getStringExtra("description");
		View view = inflater.inflate(
				R.layout.dialog_model_title_one_button, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		TextView content = (TextView) view.findViewById(R.id.content);
		Button button = (Button) view.findViewById(R.id.confirm_button);
		title.setText(getString(R.string.home_26));
		replaceNumColor(content, description, "#cf9979");
		button.setText(getString(R.string.S_action_ok));
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
		// Replaces the base layout set in onCreate. The OK button here goes to login, like
		// leftbutton does for key 1.
		setContentView(view);
		// Deletes the stored records for the user id currently held by the application.
		OperationDB_Latin_record.deleteDeviceByUser(this, AppUtil.getApp(this).getUser_id());// 清空之前用户实时数据
	}

	/**
	 * 处理新的邀请
	 */
	private void handleNewInvition() {
		String userName = getIntent().getStringExtra("username");
		View view = inflater.inflate(
				R.layout.dialog_model_title_one_button, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		TextView content = (TextView) view.findViewById(R.id.content);
		Button button = (Button) view.findViewById(R.id.confirm_button);
		title.setVisibility(View.GONE);
		// Formats the me_133 string with the "username" extra as its argument. The title row is
		// hidden for this case.
		content.setText(getResources()
				.getString(R.string.me_133, userName));
		button.setText(getString(R.string.S_action_ok));
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests red-point data for the current user id, then closes the dialog.
				AsyncMessageUtils.getRedPointFromNet(DialogAct.this,
						((ElneriaApplication) getApplication()).getUser_id());
				DialogAct.this.finish();
			}
		});
		setContentView(view);
	}

	private void stopService() {
		// Cancels all notifications posted by this app.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(false) lets a running doInBackground finish but keeps onPostExecute from running.
		// The field is then cleared.
		if (clearDataTask != null
				&& clearDataTask.getStatus() == AsyncTask.Status.RUNNING) {
			clearDataTask.cancel(false);
		}
		clearDataTask = null;
	}

	private void login() {
		ModUtils.gotologin(this);
	}

	private void outLogin() {
		// Notifications, the saved password, preference files and roles are all cleared on the
		// main thread before the loading dialog appears. Only the database clear runs in the
		// background.
		stopService();

		/**
		 * 清數據
		 */
		SharedPreferenceUtils.savePsd(this, "");
		SharedPreferenceUtils.clearFile(this, "role_analyze_habit");
		SharedPreferenceUtils.clearFile(this, "role_trend_habit");
		SharedPreferenceUtils.clearFile(this, "user_info");
		SharedPreferenceUtils.clearFile(this, "user-Info");
		SharedPreferenceUtils.clearFile(this, "current_role");
		SharedPreferenceUtils.clearFile(this, "main_role");
		SharedPreferenceUtils.clearFile(this, "NEW_WEIGHTING_RECORD");
		SharedPreferenceUtils.clearFile(this, "is_download_complete");
		SharedPreferenceUtils.clearFile(this, "main_fragment");

		// Final so that onPostExecute can still call exit after this activity has finished.
		final ElneriaApplication app = (ElneriaApplication) getApplication();
		OperationDB_Role.deleteAllRoles(this);
		showDialogLoading();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Runs on a worker thread. The null result is not used by onPostExecute.
				DBHelper.clearDb(DialogAct.this);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// Back on the main thread, it dismisses the loading dialog, opens the login
				// screen, finishes this dialog and only then calls the application's exit.
				dissMissDialogLoading();
				Intent intent = new Intent(DialogAct.this, LoginOrRegisterActivityNew.class);
				startActivity(intent);
				DialogAct.this.finish();
				app.exit();
			}
		}.execute();
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish path, including the button handlers, passes -1 for both transition
		// animations right after the base finish.
		overridePendingTransition(-1, -1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns without calling super, so the back key never reaches the default close handling
		// and the dialog stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (KeyEvent.KEYCODE_HOME == keyCode) {
			// Only logs; the key still goes to the superclass.
			Log.i("bluetoothW", "Home key down");
		}
		return super.onKeyDown(keyCode, event);
	}

}
