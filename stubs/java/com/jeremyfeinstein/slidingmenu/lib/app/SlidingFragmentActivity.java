/*
 * Small stand-in for the SlidingMenu library's activity, written for this project from the way
 * HomeActivity uses it; it is not the library's code.
 *
 * An appcompat activity whose window content is a SlidingMenu: setContentView puts the
 * activity's view in the menu's content pane, setBehindContentView puts the menu view in its
 * menu pane, and getSlidingMenu() hands out the SlidingMenu to open and close it.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends ActionBarActivity {

	private SlidingMenu mSlidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
		}
		return mSlidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(inflate(layoutResID));
	}

	@Override
	public void setContentView(View view) {
		SlidingMenu menu = getSlidingMenu();
		menu.setContent(view);
		if (menu.getParent() == null) {
			super.setContentView(menu, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		setContentView(view);
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(inflate(layoutResID));
	}

	public void setBehindContentView(View view) {
		getSlidingMenu().setMenu(view);
	}

	// Inflates with a FrameLayout as the would-be parent, so the layout's own size attributes
	// are kept when the view goes into a pane.
	private View inflate(int layoutResID) {
		return getLayoutInflater().inflate(layoutResID, new FrameLayout(this),
				false);
	}
}
