/*
 * Checks that the package's launch intent resolves to MainActivity. It then clicks every menu
 * entry in turn on the same menu instance, pairing each entry with its expected screen by index
 * into two parallel arrays. Each click must also finish the menu, and the started intent is opened
 * with GamePlay.open to show that the screen builds. A last click on the double-game entry checks
 * the extras it sends.
 */
package com.quanebex.alex.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheMenuWhoseEntriesOpenEveryScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        int[] entries = {R.id.btnPlay, R.id.btnPlayDouble, R.id.btnSettings, R.id.btnStats,
                R.id.btnRanking, R.id.btnHowTo, R.id.btnPub};
        Class<?>[] screens = {ListCategories0Activity.class, ListCategoriesActivity.class,
                PreferencesActivity.class, StatsActivity.class, RankingActivity.class,
                HowToActivity.class, PubActivity.class};
        // The two arrays must stay the same length and in the same order, or entries get matched
        // to the wrong screens.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes the recorded intent off the queue, so each pass reads
            // the one from its own click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertTrue(main.isFinishing());
            Activity screen = GamePlay.open(started);
            assertNotNull(screen.getWindow().getDecorView());
        }
        // Clicked again so its intent can be inspected for extras once the class check has passed.
        main.findViewById(R.id.btnPlayDouble).performClick();
        Intent doublePlay = shadowOf(main).getNextStartedActivity();
        assertEquals("cat0", doublePlay.getStringExtra("idCategory0"));
        assertEquals("1", doublePlay.getStringExtra("playDouble"));
    }
}
