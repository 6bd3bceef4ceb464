/*
 * Shows a single start button that opens HomeActivity with a slide transition.
 */
package com.lorrevia.money.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorrevia.money.R;

/**
 * The screen between the splash screen and HomeActivity; HomeActivity's back returns here.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen isn't finished, so it stays under HomeActivity, and each press
                // pushes a new HomeActivity on top of it.
                startActivity(new Intent(StartActivity.this, HomeActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }
}
