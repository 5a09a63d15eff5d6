package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void compareVersionOrdersDottedNumbers() {
        assertTrue(StringUtils.compareVersion("1.2", "1.10") < 0);
        assertTrue(StringUtils.compareVersion("2.0", "1.9.9") > 0);
        assertEquals(0, StringUtils.compareVersion("1.2", "1.2"));
        // A longer version is newer only when its extra parts are not zero.
        assertTrue(StringUtils.compareVersion("1.2", "1.2.1") < 0);
        assertEquals(0, StringUtils.compareVersion("1.2.0", "1.2"));
        // MarketManager compares a stored review version that may be missing.
        assertTrue(StringUtils.compareVersion(null, "1.0") < 0);
        assertTrue(StringUtils.compareVersion("1.0", null) > 0);
        assertEquals(0, StringUtils.compareVersion(null, null));
    }
}
