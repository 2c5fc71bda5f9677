/*
 * Checks how the SDK picks and loads a language pack at game start, with the device language set
 * by a Robolectric qualifier and a stub API server serving the language list and packs. Each test
 * starts the game, waits for the loader's language id and then reads the home screen through
 * assertHome. The static download counter is read before each test so that a test counts only its
 * own downloads.
 */
package com.telbevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.widget.TextView;

import com.valletra.stubs.ApiServer;
import com.valletra.stubs.StaticFiles;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class LanguageFlowTest {
    private final ApiServer server = new ApiServer();
    private String url;
    private int downloads;

    @Before
    public void startServer() throws Exception {
        url = server.start();
        // The counter is shared by every test in the run, so only the difference from this value
        // is checked.
        downloads = StaticFiles.packDownloads.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    @Config(qualifiers = "ru")
    public void guestGetsThePackOfTheDeviceLanguageOnceAndTheNextStartsUseItsCache() throws Exception {
        Activity game = SdkStart.game(url);
        SdkCoreTest.await(() -> LocaleLoader.getInstance().getLanguageId() == 2);
        // A progress dialog shows while the pack downloads and is closed once it is in place.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Downloading the language pack…", shadowOf(dialog).getMessage().toString());
        SdkCoreTest.await(() -> !dialog.isShowing());
        assertHome("Все рекомендуемые предложения", 22, "день дня дней", SdkStart.home(game));

        for (int start = 0; start < 2; start++) {
            game = SdkStart.game(url);
            // On each later start the language id is already 2 right after the start, and the
            // listener then reports ready.
            assertEquals(2, LocaleLoader.getInstance().getLanguageId());
            int[] ready = new int[1];
            LocaleLoader.getInstance().addListener(new Ready(ready));
            SdkCoreTest.await(() -> ready[0] == 1);
            assertHome("Все рекомендуемые предложения", 22, "день дня дней", SdkStart.home(game));
        }
        // Three starts with one download: the first fetched the pack and the next two did not
        // fetch it again.
        assertEquals(downloads + 1, StaticFiles.packDownloads.get());
    }

    @Test
    @Config(qualifiers = "fr")
    public void deviceLanguageWithoutPackGetsTheFirstOfTheLanguageList() throws Exception {
        JSONArray languages = server.table("languages");
        JSONObject english = languages.getJSONObject(0);
        // Swaps the first and third entries of the served list, so French, having no pack, falls
        // back to what was the third entry, language 3.
        languages.put(0, languages.getJSONObject(2)).put(2, english);
        Activity game = SdkStart.game(url);
        SdkCoreTest.await(() -> LocaleLoader.getInstance().getLanguageId() == 3);
        assertHome("Alle empfohlenen Angebote", 20, "Tag Tage Tage", SdkStart.home(game));
    }

    @Test
    @Config(qualifiers = "de")
    public void failedDownloadKeepsTheBuiltInStringsAndSaysSo() throws Exception {
        // Pointing the German entry's pack at a name the server does not serve makes the download
        // fail.
        server.find("languages", "l", "de").put("p", "missing");
        Activity game = SdkStart.game(url);
        SdkCoreTest.await(() -> "The language could not be loaded".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The language stays at id 1 and the built-in English strings remain on screen.
        assertEquals(1, LocaleLoader.getInstance().getLanguageId());
        assertHome("All featured offers", 18, "day days days", SdkStart.home(game));
    }

    /** The featured header's text and size, and the plural of 1, 2 and 5 days, on the home screen. */
    private static void assertHome(String header, int size, String days, Activity home) {
        Resources resources = home.getResources();
        TextView featured = home.findViewById(resources.getIdentifier("mainFeaturedHeader", "id", home.getPackageName()));
        assertEquals(header, featured.getText().toString());
        // Text size is a float, so it is compared with a 0.01 tolerance.
        assertEquals(size, featured.getTextSize(), 0.01);
        int plural = resources.getIdentifier("days", "plurals", home.getPackageName());
        assertEquals(days, resources.getQuantityString(plural, 1) + " " + resources.getQuantityString(plural, 2)
                + " " + resources.getQuantityString(plural, 5));
    }

    /**
     * Counts onReady calls in a shared array so a lambda can await them; onError does nothing, so
     * a failed load leaves the count at zero and the await fails.
     */
    private static final class Ready implements LocaleLoader.LoaderListener {
        private final int[] ready;

        Ready(int[] ready) {
            this.ready = ready;
        }

        @Override
        public void onReady() {
            ready[0]++;
        }

        @Override
        public void onError() {
        }
    }
}
