package in.ispg.retro;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import retrofit.http.RestMethod;

/**
 * Retrofit DELETE request method that allows a request body.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@RestMethod(value = "DELETE", hasBody = true)
public @interface DELETE {
    /**
     * Relative URL path of the endpoint, used like Retrofit's own method annotations.
     */
    String value();
}
