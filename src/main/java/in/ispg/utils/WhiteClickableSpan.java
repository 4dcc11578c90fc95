/*
 * Clickable span base that draws linked text bold in opaque white.
 */
package in.ispg.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class WhiteClickableSpan extends ClickableSpan {
	protected WhiteClickableSpan() {}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setFakeBoldText(true);
		ds.setARGB(0xff, 0xff, 0xff, 0xff);
	}
}
