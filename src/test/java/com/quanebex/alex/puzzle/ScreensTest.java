/*
 * Drives the app's screens through GamePlay's helpers. Each test seeds the "UserInfo" preferences,
 * reaches a screen as the app does (a menu entry, a list tap or an intent) and reads its views or
 * the intent it starts next. Robolectric only records a started activity, so each hop is followed
 * by next() and then open(). Best times are strings under keys such as "101_4" (puzzle 101, 4x4
 * grid) or "102_24" (the double game), and the lists, buttons and statistics checked here all
 * follow from them.
 */
package com.quanebex.alex.puzzle;

import static com.quanebex.alex.puzzle.GamePlay.fromMenu;
import static com.quanebex.alex.puzzle.GamePlay.next;
import static com.quanebex.alex.puzzle.GamePlay.open;
import static com.quanebex.alex.puzzle.GamePlay.photoList;
import static com.quanebex.alex.puzzle.GamePlay.puzzleButton;
import static com.quanebex.alex.puzzle.GamePlay.settings;
import static com.quanebex.alex.puzzle.GamePlay.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lists, settings, statistics, how-to, ad and game-over screens, reached from the menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void categoryListsLeadToThePhotosOfTheTappedCategory() throws Exception {
        // Puzzle 101 gets a 4x4 best time and 103 a 3x3 one, which leaves 102 as the gap.
        settings().edit().putString("101_4", "30").putString("103_3", "20").commit();
        LinearLayout level0 = ((Activity) fromMenu(R.id.btnPlay)).findViewById(R.id.LinearListCategories0);
        assertEquals(1, level0.getChildCount());
        assertEquals("Animals", ((TextView) level0.getChildAt(0)).getText().toString());
        level0.getChildAt(0).performClick();

        // The tapped view's context is the activity that the menu opened, so its recorded intent
        // is the one the tap started.
        Intent categoriesIntent = next((Activity) level0.getContext());
        assertEquals("cat0", categoriesIntent.getStringExtra("idCategory0"));
        Activity categories = open(categoriesIntent);
        TableRow cards = (TableRow) ((TableLayout) categories.findViewById(R.id.main_table_cat)).getChildAt(0);
        assertEquals(2, cards.getChildCount());
        // 101 is solved and 102 is not: one completed, and 103 after the gap is not counted
        assertEquals("Felines\n1 completed puzzles\n2 puzzle(s) to find out.", ((TextView) cards.getChildAt(0)).getText().toString());
        assertEquals("Birds\n3 puzzle(s) to find out.", ((TextView) cards.getChildAt(1)).getText().toString());
        // A card's width equals its height, so the cards are square.
        assertEquals(cards.getChildAt(0).getLayoutParams().width, cards.getChildAt(0).getLayoutParams().height);

        cards.getChildAt(1).performClick();
        Intent photos = next(categories);
        assertEquals(ListPhotosActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("birds", photos.getStringExtra("idCategory"));
        assertEquals("cat0", photos.getStringExtra("idCategory0"));
    }

    @Test
    public void doublePlayIsHandedDownToThePhotoList() throws Exception {
        Activity categories = fromMenu(R.id.btnPlayDouble);
        TableRow cards = (TableRow) ((TableLayout) categories.findViewById(R.id.main_table_cat)).getChildAt(0);
        cards.getChildAt(0).performClick();
        // The double mode reaches the photo list only as this extra, "1"; the single mode leaves
        // it out, as at 272.
        assertEquals("1", next(categories).getStringExtra("playDouble"));
    }

    @Test
    public void photoListShowsBestTimesThenOnePlayablePuzzleThenLocks() throws Exception {
        // Puzzle 101 has a 4x4 and a 3x3 time, and 102 has only a double-game time.
        settings().edit().putString("101_4", "30").putString("101_3", "12").putString("102_24", "50").commit();
        ListPhotosActivity list = photoList("felines", null);
        // Only the 4x4 time shows, since 4 is the default grid size (see 305); the 3x3 time of 12
        // s is not used in this mode.
        assertEquals("4x4: 30 s", puzzleButton(list, "101").getText().toString());
        // solved only in the double game: no time for this mode, yet not locked
        assertEquals("", puzzleButton(list, "102").getText().toString());
        // 103 is the first puzzle with no time after the solved or double-solved ones, so it is
        // the one that can be played.
        Button toDo = puzzleButton(list, "103");
        assertEquals("To do", toDo.getText().toString());
        toDo.performClick();
        Intent game = next(list);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("103", game.getStringExtra("idPhoto"));
        assertEquals("felines", game.getStringExtra("idCategory"));

        ListPhotosActivity doubles = photoList("felines", "1");
        // In the double list the "2x" prefix matches the "_24" key, so 102 now shows its 50 s.
        assertEquals("2x4x4: 50 s", puzzleButton(doubles, "102").getText().toString());

        // No bird has a time, so only 201 is open, and 202 and 203 stay locked.
        ListPhotosActivity birds = photoList("birds", null);
        assertEquals("To do", puzzleButton(birds, "201").getText().toString());
        for (String locked : new String[] {"202", "203"}) {
            Button button = puzzleButton(birds, locked);
            assertEquals("Locked", button.getText().toString());
            assertTrue(button.getAlpha() < 0.31f);
            assertFalse(button.hasOnClickListeners());
        }
        // The locks fade further down the list: 203 is dimmer than 202, and both are under 0.31.
        assertTrue(puzzleButton(birds, "203").getAlpha() < puzzleButton(birds, "202").getAlpha());
    }

    @Test
    public void settingsShowAndStoreTheChoicesThatTheGamesUse() throws Exception {
        settings().edit().putString("fb_name", "Ann").commit();
        Activity preferences = fromMenu(R.id.btnSettings);
        // Runs the main looper's pending tasks before the spinners are read.
        GamePlay.idle(0);
        Spinner size = preferences.findViewById(R.id.spinner);
        Spinner time = preferences.findViewById(R.id.spinnerTimer);
        assertEquals("4", size.getSelectedItem());
        assertEquals("100", time.getSelectedItem());
        // Without a time at any size this field still reads "   0.43", padding included.
        assertEquals("   0.43", text(preferences, R.id.textView7));
        assertEquals("Ann", text(preferences, R.id.textView8));

        // Positions 2 and 4 store "5" under typeGame and "120" under timeGame once the looper has
        // run at 312.
        size.setSelection(2);
        time.setSelection(4);
        GamePlay.idle(0);
        assertEquals("5", settings().getString("typeGame", ""));
        assertEquals("120", settings().getString("timeGame", ""));

        // A new settings screen has to read both choices back from the preferences.
        Activity reopened = open(new Intent(preferences, PreferencesActivity.class));
        GamePlay.idle(0);
        assertEquals("5", ((Spinner) reopened.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("120", ((Spinner) reopened.findViewById(R.id.spinnerTimer)).getSelectedItem());

        // a 5x5 grid and 120 s instead of the default 4x4 and 100 s
        Activity game = GamePlay.play("felines", "101", null);
        // Cells are named by column and then row, so p55 exists only in a 5x5 grid.
        assertEquals(View.VISIBLE, game.findViewById(R.id.p55).getVisibility());
        // play() idles 6 s, so only a timer that started above 100 s can still read more than 100.
        // The message is the timer text, shown if the check fails.
        assertTrue(text(game, R.id.textView1), Integer.parseInt(text(game, R.id.textView1)) > 100);
    }

    @Test
    public void disconnectForgetsThePlayer() throws Exception {
        settings().edit().putString("fb_id", "fei1").putString("fb_name", "Ann").putString("fb_uri", "u").commit();
        Activity preferences = fromMenu(R.id.btnSettings);
        preferences.findViewById(R.id.textViewDeconnect).performClick();
        // The default "x" shows that each key is kept as an empty string rather than removed.
        assertEquals("", settings().getString("fb_id", "x"));
        assertEquals("", settings().getString("fb_name", "x"));
        assertEquals("", settings().getString("fb_uri", "x"));
        // The screen that the disconnect opens shows no player name.
        assertEquals("", text(open(next(preferences)), R.id.textView8));
    }

    @Test
    public void statisticsCountTheSolvedPuzzlesPerSize() throws Exception {
        // With only a double-game time of 70 s, both the total and the average are that one time.
        settings().edit().putString("201_24", "70").commit();
        Activity doubleOnly = fromMenu(R.id.btnStats);
        assertEquals("70 s", text(doubleOnly, R.id.textView42));
        assertEquals("70 s", text(doubleOnly, R.id.textView92));

        settings().edit().putString("fb_name", "Ann").putString("101_3", "20").putString("202_3", "30")
                .putString("103_4", "50").putString("201_24", "70").commit();
        Activity stats = fromMenu(R.id.btnStats);
        assertEquals("Ann", text(stats, R.id.textViewTitle));
        // Felines has 3 puzzles and Birds has 3 (see 250–251), so the count is 6.
        assertEquals("6", text(stats, R.id.textView11));
        // Two 3x3 times (101 and 202) give 2 of 6 = 33.33 %, and the other 4 of 6 give 66.67 %.
        assertEquals("2 (33.33 %)", text(stats, R.id.textView22));
        assertEquals("4 (66.67 %)", text(stats, R.id.textView32));
        // 103 is the only 4x4 time, so 1 of 6 = 16.67 %. No 5x5 time exists, which gives 0 and the
        // remaining 6.
        assertEquals("1 (16.67 %)", text(stats, R.id.textView220));
        assertEquals("0", text(stats, R.id.textView2200));
        assertEquals("6", text(stats, R.id.textView3200));
        assertEquals("1 (16.67 %)", text(stats, R.id.textView220d));
        // 20 + 30 + 50 + 70 = 170 s in all, and 170 / 4 = 42.5 is cut to 42 s.
        assertEquals("170 s", text(stats, R.id.textView42));
        assertEquals("42 s", text(stats, R.id.textView92));
    }

    @Test
    public void howToAdAndGameOverScreensOpen() throws Exception {
        assertNotNull(StartApp.find(((Activity) fromMenu(R.id.btnHowTo)).getWindow().getDecorView(), "Memorize the photo, then drag"));
        // AdView shows "Ad" only after loadAd, so this checks that the screen requested its
        // banner.
        assertEquals("Ad", text((Activity) fromMenu(R.id.btnPub), R.id.adView));
        // The game-over screen opens with no intent extras.
        assertNotNull(StartApp.find(Robolectric.buildActivity(GameOverActivity.class).setup().get().getWindow().getDecorView(), "Time is up!"));
    }

    @Test
    public void backGoesWhereEachScreenSays() throws Exception {
        // Each of these screens starts the main menu and finishes when back is pressed.
        Class<?>[] toMenu = {ListCategories0Activity.class, PreferencesActivity.class, StatsActivity.class,
                RankingActivity.class, HowToActivity.class, PubActivity.class};
        for (Class<?> screen : toMenu) {
            Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), screen));
            activity.onBackPressed();
            assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
        Activity categories = fromMenu(R.id.btnPlayDouble);
        categories.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(categories).getComponent().getClassName());

        // The photo list goes up to its category list and keeps both the top-level category and
        // the mode.
        ListPhotosActivity list = photoList("birds", "1");
        list.onBackPressed();
        Intent up = next(list);
        assertEquals(ListCategoriesActivity.class.getName(), up.getComponent().getClassName());
        assertEquals("cat0", up.getStringExtra("idCategory0"));
        assertEquals("1", up.getStringExtra("playDouble"));

        // With mode null the extra stays absent, so assertEquals(null, …) checks that the single
        // game does not pass a mode back.
        for (String mode : new String[] {null, "1"}) {
            Activity game = GamePlay.play("birds", "201", mode);
            game.onBackPressed();
            Intent back = next(game);
            assertEquals(ListPhotosActivity.class.getName(), back.getComponent().getClassName());
            assertEquals("birds", back.getStringExtra("idCategory"));
            assertEquals(mode, back.getStringExtra("playDouble"));
        }
        // Game over only finishes and starts no screen.
        Activity gameOver = Robolectric.buildActivity(GameOverActivity.class).setup().get();
        gameOver.onBackPressed();
        assertTrue(gameOver.isFinishing());
        assertNull(next(gameOver));
    }
}
