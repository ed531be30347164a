/*
 * Builds the screen in code with no layout file: a RecyclerView filled by SettingsItemAdapter is
 * the whole content view.
 */
package com.lorrivio.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivio.app.adapters.SettingsItemAdapter;

/**
 * The settings screen: a list of SettingsItemAdapter's rows.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        // Without a layout manager the RecyclerView lays out no rows; LinearLayoutManager stacks
        // them vertically.
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new SettingsItemAdapter(this));
        setContentView(list);
    }
}
