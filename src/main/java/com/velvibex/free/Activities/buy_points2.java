/*
 * Only shows the activity_buy_points layout; it sets no listeners and keeps no state.
 */
package com.velvibex.free.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velvibex.free.R;

/**
 * The buy-points screen.
 */
public class buy_points2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_points);
    }
}
