/*
 * Maps a numeric activity position to the drawable resource id of that activity's picture, so a
 * caller can pick an icon from an index alone.
 */
package in.ispg.utils;

import com.fenrevo.app.R;

public class ActivityImageFactory {

	/**
	 * Positions 3 through 24 each have a case, and two positions can share a drawable, as 4 and 13
	 * both return kayaking.
	 */
	public static int getActivityImage(int pos) {
		int image;

		switch (pos) {
		case 3:
			image = R.drawable.cycling;
			break;

		case 4:
			image = R.drawable.kayaking;
			break;
		case 5:
			image = R.drawable.surfing;
			break;
		case 6:
			image = R.drawable.pilates;
			break;
		case 7:
			image = R.drawable.yoga;
			break;
		case 8:
			image = R.drawable.biking;
			break;
		case 9:
			image = R.drawable.running;
			break;
		case 10:
			image = R.drawable.crossfit;
			break;
		case 11:
			image = R.drawable.gym;
			break;
		case 12:
			image = R.drawable.martial_arts;
			break;
		case 13:
			image = R.drawable.kayaking;
			break;
		case 14:
			image = R.drawable.nutrition;
			break;
		case 15:
			image = R.drawable.cardio_weight_loss;
			break;
		case 16:
			image = R.drawable.baseball;
			break;
		case 17:
			image = R.drawable.basketball;
			break;
		case 18:
			image = R.drawable.bodybuilder;
			break;
		case 19:
			image = R.drawable.hockey;
			break;
		case 20:
			image = R.drawable.ice_skating;
			break;
		case 21:
			image = R.drawable.skateboarding;
			break;
		case 22:
			image = R.drawable.soccer;
			break;
		case 23:
			image = R.drawable.tennis;
			break;
		case 24:
			image = R.drawable.volleyball;
			break;
		// Any other position, such as 0, 2, 25 or a negative value, lands here and gets the hockey
		// image, the same one position 19 returns.
		default:
			image = R.drawable.hockey;
			break;

		}

		return image;

	}

}
