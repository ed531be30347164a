/*
 * Drives the settings row through the real launcher against a MockWebServer on the config_url
 * port. startServer queues the two splash answers. openSettings seeds push_enable and the Firebase
 * token store, then launches the splash and opens the list. Tests click the switch and check the
 * stored push_enable, the switch and what the server received.
 */
package com.lorrivio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivio.app.utils.BaseUtils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsItemAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file BaseUtils uses, so push_enable written here is what the row reads.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(BaseUtils.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    private MockWebServer server;
    private View row;
    private Switch theSwitch;

    @Before
    public void startServer() throws Exception {
        server = StartApp.startServer(context);
        String apiUrl = server.url("/").toString();
        // Its body is the server's own URL, so the splash's second call comes back to this server.
        server.enqueue(new MockResponse().setBody(apiUrl));
        server.enqueue(new MockResponse().setBody("{\"data\":{\"domain\":\"" + apiUrl + "\"}}"));
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void openSettings(boolean pushEnable, String firebaseToken) throws Exception {
        // commit writes synchronously, so the value is in place before the splash starts.
        prefs.edit().putBoolean("push_enable", pushEnable).commit();
        // Clears an earlier test's Firebase and token store.
        StartApp.resetFirebase();
        if (firebaseToken != null) {
            StartApp.storeFirebaseToken(context, firebaseToken);
        }
        RecyclerView list = StartApp.openSettings(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Consumes the splash's config and tester requests, so a later takeRequest returns the
        // device token post.
        server.takeRequest();
        server.takeRequest();
        row = list.getChildAt(0);
        theSwitch = row.findViewById(R.id.the_switch);
    }

    /** Toggles the switch and waits for the loading dialog that it shows to go. */
    private void toggle() throws InterruptedException {
        theSwitch.performClick();
        // The click must show the loading dialog at once; waitFor then runs the main looper until
        // it hides.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StartApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // waitFor gives up silently after its limit, so this is the check that fails on a dialog
        // that never hides.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rowShowsTheTitleIconAndStoredSwitch() throws Exception {
        openSettings(true, null);

        assertEquals("Notifications", ((TextView) row.findViewById(R.id.title_txt)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.thumb_icon)).getDrawable());
        assertEquals(View.VISIBLE, theSwitch.getVisibility());
        assertTrue(theSwitch.isChecked());
    }

    @Test
    public void switchWithoutTokenStoresFalseAndSendsNothing() throws Exception {
        openSettings(false, null);

        toggle();

        assertFalse(prefs.getBoolean("push_enable", true));
        assertFalse(theSwitch.isChecked());
        // Two requests means only the splash's pair: with no token nothing was posted.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void switchSendsTheTokenAndStaysOn() throws Exception {
        openSettings(false, "device-token-1");
        server.enqueue(new MockResponse().setBody("{}"));

        toggle();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/v1.0/device_token", sent.getPath());
        assertEquals("token=device-token-1&platform=android", sent.getBody().readUtf8());
        assertTrue(prefs.getBoolean("push_enable", false));
        assertTrue(theSwitch.isChecked());
    }

    @Test
    public void refusedSendKeepsTheStoredStateAndFailedSendStoresFalse() throws Exception {
        openSettings(true, "device-token-1");
        server.enqueue(new MockResponse().setResponseCode(500));

        toggle();
        assertTrue(prefs.getBoolean("push_enable", false));
        assertTrue(theSwitch.isChecked());

        // With the server down the next post fails in transport, which stores false and unchecks
        // the switch.
        server.shutdown();
        toggle();
        assertFalse(prefs.getBoolean("push_enable", true));
        assertFalse(theSwitch.isChecked());
    }
}
