package com.personal.reliable.apps.applock.pstr;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.universalappsinc.applockpro.alp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Create your lock", ((TextView) activity.findViewById(R.id.setup_title)).getText().toString());
    }
}
