package in.ispg.ollco;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object (such as the privacy or activity lists) into text that can be kept
 * in SharedPreferences, and back. The text is the object's Java serialization in Base64.
 */
public class ObjectSerializer {

	/**
	 * Returns null when the object cannot be serialized.
	 */
	public static String serialize(Serializable obj) {
		if (obj == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null for null or empty text, and for text that is not a serialized object, such as
	 * the "null" default the callers read when the preference was never stored.
	 */
	public static Object deserialize(String str) {
		if (str == null || str.length() == 0) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(str, Base64.NO_WRAP)));
			Object obj = in.readObject();
			in.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
