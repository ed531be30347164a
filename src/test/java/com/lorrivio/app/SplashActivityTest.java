/*
 * Checks both ends of the launcher against a MockWebServer on the config_url port. When both calls
 * succeed, it checks the request paths and the stored URL. When the server is absent or the second
 * call is refused, it checks the error screen.
 */
package com.lorrivio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrivio.app.utils.BaseUtils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @After
    public void stopServer() throws Exception {
        // Null if the test ends before starting a server.
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void opensSettingsOnceTheApiAnswers() throws Exception {
        server = StartApp.startServer(context);
        String apiUrl = server.url("/").toString();
        // The trailing newline makes the splash's trim matter: without it the base URL would not
        // end in a slash.
        server.enqueue(new MockResponse().setBody(apiUrl + "\n"));
        server.enqueue(new MockResponse().setBody("{\"data\":{\"domain\":\"" + apiUrl + "\"}}"));

        StartApp.openSettings(Robolectric.buildActivity(SplashActivity.class).setup().get());

        assertEquals("/przcnf.txt", server.takeRequest().getPath());
        assertEquals("/v1.0/tester", server.takeRequest().getPath());
        assertEquals(apiUrl, BaseUtils.shared().baseApiUrl);
        assertEquals(apiUrl, BaseUtils.shared().getDomainInfo(context).domain);
    }

    @Test
    public void showsTheErrorWhenTheServerIsDownOrRefuses() throws Exception {
        // No server is listening yet, so the config call fails in transport.
        SplashActivity down = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertErrorShown(down);

        server = StartApp.startServer(context);
        server.enqueue(new MockResponse().setBody(server.url("/").toString()));
        // A 503 on the tester call takes the non-2xx path; a count of 2 shows nothing was sent
        // after it.
        server.enqueue(new MockResponse().setResponseCode(503));
        assertErrorShown(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(2, server.getRequestCount());
    }

    private void assertErrorShown(SplashActivity splash) throws InterruptedException {
        TextView loadingTxt = splash.findViewById(R.id.loading_txt);
        String error = BaseUtils.shared().getValueForLanguageKey("connection_error");
        // The answer lands on the main looper after network threads finish, so the text is polled,
        // not read once.
        StartApp.waitFor(() -> loadingTxt.getText().toString().equals(error));
        assertEquals("Can't reach the server. Check your connection and try again.", loadingTxt.getText().toString());
        assertEquals(View.GONE, splash.findViewById(R.id.loading_kit).getVisibility());
        // Also proves the splash started no next screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
