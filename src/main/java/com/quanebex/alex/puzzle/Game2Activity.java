/*
 * Runs a timed puzzle over two typeGame×typeGame grids: one is cut from the chosen photo and the
 * other from a second photo drawn at random from the same category. onCreate sizes the cell
 * containers and shows both pictures solved. A six-second memorization timer then shuffles the
 * tags of both grids together, deals the pieces through getPiece, wires drag and drop and starts
 * the game clock in reloadCounter. Each drop in MyDragListener swaps two pieces and checks every
 * tag against its cell. A full match stops the clock, stores a best time in the UserInfo
 * preferences and shows the replay, next, link, share and ad steps. These callbacks share the
 * running timer, the tick counter, the remaining time and the overlay bitmap.
 */
package com.quanebex.alex.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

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
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The starting Intent must carry the extras idPhoto, idCategory and idCategory0. idCategory has to
 * name a string-array resource of photo ids, and each id needs a mipmap named "i" followed by that
 * id. The activity makes itself the rewarded-video listener only when the +60 s button is tapped,
 * and it keeps all game state in fields that the timer, drag and ad callbacks read and write on
 * the main thread.
 */
public class Game2Activity extends Activity implements RewardedVideoAdListener {

    /**
     * Name of the private preferences file. The code reads typeGame, timeGame and fb_name from it,
     * and writes best times, the solve count and the vote flag to it.
     */
    public static final String PREFS_NAME = "UserInfo";
    private Bitmap bitmapOrg1;
    /**
     * Picture of the shuffled board that fctShareIntent saves and sends. The memorization timer's
     * onFinish creates it at newWidth × 2·newWidth, and getPiece fills it through canvas while
     * rndPieces runs. It stays null until the memorization ends.
     */
    private Bitmap bmOverlay;
    private Bitmap bitmapOrg2;
    /**
     * Drawing surface over bmOverlay. getPiece paints into the overlay only while this is
     * non-null, so the solved pictures loaded in onCreate, before the memorization ends, leave no
     * trace in it.
     */
    private Canvas canvas;

    /**
     * Views for the chosen photo's grid, a row digit followed by a column digit. onCreate fills
     * them with the solved picture. rndPieces and the drop handler later reach the same views
     * again through findViewById rather than through these fields.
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
     * Views for the random photo's grid, numbered like the first grid after a leading 1. onCreate
     * loads them from idPhotoRandom with getPiece rows and columns offset by 10.
     */
    private ImageView i111;
    private ImageView i112;
    private ImageView i113;
    private ImageView i114;
    private ImageView i115;
    private ImageView i121;
    private ImageView i122;
    private ImageView i123;
    private ImageView i124;
    private ImageView i125;
    private ImageView i131;
    private ImageView i132;
    private ImageView i133;
    private ImageView i134;
    private ImageView i135;
    private ImageView i141;
    private ImageView i142;
    private ImageView i143;
    private ImageView i144;
    private ImageView i145;
    private ImageView i151;
    private ImageView i152;
    private ImageView i153;
    private ImageView i154;
    private ImageView i155;

    /**
     * Move count shown after a solve. MyDragListener adds one for each child of the drop target
     * that it visits. A cell with a single piece view therefore adds one per drop, and that
     * includes a drop back onto the piece's own cell.
     */
    int countDeplace = 0;
    /**
     * Id of the second photo. onCreate chooses it so that it differs from idPhoto, and getPiece
     * decodes it whenever pieceRow is above 9.
     */
    public String idPhotoRandom;
    private String idPhoto;
    private String idCategory;
    private String idCategory0;
    private String newIdPhoto;
    /**
     * Best time in seconds for this photo and grid size, as text, or empty when none is stored.
     * The memorization timer fills it on each tick, and the game clock's ticks compare counter
     * against it, so the game clock relies on this field having been set before.
     */
    public String timeRecord;
    /**
     * Allowed time in seconds as read from the preferences, as text, with "100" as the default.
     * The game clock gets twice this value, as computed into longTimeGame.
     */
    public String timeGame;
    /**
     * Running count of the pieces painted into the overlay. getPiece turns it into an overlay
     * column and row and then increments it.
     */
    public int numPiece ;
    /**
     * Overlay column and row of the last painted piece, recomputed from numPiece on every draw.
     */
    public int numPieceCol = 0 ;
    public int numPieceLig = 0 ;

    private long delay = 0;
    /**
     * Grid side as text: "3", "4" or "5", with "4" as the default. It sets the cell size, which
     * cells are shown, the tag list and the solve check. Any other value leaves allImages null in
     * the memorization timer's onFinish.
     */
    private String typeGame;
    /**
     * Width in pixels of the photo decoded by the latest getPiece call. The overlay takes its size
     * from this field when the memorization ends.
     */
    private int newWidth;


    TextView textView1;
    private SharedPreferences settings;
    private CountDownTimer timer;

    /**
     * The timer now running: first the six-second memorization timer, then each game clock that
     * reloadCounter creates. Pause, solve and back all cancel through this field, so it has to
     * hold the most recent timer.
     */
    public CountDownTimer myCountDownTimer;
    /**
     * Seconds played. Each tick of reloadCounter's onTick adds one, and nothing in this class
     * resets it, so time before and after a +60 s pause adds up. It feeds the best-time check, the
     * result text and the share message.
     */
    public int counter;

    final Handler handler = new Handler();
    private long millisUntilFinished;
    /**
     * Remaining game time, saved on every game tick. The pause dialog, the ad callbacks and a
     * failed ad load restart the clock from it, adding 60000 ms after a rewarded ad.
     */
    private long millisUntilFinishedM;
    private long lastTickStart;
    private boolean isPaused=false;

    /**
     * Length of the game clock in ms, computed as timeGame·2·1000. Example: the default "100"
     * gives 200000 ms, so the clock starts at 200 s.
     */
    public long longTimeGame;

    /**
     * Rewarded video ad. It is fetched anew with this activity as listener on each tap of the +60
     * s button, and loaded only when the player picks the ad choice.
     */
    private RewardedVideoAd mAd;
    /**
     * Set by onRewarded, then read and cleared in onRewardedVideoAdClosed, so one reward adds time
     * to one resume only.
     */
    private boolean isAdShowed = false;
    /**
     * Which of the three memorization texts to show. onCreate picks it once in 0..2, so the text
     * stays the same from tick to tick.
     */
    private int messageVariant;

    /**
     * Analytics handle. onCreate logs VIEW_ITEM for this screen and a solve logs LEVEL_UP.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean isCanceled = false;

    /**
     * Banner shown under the board after a solve, looked up and loaded only at that point.
     */
    private AdView mAdView;

    /**
     * Reads the extras and settings, picks the second photo, sizes the cells for the grid size,
     * shows both photos solved and starts the memorization timer. The analytics call and the
     * preference reads come before super.onCreate. All view work comes after setContentView,
     * because findViewById needs the inflated layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "GAME2");
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "GAME2");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        Intent intent = getIntent();
        idPhoto = intent.getStringExtra("idPhoto");
        idCategory = intent.getStringExtra("idCategory");
        idCategory0 = intent.getStringExtra("idCategory0");

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // The value falls back to 4 when it is empty, whether the key is missing or stores an
        // empty string. Calling toString() on a String returns the same text.
        typeGame = settings.getString("typeGame", "").toString();
        if (typeGame.equals("")) typeGame = "4";

        timeGame = settings.getString("timeGame", "").toString();
        if (timeGame.equals("")) timeGame = "100";
        // Long.valueOf throws NumberFormatException if the stored text is not a whole number.
        longTimeGame = Long.valueOf(timeGame)*2*1000;

        // Pick a random second photo of the category, different from the current one
        int idCat = getResources().getIdentifier(idCategory, "array", getPackageName());
        // getIdentifier returns 0 for an unknown array name, and getStringArray then throws
        // Resources.NotFoundException.
        final String[] idphotos = getResources().getStringArray(idCat);
        final List<String> list = new ArrayList<String>(Arrays.asList(idphotos));
        // The array must not be empty, because list.get(0) would throw. It must also hold at least
        // one id other than idPhoto for the loop below to end.
        Collections.shuffle(list);
        idPhotoRandom = list.get(0).toString();
        while (idPhotoRandom.equals(idPhoto)) {
            Collections.shuffle(list);
            idPhotoRandom = list.get(0).toString();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.game2);

        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels ;
        // Side of one cell in pixels: the screen height shared among 2·typeGame rows, minus 20.
        // Example: a height of 1920 with typeGame 4 gives 1920 / 8 = 240, minus 20, so 220 px. The
        // division is between ints, so Math.round changes nothing.
        int pieceSize = Math.round(height/(Integer.valueOf(typeGame)*2)-20);

        // The replay, next, link and invite buttons start hidden. The end of memorization, a
        // timeout or a solve shows the ones each case needs.
        Button reload = (Button) findViewById(R.id.btnReload);
        reload.setVisibility(View.INVISIBLE);
        Button next = (Button) findViewById(R.id.btnNext);
        next.setVisibility(View.INVISIBLE);
        Button btnLink = (Button) findViewById(R.id.btnLink);
        btnLink.setVisibility(View.INVISIBLE);
        Button btnFb = (Button) findViewById(R.id.btnInviteFaceBook);
        btnFb.setVisibility(View.INVISIBLE);

        // The banner area takes no height until a solve sets it to 200.
        LinearLayout LinearLayoutPub = (LinearLayout) findViewById(R.id.pub);
        LinearLayoutPub.getLayoutParams().height = 0;

        // For 3×3, only the cells in rows and columns 1 to 3 of both grids get pieceSize. Columns
        // 4 and 5 and rows 4 and 5 shrink to 0×0 and become invisible, so the two grids close up
        // around the used cells. The "4" and "5" branches follow the same pattern with one more
        // row and column each.
        if (typeGame.equals("3")) {

            LinearLayout p11 = (LinearLayout) findViewById(R.id.p11);
            p11.getLayoutParams().width = pieceSize;
            p11.getLayoutParams().height = pieceSize;
            LinearLayout p12 = (LinearLayout) findViewById(R.id.p12);
            p12.getLayoutParams().width = pieceSize;
            p12.getLayoutParams().height = pieceSize;
            LinearLayout p13 = (LinearLayout) findViewById(R.id.p13);
            p13.getLayoutParams().width = pieceSize;
            p13.getLayoutParams().height = pieceSize;
            LinearLayout p14 = (LinearLayout) findViewById(R.id.p14);
            p14.getLayoutParams().width = 0;
            p14.getLayoutParams().height = 0;
            p14.setVisibility(View.INVISIBLE);
            LinearLayout p15 = (LinearLayout) findViewById(R.id.p15);
            p15.getLayoutParams().width = 0;
            p15.getLayoutParams().height = 0;
            p15.setVisibility(View.INVISIBLE);

            LinearLayout p111 = (LinearLayout) findViewById(R.id.p111);
            p111.getLayoutParams().width = pieceSize;
            p111.getLayoutParams().height = pieceSize;
            LinearLayout p112 = (LinearLayout) findViewById(R.id.p112);
            p112.getLayoutParams().width = pieceSize;
            p112.getLayoutParams().height = pieceSize;
            LinearLayout p113 = (LinearLayout) findViewById(R.id.p113);
            p113.getLayoutParams().width = pieceSize;
            p113.getLayoutParams().height = pieceSize;
            LinearLayout p114 = (LinearLayout) findViewById(R.id.p114);
            p114.getLayoutParams().width = 0;
            p114.getLayoutParams().height = 0;
            p114.setVisibility(View.INVISIBLE);
            LinearLayout p115 = (LinearLayout) findViewById(R.id.p115);
            p115.getLayoutParams().width = 0;
            p115.getLayoutParams().height = 0;
            p115.setVisibility(View.INVISIBLE);


            LinearLayout p21 = (LinearLayout) findViewById(R.id.p21);
            p21.getLayoutParams().width = pieceSize;
            p21.getLayoutParams().height = pieceSize;
            LinearLayout p22 = (LinearLayout) findViewById(R.id.p22);
            p22.getLayoutParams().width = pieceSize;
            p22.getLayoutParams().height = pieceSize;
            LinearLayout p23 = (LinearLayout) findViewById(R.id.p23);
            p23.getLayoutParams().width = pieceSize;
            p23.getLayoutParams().height = pieceSize;
            LinearLayout p24 = (LinearLayout) findViewById(R.id.p24);
            p24.getLayoutParams().width = 0;
            p24.getLayoutParams().height = 0;
            p24.setVisibility(View.INVISIBLE);
            LinearLayout p25 = (LinearLayout) findViewById(R.id.p25);
            p25.getLayoutParams().width = 0;
            p25.getLayoutParams().height = 0;
            p25.setVisibility(View.INVISIBLE);

            LinearLayout p121 = (LinearLayout) findViewById(R.id.p121);
            p121.getLayoutParams().width = pieceSize;
            p121.getLayoutParams().height = pieceSize;
            LinearLayout p122 = (LinearLayout) findViewById(R.id.p122);
            p122.getLayoutParams().width = pieceSize;
            p122.getLayoutParams().height = pieceSize;
            LinearLayout p123 = (LinearLayout) findViewById(R.id.p123);
            p123.getLayoutParams().width = pieceSize;
            p123.getLayoutParams().height = pieceSize;
            LinearLayout p124 = (LinearLayout) findViewById(R.id.p124);
            p124.getLayoutParams().width = 0;
            p124.getLayoutParams().height = 0;
            p124.setVisibility(View.INVISIBLE);
            LinearLayout p125 = (LinearLayout) findViewById(R.id.p125);
            p125.getLayoutParams().width = 0;
            p125.getLayoutParams().height = 0;
            p125.setVisibility(View.INVISIBLE);

            LinearLayout p31 = (LinearLayout) findViewById(R.id.p31);
            p31.getLayoutParams().width = pieceSize;
            p31.getLayoutParams().height = pieceSize;
            LinearLayout p32 = (LinearLayout) findViewById(R.id.p32);
            p32.getLayoutParams().width = pieceSize;
            p32.getLayoutParams().height = pieceSize;
            LinearLayout p33 = (LinearLayout) findViewById(R.id.p33);
            p33.getLayoutParams().width = pieceSize;
            p33.getLayoutParams().height = pieceSize;
            LinearLayout p34 = (LinearLayout) findViewById(R.id.p34);
            p34.getLayoutParams().width = 0;
            p34.getLayoutParams().height = 0;
            p34.setVisibility(View.INVISIBLE);
            LinearLayout p35 = (LinearLayout) findViewById(R.id.p35);
            p35.getLayoutParams().width = 0;
            p35.getLayoutParams().height = 0;
            p35.setVisibility(View.INVISIBLE);

            LinearLayout p131 = (LinearLayout) findViewById(R.id.p131);
            p131.getLayoutParams().width = pieceSize;
            p131.getLayoutParams().height = pieceSize;
            LinearLayout p132 = (LinearLayout) findViewById(R.id.p132);
            p132.getLayoutParams().width = pieceSize;
            p132.getLayoutParams().height = pieceSize;
            LinearLayout p133 = (LinearLayout) findViewById(R.id.p133);
            p133.getLayoutParams().width = pieceSize;
            p133.getLayoutParams().height = pieceSize;
            LinearLayout p134 = (LinearLayout) findViewById(R.id.p134);
            p134.getLayoutParams().width = 0;
            p134.getLayoutParams().height = 0;
            p134.setVisibility(View.INVISIBLE);
            LinearLayout p135 = (LinearLayout) findViewById(R.id.p135);
            p135.getLayoutParams().width = 0;
            p135.getLayoutParams().height = 0;
            p135.setVisibility(View.INVISIBLE);

            // In the 3×3 game, rows 4 and 5 of both grids are removed entirely.
            LinearLayout p41 = (LinearLayout) findViewById(R.id.p41);
            p41.getLayoutParams().width = 0;
            p41.getLayoutParams().height = 0;
            p41.setVisibility(View.INVISIBLE);
            LinearLayout p42 = (LinearLayout) findViewById(R.id.p42);
            p42.getLayoutParams().width = 0;
            p42.getLayoutParams().height = 0;
            p42.setVisibility(View.INVISIBLE);
            LinearLayout p43 = (LinearLayout) findViewById(R.id.p43);
            p43.getLayoutParams().width = 0;
            p43.getLayoutParams().height = 0;
            p43.setVisibility(View.INVISIBLE);
            LinearLayout p44 = (LinearLayout) findViewById(R.id.p44);
            p44.getLayoutParams().width = 0;
            p44.getLayoutParams().height = 0;
            p44.setVisibility(View.INVISIBLE);
            LinearLayout p45 = (LinearLayout) findViewById(R.id.p45);
            p45.getLayoutParams().width = 0;
            p45.getLayoutParams().height = 0;
            p45.setVisibility(View.INVISIBLE);
            LinearLayout p141 = (LinearLayout) findViewById(R.id.p141);
            p141.getLayoutParams().width = 0;
            p141.getLayoutParams().height = 0;
            p141.setVisibility(View.INVISIBLE);
            LinearLayout p142 = (LinearLayout) findViewById(R.id.p142);
            p142.getLayoutParams().width = 0;
            p142.getLayoutParams().height = 0;
            p142.setVisibility(View.INVISIBLE);
            LinearLayout p143 = (LinearLayout) findViewById(R.id.p143);
            p143.getLayoutParams().width = 0;
            p143.getLayoutParams().height = 0;
            p143.setVisibility(View.INVISIBLE);
            LinearLayout p144 = (LinearLayout) findViewById(R.id.p144);
            p144.getLayoutParams().width = 0;
            p144.getLayoutParams().height = 0;
            p144.setVisibility(View.INVISIBLE);
            LinearLayout p145 = (LinearLayout) findViewById(R.id.p145);
            p145.getLayoutParams().width = 0;
            p145.getLayoutParams().height = 0;
            p145.setVisibility(View.INVISIBLE);

            LinearLayout p51 = (LinearLayout) findViewById(R.id.p51);
            p51.getLayoutParams().width = 0;
            p51.getLayoutParams().height = 0;
            p51.setVisibility(View.INVISIBLE);
            LinearLayout p52 = (LinearLayout) findViewById(R.id.p52);
            p52.getLayoutParams().width = 0;
            p52.getLayoutParams().height = 0;
            p52.setVisibility(View.INVISIBLE);
            LinearLayout p53 = (LinearLayout) findViewById(R.id.p53);
            p53.getLayoutParams().width = 0;
            p53.getLayoutParams().height = 0;
            p53.setVisibility(View.INVISIBLE);
            LinearLayout p54 = (LinearLayout) findViewById(R.id.p54);
            p54.getLayoutParams().width = 0;
            p54.getLayoutParams().height = 0;
            p54.setVisibility(View.INVISIBLE);
            LinearLayout p55 = (LinearLayout) findViewById(R.id.p55);
            p55.getLayoutParams().width = 0;
            p55.getLayoutParams().height = 0;
            p55.setVisibility(View.INVISIBLE);
            LinearLayout p151 = (LinearLayout) findViewById(R.id.p151);
            p151.getLayoutParams().width = 0;
            p151.getLayoutParams().height = 0;
            p151.setVisibility(View.INVISIBLE);
            LinearLayout p152 = (LinearLayout) findViewById(R.id.p152);
            p152.getLayoutParams().width = 0;
            p152.getLayoutParams().height = 0;
            p152.setVisibility(View.INVISIBLE);
            LinearLayout p153 = (LinearLayout) findViewById(R.id.p153);
            p153.getLayoutParams().width = 0;
            p153.getLayoutParams().height = 0;
            p153.setVisibility(View.INVISIBLE);
            LinearLayout p154 = (LinearLayout) findViewById(R.id.p154);
            p154.getLayoutParams().width = 0;
            p154.getLayoutParams().height = 0;
            p154.setVisibility(View.INVISIBLE);
            LinearLayout p155 = (LinearLayout) findViewById(R.id.p155);
            p155.getLayoutParams().width = 0;
            p155.getLayoutParams().height = 0;
            p155.setVisibility(View.INVISIBLE);
        }
        // 4×4: every cell in rows and columns 1 to 4 of both grids gets pieceSize, and only column
        // 5 and row 5 collapse.
        if (typeGame.equals("4")) {

            LinearLayout p11 = (LinearLayout) findViewById(R.id.p11);
            p11.getLayoutParams().width = pieceSize;
            p11.getLayoutParams().height = pieceSize;
            LinearLayout p12 = (LinearLayout) findViewById(R.id.p12);
            p12.getLayoutParams().width = pieceSize;
            p12.getLayoutParams().height = pieceSize;
            LinearLayout p13 = (LinearLayout) findViewById(R.id.p13);
            p13.getLayoutParams().width = pieceSize;
            p13.getLayoutParams().height = pieceSize;
            LinearLayout p14 = (LinearLayout) findViewById(R.id.p14);
            p14.getLayoutParams().width = pieceSize;
            p14.getLayoutParams().height = pieceSize;
            LinearLayout p15 = (LinearLayout) findViewById(R.id.p15);
            p15.getLayoutParams().width = 0;
            p15.getLayoutParams().height = 0;
            p15.setVisibility(View.INVISIBLE);

            LinearLayout p111 = (LinearLayout) findViewById(R.id.p111);
            p111.getLayoutParams().width = pieceSize;
            p111.getLayoutParams().height = pieceSize;
            LinearLayout p112 = (LinearLayout) findViewById(R.id.p112);
            p112.getLayoutParams().width = pieceSize;
            p112.getLayoutParams().height = pieceSize;
            LinearLayout p113 = (LinearLayout) findViewById(R.id.p113);
            p113.getLayoutParams().width = pieceSize;
            p113.getLayoutParams().height = pieceSize;
            LinearLayout p114 = (LinearLayout) findViewById(R.id.p114);
            p114.getLayoutParams().width = pieceSize;
            p114.getLayoutParams().height = pieceSize;
            LinearLayout p115 = (LinearLayout) findViewById(R.id.p115);
            p115.getLayoutParams().width = 0;
            p115.getLayoutParams().height = 0;
            p115.setVisibility(View.INVISIBLE);


            LinearLayout p21 = (LinearLayout) findViewById(R.id.p21);
            p21.getLayoutParams().width = pieceSize;
            p21.getLayoutParams().height = pieceSize;
            LinearLayout p22 = (LinearLayout) findViewById(R.id.p22);
            p22.getLayoutParams().width = pieceSize;
            p22.getLayoutParams().height = pieceSize;
            LinearLayout p23 = (LinearLayout) findViewById(R.id.p23);
            p23.getLayoutParams().width = pieceSize;
            p23.getLayoutParams().height = pieceSize;
            LinearLayout p24 = (LinearLayout) findViewById(R.id.p24);
            p24.getLayoutParams().width = pieceSize;
            p24.getLayoutParams().height = pieceSize;
            LinearLayout p25 = (LinearLayout) findViewById(R.id.p25);
            p25.getLayoutParams().width = 0;
            p25.getLayoutParams().height = 0;
            p25.setVisibility(View.INVISIBLE);

            LinearLayout p121 = (LinearLayout) findViewById(R.id.p121);
            p121.getLayoutParams().width = pieceSize;
            p121.getLayoutParams().height = pieceSize;
            LinearLayout p122 = (LinearLayout) findViewById(R.id.p122);
            p122.getLayoutParams().width = pieceSize;
            p122.getLayoutParams().height = pieceSize;
            LinearLayout p123 = (LinearLayout) findViewById(R.id.p123);
            p123.getLayoutParams().width = pieceSize;
            p123.getLayoutParams().height = pieceSize;
            LinearLayout p124 = (LinearLayout) findViewById(R.id.p124);
            p124.getLayoutParams().width = pieceSize;
            p124.getLayoutParams().height = pieceSize;
            LinearLayout p125 = (LinearLayout) findViewById(R.id.p125);
            p125.getLayoutParams().width = 0;
            p125.getLayoutParams().height = 0;
            p125.setVisibility(View.INVISIBLE);


            LinearLayout p31 = (LinearLayout) findViewById(R.id.p31);
            p31.getLayoutParams().width = pieceSize;
            p31.getLayoutParams().height = pieceSize;
            LinearLayout p32 = (LinearLayout) findViewById(R.id.p32);
            p32.getLayoutParams().width = pieceSize;
            p32.getLayoutParams().height = pieceSize;
            LinearLayout p33 = (LinearLayout) findViewById(R.id.p33);
            p33.getLayoutParams().width = pieceSize;
            p33.getLayoutParams().height = pieceSize;
            LinearLayout p34 = (LinearLayout) findViewById(R.id.p34);
            p34.getLayoutParams().width = pieceSize;
            p34.getLayoutParams().height = pieceSize;
            LinearLayout p35 = (LinearLayout) findViewById(R.id.p35);
            p35.getLayoutParams().width = 0;
            p35.getLayoutParams().height = 0;
            p35.setVisibility(View.INVISIBLE);

            LinearLayout p131 = (LinearLayout) findViewById(R.id.p131);
            p131.getLayoutParams().width = pieceSize;
            p131.getLayoutParams().height = pieceSize;
            LinearLayout p132 = (LinearLayout) findViewById(R.id.p132);
            p132.getLayoutParams().width = pieceSize;
            p132.getLayoutParams().height = pieceSize;
            LinearLayout p133 = (LinearLayout) findViewById(R.id.p133);
            p133.getLayoutParams().width = pieceSize;
            p133.getLayoutParams().height = pieceSize;
            LinearLayout p134 = (LinearLayout) findViewById(R.id.p134);
            p134.getLayoutParams().width = pieceSize;
            p134.getLayoutParams().height = pieceSize;
            LinearLayout p135 = (LinearLayout) findViewById(R.id.p135);
            p135.getLayoutParams().width = 0;
            p135.getLayoutParams().height = 0;
            p135.setVisibility(View.INVISIBLE);

            LinearLayout p41 = (LinearLayout) findViewById(R.id.p41);
            p41.getLayoutParams().width = pieceSize;
            p41.getLayoutParams().height = pieceSize;
            LinearLayout p42 = (LinearLayout) findViewById(R.id.p42);
            p42.getLayoutParams().width = pieceSize;
            p42.getLayoutParams().height = pieceSize;
            LinearLayout p43 = (LinearLayout) findViewById(R.id.p43);
            p43.getLayoutParams().width = pieceSize;
            p43.getLayoutParams().height = pieceSize;
            LinearLayout p44 = (LinearLayout) findViewById(R.id.p44);
            p44.getLayoutParams().width = pieceSize;
            p44.getLayoutParams().height = pieceSize;
            LinearLayout p45 = (LinearLayout) findViewById(R.id.p45);
            p45.getLayoutParams().width = 0;
            p45.getLayoutParams().height = 0;
            p45.setVisibility(View.INVISIBLE);

            LinearLayout p141 = (LinearLayout) findViewById(R.id.p141);
            p141.getLayoutParams().width = pieceSize;
            p141.getLayoutParams().height = pieceSize;
            LinearLayout p142 = (LinearLayout) findViewById(R.id.p142);
            p142.getLayoutParams().width = pieceSize;
            p142.getLayoutParams().height = pieceSize;
            LinearLayout p143 = (LinearLayout) findViewById(R.id.p143);
            p143.getLayoutParams().width = pieceSize;
            p143.getLayoutParams().height = pieceSize;
            LinearLayout p144 = (LinearLayout) findViewById(R.id.p144);
            p144.getLayoutParams().width = pieceSize;
            p144.getLayoutParams().height = pieceSize;
            LinearLayout p145 = (LinearLayout) findViewById(R.id.p145);
            p145.getLayoutParams().width = 0;
            p145.getLayoutParams().height = 0;
            p145.setVisibility(View.INVISIBLE);

            // Row 5 of both grids collapses in the 4×4 game, just as column 5 does above.
            LinearLayout p51 = (LinearLayout) findViewById(R.id.p51);
            p51.getLayoutParams().width = 0;
            p51.getLayoutParams().height = 0;
            p51.setVisibility(View.INVISIBLE);
            LinearLayout p52 = (LinearLayout) findViewById(R.id.p52);
            p52.getLayoutParams().width = 0;
            p52.getLayoutParams().height = 0;
            p52.setVisibility(View.INVISIBLE);
            LinearLayout p53 = (LinearLayout) findViewById(R.id.p53);
            p53.getLayoutParams().width = 0;
            p53.getLayoutParams().height = 0;
            p53.setVisibility(View.INVISIBLE);
            LinearLayout p54 = (LinearLayout) findViewById(R.id.p54);
            p54.getLayoutParams().width = 0;
            p54.getLayoutParams().height = 0;
            p54.setVisibility(View.INVISIBLE);
            LinearLayout p55 = (LinearLayout) findViewById(R.id.p55);
            p55.getLayoutParams().width = 0;
            p55.getLayoutParams().height = 0;
            p55.setVisibility(View.INVISIBLE);
            LinearLayout p151 = (LinearLayout) findViewById(R.id.p151);
            p151.getLayoutParams().width = 0;
            p151.getLayoutParams().height = 0;
            p151.setVisibility(View.INVISIBLE);
            LinearLayout p152 = (LinearLayout) findViewById(R.id.p152);
            p152.getLayoutParams().width = 0;
            p152.getLayoutParams().height = 0;
            p152.setVisibility(View.INVISIBLE);
            LinearLayout p153 = (LinearLayout) findViewById(R.id.p153);
            p153.getLayoutParams().width = 0;
            p153.getLayoutParams().height = 0;
            p153.setVisibility(View.INVISIBLE);
            LinearLayout p154 = (LinearLayout) findViewById(R.id.p154);
            p154.getLayoutParams().width = 0;
            p154.getLayoutParams().height = 0;
            p154.setVisibility(View.INVISIBLE);
            LinearLayout p155 = (LinearLayout) findViewById(R.id.p155);
            p155.getLayoutParams().width = 0;
            p155.getLayoutParams().height = 0;
            p155.setVisibility(View.INVISIBLE);
        }
        // 5×5: all fifty cells get pieceSize and none is hidden.
        if (typeGame.equals("5")) {

            LinearLayout p11 = (LinearLayout) findViewById(R.id.p11);
            p11.getLayoutParams().width = pieceSize;
            p11.getLayoutParams().height = pieceSize;
            LinearLayout p12 = (LinearLayout) findViewById(R.id.p12);
            p12.getLayoutParams().width = pieceSize;
            p12.getLayoutParams().height = pieceSize;
            LinearLayout p13 = (LinearLayout) findViewById(R.id.p13);
            p13.getLayoutParams().width = pieceSize;
            p13.getLayoutParams().height = pieceSize;
            LinearLayout p14 = (LinearLayout) findViewById(R.id.p14);
            p14.getLayoutParams().width = pieceSize;
            p14.getLayoutParams().height = pieceSize;
            LinearLayout p15 = (LinearLayout) findViewById(R.id.p15);
            p15.getLayoutParams().width = pieceSize;
            p15.getLayoutParams().height = pieceSize;

            LinearLayout p111 = (LinearLayout) findViewById(R.id.p111);
            p111.getLayoutParams().width = pieceSize;
            p111.getLayoutParams().height = pieceSize;
            LinearLayout p112 = (LinearLayout) findViewById(R.id.p112);
            p112.getLayoutParams().width = pieceSize;
            p112.getLayoutParams().height = pieceSize;
            LinearLayout p113 = (LinearLayout) findViewById(R.id.p113);
            p113.getLayoutParams().width = pieceSize;
            p113.getLayoutParams().height = pieceSize;
            LinearLayout p114 = (LinearLayout) findViewById(R.id.p114);
            p114.getLayoutParams().width = pieceSize;
            p114.getLayoutParams().height = pieceSize;
            LinearLayout p115 = (LinearLayout) findViewById(R.id.p115);
            p115.getLayoutParams().width = pieceSize;
            p115.getLayoutParams().height = pieceSize;

            LinearLayout p21 = (LinearLayout) findViewById(R.id.p21);
            p21.getLayoutParams().width = pieceSize;
            p21.getLayoutParams().height = pieceSize;
            LinearLayout p22 = (LinearLayout) findViewById(R.id.p22);
            p22.getLayoutParams().width = pieceSize;
            p22.getLayoutParams().height = pieceSize;
            LinearLayout p23 = (LinearLayout) findViewById(R.id.p23);
            p23.getLayoutParams().width = pieceSize;
            p23.getLayoutParams().height = pieceSize;
            LinearLayout p24 = (LinearLayout) findViewById(R.id.p24);
            p24.getLayoutParams().width = pieceSize;
            p24.getLayoutParams().height = pieceSize;
            LinearLayout p25 = (LinearLayout) findViewById(R.id.p25);
            p25.getLayoutParams().width = pieceSize;
            p25.getLayoutParams().height = pieceSize;

            LinearLayout p121 = (LinearLayout) findViewById(R.id.p121);
            p121.getLayoutParams().width = pieceSize;
            p121.getLayoutParams().height = pieceSize;
            LinearLayout p122 = (LinearLayout) findViewById(R.id.p122);
            p122.getLayoutParams().width = pieceSize;
            p122.getLayoutParams().height = pieceSize;
            LinearLayout p123 = (LinearLayout) findViewById(R.id.p123);
            p123.getLayoutParams().width = pieceSize;
            p123.getLayoutParams().height = pieceSize;
            LinearLayout p124 = (LinearLayout) findViewById(R.id.p124);
            p124.getLayoutParams().width = pieceSize;
            p124.getLayoutParams().height = pieceSize;
            LinearLayout p125 = (LinearLayout) findViewById(R.id.p125);
            p125.getLayoutParams().width = pieceSize;
            p125.getLayoutParams().height = pieceSize;


            LinearLayout p31 = (LinearLayout) findViewById(R.id.p31);
            p31.getLayoutParams().width = pieceSize;
            p31.getLayoutParams().height = pieceSize;
            LinearLayout p32 = (LinearLayout) findViewById(R.id.p32);
            p32.getLayoutParams().width = pieceSize;
            p32.getLayoutParams().height = pieceSize;
            LinearLayout p33 = (LinearLayout) findViewById(R.id.p33);
            p33.getLayoutParams().width = pieceSize;
            p33.getLayoutParams().height = pieceSize;
            LinearLayout p34 = (LinearLayout) findViewById(R.id.p34);
            p34.getLayoutParams().width = pieceSize;
            p34.getLayoutParams().height = pieceSize;
            LinearLayout p35 = (LinearLayout) findViewById(R.id.p35);
            p35.getLayoutParams().width = pieceSize;
            p35.getLayoutParams().height = pieceSize;

            LinearLayout p131 = (LinearLayout) findViewById(R.id.p131);
            p131.getLayoutParams().width = pieceSize;
            p131.getLayoutParams().height = pieceSize;
            LinearLayout p132 = (LinearLayout) findViewById(R.id.p132);
            p132.getLayoutParams().width = pieceSize;
            p132.getLayoutParams().height = pieceSize;
            LinearLayout p133 = (LinearLayout) findViewById(R.id.p133);
            p133.getLayoutParams().width = pieceSize;
            p133.getLayoutParams().height = pieceSize;
            LinearLayout p134 = (LinearLayout) findViewById(R.id.p134);
            p134.getLayoutParams().width = pieceSize;
            p134.getLayoutParams().height = pieceSize;
            LinearLayout p135 = (LinearLayout) findViewById(R.id.p135);
            p135.getLayoutParams().width = pieceSize;
            p135.getLayoutParams().height = pieceSize;

            LinearLayout p41 = (LinearLayout) findViewById(R.id.p41);
            p41.getLayoutParams().width = pieceSize;
            p41.getLayoutParams().height = pieceSize;
            LinearLayout p42 = (LinearLayout) findViewById(R.id.p42);
            p42.getLayoutParams().width = pieceSize;
            p42.getLayoutParams().height = pieceSize;
            LinearLayout p43 = (LinearLayout) findViewById(R.id.p43);
            p43.getLayoutParams().width = pieceSize;
            p43.getLayoutParams().height = pieceSize;
            LinearLayout p44 = (LinearLayout) findViewById(R.id.p44);
            p44.getLayoutParams().width = pieceSize;
            p44.getLayoutParams().height = pieceSize;
            LinearLayout p45 = (LinearLayout) findViewById(R.id.p45);
            p45.getLayoutParams().width = pieceSize;
            p45.getLayoutParams().height = pieceSize;

            LinearLayout p141 = (LinearLayout) findViewById(R.id.p141);
            p141.getLayoutParams().width = pieceSize;
            p141.getLayoutParams().height = pieceSize;
            LinearLayout p142 = (LinearLayout) findViewById(R.id.p142);
            p142.getLayoutParams().width = pieceSize;
            p142.getLayoutParams().height = pieceSize;
            LinearLayout p143 = (LinearLayout) findViewById(R.id.p143);
            p143.getLayoutParams().width = pieceSize;
            p143.getLayoutParams().height = pieceSize;
            LinearLayout p144 = (LinearLayout) findViewById(R.id.p144);
            p144.getLayoutParams().width = pieceSize;
            p144.getLayoutParams().height = pieceSize;
            LinearLayout p145 = (LinearLayout) findViewById(R.id.p145);
            p145.getLayoutParams().width = pieceSize;
            p145.getLayoutParams().height = pieceSize;

            LinearLayout p51 = (LinearLayout) findViewById(R.id.p51);
            p51.getLayoutParams().width = pieceSize;
            p51.getLayoutParams().height = pieceSize;
            LinearLayout p52 = (LinearLayout) findViewById(R.id.p52);
            p52.getLayoutParams().width = pieceSize;
            p52.getLayoutParams().height = pieceSize;
            LinearLayout p53 = (LinearLayout) findViewById(R.id.p53);
            p53.getLayoutParams().width = pieceSize;
            p53.getLayoutParams().height = pieceSize;
            LinearLayout p54 = (LinearLayout) findViewById(R.id.p54);
            p54.getLayoutParams().width = pieceSize;
            p54.getLayoutParams().height = pieceSize;
            LinearLayout p55 = (LinearLayout) findViewById(R.id.p55);
            p55.getLayoutParams().width = pieceSize;
            p55.getLayoutParams().height = pieceSize;
            LinearLayout p151 = (LinearLayout) findViewById(R.id.p151);
            p151.getLayoutParams().width = pieceSize;
            p151.getLayoutParams().height = pieceSize;
            LinearLayout p152 = (LinearLayout) findViewById(R.id.p152);
            p152.getLayoutParams().width = pieceSize;
            p152.getLayoutParams().height = pieceSize;
            LinearLayout p153 = (LinearLayout) findViewById(R.id.p153);
            p153.getLayoutParams().width = pieceSize;
            p153.getLayoutParams().height = pieceSize;
            LinearLayout p154 = (LinearLayout) findViewById(R.id.p154);
            p154.getLayoutParams().width = pieceSize;
            p154.getLayoutParams().height = pieceSize;
            LinearLayout p155 = (LinearLayout) findViewById(R.id.p155);
            p155.getLayoutParams().width = pieceSize;
            p155.getLayoutParams().height = pieceSize;

        }

        // Fills the views with both photos in solved order so the player can memorize them.
        // Chosen-photo pieces use getPiece(row, col), and random-photo pieces use the same call
        // with both values raised by 10. canvas is still null here, so nothing is painted into the
        // overlay and numPiece stays 0.
        i11 = (ImageView) findViewById(R.id.i11);
        i11.setImageBitmap(getPiece(0, 0));
        i12 = (ImageView) findViewById(R.id.i12);
        i12.setImageBitmap(getPiece(0, 1));
        i13 = (ImageView) findViewById(R.id.i13);
        i13.setImageBitmap(getPiece(0, 2));
        i111 = (ImageView) findViewById(R.id.i111);
        i111.setImageBitmap(getPiece(10, 10));
        i112 = (ImageView) findViewById(R.id.i112);
        i112.setImageBitmap(getPiece(10, 11));
        i113 = (ImageView) findViewById(R.id.i113);
        i113.setImageBitmap(getPiece(10, 12));
        // Column 4 views are filled only from 4×4 up. Views outside the grid keep whatever the
        // layout gives them and sit in collapsed cells.
        if (Integer.valueOf(typeGame) > 3) {
            i14 = (ImageView) findViewById(R.id.i14);
            i14.setImageBitmap(getPiece(0, 3));
            i114 = (ImageView) findViewById(R.id.i114);
            i114.setImageBitmap(getPiece(10, 13));
        }
        if (Integer.valueOf(typeGame) > 4){
            i15 = (ImageView) findViewById(R.id.i15);
            i15.setImageBitmap(getPiece(0, 4));
            i115 = (ImageView) findViewById(R.id.i115);
            i115.setImageBitmap(getPiece(10, 14));
        } else {
            i15 = (ImageView) findViewById(R.id.i15);
            i15.setVisibility(View.GONE);
        }
        i21 = (ImageView) findViewById(R.id.i21);
        i21.setImageBitmap(getPiece(1, 0));
        i22 = (ImageView) findViewById(R.id.i22);
        i22.setImageBitmap(getPiece(1, 1));
        i23 = (ImageView) findViewById(R.id.i23);
        i23.setImageBitmap(getPiece(1, 2));
        i121 = (ImageView) findViewById(R.id.i121);
        i121.setImageBitmap(getPiece(11, 10));
        i122 = (ImageView) findViewById(R.id.i122);
        i122.setImageBitmap(getPiece(11, 11));
        i123 = (ImageView) findViewById(R.id.i123);
        i123.setImageBitmap(getPiece(11, 12));
        if (Integer.valueOf(typeGame) > 3) {
            i24 = (ImageView) findViewById(R.id.i24);
            i24.setImageBitmap(getPiece(1, 3));
            i124 = (ImageView) findViewById(R.id.i124);
            i124.setImageBitmap(getPiece(11, 13));
        }
        if (Integer.valueOf(typeGame) > 4) {
            i25 = (ImageView) findViewById(R.id.i25);
            i25.setImageBitmap(getPiece(1, 4));
            i125 = (ImageView) findViewById(R.id.i125);
            i125.setImageBitmap(getPiece(11, 14));
        }
        i31 = (ImageView) findViewById(R.id.i31);
        i31.setImageBitmap(getPiece(2, 0));
        i32 = (ImageView) findViewById(R.id.i32);
        i32.setImageBitmap(getPiece(2, 1));
        i33 = (ImageView) findViewById(R.id.i33);
        i33.setImageBitmap(getPiece(2, 2));
        i131 = (ImageView) findViewById(R.id.i131);
        i131.setImageBitmap(getPiece(12, 10));
        i132 = (ImageView) findViewById(R.id.i132);
        i132.setImageBitmap(getPiece(12, 11));
        i133 = (ImageView) findViewById(R.id.i133);
        i133.setImageBitmap(getPiece(12, 12));
        if (Integer.valueOf(typeGame) > 3) {
            i34 = (ImageView) findViewById(R.id.i34);
            i34.setImageBitmap(getPiece(2, 3));
            i134 = (ImageView) findViewById(R.id.i134);
            i134.setImageBitmap(getPiece(12, 13));
        }
        if (Integer.valueOf(typeGame) > 4) {
            i35 = (ImageView) findViewById(R.id.i35);
            i35.setImageBitmap(getPiece(2, 4));
            i135 = (ImageView) findViewById(R.id.i135);
            i135.setImageBitmap(getPiece(12, 14));
        } else {
            i35 = (ImageView) findViewById(R.id.i35);
            i35.setVisibility(View.GONE);
        }
        // Row 4 exists from 4×4 up and row 5 only in 5×5. Each row is filled in both grids at
        // once.
        if (Integer.valueOf(typeGame) > 3) {
            i41 = (ImageView) findViewById(R.id.i41);
            i41.setImageBitmap(getPiece(3, 0));
            i42 = (ImageView) findViewById(R.id.i42);
            i42.setImageBitmap(getPiece(3, 1));
            i43 = (ImageView) findViewById(R.id.i43);
            i43.setImageBitmap(getPiece(3, 2));
            i44 = (ImageView) findViewById(R.id.i44);
            i44.setImageBitmap(getPiece(3, 3));
            i141 = (ImageView) findViewById(R.id.i141);
            i141.setImageBitmap(getPiece(13, 10));
            i142 = (ImageView) findViewById(R.id.i142);
            i142.setImageBitmap(getPiece(13, 11));
            i143 = (ImageView) findViewById(R.id.i143);
            i143.setImageBitmap(getPiece(13, 12));
            i144 = (ImageView) findViewById(R.id.i144);
            i144.setImageBitmap(getPiece(13, 13));
            if (Integer.valueOf(typeGame) > 4){
                i45 = (ImageView) findViewById(R.id.i45);
                i45.setImageBitmap(getPiece(3, 4));
                i145 = (ImageView) findViewById(R.id.i145);
                i145.setImageBitmap(getPiece(13, 14));
            }
        }
        if (Integer.valueOf(typeGame) > 4) {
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

            i151 = (ImageView) findViewById(R.id.i151);
            i151.setImageBitmap(getPiece(14, 10));
            i152 = (ImageView) findViewById(R.id.i152);
            i152.setImageBitmap(getPiece(14, 11));
            i153 = (ImageView) findViewById(R.id.i153);
            i153.setImageBitmap(getPiece(14, 12));
            i154 = (ImageView) findViewById(R.id.i154);
            i154.setImageBitmap(getPiece(14, 13));
            i155 = (ImageView) findViewById(R.id.i155);
            i155.setImageBitmap(getPiece(14, 14));
        }
        textView1 = (TextView) findViewById(R.id.textView1);

        messageVariant = new Random(System.currentTimeMillis()).nextInt(3);

        // Memorization countdown before the pieces are shuffled
        myCountDownTimer = new CountDownTimer(6000, 1000) {
            // The memorization timer ticks about once a second and rereads the best time on every
            // tick. When a best time is stored, the text shows that challenge without a countdown.
            // Otherwise it shows the variant chosen by messageVariant, followed by the seconds
            // left.
            public void onTick(long millisUntilFinished) {

                timeRecord = settings.getString(idPhoto + "_2" + typeGame, "").toString();

                if (!timeRecord.equals("")) {
                    textView1.setText(getString(R.string.improve_your_best_time,timeRecord));
                } else {
                    // Seconds left use integer division, so 5999 ms shows 5 and 999 ms shows 0.
                    if (messageVariant == 0) {
                        textView1.setText(getText(R.string.memorize_the_photo) + " " + String.valueOf(millisUntilFinished / 1000));
                    } else if (messageVariant == 1) {
                        textView1.setText(getString(R.string.memorize_the_photo1,typeGame,typeGame) + " " + String.valueOf(millisUntilFinished / 1000));
                    } else {
                        textView1.setText(getString(R.string.memorize_the_photo2,typeGame,typeGame, timeGame) + " " + String.valueOf(millisUntilFinished / 1000));
                    }
                }
                // Color and size are set again on every tick, so the text starts each round white
                // at size 16.
                textView1.setTextColor(Color.parseColor("#FFFFFF"));

                textView1.setTextSize(16);
            }
            // Ends memorization. It builds and shuffles the tag list for the grid size, creates
            // the overlay, deals the shuffled pieces, attaches the touch and drop listeners, arms
            // the +60 s button and starts the game clock with the full longTimeGame.
            public void onFinish() {
                textView1.setText("GO !!!");

                Integer[] allImages = null;

                if (Integer.valueOf(typeGame)==3) {
                    // The list names every cell once. Chosen-photo tags are 10·row + col, and
                    // random-photo tags are 100·row + col with both values offset by 10, so there
                    // are 2·n² entries: 18, 32 or 50. Example: 1211 is row 12, column 11, which
                    // getPiece maps to piece (2, 1) of the random photo.
                    allImages = new Integer[]{0, 1, 2, 10, 11, 12, 20, 21, 22, 1010, 1011, 1012, 1110, 1111, 1112, 1210, 1211, 1212};
                }

                if (Integer.valueOf(typeGame)==4) {
                    allImages = new Integer[]{0, 1, 2, 3, 10, 11, 12, 13, 20, 21, 22, 23, 30, 31, 32, 33, 1010, 1011, 1012, 1013, 1110, 1111, 1112, 1113, 1210, 1211, 1212, 1213, 1310, 1311, 1312, 1313};
                }

                if (Integer.valueOf(typeGame)==5) {
                    allImages = new Integer[]{0, 1, 2, 3, 4, 10, 11, 12, 13, 14, 20, 21, 22, 23, 24, 30, 31, 32, 33, 34, 40, 41, 42, 43, 44, 1010, 1011, 1012, 1013, 1014, 1110, 1111, 1112, 1113, 1114, 1210, 1211, 1212, 1213, 1214, 1310, 1311, 1312, 1313, 1314, 1410, 1411, 1412, 1413, 1414};
                }

                // Arrays.asList is backed by the array, so shuffling the list reorders allImages
                // itself, and rndPieces then reads the shuffled array. Pieces of both photos are
                // mixed, so a piece of one photo can land in the other grid.
                Collections.shuffle(Arrays.asList(allImages));

                // newWidth holds the width of the last photo decoded in onCreate, which is the
                // random photo. Example: a width of 600 with typeGame 4 gives pieces of 150 and a
                // 600×1200 overlay, which fits 4 columns of 8 pieces exactly.
                bmOverlay = Bitmap.createBitmap(newWidth, newWidth*2, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bmOverlay);

                // From this point on, every getPiece call also paints into the overlay, so the
                // deal made here becomes the shared picture.
                rndPieces(allImages);

                // All 50 piece views get a touch listener, whatever the grid size, so the layout
                // must contain every one of these ids. Views in collapsed 0×0 cells have no area
                // that can be touched.
                findViewById(R.id.i11).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i12).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i13).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i14).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i15).setOnTouchListener(new MyTouchListener());

                findViewById(R.id.i111).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i112).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i113).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i114).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i115).setOnTouchListener(new MyTouchListener());

                findViewById(R.id.i21).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i22).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i23).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i24).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i25).setOnTouchListener(new MyTouchListener());

                findViewById(R.id.i121).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i122).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i123).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i124).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i125).setOnTouchListener(new MyTouchListener());

                findViewById(R.id.i31).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i32).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i33).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i34).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i35).setOnTouchListener(new MyTouchListener());

                findViewById(R.id.i131).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i132).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i133).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i134).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i135).setOnTouchListener(new MyTouchListener());

                findViewById(R.id.i41).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i42).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i43).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i44).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i45).setOnTouchListener(new MyTouchListener());

                findViewById(R.id.i141).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i142).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i143).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i144).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i145).setOnTouchListener(new MyTouchListener());

                findViewById(R.id.i51).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i52).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i53).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i54).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i55).setOnTouchListener(new MyTouchListener());

                findViewById(R.id.i151).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i152).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i153).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i154).setOnTouchListener(new MyTouchListener());
                findViewById(R.id.i155).setOnTouchListener(new MyTouchListener());

                // Drops are received by the cell containers, not by the piece views.
                // MyDragListener swaps the dragged piece with the view found inside the target
                // cell.
                findViewById(R.id.p11).setOnDragListener(new MyDragListener());
                findViewById(R.id.p12).setOnDragListener(new MyDragListener());
                findViewById(R.id.p13).setOnDragListener(new MyDragListener());
                findViewById(R.id.p14).setOnDragListener(new MyDragListener());
                findViewById(R.id.p15).setOnDragListener(new MyDragListener());

                findViewById(R.id.p111).setOnDragListener(new MyDragListener());
                findViewById(R.id.p112).setOnDragListener(new MyDragListener());
                findViewById(R.id.p113).setOnDragListener(new MyDragListener());
                findViewById(R.id.p114).setOnDragListener(new MyDragListener());
                findViewById(R.id.p115).setOnDragListener(new MyDragListener());

                findViewById(R.id.p21).setOnDragListener(new MyDragListener());
                findViewById(R.id.p22).setOnDragListener(new MyDragListener());
                findViewById(R.id.p23).setOnDragListener(new MyDragListener());
                findViewById(R.id.p24).setOnDragListener(new MyDragListener());
                findViewById(R.id.p25).setOnDragListener(new MyDragListener());

                findViewById(R.id.p121).setOnDragListener(new MyDragListener());
                findViewById(R.id.p122).setOnDragListener(new MyDragListener());
                findViewById(R.id.p123).setOnDragListener(new MyDragListener());
                findViewById(R.id.p124).setOnDragListener(new MyDragListener());
                findViewById(R.id.p125).setOnDragListener(new MyDragListener());

                findViewById(R.id.p31).setOnDragListener(new MyDragListener());
                findViewById(R.id.p32).setOnDragListener(new MyDragListener());
                findViewById(R.id.p33).setOnDragListener(new MyDragListener());
                findViewById(R.id.p34).setOnDragListener(new MyDragListener());
                findViewById(R.id.p35).setOnDragListener(new MyDragListener());

                findViewById(R.id.p131).setOnDragListener(new MyDragListener());
                findViewById(R.id.p132).setOnDragListener(new MyDragListener());
                findViewById(R.id.p133).setOnDragListener(new MyDragListener());
                findViewById(R.id.p134).setOnDragListener(new MyDragListener());
                findViewById(R.id.p135).setOnDragListener(new MyDragListener());

                findViewById(R.id.p41).setOnDragListener(new MyDragListener());
                findViewById(R.id.p42).setOnDragListener(new MyDragListener());
                findViewById(R.id.p43).setOnDragListener(new MyDragListener());
                findViewById(R.id.p44).setOnDragListener(new MyDragListener());
                findViewById(R.id.p45).setOnDragListener(new MyDragListener());

                findViewById(R.id.p141).setOnDragListener(new MyDragListener());
                findViewById(R.id.p142).setOnDragListener(new MyDragListener());
                findViewById(R.id.p143).setOnDragListener(new MyDragListener());
                findViewById(R.id.p144).setOnDragListener(new MyDragListener());
                findViewById(R.id.p145).setOnDragListener(new MyDragListener());

                findViewById(R.id.p51).setOnDragListener(new MyDragListener());
                findViewById(R.id.p52).setOnDragListener(new MyDragListener());
                findViewById(R.id.p53).setOnDragListener(new MyDragListener());
                findViewById(R.id.p54).setOnDragListener(new MyDragListener());
                findViewById(R.id.p55).setOnDragListener(new MyDragListener());

                findViewById(R.id.p151).setOnDragListener(new MyDragListener());
                findViewById(R.id.p152).setOnDragListener(new MyDragListener());
                findViewById(R.id.p153).setOnDragListener(new MyDragListener());
                findViewById(R.id.p154).setOnDragListener(new MyDragListener());
                findViewById(R.id.p155).setOnDragListener(new MyDragListener());


                // During play, the link button works as the +60 s pause button. A solve later
                // turns it into the website link.
                Button btnLink = (Button) findViewById(R.id.btnLink);
                btnLink.setVisibility(View.VISIBLE);
                btnLink.setMovementMethod(LinkMovementMethod.getInstance());
                btnLink.setText(getText(R.string.add_60s));

                btnLink.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        lastTickStart = SystemClock.elapsedRealtime() ;
                        // The clock stops while the dialog and any ad are shown. Each way out of
                        // the dialog, or out of the ad flow, restarts it from millisUntilFinishedM
                        // through reloadCounter.
                        myCountDownTimer.cancel();

                        // A new ad instance and listener are set on each tap, but an ad is
                        // requested only when the player picks the ad choice.
                        mAd = MobileAds.getRewardedVideoAdInstance(getApplicationContext());
                        mAd.setRewardedVideoAdListener(Game2Activity.this);

                        // The negative slot holds the ad choice and the positive slot holds "No".
                        new AlertDialog.Builder(Game2Activity.this)
                                .setTitle(getText(R.string.dialog_pause_title))
                                .setMessage(getText(R.string.dialog_pause_message))
                                .setNegativeButton(getText(R.string.add_60s_2), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Starts the ad flow. onRewardedVideoAdLoaded shows the
                                        // ad, and the close or failure callback restarts the
                                        // clock.
                                        loadRewardedVideoAd();
                                    }
                                })
                                .setPositiveButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        reloadCounter(millisUntilFinishedM);
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface dialog) {
                                        // Back or a tap outside resumes the same way as No.
                                        reloadCounter(millisUntilFinishedM);
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .show();
                    }
                });

                // The game clock starts with the full time. counter is still 0 here, so the
                // seconds played count from this moment.
                reloadCounter(longTimeGame);
            }
        }.start();
    }

    /**
     * Requests a rewarded video for this ad unit. The answer arrives in onRewardedVideoAdLoaded or
     * in onRewardedVideoAdFailedToLoad.
     */
    private void loadRewardedVideoAd() {
        mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    /**
     * Called when the viewer earns the reward. It only records the reward, and the extra time is
     * added once the ad closes.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        isAdShowed = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * Resumes the game clock once the ad closes. With a reward it restarts from the saved time
     * plus 60000 ms, otherwise from the saved time alone. Example: paused with 42 s left and
     * rewarded, the clock restarts at 102 s. In both cases a toast explains the result.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (isAdShowed) {
            Toast.makeText(this, "Vous gagnez 60s de plus",
                    Toast.LENGTH_SHORT).show();

            reloadCounter(millisUntilFinishedM+60000);
        } else {
            Toast.makeText(this, "Vous n avez pas regardé la publicité dans sa totalité",
                    Toast.LENGTH_SHORT).show();

            reloadCounter(millisUntilFinishedM);
        }
        isAdShowed = false;
    }

    /**
     * A failed load shows a toast and restarts the clock without a bonus, so the game goes on from
     * where it paused.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Toast.makeText(this, "Connexion Internet indisponible !!!",
                Toast.LENGTH_SHORT).show();
        // Ad failed to load.
        reloadCounter(millisUntilFinishedM);
    }

    /**
     * The ad is shown as soon as it is ready, with no further action from the player.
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
    public void  onRewardedVideoCompleted() {
    }

    /**
     * Starts or restarts the game clock with longTimeGame milliseconds. It replaces
     * myCountDownTimer, so the +60 s button, the solve handler and the ad callbacks always act on
     * the latest clock.
     */
    public void reloadCounter(long longTimeGame) {
        // A new timer is built on every call, and the previous one is not cancelled here. Each
        // caller in this class reaches this point after the earlier timer has finished or been
        // cancelled.
        myCountDownTimer = new CountDownTimer(longTimeGame, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left. With 1000 ms ticks, counter advances by about one for
                // each second shown.
                textView1.setText(String.valueOf(millisUntilFinished / 1000));

                // Below 10 s the text turns red, below 20 s orange, and white again after extra time.
                if (millisUntilFinished / 1000 < 10) {
                    textView1.setTextColor(Color.parseColor("#ff0000"));
                } else if (millisUntilFinished / 1000 < 20) {
                    textView1.setTextColor(Color.parseColor("#FF8C00"));
                } else {
                    textView1.setTextColor(Color.parseColor("#FFFFFF"));
                }

                counter += 1;
                millisUntilFinishedM = millisUntilFinished;

                Button reload = (Button) findViewById(R.id.btnReload);
                // While a best time exists and counter is still below it, the replay button shows
                // that time as the target. Once counter reaches it, the button hides. Example:
                // with record "45", a counter of 30 shows the button and a counter of 45 hides it.
                if (!timeRecord.equals("") && counter < Integer.valueOf(timeRecord)){
                    reload.setVisibility(View.VISIBLE);
                    reload.setText(getString(R.string.best_time2, timeRecord));
                } else {
                    reload.setVisibility(View.INVISIBLE);
                }
            }
            // Time is up. Input stops, the pause button hides, a random timeout text appears at
            // size 30, and the replay and invite buttons are wired.
            public void onFinish() {
                disableListener();

                Button btnLink = (Button) findViewById(R.id.btnLink);
                btnLink.setVisibility(View.INVISIBLE);

                // A fresh random pick in 0..2, separate from the field of the same name used
                // during memorization.
                int messageVariant = new Random(System.currentTimeMillis()).nextInt(3);
                if ( messageVariant == 0) {
                    textView1.setText(getString(R.string.timeout));
                } else if (messageVariant == 1) {
                    textView1.setText(getString(R.string.timeout2));
                } else {
                    textView1.setText(getString(R.string.timeout3));
                }
                textView1.setTextSize(30);

                Button reload = (Button) findViewById(R.id.btnReload);
                reload.setVisibility(View.VISIBLE);
                reload.setText(getText(R.string.replay));
                reload.setCompoundDrawablesWithIntrinsicBounds(getApplicationContext().getResources().getDrawable(R.drawable.ic_refresh_name), null, null, null);

                reload.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Replay starts a new Game2Activity for the same photo and category and
                        // finishes this one. The new instance begins from its own initial state:
                        // counter 0, a new random second photo and a new shuffle.
                        Intent i = new Intent(Game2Activity.this, Game2Activity.class);
                        i.putExtra("playDouble", "1");
                        i.putExtra("idCategory0",idCategory0);
                        i.putExtra("idCategory", idCategory);
                        i.putExtra("idPhoto", idPhoto);
                        startActivity(i);
                        finish();
                    }
                });

                Button fb = (Button) findViewById(R.id.btnInviteFaceBook);
                fb.setVisibility(View.VISIBLE);
                fb.setCompoundDrawablesWithIntrinsicBounds(getApplicationContext().getResources().getDrawable( R.drawable.ic_invite_name), null, null, null);

                fb.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The invite opens only when AppInviteDialog.canShow() returns true.
                        // Otherwise the tap does nothing.
                        if (AppInviteDialog.canShow()) {
                            AppInviteContent content = new AppInviteContent.Builder()
                                    .setApplinkUrl("https://fb.me/000000000000000")
                                    .setPreviewImageUrl("https://www.photo-site.example/galerie-membre/lion/tete-de-lion-portrait-01.jpg")
                                    .build();
                            AppInviteDialog.show(Game2Activity.this, content);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Starts a drag on touch-down and passes the touched ImageView as local state so the drop
     * handler can reach it. The ClipData is empty because the drop reads only that local state.
     * Other touch actions return false and are not consumed.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Cuts one square piece out of a photo resource. pieceRow sets the horizontal offset and
     * pieceCol the vertical one (x = pieceRow·pieceWidth, y = pieceCol·pieceWidth), where
     * pieceWidth is the photo width divided by typeGame. Every call decodes the whole resource
     * again and overwrites newWidth with that photo's width. A mipmap named "i" followed by the
     * photo id must exist, or decoding yields no bitmap and the method fails at getWidth.
     */
    public Bitmap getPiece(int pieceRow, int pieceCol){

        // Rows above 9 come from the second (random) photo
        Bitmap bitmapOrg2;
        if (pieceRow > 9) {
            bitmapOrg2 = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("i" + idPhotoRandom, "mipmap", getPackageName()));
            // Second-photo coordinates arrive offset by 10 (10..14) and are brought back to 0..4
            // before cutting. pieceCol is shifted together with pieceRow, so a second-photo call
            // must pass both values above 9.
            pieceRow = pieceRow-10;
            pieceCol = pieceCol-10;
        } else {
            bitmapOrg2 = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("i" + idPhoto, "mipmap", getPackageName()));
        }

        newWidth  = bitmapOrg2.getWidth();

        // Both operands are ints, so the division already truncates and Math.round has no effect.
        // Example: width 1000 and typeGame 3 give pieceWidth = 333. The pieces then cover 999 px
        // and the last pixel column is never shown.
        int pieceWidth = Math.round(newWidth/Integer.valueOf(typeGame));

        // The region must lie inside the photo, or createBitmap throws IllegalArgumentException.
        // Example: width 600 and typeGame 4 give pieceWidth = 150, and piece (2, 3) is taken from
        // x 300, y 450 at 150×150. That needs the photo to be at least 600 px high.
        Bitmap piece = Bitmap.createBitmap(bitmapOrg2, pieceRow*pieceWidth, pieceCol*pieceWidth, pieceWidth, pieceWidth);

        if (canvas != null) {
            // The overlay is filled column by column, with 2·typeGame pieces per column. Example
            // with typeGame 4: numPiece 9 gives column 9 / 8 = 1 and row 9 − 8 = 1, so the piece
            // is drawn at (pieceWidth, pieceWidth). The 32 pieces fill 4 columns of 8 rows, which
            // fits the newWidth × 2·newWidth overlay. numPiece is never reset.
            numPieceCol = numPiece / (Integer.valueOf(typeGame) * 2);
            numPieceLig = numPiece - numPieceCol * Integer.valueOf(typeGame) * 2;
            canvas.drawBitmap(piece, numPieceCol * pieceWidth, numPieceLig * pieceWidth, null);
            numPiece++;
        }

        return piece;
    }

    /**
     * Turns a piece tag back into the (pieceRow, pieceCol) pair for getPiece(int, int).
     * First-photo tags are 10·pieceRow + pieceCol with both in 0..4, so the pieces with pieceRow 0
     * are the single digits 0..4. Second-photo tags are 100·pieceRow + pieceCol with both in
     * 10..14, so they always have four digits.
     * Examples: 4 → (0, 4), 23 → (2, 3), and 1213 → (12, 13), which getPiece(int, int) maps to
     * piece (2, 3) of the random photo. A three-digit id would make the second substring throw.
     */
    public Bitmap getPiece(Integer id){
        int pieceRow = 0;
        int pieceCol = 0;

        if (id > 99 ) {
            pieceRow = Integer.parseInt(id.toString().substring(0, 2));
            pieceCol = Integer.parseInt(id.toString().substring(2, 4));
        } else if (id > 9 ) {
            pieceRow = Integer.parseInt(id.toString().substring(0, 1));
            pieceCol = Integer.parseInt(id.toString().substring(1, 2));
        } else {
            pieceCol = Integer.parseInt(id.toString().substring(0, 1));
        }
        return getPiece(pieceRow,pieceCol);
    }

    /**
     * Removes the touch listener from all 50 piece views so no new drag can begin. The drop
     * listeners stay on the cells but receive no further drags. It runs on a timeout and on a
     * solve, and like the setup code it needs every id in the layout.
     */
    public void disableListener() {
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

        findViewById(R.id.i111).setOnTouchListener(null);
        findViewById(R.id.i112).setOnTouchListener(null);
        findViewById(R.id.i113).setOnTouchListener(null);
        findViewById(R.id.i114).setOnTouchListener(null);
        findViewById(R.id.i115).setOnTouchListener(null);

        findViewById(R.id.i121).setOnTouchListener(null);
        findViewById(R.id.i122).setOnTouchListener(null);
        findViewById(R.id.i123).setOnTouchListener(null);
        findViewById(R.id.i124).setOnTouchListener(null);
        findViewById(R.id.i125).setOnTouchListener(null);

        findViewById(R.id.i131).setOnTouchListener(null);
        findViewById(R.id.i132).setOnTouchListener(null);
        findViewById(R.id.i133).setOnTouchListener(null);
        findViewById(R.id.i134).setOnTouchListener(null);
        findViewById(R.id.i135).setOnTouchListener(null);

        findViewById(R.id.i141).setOnTouchListener(null);
        findViewById(R.id.i142).setOnTouchListener(null);
        findViewById(R.id.i143).setOnTouchListener(null);
        findViewById(R.id.i144).setOnTouchListener(null);
        findViewById(R.id.i145).setOnTouchListener(null);

        findViewById(R.id.i151).setOnTouchListener(null);
        findViewById(R.id.i152).setOnTouchListener(null);
        findViewById(R.id.i153).setOnTouchListener(null);
        findViewById(R.id.i154).setOnTouchListener(null);
        findViewById(R.id.i155).setOnTouchListener(null);
    }

    /**
     * Deals the shuffled tags in a fixed view order: row by row, with each row of the first grid
     * followed by the same row of the second grid. Each view gets the piece for its tag and the
     * tag itself, which the solve check reads back. allImages must hold 2·n² entries for n =
     * typeGame. Since canvas is set, each call also paints the piece into the overlay in this
     * order.
     */
    public void rndPieces(Integer[] allImages) {
        if (Integer.valueOf(typeGame) == 3) {
            ImageView i11 = (ImageView) findViewById(R.id.i11);
            // Tags start out as Integer. A swap replaces them with Strings, which is why every
            // reader calls toString() before comparing.
            i11.setImageBitmap(getPiece(allImages[0]));
            i11.setTag(allImages[0]);
            ImageView i12 = (ImageView) findViewById(R.id.i12);
            i12.setImageBitmap(getPiece(allImages[1]));
            i12.setTag(allImages[1]);
            ImageView i13 = (ImageView) findViewById(R.id.i13);
            i13.setImageBitmap(getPiece(allImages[2]));
            i13.setTag(allImages[2]);
            ImageView i111 = (ImageView) findViewById(R.id.i111);
            i111.setImageBitmap(getPiece(allImages[3]));
            i111.setTag(allImages[3]);
            ImageView i112 = (ImageView) findViewById(R.id.i112);
            i112.setImageBitmap(getPiece(allImages[4]));
            i112.setTag(allImages[4]);
            ImageView i113 = (ImageView) findViewById(R.id.i113);
            i113.setImageBitmap(getPiece(allImages[5]));
            i113.setTag(allImages[5]);
            ImageView i21 = (ImageView) findViewById(R.id.i21);
            i21.setImageBitmap(getPiece(allImages[6]));
            i21.setTag(allImages[6]);
            ImageView i22 = (ImageView) findViewById(R.id.i22);
            i22.setImageBitmap(getPiece(allImages[7]));
            i22.setTag(allImages[7]);
            ImageView i23 = (ImageView) findViewById(R.id.i23);
            i23.setImageBitmap(getPiece(allImages[8]));
            i23.setTag(allImages[8]);
            ImageView i121 = (ImageView) findViewById(R.id.i121);
            i121.setImageBitmap(getPiece(allImages[9]));
            i121.setTag(allImages[9]);
            ImageView i122 = (ImageView) findViewById(R.id.i122);
            i122.setImageBitmap(getPiece(allImages[10]));
            i122.setTag(allImages[10]);
            ImageView i123 = (ImageView) findViewById(R.id.i123);
            i123.setImageBitmap(getPiece(allImages[11]));
            i123.setTag(allImages[11]);
            ImageView i31 = (ImageView) findViewById(R.id.i31);
            i31.setImageBitmap(getPiece(allImages[12]));
            i31.setTag(allImages[12]);
            ImageView i32 = (ImageView) findViewById(R.id.i32);
            i32.setImageBitmap(getPiece(allImages[13]));
            i32.setTag(allImages[13]);
            ImageView i33 = (ImageView) findViewById(R.id.i33);
            i33.setImageBitmap(getPiece(allImages[14]));
            i33.setTag(allImages[14]);
            ImageView i131 = (ImageView) findViewById(R.id.i131);
            i131.setImageBitmap(getPiece(allImages[15]));
            i131.setTag(allImages[15]);
            ImageView i132 = (ImageView) findViewById(R.id.i132);
            i132.setImageBitmap(getPiece(allImages[16]));
            i132.setTag(allImages[16]);
            ImageView i133 = (ImageView) findViewById(R.id.i133);
            i133.setImageBitmap(getPiece(allImages[17]));
            i133.setTag(allImages[17]);
        }
        // With typeGame 4, the overlay's 8-row columns follow this order: the first column holds
        // i11 to i14 and then i111 to i114, the second holds i21 to i24 and then i121 to i124, and
        // so on. In the overlay each grid row therefore appears as a vertical strip.
        if (Integer.valueOf(typeGame) == 4) {
            ImageView i11 = (ImageView) findViewById(R.id.i11);
            i11.setImageBitmap(getPiece(allImages[0]));
            i11.setTag(allImages[0]);
            ImageView i12 = (ImageView) findViewById(R.id.i12);
            i12.setImageBitmap(getPiece(allImages[1]));
            i12.setTag(allImages[1]);
            ImageView i13 = (ImageView) findViewById(R.id.i13);
            i13.setImageBitmap(getPiece(allImages[2]));
            i13.setTag(allImages[2]);
            ImageView i14 = (ImageView) findViewById(R.id.i14);
            i14.setImageBitmap(getPiece(allImages[3]));
            i14.setTag(allImages[3]);
            ImageView i111 = (ImageView) findViewById(R.id.i111);
            i111.setImageBitmap(getPiece(allImages[4]));
            i111.setTag(allImages[4]);
            ImageView i112 = (ImageView) findViewById(R.id.i112);
            i112.setImageBitmap(getPiece(allImages[5]));
            i112.setTag(allImages[5]);
            ImageView i113 = (ImageView) findViewById(R.id.i113);
            i113.setImageBitmap(getPiece(allImages[6]));
            i113.setTag(allImages[6]);
            ImageView i114 = (ImageView) findViewById(R.id.i114);
            i114.setImageBitmap(getPiece(allImages[7]));
            i114.setTag(allImages[7]);
            ImageView i21 = (ImageView) findViewById(R.id.i21);
            i21.setImageBitmap(getPiece(allImages[8]));
            i21.setTag(allImages[8]);
            ImageView i22 = (ImageView) findViewById(R.id.i22);
            i22.setImageBitmap(getPiece(allImages[9]));
            i22.setTag(allImages[9]);
            ImageView i23 = (ImageView) findViewById(R.id.i23);
            i23.setImageBitmap(getPiece(allImages[10]));
            i23.setTag(allImages[10]);
            ImageView i24 = (ImageView) findViewById(R.id.i24);
            i24.setImageBitmap(getPiece(allImages[11]));
            i24.setTag(allImages[11]);
            ImageView i121 = (ImageView) findViewById(R.id.i121);
            i121.setImageBitmap(getPiece(allImages[12]));
            i121.setTag(allImages[12]);
            ImageView i122 = (ImageView) findViewById(R.id.i122);
            i122.setImageBitmap(getPiece(allImages[13]));
            i122.setTag(allImages[13]);
            ImageView i123 = (ImageView) findViewById(R.id.i123);
            i123.setImageBitmap(getPiece(allImages[14]));
            i123.setTag(allImages[14]);
            ImageView i124 = (ImageView) findViewById(R.id.i124);
            i124.setImageBitmap(getPiece(allImages[15]));
            i124.setTag(allImages[15]);
            ImageView i31 = (ImageView) findViewById(R.id.i31);
            i31.setImageBitmap(getPiece(allImages[16]));
            i31.setTag(allImages[16]);
            ImageView i32 = (ImageView) findViewById(R.id.i32);
            i32.setImageBitmap(getPiece(allImages[17]));
            i32.setTag(allImages[17]);
            ImageView i33 = (ImageView) findViewById(R.id.i33);
            i33.setImageBitmap(getPiece(allImages[18]));
            i33.setTag(allImages[18]);
            ImageView i34 = (ImageView) findViewById(R.id.i34);
            i34.setImageBitmap(getPiece(allImages[19]));
            i34.setTag(allImages[19]);
            ImageView i131 = (ImageView) findViewById(R.id.i131);
            i131.setImageBitmap(getPiece(allImages[20]));
            i131.setTag(allImages[20]);
            ImageView i132 = (ImageView) findViewById(R.id.i132);
            i132.setImageBitmap(getPiece(allImages[21]));
            i132.setTag(allImages[21]);
            ImageView i133 = (ImageView) findViewById(R.id.i133);
            i133.setImageBitmap(getPiece(allImages[22]));
            i133.setTag(allImages[22]);
            ImageView i134 = (ImageView) findViewById(R.id.i134);
            i134.setImageBitmap(getPiece(allImages[23]));
            i134.setTag(allImages[23]);
            ImageView i41 = (ImageView) findViewById(R.id.i41);
            i41.setImageBitmap(getPiece(allImages[24]));
            i41.setTag(allImages[24]);
            ImageView i42 = (ImageView) findViewById(R.id.i42);
            i42.setImageBitmap(getPiece(allImages[25]));
            i42.setTag(allImages[25]);
            ImageView i43 = (ImageView) findViewById(R.id.i43);
            i43.setImageBitmap(getPiece(allImages[26]));
            i43.setTag(allImages[26]);
            ImageView i44 = (ImageView) findViewById(R.id.i44);
            i44.setImageBitmap(getPiece(allImages[27]));
            i44.setTag(allImages[27]);
            ImageView i141 = (ImageView) findViewById(R.id.i141);
            i141.setImageBitmap(getPiece(allImages[28]));
            i141.setTag(allImages[28]);
            ImageView i142 = (ImageView) findViewById(R.id.i142);
            i142.setImageBitmap(getPiece(allImages[29]));
            i142.setTag(allImages[29]);
            ImageView i143 = (ImageView) findViewById(R.id.i143);
            i143.setImageBitmap(getPiece(allImages[30]));
            i143.setTag(allImages[30]);
            ImageView i144 = (ImageView) findViewById(R.id.i144);
            i144.setImageBitmap(getPiece(allImages[31]));
            i144.setTag(allImages[31]);
        }
        if (Integer.valueOf(typeGame) == 5) {
            ImageView i11 = (ImageView) findViewById(R.id.i11);
            i11.setImageBitmap(getPiece(allImages[0]));
            i11.setTag(allImages[0]);
            ImageView i12 = (ImageView) findViewById(R.id.i12);
            i12.setImageBitmap(getPiece(allImages[1]));
            i12.setTag(allImages[1]);
            ImageView i13 = (ImageView) findViewById(R.id.i13);
            i13.setImageBitmap(getPiece(allImages[2]));
            i13.setTag(allImages[2]);
            ImageView i14 = (ImageView) findViewById(R.id.i14);
            i14.setImageBitmap(getPiece(allImages[3]));
            i14.setTag(allImages[3]);
            ImageView i15 = (ImageView) findViewById(R.id.i15);
            i15.setImageBitmap(getPiece(allImages[4]));
            i15.setTag(allImages[4]);
            ImageView i111 = (ImageView) findViewById(R.id.i111);
            i111.setImageBitmap(getPiece(allImages[5]));
            i111.setTag(allImages[5]);
            ImageView i112 = (ImageView) findViewById(R.id.i112);
            i112.setImageBitmap(getPiece(allImages[6]));
            i112.setTag(allImages[6]);
            ImageView i113 = (ImageView) findViewById(R.id.i113);
            i113.setImageBitmap(getPiece(allImages[7]));
            i113.setTag(allImages[7]);
            ImageView i114 = (ImageView) findViewById(R.id.i114);
            i114.setImageBitmap(getPiece(allImages[8]));
            i114.setTag(allImages[8]);
            ImageView i115 = (ImageView) findViewById(R.id.i115);
            i115.setImageBitmap(getPiece(allImages[9]));
            i115.setTag(allImages[9]);
            ImageView i21 = (ImageView) findViewById(R.id.i21);
            i21.setImageBitmap(getPiece(allImages[10]));
            i21.setTag(allImages[10]);
            ImageView i22 = (ImageView) findViewById(R.id.i22);
            i22.setImageBitmap(getPiece(allImages[11]));
            i22.setTag(allImages[11]);
            ImageView i23 = (ImageView) findViewById(R.id.i23);
            i23.setImageBitmap(getPiece(allImages[12]));
            i23.setTag(allImages[12]);
            ImageView i24 = (ImageView) findViewById(R.id.i24);
            i24.setImageBitmap(getPiece(allImages[13]));
            i24.setTag(allImages[13]);
            ImageView i25 = (ImageView) findViewById(R.id.i25);
            i25.setImageBitmap(getPiece(allImages[14]));
            i25.setTag(allImages[14]);
            ImageView i121 = (ImageView) findViewById(R.id.i121);
            i121.setImageBitmap(getPiece(allImages[15]));
            i121.setTag(allImages[15]);
            ImageView i122 = (ImageView) findViewById(R.id.i122);
            i122.setImageBitmap(getPiece(allImages[16]));
            i122.setTag(allImages[16]);
            ImageView i123 = (ImageView) findViewById(R.id.i123);
            i123.setImageBitmap(getPiece(allImages[17]));
            i123.setTag(allImages[17]);
            ImageView i124 = (ImageView) findViewById(R.id.i124);
            i124.setImageBitmap(getPiece(allImages[18]));
            i124.setTag(allImages[18]);
            ImageView i125 = (ImageView) findViewById(R.id.i125);
            i125.setImageBitmap(getPiece(allImages[19]));
            i125.setTag(allImages[19]);
            ImageView i31 = (ImageView) findViewById(R.id.i31);
            i31.setImageBitmap(getPiece(allImages[20]));
            i31.setTag(allImages[20]);
            ImageView i32 = (ImageView) findViewById(R.id.i32);
            i32.setImageBitmap(getPiece(allImages[21]));
            i32.setTag(allImages[21]);
            ImageView i33 = (ImageView) findViewById(R.id.i33);
            i33.setImageBitmap(getPiece(allImages[22]));
            i33.setTag(allImages[22]);
            ImageView i34 = (ImageView) findViewById(R.id.i34);
            i34.setImageBitmap(getPiece(allImages[23]));
            i34.setTag(allImages[23]);
            ImageView i35 = (ImageView) findViewById(R.id.i35);
            i35.setImageBitmap(getPiece(allImages[24]));
            i35.setTag(allImages[24]);
            ImageView i131 = (ImageView) findViewById(R.id.i131);
            i131.setImageBitmap(getPiece(allImages[25]));
            i131.setTag(allImages[25]);
            ImageView i132 = (ImageView) findViewById(R.id.i132);
            i132.setImageBitmap(getPiece(allImages[26]));
            i132.setTag(allImages[26]);
            ImageView i133 = (ImageView) findViewById(R.id.i133);
            i133.setImageBitmap(getPiece(allImages[27]));
            i133.setTag(allImages[27]);
            ImageView i134 = (ImageView) findViewById(R.id.i134);
            i134.setImageBitmap(getPiece(allImages[28]));
            i134.setTag(allImages[28]);
            ImageView i135 = (ImageView) findViewById(R.id.i135);
            i135.setImageBitmap(getPiece(allImages[29]));
            i135.setTag(allImages[29]);
            ImageView i41 = (ImageView) findViewById(R.id.i41);
            i41.setImageBitmap(getPiece(allImages[30]));
            i41.setTag(allImages[30]);
            ImageView i42 = (ImageView) findViewById(R.id.i42);
            i42.setImageBitmap(getPiece(allImages[31]));
            i42.setTag(allImages[31]);
            ImageView i43 = (ImageView) findViewById(R.id.i43);
            i43.setImageBitmap(getPiece(allImages[32]));
            i43.setTag(allImages[32]);
            ImageView i44 = (ImageView) findViewById(R.id.i44);
            i44.setImageBitmap(getPiece(allImages[33]));
            i44.setTag(allImages[33]);
            ImageView i45 = (ImageView) findViewById(R.id.i45);
            i45.setImageBitmap(getPiece(allImages[34]));
            i45.setTag(allImages[34]);
            ImageView i141 = (ImageView) findViewById(R.id.i141);
            i141.setImageBitmap(getPiece(allImages[35]));
            i141.setTag(allImages[35]);
            ImageView i142 = (ImageView) findViewById(R.id.i142);
            i142.setImageBitmap(getPiece(allImages[36]));
            i142.setTag(allImages[36]);
            ImageView i143 = (ImageView) findViewById(R.id.i143);
            i143.setImageBitmap(getPiece(allImages[37]));
            i143.setTag(allImages[37]);
            ImageView i144 = (ImageView) findViewById(R.id.i144);
            i144.setImageBitmap(getPiece(allImages[38]));
            i144.setTag(allImages[38]);
            ImageView i145 = (ImageView) findViewById(R.id.i145);
            i145.setImageBitmap(getPiece(allImages[39]));
            i145.setTag(allImages[39]);
            ImageView i51 = (ImageView) findViewById(R.id.i51);
            i51.setImageBitmap(getPiece(allImages[40]));
            i51.setTag(allImages[40]);
            ImageView i52 = (ImageView) findViewById(R.id.i52);
            i52.setImageBitmap(getPiece(allImages[41]));
            i52.setTag(allImages[41]);
            ImageView i53 = (ImageView) findViewById(R.id.i53);
            i53.setImageBitmap(getPiece(allImages[42]));
            i53.setTag(allImages[42]);
            ImageView i54 = (ImageView) findViewById(R.id.i54);
            i54.setImageBitmap(getPiece(allImages[43]));
            i54.setTag(allImages[43]);
            ImageView i55 = (ImageView) findViewById(R.id.i55);
            i55.setImageBitmap(getPiece(allImages[44]));
            i55.setTag(allImages[44]);
            ImageView i151 = (ImageView) findViewById(R.id.i151);
            i151.setImageBitmap(getPiece(allImages[45]));
            i151.setTag(allImages[45]);
            ImageView i152 = (ImageView) findViewById(R.id.i152);
            i152.setImageBitmap(getPiece(allImages[46]));
            i152.setTag(allImages[46]);
            ImageView i153 = (ImageView) findViewById(R.id.i153);
            i153.setImageBitmap(getPiece(allImages[47]));
            i153.setTag(allImages[47]);
            ImageView i154 = (ImageView) findViewById(R.id.i154);
            i154.setImageBitmap(getPiece(allImages[48]));
            i154.setTag(allImages[48]);
            ImageView i155 = (ImageView) findViewById(R.id.i155);
            i155.setImageBitmap(getPiece(allImages[49]));
            i155.setTag(allImages[49]);
        }
    }

    /**
     * Handles drops on a cell. It swaps the dragged piece with the one in the target cell, then
     * reads every tag and, if all of them match their cells, ends the game as solved. Other drag
     * events are accepted with no action.
     */
    class MyDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch(event.getAction()){
                case DragEvent.ACTION_DRAG_STARTED:
                    // Do nothing
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    // Dropped: swap the dragged piece with the piece of the target container

                    View view = (View) event.getLocalState();
                    // Both variables refer to the same dragged view, the one MyTouchListener
                    // passed as local state.
                    ImageView imageView= (ImageView) event.getLocalState();

                    Drawable d = null;

                    // Without local state, getDrawable throws and d stays null. The tag read in
                    // the loop then throws as well and is caught, so no swap happens.
                    try {
                        d = imageView.getDrawable();
                    } catch(NullPointerException e){
                        e.printStackTrace();
                    }

                    LinearLayout container = (LinearLayout)v;

                    // The loop walks the target cell's children from last to first. With one piece
                    // view per cell, each drop makes exactly one swap.
                    for(int i=container.getChildCount()-1;i>=0; i--)
                    {
                        View view0 =  container.getChildAt(i);

                        // findViewById searches the whole window and returns the first view with
                        // that id, so each piece view needs an id of its own.
                        ImageView iSelected = (ImageView) findViewById(view0.getId());
                        if (iSelected != null) {
                            try {
                                Drawable d0 = iSelected.getDrawable();
                                String idTag = iSelected.getTag().toString();
                                String imageViewTag = imageView.getTag().toString();
                                // Drawable and tag are swapped together, so each view's tag keeps
                                // naming the picture it shows. Example: dropping the view tagged
                                // 12 onto the cell whose view holds 1013 leaves 1013 in the
                                // dragged view and 12 in the target.
                                iSelected.setImageDrawable(d);
                                imageView.setImageDrawable(d0);
                                imageView.setTag(idTag);
                                iSelected.setTag(imageViewTag);
                            } catch(NullPointerException e){
                                e.printStackTrace();
                            }
                        }
                        countDeplace += 1;
                    }

                    if (view != null) view.setVisibility(View.VISIBLE);

                    Log.d("idStringContainer=", container.getResources().getResourceEntryName(container.getId()));

                    // Tags of cells outside the grid stay "". Each is read only in the branch for
                    // its own size, so the empty values never reach a check that counts.
                    String i11 = findViewById(R.id.i11).getTag().toString();
                    String i12 = findViewById(R.id.i12).getTag().toString();
                    String i13 = findViewById(R.id.i13).getTag().toString();
                    String i111 = findViewById(R.id.i111).getTag().toString();
                    String i112 = findViewById(R.id.i112).getTag().toString();
                    String i113 = findViewById(R.id.i113).getTag().toString();
                    String i14 = "";
                    String i114 = "";
                    String i15 = "";
                    String i115 = "";
                    if (Integer.valueOf(typeGame) > 3) {
                        i14 = findViewById(R.id.i14).getTag().toString();
                        i114 = findViewById(R.id.i114).getTag().toString();
                        if (Integer.valueOf(typeGame) > 4) {
                            i15 = findViewById(R.id.i15).getTag().toString();
                            i115 = findViewById(R.id.i115).getTag().toString();
                        }
                    }

                    String i21 = findViewById(R.id.i21).getTag().toString();
                    String i22 = findViewById(R.id.i22).getTag().toString();
                    String i23 = findViewById(R.id.i23).getTag().toString();
                    String i121 = findViewById(R.id.i121).getTag().toString();
                    String i122 = findViewById(R.id.i122).getTag().toString();
                    String i123 = findViewById(R.id.i123).getTag().toString();
                    String i24 = "";
                    String i124 = "";
                    String i25 = "";
                    String i125 = "";
                    if (Integer.valueOf(typeGame) > 3) {
                        i24 = findViewById(R.id.i24).getTag().toString();
                        i124 = findViewById(R.id.i124).getTag().toString();
                        if (Integer.valueOf(typeGame) > 4) {
                            i25 = findViewById(R.id.i25).getTag().toString();
                            i125 = findViewById(R.id.i125).getTag().toString();
                        }
                    }

                    String i31 = findViewById(R.id.i31).getTag().toString();
                    String i32 = findViewById(R.id.i32).getTag().toString();
                    String i33 = findViewById(R.id.i33).getTag().toString();
                    String i131 = findViewById(R.id.i131).getTag().toString();
                    String i132 = findViewById(R.id.i132).getTag().toString();
                    String i133 = findViewById(R.id.i133).getTag().toString();
                    String i34 = "";
                    String i134 = "";
                    String i35 = "";
                    String i135 = "";
                    if (Integer.valueOf(typeGame) > 3) {
                        i34 = findViewById(R.id.i34).getTag().toString();
                        i134 = findViewById(R.id.i134).getTag().toString();
                        if (Integer.valueOf(typeGame) > 4) {
                            i35 = findViewById(R.id.i35).getTag().toString();
                            i135 = findViewById(R.id.i135).getTag().toString();
                        }
                    }
                    String i41 = "";
                    String i42 = "";
                    String i43 = "";
                    String i44 = "";
                    String i141 = "";
                    String i142 = "";
                    String i143 = "";
                    String i144 = "";
                    String i45 = "";
                    String i145 = "";

                    if (Integer.valueOf(typeGame) > 3) {
                        i41 = findViewById(R.id.i41).getTag().toString();
                        i42 = findViewById(R.id.i42).getTag().toString();
                        i43 = findViewById(R.id.i43).getTag().toString();
                        i44 = findViewById(R.id.i44).getTag().toString();

                        i141 = findViewById(R.id.i141).getTag().toString();
                        i142 = findViewById(R.id.i142).getTag().toString();
                        i143 = findViewById(R.id.i143).getTag().toString();
                        i144 = findViewById(R.id.i144).getTag().toString();
                        if (Integer.valueOf(typeGame) > 4) {
                            i45 = findViewById(R.id.i45).getTag().toString();
                            i145 = findViewById(R.id.i145).getTag().toString();
                        }
                    }

                    String i51 = "";
                    String i52 = "";
                    String i53 = "";
                    String i54 = "";
                    String i55 = "";
                    String i151 = "";
                    String i152 = "";
                    String i153 = "";
                    String i154 = "";
                    String i155 = "";

                    if (Integer.valueOf(typeGame) > 4) {
                        i51 = findViewById(R.id.i51).getTag().toString();
                        i52 = findViewById(R.id.i52).getTag().toString();
                        i53 = findViewById(R.id.i53).getTag().toString();
                        i54 = findViewById(R.id.i54).getTag().toString();
                        i55 = findViewById(R.id.i55).getTag().toString();

                        i151 = findViewById(R.id.i151).getTag().toString();
                        i152 = findViewById(R.id.i152).getTag().toString();
                        i153 = findViewById(R.id.i153).getTag().toString();
                        i154 = findViewById(R.id.i154).getTag().toString();
                        i155 = findViewById(R.id.i155).getTag().toString();
                    }

                    // Not solved yet: every piece must carry the tag of its own position
                    if ((typeGame.equals("3") && (!i11.equals("0") || !i12.equals("1") || !i13.equals("2") || !i21.equals("10") || !i22.equals("11") || !i23.equals("12") || !i31.equals("20") || !i32.equals("21") || !i33.equals("22") || !i111.equals("1010") || !i112.equals("1011") || !i113.equals("1012") || !i121.equals("1110") || !i122.equals("1111") || !i123.equals("1112") || !i131.equals("1210") || !i132.equals("1211") || !i133.equals("1212"))) ||

                            (typeGame.equals("4") && (!i11.equals("0") || !i12.equals("1") || !i13.equals("2") || !i14.equals("3") || !i21.equals("10") || !i22.equals("11") || !i23.equals("12") || !i24.equals("13") || !i31.equals("20") || !i32.equals("21") || !i33.equals("22") || !i34.equals("23") || !i41.equals("30") || !i42.equals("31") || !i43.equals("32") || !i44.equals("33") || !i111.equals("1010") || !i112.equals("1011") || !i113.equals("1012") || !i114.equals("1013") || !i121.equals("1110") || !i122.equals("1111") || !i123.equals("1112") || !i124.equals("1113") || !i131.equals("1210") || !i132.equals("1211") || !i133.equals("1212") || !i134.equals("1213") || !i141.equals("1310") || !i142.equals("1311") || !i143.equals("1312") || !i144.equals("1313"))) ||

                            (typeGame.equals("5") && (!i11.equals("0") || !i12.equals("1") || !i13.equals("2") || !i14.equals("3") || !i15.equals("4") || !i21.equals("10") || !i22.equals("11") || !i23.equals("12") || !i24.equals("13") || !i25.equals("14") || !i31.equals("20") || !i32.equals("21") || !i33.equals("22") || !i34.equals("23") || !i35.equals("24") || !i41.equals("30") || !i42.equals("31") || !i43.equals("32") || !i44.equals("33") || !i45.equals("34") || !i51.equals("40") || !i52.equals("41") || !i53.equals("42") || !i54.equals("43") || !i55.equals("44") || !i111.equals("1010") || !i112.equals("1011") || !i113.equals("1012") || !i114.equals("1013") || !i115.equals("1014") || !i121.equals("1110") || !i122.equals("1111") || !i123.equals("1112") || !i124.equals("1113") || !i125.equals("1114") || !i131.equals("1210") || !i132.equals("1211") || !i133.equals("1212") || !i134.equals("1213") || !i135.equals("1214") || !i141.equals("1310") || !i142.equals("1311") || !i143.equals("1312") || !i144.equals("1313") || !i145.equals("1314") || !i151.equals("1410") || !i152.equals("1411") || !i153.equals("1412") || !i154.equals("1413") || !i155.equals("1414"))) ) {
                        // Play goes on. Example in 3×3: one swap between the views tagged 20 and
                        // 1210 breaks both i31 == "20" and i131 == "1210", so the check fails
                        // until they are swapped back.
                        return true;
                    }

                    // Solved. The clock stops first so that counter is final before it is shown
                    // and stored, and input stops with it.
                    myCountDownTimer.cancel();
                    disableListener();

                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                    Bundle params = new Bundle();
                    params.putLong(FirebaseAnalytics.Param.LEVEL, 0);
                    params.putString(FirebaseAnalytics.Param.CHARACTER, "idPhoto" + idPhoto +" " + "GAME2");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);

                    // This local shadows the timeRecord field and rereads the stored best time,
                    // which is empty when none exists.
                    String timeRecord =  settings.getString(idPhoto + "_2" + typeGame, "").toString();

                    // A new record needs either no stored time or a stored time strictly above
                    // counter. Example: a stored "50" with counter 42 saves "42", while counter 50
                    // shows the old best time instead.
                    if (timeRecord.equals("") || (Integer.valueOf(timeRecord) > counter)) {

                        int messageFin = new Random(System.currentTimeMillis()).nextInt(3);
                        if (messageFin == 0) {
                            textView1.setText(getText(R.string.congratulations) + " !!! \n " + getText(R.string.new_record)+ " : " + counter + "s." + "\n" + getText(R.string.nb_mvt) + " : " + countDeplace + ".");
                        } else if (messageFin == 1) {
                            textView1.setText(getText(R.string.congratulations1)+ " !!! \n " + getText(R.string.new_record)+ " : " + counter + "s." + "\n" + getText(R.string.nb_mvt) + " : " + countDeplace + ".");
                        } else {
                            textView1.setText(getText(R.string.congratulations2)+ " !!! \n " + getText(R.string.new_record)+ " : " + counter + "s." + "\n" + getText(R.string.nb_mvt) + " : " + countDeplace + ".");
                        }
                        SharedPreferences.Editor edit = settings.edit();
                        edit.putString(idPhoto + "_2" + typeGame, String.valueOf(counter));
                        // commit() writes synchronously and returns whether it succeeded, and that
                        // result is not checked.
                        edit.commit();
                    } else {
                        textView1.setText(getText(R.string.congratulations0) + ". " + getText(R.string.time) + " : " + counter + "s. \n " + getText(R.string.old_best_time) + " : " + timeRecord + "s.\n"+ getText(R.string.nb_mvt) + " : " + countDeplace + ".");
                    }

                    // The link carries the photo id and the device's language code, for example
                    // "en" or "fr".
                    String language = Locale.getDefault().getLanguage();

                    String href = "<a href=https://www.photo-site.example/goPhoto.php?id=" + idPhoto + "&lang=" + language +">" + getString(R.string.link_website) + "</a>" ;
                    Button btnLink = (Button) findViewById(R.id.btnLink);

                    btnLink.setVisibility(View.VISIBLE);
                    // Only the link text opens the site now; the +60 s pause is over.
                    btnLink.setOnClickListener(null);
                    btnLink.setMovementMethod(LinkMovementMethod.getInstance());
                    // Html.fromHtml turns the anchor into a clickable span, and the
                    // LinkMovementMethod set above lets a tap on it open the link.
                    btnLink.setText(Html.fromHtml(href));
                    btnLink.setCompoundDrawablesWithIntrinsicBounds(getApplicationContext().getResources().getDrawable(R.drawable.ic_downlaod_name), null, null, null);

                    // After a solve, the invite button shares the overlay picture through
                    // fctShareIntent, whereas after a timeout it opens the app invite dialog.
                    Button fb = (Button) findViewById(R.id.btnInviteFaceBook);
                    fb.setVisibility(View.VISIBLE);
                    fb.setCompoundDrawablesWithIntrinsicBounds(getApplicationContext().getResources().getDrawable( R.drawable.ic_invite_name), null, null, null);

                    fb.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            fctShareIntent();
                        }
                    });

                    Button reload = (Button) findViewById(R.id.btnReload);
                    reload.setText(getText(R.string.replay));
                    reload.setVisibility(View.VISIBLE);
                    reload.setCompoundDrawablesWithIntrinsicBounds(getApplicationContext().getResources().getDrawable(R.drawable.ic_refresh_name), null, null, null);

                    reload.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(Game2Activity.this, Game2Activity.class);
                            i.putExtra("idCategory0",idCategory0);
                            i.putExtra("playDouble", "1");
                            i.putExtra("idCategory", idCategory);
                            i.putExtra("idPhoto", idPhoto);
                            startActivity(i);
                            finish();
                        }
                    });

                    // Finds the photo that follows this one in the category array. Example: with
                    // [a, b, c] and idPhoto b, the result is c. With idPhoto c, or with an id
                    // missing from the list (pos −1), newIdPhoto is empty and no Next button
                    // appears.
                    int idCat = getResources().getIdentifier(idCategory, "array", getPackageName());
                    String[] idphotos = getResources().getStringArray(idCat);
                    List<String> list = new ArrayList<String>(Arrays.asList(idphotos));

                    int pos = list.indexOf(idPhoto);

                    if (pos >=0 && (pos+1) != list.size()) {
                        newIdPhoto = list.get(pos + 1).toString();
                    } else {
                        newIdPhoto = "";
                    }

                    if (!newIdPhoto.equals("")) {

                        Button next = (Button) findViewById(R.id.btnNext);
                        next.setVisibility(View.VISIBLE);
                        next.setCompoundDrawablesWithIntrinsicBounds(getApplicationContext().getResources().getDrawable(R.drawable.ic_next_name), null, null, null);

                        next.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(Game2Activity.this, Game2Activity.class);
                                i.putExtra("playDouble", "1");
                                i.putExtra("idCategory0", idCategory0);
                                i.putExtra("idCategory", idCategory);
                                i.putExtra("idPhoto", newIdPhoto);
                                startActivity(i);
                                finish();
                            }
                        });
                    }
                    String voted = settings.getString("voted", "").toString();

                    // The solve count is stored as text, and Integer.valueOf throws if it is not a
                    // number. It goes up on every solve, whether or not the time is a record.
                    int resolvedPuzzle = Integer.valueOf(settings.getString("resolvedPuzzle", "0")) ;
                    resolvedPuzzle = resolvedPuzzle + 1;

                    SharedPreferences.Editor edit = settings.edit();
                    edit.putString("resolvedPuzzle", resolvedPuzzle + "");
                    edit.commit();

                    // Every fourth solve (4, 8, 12, …) opens one dialog. Until the player has
                    // accepted the rating request, that dialog is the rating request; after that
                    // it is a share offer.
                    if ((resolvedPuzzle % 4) == 0) {
                        if (voted.equals("")) {

                            new AlertDialog.Builder(Game2Activity.this)
                                    .setTitle(getText(R.string.dialog_vote_title))
                                    .setMessage(getText(R.string.dialog_vote_message))
                                    .setPositiveButton("YES !", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Only YES records the vote, so declining brings the
                                            // request back four solves later.
                                            SharedPreferences.Editor edit = settings.edit();
                                            edit.putString("voted", "1");
                                            edit.commit();

                                            final String appName = getPackageName();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                                            }
                                        }
                                    })
                                    .setNegativeButton(getText(R.string.dialog_vote_negative), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) { }
                                    }) .setIcon(android.R.drawable.ic_dialog_alert).show();
                        } else {
                            new AlertDialog.Builder(Game2Activity.this)
                                    .setTitle(getText(R.string.dialog_share_title))
                                    .setMessage(getText(R.string.dialog_share_message))
                                    .setPositiveButton("YES !", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            fctShareIntent();
                                        }
                                    })
                                    .setNegativeButton(getText(R.string.dialog_vote_negative), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) { }
                                    }) .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }

                    // The banner area grows from 0 to 200 px, since layout params are in pixels.
                    // The ads SDK is initialized and a banner is loaded into it.
                    LinearLayout LinearLayoutPub = (LinearLayout) findViewById(R.id.pub);
                    LinearLayoutPub.getLayoutParams().height = 200;

                    MobileAds.initialize(getApplicationContext(),getString(R.string.ca_app_pub_appli));

                    mAdView = (AdView) findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();

                    mAdView.loadAd(adRequest);
                    mAdView.setBackgroundColor(Color.TRANSPARENT);
                    break;
                default:
                    break;
            }

            // Every drag event is reported as handled. Returning true for ACTION_DRAG_STARTED is
            // what lets a cell receive the later ACTION_DROP.
            return true;

        }
    }

    /**
     * Back leaves for ListPhotosActivity with the category extras from the starting Intent,
     * instead of using the default back behaviour. super is not called, and this activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        // Stops the memorization or game clock, whichever runs.
        myCountDownTimer.cancel();
        Intent intent = getIntent();
        idCategory = intent.getStringExtra("idCategory");
        idCategory0 = intent.getStringExtra("idCategory0");

        Intent i = new Intent(Game2Activity.this, ListPhotosActivity.class);
        i.putExtra("playDouble", "1");
        i.putExtra("idCategory0",idCategory0);
        i.putExtra("idCategory", idCategory);
        startActivity(i);
        finish();
    }

    /**
     * Fades img from full to zero opacity over 2000 ms, speeding up toward the end, and the
     * listener then sets it VISIBLE. An Animation does not keep its end state unless fillAfter is
     * set, so the view shows at full opacity again when the fade ends.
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
     * Writes bitmap as a quality-100 JPEG to images/puzzle.jpg in the app's private files folder,
     * replacing any earlier file, and returns that File. mkdir creates a single level, which is
     * enough under getFilesDir. A write error is only logged, so the returned file may be missing
     * or incomplete.
     */
    private File persistImage(Bitmap bitmap) {
        File filesDir = new File(this.getFilesDir(), "images");
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }

        File imageFile = new File(filesDir, "puzzle.jpg");

        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("Err", "Error writing bitmap", e);
        }
        return imageFile;
    }


    /**
     * Shares the overlay picture and a short text through the system chooser. It saves bmOverlay
     * with persistImage and gets a content URI from FileProvider, using the package name as
     * authority. The manifest's provider must therefore use that authority and expose the images
     * folder. bmOverlay is set once the memorization has ended, which every caller here comes
     * after.
     */
    private void fctShareIntent() {

        try {
            String fb_name = settings.getString("fb_name", "").toString();

            final Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);
            final String appName = getPackageName();

            File saveFile = persistImage(bmOverlay);

            emailIntent.setType("image/*");

            Uri uri = FileProvider.getUriForFile ( this, getPackageName(), saveFile );

            // The MIME type from the resolver is set first and then replaced by "image/jpg" below;
            // the last setType call wins.
            String mime = getContentResolver().getType(uri);

            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            emailIntent.setType(mime);

            emailIntent.putExtra(Intent.EXTRA_SUBJECT,"Ma nouvelle Appli " + getString(R.string.app_name));
            // The message, in French, gives the grid size and counter in seconds and is signed
            // with fb_name from the preferences, or left unsigned when that is empty. Example:
            // typeGame 4 with counter 42 reads "2x4x4 en 42s".
            emailIntent.putExtra(Intent.EXTRA_TEXT,"Salut,\nj'ai réussi ce double puzzle 2x" + typeGame + "x" + typeGame + " en " + counter + "s.\nTu penses pouvoir en faire autant ?\nTélécharge l'appli gratuite : https://play.google.com/store/apps/details?id=" + appName + "\nA+ " + fb_name);

            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            emailIntent.setType("image/jpg");
            // The read and write grants let the receiving app open the content URI without a
            // permission of its own.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent sendIntent = Intent.createChooser(emailIntent, "send");
            startActivity(sendIntent);
        }
        catch(ActivityNotFoundException e) {
            Log.d("Error", "Error shareIntent " + e);
        }
    }
}
