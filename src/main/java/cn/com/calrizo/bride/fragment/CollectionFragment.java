/*
 * Holds the default/edit mode shared by the collection fragments and sets up the footer animation
 * they show in edit mode. Each subclass decides how changeModel switches modes and returns the new
 * one.
 */
package cn.com.calrizo.bride.fragment;

import android.app.Activity;
import android.view.View;

import com.garlara.view.FootorViewAnim;

public abstract class CollectionFragment extends BaseFragment {
	public static final int MODEL_DEFAULT = 0;
	public static final int MODEL_EDIT = 1;
	protected FootorViewAnim footorAnim;
	protected int model = MODEL_DEFAULT;

	public void initView(Activity context, View footorView) {
		footorAnim = new FootorViewAnim(context, footorView);
		footorAnim.setDuration(300);
		// The footer starts hidden, matching the initial MODEL_DEFAULT.
		footorAnim.setShow(false);
	}

	public int getModel() {
		return model;
	}

	public boolean isDefault() {
		return model == MODEL_DEFAULT;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public abstract int changeModel();
}
