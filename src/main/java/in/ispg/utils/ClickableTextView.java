package in.ispg.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A TextView whose text can carry clickable words, e.g. a user's name that opens the profile.
 */
public class ClickableTextView extends TextView {

	public ClickableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets text, keeping any spans it already has, and makes each word of the list clickable with
	 * its span. Words are looked for in list order, each after the previous word found, so callers
	 * list them in the order they appear (two sharers with the same name get one span each); a
	 * word that does not occur is skipped. Sets the link movement method so the spans get clicks.
	 */
	public void setTextWithClickableWords(CharSequence text, ArrayList<ClickableWord> words) {
		SpannableString spannable = new SpannableString(text);
		String plain = text.toString();
		int from = 0;
		for (ClickableWord word : words) {
			int start = plain.indexOf(word.word, from);
			if (start < 0) {
				continue;
			}
			from = start + word.word.length();
			spannable.setSpan(word.clickableSpan, start, from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(spannable);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * A word of the text and the span that handles clicks on it.
	 */
	public static class ClickableWord {
		private final String word;
		private final ClickableSpan clickableSpan;

		public ClickableWord(String word, ClickableSpan clickableSpan) {
			this.word = word;
			this.clickableSpan = clickableSpan;
		}
	}
}
