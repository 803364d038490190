/*
 * Switches fragments inside one container in step with a RadioGroup: the radio child at position i
 * selects fragment i. setup must run first, because it adds fragment 0 and registers this object
 * as the group's listener. On each check change, onCheckedChanged pauses the current fragment and
 * adds or resumes the target. showFragment then hides every other fragment and records the new
 * index, which getCurrentFragment reads, and an optional OnFragmentSelectedListener receives the
 * checked button id.
 */
package com.zendevo.cloudipc.extend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

public class FragmentSwitcher implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Elements are cast to Fragment and indexed by radio child position, so the list needs at
	 * least as many entries as the group has children.
	 */
	private List fragments;

	private RadioGroup radioGroup;

	private OnFragmentSelectedListener listener;

	private int containerId;

	private FragmentActivity activity;

	/**
	 * Index into fragments of the shown fragment; it starts at 0, which matches the fragment that
	 * setup adds.
	 */
	private int currentIndex;

	/* * @param activity 父activity @param fragments 所要动态加载的fragment @param containerId 显示fragment的父容器，可以是譬如LinearLayout @param radioGroup 包裹RadioButton的RadioGroup */
	public FragmentSwitcher(FragmentActivity activity, List fragments,
			int containerId, RadioGroup radioGroup) {
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		this.activity = activity;
		this.containerId = containerId;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			// Matches by child position: for children with ids A, B, C and checkedId B, i is 1 and
			// fragments.get(1) becomes the shown fragment.
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				Fragment fragment = (Fragment) fragments.get(i);
				FragmentTransaction ft = beginTransaction2(i);
				getCurrentFragment().onPause(); // 暂停当前tab
				if (fragment.isAdded()) {
					fragment.onResume(); // 启动目标tab的onResume()
				} else {
					ft.add(containerId, fragment);
				}
				showFragment(i);
				// This transaction, which may hold the add, is committed after showFragment has
				// already committed its own per-fragment transactions.
				ft.commit();

				// 如果设置了切换tab额外功能功能接口
				if (null != listener) {
					listener.onFragmentSelected(checkedId);
				}
			}
		}
	}

	private void showFragment(int fragmentIndexs) {
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = (Fragment) fragments.get(i);
			FragmentTransaction ft = beginTransaction2(fragmentIndexs);
			if (fragmentIndexs == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}

			ft.commit();
		}
		currentIndex = fragmentIndexs;
	}

	private FragmentTransaction beginTransaction2(int fragmentIndexs) {
		FragmentTransaction ft = activity.getSupportFragmentManager()
				.beginTransaction();
		ft.setTransition(4096);
		return ft;
	}

	/**
	 * 获取当前的fragment
	 * 
	 * @return 当前fragment
	 */
	public Fragment getCurrentFragment() {
		return (Fragment) fragments.get(currentIndex);
	}

	/**
	 * 设置额外功能接口
	 * 
	 * @param listener
	 */
	public void setListener(OnFragmentSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化
	 */
	public void setup() {
		FragmentTransaction ft = activity.getSupportFragmentManager()
				.beginTransaction();
		ft.add(containerId, (Fragment) fragments.get(0));
		ft.commit();
		radioGroup.setOnCheckedChangeListener(this);
	}
}
