package com.huawei.phoneservicepublic.system.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.system.config.ConfigHelper;
import com.huawei.phoneservicepublic.system.net.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H1's first step: the Application loads phoneService.properties and its settings reach ServerUrls. */
@RunWith(RobolectricTestRunner.class)
public class PhoneServiceApplicationTest {

    @Test
    public void startLoadsConfigIntoServerUrls() {
        // Robolectric creates the manifest's Application before the test, so the cast relies on
        // PhoneServiceApplication being that class.
        PhoneServiceApplication app = (PhoneServiceApplication) RuntimeEnvironment.getApplication();
        assertSame(app, NetworkManager.getInstance().getApplication());
        // The default passed is true, so a false result shows the file itself sets test_version to
        // false.
        assertFalse(ConfigHelper.getBoolean("test_version", true));
        assertEquals("http://127.0.0.1:18080/osg", ServerUrls.osgUrl);
        assertEquals("https://127.0.0.1:18443/osg/", ServerUrls.osgHttpsUrl);
        assertEquals(5, ConfigHelper.getInt("threadpool.max.size", 0));
        assertEquals("en-us", ServerUrls.contentLanguage);
    }
}
