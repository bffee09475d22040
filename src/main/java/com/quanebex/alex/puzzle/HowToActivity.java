/*
 * Shows the how-to screen on a game board whose background image is looked up by name, and sends
 * the Back key to the main menu instead of the previous screen.
 */
package com.quanebex.alex.puzzle;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class HowToActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);
        RelativeLayout mRelGame = (RelativeLayout)findViewById(R.id.RelGameboard);
        // getIdentifier returns 0 when no mipmap named background exists, and getDrawable then
        // throws.
        int resource = getResources().getIdentifier("background", "mipmap",  getPackageName());

        Drawable d = getResources().getDrawable( resource);
        mRelGame.setBackground(d);
    }
    @Override
    public void onBackPressed() {
        Intent intent =  new Intent(this, MainActivity.class);


        startActivity(intent);
        finish();
    }
}
