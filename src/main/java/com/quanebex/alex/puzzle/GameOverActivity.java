/*
 * Shows the game-over screen by inflating the activity_game_over layout; the activity holds no
 * other state or logic.
 */
package com.quanebex.alex.puzzle;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class GameOverActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_over);
    }
}
