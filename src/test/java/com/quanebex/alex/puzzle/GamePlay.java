package com.quanebex.alex.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;

/** Test helper: reaches the screens the way the app does and plays the games by drops. */
final class GamePlay {
    private GamePlay() {
    }

    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen that an entry of the main menu opens. */
    static <T extends Activity> T fromMenu(int entry) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        return open(next(main));
    }

    /** The photo list of a category of cat0, as the category list opens it. */
    static ListPhotosActivity photoList(String idCategory, String playDouble) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListPhotosActivity.class);
        intent.putExtra("idCategory", idCategory);
        intent.putExtra("idCategory0", "cat0");
        intent.putExtra("playDouble", playDouble);
        return Robolectric.buildActivity(ListPhotosActivity.class, intent).setup().get();
    }

    /** The button of a puzzle in the photo list. */
    static Button puzzleButton(ListPhotosActivity list, String idPhoto) {
        TableLayout table = list.findViewById(R.id.main_table);
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (idPhoto.equals(row.getChildAt(c).getTag())) {
                    return (Button) row.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no button for " + idPhoto);
    }

    /** Taps a puzzle of the list and starts the game it opens. */
    static Activity start(String idCategory, String idPhoto, String playDouble) throws Exception {
        ListPhotosActivity list = photoList(idCategory, playDouble);
        puzzleButton(list, idPhoto).performClick();
        return open(next(list));
    }

    /** Starts a game and lets its 6 s memorize countdown run out. */
    static Activity play(String idCategory, String idPhoto, String playDouble) throws Exception {
        Activity game = start(idCategory, idPhoto, playDouble);
        idle(6);
        return game;
    }

    static View view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses a piece (its touch listener starts the drag) and drops it on a cell. */
    static void drag(View piece, View cell) {
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            cell.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(piece).build());
        }
    }

    /** Cell names of the grid: column, then row; the double game's second photo gets a leading 1. */
    static String[] cells(int n, boolean twoPhotos) {
        String[] names = new String[(twoPhotos ? 2 : 1) * n * n];
        int k = 0;
        for (int photo = 0; photo < (twoPhotos ? 2 : 1); photo++) {
            for (int c = 1; c <= n; c++) {
                for (int r = 1; r <= n; r++) {
                    names[k++] = (photo == 0 ? "" : "1") + c + r;
                }
            }
        }
        return names;
    }

    /** The tag that the image of a cell holds when the grid is solved. */
    static String solvedTag(String cell) {
        int c = cell.charAt(cell.length() - 2) - '1';
        int r = cell.charAt(cell.length() - 1) - '1';
        return cell.length() == 2 ? String.valueOf(c * 10 + r) : String.valueOf((10 + c) * 100 + 10 + r);
    }

    /** Drags pieces until every cell holds its own; returns the number of drops. */
    static int solve(Activity game, int n, boolean twoPhotos) {
        String[] cells = cells(n, twoPhotos);
        int drops = 0;
        for (String cell : cells) {
            String wanted = solvedTag(cell);
            if (wanted.equals(view(game, "i" + cell).getTag().toString())) {
                continue;
            }
            for (String other : cells) {
                View piece = view(game, "i" + other);
                if (wanted.equals(piece.getTag().toString())) {
                    drag(piece, view(game, "p" + cell));
                    drops++;
                    break;
                }
            }
        }
        return drops;
    }
}
