/*
 * Copies values between org.json objects and an object's public fields by reflection, pairing each
 * field with the JSON key of the same name. GetObject fills a given instance directly.
 * GetResponseObject builds a WebResponse and passes it to buildObject, which sets primitive, boxed
 * and String fields directly and recurses into every other field, filling the object that field
 * already holds. GetJSONObject goes the other way, storing each field's toString. A failure on one
 * field is printed and skipped, and the loop moves on to the next.
 */
package in.ispg.http;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class JsonParser {

	@SuppressWarnings("unchecked")
	public static <T> T GetObject(T temp, JSONObject source) {
		T _temp = temp;
		Field[] fields = temp.getClass().getFields();

		for (Field field : fields) {
			String fieldName = field.getName();
			field.getType();

			try {
				// JSONObject.get throws on a missing key and Field.set throws on a wrong type, so
				// in either case the field keeps its current value.
				Object _value = source.get(fieldName);
				field.set(_temp, _value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _temp;
	}

	@SuppressWarnings("unchecked")
	public static <T> WebResponse<T> GetResponseObject(Class<T> clazz,
			JSONObject json) {
		WebResponse<T> response = new WebResponse<T>(clazz);
		return buildObject(response, json);
	}

	@SuppressWarnings("unchecked")
	private static <T> T buildObject(T template, JSONObject json) {
		T _temp = template;
		Field[] fields = _temp.getClass().getFields();

		for (Field field : fields) {
			String fieldName = field.getName();
			Class<?> fieldType = field.getType();

			try {
				if (isWrapperType(fieldType) || fieldType.isPrimitive()) {
					Object _value = json.get(fieldName);
					field.set(_temp, _value);
				} else {
					// Nested object: fill the existing field value from the nested JSON object
					Object _value = buildObject(
							fieldType.cast(field.get(template)),
							(JSONObject) json.get(fieldName));
					// If the field held null, the recursive call throws on getClass before this
					// set, so nested fields need an instance already in place.
					field.set(_temp, _value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _temp;
	}

	public static <T> JSONObject GetJSONObject(T source) {
		Field[] fields = source.getClass().getFields();
		JSONObject result = new JSONObject();

		for (Field field : fields) {
			String fieldName = field.getName();
			try {
				Object _value = field.get(source);
				// A null field throws on toString, so its key is left out; every value, numbers
				// included, is written as a string.
				result.put(fieldName, _value.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Listed types are set straight from JSON; any other type is treated as a nested object.
	 */
	private static final Set<Class<?>> WRAPPER_TYPES = getWrapperTypes();

	public static boolean isWrapperType(Class<?> clazz) {
		return WRAPPER_TYPES.contains(clazz);
	}

	private static Set<Class<?>> getWrapperTypes() {
		Set<Class<?>> ret = new HashSet<Class<?>>();
		ret.add(Boolean.class);
		ret.add(Character.class);
		ret.add(Byte.class);
		ret.add(Short.class);
		ret.add(Integer.class);
		ret.add(Long.class);
		ret.add(Float.class);
		ret.add(Double.class);
		ret.add(Void.class);
		ret.add(String.class);
		return ret;
	}
}
