/*
 * Checks, under Robolectric, that the activity shows the expected heading in its support action
 * bar once it has been created, started and resumed.
 */
package com.syledor.tapatalkpro.activity.directory.ics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KinDescriptionActivityTest {

    @Test
    public void toolbarIsTitledWhatIsKin() {
        KinDescriptionActivity activity = Robolectric.setupActivity(KinDescriptionActivity.class);
        // getTitle returns a CharSequence, so toString makes assertEquals compare text rather than
        // object types.
        assertEquals("What is Kin?", activity.getSupportActionBar().getTitle().toString());
    }
}
