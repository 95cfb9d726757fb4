/*
 * Checks the first-run handshake between MainActivity and Splash under Robolectric. MainActivity
 * asks Splash for a result with request code 1. Splash copies the top-level page files and reports
 * back, and MainActivity stores that result in shared preferences before opening the legal page.
 * The stored "First", "Update" and "Version_Number" values in the "GuiaDeSuperPrefs" store decide
 * whether a later start asks for Splash again.
 */
package brinenix.manual_de_supervivencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Reads the same preferences file that MainActivity writes, so the assertions see the values
     * its result handling stored.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GuiaDeSuperPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartRunsSplashThenShowsLegalPage() {
        // setup() runs the whole create, start and resume path, so the Splash request is already
        // queued when get() returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.getSupportActionBar().isShowing());
        assertEquals(100, ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount());

        // The first start must ask Splash for a result with request code 1; receiveResult below
        // answers this same request.
        ShadowActivity.IntentForResult splashRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Splash.class.getName(), splashRequest.intent.getComponent().getClassName());
        assertEquals(1, splashRequest.requestCode);

        // Splash copies the pages and calls finish() inside onCreate, so after setup() it is
        // already finishing and its result is set.
        Splash splash = Robolectric.buildActivity(Splash.class, splashRequest.intent).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        Intent result = shadowOf(splash).getResultIntent();
        assertEquals("success", result.getStringExtra("result"));
        // dirPath must point at the folder Splash fills. The top-level asset files land there,
        // while the images folder stays only in the assets.
        File pages = new File(main.dirPath);
        assertTrue(new File(pages, "style.css").isFile());
        assertTrue(new File(pages, "lib.js").isFile());
        assertFalse(new File(pages, "images").exists());

        // Feeding the success result back makes MainActivity store "success" in both flags and
        // "124" as the version, then start the legal page.
        shadowOf(main).receiveResult(splashRequest.intent, Activity.RESULT_OK, result);
        assertEquals("success", prefs().getString("First", null));
        assertEquals("success", prefs().getString("Update", null));
        assertEquals("124", prefs().getString("Version_Number", null));
        Intent legal = shadowOf(main).getNextStartedActivity();
        assertEquals(Information.class.getName(), legal.getComponent().getClassName());
        assertEquals(" Legal", legal.getStringExtra("Title"));

        // A later start of the same version skips Splash.
        shadowOf(main).clearNextStartedActivities();
        // With both flags and the version now stored, a new MainActivity starts no activity at
        // all.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void failedSplashIsTriedAgainOnNextStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult splashRequest = shadowOf(main).getNextStartedActivityForResult();
        // An "error" result marks both flags "try_again" instead of "success".
        shadowOf(main).receiveResult(splashRequest.intent, Activity.RESULT_OK, new Intent().putExtra("result", "error"));
        assertEquals("try_again", prefs().getString("First", null));
        assertEquals("try_again", prefs().getString("Update", null));

        // The next start sees "try_again" and requests Splash again with the same request code.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult retry = shadowOf(next).getNextStartedActivityForResult();
        assertNotNull(retry);
        assertEquals(Splash.class.getName(), retry.intent.getComponent().getClassName());
        assertEquals(1, retry.requestCode);
    }

    @Test
    public void newVersionRunsSplashAgain() {
        // Both flags say success, but the stored version differs from the "124" written above, so
        // the start must still request Splash.
        prefs().edit().putString("First", "success").putString("Update", "success").putString("Version_Number", "123").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult splashRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Splash.class.getName(), splashRequest.intent.getComponent().getClassName());
        assertEquals(1, splashRequest.requestCode);
    }
}
