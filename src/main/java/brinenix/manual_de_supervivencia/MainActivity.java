/*
 * Main list screen of a question guide: it loads entries from a GuideRepository, filters them
 * through a six-slot array of "Key,Value" strings, and shows them in a ListView through a
 * VenueListAdapter. Search text, category buttons and the date dialog write into that array, and
 * each write re-runs the repository filter and refills the adapter. onCreate may start Splash for
 * a result with request code 1; onActivityResult stores the outcome in preferences and in
 * eventsEnabled, which decides whether tapping an entry or playing opens the Information screen.
 * The filter array is kept in a StringArrayFragment tagged "data", so a recreated activity takes
 * its filters from there. The chosen language is saved under "Language" and applied through
 * applyLanguage.
 */
package brinenix.manual_de_supervivencia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Nearly every field is first set in onCreate, so the methods below assume onCreate has already
 * run.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Path of the app-private "Information" directory, sent as the "path" extra whenever
     * Information is opened with generated HTML.
     */
    String dirPath;
    ListView listView;
    VenueListAdapter adapter;
    /**
     * Supplies the entries, the filtering, the selection checks and the page HTML built for each
     * entry.
     */
    GuideRepository manager;
    private StringArrayFragment dataState;
    FragmentManager fragmentManager;
    /**
     * Gate for opening details: set true in onCreate and on autoplay, set false when Splash
     * returns a failure or is cancelled.
     */
    Boolean eventsEnabled;
    SharedPreferences prefs;
    String language;
    /**
     * Both flags hold the strings "true" or "false" taken from intent extras; onCreate turns a
     * missing extra into "false".
     */
    String autoplayFlag;
    String selectedFlag;

    String[] filters;
    /**
     * Compared with the stored "Version_Number" to decide whether Splash has to run again.
     */
    String versionNumber;
    String progTimestamp;
    String progFileName;


    ImageButton headerButton;
    ImageButton playButton;
    ImageButton restaurantsButton;
    ImageButton hotelButton;
    ImageButton barButton;


    com.google.android.gms.ads.InterstitialAd interstitialAd;

    private AdView adView;
    /**
     * Both search fields come from the same lookup of R.id.searchView.
     */
    SearchView searchBar;
    SearchView searchView;

    /**
     * Only "english" and "spanish" change the header image, the search hint and the adapter
     * language, and refill the list; it needs adapter and searchBar to exist already, and it does
     * not set the language field, so callers set it themselves.
     */
    private void applyLanguage(String lang) {


        if (lang.equals("english")) {

            headerButton.setImageResource(R.drawable.header);
            playButton.setImageResource(R.drawable.ic_button1);
            adapter.setLanguage("english");
            searchBar.setQueryHint("Search...");
            refreshList(false);

        }
        if (lang.equals("spanish")) {

            headerButton.setImageResource(R.drawable.header_sp);
            playButton.setImageResource(R.drawable.ic_button1);
            searchBar.setQueryHint("Buscar...");
            adapter.setLanguage("spanish");
            refreshList(false);

        }
        // The value is saved even when it matched neither branch, so a later onCreate hands it
        // back to this method.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Language", lang);
        editor.apply();

    }


    public void showCategoryToast(String filtro) {

        if (!filtro.equals("Todo")) {
            Toast.makeText(getApplicationContext(), "Estos son los eventos del " + filtro, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps a filter key to its slot; any key not listed, such as "Comida" or "Bar", falls through
     * to slot 0, the category slot.
     */
    public int filterIndex(String key) {

        int selected = 0;

        if (key.equals("Categoria"))
            selected = 0;
        if (key.equals("Precio"))
            selected = 1;
        if (key.equals("Hoy"))
            selected = 2;
        if (key.equals("Fecha"))
            selected = 3;
        if (key.equals("Gps"))
            selected = 4;
        if (key.equals("Nombre"))
            selected = 5;

        return selected;
    }

    /**
     * Does the same refill as reloadEvents, but always uses the plain no-results placeholder and
     * can also animate the scroll.
     */
    public void refreshList(boolean smooth) {

        Boolean selected = false;

        //check which events to show (elegidas or all)
        if (selectedFlag.equals("true"))
            selected = true;
        else
            selected = false;
        //filter which events to show
        ArrayList<GuideEntry> entradas = manager.filterEntries(filters, selected);
        // The adapter's own item list is cleared and refilled in place, and the rows change only
        // after notifyDataSetChanged below.
        adapter.getItems().clear();
        // The list is never left empty: when the filter returns nothing, a single placeholder
        // entry with id 0 and section "Vacio" carries the no-results message.
        if (entradas.size() == 0) {
            Date dt = new Date(System.currentTimeMillis());
            entradas.add(new GuideEntry(0, dt, dt, ("Tu búsqueda no arrojó ningún resultado."), "Free","x", "Tu búsqueda no arrojó ningún resultado.","x","x","Vacio","x","x","x","x","x","x","x","x","x","x"));
        }

        adapter.getItems().addAll(entradas);

        // When smooth, the list scrolls toward its end and, 100 ms later on a main-thread Handler,
        // back to position 0 with a 10-pixel top offset; both branches of isDefaultFilter run this
        // same sequence.
        if (smooth == true) {
            if (isDefaultFilter() == false) {
                //scroll from last to 0th
                listView.smoothScrollToPositionFromTop(listView.getCount(), 0);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(0, 10);
                    }
                }, 100);


            } else {
                //scroll from last to 0th
                listView.smoothScrollToPositionFromTop(listView.getCount(), 0);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(0, 10);
                    }
                }, 100);
            }
        }
        adapter.notifyDataSetChanged();

        checkFilters();

    }

    /**
     * The text before the first comma picks the slot and the whole string is stored. For example,
     * "Nombre,agua" goes to slot 5, and "Bar,Bar" goes to slot 0 because filterIndex has no "Bar"
     * key. The list then reloads without a scroll.
     */
    public void setFilter(String filtro) {

        String[] parts = filtro.split(",");
        int selected = filterIndex(parts[0]);
        filters[selected] = filtro;
        reloadEvents();

    }

    /**
     * Returns the text after the first comma of a slot. After setFilter("Bar,Bar"),
     * getFilter("Bar") reads "Bar,Bar" and returns "Bar", and so does getFilter("Comida"), because
     * both read slot 0.
     */
    public String getFilter(String key) {
        String select = "";

        // All four category keys read slot 0, the same slot filterIndex gives them. A key not
        // listed here, including "Nombre", returns "".
        if (key.equals("Comida") || key.equals("Bar") || key.equals("Hotel")||key.equals("Artista"))
            select = filters[0].split(",")[1];
        if (key.equals("Categoria"))
            select = filters[0].split(",")[1];
        if (key.equals("Precio"))
            select = filters[1].split(",")[1];
        if (key.equals("Hoy"))
            select = filters[2].split(",")[1];
        if (key.equals("Fecha"))
            select = filters[3].split(",")[1];
        if (key.equals("Gps"))
            select = filters[4].split(",")[1];

        return select;
    }

    /**
     * Writes the defaults into the existing array without reloading, so callers reload the list
     * themselves.
     */
    public void resetFilters() {

        filters[0] = "Categoria,Todo";
        filters[1] = "Precio,Todo";
        filters[2] = "Hoy,Todo";
        filters[3] = "Fecha,Todo";
        filters[4] = "Gps,Todo";
        filters[5] = "Nombre,To-do?*?";

    }

    /**
     * With selectedFlag "true", the repository is asked for chosen entries only; the placeholder
     * then says that no question was chosen instead of saying that the search found nothing.
     * Called from onCreate, onResume and every setFilter.
     */
    public void reloadEvents() {

        Boolean selected = false;

        //check which events to show (elegidas or all)
        if (selectedFlag.equals("true"))
            selected = true;
        else
            selected = false;
        //filter which events to show
        ArrayList<GuideEntry> entradas = manager.filterEntries(filters, selected);
        adapter.getItems().clear();
        if (entradas.size() == 0) {
            Date dt = new Date(System.currentTimeMillis());
            if (selectedFlag.equals("false"))
                entradas.add(new GuideEntry(0, dt, dt, ("Tu búsqueda no arrojó ningún resultado."), "Free","x", "Tu búsqueda no arrojó ningún resultado.","x","x","Vacio","x","x","x","x","x","x","x","x","x","x"));
            else
                entradas.add(new GuideEntry(0, dt, dt, ("No has seleccionado ninguna pregunta como elegida."), "Free","x", "Tu búsqueda no arrojó ningún resultado.","x","x","Vacio","x","x","x","x","x","x","x","x","x","x"));
        }

        adapter.getItems().addAll(entradas);
        adapter.notifyDataSetChanged();


        checkFilters();

    }


    /**
     * Looks only at slots 0 to 4, so a name search on its own still counts as the default state.
     */
    public Boolean isDefaultFilter() {

        Boolean defaultState = false;

        if (filters[0].equals("Categoria,Todo") && filters[1].equals("Precio,Todo") &&
                filters[2].equals("Hoy,Todo") && filters[3].equals("Fecha,Todo") &&
                filters[4].equals("Gps,Todo"))
            defaultState = true;
        return defaultState;

    }

    public void checkFilters() {

        for (String value : filters) {

            if (value.split(",")[1].contains("Todo")) {

            }
        }

    }

    /**
     * Opens the store page for this package through a market: URI; when no installed app handles
     * that URI, a short toast is shown instead.
     */
    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Request code 1 is the Splash launch in onCreate. With RESULT_OK, the data must carry a
     * non-null "result" extra, or the equals call throws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {

                String message = data.getStringExtra("result");

                if(message.equals("success"))
                {
                    // On success, First, Update and the current versionNumber are stored, so the
                    // next onCreate skips Splash until versionNumber changes, and the legal page
                    // opens once.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("First", "success");
                    editor.apply();
                    editor.putString("Update", "success");
                    editor.putString("Version_Number", versionNumber);
                    editor.apply();
                    Intent myIntent = new Intent(this, Information.class);
                    myIntent.putExtra("content_path", "android_asset/Information/about_sp.htm");
                    myIntent.putExtra("Title", " Legal");
                    startActivity(myIntent);

                }
                else
                {
                    // Storing "try_again" under First makes the next onCreate start Splash again,
                    // and details stay blocked for this run.
                    eventsEnabled = false;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("First", "try_again");
                    editor.apply();
                    editor.putString("Update", "try_again");
                    editor.apply();
                }
            }
            if (resultCode == RESULT_CANCELED) {

                eventsEnabled = false;

            }
        }
    }


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_main);

        //initialize disk preferences
        prefs = getSharedPreferences("GuiaDeSuperPrefs", MODE_PRIVATE);

        //set the language in spanish
        language = "spanish";

        getSupportActionBar().hide();
        listView = findViewById(R.id.listView);

        // Starts true; a Splash result that arrives later may switch it off.
        eventsEnabled = true;

        // Slot order must match filterIndex: 0 Categoria, 1 Precio, 2 Hoy, 3 Fecha, 4 Gps, 5
        // Nombre. Each entry must be "Key,Value" with text after the comma, because getFilter and
        // checkFilters read split(",")[1]. "Precio," splits to a single part and throws
        // ArrayIndexOutOfBoundsException.
        filters = new String[]{"Categoria,Todo", "Precio,Todo", "Hoy,Todo", "Fecha,Todo", "Gps,Todo", "Nombre,To-do?*?"};

        // versionNumber decides the Splash re-run, progTimestamp is saved only on the first run,
        // and progFileName names the data file the repository loads.
        versionNumber = "124";
        progTimestamp = "5/1/2017 12:53:00";
        progFileName = "prog.dat";

        //Flag = "elegidas" -> true = show selected events
        //"autoplay", true : play everything
        Bundle extras = getIntent().getExtras();
        // Extras can exist without these keys, so getString may return null; the checks below turn
        // null into "false".
        if (extras != null) {
            selectedFlag = extras.getString("elegidas");
            autoplayFlag = extras.getString("autoplay");
        }
        else
        {
            selectedFlag = "false";
            autoplayFlag = "false";
        }


        if(selectedFlag==null)
            selectedFlag = "false";
        if (autoplayFlag==null)
            autoplayFlag = "false";

        if(autoplayFlag.equals("true"))
        {
            eventsEnabled = true;
        }


        // The Mobile Ads SDK is initialised before the banner below requests its first ad.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");


        searchBar = findViewById(R.id.searchView);
        searchBar.setQueryHint("Search question...");
        headerButton = findViewById(R.id.imageView5);
        playButton = findViewById(R.id.ib_Button1);
        restaurantsButton = findViewById(R.id.ib_Button3);
        hotelButton = findViewById(R.id.ib_Button4);
        barButton = findViewById(R.id.ib_Button5);

        // Look up the AdView as a resource and load a request.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        searchView = findViewById(R.id.searchView);
        if(searchView !=null) {


            // Every text change becomes a name filter. Commas are removed because the slot is
            // stored as "Nombre,text" and read at index 1, so "a,b" becomes "Nombre,ab". Returning
            // false leaves the default SearchView handling in place.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {


                    if (newText.contains(",")) {
                        newText = newText.replaceAll(",", "");
                    }
                    // An empty query restores the default name filter, which keeps every entry.
                    if (newText.equals("") == false) {
                        String filtro = "Nombre," + newText;
                        setFilter(filtro);
                    } else
                        setFilter("Nombre,To-do?*?");

                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
        }


        manager = new GuideRepository(getApplicationContext(), progFileName);
        // The adapter starts with the repository's full entry list, which reloadEvents replaces
        // before the screen settles.
        adapter = new VenueListAdapter(this, R.layout.row, manager.getEntries(), language);
        listView.setAdapter(adapter);

        // getDir creates the private directory when it does not exist yet.
        File dir = getApplicationContext().getDir("Information", MODE_PRIVATE);


        // "Prog" and "ProgTimeStamp" are written only when "Prog" is absent, so they keep their
        // first-run values.
        if(!prefs.contains("Prog"))
        {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Prog", progFileName);
            editor.putString("ProgTimeStamp", progTimestamp);
            editor.apply();

        }

        // Splash runs when any of the three keys is missing, when First is "try_again", or when
        // the stored version differs; for example, a stored "123" against "124" starts it. Its
        // answer comes back through onActivityResult.
        if(prefs.contains("First")&&prefs.contains("Update")&&prefs.contains("Version_Number")) {


            if(prefs.getString("First", null).equals("try_again"))
            {
                //do something with intent result
                Intent intent = new Intent(this, Splash.class);
                startActivityForResult(intent, 1);
            }

            else if(prefs.contains("Version_Number"))
            {
                if(prefs.getString("Version_Number", null).equals(versionNumber)==false)
                {

                    Intent intent = new Intent(this, Splash.class);
                    startActivityForResult(intent, 1);


                }
            }



        }
        else {
            //send intent with result to be run on initial load
            Intent intent = new Intent(this, Splash.class);
            startActivityForResult(intent, 1);
        }

        dirPath = dir.getPath();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row yields its GuideEntry, which may be the placeholder added when a
                // filter is empty.
                GuideEntry entry = (GuideEntry) listView.getItemAtPosition(position);



                    //update the language on the manager
                if (entry.getAnswers().equals("Tu búsqueda no arrojó ningún resultado.")==false) {
                    // The manager's language is set just before each build so that it follows the
                    // latest language choice.
                    manager.language = language;
                    String html = manager.buildPageHtml(entry.getId());


                    //show events using the html-loader
                    Intent myIntent = new Intent(MainActivity.this, Information.class);
                    myIntent.putExtra("path", dirPath);
                    myIntent.putExtra("content", html);

                    // Sections Bar, Comida, Hotel and Artista get the "Propaganda" title and no
                    // start date; all other entries get the event-detail title and a date-and-time
                    // string.
                    if (entry.getSection().trim().equals("Bar") || entry.getSection().trim().equals("Comida") || entry.getSection().trim().equals("Hotel")|| entry.getSection().trim().equals("Artista")) {
                        myIntent.putExtra("Title", "Propaganda");
                    } else {
                        myIntent.putExtra("Title", " Detalle del Evento");
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("ev_name", entry.getAnswers());


                    if (entry.getSection().equals("Comida") || entry.getSection().equals("Bar") || entry.getSection().equals("Hotel")|| entry.getSection().equals("Artista")) {
                        //no date is required
                    } else {
                        bundle.putString("ev_initial_date", entry.formatDate() + " " + entry.formatTime());
                    }


                    // Repetition days, id and coordinates go into the bundle as strings;
                    // "show_reminder" is always "true" for entries opened from the list.
                    bundle.putString("ev_repetition", entry.joinDays());
                    bundle.putString("id_evento", entry.getId() + "");
                    // The user position is always sent as "0".
                    bundle.putString("lat", entry.getLatitude());
                    bundle.putString("lon", entry.getLongitude());
                    bundle.putString("user_lat", "0");
                    bundle.putString("user_lon", "0");
                    bundle.putString("show_reminder", "true");
                    bundle.putString("language", language);

                    myIntent.putExtras(bundle);

                    //the details only open while events are enabled
                    if (eventsEnabled) {
                        startActivity(myIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Los detalles de este evento no estan disponibles. Por favor reinicie la aplicacion.", Toast.LENGTH_LONG).show();
                    }

                }
            }

        });

        // If the fragment lookup throws, the exception is dropped and dataState stays null, so the
        // branch below builds a new fragment.
        try {
            fragmentManager = getSupportFragmentManager();
            dataState = (StringArrayFragment) fragmentManager.findFragmentByTag("data");
        } catch (Exception e) {
        }

        if (dataState != null) {
            //if fragment exists in memory
            filters = dataState.getItems();

        } else {
            //else if the fragment doesnt exist, create the fragment and assign the default filters
            dataState = new StringArrayFragment();
            // commit only schedules the add, so the tag lookup finds this fragment on a later
            // creation; setItems acts on the object directly and does not wait for the commit.
            fragmentManager.beginTransaction().add(dataState, "data").commit();
            dataState.setItems(filters);
        }

        //Reload events for the first time without animation
        reloadEvents();

        //Check if language needs to get updated
        if(!prefs.contains("Language")) {

            //default will always be spanish
            SharedPreferences.Editor editor = prefs.edit();
            // On the first run, "spanish" is only saved and applyLanguage is not called, so the
            // layout header and the "Search question..." hint stay as they are.
            editor.putString("Language", "spanish");
            editor.apply();

        }
        else {
            //"english" or "spanish"
            language = prefs.getString("Language", null);
            // Runs after reloadEvents, so the list is filled a second time through
            // refreshList(false) with the stored language.
            applyLanguage(language);
        }

        // With autoplay, playback opens at once, after the list and the language are set.
        if(autoplayFlag.equals("true"))
        {
            eventsEnabled = true;
            playEvent();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        // The list is rebuilt every time the activity comes back to the front, for example on
        // return from Information.
        reloadEvents();
        super.onResume();

    }

    /**
     * Opens Information in playing mode with speech HTML. Without selectedFlag, playId stays 0;
     * otherwise ids 1 to 100 are checked in turn and the first selected one is used. For example,
     * if only 5 is selected, playId is 5; if none is selected, the loop stops at 100.
     */
    public void playEvent()
    {


        //update the language on the manager
        manager.language = language;


        int playId = 0;

        if(selectedFlag.equals("true"))
        {
            //find the first selected entry, up to 100
            int cnt=0;
            while(true)
            {
                cnt++;
                if(manager.isSelected(cnt)||cnt==100)
                {
                    break;
                }
            }
            playId = cnt;
        }

        // playId is 0 or between 1 and 100 at this point, so the block runs in every case.
        if(playId<=100) {
            //build the html for the event
            String html = manager.buildSpeechHtml(playId);


            //show events using the html-loader
            Intent myIntent = new Intent(MainActivity.this, Information.class);
            myIntent.putExtra("path", dirPath);
            myIntent.putExtra("content", html);

            //prepare extra info
            Bundle bundle = new Bundle();
            bundle.putString("ev_name", "");
            // The event id is the page shown (page 1 for id 0), so the page client steps on from it.
            bundle.putString("id_evento", Math.max(playId, 1) + "");
            bundle.putString("language", language);

            //set the title for details
            myIntent.putExtra("Title", " Detalle del Evento");


            bundle.putString("show_reminder", "false");

            // "X" coordinates and "isPlaying" set to "true" separate playback from a list tap;
            // "showJustSelected" is added only when the chosen-only flag is set.
            bundle.putString("lat", "X");
            bundle.putString("lon", "X");
            bundle.putString("isPlaying", "true");

            if (selectedFlag.equals("true"))
            {
                bundle.putString("showJustSelected", "true");
            }
            myIntent.putExtras(bundle);



            //the details only open while events are enabled
            if (eventsEnabled) {


                //show the interstitial ad first when it is ready
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // The interstitial is shown and the activity is started right away, without
                    // waiting for the ad to close.
                    interstitialAd.show();
                    startActivity(myIntent);

                } else {
                    startActivity(myIntent);
                }

            } else {
                Toast.makeText(getApplicationContext(), "Los detalles de este evento no estan disponibles. Por favor reinicie la aplicacion.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Click handler shared by many buttons, chosen by the view's tag. Every tag except "about"
     * gets the scale animation, and each tag check is independent, so an unknown tag only
     * animates.
     */
    public void setButton2(View v) {

        ImageButton button = findViewById(v.getId());
        Animation scaleAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_scale);


        //run animation
        if (button.getTag().toString().equals("about") == false) {
            v.startAnimation(scaleAnimation);
        }


        if (button.getTag().toString().equals("english")) {

            language = "english";
            applyLanguage("english");

        }

        if (button.getTag().toString().equals("spanish")) {
            language = "spanish";
            applyLanguage("spanish");

        }

        if (button.getTag().toString().equals("rate_us")) {

            rateApp();
        }

        if (button.getTag().toString().equals("go_home")) {
            finish();
        }

        // Category buttons toggle. If slot 0 holds any other value, all filters are reset and this
        // category is set; pressing again when it is already set only resets. Example: with
        // "Bar,Bar" set, pressing restaurants gives "Comida,Comida", and a second press clears it.
        // Either way the name search is cleared too.
        if (button.getTag().toString().equals("restaurants")) {

            if (getFilter("Comida").equals("Comida") == false) {
                resetFilters();
                reloadEvents();
                setFilter("Comida,Comida");
            } else {
                resetFilters();
                reloadEvents();
            }


        }
        if (button.getTag().toString().equals("artist")) {

            if (getFilter("Artista").equals("Artista") == false) {
                resetFilters();
                reloadEvents();
                setFilter("Artista,Artista");
            } else {
                resetFilters();
                reloadEvents();
            }


        }

        if (button.getTag().toString().equals("hotel")) {

            if (getFilter("Hotel").equals("Hotel") == false) {
                resetFilters();
                reloadEvents();
                setFilter("Hotel,Hotel");
            } else {
                resetFilters();
                reloadEvents();
            }


        }
        if (button.getTag().toString().equals("bar")) {

            if (getFilter("Bar").equals("Bar") == false) {
                resetFilters();
                reloadEvents();
                setFilter("Bar,Bar");
            } else {
                resetFilters();
                reloadEvents();
            }


        }


        if (button.getTag().toString().equals("sort_by_date")) {


            setFilter("Hoy,Todo");

            ChoiceDialogFragment dialog = new ChoiceDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "Fecha");
            bundle.putString("title", "Selecciona una fecha:");
            bundle.putString("selection", getFilter("Fecha"));
            CharSequence[] options = {"Todo", "Domingo Enero 1", "Lunes Enero 2", "Martes Enero 3", "Miércoles Enero 4", "Jueves Enero 5", "Viernes Enero 6", "Sábado Enero 7", "Domingo Enero 8"};
            bundle.putCharSequenceArray("items", options);
            dialog.setArguments(bundle);
            dialog.show(fragmentManager, "date_dialog");


        }

        if (button.getTag().toString().equals("header")) {
            finish();
        }

        // The about page asset follows the language; a language other than these two opens
        // nothing.
        if (button.getTag().toString().equals("about")) {
            if (language.equals("english")) {
                Intent myIntent = new Intent(MainActivity.this, Information.class);
                myIntent.putExtra("content_path", "android_asset/Information/about.htm");
                myIntent.putExtra("Title", " Acerca de");
                startActivity(myIntent);
            }
            if (language.equals("spanish")) {
                Intent myIntent = new Intent(MainActivity.this, Information.class);
                myIntent.putExtra("content_path", "android_asset/Information/about_sp.htm");
                myIntent.putExtra("Title", " Acerca de");
                startActivity(myIntent);
            }
        }

        if(button.getTag().toString().equals("play"))
        {
            playEvent();
        }


    }

    /**
     * Only the "go_about" tag does anything, and it always opens the English about page whatever
     * the language.
     */
    public void setButton3(View v) {
        ImageButton button = findViewById(v.getId());
        if (button.getTag().toString().equals("go_about") == true) {
            Intent myIntent = new Intent(MainActivity.this, Information.class);
            myIntent.putExtra("content_path", "android_asset/Information/about.htm");
            myIntent.putExtra("Title", " Acerca de");
            startActivity(myIntent);

        }

    }


}
