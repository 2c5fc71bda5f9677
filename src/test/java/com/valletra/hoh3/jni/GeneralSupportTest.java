/*
 * Tests GeneralSupport's static engine calls under Robolectric; before each test a plain activity
 * is given to it as both its context and its activity. Each test calls one group of jni_ methods
 * and checks their effect through Robolectric shadows: started intents, window flags, sent
 * broadcasts and Settings.Secure. Config values and encrypted strings are round-tripped through
 * GeneralSupport itself, so each test depends only on state it sets up.
 */
package com.valletra.hoh3.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GeneralSupportTest {

    private Activity activity;

    @Before
    public void setUp() {
        // As MainCocosActivity sets it up.
        activity = Robolectric.setupActivity(Activity.class);
        // Both setters are needed: started intents are read from this activity, and the media-scan
        // broadcast from its application.
        GeneralSupport.setContext(activity);
        GeneralSupport.setActivity(activity);
    }

    @Test
    public void opensUrlsAndMail() {
        GeneralSupport.jni_openUrl("https://example.com/more");
        Intent url = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals(Uri.parse("https://example.com/more"), url.getData());

        // The markup does not survive in the text: the extra reads as Body once turned into a
        // string.
        GeneralSupport.jni_sendEmail("Hi", "<b>Body</b>");
        // The started intent is a wrapper whose EXTRA_INTENT holds the mail intent, so the mail
        // intent is read from there.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // With this manufacturer the mail goes out as ACTION_SEND with the message/rfc822 type
        // instead of ACTION_SENDTO; Robolectric resets ShadowBuild between tests.
        ShadowBuild.setManufacturer("Amazon");
        GeneralSupport.jni_sendEmail("Hi", "Body");
        mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
    }

    @Test
    public void answersAboutTheAppDeviceAndCharacters() {
        assertEquals("1.0 (1)", GeneralSupport.jni_getAppVersion());
        assertEquals("en", GeneralSupport.jni_getCurrentLanguage());
        // Two calls must differ, and each call must give a lowercase 8-4-4-4-12 hexadecimal string
        // with hyphens.
        assertNotEquals(GeneralSupport.jni_generateGuid(), GeneralSupport.jni_generateGuid());
        assertTrue(GeneralSupport.jni_generateGuid().matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        assertTrue(GeneralSupport.jni_isDigitChar('7'));
        // Letters outside ASCII count too, here the Cyrillic ж.
        assertTrue(GeneralSupport.jni_isLetterChar('ж'));
        assertTrue(GeneralSupport.jni_isPunctChar('-'));
        // '$' is not treated as punctuation, while '-' is.
        assertFalse(GeneralSupport.jni_isPunctChar('$'));
        assertTrue(GeneralSupport.jni_isWhitespaceChar(' '));
        // Only a lower bound is checked.
        assertTrue(GeneralSupport.jni_getResidentMemory() >= 0);
    }

    @Test
    public void keepsTheScreenOnWhileLocked() {
        GeneralSupport.jni_setSleepLock(true);
        // Only the FLAG_KEEP_SCREEN_ON bit is tested, so other window flags do not matter.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        GeneralSupport.jni_setSleepLock(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void givesANewPictureFileAndScansIt() throws Exception {
        // The folder name keeps its space and sits directly under the public Pictures directory.
        String path = GeneralSupport.jni_generatePictureFilePath("shot", "Snow Kingdom");
        File file = new File(path);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Snow Kingdom"), file.getParentFile());
        // The expected form is the prefix, 8 digits, 6 digits and one more number, each joined by
        // an underscore, then .jpg.
        assertTrue(file.getName().matches("shot_\\d{8}_\\d{6}_\\d+\\.jpg"));
        // Only the path is produced; the file itself is not created.
        assertFalse(file.exists());

        GeneralSupport.jni_updateMediaLibrary(path);
        // get(0) relies on the scan being the first broadcast sent in this test.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
    }

    @Test
    public void keepsConfigValues() {
        // An unset key returns the default it was given, here 3.
        assertEquals(3, GeneralSupport.jni_getConfigValue("level", 3));
        GeneralSupport.jni_setConfigValue("level", 7);
        GeneralSupport.jni_setConfigValue("volume", 0.5f);
        GeneralSupport.jni_setConfigValue("player", "Olaf");
        assertEquals(7, GeneralSupport.jni_getConfigValue("level", 3));
        // A delta of 0 requires the exact float back.
        assertEquals(0.5f, GeneralSupport.jni_getConfigValue("volume", 1f), 0f);
        assertEquals("Olaf", GeneralSupport.jni_getConfigValue("player", ""));
    }

    @Test
    public void encryptsForThisDeviceOnly() throws Exception {
        // Encryption depends on ANDROID_ID. Under a different id, decryption gives the empty
        // string rather than an error.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String encrypted = GeneralSupport.jni_encryptAndEncodeBase64("Snow 1");
        // Plain Base64 would decode back to "Snow 1", so this shows the content is really
        // encrypted.
        assertNotEquals("Snow 1", new String(android.util.Base64.decode(encrypted, 0), "UTF-8"));
        assertEquals("Snow 1", GeneralSupport.jni_decodeBase64AndDecrypt(encrypted));

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        assertEquals("", GeneralSupport.jni_decodeBase64AndDecrypt(encrypted));
        try {
            // Input that is not Base64 throws IllegalArgumentException instead of giving the empty
            // string.
            GeneralSupport.jni_decodeBase64AndDecrypt("not base64!");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
