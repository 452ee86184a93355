/*
 * Shows the explanation page for one report indicator, either ideal weight or weight control,
 * chosen by the "display" intent extra. The values come from a ReportEntity passed as the
 * serialized "reportEntity" extra. initTitle binds the views and reads the report, then initView
 * fills in the title, the value and the description. The back button finishes the page.
 */
package com.elneria.international.activity.weight;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.widget.common.FontTextView;

public class IdeaWeightActivity extends ElneriaActivity implements View.OnClickListener {
/**理想体重*/
public static final int IDEAL_WEIGHT=1;
/**体重控制*/
public static final int WEIGHT_CONTROL=2;

	private FontTextView titleLeft,title,titleRight;
	
	private FontTextView tv_detail_content;
	private FontTextView tv_content;
	private FontTextView tv_content_title;
	
	private ReportEntity report;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ideal_activity_layout);
		
		initTitle();
		initView(getIntent());
	}

	private void initTitle() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleLeft.setOnClickListener(this);
		
		title = (FontTextView) findViewById(R.id.title_middle_up);
		
		titleRight = (FontTextView) findViewById(R.id.title_right);
		titleRight.setBackgroundResource(R.drawable.icon_share_black_selector);
		titleRight.setVisibility(View.GONE);
		
		
		tv_detail_content = (FontTextView) findViewById(R.id.tv_detail_content);
		
		tv_content = (FontTextView) findViewById(R.id.tv_content);
		
		tv_content_title = (FontTextView) findViewById(R.id.tv_content_title);
		
		// The report is read here, so initTitle must run before initView, which dereferences it.
		report = (ReportEntity) getIntent().getSerializableExtra("reportEntity");
		
	}

	private void initView(Intent intent) {
		// Defaults to ideal weight. Any value other than 1 or 2 reaches the empty default branch,
		// and the texts keep their layout values.
		int display=intent.getIntExtra("display", IDEAL_WEIGHT);
		switch (display) {
		case IDEAL_WEIGHT:
			title.setText(R.string.Second_indicator_01);
			// The ideal value is formatted into the user's weight unit by changeWeightUnitFloat.
			tv_detail_content.setText(NumUtils.changeWeightUnitFloat(this,report.GetIdealValue()));
			tv_content_title.setText(getResources().getString(R.string.report_17,getResources().getString(R.string.Second_indicator_01)));
			tv_content.setText("Recommended weight goal for you based on your current body status. Helps to maintain weight ideally, each function of the body continuously maintains healthy operation and best metabolic state.");
				
			break;
		case WEIGHT_CONTROL:
			title.setText(R.string.Second_indicator_03);
			// The sign is dropped, so a control value of -3.5 and one of 3.5 are shown the same
			// way.
			tv_detail_content.setText(NumUtils.changeWeightUnitFloat(this,Math.abs(report.GetControlValue())));
			tv_content_title.setText(getResources().getString(R.string.report_17,getResources().getString(R.string.Second_indicator_03)));
			// A non-empty message from the report is rendered as HTML. Otherwise a fixed English
			// text is built around the same absolute control value.
			if (!TextUtils.isEmpty(report.getControlValueMsgForInternationalVersion())) {
				tv_content.setText(Html.fromHtml(report.getControlValueMsgForInternationalVersion()));
			}else {
				tv_content.setText("Weight control is the difference between your current weight and your ideal weight. Your current weight control is " + NumUtils.changeWeightUnitFloat(this, Math.abs(report.GetControlValue())) + ", stick to a healthy diet and exercise, and you will soon reach your goal.");
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		// Repeat clicks on the same view within 800 ms are ignored.
		if(clickUtil.isFastDoubleClick(800, v.getId())){
			return;
		}
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}
	
}
