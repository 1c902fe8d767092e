/*
 * Builds the whole dialog in code in one static call: a centred vertical panel of semi-transparent
 * black holding a spinner and, when the message is non-empty, a white text line below it. The
 * window's own background is made transparent so only that panel shows. The dialog is already
 * showing when returned; the caller keeps the reference to dismiss it.
 */
package com.bm.meiya.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Small untitled dialog with a spinner and an optional message. */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context) {
		super(context);
	}

	public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context);
		// Must come before setContentView, because Android rejects window features once content is
		// set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16 dp in pixels, e.g. 32 px at density 2.
		int p = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(p, p, p, p);
		// An alpha of 0xAA is 170 of 255, about two thirds opaque.
		layout.setBackgroundColor(0xAA000000);
		layout.addView(new ProgressBar(context));
		if (!TextUtils.isEmpty(message)) {
			TextView tv = new TextView(context);
			tv.setTextColor(Color.WHITE);
			tv.setText(message);
			layout.addView(tv);
		}
		dialog.setContentView(layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(cancelable);
		// Touching outside never cancels. Only the back key does, and only when cancelable is
		// true.
		dialog.setCanceledOnTouchOutside(false);
		// cancelListener may be null; it runs on cancel, not on a plain dismiss.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
