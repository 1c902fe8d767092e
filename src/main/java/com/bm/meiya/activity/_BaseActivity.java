/*
 * Swaps fragments in the R.id.fl_main_content container. It either replaces the current fragment,
 * or hides it and adds or shows another so both stay alive. All commits use
 * commitAllowingStateLoss, which does not throw after state is saved but can lose the change.
 */
package com.bm.meiya.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bm.meiya.R;
import com.bm.meiya.bean.StringResultBean;

import java.util.List;

public class _BaseActivity extends BaseActivity {
	protected String currentFg;

	public void changeFragment(Fragment fragment) {
		changeFragment(fragment, false);
	}

	public void changeFragment(Fragment fragment, boolean canBack) {
		FragmentManager fm = getSupportFragmentManager();

		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.fl_main_content, fragment);
		// Without back navigation, the whole back stack is popped, so Back no longer returns to
		// earlier fragments.
		if (canBack) {
			transaction.addToBackStack(null);
		} else {
			clearAllBackFragment();
		}
		transaction.commitAllowingStateLoss();
	}

	public void changeFragment(Fragment currentFg, Fragment newFg,
			boolean canBack, boolean isRefresh) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// isRefresh replaces whatever is in the container. Otherwise the old fragment is only
		// hidden, and the new one is added once and then shown on later calls.
		if (isRefresh) {
			transaction.replace(R.id.fl_main_content, newFg);
		} else {
			if (null != currentFg) {
				transaction.hide(currentFg);
			}
			if (!newFg.isAdded()) {
				transaction.add(R.id.fl_main_content, newFg);
			} else {
				transaction.show(newFg);
			}
		}
		if (canBack) {
			transaction.addToBackStack(null);
		}
		transaction.commitAllowingStateLoss();
	}

	public void backFragment() {
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStack();
	}

	/**
	 * 清除所有BackStack
	 */
	public void clearAllBackFragment() {
		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * 获取碎片的总数
	 */
	public int getFragmentCount() {
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fgList = fm.getFragments();
		// Returns 0 when the manager reports no list.
		return (fgList != null ? fgList.size() : 0);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {

	}

	@Override
	protected void onFailure(int requestCode) {

	}
}
