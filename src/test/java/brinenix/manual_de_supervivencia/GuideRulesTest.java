/*
 * Exercises GuideRepository and GuideEntry directly, without any activity. It covers filter
 * chains, the favourites string, date and time formatting, the "@"-separated English and Spanish
 * parts, and the HTML built for pages and speech. Most tests read the "prog.dat" guide, whose 100
 * entries they count. smallGuide() writes three hand-made lines to the app's files folder so that
 * day lists, empty fields and header dropping can be checked on known values. The repository's
 * language, latitude and longitude fields are set directly to change its output.
 */
package brinenix.manual_de_supervivencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private GuideRepository guide() {
        return new GuideRepository(app, "prog.dat");
    }

    // A guide file of the app's files folder: one single-day entry, one of days 6 and 7, and one
    // with its last fields empty.
    private GuideRepository smallGuide() throws Exception {
        // Fields are separated by ";" and the English and Spanish halves of a text by "@". Entry 2
        // has the days "6+7", and entry 3 ends with two empty fields, which the empty-banner check
        // uses.
        String lines = "1;01/07/2017;01/07/2017;14:05:00;14:05:00;Q *one*</br>line@P uno;Gratis;x;A one@R uno;General;x;Agua;x;x;x;x;x;7;img.png;x;x;ban.png\n"
                + "2;01/06/2017;01/06/2017;09:00:00;09:00:00;Q two@P dos;Gratis;x;A two@R dos;General;x;Agua;x;x;x;x;x;6+7;img.png;x;x;ban.png\n"
                + "3;01/08/2017;01/08/2017;08:00:00;08:00:00;Q three@P tres;Gratis;x;A three@R tres;General;x;Agua;x;x;x;x;x;8;img.png;x;;\n";
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "small.dat"))) {
            out.write(lines.getBytes(StandardCharsets.UTF_8));
        }
        return new GuideRepository(app, "small.dat");
    }

    @Test
    public void filtersChainEachNarrowingThePrevious() {
        GuideRepository guide = guide();
        String[] filters = {"Categoria,Agua", "Precio,Gratis", "Hoy,Todo", "Fecha,Jueves Enero 5", "Gps,Todo", "Nombre,WATER"};
        List<GuideEntry> expected = new ArrayList<>();
        for (GuideEntry x : guide.getAllEntries())
            if (x.getSection().equals("Agua") && x.getPrice().equals("Gratis") && x.formatDate().equals("05/01/2017")
                    && (x.getQuestions() + x.getAnswers()).toLowerCase().contains("water"))
                expected.add(x);
        // Guards against a pass where both lists are empty.
        assertFalse(expected.isEmpty());
        assertEquals(expected, guide.filterEntries(filters, false));

        // With "*5;*6;" stored, passing true keeps only ids 5 and 6, in guide order, even though
        // every other filter lets all 100 entries through.
        app.getSharedPreferences("GuiaDeSuperPrefs", Context.MODE_PRIVATE).edit().putString("Elegidas", "*5;*6;").commit();
        String[] all = {"Categoria,Todo", "Precio,Todo", "Hoy,Todo", "Fecha,Todo", "Gps,Todo", "Nombre,To-do?*?"};
        assertEquals(100, guide.filterEntries(all, false).size());
        List<GuideEntry> favourites = guide.filterEntries(all, true);
        assertEquals(2, favourites.size());
        assertEquals(5, favourites.get(0).getId());
        assertEquals(6, favourites.get(1).getId());

        // A distance counts only once the user's position is known.
        String[] oneKm = {"Gps,A 1 km de distancia"};
        // Latitude and longitude are still unset here, so the 1 km filter keeps every entry. Once
        // they are set, 60 entries lie within 1 km and all 100 within 5 km.
        assertEquals(100, guide.filterEntries(oneKm, false).size());
        guide.latitude = 19.45;
        guide.longitude = -99.1332;
        assertEquals(60, guide.filterEntries(oneKm, false).size());
        assertEquals(100, guide.filterEntries(new String[]{"Gps,A 5 km de distancia"}, false).size());
    }

    @Test
    public void selectedIdsAreBoundedByStarAndSemicolon() {
        GuideRepository guide = guide();
        // Each id is stored as "*id;", so the lookup must match whole tokens. The ids 12, 11 and 1
        // appear as substrings of the stored text but were never stored.
        app.getSharedPreferences("GuiaDeSuperPrefs", Context.MODE_PRIVATE).edit().putString("Elegidas", "*3;*112;").commit();
        assertTrue(guide.isSelected(3));
        assertTrue(guide.isSelected(112));
        assertFalse(guide.isSelected(12));
        assertFalse(guide.isSelected(11));
        assertFalse(guide.isSelected(1));
    }

    @Test
    public void dayDatesAndDateMatching() throws Exception {
        GuideRepository guide = smallGuide();
        // Day names map to dates in January 2017, and an overflowing day rolls into the next
        // month: "Enero 32" gives 01/02/2017.
        assertEquals("07/01/2017", guide.formatDayDate("Enero 7"));
        assertEquals("01/02/2017", guide.formatDayDate("Enero 32"));

        GuideEntry single = guide.findById(1);
        // The stored 01/07/2017 becomes 07/01/2017 in day/month form, which is the form
        // matchesDate compares against.
        assertTrue(single.matchesDate("07/01/2017"));
        assertFalse(single.matchesDate("06/01/2017"));
        // A single day leaves joinDays empty. The days "6+7" join as "6,7" and match both dates.
        assertEquals("", single.joinDays());
        GuideEntry twoDays = guide.findById(2);
        assertTrue(twoDays.matchesDate("06/01/2017"));
        assertTrue(twoDays.matchesDate("07/01/2017"));
        assertFalse(twoDays.matchesDate("08/01/2017"));
        assertEquals("6,7", twoDays.joinDays());
        // The 24-hour time 14:05:00 is shown in 12-hour form.
        assertEquals("02:05 PM", single.formatTime());
    }

    @Test
    public void entryPartsSplitOnAt() throws Exception {
        GuideRepository guide = smallGuide();
        // Entry 3's banner field is empty, so its banner comes back as an empty string.
        assertEquals("", guide.findById(3).getBannerImage());
        GuideEntry entry = guide.findById(2);
        assertEquals("Q two", entry.getEnglishQuestion());
        assertEquals("P dos", entry.getSpanishQuestion());
        assertEquals("A two", entry.getEnglishAnswer());
        assertEquals("R dos", entry.getSpanishAnswer());
        // A text with no "@" is returned whole for both languages, which keeps the no-result
        // message intact on either side.
        GuideEntry none = new GuideEntry(0, null, null, ListScreenTest.NO_RESULT, "Free", "x", ListScreenTest.NO_RESULT, "x", "x", "Vacio", "x", "x", "x", "x", "x", "x", "x", "x", "x", "x");
        assertEquals(ListScreenTest.NO_RESULT, none.getEnglishQuestion());
        assertEquals(ListScreenTest.NO_RESULT, none.getSpanishQuestion());
    }

    @Test
    public void pageHtmlPerLanguageAndMultiDayHeaderDrop() throws Exception {
        GuideRepository guide = smallGuide();
        // The language field picks which half of each "@" pair goes into the page. English pages
        // use the entry's own banner and keep the question untouched in the speak link. Spanish
        // pages use a fixed Spanish banner.
        guide.language = "english";
        String english = guide.buildPageHtml(1);
        assertTrue(english.startsWith("<!DOCTYPE html>"));
        assertTrue(english.contains("images/ban.png"));
        assertTrue(english.contains("href=\"spken:/Q *one*</br>line\""));
        assertTrue(english.contains("<p align=\"justify\">A one</p>"));
        guide.language = "spanish";
        String spanish = guide.buildPageHtml(1);
        assertTrue(spanish.contains("images/banner_sp.webp"));
        assertTrue(spanish.contains("href=\"spksp:/P uno\""));
        assertTrue(spanish.contains("<p align=\"justify\">R uno</p>"));

        String multiDay = guide.buildPageHtml(2);
        // Entry 2 spans several days, so its page starts straight with the answer link and leaves
        // the question header out.
        assertTrue(multiDay.startsWith("<a href=\"spksp:/R dos\""));
        assertFalse(multiDay.contains("P dos"));
    }

    @Test
    public void speechHtmlPerLanguageWaitAndMultiDayHeaderDrop() throws Exception {
        GuideRepository guide = smallGuide();
        guide.language = "english";
        String english = guide.buildSpeechHtml(0);
        assertTrue(english.contains("<script src=\"lib.js\" ></script>"));
        // The printed text turns "</br>" into "|" and keeps the asterisks. The spoken text drops
        // the asterisks and keeps "</br>".
        assertTrue(english.contains("printText(\"  Q *one*|line\",\"A one\");\nsetTimeToWait(7000);"));
        assertTrue(english.contains("begintoreaden(\"Q one</br>line Answer: A one\");"));
        guide.language = "spanish";
        String spanish = guide.buildSpeechHtml(1);
        assertTrue(spanish.contains("printText(\"  P uno\",\"R uno\");"));
        assertTrue(spanish.contains("begintoreadsp(\"P uno Respuesta: R uno\");"));

        String multiDay = guide.buildSpeechHtml(2);
        // A multi-day entry skips printText and is only read aloud.
        assertFalse(multiDay.contains("printText"));
        assertTrue(multiDay.contains("begintoreadsp(\"P dos Respuesta: R dos\");"));
        assertEquals(7000, guide.getWaitTime(100));
        assertEquals(4500, guide.getWaitTime(2));
    }
}
