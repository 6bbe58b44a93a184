package com.velvibex.free.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvibex.free.R;

/**
 * The point table: the balance handed in the "points" extra beside what each server tier costs.
 */
public class PointActivity extends AppCompatActivity {
    public static boolean isIntShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        ((TextView) findViewById(R.id.txtPoints)).setText("Points  " + getIntent().getStringExtra("points"));
    }
}
