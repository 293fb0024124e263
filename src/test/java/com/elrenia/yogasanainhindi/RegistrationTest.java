/*
 * Checks device registration. The test starts a DeviceInfoServer on a free port and points
 * ApiClient at it through a system property. It then fixes ANDROID_ID and starts home. It expects
 * that id stored as the device id and a posted record with device_type 1, app_id 42 and no
 * device_token.
 */
package com.elrenia.yogasanainhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.provider.Settings;

import com.elrenia.yogasanainhindi.utils.PrefUtils;
import com.elrenia.yogasanainhindi.webapi.ApiClient;

import java.util.Map;

import backend.DeviceInfoServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegistrationTest extends AppTest {

    @Test
    public void startRegistersTheDeviceWithTheBackend() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reports.
        DeviceInfoServer backend = new DeviceInfoServer(0);
        System.setProperty(ApiClient.BASE_URL_SETTING, "http://127.0.0.1:" + backend.getPort() + "/");
        try {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
            startHome(1);
            assertEquals("a1b2c3d4e5f60718", PrefUtils.getDeviceId(home));
            // The post arrives after startHome returns, so the record is polled with waitFor.
            waitFor(() -> backend.getDevice("a1b2c3d4e5f60718") != null);
            Map<String, String> device = backend.getDevice("a1b2c3d4e5f60718");
            assertEquals("1", device.get("device_type"));
            assertEquals("42", device.get("app_id"));
            assertFalse(device.containsKey("device_token"));
        } finally {
            System.clearProperty(ApiClient.BASE_URL_SETTING);
            backend.stop();
        }
    }
}
