/*
 * Compat linear layout with only the attribute-set constructor, so it can be inflated from XML but
 * not built from a Context alone.
 */
package in.ispg.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;

public class LinearLayoutICS extends LinearLayoutCompat {

	public LinearLayoutICS(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
}
