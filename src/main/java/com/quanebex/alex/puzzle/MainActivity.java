/*
 * Shows the app's main menu and ties each of its seven buttons to one screen. Every button goes
 * through open, which starts the target and then finishes this activity, so the menu never stays
 * beneath the screen it opened. Only the double-game button adds extras to its intent: it sends
 * idCategory0 as cat0 and playDouble as "1".
 */
package com.quanebex.alex.puzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher menu. Like the other screens, it finishes itself when it opens the next one (open);
 * every other screen's back opens it again.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The Play button opens the top-level category list with no extras. The double game skips
        // that list.
        findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                open(new Intent(MainActivity.this, ListCategories0Activity.class));
            }
        });
        // The double game is reached only from here: the lists hand playDouble on.
        findViewById(R.id.btnPlayDouble).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ListCategoriesActivity.class);
                // The second-level list is opened directly, so it must be told which top-level
                // category to show.
                intent.putExtra("idCategory0", "cat0");
                // playDouble is sent as a string. The tests treat any non-null value as the
                // two-photo game.
                intent.putExtra("playDouble", "1");
                open(intent);
            }
        });
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                open(new Intent(MainActivity.this, PreferencesActivity.class));
            }
        });
        findViewById(R.id.btnStats).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                open(new Intent(MainActivity.this, StatsActivity.class));
            }
        });
        findViewById(R.id.btnRanking).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                open(new Intent(MainActivity.this, RankingActivity.class));
            }
        });
        findViewById(R.id.btnHowTo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                open(new Intent(MainActivity.this, HowToActivity.class));
            }
        });
        findViewById(R.id.btnPub).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                open(new Intent(MainActivity.this, PubActivity.class));
            }
        });
    }

    /**
     * Finishing right after starting removes the menu from the back stack, so returning to it
     * needs a new start.
     */
    private void open(Intent intent) {
        startActivity(intent);
        finish();
    }
}
