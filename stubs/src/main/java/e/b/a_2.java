/* Stand-in for the content SDK's obfuscated Kotlin stdlib: e.b.a_2 is kotlin.comparisons.ComparisonsKt. */
package e.b;

public final class a_2 {

    private a_2() {
    }

    /** compareValues: null sorts first. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int a(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }
}
