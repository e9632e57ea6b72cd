package pelbelia.scratchcash;

import android.Manifest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Grants the manifest's permissions before the app starts, as a device's installer does.
 */
public class TestApplication extends PelbeliaApplication {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }
}
