/*
 * Chains two calls before leaving the launcher. onCreate asks the config_url client for plain
 * text, and the trimmed body becomes the base URL of a second client in testDomain; only a
 * successful second answer stores that URL and moves on. Every non-2xx answer and every transport
 * failure on either call ends in showError. Callbacks run on the main looper, so they may touch
 * binding's views.
 */
package com.lorrivio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorrivio.app.databinding.ActivitySplashBinding;
import com.lorrivio.app.models.DomainResponse;
import com.lorrivio.app.service.DomainServices;
import com.lorrivio.app.utils.BaseUtils;
import com.google.firebase.FirebaseApp;

import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Launcher: loads the language table, reads the API base URL from the remote config, checks that
 * API and opens the settings screen; when either step fails it shows the error text instead.
 */
public class SplashActivity extends Activity {

    private ActivitySplashBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        FirebaseApp.initializeApp(this);

        // The \A delimiter makes next() return the whole file as one token; try-with-resources
        // closes the raw stream.
        try (Scanner table = new Scanner(getResources().openRawResource(R.raw.lang), "UTF-8")) {
            BaseUtils.shared().setLanguageValues(new JSONObject(table.useDelimiter("\\A").next()));
        } catch (JSONException e) {
            // A malformed table stops the launch here, since later steps read their texts from it
            // through BaseUtils.
            throw new IllegalStateException("res/raw/lang.json is not JSON", e);
        }
        BaseUtils.shared().setTextToViews(new TextView[]{binding.loadingTxt}, new String[]{"loading"});

        domainServices(getString(R.string.config_url)).getConfig().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful()) {
                    showError();
                    return;
                }
                // trim drops whitespace such as a trailing newline, so the base URL still ends in
                // a slash.
                testDomain(response.body().trim());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showError();
            }
        });
    }

    private void testDomain(final String apiUrl) {
        domainServices(apiUrl).testDomain().enqueue(new Callback<DomainResponse>() {
            @Override
            public void onResponse(Call<DomainResponse> call, Response<DomainResponse> response) {
                if (!response.isSuccessful()) {
                    showError();
                    return;
                }
                BaseUtils.shared().baseApiUrl = apiUrl;
                BaseUtils.shared().setDomainInfoToPrefs(SplashActivity.this, response.body().data);
                startActivity(new Intent(SplashActivity.this, SettingsActivity.class));
                // Finishing removes the splash from the back stack, so Back from settings does not
                // return to it.
                finish();
            }

            @Override
            public void onFailure(Call<DomainResponse> call, Throwable t) {
                showError();
            }
        });
    }

    /**
     * A new client per base URL. Scalars is added first so String bodies are read as raw text,
     * with Gson taking DomainResponse. Retrofit throws if the base URL does not end in a slash.
     */
    private DomainServices domainServices(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(DomainServices.class);
    }

    /**
     * No retry is scheduled; the screen stays open showing the connection_error text.
     */
    private void showError() {
        binding.loadingKit.setVisibility(View.GONE);
        binding.loadingTxt.setText(BaseUtils.shared().getValueForLanguageKey("connection_error"));
    }
}
