/*
 * Boots the app as its manifest declares it. The test checks that Robolectric created
 * ChannelApplication and that CallPlatformData returns the config with the expected extension
 * module and sdk name.
 */
package com.dorratro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

    @Test
    public void appStartsFromItsManifestWithThePlatformConfig() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChannelApplication);
        // setup() drives the activity through create, start and resume before the platform data is
        // read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        JSONObject platform = new JSONObject(activity.CallPlatformData());
        assertEquals("IAppPayWebModule", platform.getString("sdk_extent_module"));
        assertEquals("bridetra", platform.getString("sdk_name"));
    }
}
