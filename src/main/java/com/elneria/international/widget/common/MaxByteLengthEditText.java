/*
 * An EditText whose input filter refuses any edit that would make the whole text longer than
 * maxByteLength bytes in the chosen encoding. The filter trims the inserted text from its end
 * until it fits, and it reads both fields on every edit, so the setters take effect on the next
 * input.
 */
package com.elneria.international.widget.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

public class MaxByteLengthEditText extends EditText {

	private int maxByteLength = 20;// 最大输入字符
	private String encoding = "GBK";// 编码方式

	public MaxByteLengthEditText(Context context) {
		super(context);
		init();
	}

	public MaxByteLengthEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// setFilters replaces the whole filter array, so filters set through XML attributes such
		// as maxLength no longer apply.
		setFilters(new InputFilter[] { inputFilter });
	}

	private InputFilter inputFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
				int dend) {
			// 逐个去掉末尾字符，直到结果的字节长度不超过上限
			while (true) {
				try {
					// Measures the text as it would be after the edit. For example, with 18 GBK
					// bytes already present and "中文" (4 bytes) pasted, 22 > 20 drops "文" and
					// inserts "中".
					if (end > start && new SpannableStringBuilder(dest).replace(dstart, dend, source.subSequence(start, end))
							.toString().getBytes(encoding).length > maxByteLength) {
						--end;
						source = source.subSequence(start, end);
						end -= start;
						start = 0;
					} else
						return source.subSequence(start, end);
				} catch (UnsupportedEncodingException e) {
					return "Exception";
				}
			}
		}
	};

	public int getMaxByteLength() {
		return maxByteLength;
	}

	public void setMaxByteLength(int maxByteLength) {
		this.maxByteLength = maxByteLength;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}
