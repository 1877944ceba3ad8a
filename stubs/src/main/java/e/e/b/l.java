/* Stand-in for the content SDK's obfuscated Kotlin stdlib: e.e.b.l is kotlin.jvm.internal.Intrinsics (null checks). */
package e.e.b;

public final class l {

    private l() {
    }

    /** checkExpressionValueIsNotNull */
    public static void a(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    /** checkParameterIsNotNull */
    public static void c(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + name);
        }
    }
}
