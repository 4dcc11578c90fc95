/*
 * Text view that loads the arial.ttf font from the app assets for every instance, keeps any bold
 * or italic style set in XML, and turns off extra font padding.
 */
package in.ispg.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setIncludeFontPadding(false);
		int[] attrsArray = new int[] { android.R.attr.textStyle };

		TypedArray styledAttrs = context
				.obtainStyledAttributes(attrs, attrsArray);

		// Index 0 reads the textStyle attribute requested above, and -1 marks it as absent so the
		// plain typeface is used.
		int style = styledAttrs.getInt(0, -1);
		styledAttrs.recycle();

		init(style);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIncludeFontPadding(false);
		int[] attrsArray = new int[] { android.R.attr.textStyle };

		TypedArray styledAttrs = context
				.obtainStyledAttributes(attrs, attrsArray);

		int style = styledAttrs.getInt(0, -1);
		styledAttrs.recycle();

		init(style);
	}

	public FontTextView(Context context) {
		super(context);
		setIncludeFontPadding(false);
		init(-1);
	}

	/**
	 * Each call creates a new Typeface from the asset file, and passing a style such as bold lets
	 * the view synthesize that style when the font lacks it.
	 */
	private void init(int style) {
		if (style != -1) {

			setTypeface(Typeface.createFromAsset(getContext().getAssets(),
					"arial.ttf"), style);
		}

		else
			setTypeface(Typeface.createFromAsset(getContext().getAssets(),
					"arial.ttf"));
	}

}
