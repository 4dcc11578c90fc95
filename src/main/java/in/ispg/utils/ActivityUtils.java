/*
 * Turns an activity name into a short present-tense phrase that starts with a space, using fixed
 * wording for a set of known names and a generic phrase for the rest.
 */
package in.ispg.utils;

public class ActivityUtils {

	/**
	 * Names are compared ignoring case but otherwise exactly, so "Martial Arts" matches while
	 * "martial-arts" or "martialarts" falls through to the generic branch; a null argument throws
	 * NullPointerException on the first comparison.
	 */
	public static String getDecription(String activity) {
		// Every branch below assigns a value, so this null is never returned.
		String description = null;
		if (activity.equalsIgnoreCase("running"))
			description = " is running";
		else if (activity.equalsIgnoreCase("rowing"))
			description = " is rowing";
		else if (activity.equalsIgnoreCase("surfing"))
			description = " is surfing";
		else if (activity.equalsIgnoreCase("cycling"))
			description = " is cycling";
		else if (activity.equalsIgnoreCase("pilates"))
			description = " is practicing pilates";
		else if (activity.equalsIgnoreCase("yoga"))
			description = " is in yoga";
		else if (activity.equalsIgnoreCase("biking"))
			description = " is biking";
		else if (activity.equalsIgnoreCase("crossfit"))
			description = " is practicing crossfit";
		else if (activity.equalsIgnoreCase("gym"))
			description = " is at gym";
		else if (activity.equalsIgnoreCase("martial arts"))
			description = " is performing martial arts";
		else if (activity.equalsIgnoreCase("kayaking"))
			description = " is kayaking";
		else if (activity.equalsIgnoreCase("nutrition"))
			description = " is having nutrition";
		else if (activity.equalsIgnoreCase("cardio weight loss"))
			description = " is practicing cardio weight loss";
		else if (activity.equalsIgnoreCase("baseball"))
			description = " is playing baseball";
		else if (activity.equalsIgnoreCase("basketball"))
			description = " is playing basketball";
		else if (activity.equalsIgnoreCase("body building"))
			description = " is bodybuilding";
		else if (activity.equalsIgnoreCase("hockey"))
			description = " is playing hockey";
		else if (activity.equalsIgnoreCase("iceskating"))
			description = " is iceskating";
		else if (activity.equalsIgnoreCase("scateboarding"))
			description = " is scateboarding";
		else if (activity.equalsIgnoreCase("soccer"))
			description = " is playing soccer";
		else if (activity.equalsIgnoreCase("tennis"))
			description = " is playing tennis";
		else if (activity.equalsIgnoreCase("volleyball"))
			description = " is playing volleyball";
		else
			description = " is " + activity.toLowerCase();

		// Unknown names fall back to a lower-cased copy, so "Swimming" gives " is swimming", while
		// known names can get a verb such as "playing" or "practicing".
		return description;

	}

}
