package com.lorrivio.app;

import android.app.Activity;
import android.os.Bundle;

import com.lorrivio.app.databinding.ActivitySplashBinding;

/**
 * Launcher: shows activity_splash.
 */
public class SplashActivity extends Activity {

    private ActivitySplashBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
