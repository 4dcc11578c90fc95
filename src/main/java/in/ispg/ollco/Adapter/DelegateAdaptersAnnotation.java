/*
 * Runtime annotation that lists DelegateAdapter subclasses for a type, so reflection can read the
 * list while the app runs.
 */
package in.ispg.ollco.Adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateAdaptersAnnotation {
	public Class<? extends DelegateAdapter>[] delegateAdapters();
}
