package com.elneria.common.db.old;

import android.content.ContentValues;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Column values for one update of a row, built by chaining:
 * new DbAssistEntity().setValueAndKey("anchor_weight", "62").setValueAndKey("anchor_bata", "3").
 * Keys are column names; a later value for the same key replaces the earlier one.
 */
public class DbAssistEntity {
	private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

	public DbAssistEntity setValueAndKey(String key, String value) {
		values.put(key, value);
		return this;
	}

	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			contentValues.put(entry.getKey(), entry.getValue());
		}
		return contentValues;
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}
}
