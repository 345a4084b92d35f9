/*
 * Tab activity that creates a TabActivityHelper right after the platform's own setup and hands it
 * the create and destroy lifecycle calls.
 */
package com.mellario.pay.iplugin.v4001.third.activity.base;

import android.app.TabActivity;
import android.os.Bundle;

/**
 * TabActivity基类
 *
 */
public class BaseTabActivity extends TabActivity {

	private TabActivityHelper helper;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new TabActivityHelper(this);
		helper.onCreate();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.ActivityGroup#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// The helper exists only after onCreate, and it is torn down before the superclass, which
		// reverses the order of setup.
		helper.onDestroy();
		super.onDestroy();
	}

}
