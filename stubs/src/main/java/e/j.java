/* Stand-in for the content SDK's obfuscated Kotlin stdlib: e.j is kotlin.Metadata, the class marker Kotlin puts on its classes. */
package e;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface j {
}
