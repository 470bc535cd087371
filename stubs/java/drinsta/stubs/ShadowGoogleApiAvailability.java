/*
 * Stand-in for Google Play services on the device, which can't be had here: Robolectric runs this shadow in
 * place of the real availability check, which reports Play services as available.
 */
package drinsta.stubs;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    /**
     * Always SUCCESS; the real check inspects the device.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
