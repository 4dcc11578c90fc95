/*
 * Shows a placeholder picture when a profile image name is empty or the literal text "null", using
 * the male image for gender 1 and the female image otherwise, and returns whether it did so.
 */
package in.ispg.utils;

import android.widget.ImageView;

import com.fenrevo.app.R;

public class DefaultImageUtils {

	public static boolean setProfileDefaultImage(String img, int gender,
			ImageView imageView) {
		if (img.equalsIgnoreCase("null") || img.equals("")) {

			imageView
					.setImageResource(gender == 1 ? R.drawable.image_male
							: R.drawable.image_female);
			return true;

		}
		return false;

	}

}
