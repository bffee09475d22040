/*
 * Shows the player's puzzle statistics: for each of the six sizes (3, 4, 5, 23, 24, 25) it prints
 * how many puzzles are solved and unsolved, with percentages, plus the total and average solve
 * time. All figures come from one call to Utils.getNbSolvedPuzzles, which scans the saved times in
 * the "UserInfo" preferences and returns a positional list. onCreate unpacks that list into the
 * fields and then fills the views in a fixed order, because each unsolved row reuses the
 * percentage string built for the solved row of the same size. Pressing back opens MainActivity
 * and closes this screen.
 */
package com.quanebex.alex.puzzle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.List;

public class StatsActivity extends AppCompatActivity {

    /**
     * Preferences handle opened at the start of onCreate; both the name lookup and the solve-time
     * scan read from it.
     */
    private SharedPreferences settings;
    private String fb_id;
    /**
     * Per-size solved counts for sizes 3, 4, 5, 23, 24 and 25, overwritten in onCreate from list
     * slots 0 to 5.
     */
    private int nbSolvedPuzzles3 = 0;
    private int nbSolvedPuzzles4 = 0;
    private int nbSolvedPuzzles5 = 0;
    private int nbSolvedPuzzles23 = 0;
    private int nbSolvedPuzzles24 = 0;
    private int nbSolvedPuzzles25 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same "UserInfo" file holds the solve times that Utils reads.
        settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        // Affiche le fond d'écran :
        RelativeLayout RelGameboard = (RelativeLayout) findViewById(R.id.RelGameboard);

        // The background is looked up by resource name at run time, so a mipmap called
        // "background" must exist; otherwise getIdentifier returns 0 and getDrawable throws.
        int resId = getResources().getIdentifier("background", "mipmap", getPackageName());
        Drawable res = getResources().getDrawable(resId);
        RelGameboard.setBackground(res);

        int totalPuzzles = 0;
        int totalTime = 0;
        // Slots are positional: 0 to 5 hold the solved counts for sizes 3, 4, 5, 23, 24 and 25,
        // slot 6 the summed time and slot 7 the number of puzzles. The casts unbox Integer values,
        // so this order must match Utils exactly.
        List listNbSolvedPuzzles = new Utils(Utils.context).getNbSolvedPuzzles(getResources(), getPackageName(), settings);
        nbSolvedPuzzles3 = (int) listNbSolvedPuzzles.get(0);
        nbSolvedPuzzles4 = (int) listNbSolvedPuzzles.get(1);
        nbSolvedPuzzles5 = (int) listNbSolvedPuzzles.get(2);
        nbSolvedPuzzles23 = (int) listNbSolvedPuzzles.get(3);
        nbSolvedPuzzles24 = (int) listNbSolvedPuzzles.get(4);
        nbSolvedPuzzles25 = (int) listNbSolvedPuzzles.get(5);
        totalTime = (int) listNbSolvedPuzzles.get(6);
        totalPuzzles = (int) listNbSolvedPuzzles.get(7);

        // Cherche le nom dans les préférences
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        // An empty default means no stored name, and the title then keeps whatever text the layout
        // sets.
        String usernameFB = settings.getString("fb_name", "").toString();
        if (!usernameFB.equals("")) {
            textViewTitle.setText(usernameFB);
        }

        TextView textViewTotalPuzzles = (TextView) findViewById(R.id.textView11);
        // totalPuzzles counts each puzzle once, so it is the common denominator for every size
        // below, not a sum over sizes.
        textViewTotalPuzzles.setText(String.valueOf(totalPuzzles));


        // Puzzles résolus en taille 3
        String percent3 = "";
        // A percent string stays empty for a size with no solves; the unsolved rows parse it only
        // when the same count is positive, so an empty string is never parsed.
        String percent4 = "";
        String percent5 = "";
        String percent23 = "";
        String percent24 = "";
        String percent25 = "";

        TextView textViewSolved3 = (TextView) findViewById(R.id.textView22);
        if (nbSolvedPuzzles3 > 0) {
            // A puzzle adds at most one to each size count, so the count never exceeds
            // totalPuzzles and totalPuzzles is positive here. With 1 of 3 solved, 100 / 3 =
            // 33.333... formats as "33.33".
            float value = ((float) nbSolvedPuzzles3 * 100) / totalPuzzles;
            DecimalFormat df = new DecimalFormat("0.##");
            // DecimalFormat follows the default locale, which may write a comma as the decimal
            // separator; switching it to a dot keeps the text parseable by Float.parseFloat below.
            percent3 = df.format(value).replace(",", ".");
            textViewSolved3.setText(String.valueOf(nbSolvedPuzzles3 + " (" + percent3 + " %)"));
        } else {
            // With no solves the row shows the bare count and no percentage.
            textViewSolved3.setText(String.valueOf(nbSolvedPuzzles3));
        }

        // Puzzles résolus en taille 4
        TextView textViewSolved4 = (TextView) findViewById(R.id.textView220);
        // Sizes 4, 5, 23, 24 and 25 repeat the size-3 logic, each writing to its own view id and
        // percent string.
        if (nbSolvedPuzzles4 > 0) {
            float value = ((float) nbSolvedPuzzles4 * 100) / totalPuzzles;
            DecimalFormat df = new DecimalFormat("0.##");
            percent4 = df.format(value).replace(",", ".");
            textViewSolved4.setText(String.valueOf(nbSolvedPuzzles4 + " (" + percent4 + " %)"));
        } else {
            textViewSolved4.setText(String.valueOf(nbSolvedPuzzles4));
        }

        // Puzzles résolus en taille 5
        TextView textViewSolved5 = (TextView) findViewById(R.id.textView2200);
        if (nbSolvedPuzzles5 > 0) {
            float value = ((float) nbSolvedPuzzles5 * 100) / totalPuzzles;
            DecimalFormat df = new DecimalFormat("0.##");
            percent5 = df.format(value).replace(",", ".");
            textViewSolved5.setText(String.valueOf(nbSolvedPuzzles5 + " (" + percent5 + " %)"));
        } else {
            textViewSolved5.setText(String.valueOf(nbSolvedPuzzles5));
        }

        // Puzzles résolus en taille 23
        TextView textViewSolved23 = (TextView) findViewById(R.id.textView22d);
        if (nbSolvedPuzzles23 > 0) {
            float value = ((float) nbSolvedPuzzles23 * 100) / totalPuzzles;
            DecimalFormat df = new DecimalFormat("0.##");
            percent23 = df.format(value).replace(",", ".");
            textViewSolved23.setText(String.valueOf(nbSolvedPuzzles23 + " (" + percent23 + " %)"));
        } else {
            textViewSolved23.setText(String.valueOf(nbSolvedPuzzles23));
        }

        // Puzzles résolus en taille 24
        TextView textViewSolved24 = (TextView) findViewById(R.id.textView220d);
        if (nbSolvedPuzzles24 > 0) {
            float value = ((float) nbSolvedPuzzles24 * 100) / totalPuzzles;
            DecimalFormat df = new DecimalFormat("0.##");
            percent24 = df.format(value).replace(",", ".");
            textViewSolved24.setText(String.valueOf(nbSolvedPuzzles24 + " (" + percent24 + " %)"));
        } else {
            textViewSolved24.setText(String.valueOf(nbSolvedPuzzles24));
        }

        // Puzzles résolus en taille 25
        TextView textViewSolved25 = (TextView) findViewById(R.id.textView2200d);
        if (nbSolvedPuzzles25 > 0) {
            float value = ((float) nbSolvedPuzzles25 * 100) / totalPuzzles;
            DecimalFormat df = new DecimalFormat("0.##");
            percent25 = df.format(value).replace(",", ".");
            textViewSolved25.setText(String.valueOf(nbSolvedPuzzles25 + " (" + percent25 + " %)"));
        } else {
            textViewSolved25.setText(String.valueOf(nbSolvedPuzzles25));
        }

        // Puzzles non résolus en taille 3
        TextView textViewUnsolved3 = (TextView) findViewById(R.id.textView32);
        if (nbSolvedPuzzles3 > 0) {
            // This reuses the rounded solved percentage, so it depends on percent3 having been set
            // in the block above. The remainder, e.g. 100 - 33.33 next to 2 of 3 unsolved, is
            // printed by float-to-string conversion rather than through the two-decimal format.
            float value = Float.parseFloat(percent3);
            textViewUnsolved3.setText(String.valueOf(totalPuzzles - nbSolvedPuzzles3 + " (" + (100 - value) + " %)"));
        } else {
            // With nothing solved at this size every puzzle is unsolved, so this prints
            // totalPuzzles.
            textViewUnsolved3.setText(String.valueOf(totalPuzzles - nbSolvedPuzzles3));
        }

        // Puzzles non résolus en taille 4
        TextView textViewUnsolved4 = (TextView) findViewById(R.id.textView320);
        if (nbSolvedPuzzles4 > 0) {
            float value = Float.parseFloat(percent4);
            textViewUnsolved4.setText(String.valueOf(totalPuzzles - nbSolvedPuzzles4 + " (" + (100 - value) + " %)"));
        } else {
            textViewUnsolved4.setText(String.valueOf(totalPuzzles - nbSolvedPuzzles4));
        }

        // Puzzles non résolus en taille 5
        TextView textViewUnsolved5 = (TextView) findViewById(R.id.textView3200);
        if (nbSolvedPuzzles5 > 0) {
            float value = Float.parseFloat(percent5);
            textViewUnsolved5.setText(String.valueOf(totalPuzzles - nbSolvedPuzzles5 + " (" + (100 - value) + " %)"));
        } else {
            textViewUnsolved5.setText(String.valueOf(totalPuzzles - nbSolvedPuzzles5));
        }

        // Puzzles non résolus en taille 23
        TextView textViewUnsolved23 = (TextView) findViewById(R.id.textView32d);
        if (nbSolvedPuzzles23 > 0) {
            float value = Float.parseFloat(percent23);
            textViewUnsolved23.setText(String.valueOf(totalPuzzles - nbSolvedPuzzles23 + " (" + (100 - value) + " %)"));
        } else {
            textViewUnsolved23.setText(String.valueOf(totalPuzzles - nbSolvedPuzzles23));
        }

        // Puzzles non résolus en taille 24
        TextView textViewUnsolved24 = (TextView) findViewById(R.id.textView320d);
        if (nbSolvedPuzzles24 > 0) {
            float value = Float.parseFloat(percent24);
            textViewUnsolved24.setText(String.valueOf(totalPuzzles - nbSolvedPuzzles24 + " (" + (100 - value) + " %)"));
        } else {
            textViewUnsolved24.setText(String.valueOf(totalPuzzles - nbSolvedPuzzles24));
        }

        // Puzzles non résolus en taille 25
        TextView textViewUnsolved25 = (TextView) findViewById(R.id.textView3200d);
        if (nbSolvedPuzzles25 > 0) {
            float value = Float.parseFloat(percent25);
            textViewUnsolved25.setText(String.valueOf(totalPuzzles - nbSolvedPuzzles25 + " (" + (100 - value) + " %)"));
        } else {
            textViewUnsolved25.setText(String.valueOf(totalPuzzles - nbSolvedPuzzles25));
        }

        // Temps total passé sur les puzzles
        TextView TextViewtimePassed = (TextView) findViewById(R.id.textView42);
        // Total time spans every size; the " s" suffix is added only when at least one solve
        // exists, otherwise a plain "0" is shown.
        if (nbSolvedPuzzles3 + nbSolvedPuzzles4 + nbSolvedPuzzles5 + nbSolvedPuzzles23 + nbSolvedPuzzles24 + nbSolvedPuzzles25 > 0) {
            TextViewtimePassed.setText(String.valueOf(totalTime) + " s");
        } else {
            TextViewtimePassed.setText("0");
        }

        // Temps moyen passé sur les puzzles
        TextView TextViewaverageTime = (TextView) findViewById(R.id.textView92);
        if (nbSolvedPuzzles3 > 0 || nbSolvedPuzzles4 > 0 || nbSolvedPuzzles5 > 0 || nbSolvedPuzzles23 > 0 || nbSolvedPuzzles24 > 0 || nbSolvedPuzzles25 > 0) {
            // totalTime divided by the solve count is integer division, so it truncates before
            // Math.round sees it: 10 s over 3 solves shows 3 s. The guard above keeps the divisor
            // positive.
            TextViewaverageTime.setText(String.valueOf(Math.round(totalTime / (nbSolvedPuzzles3 + nbSolvedPuzzles4 + nbSolvedPuzzles5 + nbSolvedPuzzles23 + nbSolvedPuzzles24 + nbSolvedPuzzles25))) + " s");
        } else {
            TextViewaverageTime.setText("0");
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes explicitly to a new MainActivity, and finish() removes this screen from the
        // back stack instead of relying on the default back behaviour.
        Intent MainActivityintent = new Intent(this, MainActivity.class);
        startActivity(MainActivityintent);
        finish();
    }
}
