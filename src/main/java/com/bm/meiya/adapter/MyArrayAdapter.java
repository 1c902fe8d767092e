/*
 * The given layout must hold a TextView with id tv_server_item, and each string is set as its
 * text.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.bm.meiya.R;

/** Server address list: each row's text goes into tv_server_item of the given layout. */
public class MyArrayAdapter extends ArrayAdapter<String> {

	public MyArrayAdapter(Context context, int resource, String[] objects) {
		super(context, resource, R.id.tv_server_item, objects);
	}
}
