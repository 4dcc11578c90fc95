package in.ispg.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that takes the width it is given and sets its height from the image's aspect
 * ratio. Without an image (or one with no intrinsic size) it measures like a plain ImageView.
 */
public class AspectRatioImageView extends ImageView {

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable image = getDrawable();
		if (image == null || image.getIntrinsicWidth() <= 0 || image.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = width * image.getIntrinsicHeight() / image.getIntrinsicWidth();
		setMeasuredDimension(width, height);
	}
}
