/* Stand-in for the content SDK's obfuscated Kotlin stdlib: e.a.k is kotlin.collections.CollectionsKt. */
package e.a;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

public final class k {

    private k() {
    }

    /** sortedWith: a sorted copy. */
    public static <T> List<T> a(Iterable<? extends T> items, Comparator<? super T> comparator) {
        List<T> out = new ArrayList<>();
        for (T t : items) {
            out.add(t);
        }
        out.sort(comparator);
        return out;
    }

    /** throwCountOverflow */
    public static void c() {
        throw new ArithmeticException("Count overflow has happened.");
    }

    /** first */
    public static <T> T d(List<? extends T> list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    /** firstOrNull */
    public static <T> T e(List<? extends T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** last */
    public static <T> T f(List<? extends T> list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }
}
