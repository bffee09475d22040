/*
 * Shows the puzzles of one category as a two-column grid of square image buttons. The player can
 * open only the puzzles that have stored values plus the first one without any. Progress is read
 * from the UserInfo preferences, where each puzzle has six keys: _3, _4 and _5 are shown when
 * playDouble is absent, and _23, _24 and _25 when it is set. The grid size stored under typeGame
 * picks which key's value is shown as a best time. Tapping an open puzzle starts GameActivity or
 * Game2Activity with the category context, and Back returns to the category list.
 */
package com.quanebex.alex.puzzle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.app.AppCompatActivity;

public class ListPhotosActivity extends AppCompatActivity {

    private  String typeGame;
    private String playDouble;
    /**
     * Preferences file name that ListCategoriesActivity also uses to read the same progress keys.
     */
    public static final String PREFS_NAME = "UserInfo";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        final String idCategory=intent.getStringExtra("idCategory");
        final String idCategory0=intent.getStringExtra("idCategory0");
        playDouble=intent.getStringExtra("playDouble");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_photos);
        int idlist =0;
        idlist = getResources().getIdentifier(idCategory, "array",getPackageName());
        final String[] puzzleList = getResources().getStringArray(idlist);

        final Button[] buttons = new Button[puzzleList.length];
        TableLayout mainTable = (TableLayout) findViewById(R.id.main_table);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        typeGame = settings.getString("typeGame", "").toString();

        // Counts the faded buttons so each further locked puzzle is drawn dimmer.
        Integer fade= 0;
         // With no stored grid size, the labels use the 4 keys, _4 or _24.
         if (typeGame.equals(""))
         {
             typeGame="4";
         }


        // only the first unfinished puzzle is playable; the following ones are faded out
        Boolean firstFalse=true;
        // nRow steps by two, one table row per pair. With 5 puzzles, rows start at 0, 2 and 4, and
        // the last row holds one button because index 5 fails the bound check.
        for (int nRow = 0; nRow < puzzleList.length; nRow++,nRow++) {
            TableRow row = new TableRow(this);
            for( int i=nRow; i< nRow+2; i++)
            {
                if (i<puzzleList.length) {
                    buttons[i] = new Button(this);
                    int resource = getResources().getIdentifier("i" + puzzleList[i], "mipmap", getPackageName());
                    buttons[i].setBackgroundResource(resource);
                    // Both buttons in a row get the row's first index as id, for example 4 for
                    // puzzles 4 and 5.
                    buttons[i].setId(nRow);
                    // A non-empty value under any of the six keys marks the puzzle as finished in
                    // that mode.
                    String string3 = settings.getString(puzzleList[i] + "_3", "").toString();
                    String string4 = settings.getString(puzzleList[i] + "_4", "").toString();
                    String string5 = settings.getString(puzzleList[i] + "_5", "").toString();
                    String string23 = settings.getString(puzzleList[i] + "_23", "").toString();
                    String string24 = settings.getString(puzzleList[i] + "_24", "").toString();
                    String string25 = settings.getString(puzzleList[i] + "_25", "").toString();
                    // A puzzle is locked when it has no values and an earlier puzzle without
                    // values has already been seen, so index 0 is never locked.
                    if (string3.equals("") && string4.equals("") && string5.equals("") &&
                            ((string23.equals("") && string24.equals("") && string25.equals("")) && i != 0 && firstFalse==false))
                    {
                        // Locked buttons get no click listener and dim step by step: 0.3, 0.25,
                        // 0.2 and so on. The seventh reaches about 0, and later ones are clamped
                        // to 0.
                        float alpha=0.3f - (0.05f*fade);
                        fade++;
                        if (alpha<0f)
                            alpha=0f;
                        buttons[i].setAlpha(alpha);
                    }
                    else{
                         buttons[i].setOnClickListener(new View.OnClickListener() {
                             public void onClick(View v) {
                                 Intent intent;
                                 // Only the exact value 1 in playDouble opens Game2Activity; null
                                 // or any other value opens GameActivity.
                                 if(playDouble!=null&&playDouble.equals("1")){
                                 intent = new Intent(ListPhotosActivity.this, Game2Activity.class);
                                 }else{
                                 intent = new Intent(ListPhotosActivity.this, GameActivity.class);
                                 }
                                 intent.putExtra("playDouble",playDouble );
                                 // The tag is set further down, but it is read only when the click
                                 // happens, and by then it holds the puzzle name.
                                 intent.putExtra("idPhoto", v.getTag().toString());

                                 intent.putExtra("idCategory", idCategory);
                                 intent.putExtra("idCategory0", idCategory0);
                                 startActivity(intent);
                                 finish();

                             }
                         });
                    }


                    buttons[i].setTag(puzzleList[i]);


                    // Puzzles with no values get a text label instead of a time. The inner test
                    // repeats the outer one, so only firstFalse decides between to_do for the
                    // first such puzzle and lock for later ones.
                    if (string3.equals("") && string4.equals("") && string5.equals("") &&
                            string23.equals("") && string24.equals("") && string25.equals(""))
                    {
                        if (string3.equals("") && string4.equals("") && string5.equals("") &&
                                string23.equals("") && string24.equals("") && string25.equals("") && firstFalse==true)
                        {
                            // Clearing the transformation method shows the to_do string exactly as
                            // written, without any case change the button style would apply.
                            buttons[i].setTransformationMethod(null);
                            buttons[i].setText(getString(R.string.to_do));
                            buttons[i].setGravity(Gravity.BOTTOM);
                            buttons[i].setTextColor(Color.parseColor("#ffffff"));
                        }else{
                            buttons[i].setText(getString(R.string.lock));
                            buttons[i].setGravity(Gravity.BOTTOM);
                            buttons[i].setTextColor(Color.parseColor("#ffffff"));
                        }
                    }
                    else {
                        // Only the value that matches typeGame and whether playDouble is set is
                        // shown. For example, typeGame 4 with no playDouble shows the _4 value, so
                        // a puzzle finished only in another size gets an empty label.
                        String BtnText ="";
                        if (string5.equals("") == false) {
                            if (typeGame.equals("5")&&playDouble==null) {
                                BtnText = getString(R.string.best_time_5, string5);
                            }
                        }
                        if (string25.equals("") == false) {
                            if (typeGame.equals("5")&&playDouble!=null) {
                                if(BtnText.equals("")){
                                BtnText = getString(R.string.best_time_25, string25);}else{
                                    BtnText += " | " + getString(R.string.best_time_25, string25);
                                }
                            }
                        }

                        if (string4.equals("") == false) {
                            if (typeGame.equals("4")&&playDouble==null) {
                                if (BtnText.equals("")) {
                                    BtnText = getString(R.string.best_time_4, string4);
                                } else {
                                    BtnText += " | " ;
                                            BtnText += getString(R.string.best_time_4, string4);
                                }
                            }
                        }
                        if (string24.equals("") == false) {
                            if (typeGame.equals("4")&&playDouble!=null) {
                                if (BtnText.equals("")) {
                                    BtnText = getString(R.string.best_time_24, string24);
                                } else {
                                    BtnText += " | ";
                                    BtnText += getString(R.string.best_time_24, string24);
                                }
                            }
                        }
                        if (string3.equals("") == false) {
                            if (typeGame.equals("3")&&playDouble==null) {
                                if (BtnText.equals("")) {
                                    BtnText = getString(R.string.best_time_3, string3);
                                } else {
                                    BtnText += " | ";
                                            BtnText += getString(R.string.best_time_3, string3);
                                }
                            }
                        }
                        if (string23.equals("") == false) {
                            if (typeGame.equals("3")&&playDouble!=null) {
                                if (BtnText.equals("")) {
                                    BtnText = getString(R.string.best_time_23, string23);
                                } else {
                                    BtnText += " | ";
                                    BtnText += getString(R.string.best_time_23, string23);
                                }
                            }
                        }
                        buttons[i].setTransformationMethod(null);
                        buttons[i].setText(BtnText);
                        buttons[i].setGravity(Gravity.BOTTOM);
                        buttons[i].setTextColor(Color.parseColor("#ffffff"));
                    }
                    // Once the first puzzle without values has been labelled to_do, firstFalse
                    // turns false, and every later puzzle without values is locked.
                    if((string3.equals("") && string4.equals("") && string5.equals("") &&
                            ((string23.equals("") && string24.equals("") && string25.equals("")) &&  firstFalse==true))) {
                        firstFalse = false;
                    }

                    row.addView(buttons[i]);
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int widthScreen = displaymetrics.widthPixels;
                    // getLayoutParams is non-null only after row.addView, so the sizing follows
                    // it. Width and height are both half the screen width, which gives two square
                    // tiles per row.
                    ViewGroup.LayoutParams layoutParams = buttons[i].getLayoutParams();
                    layoutParams.width = Math.round(widthScreen / 2);
                    buttons[i].getLayoutParams().height = Math.round(widthScreen / 2);

                }

            }
            // The row is added to the table after its one or two buttons are placed.
            mainTable.addView(row);


        }

    }
    @Override
    public void onBackPressed() {
        // The incoming intent still holds idCategory and idCategory0, and they are copied to the
        // new intent so ListCategoriesActivity can find its array again.
        Intent intent = getIntent();
        final String idCategory=intent.getStringExtra("idCategory");
        final String idCategory0=intent.getStringExtra("idCategory0");

        intent = new Intent(this, ListCategoriesActivity.class);
        intent.putExtra("playDouble", playDouble);
        intent.putExtra("idCategory0",idCategory0);
        intent.putExtra("idCategory", idCategory);
        startActivity(intent);
        finish();
    }
}
