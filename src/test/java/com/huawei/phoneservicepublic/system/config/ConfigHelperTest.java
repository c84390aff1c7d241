/*
 * Pins down ConfigHelper's fallbacks. A missing key or an int that does not parse gives the
 * caller's default. A boolean key that is present but not true reads false rather than the
 * default.
 */
package com.huawei.phoneservicepublic.system.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Module switches and sizes fall back to the caller's default when the file lacks or garbles them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigHelperTest {

    @Test
    public void missingOrUnreadableSettingsGiveTheDefault() {
        assertTrue(ConfigHelper.getBoolean("need_feedback_module", false));
        assertTrue(ConfigHelper.getBoolean("no_such_module", true));
        // This key is present but does not parse as an int (see the getInt below), yet getBoolean
        // returns false and ignores the default true.
        assertFalse(ConfigHelper.getBoolean("content_default_language", true));
        assertEquals(2, ConfigHelper.getInt("threadpool.core.size", 9));
        assertEquals(9, ConfigHelper.getInt("content_default_language", 9));
        assertEquals("fallback", ConfigHelper.getString("no_such_key", "fallback"));
    }
}
