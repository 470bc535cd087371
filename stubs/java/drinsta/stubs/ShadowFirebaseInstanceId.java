/*
 * Stand-in for the push token that Play services gives FirebaseInstanceId on a device: Robolectric runs this
 * shadow in place of the real getToken(), which hands out one token for this device.
 */
package drinsta.stubs;

import com.google.firebase.iid.FirebaseInstanceId;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {

    public static final String TOKEN = "push-" + UUID.randomUUID();

    /**
     * Never null here, unlike the real getToken.
     */
    @Implementation
    protected String getToken() {
        return TOKEN;
    }
}
