/*
 * Shows short toasts whose view is the server_item layout with 15dip text, always using the
 * application context. showToastShorterTime shows a toast with a fixed message and then, through
 * execToast, posts a call to itself on the main looper 2000 ms later with the count lowered by
 * one. It stops once the count falls below zero.
 */
package com.bm.meiya.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;

public class ToastUtils {
    public static void showToast(String text) {
        // A Toast built with its constructor has no view until setView gives it one.
        Toast toast = new Toast(MyApplication.getContext());
        View v = View.inflate(MyApplication.getContext(), R.layout.server_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_server_item);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast1(String text) {
        // makeText supplies the duration, and its default view is then replaced by the custom one.
        Toast toast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT);
        View v = View.inflate(MyApplication.getContext(), R.layout.server_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_server_item);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv.setText(text);
        toast.setView(v);
        toast.show();
    }

    /**
     *  每隔2秒重复显示吐司，共显示cnt+1次
     */
    public static void showToastShorterTime(final String text, final int cnt) {
        Toast toast = new Toast(MyApplication.getContext());
        View v = View.inflate(MyApplication.getContext(), R.layout.server_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_server_item);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv.setText("很抱歉，没有符合条件的内容！");
        toast.setView(v);
        // With cnt = 2 the toast shows at 0, 2 and 4 seconds, and the call with -1 stops, so there
        // are three toasts, which is cnt + 1. A negative cnt shows nothing.
        if (cnt >= 0) {
            toast.show();
            execToast(toast, text, cnt);
        }
    }

    /**
     * 2秒后再次显示，剩余次数减一
     * @param toast
     * @param text
     * @param cnt
     */
    private static void execToast(final Toast toast, final String text, final int cnt) {
        // The next call runs on the main thread, where a Toast can be made, after 2000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each repeat builds a new Toast through showToastShorterTime, and the toast
                // passed in is not shown again.
                ToastUtils.showToastShorterTime(text, cnt - 1);
            }
        }, 2000);
    }

}
