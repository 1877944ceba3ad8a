/* Stand-in for the content SDK's obfuscated Kotlin stdlib: e.f.l is kotlin.ranges.RangesKt. */
package e.f;

import java.util.ArrayList;
import java.util.List;

public final class l {

    private l() {
    }

    /** until: from (inclusive) to to (exclusive). */
    public static Iterable<Integer> b(int from, int to) {
        List<Integer> out = new ArrayList<>();
        for (int i = from; i < to; i++) {
            out.add(i);
        }
        return out;
    }
}
