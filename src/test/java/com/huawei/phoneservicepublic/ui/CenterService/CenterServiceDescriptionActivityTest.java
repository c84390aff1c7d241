package com.huawei.phoneservicepublic.ui.CenterService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.huawei.phoneservicepublic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** S1/S3: the service-centre screen starts with its location switch and, until the region data is in, disabled spinners. */
@RunWith(RobolectricTestRunner.class)
public class CenterServiceDescriptionActivityTest {

    @Test
    public void screenStartsWaitingForRegionData() {
        CenterServiceDescriptionActivity screen = Robolectric.setupActivity(CenterServiceDescriptionActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.center_service_gps_switch).getVisibility());
        assertFalse(screen.findViewById(R.id.center_service_provice_spinner).isEnabled());
        assertFalse(screen.findViewById(R.id.center_service_query_button).isEnabled());
    }
}
