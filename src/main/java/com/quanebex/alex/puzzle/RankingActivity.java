/*
 * Shows the online puzzle ranking table and signs the player in through either a Facebook login or
 * an email and password form. onCreate reads the solved-puzzle counts and any saved identity from
 * the "UserInfo" preferences. When an ID is saved, it posts the ID and the counts to the ranking
 * server. About 500 ms later it posts a ranking request whose JSON reply parseJsonData turns into
 * table rows. Each successful login, and each click on a column header, writes to the preferences
 * and then starts a fresh RankingActivity and finishes this one, so onCreate runs again with the
 * new values.
 */
package com.quanebex.alex.puzzle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several code paths reload the screen by starting a new instance of this activity and finishing
 * the current one, rather than updating views in place; values for the new instance are passed
 * through the preferences file.
 */
public class RankingActivity extends AppCompatActivity {

    private LoginButton loginButton;
    private CallbackManager callbackManager;
    /**
     * Name of the preferences file that every read and write in this class uses. It holds fb_id,
     * fb_name, fb_uri, fb_orig, pOrder, server and the per-puzzle solve entries.
     */
    public static final String PREFS_NAME = "UserInfo";
    // Also holds "server", the ranking server's address, read by each request.
    public SharedPreferences settings;
    /**
     * Player ID captured from the preferences early in onCreate. An empty string means not
     * connected: the login form stays visible and no scores are uploaded.
     */
    public String fb_id;
    private static String APP_ID = "YOUR_FACEBOOK_APP_ID"; // Replace with your App ID
    /**
     * Column key sent to the ranking server as "pOrder", one of p3, p4, p5, p23, p24 or p25. It is
     * empty until a header has been clicked once, and an empty string is then sent as is.
     */
    public String pOrder;

    /**
     * Set only after a successful Facebook login. It stays null otherwise, which is why onDestroy
     * checks it before stopping it.
     */
    public ProfileTracker profileTracker = null;

    // Instance variables to keep track of our solved puzzles:
    public int nbSolvedPuzzles3 = 0, nbSolvedPuzzles4 = 0, nbSolvedPuzzles5 = 0;
    public int nbSolvedPuzzles23 = 0, nbSolvedPuzzles24 = 0, nbSolvedPuzzles25 = 0;

    // Set for 3 seconds after an invalid form submission:
    private Boolean exit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        RelativeLayout relativeLayout = findViewById(R.id.RelGameboard);
        // The background is looked up by name at run time. If no "background" mipmap exists,
        // getIdentifier returns 0 and getDrawable throws Resources.NotFoundException.
        int idBackgroundGame = getResources().getIdentifier("background", "mipmap", getPackageName());
        Drawable drawable = getResources().getDrawable(idBackgroundGame);
        relativeLayout.setBackground(drawable);

        // Reloaded at the start of each onCreate, so values committed by the previous instance
        // just before it finished are visible here.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Get the ranking order saved when a puzzle type header was clicked:
        pOrder = settings.getString("pOrder", "").toString();

        // The six counts are taken by position, so the list must be ordered 3, 4, 5, 23, 24, 25. A
        // shorter list makes list.get throw IndexOutOfBoundsException.
        Utils utils = new Utils(Utils.context);
        List<Integer> list = utils.getNbSolvedPuzzles(getResources(), getPackageName(), settings);
        nbSolvedPuzzles3 = list.get(0);
        nbSolvedPuzzles4 = list.get(1);
        nbSolvedPuzzles5 = list.get(2);
        nbSolvedPuzzles23 = list.get(3);
        nbSolvedPuzzles24 = list.get(4);
        nbSolvedPuzzles25 = list.get(5);

        // Facebook login button:
        callbackManager = CallbackManager.Factory.create();
        // The Facebook SDK login button. Its result comes back through onActivityResult, which
        // hands it on to callbackManager.
        loginButton = (LoginButton) findViewById(R.id.loginFaceBook_button);
        List<String> permissionNeeds = Arrays.asList("public_profile", "user_friends");
        loginButton.setReadPermissions(permissionNeeds);

        // The callback is registered inside the click handler, so a login flow is only reported
        // after the button has been tapped in this instance.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                    private ProfileTracker mProfileTracker;

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The profile may not be loaded yet when onSuccess fires, so saving waits
                        // for the tracker to report the new profile.
                        profileTracker = new ProfileTracker() {

                            @Override
                            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                                // Tracking stops before anything else, so that a later profile
                                // change cannot trigger a second save and restart.
                                profileTracker.stopTracking();
                                Profile.setCurrentProfile(newProfile);
                                Profile profile = Profile.getCurrentProfile();
                                settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                // A null profile saves nothing and skips the restart, which leaves
                                // the screen as it was.
                                if (profile != null) {
                                    editor.putString("fb_id", profile.getId());
                                    editor.putString("fb_name", profile.getName());
                                    // The picture URI is requested at 50x50 and stored as its
                                    // string form; String.valueOf turns a null URI into the text
                                    // "null".
                                    editor.putString("fb_uri", String.valueOf(profile.getProfilePictureUri(50, 50)));
                                    editor.commit();
                                    // Need to restart activity to show connection IDs!
                                    Intent intent = new Intent(RankingActivity.this, RankingActivity.class);
                                    // The new instance rereads fb_id in onCreate, hides the login
                                    // form and uploads the scores.
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        };
                        profileTracker.startTracking();
                    }

                    @Override
                    public void onCancel() {
                        Log.d("facebook - onCancel", "cancelled");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.d("facebook - onError", e.getMessage());
                    }
                });
            }
        });

        // Get the ID from the file (it will be created below if is still empty after connection to Facebook):
        fb_id = settings.getString("fb_id", "").toString();

        // If no ID is saved yet but a Facebook profile is available, store it:
        if(fb_id.equals("") && Profile.getCurrentProfile() != null) {
            // Fills in an identity from a profile the SDK already has, for example from an earlier
            // session. The fb_id field was read before this step and stays empty, so this instance
            // still treats the player as not connected. The stored ID only takes effect the next
            // time the activity is created.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("fb_id", Profile.getCurrentProfile().getId());
            editor.putString("fb_name", Profile.getCurrentProfile().getName());
            editor.putString("fb_uri", String.valueOf(Profile.getCurrentProfile().getProfilePictureUri(50, 50)));
            editor.commit();
        }

        // If an ID is saved, hide the connection form, else show the connection hint:
        final TextView LoginFEI = (TextView)findViewById(R.id.textView10);
        // The views are collapsed by setting their height to 0 rather than hiding them. The
        // null-or-empty test only reads fb_id, so fb_name and fb_uri may still be empty.
        if(!fb_id.equals("")) {
            LoginFEI.getLayoutParams().height = 0;
            GridLayout gridLayoutConnect = findViewById(R.id.GridLayoutConnect);
            gridLayoutConnect.getLayoutParams().height = 0;
        } else
            LoginFEI.setText(getText(R.string.connect_facebook));

        if(!fb_id.equals("")) {
            // If we are connected, send our ID and scores to the server:
            String url = settings.getString("server", "https://www.ranking-site.example") + "/puzzle.php";
            // Upload of the player's identity and counts. Its reply is only parsed and printed, so
            // a failure here changes nothing on screen.
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The reply must contain a "form" object with "site" and "network"
                        // strings. Any other shape ends in the JSONException catch, with only a
                        // stack trace printed.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObjectForm = jsonObject.getJSONObject("form");
                        String site = jsonObjectForm.getString("site");
                        String network = jsonObjectForm.getString("network");
                        System.out.println("Site: " + site + "\nNetwork: " + network);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    }

            ){
                // Volley calls this when the request is sent, so the name, picture and origin
                // values are read from the preferences at that moment, not when the request was
                // created.
                protected Map<String, String> getParams(){
                    Map<String,String> params = new HashMap<String, String>();
                    // Get the saved user information:
                    String name = settings.getString("fb_name", "").toString();
                    String urlPic = settings.getString("fb_uri", "").toString();
                    // Only the email login writes fb_orig, so a player signed in through Facebook
                    // sends an empty origin.
                    String fbOrigine = settings.getString("fb_orig", "").toString();
                    params.put("fb_id", fb_id);
                    params.put("fb_name", name);
                    params.put("fb_uri", urlPic);
                    // Put the number of solved puzzles for all types:
                    params.put("p3", "" + nbSolvedPuzzles3);
                    params.put("p4", "" + nbSolvedPuzzles4);
                    params.put("p5", "" + nbSolvedPuzzles5);
                    params.put("p23", "" + nbSolvedPuzzles23);
                    params.put("p24", "" + nbSolvedPuzzles24);
                    params.put("p25", "" + nbSolvedPuzzles25);
                    params.put("fb_orig", fbOrigine);

                    // Put the flavor for this request:
                    params.put("flavor", "animal");
                    return params;
                }
            };
            // A new queue is created for each request, with no shared queue across the class.
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(request);
        }

        // Request the ranking after a 500 ms delay:
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // Bring ranking file:
                String url1 = settings.getString("server", "https://www.ranking-site.example") + "/puzzleRanking.php";
                // Posted 500 ms after the upload, but on a separate queue. Nothing makes the
                // ranking request wait for the upload to finish, so the table can come back
                // without the latest counts.
                final StringRequest request1 = new StringRequest(Request.Method.POST, url1, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseJsonData(response);
                    }
                },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(getApplicationContext(), "Error connexion !!!", Toast.LENGTH_SHORT).show();
                            }
                        }

                ){
                    // Asks for one flavor ranked by the chosen column. With pOrder empty, the
                    // server gets an empty order value.
                    protected Map<String, String> getParams(){
                        Map<String,String> params = new HashMap<String, String>();
                        // Put the flavor for this request:
                        params.put("flavor", "animal");
                        // Put the ranking order:
                        params.put("pOrder", pOrder);
                        return params;
                    }
                };
                // Uses the application context, because this runs from a Handler callback and not
                // during onCreate itself.
                RequestQueue queue1 = Volley.newRequestQueue(getApplicationContext());
                queue1.add(request1);
            }
        }, 500);


        // Send the site login request:
        final TextView BtnConnectFEI = (TextView)findViewById(R.id.BtnConnectFEI);
        // Email and password sign-in. A valid-looking form sends the counts together with the
        // credentials, and a successful reply then restarts the activity as the new identity.
        BtnConnectFEI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView email = (TextView)findViewById(R.id.email);
                TextView mdp = (TextView)findViewById(R.id.mdp);
                // Both fields must be non-empty. Whitespace counts as filled, because the text is
                // not trimmed.
                if (email.getText().toString().equals("") || mdp.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.bad_fill_form), Toast.LENGTH_SHORT).show();
                    // Raised for 3000 ms after a rejected form. The same timed reset is repeated
                    // in the missing "@" branch below.
                    exit = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exit = false;
                        }
                    }, 3000);
                }
                else {
                    // Need to make sure that the mail has an "@" in it !!!
                    if(email.getText().toString().contains("@")) {
                        // The only email check is the presence of "@"; "a@" passes.
                        String url = settings.getString("server", "https://www.ranking-site.example") + "/puzzleLogin.php";
                        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // The reply must contain a "users" array whose entries have
                                    // id, name, uri and origine. A missing key sends the whole
                                    // reply to the catch, and then no restart happens.
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray result = jsonObject.getJSONArray("users");

                                    settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

                                    // Each entry overwrites the same four keys, so with several
                                    // users the last one wins. An empty array saves nothing, but
                                    // the activity still restarts.
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject jo = result.getJSONObject(i);
                                        String FEI_id = jo.getString("id");
                                        String fbu_name = jo.getString("name");
                                        String fbu_uri = jo.getString("uri");
                                        String fb_orig = jo.getString("origine");

                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("fb_id", FEI_id);
                                        editor.putString("fb_name", fbu_name);
                                        editor.putString("fb_uri", fbu_uri);
                                        editor.putString("fb_orig", fb_orig);

                                        editor.commit();
                                    }

                                    // The restarted instance finds the new fb_id, hides the form
                                    // and uploads the counts under the site identity.
                                    Intent intent = new Intent(RankingActivity.this, RankingActivity.class);
                                    intent.putExtra("idCategory0", "cat0");
                                    startActivity(intent);
                                    finish();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Error connexion !!!", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            // The counts go with the login request, so the server can record them
                            // for the account without waiting for the next upload.
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("p3", "" + nbSolvedPuzzles3);
                                params.put("p4", "" + nbSolvedPuzzles4);
                                params.put("p5", "" + nbSolvedPuzzles5);
                                params.put("p23", "" + nbSolvedPuzzles23);
                                params.put("p24", "" + nbSolvedPuzzles24);
                                params.put("p25", "" + nbSolvedPuzzles25);
                                TextView email = (TextView) findViewById(R.id.email);
                                TextView mdp = (TextView) findViewById(R.id.mdp);
                                // The fields are read again from the views when Volley sends the
                                // request, so text edited after the click but before sending is
                                // what goes out.
                                params.put("email", email.getText().toString());
                                params.put("mdp", mdp.getText().toString());
                                params.put("origine", "FEI");
                                // Put the flavor for this request:
                                params.put("flavor", "animal");
                                return params;
                            }
                        };
                        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
                        queue.add(request);
                    } else {
                        // A non-empty email without "@" gets its own message, and the same
                        // 3-second timed reset.
                        Toast.makeText(getApplicationContext(), getString(R.string.bad_fill_email), Toast.LENGTH_SHORT).show();
                        exit = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exit = false;
                            }
                        }, 3000);
                    }
                }
            }
        });

    }

    /**
     * Turns the ranking reply into table rows: one header row, then one row per entry of "users"
     * in the order the server returned them. The rank shown is the position in the array plus one.
     * Any missing key makes getString throw JSONException, which ends parsing; rows already added
     * stay in the table.
     */
    void parseJsonData(String theString) {
        try {
            JSONObject jsonObject = new JSONObject(theString);
            JSONArray result = jsonObject.getJSONArray("users");

            // Rows are appended, never cleared. This relies on each new ordering starting a fresh
            // activity, which gets an empty table.
            TableLayout tableLayout = (TableLayout) findViewById(R.id.main_table_rank);

            // Add first row for categories:
            TableRow rowCategories = new TableRow(this);
            // Two unlabeled cells sit above the position and picture columns, so the header cells
            // line up with the data cells below.
            TextView blank = new TextView(this);
            rowCategories.addView(blank);

            TextView blank1 = new TextView(this);
            rowCategories.addView(blank1);

            // Add the name column header:
            TextView rankName = new TextView(this);
            rankName.setText("Name");
            rankName.setTypeface(null, Typeface.BOLD);
            rowCategories.addView(rankName);

            // Add puzzle types:
            TextView pT5 = new TextView(this);
            pT5.setTypeface(null, Typeface.BOLD);
            pT5.setText("5x5");

            // Clicking a header saves its key as pOrder and reloads the activity, which then asks
            // the server to rank by that column. The five headers below follow the same pattern.
            // The extra put on the intent is not read anywhere in this class; the ordering travels
            // through the preferences.
            pT5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(RankingActivity.this, RankingActivity.class);
                    intent.putExtra("pOrder", "p5");

                    settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("pOrder", "p5");
                    editor.commit();

                    startActivity(intent);
                    finish();
                }
            });
            rowCategories.addView(pT5);
            // The width is set after addView, because the row gives the view its layout params
            // when it is added; before that, getLayoutParams returns null.
            pT5.getLayoutParams().width = 40;

            TextView pT4 = new TextView(this);
            pT4.setTypeface(null, Typeface.BOLD);
            pT4.setText("4x4");
            pT4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(RankingActivity.this, RankingActivity.class);
                    intent.putExtra("pOrder", "p4");

                    settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("pOrder", "p4");
                    editor.commit();

                    startActivity(intent);
                    finish();
                }
            });
            rowCategories.addView(pT4);
            pT4.getLayoutParams().width = 40;

            TextView pT3 = new TextView(this);
            pT3.setTypeface(null, Typeface.BOLD);
            pT3.setText("3x3");
            pT3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(RankingActivity.this, RankingActivity.class);
                    intent.putExtra("pOrder", "p3");

                    settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("pOrder", "p3");
                    editor.commit();

                    startActivity(intent);
                    finish();
                }
            });
            rowCategories.addView(pT3);
            pT3.getLayoutParams().width = 40;

            TextView pT25 = new TextView(this);
            pT25.setTypeface(null, Typeface.BOLD);
            pT25.setText("2x5");
            pT25.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(RankingActivity.this, RankingActivity.class);
                    intent.putExtra("pOrder", "p25");

                    settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("pOrder", "p25");
                    editor.commit();

                    startActivity(intent);
                    finish();
                }
            });
            rowCategories.addView(pT25);
            pT25.getLayoutParams().width = 40;

            TextView pT24 = new TextView(this);
            pT24.setTypeface(null, Typeface.BOLD);
            pT24.setText("2x4");
            pT24.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(RankingActivity.this, RankingActivity.class);
                    intent.putExtra("pOrder", "p24");

                    settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("pOrder", "p24");
                    editor.commit();

                    startActivity(intent);
                    finish();
                }
            });
            rowCategories.addView(pT24);
            pT24.getLayoutParams().width = 40;

            TextView pT23 = new TextView(this);
            pT23.setTypeface(null, Typeface.BOLD);
            pT23.setText("2x3");
            pT23.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(RankingActivity.this, RankingActivity.class);
                    intent.putExtra("pOrder", "p23");

                    settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("pOrder", "p23");
                    editor.commit();

                    startActivity(intent);
                    finish();
                }
            });
            rowCategories.addView(pT23);
            pT23.getLayoutParams().width = 40;

            // The header order 5x5, 4x4, 3x3, 2x5, 2x4, 2x3 must match the order in which the
            // count cells are added to each data row.
            tableLayout.addView(rowCategories);

            // Add rows and Ranking:
            settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            // A local copy that shadows the field, reread so the row matching the current player
            // can be highlighted.
            String fb_id = settings.getString("fb_id", "").toString();

            // The position shown is i + 1. For example, the third entry of the array shows as 3,
            // whatever its point total.
            for (int i = 0; i < result.length(); i++) {
                JSONObject jo = result.getJSONObject(i);
                String rfbuid = jo.getString("fb_id");
                String rfbname = jo.getString("fb_name");
                String rfburi = jo.getString("fb_uri");
                String rp3 = jo.getString("p3");
                String rp4 = jo.getString("p4");
                String rp5 = jo.getString("p5");
                String rfborigine = jo.getString("fb_orig");
                String rp23 = jo.getString("p23");
                String rp24 = jo.getString("p24");
                String rp25 = jo.getString("p25");

                TableRow rowInitRanking = new TableRow(this);
                TextView rankingPos = new TextView(this);
                rankingPos.setText(String.valueOf(i + 1));
                // Every cell in the current player's row is coloured red. The same check is
                // repeated for each cell below.
                if (fb_id.equals(rfbuid))
                    rankingPos.setTextColor(Color.parseColor("#FF0000"));
                rowInitRanking.addView(rankingPos);

                ImageView rankingPic = new ImageView(this);
                try {
                    Uri myUri;
                    // An "FEI" origin means a site account, whose stored picture address is used
                    // directly. Any other origin builds the Facebook Graph API square-picture URL
                    // from the entry's ID.
                    if (rfborigine.equals("FEI"))
                        myUri = Uri.parse(rfburi);
                    else {
                        // Because of Picasso use, needs to use a Uri to call the Facebook picture function
                        String name_url = "https://graph.facebook.com/" + rfbuid + "/picture?type=square";
                        myUri = Uri.parse(name_url);
                    }
                    // Picasso loads the image in the background and fills the ImageView later. A
                    // failed load leaves it empty rather than throwing here.
                    Picasso.get().load(myUri).resize(125, 125)
                            .centerCrop().into(rankingPic);
                    TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    int leftMargin = 5;
                    int topMargin = 5;
                    int rightMargin = 5;
                    int bottomMargin = 5;
                    // These margins are applied to the whole row, not to the picture. They are set
                    // only when the try block completes.
                    tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                    rowInitRanking.setLayoutParams(tableRowParams);
                    rowInitRanking.addView(rankingPic);

                } catch (Exception e) {
                    Log.d(">>>>>", e.toString());
                }
                TextView rankingName = new TextView(this);
                // Names longer than 12 characters are cut to their first 12. A 5-character name is
                // kept whole, and an empty name gives an empty line.
                int len1 = rfbname.length();
                if(len1 > 12) len1 = 12;
                String restr = rfbname.substring(0, len1);
                Utils utils = new Utils(Utils.context);
                // The total is the sum, over the six types, of count times Utils.getPoints for
                // that type. For example, counts of 2 for 5x5 and 1 for 4x4, with getPoints values
                // of 10 and 6, give 2*10 + 1*6 = 26 pts. Each count must be a decimal integer
                // string for Integer.valueOf.
                rankingName.setText(restr + "\n " + String.valueOf(Integer.valueOf(rp5) * utils.getPoints("5") + Integer.valueOf(rp4) * utils.getPoints("4") + Integer.valueOf(rp3) * utils.getPoints("3") + Integer.valueOf(rp25) * utils.getPoints("25") + Integer.valueOf(rp24) * utils.getPoints("24") + Integer.valueOf(rp23) * utils.getPoints("23")) + " pts");
                if (fb_id.equals(rfbuid))
                    rankingName.setTextColor(Color.parseColor("#FF0000"));
                rowInitRanking.addView(rankingName);

                // Number of solved puzzles for each type:
                TextView rank5 = new TextView(this);
                // The raw per-type counts are shown in the same order as the headers: 5, 4, 3, 25,
                // 24, 23.
                rank5.setText(rp5);
                if (fb_id.equals(rfbuid))
                    rank5.setTextColor(Color.parseColor("#FF0000"));
                rowInitRanking.addView(rank5);

                TextView rank4 = new TextView(this);
                rank4.setText(rp4);
                if (fb_id.equals(rfbuid))
                    rank4.setTextColor(Color.parseColor("#FF0000"));
                rowInitRanking.addView(rank4);

                TextView rank3 = new TextView(this);
                rank3.setText(rp3);
                if (fb_id.equals(rfbuid))
                    rank3.setTextColor(Color.parseColor("#FF0000"));
                rowInitRanking.addView(rank3);

                TextView rank25 = new TextView(this);
                rank25.setText(rp25);
                if (fb_id.equals(rfbuid))
                    rank25.setTextColor(Color.parseColor("#FF0000"));
                rowInitRanking.addView(rank25);

                TextView rank24 = new TextView(this);
                rank24.setText(rp24);
                if (fb_id.equals(rfbuid))
                    rank24.setTextColor(Color.parseColor("#FF0000"));
                rowInitRanking.addView(rank24);

                TextView rank23 = new TextView(this);
                rank23.setText(rp23);
                if (fb_id.equals(rfbuid))
                    rank23.setTextColor(Color.parseColor("#FF0000"));
                rowInitRanking.addView(rank23);

                // A row is added even when the picture step failed. In that case it has one cell
                // fewer, and the later cells shift left.
                tableLayout.addView(rowInitRanking);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result of the Facebook login screen to the SDK, which then calls the
        // FacebookCallback registered on the login button.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and closes this screen, whatever instances the restarts
        // left behind.
        Intent intent = new Intent(RankingActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A login that never saw its profile change leaves the tracker running.
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        super.onDestroy();
    }

    /**
     * Counts solved puzzles of types 3, 4 and 5 from the preferences and adds them to the existing
     * field values without resetting them first. The array "cat0" lists category array names, and
     * each of those arrays lists puzzle names. For example, if cat0 is {"farm"}, farm is
     * {"cow","pig"}, cow_3 is "12" and pig_3 is absent, nbSolvedPuzzles3 goes up by 1.
     */
    public void getNbSolvedPuzzles(Resources resources, String packageName) {
        int id0 = resources.getIdentifier("cat0", "array", packageName);
        String[] category0 = resources.getStringArray(id0);
        // Each entry must name an existing array resource. Otherwise getIdentifier returns 0 and
        // getStringArray throws Resources.NotFoundException.
        for(int i = 0; i < category0.length; i++) {
            int idArray = resources.getIdentifier(category0[i], "array", packageName);
            String[] category = resources.getStringArray(idArray);
            int nbPuzzles = category.length;
            for (int j = 0; j < category.length; j++) {
                // Any non-empty stored value counts as solved. The value must still parse as an
                // integer, or Integer.valueOf throws NumberFormatException.
                String value3 = settings.getString(category[j] + "_3", "").toString();
                if(!value3.equals("")) {
                    nbSolvedPuzzles3++;
                    int i_value3 = Integer.valueOf(value3);
                }
                String value4 = settings.getString(category[j] + "_4", "").toString();
                if(!value4.equals("")) {
                    nbSolvedPuzzles4++;
                    int i_value4 = Integer.valueOf(value4);
                }
                String value5 = settings.getString(category[j] + "_5", "").toString();
                if(!value5.equals("")) {
                    nbSolvedPuzzles5++;
                    int i_value5 = Integer.valueOf(value5);
                }
            }
        }
    }

}
