package com.quanebex.alex.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.Profile;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the whole round in one activity and is itself the rewarded video listener, so the ad
 * callbacks further down act on the same timer fields and status views as the game.
 */
public class GameActivity extends Activity implements RewardedVideoAdListener {

    /**
     * Cell image views, named by row then column. onCreate assigns only those inside the chosen
     * grid, so for a 3×3 game every field with a 4 or 5 in its name stays null; most other code
     * reaches the cells through findViewById instead of these fields.
     */
    private ImageView i11;
    private ImageView i12;
    private ImageView i13;
    private ImageView i14;
    private ImageView i15;
    private ImageView i21;
    private ImageView i22;
    private ImageView i23;
    private ImageView i24;
    private ImageView i25;
    private ImageView i31;
    private ImageView i32;
    private ImageView i33;
    private ImageView i34;
    private ImageView i35;
    private ImageView i41;
    private ImageView i42;
    private ImageView i43;
    private ImageView i44;
    private ImageView i45;
    private ImageView i51;
    private ImageView i52;
    private ImageView i53;
    private ImageView i54;
    private ImageView i55;
    /**
     * Incremented once for each child of a drop target, whether or not a swap happened, and
     * reported as the move count on a win; it starts at 0 and is never reset within this activity.
     */
    int countDeplace = 0;
    private Bitmap bitmapOrg1;
    private Bitmap bitmapOrg2;
    /**
     * Width in pixels of the decoded source photo, rewritten by every getPiece call. The overlay
     * bitmap created when the memorize phase ends takes its size from the value left by the
     * getPiece calls made in onCreate, so those calls must come first.
     */
    private int newWidth;
    /**
     * Slot of the next piece on the overlay, derived from numPiece inside getPiece: column is
     * numPiece divided by the grid size, line is the remainder.
     */
    public int numPieceCol = 0;
    public int numPieceLig = 0;
    /**
     * Number of pieces painted on the overlay since the canvas was created; it is only
     * incremented, so it fixes where each next painted piece lands.
     */
    public int numPiece;

    /**
     * Square snapshot, newWidth pixels a side, that receives each piece painted while canvas is
     * set; fctShareIntent saves it as the shared image, so it shows the shuffled layout, not the
     * current one.
     */
    private Bitmap bmOverlay;
    /**
     * Runs the repeating promo image switch posted after a win; onDestroy clears its queue.
     */
    final Handler handler = new Handler();
    private CountDownTimer timer;
    private long delay = 0L;
    /**
     * Null throughout onCreate, so the getPiece calls made there paint nothing; it is set in the
     * memorize onFinish just before rndPieces, after which every getPiece call also paints into
     * bmOverlay.
     */
    private Canvas canvas;

    /**
     * Photo id from the launching intent. getPiece builds the mipmap name from it, and together
     * with the grid size it forms the best-time preference key, e.g. photo 12 on a 4×4 grid uses
     * the key 12_4.
     */
    private String idPhoto;
    /**
     * Id that follows idPhoto in the category's string array, or empty when idPhoto is last or not
     * listed; set on a win and passed to the next game by the Next button.
     */
    private String newIdPhoto;
    /**
     * Name of the string array resource that lists the category's photo ids, read on a win to find
     * the next photo. Both category extras are passed unchanged to the replay, next and back
     * intents.
     */
    private String idCategory;
    private String idCategory0;
    /**
     * Grid side as a string, "3", "4" or "5", read from preferences with "4" when unset. It is
     * parsed with Integer.valueOf wherever a number is needed, and the layout, shuffle and win
     * code only have branches for those three values.
     */
    private String typeGame;
    /**
     * Time limit in seconds as a string, "100" when unset; it fills one of the memorize hints and,
     * times 1000, gives longTimeGame.
     */
    public String timeGame;

    /**
     * Language code used to set the locale and pick the promo images; read from preferences on a
     * win, falling back to the device language.
     */
    private String prefLangue;

    private long lastTickStart;


    /**
     * Holds whichever countdown is current: the six-second memorize timer first, then each game
     * timer made by reloadCounter. Because reloadCounter reassigns it, cancel calls reach the
     * latest timer rather than an earlier one.
     */
    public CountDownTimer myCountDownTimer;
    /**
     * Rewarded video ad, fetched again on each add-60s tap with this activity as its listener;
     * loading starts from the pause dialog and the ad is shown as soon as it loads.
     */
    private RewardedVideoAd mAd;

    /**
     * Solved-puzzle totals copied from Utils.getNbSolvedPuzzles by list positions 0 to 5 on every
     * fourth win; only the first three are sent to the server, as p3, p4 and p5.
     */
    public int nbSolvedPuzzles3 = 0;
    public int nbSolvedPuzzles4 = 0;
    public int nbSolvedPuzzles5 = 0;
    public int nbSolvedPuzzles23 = 0;
    public int nbSolvedPuzzles24 = 0;
    public int nbSolvedPuzzles25 = 0;


    /**
     * Seconds of play, one per game timer tick. It starts at 0 and is only incremented, so it is
     * not reset when reloadCounter restarts after a pause; it keeps counting across pauses and is
     * the time stored as the best score and shown on a win.
     */
    public int counter;


    /**
     * The R.id.btnLink view, stored here by onCreate so the game timer's ticks can recolor and
     * resize it; the click handlers further down look the same view up again into locals.
     */
    public Button btnLink;
    /**
     * Promo image created on a win and added to the promo layout; the repeating runnable swaps its
     * picture and its click opens a store page.
     */
    private ImageView ImageViewPub;
    private boolean isPaused = false;


    /**
     * Best time in seconds for this photo and grid size as stored, or empty. The memorize ticks
     * load it and the game ticks compare counter against it, so it must be set before
     * reloadCounter's first tick, which the memorize phase ensures by running first.
     */
    public String timeRecord;
    private FirebaseAnalytics mFirebaseAnalytics;

    //add 60 sec
    private boolean isAdShowed = false;
    private boolean isCanceled = false;

    private long millisUntilFinished;
    /**
     * Milliseconds left at the latest game tick. The add-60s dialog and the ad callbacks restart
     * the countdown from it, adding 60000 after a rewarded view, e.g. 37000 left becomes a new
     * 97000 ms timer.
     */
    private long millisUntilFinishedM;



    /**
     * Chooses one of three memorize hints, 0 to 2, drawn once per activity from a time-seeded
     * Random; it only matters when no best time is stored for this photo.
     */
    private int memorizeStyle;

    // Clé pour l'enregistrement des informations usager
    public static final String PREFS_NAME = "UserInfo";
    // Objet permettant d'accéder aux préférences de l'application
    private SharedPreferences settings;

    /**
     * Facebook user id read from preferences on every fourth win; the score post runs only when it
     * is non-empty.
     */
    public String fb_id;
    /**
     * Banner view, loaded after a win with a transparent background.
     */
    private AdView mAdView;

    /**
     * Full game time in milliseconds, e.g. the default "100" gives 100000; the memorize onFinish
     * passes it to the first reloadCounter call.
     */
    public long longTimeGame;

    /**
     * Status line shared by both countdowns and by the win and timeout messages; each phase
     * overwrites its text, color and size.
     */
    TextView textView1;

    /**
     * Side in pixels of one grid cell, maxScreen0 divided by the grid size; maxScreen0 is the
     * usable square side and also sets the widths of the buttons shown below the board.
     */
    public int maxScreen;
    public int maxScreen0;

    /**
     * Number of promo image switches so far; its parity picks which of the two images shows next.
     */
    private int bouclePub = 0;


    /**
     * Reads the extras and preferences before super.onCreate, sizes the grid containers, fills the
     * cells with unshuffled pieces and starts the memorize countdown, whose onFinish starts the
     * actual game timer.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //Log Analytics

            Bundle bundleAnalytic = new Bundle();
            // Logs a view_item analytics event tagged GAME each time the game screen is created,
            // including on replay and next, since those start a new instance.
            bundleAnalytic.putString(FirebaseAnalytics.Param.ITEM_NAME, "GAME");
            bundleAnalytic.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "GAME");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundleAnalytic);



        //intent data
        Intent dataGames = getIntent();
        // idPhoto must name a mipmap whose name is the letter i followed by the id, or getPiece
        // cannot decode the photo; the category extras are only carried forward.
        idPhoto = dataGames.getStringExtra("idPhoto");
        idCategory = dataGames.getStringExtra("idCategory");
        idCategory0 = dataGames.getStringExtra("idCategory0");
       //get preferences
        settings = getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        // An empty or unset value falls back to a 4×4 grid; any value other than 3, 4 or 5 leaves
        // the container sizes as inflated and no branch below handles it.
        typeGame = settings.getString("typeGame", "");
        if (typeGame.equals("")) {
            typeGame = "4";
        }
        timeGame = settings.getString("timeGame", "");
        if (timeGame.equals("")) {
            timeGame = "100";
        }
        // Long.valueOf throws NumberFormatException if the stored value is not a whole number;
        // e.g. "90" gives 90000 ms.
        longTimeGame = Long.valueOf(timeGame)*1000L;

        // Everything above only reads the intent and preferences, so it can run before
        // super.onCreate; setContentView has to precede every findViewById below.
        super.onCreate(savedInstanceState);

       setContentView(R.layout.game);


        // getMetrics reports the display in pixels; the smaller side bounds the square board.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        maxScreen =0;maxScreen0= 0;

        int heightScreen=metrics.heightPixels;
        int widthScreen=metrics.widthPixels;
        // In landscape 100 px of the height are kept back, e.g. 1920×1080 gives maxScreen0 = 980;
        // in portrait the full width is used, e.g. 1080×1920 gives 1080.
        if (heightScreen<widthScreen){
            maxScreen0 =  heightScreen-100;
            maxScreen = maxScreen0;
        }
        else{
            maxScreen0 =  widthScreen;
            maxScreen = maxScreen0;
        }

        // The integer division happens before Math.round, so the cell side is truncated: 980 / 3
        // gives 326 and 1080 / 4 gives 270, while 1080 / 5 gives exactly 216.
        maxScreen = Math.round(maxScreen0/Integer.valueOf(typeGame));


        // All result buttons start hidden; the timeout and win paths reveal the ones they need.
        Button btnReload =  (Button) findViewById(R.id.btnReload);
        btnReload.setVisibility(View.GONE);

        Button btnNext =  (Button) findViewById(R.id.btnNext);
        btnNext.setVisibility(View.GONE);

        btnLink =  (Button) findViewById(R.id.btnLink);
        btnLink.setVisibility(View.GONE);

        Button btnInvite =  (Button) findViewById(R.id.btnInviteFaceBook);
        btnInvite.setVisibility(View.GONE);

        //Dimension Zone de drag (Layout)
        if (typeGame.equals("3")){
            // For a 3×3 board the first three containers of rows 1 to 3 get one cell side each,
            // and every other container is shrunk to 0×0 and made INVISIBLE so it takes no room in
            // the layout.
            LinearLayout p11=(LinearLayout)findViewById(R.id.p11);
            p11.getLayoutParams().width = maxScreen;
            p11.getLayoutParams().height = maxScreen;

            LinearLayout p12=(LinearLayout)findViewById(R.id.p12);
            p12.getLayoutParams().width = maxScreen;
            p12.getLayoutParams().height = maxScreen;

            LinearLayout p13=(LinearLayout)findViewById(R.id.p13);
            p13.getLayoutParams().width = maxScreen;
            p13.getLayoutParams().height = maxScreen;

            LinearLayout p14=(LinearLayout)findViewById(R.id.p14);
            p14.getLayoutParams().width = 0;
            p14.getLayoutParams().height = 0;
            p14.setVisibility(View.INVISIBLE);

            LinearLayout p15=(LinearLayout)findViewById(R.id.p15);
            p15.getLayoutParams().width = 0;
            p15.getLayoutParams().height = 0;
            p15.setVisibility(View.INVISIBLE);


            LinearLayout p21=(LinearLayout)findViewById(R.id.p21);
            p21.getLayoutParams().width = maxScreen;
            p21.getLayoutParams().height = maxScreen;

            LinearLayout p22=(LinearLayout)findViewById(R.id.p22);
            p22.getLayoutParams().width = maxScreen;
            p22.getLayoutParams().height = maxScreen;

            LinearLayout p23=(LinearLayout)findViewById(R.id.p23);
            p23.getLayoutParams().width = maxScreen;
            p23.getLayoutParams().height = maxScreen;

            LinearLayout p24=(LinearLayout)findViewById(R.id.p24);
            p24.getLayoutParams().width = 0;
            p24.getLayoutParams().height = 0;
            p24.setVisibility(View.INVISIBLE);

            LinearLayout p25=(LinearLayout)findViewById(R.id.p25);
            p25.getLayoutParams().width = 0;
            p25.getLayoutParams().height = 0;
            p25.setVisibility(View.INVISIBLE);


            LinearLayout p31=(LinearLayout)findViewById(R.id.p31);
            p31.getLayoutParams().width = maxScreen;
            p31.getLayoutParams().height = maxScreen;

            LinearLayout p32=(LinearLayout)findViewById(R.id.p32);
            p32.getLayoutParams().width = maxScreen;
            p32.getLayoutParams().height = maxScreen;

            LinearLayout p33=(LinearLayout)findViewById(R.id.p33);
            p33.getLayoutParams().width = maxScreen;
            p33.getLayoutParams().height = maxScreen;

            LinearLayout p34=(LinearLayout)findViewById(R.id.p34);
            p34.getLayoutParams().width = 0;
            p34.getLayoutParams().height = 0;
            p34.setVisibility(View.INVISIBLE);

            LinearLayout p35=(LinearLayout)findViewById(R.id.p35);
            p35.getLayoutParams().width = 0;
            p35.getLayoutParams().height = 0;
            p35.setVisibility(View.INVISIBLE);


            LinearLayout p41=(LinearLayout)findViewById(R.id.p41);
            p41.getLayoutParams().width = 0;
            p41.getLayoutParams().height = 0;
            p41.setVisibility(View.INVISIBLE);

            LinearLayout p42=(LinearLayout)findViewById(R.id.p42);
            p42.getLayoutParams().width = 0;
            p42.getLayoutParams().height = 0;
            p42.setVisibility(View.INVISIBLE);

            LinearLayout p43=(LinearLayout)findViewById(R.id.p43);
            p43.getLayoutParams().width = 0;
            p43.getLayoutParams().height = 0;
            p43.setVisibility(View.INVISIBLE);

            LinearLayout p44=(LinearLayout)findViewById(R.id.p44);
            p44.getLayoutParams().width = 0;
            p44.getLayoutParams().height = 0;
            p44.setVisibility(View.INVISIBLE);

            LinearLayout p45=(LinearLayout)findViewById(R.id.p45);
            p45.getLayoutParams().width = 0;
            p45.getLayoutParams().height = 0;
            p45.setVisibility(View.INVISIBLE);


            LinearLayout p51=(LinearLayout)findViewById(R.id.p51);
            p51.getLayoutParams().width = 0;
            p51.getLayoutParams().height = 0;
            p51.setVisibility(View.INVISIBLE);

            LinearLayout p52=(LinearLayout)findViewById(R.id.p52);
            p52.getLayoutParams().width = 0;
            p52.getLayoutParams().height = 0;
            p52.setVisibility(View.INVISIBLE);

            LinearLayout p53=(LinearLayout)findViewById(R.id.p53);
            p53.getLayoutParams().width = 0;
            p53.getLayoutParams().height = 0;
            p53.setVisibility(View.INVISIBLE);

            LinearLayout p54=(LinearLayout)findViewById(R.id.p54);
            p54.getLayoutParams().width = 0;
            p54.getLayoutParams().height = 0;
            p54.setVisibility(View.INVISIBLE);

            LinearLayout p55=(LinearLayout)findViewById(R.id.p55);
            p55.getLayoutParams().width = 0;
            p55.getLayoutParams().height = 0;
            p55.setVisibility(View.INVISIBLE);


        }

        // Same sizing for a 4×4 board: columns 1 to 4 of rows 1 to 4 get a cell side each, while
        // column 5 and all of row 5 are collapsed.
        if (typeGame.equals("4")){
            LinearLayout p11=(LinearLayout)findViewById(R.id.p11);
            p11.getLayoutParams().width = maxScreen;
            p11.getLayoutParams().height = maxScreen;

            LinearLayout p12=(LinearLayout)findViewById(R.id.p12);
            p12.getLayoutParams().width = maxScreen;
            p12.getLayoutParams().height = maxScreen;

            LinearLayout p13=(LinearLayout)findViewById(R.id.p13);
            p13.getLayoutParams().width = maxScreen;
            p13.getLayoutParams().height = maxScreen;

            LinearLayout p14=(LinearLayout)findViewById(R.id.p14);
            p14.getLayoutParams().width = maxScreen;
            p14.getLayoutParams().height = maxScreen;

            LinearLayout p15=(LinearLayout)findViewById(R.id.p15);
            p15.getLayoutParams().width = 0;
            p15.getLayoutParams().height = 0;
            p15.setVisibility(View.INVISIBLE);


            LinearLayout p21=(LinearLayout)findViewById(R.id.p21);
            p21.getLayoutParams().width = maxScreen;
            p21.getLayoutParams().height = maxScreen;

            LinearLayout p22=(LinearLayout)findViewById(R.id.p22);
            p22.getLayoutParams().width = maxScreen;
            p22.getLayoutParams().height = maxScreen;

            LinearLayout p23=(LinearLayout)findViewById(R.id.p23);
            p23.getLayoutParams().width = maxScreen;
            p23.getLayoutParams().height = maxScreen;

            LinearLayout p24=(LinearLayout)findViewById(R.id.p24);
            p24.getLayoutParams().width = maxScreen;
            p24.getLayoutParams().height = maxScreen;

            LinearLayout p25=(LinearLayout)findViewById(R.id.p25);
            p25.getLayoutParams().width = 0;
            p25.getLayoutParams().height = 0;
            p25.setVisibility(View.INVISIBLE);


            LinearLayout p31=(LinearLayout)findViewById(R.id.p31);
            p31.getLayoutParams().width = maxScreen;
            p31.getLayoutParams().height = maxScreen;

            LinearLayout p32=(LinearLayout)findViewById(R.id.p32);
            p32.getLayoutParams().width = maxScreen;
            p32.getLayoutParams().height = maxScreen;

            LinearLayout p33=(LinearLayout)findViewById(R.id.p33);
            p33.getLayoutParams().width = maxScreen;
            p33.getLayoutParams().height = maxScreen;

            LinearLayout p34=(LinearLayout)findViewById(R.id.p34);
            p34.getLayoutParams().width = maxScreen;
            p34.getLayoutParams().height = maxScreen;

            LinearLayout p35=(LinearLayout)findViewById(R.id.p35);
            p35.getLayoutParams().width = 0;
            p35.getLayoutParams().height = 0;
            p35.setVisibility(View.INVISIBLE);


            LinearLayout p41=(LinearLayout)findViewById(R.id.p41);
            p41.getLayoutParams().width = maxScreen;
            p41.getLayoutParams().height = maxScreen;

            LinearLayout p42=(LinearLayout)findViewById(R.id.p42);
            p42.getLayoutParams().width = maxScreen;
            p42.getLayoutParams().height = maxScreen;

            LinearLayout p43=(LinearLayout)findViewById(R.id.p43);
            p43.getLayoutParams().width = maxScreen;
            p43.getLayoutParams().height = maxScreen;

            LinearLayout p44=(LinearLayout)findViewById(R.id.p44);
            p44.getLayoutParams().width = maxScreen;
            p44.getLayoutParams().height = maxScreen;

            LinearLayout p45=(LinearLayout)findViewById(R.id.p45);
            p45.getLayoutParams().width = 0;
            p45.getLayoutParams().height = 0;
            p45.setVisibility(View.INVISIBLE);


            LinearLayout p51=(LinearLayout)findViewById(R.id.p51);
            p51.getLayoutParams().width = 0;
            p51.getLayoutParams().height = 0;
            p51.setVisibility(View.INVISIBLE);

            LinearLayout p52=(LinearLayout)findViewById(R.id.p52);
            p52.getLayoutParams().width = 0;
            p52.getLayoutParams().height = 0;
            p52.setVisibility(View.INVISIBLE);

            LinearLayout p53=(LinearLayout)findViewById(R.id.p53);
            p53.getLayoutParams().width = 0;
            p53.getLayoutParams().height = 0;
            p53.setVisibility(View.INVISIBLE);

            LinearLayout p54=(LinearLayout)findViewById(R.id.p54);
            p54.getLayoutParams().width = 0;
            p54.getLayoutParams().height = 0;
            p54.setVisibility(View.INVISIBLE);

            LinearLayout p55=(LinearLayout)findViewById(R.id.p55);
            p55.getLayoutParams().width = 0;
            p55.getLayoutParams().height = 0;
            p55.setVisibility(View.INVISIBLE);


        }

        // A 5×5 board uses all twenty-five containers, so none is collapsed.
        if (typeGame.equals("5")){
            LinearLayout p11=(LinearLayout)findViewById(R.id.p11);
            p11.getLayoutParams().width = maxScreen;
            p11.getLayoutParams().height = maxScreen;

            LinearLayout p12=(LinearLayout)findViewById(R.id.p12);
            p12.getLayoutParams().width = maxScreen;
            p12.getLayoutParams().height = maxScreen;

            LinearLayout p13=(LinearLayout)findViewById(R.id.p13);
            p13.getLayoutParams().width = maxScreen;
            p13.getLayoutParams().height = maxScreen;

            LinearLayout p14=(LinearLayout)findViewById(R.id.p14);
            p14.getLayoutParams().width = maxScreen;
            p14.getLayoutParams().height = maxScreen;

            LinearLayout p15=(LinearLayout)findViewById(R.id.p15);
            p15.getLayoutParams().width = maxScreen;
            p15.getLayoutParams().height = maxScreen;


            LinearLayout p21=(LinearLayout)findViewById(R.id.p21);
            p21.getLayoutParams().width = maxScreen;
            p21.getLayoutParams().height = maxScreen;

            LinearLayout p22=(LinearLayout)findViewById(R.id.p22);
            p22.getLayoutParams().width = maxScreen;
            p22.getLayoutParams().height = maxScreen;

            LinearLayout p23=(LinearLayout)findViewById(R.id.p23);
            p23.getLayoutParams().width = maxScreen;
            p23.getLayoutParams().height = maxScreen;

            LinearLayout p24=(LinearLayout)findViewById(R.id.p24);
            p24.getLayoutParams().width = maxScreen;
            p24.getLayoutParams().height = maxScreen;

            LinearLayout p25=(LinearLayout)findViewById(R.id.p25);
            p25.getLayoutParams().width = maxScreen;
            p25.getLayoutParams().height = maxScreen;


            LinearLayout p31=(LinearLayout)findViewById(R.id.p31);
            p31.getLayoutParams().width = maxScreen;
            p31.getLayoutParams().height = maxScreen;

            LinearLayout p32=(LinearLayout)findViewById(R.id.p32);
            p32.getLayoutParams().width = maxScreen;
            p32.getLayoutParams().height = maxScreen;

            LinearLayout p33=(LinearLayout)findViewById(R.id.p33);
            p33.getLayoutParams().width = maxScreen;
            p33.getLayoutParams().height = maxScreen;

            LinearLayout p34=(LinearLayout)findViewById(R.id.p34);
            p34.getLayoutParams().width = maxScreen;
            p34.getLayoutParams().height = maxScreen;

            LinearLayout p35=(LinearLayout)findViewById(R.id.p35);
            p35.getLayoutParams().width = maxScreen;
            p35.getLayoutParams().height = maxScreen;


            LinearLayout p41=(LinearLayout)findViewById(R.id.p41);
            p41.getLayoutParams().width = maxScreen;
            p41.getLayoutParams().height = maxScreen;

            LinearLayout p42=(LinearLayout)findViewById(R.id.p42);
            p42.getLayoutParams().width = maxScreen;
            p42.getLayoutParams().height = maxScreen;

            LinearLayout p43=(LinearLayout)findViewById(R.id.p43);
            p43.getLayoutParams().width = maxScreen;
            p43.getLayoutParams().height = maxScreen;

            LinearLayout p44=(LinearLayout)findViewById(R.id.p44);
            p44.getLayoutParams().width = maxScreen;
            p44.getLayoutParams().height = maxScreen;

            LinearLayout p45=(LinearLayout)findViewById(R.id.p45);
            p45.getLayoutParams().width = maxScreen;
            p45.getLayoutParams().height = maxScreen;


            LinearLayout p51=(LinearLayout)findViewById(R.id.p51);
            p51.getLayoutParams().width = maxScreen;
            p51.getLayoutParams().height = maxScreen;

            LinearLayout p52=(LinearLayout)findViewById(R.id.p52);
            p52.getLayoutParams().width = maxScreen;
            p52.getLayoutParams().height = maxScreen;

            LinearLayout p53=(LinearLayout)findViewById(R.id.p53);
            p53.getLayoutParams().width = maxScreen;
            p53.getLayoutParams().height = maxScreen;

            LinearLayout p54=(LinearLayout)findViewById(R.id.p54);
            p54.getLayoutParams().width = maxScreen;
            p54.getLayoutParams().height = maxScreen;

            LinearLayout p55=(LinearLayout)findViewById(R.id.p55);
            p55.getLayoutParams().width = maxScreen;
            p55.getLayoutParams().height = maxScreen;


        }


        //*********Puzzle*************//
        //Row 1
        i11=(ImageView)findViewById(R.id.i11);
        // Cells are filled with getPiece(row, column) by their indices; canvas is still null here,
        // so these calls only set newWidth and return pieces, leaving the overlay untouched.
        i11.setImageBitmap(getPiece(0,0));

        i12=(ImageView)findViewById(R.id.i12);
        i12.setImageBitmap(getPiece(0,1));

        i13=(ImageView)findViewById(R.id.i13);
        i13.setImageBitmap(getPiece(0,2));

        // Column 4 and 5 cells are looked up only when the grid has them, so their fields stay
        // null on smaller grids.
        if (Integer.valueOf(typeGame)>3){
            i14=(ImageView)findViewById(R.id.i14);
            i14.setImageBitmap(getPiece(0,3));
        }

        if (Integer.valueOf(typeGame)>4){
            i15=(ImageView)findViewById(R.id.i15);
            i15.setImageBitmap(getPiece(0,4));
        }

        //Row 2
        i21=(ImageView)findViewById(R.id.i21);
        i21.setImageBitmap(getPiece(1,0));

        i22=(ImageView)findViewById(R.id.i22);
        i22.setImageBitmap(getPiece(1,1));

        i23=(ImageView)findViewById(R.id.i23);
        i23.setImageBitmap(getPiece(1,2));

        if (Integer.valueOf(typeGame)>3){
            i24=(ImageView)findViewById(R.id.i24);
            i24.setImageBitmap(getPiece(1,3));
        }

        if (Integer.valueOf(typeGame)>4){
            i25=(ImageView)findViewById(R.id.i25);
            i25.setImageBitmap(getPiece(1,4));
        }

        //3rd
        i31=(ImageView)findViewById(R.id.i31);
        i31.setImageBitmap(getPiece(2,0));

        i32=(ImageView)findViewById(R.id.i32);
        i32.setImageBitmap(getPiece(2,1));

        i33=(ImageView)findViewById(R.id.i33);
        i33.setImageBitmap(getPiece(2,2));

        if (Integer.valueOf(typeGame)>3){
            i34=(ImageView)findViewById(R.id.i34);
            i34.setImageBitmap(getPiece(2,3));
        }

        if (Integer.valueOf(typeGame)>4){
            i35=(ImageView)findViewById(R.id.i35);
            i35.setImageBitmap(getPiece(2,4));
        }

        // Row 4 exists only for 4×4 and 5×5 grids, and its fifth cell only for 5×5.
        if (Integer.valueOf(typeGame)>3) {

            i41 = (ImageView) findViewById(R.id.i41);
            i41.setImageBitmap(getPiece(3, 0));

            i42 = (ImageView) findViewById(R.id.i42);
            i42.setImageBitmap(getPiece(3, 1));

            i43 = (ImageView) findViewById(R.id.i43);
            i43.setImageBitmap(getPiece(3, 2));

            i44 = (ImageView) findViewById(R.id.i44);
            i44.setImageBitmap(getPiece(3, 3));

            if (Integer.valueOf(typeGame)>4) {
                i45 = (ImageView) findViewById(R.id.i45);
                i45.setImageBitmap(getPiece(3, 4));

            }
        }

        // Row 5 exists only for a 5×5 grid.
        if (Integer.valueOf(typeGame)>4) {

            i51 = (ImageView) findViewById(R.id.i51);
            i51.setImageBitmap(getPiece(4, 0));

            i52 = (ImageView) findViewById(R.id.i52);
            i52.setImageBitmap(getPiece(4, 1));

            i53 = (ImageView) findViewById(R.id.i53);
            i53.setImageBitmap(getPiece(4, 2));

            i54 = (ImageView) findViewById(R.id.i54);
            i54.setImageBitmap(getPiece(4, 3));

            i55 = (ImageView) findViewById(R.id.i55);
            i55.setImageBitmap(getPiece(4, 4));

        }


        // The status line is kept in a field because both countdown callbacks and the drop handler
        // write to it.
        textView1= (TextView) findViewById(R.id.textView1);
        // COMENCE LE COMPTE A REBOUR//
        memorizeStyle = new Random(System.currentTimeMillis()).nextInt(3);


        // Memorize phase: six seconds with a tick each second, during which the photo stays whole
        // and no listeners are attached, so no piece can be dragged yet.
        myCountDownTimer = new CountDownTimer(6000, 1000)

        {

            @Override

            public void onTick(long millisUntilFinished) {

                // The best time is reloaded on every tick; when one is stored, a challenge to beat
                // it replaces the memorize hint and no seconds are appended.
                timeRecord = settings.getString(idPhoto + "_" + typeGame, "");
                if (!timeRecord.equals("")){
                    textView1.setText(getString(R.string.improve_your_best_time,timeRecord));
                }
                else{
                    // memorizeStyle picks the hint: style 0 is the plain text, style 1 fills in
                    // the grid size twice, style 2 also the time limit, and each appends the whole
                    // seconds left, e.g. 4 at 4300 ms.
                    if (memorizeStyle==0){
                        textView1.setText(getText(R.string.memorize_the_photo)+" "+ String.valueOf(millisUntilFinished / 1000));
                    }else if(memorizeStyle==1){
                        textView1.setText(getString(R.string.memorize_the_photo1,typeGame,typeGame)+" "+String.valueOf(millisUntilFinished / 1000));
                    }
                    else{
                        textView1.setText(getString(R.string.memorize_the_photo2,typeGame,typeGame,timeGame)+" "+String.valueOf(millisUntilFinished / 1000));

                    }
                }
                // Color and size are reset here because this line may carry leftover styling from
                // the layout.
                textView1.setTextColor(Color.parseColor("#FFFFFF"));
                textView1.setTextSize(16);

                // Only a tick with 1200 to 2200 ms left, normally the one near 2 s, starts the
                // shrink. Each cell scales to 5 % over 1800 ms, a toward its lower left corner and
                // b toward its upper right, and fillAfter keeps it shrunk until the grow animation
                // replaces it.
                if ((millisUntilFinished<2200) && (millisUntilFinished>1200)){
                    Animation a = new ScaleAnimation(1, 0.05f, 1, 0.05f, Animation.RELATIVE_TO_SELF, 0.05f, Animation.RELATIVE_TO_SELF, 1f);
                    a.setFillAfter(true);
                    a.setDuration(1800);

                    Animation b = new ScaleAnimation(1, 0.05f, 1, 0.05f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.05f);
                    b.setFillAfter(true);
                    b.setDuration(1800);

                    // Neighbouring cells alternate between a and b in a checkerboard, so adjacent
                    // pieces shrink toward opposite corners; each grid size lists exactly its own
                    // cells.
                    if (Integer.valueOf(typeGame)==3) {
                        ((ImageView) findViewById(R.id.i11)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i12)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i13)).startAnimation(a);

                        ((ImageView) findViewById(R.id.i21)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i22)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i23)).startAnimation(b);

                        ((ImageView) findViewById(R.id.i31)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i32)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i33)).startAnimation(a);

                    }
                    if (Integer.valueOf(typeGame)==4) {
                        ((ImageView) findViewById(R.id.i11)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i12)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i13)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i14)).startAnimation(b);

                        ((ImageView) findViewById(R.id.i21)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i22)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i23)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i24)).startAnimation(a);

                        ((ImageView) findViewById(R.id.i31)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i32)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i33)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i34)).startAnimation(b);

                        ((ImageView) findViewById(R.id.i41)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i42)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i43)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i44)).startAnimation(a);

                    }
                    if (Integer.valueOf(typeGame)==5) {
                        ((ImageView) findViewById(R.id.i11)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i12)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i13)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i14)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i15)).startAnimation(a);

                        ((ImageView) findViewById(R.id.i21)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i22)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i23)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i24)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i25)).startAnimation(b);

                        ((ImageView) findViewById(R.id.i31)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i32)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i33)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i34)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i35)).startAnimation(a);

                        ((ImageView) findViewById(R.id.i41)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i42)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i43)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i44)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i45)).startAnimation(b);

                        ((ImageView) findViewById(R.id.i51)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i52)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i53)).startAnimation(a);
                        ((ImageView) findViewById(R.id.i54)).startAnimation(b);
                        ((ImageView) findViewById(R.id.i55)).startAnimation(a);



                    }

                }

            }

            @Override

            public void onFinish() {

                // Memorize is over: the hint becomes GO and the list of piece codes for the grid
                // is built, where a code is row × 10 + column, e.g. 23 is row 2, column 3 and 4 is
                // row 0, column 4.
                textView1.setText("GO !!!");
                // Arrays.asList wraps the array itself, so the shuffle below reorders ListpieceNr
                // in place and rndPieces receives the shuffled order; for a grid size outside 3 to
                // 5 it stays null and Arrays.asList throws NullPointerException.
                Integer[] ListpieceNr = null;
                if (Integer.valueOf(typeGame)==3){
                    Integer piecesNumbers3[] = {0,1,2,10,11,12,20,21,22};
                    ListpieceNr = piecesNumbers3;
                }
                if (Integer.valueOf(typeGame)==4){
                    Integer piecesNumbers4[] = {0,1,2,3,10,11,12,13,20,21,22,23,30,31,32,33};
                    ListpieceNr = piecesNumbers4;
                }
                if (Integer.valueOf(typeGame)==5){
                    Integer piecesNumbers5[] = {0,1,2,3,4,10,11,12,13,14,20,21,22,23,24,30,31,32,33,34,40,41,42,43,44};
                    ListpieceNr = piecesNumbers5;
                }

                //Reordonnancement///
                Collections.shuffle(Arrays.asList(ListpieceNr));

                // The reverse of the shrink: from 5 % back to full size in 1000 ms, and each cell
                // grows with the other pivot from the one it shrank toward, e.g. i11 shrank with a
                // and grows with begToEnd2.
                Animation begToEnd1 = new ScaleAnimation(0.05f, 1, 0.05f, 1, Animation.RELATIVE_TO_SELF, 0.05f, Animation.RELATIVE_TO_SELF, 1f);
                begToEnd1.setFillAfter(true);
                begToEnd1.setDuration(1000);

                Animation begToEnd2 = new ScaleAnimation(0.05f, 1, 0.05f, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.05f);
                begToEnd2.setFillAfter(true);
                begToEnd2.setDuration(1000);

                if (Integer.valueOf(typeGame)==3){


                    ((ImageView)findViewById(R.id.i11)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i12)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i13)).startAnimation(begToEnd2);

                    ((ImageView)findViewById(R.id.i21)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i22)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i23)).startAnimation(begToEnd1);

                    ((ImageView)findViewById(R.id.i31)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i32)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i33)).startAnimation(begToEnd2);

                }

                if (Integer.valueOf(typeGame)==4){

                    ((ImageView)findViewById(R.id.i11)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i12)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i13)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i14)).startAnimation(begToEnd1);

                    ((ImageView)findViewById(R.id.i21)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i22)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i23)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i24)).startAnimation(begToEnd2);

                    ((ImageView)findViewById(R.id.i31)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i32)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i33)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i34)).startAnimation(begToEnd1);

                    ((ImageView)findViewById(R.id.i41)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i42)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i43)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i44)).startAnimation(begToEnd2);

                }

                if (Integer.valueOf(typeGame)==5){

                    ((ImageView)findViewById(R.id.i11)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i12)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i13)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i14)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i15)).startAnimation(begToEnd2);

                    ((ImageView)findViewById(R.id.i21)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i22)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i23)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i24)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i25)).startAnimation(begToEnd1);

                    ((ImageView)findViewById(R.id.i31)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i32)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i33)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i34)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i35)).startAnimation(begToEnd2);

                    ((ImageView)findViewById(R.id.i41)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i42)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i43)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i44)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i45)).startAnimation(begToEnd1);

                    ((ImageView)findViewById(R.id.i51)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i52)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i53)).startAnimation(begToEnd2);
                    ((ImageView)findViewById(R.id.i54)).startAnimation(begToEnd1);
                    ((ImageView)findViewById(R.id.i55)).startAnimation(begToEnd2);



                }


                //the painting
                bmOverlay = Bitmap.createBitmap(newWidth, newWidth, Bitmap.Config.ARGB_8888);
                // Creating the canvas here turns on overlay painting in getPiece, so the rndPieces
                // call right after paints the shuffled pieces into bmOverlay; newWidth already
                // holds the photo width from the onCreate calls.
                canvas = new Canvas(bmOverlay);

                // Replaces each cell's image with its shuffled piece and tags each cell with its
                // piece code, which the drop handler compares against the solved layout.
                rndPieces(ListpieceNr);
                //Listener//
                findViewById(R.id.i11).setOnTouchListener(new MyTouchListener());
                // Touch listeners go on all twenty-five cells whatever the grid size; a press
                // starts a drag carrying the pressed cell.
                findViewById(R.id.i12).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i13).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i14).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i15).setOnTouchListener(new MyTouchListener());

                findViewById(R.id.i21).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i22).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i23).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i24).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i25).setOnTouchListener(new MyTouchListener());

                findViewById(R.id.i31).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i32).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i33).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i34).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i35).setOnTouchListener(new MyTouchListener());

                findViewById(R.id.i41).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i42).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i43).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i44).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i45).setOnTouchListener(new MyTouchListener());

                findViewById(R.id.i51).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i52).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i53).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i54).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i55).setOnTouchListener(new MyTouchListener());

                // Every container gets its own drag listener, so each can be a drop target and
                // swap its child with the dragged cell.
                findViewById(R.id.p11).setOnDragListener(new MyDragListener());
                findViewById(R.id.p12).setOnDragListener(new MyDragListener());
                findViewById(R.id.p13).setOnDragListener(new MyDragListener());
                findViewById(R.id.p14).setOnDragListener(new MyDragListener());
                findViewById(R.id.p15).setOnDragListener(new MyDragListener());

                findViewById(R.id.p21).setOnDragListener(new MyDragListener());
                findViewById(R.id.p22).setOnDragListener(new MyDragListener());
                findViewById(R.id.p23).setOnDragListener(new MyDragListener());
                findViewById(R.id.p24).setOnDragListener(new MyDragListener());
                findViewById(R.id.p25).setOnDragListener(new MyDragListener());

                findViewById(R.id.p31).setOnDragListener(new MyDragListener());
                findViewById(R.id.p32).setOnDragListener(new MyDragListener());
                findViewById(R.id.p33).setOnDragListener(new MyDragListener());
                findViewById(R.id.p34).setOnDragListener(new MyDragListener());
                findViewById(R.id.p35).setOnDragListener(new MyDragListener());

                findViewById(R.id.p41).setOnDragListener(new MyDragListener());
                findViewById(R.id.p42).setOnDragListener(new MyDragListener());
                findViewById(R.id.p43).setOnDragListener(new MyDragListener());
                findViewById(R.id.p44).setOnDragListener(new MyDragListener());
                findViewById(R.id.p45).setOnDragListener(new MyDragListener());

                findViewById(R.id.p51).setOnDragListener(new MyDragListener());
                findViewById(R.id.p52).setOnDragListener(new MyDragListener());
                findViewById(R.id.p53).setOnDragListener(new MyDragListener());
                findViewById(R.id.p54).setOnDragListener(new MyDragListener());
                findViewById(R.id.p55).setOnDragListener(new MyDragListener());


                // This local hides the btnLink field but finds the same view; it becomes the
                // add-60s button as wide as the board and 150 px high.
                final Button btnLink = (Button) findViewById(R.id.btnLink);
                btnLink.setVisibility(View.VISIBLE);
                btnLink.setText(getText(R.string.add_60s));
                btnLink.getLayoutParams().width = maxScreen0;
                btnLink.getLayoutParams().height = 150;
                btnLink.setOnClickListener(new View.OnClickListener() {

                    public void onClick(final View v) {

                        lastTickStart = SystemClock.elapsedRealtime();
                        // Stops the current game timer. Every dialog path, and every ad callback
                        // below, restart it through reloadCounter with millisUntilFinishedM.
                        myCountDownTimer.cancel();

                        // A fresh rewarded ad object is fetched on each tap and this activity set
                        // as its listener, so the ad callbacks below decide how the countdown
                        // resumes after the dialog.
                        mAd = MobileAds.getRewardedVideoAdInstance(getApplicationContext());
                        mAd.setRewardedVideoAdListener(GameActivity.this);
                        new AlertDialog.Builder(GameActivity.this)
                                .setTitle(getText(R.string.dialog_pause_title))
                                .setMessage(getText(R.string.dialog_pause_message))
                                .setNegativeButton(getText(R.string.add_60s_2),  new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {

                                        // Choosing the add-60s option only starts the load; the
                                        // countdown stays stopped until a load failure or the ad
                                        // closing calls reloadCounter.
                                        loadRewardedVideoAd();

                                    }
                                })
                                .setPositiveButton("No",  new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {

                                        // Resumes with the time left at the last tick, e.g. 42000
                                        // ms, in a new timer; counter is untouched, so elapsed
                                        // time keeps counting from where it was.
                                        reloadCounter(millisUntilFinishedM );
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                                    public void onCancel(DialogInterface dialog) {

                                        // Back or a tap outside resumes the same way as No.
                                        reloadCounter(millisUntilFinishedM );
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .show();

                    }
                });


                // Starts the first game timer with the full time limit; the memorize timer has
                // finished by now, so only this one runs.
                reloadCounter(longTimeGame);

            }

        }.start();
    }

    /**
     * Requests a rewarded video for the given ad unit; success arrives in onRewardedVideoAdLoaded
     * and failure in onRewardedVideoAdFailedToLoad, each of which affects the countdown.
     */
    private void loadRewardedVideoAd() {
        mAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
    }

    /**
     * Fires when the viewer has earned the reward; the flag is only read when the ad closes.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        isAdShowed = true;
    }

    /**
     * With the reward earned the countdown resumes with 60 s more, e.g. 12000 ms left gives a
     * 72000 ms timer; otherwise it resumes unchanged, with a toast in either case.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (isAdShowed) {
            Toast.makeText(this, "Vous gagnez 60s de plus", Toast.LENGTH_SHORT).show();
            reloadCounter(millisUntilFinishedM + 60000L);
        } else {
            Toast.makeText(this, "Vous n avez pas regardé la publicité dans sa totalité", Toast.LENGTH_SHORT).show();
            reloadCounter(millisUntilFinishedM);
        }
        // Cleared after each close so the next ad starts out unrewarded.
        isAdShowed = false;
    }

    /**
     * Leaving the app does not restart the countdown; the closed callback does that.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Any load failure is reported as a missing internet connection, and the countdown resumes
     * with the time left unchanged, so the pause costs nothing.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Toast.makeText(this, "Connexion Internet indisponible !!!", Toast.LENGTH_SHORT).show();
        reloadCounter(millisUntilFinishedM);
    }

    /**
     * The ad is shown as soon as it loads; the game stays paused while it plays.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        mAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Creates and starts a new game countdown of the given length and stores it in
     * myCountDownTimer. The parameter hides the field of the same name, so the timer runs for
     * exactly what the caller passes. This method does not cancel any earlier timer, so callers
     * stop the previous one first.
     */
    public void reloadCounter(final long longTimeGame){

            myCountDownTimer = new CountDownTimer(longTimeGame, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, truncated, e.g. 9999 ms shows 9.
                    textView1.setText(String.valueOf(millisUntilFinished/1000));
                    // Under 10 s the timer and the add-60s button turn red with 22 sp button text,
                    // under 20 s orange with 18 sp; e.g. 15 s left is orange and 9 s is red.
                    if (millisUntilFinished/1000 < 10) {
                        textView1.setTextColor(Color.parseColor("#ff0000"));
                        btnLink.setTextColor(Color.parseColor("#ff0000"));

                        btnLink.setTextSize(22);
                    } else if (millisUntilFinished/1000 < 20) {
                        textView1.setTextColor(Color.parseColor("#FF8C00"));
                        btnLink.setTextSize(18f);
                        btnLink.setTextColor(Color.parseColor("#FF8C00"));

                    } else {
                        // White again after extra time.
                        textView1.setTextColor(Color.parseColor("#FFFFFF"));
                    }

                    // One tick is one elapsed second; millisUntilFinishedM keeps the time left so
                    // a pause can resume from it.
                    counter++;
                    millisUntilFinishedM=millisUntilFinished;

                    Button btnReLoad = (Button) findViewById(R.id.btnReload);
                    // While a best time exists and this run is still below it, the reload button
                    // shows that time, e.g. a record of 40 stays shown until counter reaches 40;
                    // Integer.valueOf requires the stored record to be a whole number.
                    if (!timeRecord.equals("")&&(counter<Integer.valueOf(timeRecord))){
                        btnReLoad.setVisibility(View.VISIBLE);
                        btnReLoad.setText(getString(R.string.best_time2,timeRecord));

                    }else{
                        btnReLoad.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void onFinish() {

                    // Time is up: touch listeners are removed so no new drag can start, the
                    // add-60s button disappears and one of three timeout messages is picked by a
                    // time-seeded Random.
                    disableListener();

                    Button btnLink = (Button) findViewById(R.id.btnLink);
                    btnLink.setVisibility(View.GONE);
                    int random = new Random(System.currentTimeMillis()).nextInt(3);

                    if (random==0){
                        textView1.setText(getString(R.string.timeout));
                    }else if(random==1){
                        textView1.setText(getString(R.string.timeout2));
                    }
                    else{
                        textView1.setText(getString(R.string.timeout3));
                    }
                    textView1.setTextSize(30);


                    Button btnReLoad = (Button) findViewById(R.id.btnReload);
                    btnReLoad.setVisibility(View.VISIBLE);
                    btnReLoad.setText(getText(R.string.replay));
                    // Replay and invite each take half the board width, e.g. 540 px on a 1080 px
                    // board.
                    btnReLoad.getLayoutParams().width = Math.round(maxScreen0 / 2);
                    btnReLoad.setCompoundDrawablesWithIntrinsicBounds(getApplicationContext().getResources().getDrawable(R.drawable.ic_refresh_name), null, null, null);

                    btnReLoad.setOnClickListener(new View.OnClickListener() {


                        public void onClick(View v) {

                            // Restarts this screen with the same photo and categories; finish
                            // removes the current instance so games do not pile up in the back
                            // stack.
                            Intent puzzleIntent = new Intent(GameActivity.this, GameActivity.class);
                            puzzleIntent.putExtra("idCategory0", idCategory0);
                            puzzleIntent.putExtra("idCategory", idCategory);
                            puzzleIntent.putExtra("idPhoto", idPhoto);


                            startActivity(puzzleIntent);
                            finish();
                        }
                    });

                    Button btnInvite = (Button) findViewById(R.id.btnInviteFaceBook);
                    btnInvite.setVisibility(View.VISIBLE);
                    btnInvite.setText(getText(R.string.invite_friends));
                    btnInvite.getLayoutParams().width = Math.round(maxScreen0 / 2);
                    btnInvite.setCompoundDrawablesWithIntrinsicBounds(getApplicationContext().getResources().getDrawable(R.drawable.ic_invite_name), null, null, null);
                    btnInvite.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            // The Facebook invite dialog opens only when the SDK reports it can be
                            // shown; otherwise the tap does nothing.
                            if (AppInviteDialog.canShow()) {
                                AppInviteContent content = new AppInviteContent.Builder()
                                        .setApplinkUrl("https://fb.me/APP_LINK_ID")
                                        .setPreviewImageUrl("https://www.puzzle-host.example/galerie-membre/lion/tete-de-lion-portrait-01.jpg")
                                        .build();
                                AppInviteDialog.show(GameActivity.this, content);
                            }
                        }
                    });

                }

            }.start();
        }

        /**
         * Decodes the photo from the mipmaps on every call and cuts one square piece whose side is
         * the photo width divided by the grid size. The first argument scales the x offset and the
         * second the y offset, e.g. on a 400 px photo in a 4×4 grid, getPiece(1, 2) starts at x
         * 100, y 200. Only the width sets the piece size, so pieces come from the top square of
         * the photo.
         */
        public Bitmap getPiece (int pieceRow,int pieceCol){

        String uri1 = "i" + idPhoto;
        int imageResource1 = getResources().getIdentifier(uri1, "mipmap", getPackageName());
        Bitmap bitmapOrg1 = BitmapFactory.decodeResource(getResources(), imageResource1);


        // Rewritten on every call; the memorize onFinish reads it to size bmOverlay.
        newWidth = bitmapOrg1.getWidth();

        // side of one piece
        int pieceWidth = Math.round(newWidth/Integer.valueOf(typeGame));

        // The piece side truncates, e.g. a 500 px photo on a 3×3 grid gives 166 px pieces and the
        // last 2 px of each line are never used.
        Bitmap piece = Bitmap.createBitmap(bitmapOrg1, pieceRow * pieceWidth, pieceCol * pieceWidth, pieceWidth, pieceWidth);
        if (canvas!=null){
            numPieceCol = numPiece / Integer.valueOf(typeGame);
            numPieceLig = numPiece - (numPieceCol * Integer.valueOf(typeGame));
            canvas.drawBitmap(piece,numPieceCol*pieceWidth, numPieceLig*pieceWidth, null);
            numPiece++;
        }

        return piece;


    }

    /**
     * Splits a piece code into row and column by its decimal digits and delegates to getPiece(row,
     * column). Codes over 9 use the tens digit as row and the units digit as column, e.g. 23 gives
     * (2, 3); codes 0 to 9 are row 0 with the digit as column, e.g. 4 gives (0, 4).
     */
    public Bitmap getPiece (Integer pieceNumber){

        int pieceRow=0;
        int pieceCol=0;
        // The digits are read from the decimal string, so this only works for codes below 100,
        // which covers every code built for grids up to 5×5.
        if (pieceNumber>9){
            pieceRow=Integer.parseInt(pieceNumber.toString().substring(0,1));
            pieceCol=Integer.parseInt(pieceNumber.toString().substring(1,2));
        }else{
            pieceCol=Integer.parseInt(pieceNumber.toString().substring(0,1));
        }

        return getPiece(pieceRow,pieceCol);
    }

    /**
     * Removes the touch listener from all twenty-five cells so no new drag can begin after a win
     * or a timeout; the containers keep their drag listeners.
     */
    public void disableListener(){
        findViewById(R.id.i11).setOnTouchListener(null);
        findViewById(R.id.i12).setOnTouchListener(null);
        findViewById(R.id.i13).setOnTouchListener(null);
        findViewById(R.id.i14).setOnTouchListener(null);
        findViewById(R.id.i15).setOnTouchListener(null);

        findViewById(R.id.i21).setOnTouchListener(null);
        findViewById(R.id.i22).setOnTouchListener(null);
        findViewById(R.id.i23).setOnTouchListener(null);
        findViewById(R.id.i24).setOnTouchListener(null);
        findViewById(R.id.i25).setOnTouchListener(null);

        findViewById(R.id.i31).setOnTouchListener(null);
        findViewById(R.id.i32).setOnTouchListener(null);
        findViewById(R.id.i33).setOnTouchListener(null);
        findViewById(R.id.i34).setOnTouchListener(null);
        findViewById(R.id.i35).setOnTouchListener(null);

        findViewById(R.id.i41).setOnTouchListener(null);
        findViewById(R.id.i42).setOnTouchListener(null);
        findViewById(R.id.i43).setOnTouchListener(null);
        findViewById(R.id.i44).setOnTouchListener(null);
        findViewById(R.id.i45).setOnTouchListener(null);

        findViewById(R.id.i51).setOnTouchListener(null);
        findViewById(R.id.i52).setOnTouchListener(null);
        findViewById(R.id.i53).setOnTouchListener(null);
        findViewById(R.id.i54).setOnTouchListener(null);
        findViewById(R.id.i55).setOnTouchListener(null);

    }

    //place the shuffled pieces on the grid
    public void rndPieces(Integer[] listPieces) {

        // Entry k of the shuffled list goes to row k / n, column k mod n, numbering rows and
        // columns from 1 in the view ids, e.g. on 4×4 listPieces[6] goes to i23. The array must
        // hold n × n codes or indexing throws ArrayIndexOutOfBoundsException. Tags are stored as
        // Integer here and later copied as String by the drop handler; the win check compares
        // toString, so both forms match.
        if (Integer.valueOf(typeGame)==3){

            ImageView I11 = (ImageView) findViewById(R.id.i11);
            I11.setImageBitmap(getPiece(listPieces[0]));
            I11.setTag(listPieces[0]);
            ImageView I12 = (ImageView) findViewById(R.id.i12);
            I12.setImageBitmap(getPiece(listPieces[1]));
            I12.setTag(listPieces[1]);
            ImageView I13 = (ImageView) findViewById(R.id.i13);
            I13.setImageBitmap(getPiece(listPieces[2]));
            I13.setTag(listPieces[2]);

            ImageView I21 = (ImageView) findViewById(R.id.i21);
            I21.setImageBitmap(getPiece(listPieces[3]));
            I21.setTag(listPieces[3]);
            ImageView I22 = (ImageView) findViewById(R.id.i22);
            I22.setImageBitmap(getPiece(listPieces[4]));
            I22.setTag(listPieces[4]);
            ImageView I23 = (ImageView) findViewById(R.id.i23);
            I23.setImageBitmap(getPiece(listPieces[5]));
            I23.setTag(listPieces[5]);

            ImageView I31 = (ImageView) findViewById(R.id.i31);
            I31.setImageBitmap(getPiece(listPieces[6]));
            I31.setTag(listPieces[6]);
            ImageView I32 = (ImageView) findViewById(R.id.i32);
            I32.setImageBitmap(getPiece(listPieces[7]));
            I32.setTag(listPieces[7]);
            ImageView I33 = (ImageView) findViewById(R.id.i33);
            I33.setImageBitmap(getPiece(listPieces[8]));
            I33.setTag(listPieces[8]);

        }

        if (Integer.valueOf(typeGame)==4){

            ImageView I11 = (ImageView) findViewById(R.id.i11);
            I11.setImageBitmap(getPiece(listPieces[0]));
            I11.setTag(listPieces[0]);
            ImageView I12 = (ImageView) findViewById(R.id.i12);
            I12.setImageBitmap(getPiece(listPieces[1]));
            I12.setTag(listPieces[1]);
            ImageView I13 = (ImageView) findViewById(R.id.i13);
            I13.setImageBitmap(getPiece(listPieces[2]));
            I13.setTag(listPieces[2]);
            ImageView I14 = (ImageView) findViewById(R.id.i14);
            I14.setImageBitmap(getPiece(listPieces[3]));
            I14.setTag(listPieces[3]);

            ImageView I21 = (ImageView) findViewById(R.id.i21);
            I21.setImageBitmap(getPiece(listPieces[4]));
            I21.setTag(listPieces[4]);
            ImageView I22 = (ImageView) findViewById(R.id.i22);
            I22.setImageBitmap(getPiece(listPieces[5]));
            I22.setTag(listPieces[5]);
            ImageView I23 = (ImageView) findViewById(R.id.i23);
            I23.setImageBitmap(getPiece(listPieces[6]));
            I23.setTag(listPieces[6]);
            ImageView I24 = (ImageView) findViewById(R.id.i24);
            I24.setImageBitmap(getPiece(listPieces[7]));
            I24.setTag(listPieces[7]);

            ImageView I31 = (ImageView) findViewById(R.id.i31);
            I31.setImageBitmap(getPiece(listPieces[8]));
            I31.setTag(listPieces[8]);
            ImageView I32 = (ImageView) findViewById(R.id.i32);
            I32.setImageBitmap(getPiece(listPieces[9]));
            I32.setTag(listPieces[9]);
            ImageView I33 = (ImageView) findViewById(R.id.i33);
            I33.setImageBitmap(getPiece(listPieces[10]));
            I33.setTag(listPieces[10]);
            ImageView I34 = (ImageView) findViewById(R.id.i34);
            I34.setImageBitmap(getPiece(listPieces[11]));
            I34.setTag(listPieces[11]);

            ImageView I41 = (ImageView) findViewById(R.id.i41);
            I41.setImageBitmap(getPiece(listPieces[12]));
            I41.setTag(listPieces[12]);
            ImageView I42 = (ImageView) findViewById(R.id.i42);
            I42.setImageBitmap(getPiece(listPieces[13]));
            I42.setTag(listPieces[13]);
            ImageView I43 = (ImageView) findViewById(R.id.i43);
            I43.setImageBitmap(getPiece(listPieces[14]));
            I43.setTag(listPieces[14]);
            ImageView I44 = (ImageView) findViewById(R.id.i44);
            I44.setImageBitmap(getPiece(listPieces[15]));
            I44.setTag(listPieces[15]);

        }

        if (Integer.valueOf(typeGame)==5){

            ImageView I11 = (ImageView) findViewById(R.id.i11);
            I11.setImageBitmap(getPiece(listPieces[0]));
            I11.setTag(listPieces[0]);
            ImageView I12 = (ImageView) findViewById(R.id.i12);
            I12.setImageBitmap(getPiece(listPieces[1]));
            I12.setTag(listPieces[1]);
            ImageView I13 = (ImageView) findViewById(R.id.i13);
            I13.setImageBitmap(getPiece(listPieces[2]));
            I13.setTag(listPieces[2]);
            ImageView I14 = (ImageView) findViewById(R.id.i14);
            I14.setImageBitmap(getPiece(listPieces[3]));
            I14.setTag(listPieces[3]);
            ImageView I15 = (ImageView) findViewById(R.id.i15);
            I15.setImageBitmap(getPiece(listPieces[4]));
            I15.setTag(listPieces[4]);

            ImageView I21 = (ImageView) findViewById(R.id.i21);
            I21.setImageBitmap(getPiece(listPieces[5]));
            I21.setTag(listPieces[5]);
            ImageView I22 = (ImageView) findViewById(R.id.i22);
            I22.setImageBitmap(getPiece(listPieces[6]));
            I22.setTag(listPieces[6]);
            ImageView I23 = (ImageView) findViewById(R.id.i23);
            I23.setImageBitmap(getPiece(listPieces[7]));
            I23.setTag(listPieces[7]);
            ImageView I24 = (ImageView) findViewById(R.id.i24);
            I24.setImageBitmap(getPiece(listPieces[8]));
            I24.setTag(listPieces[8]);
            ImageView I25 = (ImageView) findViewById(R.id.i25);
            I25.setImageBitmap(getPiece(listPieces[9]));
            I25.setTag(listPieces[9]);

            ImageView I31 = (ImageView) findViewById(R.id.i31);
            I31.setImageBitmap(getPiece(listPieces[10]));
            I31.setTag(listPieces[10]);
            ImageView I32 = (ImageView) findViewById(R.id.i32);
            I32.setImageBitmap(getPiece(listPieces[11]));
            I32.setTag(listPieces[11]);
            ImageView I33 = (ImageView) findViewById(R.id.i33);
            I33.setImageBitmap(getPiece(listPieces[12]));
            I33.setTag(listPieces[12]);
            ImageView I34 = (ImageView) findViewById(R.id.i34);
            I34.setImageBitmap(getPiece(listPieces[13]));
            I34.setTag(listPieces[13]);
            ImageView I35 = (ImageView) findViewById(R.id.i35);
            I35.setImageBitmap(getPiece(listPieces[14]));
            I35.setTag(listPieces[14]);

            ImageView I41 = (ImageView) findViewById(R.id.i41);
            I41.setImageBitmap(getPiece(listPieces[15]));
            I41.setTag(listPieces[15]);
            ImageView I42 = (ImageView) findViewById(R.id.i42);
            I42.setImageBitmap(getPiece(listPieces[16]));
            I42.setTag(listPieces[16]);
            ImageView I43 = (ImageView) findViewById(R.id.i43);
            I43.setImageBitmap(getPiece(listPieces[17]));
            I43.setTag(listPieces[17]);
            ImageView I44 = (ImageView) findViewById(R.id.i44);
            I44.setImageBitmap(getPiece(listPieces[18]));
            I44.setTag(listPieces[18]);
            ImageView I45 = (ImageView) findViewById(R.id.i45);
            I45.setImageBitmap(getPiece(listPieces[19]));
            I45.setTag(listPieces[19]);

            ImageView I51 = (ImageView) findViewById(R.id.i51);
            I51.setImageBitmap(getPiece(listPieces[20]));
            I51.setTag(listPieces[20]);
            ImageView I52 = (ImageView) findViewById(R.id.i52);
            I52.setImageBitmap(getPiece(listPieces[21]));
            I52.setTag(listPieces[21]);
            ImageView I53 = (ImageView) findViewById(R.id.i53);
            I53.setImageBitmap(getPiece(listPieces[22]));
            I53.setTag(listPieces[22]);
            ImageView I54 = (ImageView) findViewById(R.id.i54);
            I54.setImageBitmap(getPiece(listPieces[23]));
            I54.setTag(listPieces[23]);
            ImageView I55 = (ImageView) findViewById(R.id.i55);
            I55.setImageBitmap(getPiece(listPieces[24]));
            I55.setTag(listPieces[24]);

        }

    }


    /**
     * Starts a system drag as soon as a cell is pressed, passing the cell itself as local state so
     * the drop handler can swap with it; the empty ClipData carries nothing. Returning true on
     * ACTION_DOWN consumes the press, and every other action returns false.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        view);
                // startDrag uses the pressed view both as the shadow and as the local state that
                // each container's drag listener reads on drop.
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Handles drops on grid containers by swapping two cells' images and tags, then checks for a
     * solved grid after every drop. Every drag event returns true, which for ACTION_DRAG_STARTED
     * is what signs the container up to receive the drop.
     */
    class MyDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Only ACTION_DROP does any work; all other drag events fall through to the final
            // return.
            if (event.getAction() == DragEvent.ACTION_DROP) {
                // view and imageView are the same dragged cell, once as a View and once cast to
                // ImageView.
                View view = (View) event.getLocalState();
                Drawable temp = null;
                ImageView imageView = (ImageView) event.getLocalState();

                try {
                    temp = imageView.getDrawable();
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // v is the container the piece was dropped on; the loop walks its children from
                // last to first and swaps with each one findViewById resolves, while children
                // without an id resolve to null and are skipped.
                LinearLayout target = (LinearLayout) v;

                // swap the dragged piece with the piece of the target cell
                for (int i=target.getChildCount()-1; i>=0; i--){

                    View child=target.getChildAt(i);
                    ImageView imageViewTest = (ImageView) findViewById(child.getId());
                    if (imageViewTest!=null) {

                        try {
                            final Drawable temp3 = imageViewTest.getDrawable();
                            // Both tags are read before either image changes. On a drop onto the
                            // cell's own container both sides are the same view, so nothing
                            // changes, though the move counter still counts it.
                            String stringtag0 = imageViewTest.getTag().toString();
                            String stringtag1 = imageView.getTag().toString();

                            imageViewTest.setImageDrawable(temp);
                            imageView.setImageDrawable(temp3);

                            imageView.setTag(stringtag0);
                            imageViewTest.setTag(stringtag1);
                        }
                        catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    // Counted for each child examined, inside the loop, whether or not the swap
                    // succeeded.
                    countDeplace++;

                }
                // Ensures the dragged cell is visible once the drop is handled.
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }


                // Logs the resource name of the drop container, e.g. p23, to the debug log.
                Log.d("idStringContainer=", target.getResources().getResourceEntryName(target.getId()));

                // tag of each piece is assigned in rndPieces()
                String s11="";String s12="";String s13="";
                // Cells outside the grid keep empty strings, which are only compared in the branch
                // of a larger grid size and so never affect the result.
                String s14="";String s15="";String s21="";
                String s22="";String s23="";String s24="";
                String s25="";String s31="";String s32="";
                String s33="";String s34="";String s35="";
                String s41="";String s42="";String s43="";
                String s44="";String s45="";String s51="";
                String s52="";String s53="";String s54="";
                String s55="";





                // Each visible cell's current tag is read; cells beyond the grid size are skipped
                // because rndPieces never tagged them and getTag().toString() would throw on them.
                s11 = findViewById(R.id.i11).getTag().toString();
                s12 = findViewById(R.id.i12).getTag().toString();
                s13 = findViewById(R.id.i13).getTag().toString();
                if(Integer.valueOf(typeGame)>3){
                    s14 = findViewById(R.id.i14).getTag().toString();
                    if(Integer.valueOf(typeGame)>4) {
                        s15 = findViewById(R.id.i15).getTag().toString();
                    }
                }

                s21 = findViewById(R.id.i21).getTag().toString();
                s22 = findViewById(R.id.i22).getTag().toString();
                s23 = findViewById(R.id.i23).getTag().toString();
                if(Integer.valueOf(typeGame)>3){
                    s24 = findViewById(R.id.i24).getTag().toString();
                    if(Integer.valueOf(typeGame)>4) {
                        s25 = findViewById(R.id.i25).getTag().toString();
                    }
                }

                s31 = findViewById(R.id.i31).getTag().toString();
                s32 = findViewById(R.id.i32).getTag().toString();
                s33 = findViewById(R.id.i33).getTag().toString();
                if(Integer.valueOf(typeGame)>3){
                    s34 = findViewById(R.id.i34).getTag().toString();
                    if(Integer.valueOf(typeGame)>4) {
                        s35 = findViewById(R.id.i35).getTag().toString();
                    }
                }


                if(Integer.valueOf(typeGame)>3){
                    s41 = findViewById(R.id.i41).getTag().toString();
                    s42 = findViewById(R.id.i42).getTag().toString();
                    s43 = findViewById(R.id.i43).getTag().toString();
                    s44 = findViewById(R.id.i44).getTag().toString();
                    if(Integer.valueOf(typeGame)>4) {
                        s45 = findViewById(R.id.i45).getTag().toString();
                    }
                }


                if(Integer.valueOf(typeGame)>4){
                    s51 = findViewById(R.id.i51).getTag().toString();
                    s52 = findViewById(R.id.i52).getTag().toString();
                    s53 = findViewById(R.id.i53).getTag().toString();
                    s54 = findViewById(R.id.i54).getTag().toString();
                    s55 = findViewById(R.id.i55).getTag().toString();
                }


                ////WIN/////////////

                if  (
                    ////LEVEL 3/////////////
                    !((typeGame.equals("3")) &&
                    (s11.equals("0")) &&
                    (s12.equals("1")) &&
                    (s13.equals("2")) &&

                    (s21.equals("10")) &&
                    (s22.equals("11")) &&
                    (s23.equals("12")) &&

                    (s31.equals("20")) &&
                    (s32.equals("21")) &&
                    (s33.equals("22"))) &&

                    ////LEVEL 4/////////////
                    !((typeGame.equals("4")) &&
                    (s11.equals("0")) &&
                    (s12.equals("1")) &&
                    (s13.equals("2")) &&
                    (s14.equals("3")) &&

                    (s21.equals("10")) &&
                    (s22.equals("11")) &&
                    (s23.equals("12")) &&
                    (s24.equals("13")) &&

                    (s31.equals("20")) &&
                    (s32.equals("21")) &&
                    (s33.equals("22")) &&
                    (s34.equals("23")) &&

                    (s41.equals("30")) &&
                    (s42.equals("31")) &&
                    (s43.equals("32")) &&
                    (s44.equals("33"))) &&

                    ////LEVEL 5/////////////
                    !((typeGame.equals("5")) &&
                    (s11.equals("0")) &&
                    (s12.equals("1")) &&
                    (s13.equals("2")) &&
                    (s14.equals("3")) &&
                    (s15.equals("4")) &&

                    (s21.equals("10")) &&
                    (s22.equals("11")) &&
                    (s23.equals("12")) &&
                    (s24.equals("13")) &&
                    (s25.equals("14")) &&

                    (s31.equals("20")) &&
                    (s32.equals("21")) &&
                    (s33.equals("22")) &&
                    (s34.equals("23")) &&
                    (s35.equals("24")) &&

                    (s41.equals("30")) &&
                    (s42.equals("31")) &&
                    (s43.equals("32")) &&
                    (s44.equals("33")) &&
                    (s45.equals("34")) &&

                    (s51.equals("40")) &&
                    (s52.equals("41")) &&
                    (s53.equals("42")) &&
                    (s54.equals("43")) &&
                    (s55.equals("44")))
                    )
                {

                    // Not solved for the current grid size, so the drop ends here and play
                    // continues. Solved means each cell holds the code of its own position, e.g.
                    // on 3×3 i23 must hold 12 and i31 must hold 20.
                    return true;
                }

                // Solved: the countdown stops so counter keeps the final time, and no more drags
                // can start.
                myCountDownTimer.cancel();

                disableListener();

                    // GOOGLE Analytics FIREBASE
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

                        Bundle bundle = new Bundle();
                        // Logs a level_up event with level 0 and the photo id, prefixed with
                        // idPhoto, as the character.
                        bundle.putLong(FirebaseAnalytics.Param.LEVEL, 0);
                        bundle.putString(FirebaseAnalytics.Param.CHARACTER, "idPhoto"+idPhoto);
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
                        // Compares with the stored best for this photo and grid. An empty value or
                        // a larger stored number is a new record, e.g. stored 42 with counter 37
                        // saves 37, while a tie at 42 shows the old-best message instead.
                        String oldBest = settings.getString(idPhoto+"_"+typeGame, "").toString();
                        if ((oldBest.equals("")) || (Integer.valueOf(oldBest)>counter)) {

                            // Utils is built from its static context field; getPoints(typeGame)
                            // supplies the points quoted in the first-win message.
                            Utils utils = new Utils(Utils.context);
                            // One of three congratulation strings is picked by a time-seeded
                            // Random; on the first solve of this photo and size the points won are
                            // added, and each variant reports the time and the move count.
                            int random = new Random(System.currentTimeMillis()).nextInt(3);
                            if (random == 0) {
                                if (oldBest.equals("")){
                                    textView1.setText(getText(R.string.congratulations)+" !!! " + getString(R.string.you_win,utils.getPoints(typeGame))+"\n "+getText(R.string.new_record)+" : "+ counter+"s.\n"+getText(R.string.nb_mvt)+ " : "+countDeplace+".");
                                }else{
                                    textView1.setText(getText(R.string.congratulations)+" !!! \n "+getText(R.string.new_record)+" : "+ counter+"s.\n"+getText(R.string.nb_mvt)+ " : "+countDeplace+".");
                                }
                            }
                            else if (random == 1) {
                                if (oldBest.equals("")){
                                    textView1.setText(getText(R.string.congratulations1)+" !!! " + getString(R.string.you_win,utils.getPoints(typeGame))+"\n "+getText(R.string.new_record)+" : "+ counter+"s.\n"+getText(R.string.nb_mvt)+ " : "+countDeplace+".");
                                }else{
                                    textView1.setText(getText(R.string.congratulations1)+" !!! \n "+getText(R.string.new_record)+" : "+ counter+"s.\n"+getText(R.string.nb_mvt)+ " : "+countDeplace+".");
                                }
                            }

                            else {
                                if (oldBest.equals("")){
                                    textView1.setText(getText(R.string.congratulations2)+" !!! " + getString(R.string.you_win,utils.getPoints(typeGame))+"\n "+getText(R.string.new_record)+" : "+ counter+"s.\n"+getText(R.string.nb_mvt)+ " : "+countDeplace+".");
                                }else{
                                    textView1.setText(getText(R.string.congratulations2)+" !!! \n "+getText(R.string.new_record)+" : "+ counter+"s.\n"+getText(R.string.nb_mvt)+ " : "+countDeplace+".");
                                }
                            }

                            // The new best is written as a string and saved with commit, which
                            // writes synchronously on this thread before the status line is given
                            // its click listener.
                            SharedPreferences.Editor editor = settings.edit();
                               // Ecriture des préférences
                            editor.putString(idPhoto+"_"+typeGame, String.valueOf(counter));


                            editor.commit();

                            // Only after a new record does tapping the status line open the
                            // ranking screen, finishing this game.
                            textView1.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v2) {

                                    Intent puzzleIntent = new Intent(GameActivity.this, RankingActivity.class);
                                    startActivity(puzzleIntent);
                                    finish();

                                }
                            });
                        }
                        else {
                            // No record: shows this time next to the stored best and the move
                            // count, and the status line gets no click action.
                            textView1.setText(getText(R.string.congratulations0)+". "+getText(R.string.time)+" : "+ counter+"s. \n "+getText(R.string.old_best_time)+" : "+oldBest+"s.\n"+getText(R.string.nb_mvt)+ " : "+countDeplace+".");
                        }


                // Default locale language, added to the website link as the lang parameter.
                String language = Locale.getDefault().getLanguage();

                //******Lien vers le site *******//


                    String urlPermanent1 = "<a href=https://www.puzzle-host.example/goPhoto.php?id="+idPhoto+"&lang="+language+">";
                    String urlPermanent2 = "</a>";
                    // The HTML anchor text is parsed by Html.fromHtml and made clickable by
                    // LinkMovementMethod, so tapping the anchor on the button opens the website
                    // rather than a click listener.
                    String urlPermanent = urlPermanent1+getString(R.string.link_website)+urlPermanent2;

                    final Button btnLink = (Button) findViewById(R.id.btnLink);
                    btnLink.setTextSize(14);
                    btnLink.setTextColor(Color.parseColor("#FFFFFF"));

                    btnLink.setVisibility(View.VISIBLE);
                    // Only the link text opens the site now; the add-60s pause is over.
                    btnLink.setOnClickListener(null);
                    btnLink.setText(getText(R.string.link_website));
                    // Link, invite, replay and next buttons each take a quarter of the board
                    // width, e.g. 1080 / 4 = 270 px.
                    btnLink.getLayoutParams().width = Math.round(maxScreen0/4);
                    btnLink.setMovementMethod(LinkMovementMethod.getInstance());
                    // USING HTML FORMATTING TO ADD HYPERLINK INTO YOUR TEXT
                    btnLink.setText(Html.fromHtml(urlPermanent));
                    btnLink.setCompoundDrawablesWithIntrinsicBounds(getApplicationContext().getResources().getDrawable(R.drawable.ic_downlaod_name), null, null, null);


                    // After a win the invite button shares the overlay image through
                    // fctShareIntent instead of opening the Facebook invite dialog used on
                    // timeout.
                    final Button btnInvite = (Button) findViewById(R.id.btnInviteFaceBook);
                     btnInvite.setVisibility(View.VISIBLE);
                     btnInvite.setText(getText(R.string.invite_friends));
                btnInvite.getLayoutParams().width = Math.round(maxScreen0/4);
                     btnInvite.setCompoundDrawablesWithIntrinsicBounds(getApplicationContext().getResources().getDrawable(R.drawable.ic_invite_name), null, null, null);
                     btnInvite.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            fctShareIntent();

                        }
                    });


                        // Replay restarts this photo and grid with the same extras and finishes
                        // this instance.
                        Button btnReLoad = (Button) findViewById(R.id.btnReload);
                        btnReLoad.setText(getText(R.string.replay));
                        btnReLoad.setVisibility(View.VISIBLE);
                        btnReLoad.setText(getText(R.string.replay));

                        btnReLoad.getLayoutParams().width = Math.round(maxScreen0/4);
                        btnReLoad.setCompoundDrawablesWithIntrinsicBounds(getApplicationContext().getResources().getDrawable(R.drawable.ic_refresh_name), null, null, null);
                        btnReLoad.setOnClickListener(new View.OnClickListener() {


                            public void onClick(View v2) {

                                Intent puzzleIntent = new Intent(GameActivity.this, GameActivity.class);
                                puzzleIntent.putExtra("idCategory0",idCategory0);
                                puzzleIntent.putExtra("idCategory",idCategory);
                                puzzleIntent.putExtra("idPhoto",idPhoto);


                                startActivity(puzzleIntent);
                                finish();

                            }
                        });



                        // Looks up a string array named after idCategory; getIdentifier returns 0
                        // when none exists, and getStringArray then throws
                        // Resources.NotFoundException.
                        int id = getResources().getIdentifier(idCategory, "array", getPackageName());
                        String[] valuesList = getResources().getStringArray(id);

                    List<String> valuesArrayList = new ArrayList<String>(Arrays.asList(valuesList));
                    // The next photo is the element after idPhoto, e.g. in [a, b, c], b leads to
                    // c, while c or an id not in the list leaves newIdPhoto empty.
                    int index = valuesArrayList.indexOf(idPhoto);
                    if((index >= 0) && (index+1 != valuesArrayList.size())) {
                        newIdPhoto = valuesArrayList.get(index + 1).toString();
                    }
                    else {
                        newIdPhoto = "";
                    }

                    // The Next button appears only when a following photo exists; its click starts
                    // this screen for that photo and finishes this one.
                    if (!newIdPhoto.equals("")){
                        final Button btnNext =  (Button) findViewById(R.id.btnNext);
                        btnNext.setVisibility(View.VISIBLE);
                        btnNext.getLayoutParams().width = Math.round(maxScreen0/4);
                        btnNext.setText(getText(R.string.next_step));
                        btnNext.setCompoundDrawablesWithIntrinsicBounds(getApplicationContext().getResources().getDrawable(R.drawable.ic_next_name), null, null, null);

                        btnNext.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {

                                Intent puzzleIntent = new Intent(GameActivity.this, GameActivity.class);
                                puzzleIntent.putExtra("idCategory0",idCategory0);
                                puzzleIntent.putExtra("idCategory",idCategory);
                                puzzleIntent.putExtra("idPhoto",newIdPhoto);

                                startActivity(puzzleIntent);
                                finish();
                            }
                        });
                    }



                        //Affichage pub 2***************
                        LinearLayout LinearLayoutPub =(LinearLayout)findViewById(R.id.LinearLayoutPubSort);
                        LinearLayoutPub.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL);
                        // Created with the application context and kept in a field so the runnable
                        // and the click listener below can reach it.
                        ImageViewPub =new ImageView(getApplicationContext());

            //lang
            prefLangue = settings.getString("prefLangue", "");
            // A stored language becomes the default locale and updates the resource configuration;
            // without one, the device language is applied the same way and kept in prefLangue.
            if (!prefLangue.equals("")) {

                Locale locale = new Locale(prefLangue);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
            }
            else{
                prefLangue = Locale.getDefault().getLanguage();
                Locale locale = new Locale(prefLangue);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
            }

            // Only "fr" gets the French promo images; any other language uses the images ending in
            // _en.
            if (prefLangue.equals("fr")){
                ImageViewPub.setImageResource(R.mipmap.pubsort0);
            }else{
                ImageViewPub.setImageResource(R.mipmap.pubsort0_en);
            }

                        // The image is added to the promo layout with 20 px of top padding.
                        LinearLayoutPub.addView(ImageViewPub);

                        LinearLayoutPub.setPadding(0, 20, 0, 0);
                        // Swaps between the two promo images every 5.5 s. The runnable re-posts
                        // itself each time, so the switching keeps going until onDestroy.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // alternate the two ad images
                                if (bouclePub%2 == 0) {
                                    // Even counts show image 1 and odd counts image 0; since image
                                    // 0 is set first, the first switch after 5.5 s shows image 1,
                                    // e.g. counts 0, 1, 2 give images 1, 0, 1.
                                    if (prefLangue.equals("fr")) {
                                        ImageViewPub.setImageResource(R.mipmap.pubsort1);
                                    } else {
                                        ImageViewPub.setImageResource(R.mipmap.pubsort1_en);
                                    }
                                } else {
                                    if (prefLangue.equals("fr")) {
                                        ImageViewPub.setImageResource(R.mipmap.pubsort0);
                                    } else {
                                        ImageViewPub.setImageResource(R.mipmap.pubsort0_en);
                                    }
                                }
                                bouclePub++;

                                // Re-posting from inside run makes the switch repeat every 5.5 s;
                                // each pass reads prefLangue again.
                                handler.postDelayed(this, 5500);
                            }
                        }, 5500);


            // Logs a view_item event for the promo tap, then opens another app's store page
            // through the market scheme, falling back to the web store page when no app handles
            // that scheme.
            ImageViewPub.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v3) {

                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "BATAILLECORSE_PUB_CLIC");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "BATAILLECORSE_PUB_CLIC");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

                            try {
                                // getPackageInfo is asked for this app's own package, so it
                                // normally succeeds; a NameNotFoundException is only logged and
                                // nothing opens.
                                getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);

                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                .parse("market://details?id=com.quanebex.crazybubblesort")));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                .parse("https://play.google.com/store/apps/details?id=com.quanebex.crazybubblesort")));
                                    }

                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });



                        // voted stays empty until the user accepts the rating prompt below.
                        String voted = settings.getString("voted", "").toString();
                        // The solved count is stored as a string and starts from 0 when unset,
                        // e.g. 7 becomes 8; it is saved before the prompt logic runs.
                        Integer nbResolvedPuzzle =Integer.valueOf(settings.getString("resolvedPuzzle", "0"))+1;
                        SharedPreferences.Editor editor = settings.edit();

                            // Ecriture des préférences
                            editor.putString("resolvedPuzzle", nbResolvedPuzzle.toString());
                            editor.commit();


                                // Every fourth win, e.g. counts 4, 8 and 12, prompts for a store
                                // rating until the user has voted and offers sharing after that;
                                // the solved totals and the server update below also run only on
                                // these wins.
                                if (nbResolvedPuzzle%4 == 0) {

                        //Vote
                                    if (voted.equals("")){
                                        new AlertDialog.Builder(GameActivity.this)
                                        .setTitle(getText(R.string.dialog_vote_title))
                                        .setMessage(getText(R.string.dialog_vote_message))
                                        .setPositiveButton("YES !", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                // voted is stored as "1" before the store opens, so
                                                // the rating prompt is replaced by the share prompt
                                                // from then on; the store page is for this package,
                                                // with the web page as fallback.
                                                SharedPreferences.Editor editor = settings.edit();


                                                // Ecriture des préférences
                                                editor.putString("voted", "1");
                                                editor.commit();

                                                String packageName1 = getPackageName();



                                                try {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                            .parse("market://details?id=" + packageName1)));
                                                } catch (ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                            .parse("https://play.google.com/store/apps/details?id=" + packageName1)));
                                                }

                                            }
                                        })
                                    .setNegativeButton(getText(R.string.dialog_vote_negative),  new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();

                            }
                            else{
                                        // Once the user has voted, the fourth-win prompt offers
                                        // sharing the puzzle image; declining does nothing.
                                        new AlertDialog.Builder(GameActivity.this)
                                                .setTitle(getText(R.string.dialog_share_title))
                                                .setMessage(getText(R.string.dialog_share_message))
                                                .setPositiveButton("YES !", new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int which) {
                                                        fctShareIntent();

                                                    }
                                                })
                                                .setNegativeButton(getText(R.string.dialog_vote_negative),  new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .show();


                                    }






                            //Nb Solved Puzzle
                            Utils utils = new Utils(Utils.context);
                            // The list must hold at least six totals, read by position; a shorter
                            // one throws IndexOutOfBoundsException.
                            List<Integer> nbSolvedPuzzles = utils.getNbSolvedPuzzles(getResources(), getPackageName(), settings);
                            nbSolvedPuzzles3 = nbSolvedPuzzles.get(0);
                            nbSolvedPuzzles4 = nbSolvedPuzzles.get(1);
                            nbSolvedPuzzles5 = nbSolvedPuzzles.get(2);

                            nbSolvedPuzzles23 = nbSolvedPuzzles.get(3);
                            nbSolvedPuzzles24 = nbSolvedPuzzles.get(4);
                            nbSolvedPuzzles25 = nbSolvedPuzzles.get(5);


                            // fb_id keeps the value read here, so a Facebook profile first stored
                            // by the block below is only posted on a later fourth win.
                            fb_id = settings.getString("fb_id", "").toString();
                            if ((fb_id.equals("")) && (Profile.getCurrentProfile() != null)) {
                                // The profile id, name and a 50×50 picture URI are saved together
                                // with one commit; the Facebook SDK's current profile must be
                                // non-null for this to run.
                                editor.putString("fb_id", Profile.getCurrentProfile().getId());
                                editor.putString("fb_name", Profile.getCurrentProfile().getName());
                                editor.putString("fb_uri", String.valueOf(Profile.getCurrentProfile().getProfilePictureUri(50, 50)));
                                editor.commit();
                            }
                            // Posts the player's Facebook name, picture and per-size totals to the
                            // server stored under the server preference, or a built-in default
                            // host, through a new Volley queue; the network call runs off the main
                            // thread and the listeners are delivered back on it.
                            if (!fb_id.equals("")) {

                                //insert
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, settings.getString("server", "https://www.puzzle-host.example") + "/puzzle.php",
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                try {

                                                    // The reply is parsed as JSON with a form object
                                                    // holding site and network strings; these are only
                                                    // printed, and any parse error or missing key is
                                                    // caught and logged.
                                                    JSONObject jsonResponse = new JSONObject(response);
                                                    JSONObject jsonSubObject = jsonResponse.getJSONObject("form");
                                                    // get the site and network technology we implement from the jsonSubObject
                                                    String strSite = jsonSubObject.getString("site");
                                                    String strNetwork = jsonSubObject.getString("network");


                                                    System.out.println("Site: " + strSite + "\nNetwork: " + strNetwork);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // Network and HTTP errors are only logged; nothing
                                                // is shown to the user.
                                                error.printStackTrace();
                                            }
                                        }
                                ) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        // Volley calls this when it builds the form body, so the
                                        // name, picture and origin are read from preferences at
                                        // send time, while p3 to p5 come from the totals loaded
                                        // above.
                                        Map<String, String> params = new HashMap<String, String>();

                                        String fb_name = settings.getString("fb_name", "").toString();
                                        String fb_uri = settings.getString("fb_uri", "").toString();
                                        String fb_orig = settings.getString("fb_orig", "").toString();


                                        params.put("fb_id", fb_id);
                                        params.put("fb_name", fb_name);
                                        params.put("fb_uri", fb_uri);
                                        params.put("p3", String.valueOf(nbSolvedPuzzles3));
                                        params.put("p4", String.valueOf(nbSolvedPuzzles4));
                                        params.put("p5", String.valueOf(nbSolvedPuzzles5));


                                        params.put("fb_orig", fb_orig);

                                        // The flavor value is fixed to animal for every request.
                                        params.put("flavor", "animal");
                                        return params;
                                    }
                                };
                                Volley.newRequestQueue(getApplicationContext()).add(stringRequest);


                            }

                }

                //DISPLAY AD
                MobileAds.initialize(getApplicationContext(), getString(R.string.ca_app_pub_appli));
                // The banner is initialized and loaded only on the win path, since every
                // non-winning drop returned earlier.
                mAdView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                // start loading ads here...
                mAdView.loadAd(adRequest);
                mAdView.setBackgroundColor(Color.TRANSPARENT);


                }

            // Every drag event, handled or not, is reported as consumed.
            return true;

        }
    }


    /**
     * Back stops the running countdown, returns to the photo list of the category this game was
     * launched from, then finishes this activity.
     */
    @Override
    public void onBackPressed() {
        // Cancels whichever countdown is current, memorize or game, so it does not fire after this
        // screen finishes.
        myCountDownTimer.cancel();

        Intent intent = getIntent();
        idCategory =  intent.getStringExtra("idCategory");
        idCategory0 =  intent.getStringExtra("idCategory0");

        // Back opens the photo list rather than simply popping this activity, then finishes.
        Intent puzzleIntent = new Intent(GameActivity.this, ListPhotosActivity.class);
        puzzleIntent.putExtra("idCategory0",idCategory0);
        puzzleIntent.putExtra("idCategory",idCategory);


        startActivity(puzzleIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the promo images' switching, which would otherwise hold the finished game.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    /**
     * Fades the view from opaque to transparent over 2 s with an accelerating curve. fillAfter is
     * left off, so the view is drawn opaque again when the fade ends, and the end listener sets it
     * VISIBLE.
     */
    private void fadeOutAndHideImage(final ImageView img)
    {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(2000);

        fadeOut.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
                img.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationStart(Animation animation) {}
        });

        img.startAnimation(fadeOut);
    }


    /**
     * Writes the bitmap as a quality-100 JPEG to images/puzzle.jpg under the app's private files
     * directory, creating the folder when it is missing and overwriting the same file each time.
     */
    private File persistImage(Bitmap bitmap) {
        File filesDir = new File(getFilesDir(), "images");
        // mkdir creates one level, which is enough because getFilesDir already exists.
        if(!filesDir.exists()){
            filesDir.mkdir();
        }

        File imageFile = new File(filesDir,"puzzle.jpg");
        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            // A null bitmap or any write error lands in the catch, is logged, and the File is
            // still returned, so the caller may get a missing or partial file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("Err","Error writing bitmap", e);
        }
        return imageFile;
    }

    /**
     * Shares the overlay snapshot with a French invitation text through the system chooser. The
     * snapshot is saved by persistImage and exposed through FileProvider with the package name as
     * authority, which must match the provider declared for this app; the URI permission flags let
     * the receiving app open it.
     */
    private void fctShareIntent() {

        try {


            Uri imageUri = null;

            // The stored Facebook name signs the message; it is empty when no profile was saved.
            String fbName = settings.getString("fb_name", "").toString();


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            String appLink0 = getPackageName();
            // The message names the grid size and the time, e.g. 4x4 en 37s, and links to this
            // package's store page.
            String appLink = "Salut,\n"+"j'ai réussi ce puzzle "+this.typeGame+"x"+this.typeGame+" en "+ this.counter+"s.\nTu penses pouvoir en faire autant ?\n"+"Télécharge l'appli gratuite : https://play.google.com/store/apps/details?id="+appLink0+"\n"+"A+ "+fbName;

            // bmOverlay holds the pieces as laid out at shuffle time, not the current arrangement;
            // it stays null until the memorize phase has ended.
            Bitmap bmImage = bmOverlay;


            // The same file is overwritten on every share.
            File file = persistImage(bmImage);
            shareIntent.setType("image/*");

            // getUriForFile throws IllegalArgumentException when the file is outside the
            // provider's configured paths; that exception is not caught here.
            imageUri = FileProvider.getUriForFile(
                    this, getPackageName(), file);


            // The MIME type is set three times; the last call, image/jpg, is the one sent.
            String type = getContentResolver().getType(imageUri);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri); // yourUri here, the location your image file
            shareIntent.setType(type);

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Ma nouvelle Appli "+getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, appLink);

            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/jpg");
            // Read and write grants are attached to the share intent so the chosen app can open
            // the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // The chooser lists every app that accepts an ACTION_SEND with an image stream.
            this.startActivity(Intent.createChooser(shareIntent, "send"));

        } catch (ActivityNotFoundException ex) {
            // Only a missing share target is caught and logged; other exceptions propagate to the
            // caller.
            Log.d("Error","Error shareIntent "+ex);

        }




    }



}
