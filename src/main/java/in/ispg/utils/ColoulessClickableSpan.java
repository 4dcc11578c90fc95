/*
 * Clickable span that leaves text paint untouched, so links show no underline or color.
 */
package in.ispg.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColoulessClickableSpan extends ClickableSpan {
	protected ColoulessClickableSpan() {}

	@Override
	public void updateDrawState(TextPaint ds) {}
}
