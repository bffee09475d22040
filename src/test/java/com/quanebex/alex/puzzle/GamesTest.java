/*
 * Plays both puzzle games from start to end under Robolectric. Each test opens a game through the
 * photo list and moves the main looper's clock with idle to run the memorize countdown and the
 * game timer. It then solves the grid by drops and checks the status text, the best times and
 * counters kept in the UserInfo preferences, and the intents or dialogs the game produces. Most
 * tests loop over MODES, so the same checks run for the single game (playDouble null) and the
 * double game ("1"). Preferences written in one pass stay for the next pass, so several passes set
 * the keys they rely on first.
 */
package com.quanebex.alex.puzzle;

import static com.quanebex.alex.puzzle.GamePlay.idle;
import static com.quanebex.alex.puzzle.GamePlay.next;
import static com.quanebex.alex.puzzle.GamePlay.play;
import static com.quanebex.alex.puzzle.GamePlay.settings;
import static com.quanebex.alex.puzzle.GamePlay.solve;
import static com.quanebex.alex.puzzle.GamePlay.text;
import static com.quanebex.alex.puzzle.GamePlay.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Single (GameActivity) and double (Game2Activity) games, started from the photo list. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /** playDouble of each game, as the lists hand it on. */
    private static final String[] MODES = {null, "1"};

    /**
     * Only null versus non-null matters here; the value itself is never compared.
     */
    private static boolean twoPhotos(String playDouble) {
        return playDouble != null;
    }

    /**
     * Example: photo 101 gives 101_4 in the single game and 101_24 in the double one. These keys
     * are for the default 4x4 grid; the 5x5 test reads 101_5 instead.
     */
    private static String bestTimeKey(String idPhoto, String playDouble) {
        return idPhoto + (twoPhotos(playDouble) ? "_24" : "_4");
    }

    /**
     * A piece's touch listener accepts a touch-down only while dragging is allowed. A false return
     * for the first cell's image therefore means the grid is locked, as it is during the
     * countdown, after a win or after a timeout.
     */
    private static boolean locked(Activity game) {
        return !view(game, "i11").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Dialog buttons hand their click to the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // A zero-second idle runs the tasks already queued, so the click's effect is visible when
        // press returns.
        idle(0);
    }

    private static int secondsLeft(Activity game) {
        // This is valid only while the clock runs: the memorize and result messages are not
        // numbers, and parseInt would throw on them.
        return Integer.parseInt(text(game, R.id.textView1));
    }

    @Test
    public void singleGameIsWonByDropsAndStoresTheBestTime() throws Exception {
        // start rather than play, so the locked memorize phase can be checked before any time
        // passes.
        Activity game = GamePlay.start("felines", "101", null);
        assertTrue(game instanceof GameActivity);
        assertTrue(text(game, R.id.textView1), text(game, R.id.textView1).startsWith("Memorize the photo"));
        assertTrue(locked(game));
        // Ten seconds is more than the 6 s countdown, so the pieces are free afterwards.
        idle(10);
        assertFalse(locked(game));
        // A positive drop count shows the shuffle left pieces out of place, so the win came from
        // the drops.
        assertTrue(solve(game, 4, false) > 0);

        // The stored time is read back rather than predicted, because it depends on the simulated
        // clock.
        String best = settings().getString("101_4", "");
        assertTrue(text(game, R.id.textView1), text(game, R.id.textView1).contains("New record : " + best + "s."));
        assertTrue(locked(game));
        for (int id : new int[] {R.id.btnLink, R.id.btnInviteFaceBook, R.id.btnReload, R.id.btnNext}) {
            assertEquals(View.VISIBLE, game.findViewById(id).getVisibility());
        }
        // the link no longer pauses the won game
        game.findViewById(R.id.btnLink).performClick();
        // No dialog appears, so the latest dialog stays null for this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        game.findViewById(R.id.btnNext).performClick();
        Intent following = next(game);
        assertEquals(GameActivity.class.getName(), following.getComponent().getClassName());
        // In felines, the puzzle after 101 is 102, handed on as the idPhoto extra.
        assertEquals("102", following.getStringExtra("idPhoto"));
    }

    @Test
    public void doubleGameIsWonWhenBothPhotosAreSolved() throws Exception {
        // play has already idled 6 s for the countdown; three more seconds give the clock a
        // nonzero time before the solve.
        Activity game = play("birds", "201", "1");
        assertTrue(game instanceof Game2Activity);
        idle(3);
        solve(game, 4, true);

        String best = settings().getString("201_24", "");
        assertTrue(text(game, R.id.textView1), text(game, R.id.textView1).contains("New record : " + best + "s."));
        // The double game writes only the _24 key; the single-game key for the same photo stays
        // empty.
        assertEquals("", settings().getString("201_4", ""));
        assertEquals(View.VISIBLE, game.findViewById(R.id.btnReload).getVisibility());
        game.findViewById(R.id.btnLink).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Found by its label across the whole window.
        View nextButton = StartApp.find(game.getWindow().getDecorView(), "Next");
        int[] at = new int[2];
        nextButton.getLocationOnScreen(at);
        int screenWidth = game.getResources().getDisplayMetrics().widthPixels;
        // within the screen, with a quarter of the row: the four buttons share it
        assertTrue(at[0] + nextButton.getWidth() <= screenWidth && nextButton.getWidth() * 4 >= screenWidth);
        nextButton.performClick();
        Intent following = next(game);
        assertEquals(Game2Activity.class.getName(), following.getComponent().getClassName());
        assertEquals("202", following.getStringExtra("idPhoto"));
        // playDouble is carried into the next game, so the player stays in double mode.
        assertEquals("1", following.getStringExtra("playDouble"));
    }

    @Test
    public void firstWinAnnouncesThePointsOfTheGridSize() throws Exception {
        // typeGame 5 selects a 5x5 grid. solve is given the same size, and the best time goes
        // under 101_5.
        settings().edit().putString("typeGame", "5").commit();
        Activity game = play("felines", "101", null);
        solve(game, 5, false);
        // Three points for a 5x5 win, the same weight the ranking screen gives to p5.
        assertTrue(text(game, R.id.textView1), text(game, R.id.textView1).contains("You win 3 point(s)."));
        assertFalse(settings().getString("101_5", "").isEmpty());
    }

    @Test
    public void slowerSolveKeepsTheOldBestTime() throws Exception {
        for (String mode : MODES) {
            // A 1 s record cannot be beaten once 11 s have passed, so the win must leave it
            // unchanged.
            settings().edit().putString(bestTimeKey("101", mode), "1").commit();
            Activity game = GamePlay.start("felines", "101", mode);
            // With a stored record, the opening text shows it in place of the memorize prompt.
            assertEquals("Beat your best time: 1 s", text(game, R.id.textView1));
            idle(11);
            solve(game, 4, twoPhotos(mode));
            assertEquals("1", settings().getString(bestTimeKey("101", mode), ""));
            assertTrue(text(game, R.id.textView1), text(game, R.id.textView1).contains("Best time : 1s."));
        }
    }

    @Test
    public void timeRunningOutLocksThePiecesAndOffersReplay() throws Exception {
        for (String mode : MODES) {
            Activity game = play("felines", "101", mode);
            // the double game gets twice the default 100 s
            idle(twoPhotos(mode) ? 150 : 50);
            assertFalse(locked(game));
            // Another 51 s runs past the remaining 50 in both modes.
            idle(51);
            // The timeout message is one of three texts, so any of them is accepted.
            assertTrue(Arrays.asList("Time is up!", "Too late!", "Out of time!").contains(text(game, R.id.textView1)));
            assertTrue(locked(game));
            assertEquals(View.VISIBLE, game.findViewById(R.id.btnInviteFaceBook).getVisibility());
            assertEquals("Invite", text(game, R.id.btnInviteFaceBook));
            assertEquals("Replay", text(game, R.id.btnReload));
            // Replay starts the same game class with the same photo.
            game.findViewById(R.id.btnReload).performClick();
            Intent replay = next(game);
            assertEquals(game.getClass().getName(), replay.getComponent().getClassName());
            assertEquals("101", replay.getStringExtra("idPhoto"));
        }
    }

    @Test
    public void extraMinuteComesWithTheAdAndNotWithNo() throws Exception {
        for (String mode : MODES) {
            Activity game = play("felines", "101", mode);
            idle(10);
            // Read once the clock is running, so the baseline is a number of seconds.
            int left = secondsLeft(game);

            game.findViewById(R.id.btnLink).performClick();
            // While the dialog is open the clock stands still, so five idle seconds leave the
            // count unchanged.
            idle(5);
            assertEquals(left, secondsLeft(game));
            // The positive button resumes the clock with no added time, so three idle seconds take
            // exactly three off.
            press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
            idle(3);
            assertEquals(left - 3, secondsLeft(game));

            game.findViewById(R.id.btnLink).performClick();
            press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
            // Example: with left at 80, the negative button gives 80 - 3 + 60 = 137 at once, with
            // no idle in between.
            assertEquals(left - 3 + 60, secondsLeft(game));

            // Back dismisses the dialog and the clock goes on, give or take the dismissal's moment
            game.findViewById(R.id.btnLink).performClick();
            ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
            idle(3);
            // A delta of 1 absorbs the second that may pass while the dialog is dismissed.
            assertEquals(left - 6 + 60, secondsLeft(game), 1);
        }
    }

    @Test
    public void backStopsTheGamesClocks() throws Exception {
        for (String mode : MODES) {
            Activity game = GamePlay.start("felines", "101", mode);
            String shown = text(game, R.id.textView1);
            // Back comes during the memorize countdown. Ten idle seconds later the text has not
            // changed, so no timer of either phase is still firing.
            game.onBackPressed();
            idle(10);
            assertEquals(shown, text(game, R.id.textView1));
        }
    }

    @Test
    public void promoImagesStopSwitchingOnceTheWonGameIsGone() throws Exception {
        ListPhotosActivity list = GamePlay.photoList("felines", null);
        GamePlay.puzzleButton(list, "101").performClick();
        // Built through a controller rather than open, so the test can later pause, stop and
        // destroy this exact activity.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, next(list)).setup();
        idle(6);
        solve(controller.get(), 4, false);
        // The first image of the promo strip that appears after the win.
        ImageView promo = (ImageView) ((ViewGroup) controller.get().findViewById(R.id.LinearLayoutPubSort)).getChildAt(0);
        idle(6);
        controller.get().findViewById(R.id.btnNext).performClick();
        controller.pause().stop().destroy();
        Object shown = promo.getDrawable();
        idle(12);
        // The same drawable object after 12 s means the switching callbacks ended with the
        // activity.
        assertSame(shown, promo.getDrawable());
    }

    @Test
    public void nextIsMissingAfterTheLastPuzzleOfTheCategory() throws Exception {
        for (String mode : MODES) {
            // Best times for 201 and 202 are stored under the key of the current mode before 203
            // is played.
            settings().edit().putString(bestTimeKey("201", mode), "50").putString(bestTimeKey("202", mode), "50").commit();
            Activity game = play("birds", "203", mode);
            solve(game, 4, twoPhotos(mode));
            assertEquals(View.VISIBLE, game.findViewById(R.id.btnReload).getVisibility());
            // 203 is the last puzzle of birds: Replay shows but Next stays hidden.
            assertTrue(game.findViewById(R.id.btnNext).getVisibility() != View.VISIBLE);
        }
    }

    @Test
    public void shareOffersTheShuffledPictureThroughTheFileProvider() throws Exception {
        for (String mode : MODES) {
            Activity game = play("felines", "101", mode);
            solve(game, 4, twoPhotos(mode));
            // After the win, this button shares the picture rather than inviting.
            game.findViewById(R.id.btnInviteFaceBook).performClick();

            Intent chooser = next(game);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI carries the FileProvider authority and the images path. The file behind it
            // must be non-empty in the app's files folder.
            assertEquals("content://com.quanebex.alex.dragactivity/images/puzzle.jpg", picture.toString());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("4x4 en "));
            assertTrue(new File(game.getFilesDir(), "images/puzzle.jpg").length() > 0);
        }
    }

    @Test
    public void everyFourthSolveAsksForARatingUntilAcceptedThenOffersSharing() throws Exception {
        for (String mode : MODES) {
            // resolvedPuzzle is stored as a string counter. From 2, the next win makes 3 and shows
            // nothing; the one after makes 4 and asks for a rating.
            settings().edit().putString("resolvedPuzzle", "2").remove("voted").commit();
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            Activity game = play("felines", "101", mode);
            solve(game, 4, twoPhotos(mode));
            assertEquals("3", settings().getString("resolvedPuzzle", ""));
            // The latest dialog is still the one from before the game, so the third win created
            // none.
            assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

            game = play("felines", "101", mode);
            solve(game, 4, twoPhotos(mode));
            AlertDialog vote = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Do you like this game?", shadowOf(vote).getTitle().toString());
            press(vote, AlertDialog.BUTTON_POSITIVE);
            assertEquals("1", settings().getString("voted", ""));
            // Accepting stores voted as 1 and starts a view intent to the store page.
            assertEquals("market://details?id=com.quanebex.alex.dragactivity", next(game).getData().toString());

            // With voted set, 7 becomes 8 on the win, again a multiple of four, and the sharing
            // dialog takes the place of the rating one.
            settings().edit().putString("resolvedPuzzle", "7").commit();
            game = play("felines", "101", mode);
            solve(game, 4, twoPhotos(mode));
            AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Challenge your friends", shadowOf(share).getTitle().toString());
        }
    }
}
