/*
 * Marks a renderer class with the type codes it handles, readable at runtime through reflection.
 */
package in.ispg.ollco.Notification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NotifiactionType {
	int[] NotifiactionType();
}
