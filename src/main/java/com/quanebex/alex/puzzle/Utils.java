/*
 * Holds a shared static Context and two helpers: a points table keyed by puzzle size string, and a
 * scan that counts solved puzzles per size from stored solve times. The scan walks the category
 * arrays named in the resource array "cat0" and checks one preference key per puzzle and size. It
 * returns a positional list that StatsActivity unpacks by index.
 */
package com.quanebex.alex.puzzle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

// This class contains utility methods.
public class Utils {
    /**
     * Static, so every constructor call replaces the one value seen by all instances;
     * StatsActivity passes Utils.context back in, leaving it as it was.
     */
    static Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * Maps a size string to points: "5" and "24" give 3, "4" and "23" give 2, "25" gives 4, and
     * "3" or any other string falls through to 1. A null size throws on equals.
     */
    public int getPoints(String size) {

        int points = 1;

        if (size.equals("5")) {
            points = 3;
        } else if (size.equals("4")) {
            points = 2;
        } else if (size.equals("25")) {
            points = 4;
        } else if (size.equals("24")) {
            points = 3;
        } else if (size.equals("23")) {
            points = 2;
        }
        return points;
    }

    /**
     * Keys are the puzzle name plus "_" and the size, e.g. a puzzle "p1" solved at size 4 is
     * stored under "p1_4". A non-empty value marks it solved and is added to the time total;
     * Integer.valueOf throws NumberFormatException on a non-numeric value. A name listed in two
     * categories is counted twice.
     */
    public List getNbSolvedPuzzles(Resources resources, String package_name, SharedPreferences settings1) {
        List listNbSolvedPuzzles = new ArrayList();
        String[] categories;
        int catId = resources.getIdentifier("cat0", "array", package_name);
        categories = resources.getStringArray(catId);

        int totalPuzzles = 0;

        int nbSolvedPuzzles3 = 0;
        int nbSolvedPuzzles4 = 0;
        int nbSolvedPuzzles5 = 0;
        int nbSolvedPuzzles23 = 0;
        int nbSolvedPuzzles24 = 0;
        int nbSolvedPuzzles25 = 0;
        int totalTime = 0;


        for (int i = 0; i < categories.length; i++) {
            String[] puzzles;
            int iId = resources.getIdentifier(categories[i], "array", package_name);
            puzzles = resources.getStringArray(iId);
            // Each listed puzzle counts once here, however many sizes it has been solved at.
            totalPuzzles = totalPuzzles + puzzles.length;
            for (int j = 0; j < puzzles.length; j++) {
                // Si le puzzle est résolu en taille 3
                String time = settings1.getString(puzzles[j] + "_3", "").toString();
                if (!time.equals("")) {
                    nbSolvedPuzzles3++;
                    totalTime = totalTime + Integer.valueOf(time);

                }

                // Si le puzzle est résolu en taille 4
                time = settings1.getString(puzzles[j] + "_4", "").toString();
                if (!time.equals("")) {
                    nbSolvedPuzzles4++;
                    totalTime = totalTime + Integer.valueOf(time);
                }

                // Si le puzzle est résolu en taille 5
                time = settings1.getString(puzzles[j] + "_5", "").toString();
                if (!time.equals("")) {
                    nbSolvedPuzzles5++;
                    totalTime = totalTime + Integer.valueOf(time);
                }

                // Si le puzzle est résolu en taille 23
                time = settings1.getString(puzzles[j] + "_23", "").toString();
                if (!time.equals("")) {
                    nbSolvedPuzzles23++;
                    totalTime = totalTime + Integer.valueOf(time);
                }

                // Si le puzzle est résolu en taille 24
                time = settings1.getString(puzzles[j] + "_24", "").toString();
                if (!time.equals("")) {
                    nbSolvedPuzzles24++;
                    totalTime = totalTime + Integer.valueOf(time);
                }

                // Si le puzzle est résolu en taille 25
                time = settings1.getString(puzzles[j] + "_25", "").toString();
                if (!time.equals("")) {
                    nbSolvedPuzzles25++;
                    totalTime = totalTime + Integer.valueOf(time);

                }
            }
        }
        // The order of these adds is the contract with StatsActivity: six counts, then total time,
        // then total puzzles.
        listNbSolvedPuzzles.add(nbSolvedPuzzles3);
        listNbSolvedPuzzles.add(nbSolvedPuzzles4);
        listNbSolvedPuzzles.add(nbSolvedPuzzles5);
        listNbSolvedPuzzles.add(nbSolvedPuzzles23);
        listNbSolvedPuzzles.add(nbSolvedPuzzles24);
        listNbSolvedPuzzles.add(nbSolvedPuzzles25);
        listNbSolvedPuzzles.add(totalTime);
        listNbSolvedPuzzles.add(totalPuzzles);
        return listNbSolvedPuzzles;
    }

}
