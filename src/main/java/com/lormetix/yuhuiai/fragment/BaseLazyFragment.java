/*
 * Adds a one-time load on the first resume of each view and measures how long that view lived.
 * onResume calls lazyLoadData once and records the start time. onDestroyView resets isFirstLoad,
 * so a recreated view loads again.
 */
package com.lormetix.yuhuiai.fragment;

public abstract class BaseLazyFragment extends BaseFragment {
	public int duration;
	protected boolean isFirstLoad = true;
	/** 页面ID */
	public String mPageId;
	public int objectType = 0;
	public boolean contryGrayFlag = false;

	private long startTime;


	public static final int SEL_TYPE_PIC = 0x00;
	public static final int SEL_TYPE_VIDEO = 0x01;
	public static final int SEL_TYPE_ALL = 0x02;
	public static final int SEL_TYPE_ALL_SINGLE = 0x03;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
	}

	protected abstract void lazyLoadData();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isFirstLoad = true;
		// Milliseconds since the first-load resume, cast to int; onDestroy later overwrites it
		// with a larger value.
		duration = (int)(System.currentTimeMillis() - startTime);
	}

	/**
	 * 懒加载
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isFirstLoad) {
			startTime = System.currentTimeMillis();
			lazyLoadData();
			isFirstLoad = false;
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		duration = (int)(System.currentTimeMillis() - startTime);
	}

	public String getmPageId() {
		return mPageId;
	}

	public static final int RESULT_OK = -1;
}
