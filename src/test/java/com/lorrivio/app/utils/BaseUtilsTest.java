/*
 * Exercises the BaseUtils singleton inside a Robolectric app. startApp launches the splash first,
 * because the language lookups read the table the splash loads into that shared instance. Tests
 * that change the default locale or time zone rely on restoreLocale, since both are process-wide
 * and would leak into later tests.
 */
package com.lorrivio.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lorrivio.app.SplashActivity;
import com.lorrivio.app.models.DomainModel;
import com.lorrivio.app.models.LanguageModel;
import com.lorrivio.app.models.UserModel;
import com.lorrivio.app.service.RetrofitClientInstance;
import com.google.gson.Gson;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {
    private final BaseUtils utils = BaseUtils.shared();
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();
    private Activity activity;

    @Before
    public void startApp() {
        // The splash loads the language table that the app ships.
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void restartAppOpensTheSplashInAFreshTask() {
        utils.restartApp(activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // Masking keeps other flags allowed; both NEW_TASK and CLEAR_TASK must be set.
        int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(fresh, intent.getFlags() & fresh);
    }

    @Test
    public void storedValuesRoundTrip() {
        UserModel user = new UserModel();
        user.email = "a@b.io";
        // user_info is written straight into the preferences as Gson JSON, the form
        // getLoggedInUserInfoModel reads back.
        activity.getSharedPreferences(BaseUtils.SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("user_info", new Gson().toJson(user)).commit();
        LanguageModel lang = new LanguageModel();
        lang.code = "fa";
        DomainModel domain = new DomainModel();
        domain.domain = "http://127.0.0.1:8089/";

        utils.setSelectedLanguageToPrefs(activity, lang);
        utils.setDomainInfoToPrefs(activity, domain);
        utils.setSupportEmailToPrefs(activity, "help@b.io");

        assertEquals("a@b.io", utils.getLoggedInUserInfoModel(activity).email);
        assertEquals("fa", utils.getSelectedLanguageModel(activity).code);
        // getSelectedLanguage returns the stored JSON text itself, here Gson's output for code fa.
        assertEquals("{\"code\":\"fa\"}", utils.getSelectedLanguage(activity));
        assertEquals(domain.domain, utils.getDomainInfo(activity).domain);
        assertEquals("help@b.io", utils.getSupportEmail(activity));

        utils.removeUserInfo(activity);
        utils.removeSelectedLang(activity, "lang");
        // After removal the getters give null rather than a model with null fields.
        assertNull(utils.getLoggedInUserInfo(activity));
        assertNull(utils.getLoggedInUserInfoModel(activity));
        assertNull(utils.getSelectedLanguageModel(activity));
    }

    @Test
    public void languageLookupFillsViewsAndGivesEmptyForAMissingKey() {
        TextView first = new TextView(activity);
        TextView second = new TextView(activity);

        // The third key has no view and is ignored; the missing key gives an empty string.
        utils.setTextToViews(new TextView[]{first, second}, new String[]{"notifications", "no_such_key", "extra"});

        assertEquals("Notifications", first.getText().toString());
        assertEquals("", second.getText().toString());
    }

    @Test
    public void isoDateIsFormattedOnThePersianCalendarInFarsiAndMonthFirstElsewhere() {
        // The UTC time is shown in the device's zone, here UTC+3:30.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        Locale.setDefault(new Locale("fa"));
        // Worked case: 10:30 UTC plus 3:30 is 14:00 in Tehran, and 20 March 2024 is day 1 of
        // Farvardin 1403 on the Persian calendar.
        assertEquals("1 فروردین 1403 14:00", utils.convertISODateToLocaleFormattedDate("2024-03-20T10:30:00.000Z"));

        Locale.setDefault(Locale.US);
        // Outside Farsi the same instant is month-day-year; a date with no time part gives an
        // empty string, while the other parser gives null on text it cannot read.
        assertEquals("03-20-2024 14:00", utils.convertISODateToLocaleFormattedDate("2024-03-20T10:30:00.000Z"));
        assertEquals("", utils.convertISODateToLocaleFormattedDate("2024-03-20"));
        assertNull(utils.convertISODateToDateTime("not a date"));
    }

    @Test
    public void durationBucketsUseTheLanguageTable() {
        Date from = new Date(0);
        // Worked boundaries: 59 minutes is under an hour, 23 hours stays in hours, 50 hours gives
        // 2 days, 30 days stays in days, 45 days gives 1 month, 362 days 12 months and 400 days 1
        // year.
        assertEquals("Less than one hour", utils.computeDurationBetween(from, new Date(TimeUnit.MINUTES.toMillis(59))));
        assertEquals("23 hours left", utils.computeDurationBetween(from, new Date(TimeUnit.HOURS.toMillis(23))));
        assertEquals("2 days left", utils.computeDurationBetween(from, new Date(TimeUnit.HOURS.toMillis(50))));
        assertEquals("30 days left", utils.computeDurationBetween(from, new Date(TimeUnit.DAYS.toMillis(30))));
        assertEquals("1 months left", utils.computeDurationBetween(from, new Date(TimeUnit.DAYS.toMillis(45))));
        assertEquals("12 months left", utils.computeDurationBetween(from, new Date(TimeUnit.DAYS.toMillis(362))));
        assertEquals("1 years left", utils.computeDurationBetween(from, new Date(TimeUnit.DAYS.toMillis(400))));
        // A start after the end is not clamped: it yields a negative hour count.
        assertEquals("-5 hours left", utils.computeDurationBetween(new Date(TimeUnit.HOURS.toMillis(5)), from));
        assertEquals("Less than one hour", utils.computeDurationBetween(new Date(), null));
    }

    @Test
    public void textHelpersConvertDatesAndDigits() {
        // Unlike convertISODateToLocaleFormattedDate, this accepts a date without a time part.
        assertEquals("2024/03/20", utils.convertUTCTimeToFormatted("2024-03-20T10:30:00Z"));
        assertEquals("2024/03/20", utils.convertUTCTimeToFormatted("2024-03-20"));
        // Persian digits become ASCII digits; the hyphen and space pass through.
        assertEquals("0912-345 6789", utils.changePersianNumberToEnglishMode("۰۹۱۲-۳۴۵ ۶۷۸۹"));
    }

    @Test
    public void patternsAcceptOnlyEmailsAndMobileNumbers() {
        // Uppercase, dots and a plus tag pass; a domain with no dotted suffix fails.
        assertTrue(BaseUtils.VALID_EMAIL_ADDRESS_REGEX.matcher("Name.Last+tag@Mail.example.com").matches());
        assertFalse(BaseUtils.VALID_EMAIL_ADDRESS_REGEX.matcher("name@example").matches());
        // An 11-digit number starting 091 passes; a 094 prefix or ten digits fail.
        assertTrue(BaseUtils.VALID_PHONE_NUMBER_REGEX.matcher("09121234567").matches());
        assertFalse(BaseUtils.VALID_PHONE_NUMBER_REGEX.matcher("09421234567").matches());
        assertFalse(BaseUtils.VALID_PHONE_NUMBER_REGEX.matcher("0912123456").matches());
        // getIMEI gives text with an underscore before a number from 1 to 1000001; the replace
        // strips everything through the last underscore.
        long code = Long.parseLong(utils.getIMEI(activity).replaceAll("^\\w+_", ""));
        assertTrue(code >= 1 && code <= 1000001);
    }

    @Test
    public void uiHelpersShowTheLoadingDialogBannerAndAlert() {
        assertTrue(utils.showLoading(activity).isShowing());

        utils.showBanner(null, activity, 1, "Saved", 0, 0);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // makeAlertBuilder returns an unshown builder, so the test shows it before reading the
        // dialog.
        utils.makeAlertBuilder(activity, "Title", "Message").show();
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Title", alert.getTitle().toString());
        assertEquals("Message", alert.getMessage().toString());
    }

    @Test
    public void vpsClientBuildsItsService() {
        assertNotNull(new RetrofitClientInstance("http://127.0.0.1:8089/").getServies());
    }
}
