/*
 * Shows the activity_more layout and wires three rows, each opening its own WebView activity:
 * privacy policy, suggestions or user solutions. Each tap starts a new activity on top of this
 * one, so back returns here.
 */
package com.velvibex.free.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velvibex.free.R;
import com.velvibex.free.WebView_PrivacyPolicy;
import com.velvibex.free.WebView_Suggestions;
import com.velvibex.free.WebView_UserSolutions;

/**
 * The settings screen: one entry for each of the app's web pages.
 */
public class MoreActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        findViewById(R.id.privacyPolicy).setOnClickListener(v -> startActivity(new Intent(this, WebView_PrivacyPolicy.class)));
        findViewById(R.id.suggestions).setOnClickListener(v -> startActivity(new Intent(this, WebView_Suggestions.class)));
        findViewById(R.id.userSolutions).setOnClickListener(v -> startActivity(new Intent(this, WebView_UserSolutions.class)));
    }
}
