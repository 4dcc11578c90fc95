// Part of the vendored wizard pager library (co.dalbeto.libwizardpager), written here with only
// what the app and the library's other classes use.
package co.dalbeto.libwizardpager.wizard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import co.dalbeto.libwizardpager.R;

/**
 * A row of tabs, one per wizard page, drawn from the left: pages before the current one in the
 * "previous" colour, the current one highlighted (in its own colour when it is the last page),
 * the rest in the "next" colour. Tabs shrink to fit the width. Tapping a tab reports its position.
 */
public class StepPagerStrip extends View {

	public interface OnPageSelectedListener {
		void onPageStripSelected(int position);
	}

	private int mPageCount;
	private int mCurrentPage;
	private OnPageSelectedListener mOnPageSelectedListener;

	private final int mTabWidth;
	private final int mTabHeight;
	private final int mTabSpacing;
	private final Paint mPreviousTabPaint = new Paint();
	private final Paint mSelectedTabPaint = new Paint();
	private final Paint mSelectedLastTabPaint = new Paint();
	private final Paint mNextTabPaint = new Paint();

	public StepPagerStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTabWidth = getResources().getDimensionPixelSize(R.dimen.step_pager_tab_width);
		mTabHeight = getResources().getDimensionPixelSize(R.dimen.step_pager_tab_height);
		mTabSpacing = getResources().getDimensionPixelSize(R.dimen.step_pager_tab_spacing);
		mPreviousTabPaint.setColor(getResources().getColor(R.color.step_pager_previous_tab_color));
		mSelectedTabPaint.setColor(getResources().getColor(R.color.step_pager_selected_tab_color));
		mSelectedLastTabPaint.setColor(getResources().getColor(R.color.step_pager_selected_last_tab_color));
		mNextTabPaint.setColor(getResources().getColor(R.color.step_pager_next_tab_color));
	}

	public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
		mOnPageSelectedListener = onPageSelectedListener;
	}

	public void setPageCount(int count) {
		mPageCount = count;
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		mCurrentPage = currentPage;
		invalidate();
	}

	/**
	 * The width of one tab: the tab width, or less so that all tabs fit.
	 */
	private float tabWidth() {
		int available = getWidth() - getPaddingLeft() - getPaddingRight();
		return Math.min(mTabWidth, (available - (mPageCount - 1) * mTabSpacing) / (float) mPageCount);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight()
				+ Math.max(0, mPageCount * (mTabWidth + mTabSpacing) - mTabSpacing);
		int height = getPaddingTop() + getPaddingBottom() + mTabHeight;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mPageCount == 0) {
			return;
		}
		float width = tabWidth();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		for (int i = 0; i < mPageCount; i++) {
			Paint paint = i < mCurrentPage ? mPreviousTabPaint
					: i > mCurrentPage ? mNextTabPaint
					: i == mPageCount - 1 ? mSelectedLastTabPaint : mSelectedTabPaint;
			canvas.drawRect(left, top, left + width, top + mTabHeight, paint);
			left += width + mTabSpacing;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mPageCount > 0
				&& mOnPageSelectedListener != null) {
			int position = (int) ((event.getX() - getPaddingLeft() + mTabSpacing / 2f)
					/ (tabWidth() + mTabSpacing));
			if (position >= 0 && position < mPageCount) {
				mOnPageSelectedListener.onPageStripSelected(position);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
