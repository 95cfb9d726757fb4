/*
 * Checks the Information activity, which shows guide pages, spoken pages and asset pages in a
 * WebView when MainActivity opens them. tapRow and tapButton clear the started-activity queue
 * first, so the intent they return is the one the tap caused, and open builds Information from it.
 * Link handling goes through info.pageClient. follow wraps a URL in a WebResourceRequest for the
 * newer callback, while other calls use the String overload, and both must behave alike. Page
 * content is compared with what MainActivity's repository builds for the same entry and language.
 */
package brinenix.manual_de_supervivencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    static Information open(Intent intent) {
        return Robolectric.buildActivity(Information.class, intent).setup().get();
    }

    // Taps a row of the list screen and returns the page it asks for.
    static Intent tapRow(MainActivity main, int position) {
        shadowOf(main).clearNextStartedActivities();
        ((ListView) main.findViewById(R.id.listView)).performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    static Intent tapButton(MainActivity main, int id) {
        shadowOf(main).clearNextStartedActivities();
        ListScreenTest.tap(main, id);
        return shadowOf(main).getNextStartedActivity();
    }

    static String shown(Information info) {
        // Pages are loaded as data with a base URL, so the last such load holds the HTML being
        // shown.
        return shadowOf(info.webView).getLastLoadDataWithBaseURL().data;
    }

    static int starIcon(Information info) {
        // ic_elegidas1 marks a stored favourite and ic_elegidas2 an entry that is not stored.
        return shadowOf(((ImageButton) info.findViewById(R.id.ibElegida)).getDrawable()).getCreatedFromResId();
    }

    // A link as a WebView of API 24 and later hands it over.
    static boolean follow(Information info, String url) {
        return info.pageClient.shouldOverrideUrlLoading(info.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void rowOpensItsPageWithTheStoredStar() {
        // With "*5;" stored, row 4 (entry 5) opens with the filled star and row 5 (entry 6) with
        // the empty one. Row 0 gets the "Propaganda" title instead of the detail title.
        ListScreenTest.prefs().edit().putString("Elegidas", "*5;").commit();
        MainActivity main = ListScreenTest.start(null);
        Intent detail = tapRow(main, 4);
        assertEquals(" Detalle del Evento", detail.getStringExtra("Title"));
        assertEquals("Propaganda", tapRow(main, 0).getStringExtra("Title"));
        // The page HTML travels in the "content" extra. The language is set on the repository so
        // that buildPageHtml yields the same Spanish text for comparison.
        main.manager.language = "spanish";
        assertEquals(main.manager.buildPageHtml(5), detail.getStringExtra("content"));

        Information info = open(detail);
        assertEquals(detail.getStringExtra("content"), shown(info));
        // The base URL is the pages' folder, so relative references in the HTML resolve against
        // the files Splash copied.
        assertEquals("file://" + main.dirPath + "/", shadowOf(info.webView).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(View.VISIBLE, info.findViewById(R.id.ibElegida).getVisibility());
        assertEquals(R.drawable.ic_elegidas1, starIcon(info));

        ListScreenTest.tap(main, R.id.ib_english);
        main.manager.language = "english";
        Information english = open(tapRow(main, 5));
        assertEquals(main.manager.buildPageHtml(6), shown(english));
        assertEquals(R.drawable.ic_elegidas2, starIcon(english));
    }

    @Test
    public void cancelledFirstRunShowsToastInsteadOfPage() {
        MainActivity main = ListScreenTest.start(null);
        // After a cancelled Splash result, a row tap starts nothing and shows a toast asking for a
        // restart instead.
        shadowOf(main).receiveResult(new Intent(main, Splash.class), Activity.RESULT_CANCELED, null);
        assertNull(tapRow(main, 4));
        assertEquals("Los detalles de este evento no estan disponibles. Por favor reinicie la aplicacion.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starAddsAndRemovesTheFavourite() {
        Information info = open(tapRow(ListScreenTest.start(null), 4));
        ImageButton star = info.findViewById(R.id.ibElegida);
        // Each tap toggles "*5;" in the stored favourites and swaps the star icon. Removing the
        // only id leaves an empty string.
        star.performClick();
        assertEquals("*5;", ListScreenTest.prefs().getString("Elegidas", null));
        assertEquals(R.drawable.ic_elegidas1, starIcon(info));
        star.performClick();
        assertEquals("", ListScreenTest.prefs().getString("Elegidas", null));
        assertEquals(R.drawable.ic_elegidas2, starIcon(info));
    }

    @Test
    public void playOpensTheSpokenPages() {
        MainActivity main = ListScreenTest.start(null);
        // The play button opens spoken pages marked with "isPlaying", and spoken pages hide the
        // star.
        Intent play = tapButton(main, R.id.ib_Button1);
        assertEquals("true", play.getStringExtra("isPlaying"));
        main.manager.language = "spanish";
        assertEquals(main.manager.buildSpeechHtml(1), play.getStringExtra("content"));
        Information info = open(play);
        assertEquals(play.getStringExtra("content"), shown(info));
        assertEquals(View.GONE, info.findViewById(R.id.ibElegida).getVisibility());

        ListScreenTest.prefs().edit().putString("Elegidas", "*5;*9;").commit();
        // With "autoplay" and "elegidas", MainActivity opens a spoken page by itself. Other
        // activities may be started first, so the queue is read until Information appears. That
        // page holds the first favourite's speech and has "showJustSelected" set.
        MainActivity auto = ListScreenTest.start(new Intent().putExtra("autoplay", "true").putExtra("elegidas", "true"));
        Intent selected = shadowOf(auto).getNextStartedActivity();
        while (!selected.getComponent().getClassName().equals(Information.class.getName()))
            selected = shadowOf(auto).getNextStartedActivity();
        assertEquals(main.manager.buildSpeechHtml(5), selected.getStringExtra("content"));
        assertEquals("true", selected.getStringExtra("showJustSelected"));
    }

    @Test
    public void nextAndPreviousWrapAndFollowTheMode() {
        MainActivity main = ListScreenTest.start(null);
        main.manager.language = "spanish";
        // From the last row (entry 100), "nxt:" wraps to entry 1 and "prv:" back to entry 100.
        // These links are handled in place, so nothing is loaded by URL.
        Information page = open(tapRow(main, 99));
        page.pageClient.enableMaps();
        assertTrue(follow(page, "nxt:"));
        assertEquals(main.manager.buildPageHtml(1), shown(page));
        assertTrue(page.pageClient.shouldOverrideUrlLoading(page.webView, "prv:"));
        assertEquals(main.manager.buildPageHtml(100), shown(page));
        assertNull(shadowOf(page.webView).getLastLoadedUrl());

        // Spoken pages wrap the same way, but show speech HTML.
        Information spoken = open(tapButton(main, R.id.ib_Button1));
        follow(spoken, "prv:");
        assertEquals(main.manager.buildSpeechHtml(100), shown(spoken));
        spoken.pageClient.shouldOverrideUrlLoading(spoken.webView, "nxt:");
        assertEquals(main.manager.buildSpeechHtml(1), shown(spoken));
    }

    @Test
    public void favouritesAutoplaySkipsToSelectedPages() {
        ListScreenTest.prefs().edit().putString("Elegidas", "*5;*9;").commit();
        MainActivity main = ListScreenTest.start(null);
        main.manager.language = "spanish";
        // Favourites mode opens on entry 5. With "*5;*9;" stored, the next links then give 9, 9
        // and 5; with "*1;*5;*99;" stored, they give 5, 99 and 99.
        Intent play = tapButton(ListScreenTest.start(new Intent().putExtra("elegidas", "true")), R.id.ib_Button1);
        Information info = open(play);
        assertEquals(main.manager.buildSpeechHtml(5), shown(info));
        // The page client starts at the page being shown.
        info.pageClient.shouldOverrideUrlLoading(info.webView, "nxt:");
        assertEquals(main.manager.buildSpeechHtml(9), shown(info));
        follow(info, "nxt:");
        assertEquals(main.manager.buildSpeechHtml(9), shown(info));
        follow(info, "nxt:");
        assertEquals(main.manager.buildSpeechHtml(5), shown(info));

        ListScreenTest.prefs().edit().putString("Elegidas", "*1;*5;*99;").commit();
        Information first = open(tapButton(ListScreenTest.start(new Intent().putExtra("elegidas", "true")), R.id.ib_Button1));
        for (int page : new int[]{5, 99, 99}) {
            first.pageClient.shouldOverrideUrlLoading(first.webView, "nxt:");
            assertEquals(main.manager.buildSpeechHtml(page), shown(first));
        }
    }

    @Test
    public void speakLinksCleanTheirTextPerLanguage() {
        Information info = open(tapRow(ListScreenTest.start(null), 4));
        // The English text is cleaned before it is spoken: "(3)" goes, "Jr." becomes "Junior", the
        // dot after "U.S." goes, and only the first path segment is read. Speech starts once the
        // engine reports SUCCESS, in US English.
        follow(info, "spken:/Boil water (3) in the U.S. with Jr. Smith/ignored");
        TextToSpeech english = info.pageClient.speech;
        shadowOf(info.pageClient.speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Boil water  in the U.S with Junior Smith", shadowOf(info.pageClient.speech).getLastSpokenText());
        assertEquals(Locale.US, shadowOf(info.pageClient.speech).getCurrentLanguage());

        // The Spanish text arrives URL-encoded and is decoded first; "#" becomes " número " and
        // "(2)" is dropped. A new engine replaces the English one, which is shut down, and it
        // speaks Spanish of Spain.
        info.pageClient.shouldOverrideUrlLoading(info.webView, "spksp:/" + Uri.encode("¿Llamo al #112 (2)?"));
        shadowOf(info.pageClient.speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("¿Llamo al  número 112 ?", shadowOf(info.pageClient.speech).getLastSpokenText());
        assertTrue(shadowOf(english).isShutdown());
        assertEquals(new Locale("es", "ES"), shadowOf(info.pageClient.speech).getCurrentLanguage());
    }

    @Test
    public void contactMenuHomeMapAndErrorLinks() {
        MainActivity main = ListScreenTest.start(null);
        Information info = open(tapRow(main, 4));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A "tel:" link starts an insert-contact intent carrying the number and the name, with
        // underscores turned into spaces.
        follow(info, "tel:/5550100123/Support_US_Citizenship");
        Intent contact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("Support US Citizenship", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("5550100123", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // Both overloads take the location link without loading a URL or starting an activity.
        info.pageClient.shouldOverrideUrlLoading(info.webView, "loc:40.4,-3.7");
        follow(info, "loc:40.4,-3.7");
        assertNull(shadowOf(info.webView).getLastLoadedUrl());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A load error replaces the page with the English about page from the assets.
        info.pageClient.onReceivedError(info.webView, -2, "unreachable", "file:///missing.png");
        assertEquals("file:///android_asset/Information/about.htm", shadowOf(info.webView).getLastLoadedUrl());

        // Both "menu:" and "home:" close the page.
        follow(info, "menu:");
        assertTrue(info.isFinishing());
        Information other = open(tapRow(main, 4));
        other.pageClient.shouldOverrideUrlLoading(other.webView, "home:");
        assertTrue(other.isFinishing());
    }

    /**
     * Builds a page intent that loads a path instead of "content". The title selects the special
     * cases tested below.
     */
    static Intent staticPage(String title, String path) {
        return new Intent(RuntimeEnvironment.getApplication(), Information.class)
                .putExtra("Title", title).putExtra("content_path", path);
    }

    @Test
    public void aboutPagesPerLanguage() {
        MainActivity main = ListScreenTest.start(null);
        Information about = open(tapButton(main, R.id.ib_about));
        assertEquals("file:///android_asset/Information/about_sp.htm", shadowOf(about.webView).getLastLoadedUrl());
        assertEquals(View.GONE, about.findViewById(R.id.ibElegida).getVisibility());
        ListScreenTest.tap(main, R.id.ib_english);
        assertEquals("android_asset/Information/about.htm", tapButton(main, R.id.ib_about).getStringExtra("content_path"));
        Information info = open(tapButton(main, R.id.ib_go_about));
        assertEquals("file:///android_asset/Information/about.htm", shadowOf(info.webView).getLastLoadedUrl());

        // The close button and the back key each finish the page.
        info.findViewById(R.id.ibClose).performClick();
        assertTrue(info.isFinishing());
        about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(about.isFinishing());
    }

    @Test
    public void legalClosesItselfSirenPlaysAndOathLoads() {
        Information legal = open(staticPage(" Legal", "android_asset/Information/about_sp.htm"));
        // The legal page closes itself after 15 seconds and is still open at 14.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse(legal.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(legal.isFinishing());

        // Robolectric's player needs media info for its source before it can play. The "star"
        // title plays R.raw.sirena.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        Information star = open(staticPage("star", "android_asset/Information/about.htm"));
        assertEquals(R.raw.sirena, shadowOf(star.player).getSourceResId());
        assertTrue(star.player.isPlaying());

        // The "juramento" title still loads the given path.
        Information oath = open(staticPage("juramento", "android_asset/Information/about.htm"));
        assertEquals("file:///android_asset/Information/about.htm", shadowOf(oath.webView).getLastLoadedUrl());
    }
}
