/*
 * Part of the PHONE STAND-IN (stubs/device): Google Play services as this phone reports them. Play services are not
 * rebuilt here; the phone only says that they are installed and up to date (GoogleApiAvailability answers SUCCESS),
 * as a phone with the Play Store does, so that code which checks first goes on to the Play libraries (the billing
 * client on the purchase screen). No Play service answers them: the billing client finds no billing service, so
 * nothing is sold or granted. A Robolectric shadow, named in src/test/resources/robolectric.properties.
 */
package com.zallavia.device;

import android.content.Context;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class PhonePlayServices {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
