/*
 * Each edit made inside afterTextChanged re-enters the watcher. So each pass makes at most one
 * change, and the next pass checks the result.
 */
package com.dorbedor.walktogether.util.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

//输入框格式设置
public class MyEditStype {

	public MyEditStype(Context context) {
	}

	//金额输入：最多两位小数，首位输入"."时变为"0."
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				int point = text.indexOf(".");
				//小数超过两位时去掉多余的
				if (point >= 0 && text.length() - point - 1 > 2) {
					// Example: "12.345" has point 2 and 6 - 2 - 1 = 3 decimals, so characters from
					// index 5 are deleted, leaving "12.34". Returning here leaves the re-entered
					// pass to deal with a leading point.
					s.delete(point + 3, s.length());
					return;
				}
				//以"."开头时前面补"0"
				if (text.startsWith(".")) {
					// ".5" becomes "0.5"; the re-entered pass then finds no leading point and
					// stops.
					s.insert(0, "0");
				}
			}
		});
	}
}
