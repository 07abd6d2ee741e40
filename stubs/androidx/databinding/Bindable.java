package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the data-binding runtime's Bindable (part N): marks a view model's getter as a bound
 * property. The build step that reads it is not run (the given bindings are), so it does nothing.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface Bindable {
    String[] value() default {};
}
