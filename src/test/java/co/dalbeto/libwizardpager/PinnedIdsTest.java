/*
 * Checks that each constant in the library's hand-written R classes equals the field of the same
 * class and name in the app's generated R. It also checks that exactly 27 constants were compared.
 */
package co.dalbeto.libwizardpager;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class PinnedIdsTest {

	@Test
	public void handWrittenWizardIdsEqualAaptIds() throws Exception {
		int checked = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			Class<?> generated = Class.forName("com.fenrevo.app.R$" + type.getSimpleName());
			for (Field field : type.getDeclaredFields()) {
				assertEquals(type.getSimpleName() + "." + field.getName(), field.getInt(null),
						generated.getField(field.getName()).getInt(null));
				checked++;
			}
		}
		assertEquals(27, checked);
	}
}
