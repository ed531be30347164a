/*
 * Holds process-wide app state in a lazily created singleton: the loaded language table,
 * baseApiUrl and needUpdateApp. Its helpers read and write the SHARED_PREF_NAME preference file,
 * keeping models as Gson JSON under "user_info", "lang" and "domain_info" and plain strings under
 * "support_email". It also formats ISO dates by locale and turns time spans into localized text
 * built from language-table keys.
 */
package com.lorrivio.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorrivio.app.SplashActivity;
import com.lorrivio.app.models.DomainModel;
import com.lorrivio.app.models.LanguageModel;
import com.lorrivio.app.models.UserModel;
import com.lorrivio.app.ui.LoadingDialog;
import com.google.gson.Gson;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class BaseUtils {
    private static BaseUtils instance;
    private JSONObject languageValues;

    public static final String SHARED_PREF_NAME = "PirouzVPN-shrd-pref";
    public static final String CALLBACK_SCHEME = "przvpn://";

    public static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    /**
     * Exactly eleven digits: "09", then one digit from 0 to 3, then eight more, so "09123456789"
     * matches and "09423456789" does not.
     */
    public static final Pattern VALID_PHONE_NUMBER_REGEX = Pattern.compile("^09[0-3][0-9]{8}$", Pattern.CASE_INSENSITIVE);

    /**
     * The first call creates the instance and later calls return it, so a language table or URL
     * set through one caller is seen by all.
     */
    public static BaseUtils shared() {
        if (instance == null) {
            instance = new BaseUtils();
        }
        return instance;
    }

    public boolean needUpdateApp = false;
    public String baseApiUrl;

    /**
     * Returns a fixed prefix plus a random number from 1 to 1000001, a new one on each call;
     * context is not read.
     */
    public String getIMEI(Context context) {
        long code = Math.round(Math.random() * 1000000) + 1;
        return "PirouzVPN_" + code;
    }

    public void restartApp(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK with CLEAR_TASK removes the current activities, so the splash screen starts as
        // the only one in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    public AlertDialog.Builder makeAlertBuilder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
        return builder;
    }

    public String getLoggedInUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Returns null when no user info has been stored.
        String userInfoStr = sp.getString("user_info", null);
        return userInfoStr;

    }

    public UserModel getLoggedInUserInfoModel(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String userInfoStr = sp.getString("user_info", null);
        Gson gson = new Gson();
        // A missing "user_info" entry passes null to Gson, which then returns null instead of a
        // model.
        UserModel userModel = gson.fromJson(userInfoStr, UserModel.class);
        return userModel;

    }


    public String getSelectedLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String selectedLang = sp.getString("lang", null);
        return selectedLang;
    }

    public LanguageModel getSelectedLanguageModel(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String selectedLang = sp.getString("lang", null);
        Gson gson = new Gson();
        LanguageModel languageModel = gson.fromJson(selectedLang, LanguageModel.class);
        return languageModel;
    }

    private void removeStoredValueFromPreferences(Context context, String key) {
        SharedPreferences shrdpref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shrdpref.edit();
        editor.remove(key);
        editor.apply();
    }
    /**
     * Removes whatever key is passed, not only the language entry.
     */
    public void removeSelectedLang(Context context, String key) {
        removeStoredValueFromPreferences(context, key);
    }

    public void removeUserInfo(Context context) {
        removeStoredValueFromPreferences(context, "user_info");
    }

    public DomainModel getDomainInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String domainInfo = sp.getString("domain_info", null);
        Gson gson = new Gson();
        DomainModel model = gson.fromJson(domainInfo, DomainModel.class);
        return model;
    }


    public String getSupportEmail(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String supportEmail = sp.getString("support_email", null);
        return supportEmail;
    }

    public void setDomainInfoToPrefs(Context context, DomainModel model) {
        SharedPreferences shrdpref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shrdpref.edit();
        // Stored as JSON so getDomainInfo can rebuild the model with Gson.
        String str = new Gson().toJson(model);
        editor.putString("domain_info", str);
        editor.apply();
        editor.commit();

    }

    public void setSupportEmailToPrefs(Context context, String str) {
        SharedPreferences shrdpref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shrdpref.edit();
        editor.putString("support_email", str);
        editor.apply();
        editor.commit();

    }

    public void setSelectedLanguageToPrefs(Context context, LanguageModel model) {
        SharedPreferences shrdpref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shrdpref.edit();
        String str = new Gson().toJson(model);
        // Stored as JSON and read back by getSelectedLanguageModel; getSelectedLanguage returns
        // that raw JSON text.
        editor.putString("lang", str);
        editor.apply();
        editor.commit();
    }


    public void setLanguageValues(JSONObject langVal) {
        languageValues = langVal;
    }


    /**
     * Returns "" both when no table has been set and when the key is missing, after printing the
     * JSONException in the second case.
     */
    public String getValueForLanguageKey(String key) {
        String value = "";
        try {
            if (languageValues == null) {
                return "";
            }
            value = languageValues.getString(key);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public LoadingDialog showLoading(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // Transparent window background, as in SettingsItemAdapter; the dialog is already showing
        // when returned, and the caller must dismiss it.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();
        return loadingDialog;
    }

    public String convertUTCTimeToFormatted(String utcTimeString) {
        // Keeps the part before the first "T" and swaps dashes for slashes, so year-month-day
        // becomes year/month/day; input without "T" is converted as a whole.
        String[] arr = utcTimeString.split("T");
        String date = arr[0];
        date = date.replace("-", "/");
        return date;
    }


    public void showBanner(View parent, Activity activity, int type, String message, int icon, int duration) {
        // Only activity, message, duration and type reach the toast; parent and icon are not used.
        FancyToast.makeText(activity, message, duration, type, false).show();
    }

    public void setTextToViews(TextView[] views, String[] keys) {
        int index = 0;
        for (TextView textView : views) {
            // keys is read by the same index as views, so a shorter keys array throws
            // ArrayIndexOutOfBoundsException and extra keys are ignored.
            String key = keys[index];
            textView.setText(getValueForLanguageKey(key));
            index++;
        }
    }

    public Date convertISODateToDateTime(String ISODateString) {
        // The quoted 'Z' is matched as a literal letter, and the time is read as UTC. Returns null
        // when parsing fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date parsedDate = null;
        try {
            parsedDate = sdf.parse(ISODateString);
        } catch (ParseException e) {
            Log.e("TAG", "Error in parse ISO Date\t" + e.getLocalizedMessage());
        }
        return parsedDate;
    }

    public String convertISODateToLocaleFormattedDate(String ISODateString) {
        Date date = convertISODateToDateTime(ISODateString);
        String result = "";
        if (date == null) {
            return result;
        }
        // The default locale chooses the calendar: "fa" uses the Persian calendar pattern, any
        // other uses month-day-year with a 24-hour time.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("fa")) {

            PersianDate pDate = new PersianDate(date);
            PersianDateFormat pdformat = new PersianDateFormat("j F Y H:i");
            result = pdformat.format(pDate);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm", Locale.getDefault());
            result = format.format(date);
        }

        return result;
    }


    /**
     * A null toDate means now; fromDate must not be null. Units truncate: 30 hours gives 1 day, 45
     * days gives 1 month, 400 days gives 1 year.
     */
    public String computeDurationBetween(Date fromDate, Date toDate) {
        Date _toDate = new Date();
        if (toDate != null) {
            _toDate = toDate;
        }
        long duration = _toDate.getTime() - fromDate.getTime();


        long diffInHours = TimeUnit.MILLISECONDS.toHours(duration);
        // Covers any span under one hour either way; a past toDate beyond that gives a negative
        // hour count, which is below 24 and returned as is.
        if (diffInHours == 0) {
            return this.getValueForLanguageKey("less_than_one_hour");
        }
        if (diffInHours < 24) {
            return diffInHours + " " + this.getValueForLanguageKey("hours_left");
        }
        long diffInDays = TimeUnit.MILLISECONDS.toDays(duration);
        // Spans of 24 hours up to 30 days report whole days, so exactly 30 days still reads in
        // days.
        if (diffInDays <= 30) {
            return diffInDays + " " + this.getValueForLanguageKey("days_left");
        }

        // Months are counted as 30 days; the 365-day check below uses days, so 360 days reports 12
        // months.
        long diffInMonths = TimeUnit.MILLISECONDS.toDays(duration) / 30;
        if (diffInDays < 365) {
            return diffInMonths + " " + this.getValueForLanguageKey("months_left");
        }

        long diffInYears = TimeUnit.MILLISECONDS.toDays(duration) / 365;
        return diffInYears + " " + this.getValueForLanguageKey("years_left");

    }


    public String changePersianNumberToEnglishMode(String str) {
        // Each of the ten Persian digit characters becomes the matching ASCII digit; all other
        // characters stay, and a null str throws.
        str = str.replaceAll("۰", "0"); // farsi
        str = str.replaceAll("۱", "1"); // farsi
        str = str.replaceAll("۲", "2"); // farsi
        str = str.replaceAll("۳", "3"); // farsi
        str = str.replaceAll("۴", "4"); // farsi
        str = str.replaceAll("۵", "5"); // farsi
        str = str.replaceAll("۶", "6"); // farsi
        str = str.replaceAll("۷", "7"); // farsi
        str = str.replaceAll("۸", "8"); // farsi
        str = str.replaceAll("۹", "9"); // farsi
        return str;
    }

}
