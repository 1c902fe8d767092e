// Small working replacement for the image preview library's ImagePagerFragment: a full-screen pager of images.
package com.preview.img;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.meiya.constant.Urls;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerFragment extends Fragment {

	/** screenLocation, width and height (the tapped thumbnail) are not used: the pager opens without zooming. */
	public static ImagePagerFragment newInstance(List<String> paths, int position, int[] screenLocation,
			int width, int height) {
		Bundle args = new Bundle();
		args.putStringArrayList("paths", paths == null ? new ArrayList<String>() : new ArrayList<String>(paths));
		args.putInt("position", position);
		ImagePagerFragment f = new ImagePagerFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final List<String> paths = getArguments().getStringArrayList("paths");
		ViewPager pager = new ViewPager(getActivity());
		pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pager.setBackgroundColor(Color.BLACK);
		pager.setClickable(true);
		final View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAdded())
					getFragmentManager().popBackStack();
			}
		};
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup parent, int position) {
				ImageView iv = new ImageView(parent.getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setOnClickListener(close);
				String path = paths.get(position);
				// The callers pass paths as the server returns them, relative to BASE_IMAGE_URL.
				if (path != null && !path.startsWith("http"))
					path = Urls.getInstanceUrls().BASE_IMAGE_URL + path;
				Glide.with(ImagePagerFragment.this).load(path).into(iv);
				parent.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup parent, int position, Object object) {
				parent.removeView((View) object);
			}
		});
		pager.setCurrentItem(getArguments().getInt("position"));
		return pager;
	}

	/** Fades the pager out, then runs endAction. */
	public void runExitAnimation(Runnable endAction) {
		View v = getView();
		if (v == null)
			endAction.run();
		else
			v.animate().alpha(0f).setDuration(200).withEndAction(endAction);
	}
}
