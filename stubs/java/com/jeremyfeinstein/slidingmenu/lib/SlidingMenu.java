/*
 * Small stand-in for the SlidingMenu library, written for this project from the way its
 * callers (HomeActivity) use it; it is not the library's code.
 *
 * A layout holding two panes: the menu ("behind") pane on the left and the content ("above")
 * pane. showMenu() shows the menu pane, (screen width - behind offset) wide, and moves the content
 * aside by that width, so the behind offset of the content stays visible on the right;
 * showContent() moves the content back and hides the menu pane. Touching the visible part of
 * the content while the menu shows closes the menu. There is no dragging, so the touch mode,
 * the behind scroll scale and the fade degree (which only act while dragging) are accepted but
 * change nothing, and setSlidingEnabled(false) has no gesture to stop.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	/** Told when the menu opens. */
	public interface OnOpenListener {
		void onOpen();
	}

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private final View mShadow;
	private int mBehindOffset;
	private boolean mMenuShowing;
	// Kept for the callers; there is no drag gesture for it to switch off.
	private boolean mSlidingEnabled = true;
	private OnOpenListener mOpenListener;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(View.GONE);
		addView(mBehind, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
		mAbove = new FrameLayout(context);
		addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mShadow = new View(context);
		mShadow.setVisibility(View.GONE);
		addView(mShadow, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Puts the view in the content pane (used by SlidingFragmentActivity). */
	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view);
	}

	/** Puts the view in the menu pane (used by SlidingFragmentActivity). */
	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		if (mMenuShowing) {
			return;
		}
		mMenuShowing = true;
		placePanes();
		if (mOpenListener != null) {
			mOpenListener.onOpen();
		}
	}

	public void showContent() {
		mMenuShowing = false;
		placePanes();
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	/** Width of the content left visible while the menu shows. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		mShadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowDrawable(int resId) {
		mShadow.setBackgroundResource(resId);
	}

	/** Only acts while dragging, which this stand-in does not do. */
	public void setBehindScrollScale(float scale) {
	}

	/** Only acts while dragging, which this stand-in does not do. */
	public void setFadeDegree(float degree) {
	}

	/** Only acts while dragging, which this stand-in does not do. */
	public void setTouchModeAbove(int mode) {
	}

	/** With false, gestures do not open the menu; showMenu() still does. */
	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mBehind.getLayoutParams().width = behindWidth(MeasureSpec
				.getSize(widthMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		placePanes();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMenuShowing && ev.getActionMasked() == MotionEvent.ACTION_DOWN
				&& ev.getX() >= behindWidth(getWidth())) {
			showContent();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private int behindWidth(int width) {
		return Math.max(0, width - mBehindOffset);
	}

	private void placePanes() {
		int behindWidth = behindWidth(getWidth());
		int visibility = mMenuShowing ? View.VISIBLE : View.GONE;
		if (mBehind.getVisibility() != visibility) {
			mBehind.setVisibility(visibility);
		}
		if (mShadow.getVisibility() != visibility) {
			mShadow.setVisibility(visibility);
		}
		mAbove.setTranslationX(mMenuShowing ? behindWidth : 0);
		mShadow.setTranslationX(behindWidth - mShadow.getLayoutParams().width);
	}
}
