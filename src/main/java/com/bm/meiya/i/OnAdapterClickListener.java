/*
 * Reports a click on a view inside an adapter row, together with that row's item.
 */
package com.bm.meiya.i;

import android.view.View;

public interface OnAdapterClickListener<T> {
    void onAdapterClick(View v, T t);
}
