package com.lorrivio.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (mvn test -Dtest=StartApp, beside stubs/ApiServer.java): runs the
 * launcher until the settings screen shows and toggles its switch, printing what the screens
 * show. The tests open the app through the same helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As a device with Google Play services would have it: a token in firebase's own store.
        storeFirebaseToken(context, "token-of-this-device");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("splash: " + ((TextView) splash.findViewById(R.id.loading_txt)).getText());
        RecyclerView list = openSettings(splash);
        TextView title = list.getChildAt(0).findViewById(R.id.title_txt);
        Switch theSwitch = list.getChildAt(0).findViewById(R.id.the_switch);
        System.out.println("settings: " + title.getText() + ", switch " + (theSwitch.isChecked() ? "on" : "off"));
        theSwitch.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        System.out.println("settings: " + title.getText() + ", switch " + (theSwitch.isChecked() ? "on" : "off"));
    }

    /** A server on the port of the config_url setting, where the splash looks. */
    static MockWebServer startServer(Context context) throws IOException {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), Uri.parse(context.getString(R.string.config_url)).getPort());
        return server;
    }

    /** Waits for the splash to open the next screen, opens it and returns its list. */
    static RecyclerView openSettings(SplashActivity splash) throws InterruptedException {
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened no screen", next);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs the main looper, where the app's callbacks land, until done or 10 seconds pass. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Drops the firebase that an earlier test started, with its token store. */
    static void resetFirebase() throws Exception {
        FirebaseApp.clearInstancesForTest();
        Method clearStore = FirebaseMessaging.class.getDeclaredMethod("clearStoreForTest");
        clearStore.setAccessible(true);
        clearStore.invoke(null);
    }

    /** Puts a token where firebase-messaging keeps its own, before firebase starts. */
    static void storeFirebaseToken(Context context, String token) throws Exception {
        new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
        String key = "|T|" + context.getString(R.string.gcm_defaultSenderId) + "|*";
        String value = new JSONObject().put("token", token).put("appVersion", "1")
                .put("timestamp", System.currentTimeMillis()).toString();
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }
}
