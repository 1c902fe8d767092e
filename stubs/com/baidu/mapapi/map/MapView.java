// Stand-in for the Baidu map SDK's MapView: a plain view holding a BaiduMap; a click picks the map's centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xe8, 0xe6, 0xe0));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.click();
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing native to pause, resume or release here. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
