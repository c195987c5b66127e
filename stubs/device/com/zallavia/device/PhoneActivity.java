/*
 * Part of the PHONE STAND-IN (stubs/device): an activity's recreate() as a phone handles it. Robolectric's ShadowActivity
 * posts the relaunch and carries it out whatever became of the activity meanwhile; a phone relaunches an activity only
 * while it is still in its task and not finishing. Here the request waits for Device, which relaunches it after the
 * activities that the app started and finished meanwhile are dealt with, or drops it when the activity is finished or
 * gone. Everything else is Robolectric's ShadowActivity. Named in robolectric.properties.
 */
package com.zallavia.device;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class PhoneActivity extends ShadowActivity {

    /** The activities that asked to be relaunched, in the order they asked. */
    static final List<Activity> recreating = new ArrayList<>();

    @Implementation
    @Override
    protected void recreate() {
        if (!recreating.contains(realActivity)) recreating.add(realActivity);
    }
}
