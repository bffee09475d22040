/*
 * Tests the ranking screen against a RankingServer that runs in-process on a free port for each
 * test. Its address goes into the server preference, and the Facebook profile is cleared, so only
 * the stored preferences decide whether a player is connected. Replies arrive on Volley's threads
 * and are handled on the main looper, so tests poll with waitFor, which idles the looper between
 * short sleeps. post and ranking reach the server directly over HTTP, to add other players and to
 * read back the rows the app sent.
 */
package com.quanebex.alex.puzzle;

import static com.quanebex.alex.puzzle.GamePlay.fromMenu;
import static com.quanebex.alex.puzzle.GamePlay.next;
import static com.quanebex.alex.puzzle.GamePlay.open;
import static com.quanebex.alex.puzzle.GamePlay.play;
import static com.quanebex.alex.puzzle.GamePlay.settings;
import static com.quanebex.alex.puzzle.GamePlay.solve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rankingserver.RankingServer;

/** The ranking screen, reached from the main menu, against the stand-in of the ranking server. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    private RankingServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, read back through port(). The second argument
        // registers one site account as address, password and name separated by colons.
        server = new RankingServer(0, "ann@example.com:secret:Ann");
        settings().edit().putString("server", "http://localhost:" + server.port()).commit();
        // Clears any Facebook profile an earlier test may have left.
        Profile.setCurrentProfile(null);
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the port and the server threads.
        server.stop();
    }

    /** Runs the main looper until the condition holds, while Volley's threads talk to the server. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of about 10 ms each, roughly ten seconds, before the final assertion
        // reports the timeout.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            GamePlay.idle(0);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void post(String page, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + server.port() + page).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the reply waits until the server has handled the form.
        connection.getInputStream().readAllBytes();
    }

    private String ranking() throws Exception {
        // An empty POST returns the whole ranking as JSON text, which the tests search with
        // contains.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/puzzleRanking.php").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The ranking table once it has arrived (it is asked for 500 ms after the screen opens). */
    private static TableLayout table(Activity ranking) throws InterruptedException {
        // One second of looper time passes the 500 ms delay, so the request is sent before polling
        // starts.
        GamePlay.idle(1);
        TableLayout table = ranking.findViewById(R.id.main_table_rank);
        waitFor(() -> table.getChildCount() > 0);
        return table;
    }

    private static TextView cell(TableLayout table, int row, int column) {
        return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    @Test
    public void connectedPlayerSendsHisCountsAndSeesTheRanking() throws Exception {
        // Adds another player with a single 5x5 win, worth 3 points.
        post("/puzzle.php", "fb_id=other&fb_name=Other&fb_uri=&fb_orig=FEI&p3=0&p4=0&p5=1");
        // Two 4x4 best times and one 3x3 one. The screen sends these as the counts p4=2 and p3=1,
        // as the next check reads back.
        settings().edit().putString("fb_id", "me").putString("fb_name", "Bartholomew Jones").putString("fb_orig", "FEI")
                .putString("101_4", "30").putString("102_4", "40").putString("201_3", "20").commit();

        TableLayout table = table(fromMenu(R.id.btnRanking));
        assertTrue(ranking().contains("\"fb_id\":\"me\",\"fb_name\":\"Bartholomew Jones\",\"fb_uri\":\"\",\"fb_orig\":\"FEI\",\"p3\":\"1\",\"p4\":\"2\""));
        // A header row plus one row per player.
        assertEquals(3, table.getChildCount());
        // me: 1 + 2 * 2 = 5 points, above the other player's 3; the name is cut to 12 characters
        assertEquals("1", cell(table, 1, 0).getText().toString());
        // Column 2 holds the name and points. The connected player's own row is drawn in red.
        assertEquals("Bartholomew \n 5 pts", cell(table, 1, 2).getText().toString());
        assertEquals(Color.RED, cell(table, 1, 2).getCurrentTextColor());
        assertEquals("Other\n 3 pts", cell(table, 2, 2).getText().toString());
        assertTrue(cell(table, 2, 2).getCurrentTextColor() != Color.RED);
        // A stored player collapses the connect form to zero height.
        assertEquals(0, ((View) table.getParent().getParent()).findViewById(R.id.GridLayoutConnect).getLayoutParams().height);
    }

    @Test
    public void sizeHeaderReopensTheRankingOrderedByThatSize() throws Exception {
        post("/puzzle.php", "fb_id=a&fb_name=A&fb_uri=&fb_orig=FEI&p3=0&p4=0&p5=2");
        post("/puzzle.php", "fb_id=b&fb_name=B&fb_uri=&fb_orig=FEI&p3=3&p4=0&p5=0");
        RankingActivity ranking = fromMenu(R.id.btnRanking);
        TableLayout table = table(ranking);
        // By default A leads with two 5x5 wins worth 6 points.
        assertEquals("A\n 6 pts", cell(table, 1, 2).getText().toString());

        // Header column 5 stores p3 as pOrder and starts a new ranking screen sorted by that size.
        cell(table, 0, 5).performClick();
        assertEquals("p3", settings().getString("pOrder", ""));
        TableLayout ordered = table(open(next(ranking)));
        // Sorted by 3x3 wins, B comes first with 3 points.
        assertEquals("B\n 3 pts", cell(ordered, 1, 2).getText().toString());
    }

    @Test
    public void siteLoginChecksTheFormThenConnects() throws Exception {
        RankingActivity ranking = fromMenu(R.id.btnRanking);
        assertEquals(ranking.getString(R.string.connect_facebook), GamePlay.text(ranking, R.id.textView10));
        TextView email = ranking.findViewById(R.id.email);
        TextView password = ranking.findViewById(R.id.mdp);
        View connect = ranking.findViewById(R.id.BtnConnectFEI);

        // Empty fields give the form toast; an address without @ gives the email toast.
        connect.performClick();
        assertEquals(ranking.getString(R.string.bad_fill_form), ShadowToast.getTextOfLatestToast());
        email.setText("ann.example.com");
        password.setText("secret");
        connect.performClick();
        assertEquals(ranking.getString(R.string.bad_fill_email), ShadowToast.getTextOfLatestToast());

        email.setText("ann@example.com");
        password.setText("wrong");
        // A wrong password still finishes the screen, but no player id is stored.
        connect.performClick();
        waitFor(() -> ranking.isFinishing());
        assertEquals("", settings().getString("fb_id", ""));

        // Finishing starts a fresh ranking screen, which is opened here for the second try.
        RankingActivity again = open(next(ranking));
        ((TextView) again.findViewById(R.id.email)).setText("ann@example.com");
        ((TextView) again.findViewById(R.id.mdp)).setText("secret");
        again.findViewById(R.id.BtnConnectFEI).performClick();
        waitFor(() -> again.isFinishing());
        // The site login stores the id and name the server returns, with origin FEI.
        assertEquals("fei1", settings().getString("fb_id", ""));
        assertEquals("Ann", settings().getString("fb_name", ""));
        assertEquals("FEI", settings().getString("fb_orig", ""));
        RankingActivity connected = open(next(again));
        assertEquals(0, connected.findViewById(R.id.GridLayoutConnect).getLayoutParams().height);
    }

    @Test
    public void facebookLoginResultStoresTheProfileAndReopensTheScreen() throws Exception {
        RankingActivity ranking = fromMenu(R.id.btnRanking);
        ranking.findViewById(R.id.loginFaceBook_button).performClick();
        Intent result = new Intent().putExtra("id", "fb42").putExtra("name", "Zoe");
        // The SDK's login request code routes the result to the login callback, which stores the
        // id and name extras and restarts the screen.
        shadowOf(ranking).callOnActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, result);

        assertEquals("fb42", settings().getString("fb_id", ""));
        assertEquals("Zoe", settings().getString("fb_name", ""));
        assertTrue(ranking.isFinishing());
        assertEquals(RankingActivity.class.getName(), next(ranking).getComponent().getClassName());
    }

    @Test
    public void everyFourthWinOfAConnectedPlayerSendsHisCounts() throws Exception {
        // From 2, the first win makes 3 and sends nothing; the second makes 4 and sends the
        // counts.
        settings().edit().putString("fb_id", "me").putString("fb_name", "Me").putString("resolvedPuzzle", "2").commit();
        solve(play("felines", "101", null), 4, false);
        // Gives a request time to reach the server before checking that none did.
        Thread.sleep(300);
        GamePlay.idle(0);
        assertFalse(ranking().contains("\"me\""));

        solve(play("felines", "101", null), 4, false);
        waitFor(() -> {
            try {
                // p4 is 1 because only 101_4 is stored, and fb_orig is empty because none was set.
                return ranking().contains("\"fb_id\":\"me\",\"fb_name\":\"Me\",\"fb_uri\":\"\",\"fb_orig\":\"\",\"p3\":\"0\",\"p4\":\"1\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void serverDownShowsTheConnectionErrorWithoutCrashing() throws Exception {
        // With the server stopped first, the request fails: the screen shows a toast, stays open
        // and starts nothing.
        server.stop();
        RankingActivity ranking = fromMenu(R.id.btnRanking);
        GamePlay.idle(1);
        waitFor(() -> "Error connexion !!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((TableLayout) ranking.findViewById(R.id.main_table_rank)).getChildCount());
        assertFalse(ranking.isFinishing());
        assertNull(next(ranking));
    }
}
