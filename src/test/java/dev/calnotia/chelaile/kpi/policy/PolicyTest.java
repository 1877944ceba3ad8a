/*
 * Checks Policy's query handling: parseQuery of "a=1&b&c=d=e&f=" keeps only a, dropping a bare
 * key, a pair with two equals signs and an empty value. addQuery lets later values win and skips
 * null.
 */
package dev.calnotia.chelaile.kpi.policy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    @Test
    public void onlyPairsWithOneEqualsSignAreKept() {
        HashMap<String, String> map = Policy.parseQuery("a=1&b&c=d=e&f=");
        assertEquals(1, map.size());
        assertEquals("1", map.get("a"));
    }

    @Test
    public void laterQueryWinsOnSharedKey() {
        Policy policy = new Policy().addQuery("a=1&b=2").addQuery("a=3").addQuery(null);
        assertEquals("3", policy.getRequestParams().get("a"));
        assertEquals("2", policy.getRequestParams().get("b"));
    }
}
