/*
 * Clickable span base that draws linked text bold in opaque green (RGB 80, 166, 32).
 */
package in.ispg.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class GreenClickableSpan extends ClickableSpan {
	protected GreenClickableSpan() {}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setFakeBoldText(true);
		ds.setARGB(0xff, 0x50, 0xa6, 0x20);
	}
}
