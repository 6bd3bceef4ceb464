package com.lorrevia.money.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorrevia.money.game.GameFragment;

/**
 * Hosts the shooter game's GameFragment.
 */
public class PlayGameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new GameFragment()).commit();
        }
    }
}
