/*
 * Runs the settings screen, where two spinners pick the puzzle type and the time limit, each saved
 * as a string in the private UserInfo preferences file. Saved values are read back in posted
 * runnables and mapped to spinner positions. The selection listeners then store the resource-array
 * string at the chosen position. The screen also shows the app version and a stored name, with a
 * control that clears the stored login fields.
 */
package com.quanebex.alex.puzzle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public class PreferencesActivity extends AppCompatActivity {

    /**
     * Every read and write here uses this one file, including the fb_name, fb_id and fb_uri
     * entries.
     */
    public static final String PREFS_NAME = "UserInfo";
    public static final String typeGame = "typeGame";
    public static final String timeGame = "timeGame";
    public String version;
    public HashMap<Integer, String> hashmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.RelGameboard);
        // If no mipmap named background exists, getIdentifier returns 0 and getDrawable throws
        // Resources.NotFoundException.
        int id = getResources().getIdentifier("background", "mipmap", getPackageName());
        Drawable myDrawable = getResources().getDrawable(id);
        mRelativeLayout.setBackground(myDrawable);


        final Spinner mySpinner = (Spinner) findViewById(R.id.spinner);
        final Spinner spinnerTimer = (Spinner) findViewById(R.id.spinnerTimer);
        // Restore the saved selections once the spinners are ready.
        mySpinner.post(new Runnable() {
            public void run() {
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                String typeGameString = settings.getString(typeGame, "").toString();
                // Maps "3" to position 0 and "5" to position 2; anything else, including the empty
                // first-run default, selects 1.
                if(typeGameString.equals("3")){
                    mySpinner.setSelection(0);
                } else if(typeGameString.equals("5")){
                    mySpinner.setSelection(2);
                } else {
                    mySpinner.setSelection(1);
                }
            }
        });

        // Posted to the same view queue, so it runs after the type restore, once the view is
        // attached.
        mySpinner.post(new Runnable() {
            public void run() {
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                String timeGameString = settings.getString(timeGame, "").toString();
                // Nothing saved yet and "100" both give position 3; an unlisted string leaves the
                // layout's default selection.
                if(timeGameString.equals("") || timeGameString.equals("100")){
                    spinnerTimer.setSelection(3);
                } else if(timeGameString.equals("40")){
                    spinnerTimer.setSelection(0);
                } else if(timeGameString.equals("60")){
                    spinnerTimer.setSelection(1);
                } else if(timeGameString.equals("80")){
                    spinnerTimer.setSelection(2);
                } else if(timeGameString.equals("120")){
                    spinnerTimer.setSelection(4);
                }
            }
        });

        // Also fires for the setSelection calls above, so restoring a value rewrites it from the
        // array.
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int mySpinnerPosition = mySpinner.getSelectedItemPosition();
                String[] idCategoriesStringArray = getResources().getStringArray(R.array.typeGame);
                // The position indexes R.array.typeGame directly, so the array must line up with
                // the spinner entries; position 2 stores the third string, which the restore maps
                // back only if it is "5".
                String idTypeGame = idCategoriesStringArray[mySpinnerPosition];
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(typeGame, idTypeGame);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinnerTimer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int mySpinnerTimerPosition = spinnerTimer.getSelectedItemPosition();
                String[] idTimeStringArray = getResources().getStringArray(R.array.idTime);
                // The restore code maps "40", "60", "80", "100" and "120" to positions 0 to 4, so
                // this array must follow that order.
                String idTimeGame = idTimeStringArray[mySpinnerTimerPosition];
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(timeGame, String.valueOf(idTimeGame));
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        try {
            // If the package lookup fails, the trace is printed and the version view keeps its
            // layout text.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            TextView textVersion = (TextView) findViewById(R.id.textView7);
            textVersion.setText("   " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String nameFB = settings.getString("fb_name", "").toString();
        TextView textViewFBName = (TextView)findViewById(R.id.textView8);
        textViewFBName.setText(nameFB);

        TextView textViewDeconnect = (TextView) findViewById(R.id.textViewDeconnect);
        textViewDeconnect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences settings0 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings0.edit();
                // Sets the login fields to empty strings rather than removing the keys.
                editor.putString("fb_id", "");
                editor.putString("fb_name", "");
                editor.putString("fb_uri", "");
                editor.commit();
                // Relaunching and finishing reruns onCreate, so the name view now shows the
                // emptied value.
                Intent intent0 = new Intent(PreferencesActivity.this, PreferencesActivity.class);
                intent0.putExtra("idCategory0", "cat0");
                startActivity(intent0);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity instead of returning to the previous screen.
        startActivity(new Intent(PreferencesActivity.this, MainActivity.class));
        finish();
    }
}
