/*
 * Base for screens that either inflate a layout or build one in code, and that track whether they
 * are really visible to the user across nested fragments. onCreateView runs perCreate, picks the
 * root view, then calls initView. Once the view exists, setUserVisibleHint drives userVisible or
 * userInvisible. These update isUserVisible, push the change down to child fragments, and then
 * call the onUserVisible or onUserInvisible hook.
 */
package com.lormetix.yuhuiai.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public abstract class BaseFragment extends Fragment {

	/**
	 * When true, onCreateView uses getJavaLayout instead of inflating getLayout, so it must be set
	 * through setIsjava before the view is created.
	 */
	private boolean isjava;
	FrameLayout layout;

	private boolean isUserVisible = true;
	private boolean isViewCreated = false;
	private boolean mResume = false;// 判断是否onResume

	private Dialog mLoadingDialog;

	private Activity mActivity;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		perCreate();

		// The layout is inflated without attaching to container, because the fragment manager
		// attaches the returned root itself.
		View rootView = isjava ? getJavaLayout() : inflater.inflate(getLayout(), container, false);

		mActivity = getActivity();
		initView(rootView);

		return rootView;
	}

	/**
	 * 每次onCreateView都会调用
	 */
	protected void perCreate(){}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		isViewCreated = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		isUserVisible = true;
	}

	public boolean isRealVisible() {
		return getUserVisibleHint() && mResume;
	}

	@Override
	public void onResume() {
		super.onResume();

		this.mResume = true;
	}

	@Override
	public void onPause() {
		super.onPause();

		this.mResume = false;
	}

	@Override
	public void onStop() {
		super.onStop();

		this.mResume = false;
	}

	public boolean isUserVisible() {
		// True only if the fragment is attached, its hint is visible, userInvisible has not
		// cleared the flag, and its ancestors count as visible too.
		return isAdded() && getUserVisibleHint() && isUserVisible && parentUserVisible(this);
	}

	protected abstract int getLayout();

	protected abstract String getLogTag();

	protected abstract void initView(View rootView);

	protected View getJavaLayout() {
		return null;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before onViewCreated there are no views for the hooks to touch, so the hint is only
		// recorded and neither children nor hooks are notified.
		if (!isViewCreated) {
			this.isUserVisible = isVisibleToUser;
			return;
		}
		if (isVisibleToUser) {
			userVisible(false);
		} else {
			userInvisible(false);
		}
		Log.d("BaseFragment", this.getClass().getName());
	}

	/**
	 * A BaseFragment parent answers recursively through its own isUserVisible. Any other parent
	 * chain is walked upward, failing at the first ancestor that is hidden or has a false hint. A
	 * fragment with no parent counts as visible.
	 */
	private static boolean parentUserVisible(Fragment fragment) {
		Fragment parentFragment = fragment.getParentFragment();
		if (parentFragment instanceof BaseFragment) {
			return ((BaseFragment) parentFragment).isUserVisible();
		}
		while (parentFragment != null) {
			if (!parentFragment.isVisible() || !parentFragment.getUserVisibleHint()) {
				return false;
			}
			parentFragment = parentFragment.getParentFragment();
		}
		return true;
	}

	void userVisible(boolean fromActivity) {
		// The flag makes the call idempotent: a repeated visible signal returns here, so children
		// and onUserVisible are not notified twice.
		if (isUserVisible) {
			return;
		}
		if (fromActivity && (!getUserVisibleHint() || !parentUserVisible(this))) {
			return;
		}
		this.isUserVisible = true;
		FragmentManager fm;
		// getChildFragmentManager throws when the fragment has no host, in which case the hook
		// still runs but no children are touched.
		try {
			fm = getChildFragmentManager();
		} catch (Exception e) {
			onUserVisible(fromActivity);
			return;
		}
		List<Fragment> fragments = fm.getFragments();
		if (fragments == null || fragments.isEmpty()) {
			onUserVisible(fromActivity);
			return;
		}

		for (Fragment frg : fragments) {
			if (frg instanceof BaseFragment) {
				BaseFragment baseFrg = (BaseFragment) frg;
				if (!baseFrg.getUserVisibleHint()) {
					continue;
				}
				baseFrg.userVisible(fromActivity);
			} else {
				// A plain child is shown only if it already had a visible hint, or if the call
				// comes from the activity and the child's own ancestors are visible.
				if (!frg.getUserVisibleHint() && (!fromActivity || !parentUserVisible(frg))) {
					continue;
				}
				frg.setUserVisibleHint(true);
			}
		}
		onUserVisible(fromActivity);
	}

	void userInvisible(boolean fromActivity) {
		if (!isUserVisible) {
			return;
		}
		this.isUserVisible = false;

		FragmentManager fm;
		try {
			fm = getChildFragmentManager();
		} catch (Exception e) {
			onUserInvisible(getUserVisibleHint(), fromActivity);
			return;
		}
		List<Fragment> fragments = fm.getFragments();
		if (fragments == null || fragments.isEmpty()) {
			onUserInvisible(getUserVisibleHint(), fromActivity);
			return;
		}
		for (Fragment frg : fragments) {
			if (frg instanceof BaseFragment) {
				BaseFragment baseFrg = (BaseFragment) frg;
				if (!baseFrg.getUserVisibleHint()) {
					continue;
				}
				baseFrg.userInvisible(fromActivity);
			} else {
				// Plain children are hidden without any check, while BaseFragment children whose
				// hint is already false are skipped.
				frg.setUserVisibleHint(false);
			}
		}
		onUserInvisible(getUserVisibleHint(), fromActivity);
	}

	protected void onUserVisible(boolean callFromActivity) {
		getLogTag();
	}

	protected void onUserInvisible(boolean userVisibleHint, boolean callFromActivity) {
		getLogTag();
	}

	protected Activity activity;
	@Override
	public void onAttach(@NonNull Activity activity) {
		super.onAttach(activity);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			this.activity = activity;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (context instanceof Activity)
			this.activity = (Activity) context;
	}

	/**
	 *  按键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	};
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	};
	public void onUserLeaveHint() {};

	/**
	 * @param isJava true: 使用java写layout的代码
	 */
	public void setIsjava(boolean isJava) {
		isjava = isJava;
	}
}
