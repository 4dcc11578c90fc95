/*
 * Holds counts of attending, maybe attending, not attending and invited members, plus a map for
 * extra named values.
 */
package in.ispg.models;

import java.util.HashMap;
import java.util.Map;

public class Totalmembers {
	private Integer Attending;
	private Integer MaybeAttending;
	private Integer NotAttending;
	private Integer Invited;

	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public void setAdditionalProperties(Map<String, Object> additionalProperties) {
		this.additionalProperties = additionalProperties;
	}

	/**
	 * Declared below its accessors but still initialized before any constructor body runs, so
	 * getAdditionalProperties returns an empty map on a new object.
	 */
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * Counts are boxed Integers, so an unset one is null and unboxing it throws.
	 */
	public Integer getAttending() {
		return Attending;
	}

	public void setAttending(Integer attending) {
		Attending = attending;
	}

	public Integer getMaybeAttending() {
		return MaybeAttending;
	}

	public void setMaybeAttending(Integer maybeAttending) {
		MaybeAttending = maybeAttending;
	}

	public Integer getNotAttending() {
		return NotAttending;
	}

	public void setNotAttending(Integer notAttending) {
		NotAttending = notAttending;
	}

	public Integer getInvited() {
		return Invited;
	}

	public void setInvited(Integer invited) {
		Invited = invited;
	}

}
