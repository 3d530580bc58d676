/*
 * Spinner adapter over a string array that uses the platform's simple spinner layouts and recolors
 * the text of both the closed item and the drop-down rows to a dark grey.
 */
package com.dorbedor.walktogether.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * 发布任务页分类Spinner的适配器：深色文字，在应用的浅色背景上也能看清
 */
public class MyArrayAdapter extends ArrayAdapter<String> {

	/**
	 * Parsed once and shared by all instances.
	 */
	private static final int TEXT_COLOR = Color.parseColor("#333333");

	public MyArrayAdapter(Context context, String[] objects) {
		super(context, android.R.layout.simple_spinner_item, objects);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		setTextColor(view);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = super.getDropDownView(position, convertView, parent);
		setTextColor(view);
		return view;
	}

	private void setTextColor(View view) {
		// The platform layouts used here are single TextViews; the check leaves any other view
		// untouched.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(TEXT_COLOR);
		}
	}
}
