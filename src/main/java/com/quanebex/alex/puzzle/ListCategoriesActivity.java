/*
 * Shows the categories of one top-level group as a two-column grid of square cards. Each card is
 * backed by a faded, rounded crop of a random puzzle image and labelled with how many of its
 * puzzles are done. Category and puzzle names come from array resources resolved by name, and
 * progress comes from the UserInfo preferences shared with ListPhotosActivity. Tapping a card
 * opens ListPhotosActivity for that category and passes along the group name and the playDouble
 * flag, so that screen can come back here.
 */
package com.quanebex.alex.puzzle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import customfonts.MyTextView;

import io.fabric.sdk.android.Fabric;

import java.util.Random;

public class ListCategoriesActivity extends AppCompatActivity {
    private  String idPhoto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crash reporting is switched on each time this screen is created, before any other setup.
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        Fabric.with(this, new Crashlytics.Builder().core(core).build());
        Intent intent = getIntent();
        String idCategory0 = intent.getStringExtra("idCategory0");

        // playDouble is not read here, only passed on to ListPhotosActivity. It stays null when
        // the caller did not set it, and ListCategories0Activity does not set it.
        final String playDouble=intent.getStringExtra("playDouble");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_categories);
        int idlist =0;
        // The group name from the intent is the name of an array resource listing its categories.
        // An unknown name gives id 0, and getStringArray then throws.
        idlist = getResources().getIdentifier(idCategory0, "array",getPackageName());
        final String[] catList = getResources().getStringArray(idlist);

        TableRow tableRow = null;
        final MyTextView[] tv = new MyTextView[catList.length];


        SharedPreferences settings = getSharedPreferences(ListPhotosActivity.PREFS_NAME, MODE_PRIVATE);
        TableLayout tableLayout = (TableLayout) findViewById(R.id.main_table_cat);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int widthScreen = displaymetrics.widthPixels;
        for( int i=0; i<catList.length;i++) {

            // two categories per table row
            if (i%2 == 0) {
                tableRow = new TableRow(this);
            }
            tv[i] = new MyTextView(this);
            int idString = getResources().getIdentifier(catList[i], "string", getPackageName());



            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
               tv[i].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            tv[i].setTag(catList[i]);

            tv[i].setId(i);
            tv[i].setTextColor(Color.parseColor("#33B5E5"));
            tv[i].setTextSize(30);
            // Each category name also names an array of puzzle names, which feeds both the
            // background image and the progress count.
            int idArray = getResources().getIdentifier(catList[i], "array", getPackageName());
            String[] puzzleList = getResources().getStringArray(idArray);
            if (puzzleList != null && puzzleList.length > 0) {
                Drawable myDrawable = getResources().getDrawable(R.drawable.angle);
                // mutate gives this view its own drawable state, so later changes to it do not
                // affect other users of the same resource.
                myDrawable.mutate();
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tv[i].setBackground(myDrawable);
                }


                final Random rand = new Random();

                // background: a random puzzle of the category, top cropped, corners rounded
                Bitmap bmp;
                // Picks one puzzle at random, for example index 2 of a 5-entry list, and decodes
                // the mipmap named i plus that puzzle name.
                bmp = BitmapFactory.decodeResource(getResources(), getResources().
                        getIdentifier("i" + puzzleList[rand.nextInt(puzzleList.length)], "mipmap", getPackageName()));
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                // If memory runs out while the image is built, the card keeps the plain angle
                // background set above.
                try {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false; // the decoder will return a bitmap
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inDither = true;


                    // Drops the top 100 px, so a 400×300 image becomes 400×200. The image must be
                    // more than 100 px tall, since createBitmap rejects a zero or negative height.
                    Bitmap b = Bitmap.createBitmap(bmp, 0, 100, width, height - 100);

                    Bitmap output = Bitmap.createBitmap(b.getWidth(),
                            b.getHeight(), b.getConfig());
                    Canvas canvas = new Canvas(output);

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setShader(new BitmapShader(b, Shader.TileMode.CLAMP,
                            Shader.TileMode.CLAMP));
                    float roundPx = 100;

                    RectF rectF = new RectF(0, 0, b.getWidth(), b.getHeight());

                    // The shader paints the crop inside a rectangle with corners of radius 100 px,
                    // and pixels outside the rounded corners are left undrawn.
                    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
                    Resources resources = getResources();
                    BitmapDrawable bdrawable = new BitmapDrawable(resources, output);
                    // Alpha 130 out of 255 shows the image at about half opacity, and this
                    // drawable replaces the angle background.
                    bdrawable.setAlpha(130);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tv[i].setBackground(bdrawable);
                    }

                } catch (OutOfMemoryError e) {
                }
            }



            tv[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    Intent intent =  new Intent(ListCategoriesActivity.this, ListPhotosActivity.class);
                    intent.putExtra("idCategory", v.getTag().toString());
                    // idCategory0 and playDouble are forwarded so ListPhotosActivity can rebuild
                    // this screen when Back is pressed.
                    intent.putExtra("idCategory0", idCategory0);
                    intent.putExtra("playDouble",playDouble);
                    startActivity(intent);
                    finish();
                }
            });
            // count the leading puzzles that have a best time in any mode
            int nbPuzzleVertes=0;
                // Counting stops at the first puzzle with none of the six mode keys set. With 10
                // puzzles where the first 3 and the 5th are done, the count is 3 and 7 are shown
                // as left.
                for (int nCompteur = 0; nCompteur < puzzleList.length; nCompteur++) {
                    String string3 = settings.getString(puzzleList[nCompteur]+"_3", "").toString();
                    String string4 = settings.getString(puzzleList[nCompteur]+"_4", "").toString();
                    String string5 = settings.getString(puzzleList[nCompteur]+"_5", "").toString();
                    String string23 = settings.getString(puzzleList[nCompteur]+"_23", "").toString();
                    String string24 = settings.getString(puzzleList[nCompteur]+"_24", "").toString();
                    String string25 = settings.getString(puzzleList[nCompteur]+"_25", "").toString();
                    if (!string3.equals("") || !string4.equals("") || !string5.equals("")||!string23.equals("") || !string24.equals("") || !string25.equals("")) {
                        nbPuzzleVertes++;
                    }else{
                        break;
                    }
                }
            // With a count of 0, the completed line is left out and only the remaining count,
            // which is the full list length, is shown.
            if(nbPuzzleVertes>0){
                tv[i].setText(Html.fromHtml( getString(idString)+"<br>" + "<small><small>"+String.valueOf(nbPuzzleVertes)+ " " +getString(R.string.completed_puzzles)+"<br>"+(puzzleList.length-nbPuzzleVertes) +" puzzle(s) "+getString(R.string.findOut)+"."+"</small></small>"));
            }else{
                tv[i].setText(Html.fromHtml( getString(idString)+"<br>" + "<small><small>"+(puzzleList.length-nbPuzzleVertes) +" puzzle(s) "+getString(R.string.findOut)+"."+"</small></small>"));
            }
            // tableRow is never null here, because index 0 is even and creates the first row.
            tableRow.addView(tv[i]);
            ViewGroup.LayoutParams layoutParams = tv[i].getLayoutParams();
            // width/2 is integer division, so 1081 px gives 540. layoutParams and getLayoutParams()
            // are the same object, so the height set next applies too.
            layoutParams.width = Math.round(widthScreen/2);
            tv[i].getLayoutParams().height = Math.round(widthScreen/2);
            tv[i].setLayoutParams(layoutParams);

            // A row is added once it holds two cards, or with the last card alone.
            if (i%2 != 0 || i == catList.length - 1) {
                tableLayout.addView(tableRow);
            }


        }
    }
    @Override
    public void onBackPressed() {
        Intent intent =  new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


}
