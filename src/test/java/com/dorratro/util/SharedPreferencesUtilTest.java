/*
 * Saves one key through SharedPreferencesUtil on the Robolectric application. read must return the
 * stored value, the given default for an absent key, and null from the one-argument read when the
 * key is absent.
 */
package com.dorratro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

    @Test
    public void readGivesTheDefaultOnlyForAnAbsentKey() {
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
        prefs.save("device", "d1");

        assertEquals("d1", prefs.read("device", "none"));
        assertEquals("none", prefs.read("absent", "none"));
        assertNull(prefs.read("absent"));
    }
}
