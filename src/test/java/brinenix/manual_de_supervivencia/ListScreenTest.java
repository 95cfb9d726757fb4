/*
 * Drives MainActivity's list screen through Robolectric. It covers search, the category buttons,
 * the date dialog, the language buttons, the favourites view, configuration changes and the rate,
 * home and menu controls. start and tap idle the main looper so posted work has run before any
 * assertion. rows and rowText read the results only through the ListView adapter, whose items are
 * GuideEntry objects. PagesTest reuses these helpers, and GuideRulesTest reuses NO_RESULT.
 */
package brinenix.manual_de_supervivencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {

    /**
     * Text of the single placeholder row shown when a search matches nothing.
     */
    static final String NO_RESULT = "Tu búsqueda no arrojó ningún resultado.";

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GuiaDeSuperPrefs", Context.MODE_PRIVATE);
    }

    /**
     * A null intent opens the plain list, while extras such as "elegidas" change what is listed.
     * Idling the looper lets posted work finish before the test reads the list.
     */
    static MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static List<GuideEntry> rows(MainActivity main) {
        ListView list = main.findViewById(R.id.listView);
        List<GuideEntry> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add((GuideEntry) list.getAdapter().getItem(i));
        return rows;
    }

    static String rowText(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.listView);
        // Builds a fresh row view from the adapter instead of reading a ListView child, so no
        // layout pass is needed.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvName)).getText().toString();
    }

    static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startListsTheGuideInSpanish() {
        MainActivity main = start(null);
        assertEquals(100, rows(main).size());
        // Spanish is the starting language, and each row is numbered ahead of its question.
        assertEquals("1. ¿Qué plantas silvestres se pueden comer?", rowText(main, 0));
        ListView list = main.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lugar: Campamento", ((TextView) row.findViewById(R.id.tvPlace)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvInit_Date).getVisibility());
    }

    @Test
    public void searchFiltersByNameAndNoMatchOpensNothing() {
        MainActivity main = start(null);
        SearchView search = main.findViewById(R.id.searchView);
        // Even with a comma inside the query, it must still find only entries whose questions
        // contain "purify".
        search.setQuery("PUR,IFY", false);
        List<GuideEntry> found = rows(main);
        assertFalse(found.isEmpty());
        for (GuideEntry entry : found)
            assertTrue(entry.getQuestions().contains("purify"));

        // A query with no match leaves one NO_RESULT row, and tapping that row must start no page.
        search.setQuery("zzqq", false);
        assertEquals(1, rows(main).size());
        assertEquals(NO_RESULT, rowText(main, 0));
        shadowOf(main).clearNextStartedActivities();
        ListView list = main.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        // An empty query brings back all 100 entries.
        search.setQuery("", false);
        assertEquals(100, rows(main).size());
    }

    @Test
    public void categoryButtonsListOneSectionAndSecondTapResets() {
        MainActivity main = start(null);
        // Buttons and sections are paired by index. Each section holds 10 of the 100 entries, and
        // a second tap on the same button clears the filter.
        int[] buttons = {R.id.ib_Button3, R.id.ib_artist, R.id.ib_Button4, R.id.ib_Button5};
        String[] sections = {"Comida", "Artista", "Hotel", "Bar"};
        for (int i = 0; i < buttons.length; i++) {
            tap(main, buttons[i]);
            assertEquals(10, rows(main).size());
            for (GuideEntry entry : rows(main))
                assertEquals(sections[i], entry.getSection());
            tap(main, buttons[i]);
            assertEquals(100, rows(main).size());
        }
    }

    @Test
    public void dateDialogListsTheChosenDayWithMultiDayEntries() {
        MainActivity main = start(null);
        tap(main, R.id.ib_date);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Selecciona una fecha:", shadowOf(dialog).getTitle().toString());
        // Item 7 is Saturday, January 7. Item 0, tapped further down, clears the date filter
        // again.
        shadowOf(dialog).clickOnItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Estos son los eventos del Sábado Enero 7", ShadowToast.getTextOfLatestToast());

        // The expected count is rebuilt from all entries: those dated 07/01/2017 plus those with
        // days "6+7". At least one multi-day entry must appear among the shown rows.
        int expected = 0;
        for (GuideEntry entry : main.manager.getAllEntries())
            if (entry.formatDate().equals("07/01/2017") || entry.getDays().equals("6+7"))
                expected++;
        List<GuideEntry> shown = rows(main);
        assertEquals(expected, shown.size());
        boolean multiDay = false;
        for (GuideEntry entry : shown) {
            assertTrue(entry.formatDate().equals("07/01/2017") || entry.getDays().equals("6+7"));
            multiDay |= entry.hasMultipleDays();
        }
        assertTrue(multiDay);

        tap(main, R.id.ib_date);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, rows(main).size());
    }

    @Test
    public void languageButtonsSwitchTheScreenAndAreRestored() {
        MainActivity main = start(null);
        // English changes the row texts, the search hint and the header drawable. It also stores
        // "english", so a new MainActivity opens in English until Spanish is tapped.
        tap(main, R.id.ib_english);
        assertEquals("1. Which wild plants can you eat?", rowText(main, 0));
        SearchView search = main.findViewById(R.id.searchView);
        assertEquals("Search...", search.getQueryHint().toString());
        assertEquals(R.drawable.header, shadowOf(((ImageButton) main.findViewById(R.id.imageView5)).getDrawable()).getCreatedFromResId());
        assertEquals("english", prefs().getString("Language", null));

        MainActivity next = start(null);
        assertEquals("1. Which wild plants can you eat?", rowText(next, 0));
        tap(next, R.id.ib_spanish);
        assertEquals("1. ¿Qué plantas silvestres se pueden comer?", rowText(next, 0));
        assertEquals("Buscar...", ((SearchView) next.findViewById(R.id.searchView)).getQueryHint().toString());
        assertEquals(R.drawable.header_sp, shadowOf(((ImageButton) next.findViewById(R.id.imageView5)).getDrawable()).getCreatedFromResId());
        assertEquals("spanish", prefs().getString("Language", null));
    }

    @Test
    public void favouritesViewListsOnlyStoredIds() {
        // The "elegidas" extra lists only stored favourites. With none stored, a single message
        // row appears; with "*3;*12;" stored, ids 3 and 12 appear in that order.
        Intent elegidas = new Intent().putExtra("elegidas", "true");
        MainActivity none = start(elegidas);
        assertEquals(1, rows(none).size());
        assertEquals("No has seleccionado ninguna pregunta como elegida.", rowText(none, 0));

        prefs().edit().putString("Elegidas", "*3;*12;").commit();
        List<GuideEntry> shown = rows(start(elegidas));
        assertEquals(2, shown.size());
        assertEquals(3, shown.get(0).getId());
        assertEquals(12, shown.get(1).getId());
    }

    @Test
    public void filtersSurviveAConfigurationChange() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        tap(controller.get(), R.id.ib_Button5);
        // recreate() destroys and rebuilds the activity, and the Bar filter must still apply
        // afterwards.
        controller.recreate();
        List<GuideEntry> shown = rows(controller.get());
        assertEquals(10, shown.size());
        assertEquals("Bar", shown.get(0).getSection());
    }

    @Test
    public void rateHomeHeaderAndMenu() {
        MainActivity main = start(null);
        shadowOf(main).clearNextStartedActivities();
        // The rate button opens the store page for the app's package. Once Robolectric checks
        // whether an activity can handle the intent, none can, so a toast appears instead.
        tap(main, R.id.ib_rate);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=brinenix.manual_de_supervivencia"), market.getData());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(main, R.id.ib_rate);
        assertEquals(" Sorry, Not able to open!", ShadowToast.getTextOfLatestToast());

        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.listView)).getMenu();
        assertTrue(main.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_settings));

        // Both the home button and the header image close the list screen.
        tap(main, R.id.ib_home);
        assertTrue(main.isFinishing());
        MainActivity other = start(null);
        tap(other, R.id.imageView5);
        assertTrue(other.isFinishing());
    }
}
