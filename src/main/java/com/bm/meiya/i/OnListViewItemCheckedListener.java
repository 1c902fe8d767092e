/*
 * Reports that the list item at position was checked or unchecked.
 */
package com.bm.meiya.i;

public interface OnListViewItemCheckedListener {
    void OnListViewItemChecked(int position, boolean isChecked);
}
