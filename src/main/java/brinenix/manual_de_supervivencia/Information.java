/*
 * Shows one manual section in a WebView, using HTML text or a local file path passed in the
 * launching Intent, together with a banner ad and buttons for location, close and favourites.
 * onCreate reads the "Title" extra as a sender code that decides which buttons appear, how the
 * page is loaded and whether a siren plays. Favourites are stored in the "Elegidas" preference as
 * a string of "*id;" tokens that isSelected, addSelected and removeSelected re-read before each
 * use. Leaving the screen through pause, stop or destroy halts speech and sound and finishes the
 * activity.
 */
package brinenix.manual_de_supervivencia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

/**
 * The Information Activity contains a Web View that will load in-app information about
 * a certain section
 */

public class Information extends android.support.v7.app.AppCompatActivity {
    /**
     * Raw HTML from the "content" extra; it is rendered in onCreate and rendered again when Back
     * is pressed while inHistory is true.
     */
    String htmlContent;
    String eventName;
    String eventStartDate;
    String eventRepetition;
    String eventId;
    String showReminder;
    String lat;
    String lon;
    String userLat;
    String userLon;
    String language;
    String isPlaying;
    String showJustSelected;
    /**
     * Favourites as concatenated tokens, e.g. ids 3 and 12 give "*3;*12;"; it starts empty until
     * the preference is read.
     */
    String selectedIds = "";
    String contentPath;
    String fileUrl;
    SharedPreferences prefs;
    WebView webView;
    private AdView adView;
    MediaPlayer player;
    ImageButton favoriteButton;
    ImageButton locationButton;
    ImageButton closeButton;
    ImageButton favoriteButtonTop;
    /**
     * When true, Back reloads htmlContent instead of closing; onKeyDown resets it to false after
     * the reload.
     */
    Boolean inHistory = false;
    ManualWebViewClient pageClient;
    boolean active = true;

    /**
     * Reloads the stored list, then looks for the whole token: for position 2, "*12;" does not
     * match because "*2;" needs the asterisk right before the 2.
     */
    boolean isSelected(int position) {
        if(prefs.contains("Elegidas"))
            selectedIds = prefs.getString("Elegidas", null);
        if(selectedIds.contains("*"+position+";"))
            return true;
        return false;
    }

    //adds the clicked event to the Favorites list
    void addSelected(int position) {
        // Re-reads the stored list and appends only when the token is absent, so repeated taps
        // never create duplicates; apply() saves in the background.
        if(prefs.contains("Elegidas"))
            selectedIds = prefs.getString("Elegidas", null);
        if(!isSelected(position)) {
            selectedIds += "*" + position + ";";
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Elegidas", selectedIds);
            editor.apply();
        }
    }

    //removes the clicked event from the Favorites list
    void removeSelected(int position) {
        // replace() drops every copy of the token, e.g. "*3;*12;" with position 3 becomes "*12;".
        if(isSelected(position)) {
            if(prefs.contains("Elegidas"))
                selectedIds = prefs.getString("Elegidas", null);
            selectedIds = selectedIds.replace("*" + position + ";", "");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Elegidas", selectedIds);
            editor.apply();
        }
    }

    /**
     * Clears the window's views before finishing and marks the activity inactive.
     */
    @Override
    public void finish() {
        ((ViewGroup)getWindow().getDecorView()).removeAllViews();
        active = false;
        super.finish();
    }

    /**
     * Always false here, so onCreate takes the disableMaps branch.
     */
    public boolean isFullscreen() {
        return false;
    }

    /**
     * Creates what the screen looks like at the beginning. What elements its will have.
     *
     * @param savedInstanceState	the savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras, sets up the preferences, ad, buttons and WebView, and then loads the
        // page the way the sender code asks for.
        super.onCreate(savedInstanceState);

        //Uses the "content" variable data to get the HTML String in order to display the information
        Intent intent = getIntent();
        htmlContent=intent.getStringExtra("content");
        String sender = intent.getStringExtra("Title");
        getSupportActionBar().hide();    //no Titlebar, just the image we need to see
        boolean fullscreen =isFullscreen();

        setContentView(R.layout.activity_information);

        // Seeds "Elegidas" with an empty string when it is missing, so later contains() checks
        // succeed and reads return a string.
        prefs = this.getSharedPreferences("GuiaDeSuperPrefs", Context.MODE_PRIVATE);
        if(!prefs.contains("Elegidas")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Elegidas", "");
            editor.apply();
        }
        else
            selectedIds = prefs.getString("Elegidas", null);

        adView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        locationButton = findViewById(R.id.ibLocation);
        closeButton = findViewById(R.id.ibClose);
        favoriteButtonTop = findViewById(R.id.ibElegida);
        closeButton.setVisibility(View.GONE);
        favoriteButtonTop.setVisibility(View.GONE);

        showReminder = "true";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            eventName = extras.getString("ev_name");
            eventStartDate = extras.getString("ev_initial_date");
            eventRepetition = extras.getString("ev_repetition");
            eventId = extras.getString("id_evento");
            showReminder = extras.getString("show_reminder");
            isPlaying = extras.getString("isPlaying");
            showJustSelected = extras.getString("showJustSelected");
            lat = extras.getString("lat");
            lon = extras.getString("lon");
            userLat = extras.getString("user_lat");
            userLon = extras.getString("user_lon");
            language = extras.getString("language");
            // The titles with a leading space read their file from "content_path"; every other
            // sender uses "path".
            if(sender.equals(" Acerca de") || sender.equals(" Legal"))
                contentPath = extras.getString("content_path");
            else
                contentPath = extras.getString("path");
        }

        // Missing flags become "false" so that the later equals() checks compare against a string.
        if (showJustSelected == null) {
            showJustSelected = "false";
        }

        if (isPlaying == null) {
            isPlaying = "false";
        }
        else {
            // A non-null "isPlaying" extra locks portrait, keeps the screen awake and hides the
            // top favourite button.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            favoriteButtonTop.setVisibility(View.GONE);
        }

        // From here on showReminder is "false", whatever the extras held.
        showReminder = "false";

        //Sets up the web view to display the information
        webView = findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        int eventIdNumber = 0;
        try {

            // Strips all non-digits before parsing, e.g. "ev12a" becomes 12; if parsing fails the
            // number stays 0.
            eventIdNumber = Integer.parseInt(eventId.replaceAll("[\\D]", ""));

        } catch(Exception ex) {
            ex.getMessage();
        }
        // The client receives the parsed event number, the content path, the language and the two
        // flags; speech is enabled before the client is attached.
        pageClient = new ManualWebViewClient(getApplicationContext(), "", this, eventIdNumber, contentPath, language, isPlaying, showJustSelected);
        pageClient.enableSpeech();
        webView.setWebViewClient(pageClient);
        // Maps are enabled only in fullscreen.
        if(fullscreen) {
            pageClient.enableMaps();
        } else {
            pageClient.disableMaps();
        }

        /* Speed up of web view rendering for new browsers */
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB) {
            // Releases from Honeycomb up to before KitKat use a software layer; KitKat and later
            // use hardware.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // "Legal" without a leading space is a different sender from " Legal" below. Setting lat
        // to "ruta" makes the location check further down hide the location button.
        if (sender.equals("Legal")) { //In case it's a Legal image
            closeButton.setVisibility(View.VISIBLE);
            locationButton.setVisibility(View.GONE);
            lat = "ruta";

        }
        if (sender.equals("Ad")) { //In case it's an ad
            closeButton.setVisibility(View.VISIBLE);
            locationButton.setVisibility(View.GONE);
            lat = "ruta";

        }
        if (sender.equals(" Legal")) { //Legal page, closes itself after a delay
            favoriteButtonTop.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            locationButton.setVisibility(View.GONE);
            lat = "ruta";
            contentPath = intent.getStringExtra("content_path");
            Handler handler = new Handler();
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    Information.this.finish();
                }
            };
            // Closes the page on its own after 15000 ms, which is 15 seconds.
            handler.postDelayed(runnable, 15000);
        }
        if (sender.equals(" Acerca de")) {
            favoriteButtonTop.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            locationButton.setVisibility(View.GONE);
            lat = "ruta";
            contentPath = intent.getStringExtra("content_path");

        }
        if (sender.equals("star")) { //plays the siren sound
            favoriteButtonTop.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            locationButton.setVisibility(View.GONE);
            lat = "ruta";
            contentPath = intent.getStringExtra("content_path");

            // The siren starts right away; onPause and onStop only stop it, and onDestroy releases
            // it.
            player = MediaPlayer.create(this, R.raw.sirena);
            player.start();
        }
        if (sender.equals("juramento")) {
            favoriteButtonTop.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            locationButton.setVisibility(View.GONE);
            lat = "ruta";
            contentPath = intent.getStringExtra("content_path");

        }

        // The location button is hidden when lat is "ruta", "X", "x" or empty, or when lon is "x"
        // or "X".
        if ((lat.equals("ruta") || lat.equals("X") || lat.equals("") || lat.equals("x")) || (lon.equals("x") || lon.equals("X"))) {
            //In case the text indicates that no image should appear or just texual information,
            //no button to redirect to GPS should appear

            locationButton.setVisibility(View.GONE);
        }

        File contentFile = new File(contentPath);

        /*
          Loads HTML data on the Web Activity
         */
        if (sender.equals(" Acerca de") || sender.equals(" Legal") || sender.equals("star") || sender.equals("juramento")) {
            // These four senders load the file itself by URL, and the htmlContent string is
            // ignored.
            fileUrl = "file:///" + contentFile;
            webView.loadUrl(fileUrl);
        }
        else {
            fileUrl = "file://" + contentFile;
            webView.loadDataWithBaseURL(fileUrl + "/", htmlContent, "text/html", "utf-8", null);
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Below Honeycomb the page starts at 90% scale.
            webView.setInitialScale(90);
        }

        //For regular events, shows whether the event is in the Favorites list
        if(!(sender.equals("star")||sender.equals("juramento") || sender.equals(" Acerca de") || sender.equals(" Legal"))) {

            favoriteButton = findViewById(R.id.ibElegida);
            if (!isSelected(Integer.parseInt(eventId)))
                favoriteButton.setImageResource(R.drawable.ic_elegidas2);
            else
                favoriteButton.setImageResource(R.drawable.ic_elegidas1);
            // The star is shown only when isPlaying is "false".
            if (isPlaying.equals("false"))
                favoriteButton.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }

    @Override
    public void onDestroy() {

        // Speech is stopped and shut down before the client disables it, and the player is
        // released, before finishing.
        if (pageClient.speech != null) {
            pageClient.speech.stop();
            pageClient.speech.shutdown();
        }
        if (player != null) {
            player.stop();
            player.release();
        }
        pageClient.disableSpeech();
        finish();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        // On LG devices running Jelly Bean or older, the Menu key press is consumed here and
        // handled on release in onKeyUp.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) && (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first returns from a followed page to the original HTML; a second Back closes
            // the screen.
            if (inHistory) {
                webView.loadDataWithBaseURL(fileUrl + "/", htmlContent, "text/html", "utf-8", null);
                inHistory = false;
            }
            else finish();
            return true;
        }
        return super.onKeyDown(keyCode, ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent ev) {
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) && (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            openOptionsMenu();
            return true;
        }
        return super.onKeyUp(keyCode, ev);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Do not change nothing, just keep the menu
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause(){
        // Pausing closes the screen, so returning to the app does not bring this page back.
        if (pageClient.speech != null) {
            pageClient.speech.stop();
            pageClient.speech.shutdown();
        }
        pageClient.disableSpeech();
        if (player != null)
            player.stop();
        finish();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (pageClient.speech != null) {
            pageClient.speech.stop();
            pageClient.speech.shutdown();
        }
        pageClient.disableSpeech();
        if (player != null)
            player.stop();
        finish();
        super.onStop();
    }

    /**
     * Click handler that dispatches on the button's tag after playing the scale animation:
     * "Elegida" toggles the event's favourite state and icon, and "CloseAd" closes the screen.
     */
    public void setButton3(View v) {
        ImageButton button = this.findViewById(v.getId());
        // Running the animation
        final Animation scale= AnimationUtils.loadAnimation(this, R.anim.anim_scale);
        v.startAnimation(scale);
        if(button.getTag().toString().equals("Elegida")) {
            // The icon is switched before the stored list is updated, and both use eventId parsed
            // straight as an integer.
            if(!isSelected(Integer.parseInt(eventId))) {
                button.setImageResource(R.drawable.ic_elegidas1);
                addSelected(Integer.parseInt(eventId));
            }
            else {
                button.setImageResource(R.drawable.ic_elegidas2);
                removeSelected(Integer.parseInt(eventId));
            }
        }
        if(button.getTag().toString().equals("CloseAd")) {
            finish();
        }
    }
}
