/*
 * Tests purchases end to end. Each test writes a config with a store and a licence key, starts the
 * game through EntryPointActivity, and calls PurchasesSupport's static jni_ methods. It then reads
 * the results the engine would receive from ShadowPurchasesSupport.engineTold. newProcess binds a
 * PlayBillingService that answers the Google Play side; when a purchase should succeed, a
 * PaidPlayBillingService is bound in its place. Results may arrive from other threads or after
 * looper work, so engineTold(count) polls until enough are recorded. The tests then compare them
 * in order as request id, product and outcome.
 */
package com.valletra.hoh3.purchases;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.getjar.sdk.GetjarPurchaseActivity;
import com.valletra.hoh3.EntryPointActivity;
import com.valletra.hoh3.MainCocosActivity;
import com.valletra.hoh3.jni.PurchasesSupport;
import com.valletra.hoh3.util.IabHelper;
import com.valletra.stubs.PlayBillingService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine's purchase calls through PurchasesSupport to MainCocosActivity, to the manager that
 * it has PurchaseManagerFactory create for the configured store, and back to the engine's natives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PurchasesTest.ShadowPurchasesSupport.class, instrumentedPackages = "com.valletra.hoh3.jni")
public class PurchasesTest {

    /** Records what PurchasesSupport hands to the engine's natives. */
    @Implements(PurchasesSupport.class)
    public static class ShadowPurchasesSupport {
        /**
         * A CopyOnWriteArrayList, because results can be added off the test thread while the test
         * thread polls the list.
         */
        static final List<String> engineTold = new CopyOnWriteArrayList<String>();

        @Implementation
        protected static void nativePurchaseFinished(int requestId, String productId, boolean result) {
            // Recorded as "purchase <id> <product> <result>", which the assertions match exactly.
            engineTold.add("purchase " + requestId + " " + productId + " " + result);
        }

        @Implementation
        protected static void nativeRestoreFinished(int requestId, boolean result) {
            engineTold.add("restore " + requestId + " " + result);
        }
    }

    /** Google Play as a paying user meets it: its purchase screen sells, and what it sold is owned. */
    static class PaidPlayBillingService extends PlayBillingService {
        /**
         * sell adds purchase data and signatures in pairs, so the two lists stay aligned by index
         * as getPurchases returns them.
         */
        final ArrayList<String> owned = new ArrayList<String>();
        final ArrayList<String> signatures = new ArrayList<String>();

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = response(RESULT_OK);
            // The PendingIntent only names the sku; the test delivers the screen's result itself
            // through callOnActivityResult.
            answer.putParcelable(IabHelper.RESPONSE_BUY_INTENT, PendingIntent.getActivity(
                    RuntimeEnvironment.getApplication(), 0, new Intent("buy " + sku), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type) {
            Bundle answer = response(RESULT_OK);
            // Returns everything sold so far, so a restore sees purchases signed with the right
            // key and with the wrong one.
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", owned);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return answer;
        }

        /** The purchase screen's result for sku, signed with key. */
        Intent sell(String sku, PrivateKey key) throws Exception {
            // Minimal purchase JSON with an empty developerPayload; the signature covers exactly
            // these UTF-8 bytes.
            String data = new JSONObject().put("productId", sku).put("developerPayload", "").toString();
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(key);
            signer.update(data.getBytes(StandardCharsets.UTF_8));
            // SHA1withRSA over the data, Base64-encoded. The paid test expects the game to accept
            // it only when key pairs with the licence key passed to startGame.
            String signature = Base64.getEncoder().encodeToString(signer.sign());
            // Recorded as owned even when signed with the wrong key, so accepting or rejecting it
            // is left to the game.
            owned.add(data);
            signatures.add(signature);
            // A response code of 0 in the result intent is the billing OK code.
            return new Intent().putExtra(IabHelper.RESPONSE_CODE, 0)
                    .putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, data).putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, signature);
        }
    }

    @Before
    public void newProcess() {
        // MainCocosActivity.onDestroy ends the process, so each game starts with an empty factory.
        PurchaseManagerFactory.getInstance().purchaseManagerMap.clear();
        // engineTold is static, so it must be emptied before each test as well.
        ShadowPurchasesSupport.engineTold.clear();
        // Every test gets a default service; the paid test binds its own again before starting the
        // game.
        bindBillingService(new PlayBillingService());
        // With checks on, starting an activity that does not resolve throws, so every screen the
        // game starts must exist.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    private static void bindBillingService(IBinder service) {
        // Binding an intent with BIND_ACTION and the billing package returns the given service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IabHelper.BIND_ACTION).setPackage(IabHelper.BILLING_PACKAGE),
                new ComponentName(IabHelper.BILLING_PACKAGE, "InAppBillingService"), service);
    }

    /** Starts the game from EntryPointActivity with the config asset's store changed to store. */
    private static MainCocosActivity startGame(String store, String googleLicenseKey) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from the bundled config asset, so every other setting stays as shipped and only
        // the store and licence key change.
        JSONObject config = new JSONObject(IOUtils.toString(app.getAssets().open("config.json"), "UTF-8"));
        config.put("android_store", store).put("google_license_key", googleLicenseKey);
        // Written to the files folder, whose config.json the other tests describe as the
        // replacement that the game reads.
        Files.write(new File(app.getFilesDir(), "config.json").toPath(), config.toString().getBytes("UTF-8"));
        EntryPointActivity entry = Robolectric.setupActivity(EntryPointActivity.class);
        // Advances the clock 100 ms so EntryPointActivity starts its next activity; the game is
        // then built from that intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MainCocosActivity game = Robolectric.buildActivity(MainCocosActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        // Lets the game's start-up work, including setting up its purchase manager, run before the
        // test calls in.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /** Runs the main looper until the engine has been told count results. */
    private static List<String> engineTold(int count) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. If count is never reached, the shorter
        // list is returned and the caller's assertion fails.
        for (int i = 0; i < 500 && ShadowPurchasesSupport.engineTold.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives other threads time to record their results between idles.
            Thread.sleep(10);
        }
        return ShadowPurchasesSupport.engineTold;
    }

    @Test
    public void googlePlayAndGetJarAnswerUnpaid() throws Exception {
        MainCocosActivity game = startGame("google_play_getjar", "");
        assertTrue(PurchasesSupport.jni_isGetJarEnabled());
        // The product ids come from the bundled config asset.
        assertArrayEquals(new String[] {"full_version", "hint_pack"}, PurchasesSupport.jni_getPurchaseIds());

        PurchasesSupport.jni_purchaseProduct(1, "full_version");
        PurchasesSupport.jni_restorePurchases(2);
        // With the default service nothing is bought: the purchase reports false, while the
        // restore itself reports success.
        assertEquals(List.of("purchase 1 full_version false", "restore 2 true"), engineTold(2));
        assertFalse(PurchasesSupport.jni_isProductPurchased("full_version"));

        // A GetJar product goes to GetJar's purchase screen, which closes unpaid; so does a second.
        for (int requestId = 3; requestId <= 4; requestId++) {
            PurchasesSupport.jni_purchaseProduct(requestId, "hint_pack");
            Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
            assertEquals("hint_pack", started.getStringExtra("product_id"));
            // Building the screen from a copy of the intent runs GetjarPurchaseActivity, and its
            // result is handed back to the game as if the screen had closed.
            Activity screen = Robolectric.buildActivity(GetjarPurchaseActivity.class, new Intent(started)).setup().get();
            shadowOf(game).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            // engineTold(requestId) waits for the requestId-th result: request 3 sits at index 2
            // and request 4 at index 3.
            assertEquals("purchase " + requestId + " hint_pack false", engineTold(requestId).get(requestId - 1));
        }
        assertFalse(PurchasesSupport.jni_isProductPurchased("hint_pack"));
    }

    @Test
    public void googlePlayPaidPurchaseCountsOnlyWithTheAppsSignature() throws Exception {
        // appKey's public half becomes the game's licence key, while otherKey signs a purchase the
        // game must refuse.
        KeyPair appKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        PrivateKey otherKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        PaidPlayBillingService play = new PaidPlayBillingService();
        bindBillingService(play);
        MainCocosActivity game = startGame("google_play_getjar", Base64.getEncoder().encodeToString(appKey.getPublic().getEncoded()));

        PurchasesSupport.jni_purchaseProduct(1, "level_pack");
        // The purchase screen is launched through an IntentSender, and the test reuses its request
        // code for the second purchase as well.
        int requestCode = shadowOf(game).getLastIntentSenderRequest().requestCode;
        // level_pack is signed with the wrong key, so request 1 reports false.
        shadowOf(game).callOnActivityResult(requestCode, Activity.RESULT_OK, play.sell("level_pack", otherKey));
        PurchasesSupport.jni_purchaseProduct(2, "full_version");
        shadowOf(game).callOnActivityResult(requestCode, Activity.RESULT_OK, play.sell("full_version", appKey.getPrivate()));
        // The restore sees both purchases but counts only full_version as owned.
        PurchasesSupport.jni_restorePurchases(3);

        assertEquals(List.of("purchase 1 level_pack false", "purchase 2 full_version true", "restore 3 true"), engineTold(3));
        assertTrue(PurchasesSupport.jni_isProductPurchased("full_version"));
        assertFalse(PurchasesSupport.jni_isProductPurchased("level_pack"));
    }

    @Test
    public void amazonAnswersUnpaid() throws Exception {
        startGame("amazon", "");
        PurchasesSupport.jni_purchaseProduct(1, "full_version");
        PurchasesSupport.jni_restorePurchases(2);
        assertEquals(List.of("purchase 1 full_version false", "restore 2 true"), engineTold(2));
        assertFalse(PurchasesSupport.jni_isProductPurchased("full_version"));
    }

    @Test
    public void fortumoPaymentScreenAnswersUnpaid() throws Exception {
        // The "nook" store sends purchases to FortumoPaymentActivity.
        MainCocosActivity game = startGame("nook", "");
        PurchasesSupport.jni_purchaseProduct(1, "com.alawar.hoh3free.unlock");
        Intent payment = shadowOf(game).getNextStartedActivity();
        assertEquals(FortumoPaymentActivity.class.getName(), payment.getComponent().getClassName());
        FortumoPaymentActivity screen = Robolectric.buildActivity(FortumoPaymentActivity.class, payment).setup().get();
        // Building the screen is enough to report the purchase as unpaid and to finish the screen.
        assertEquals("purchase 1 com.alawar.hoh3free.unlock false", engineTold(1).get(0));
        assertTrue(screen.isFinishing());

        // The restore that init() started runs on its own thread; a second one waits for it to end.
        for (int i = 0; ; i++) {
            try {
                PurchasesSupport.jni_restorePurchases(2);
                break;
            } catch (PurchaseException busy) {
                if (i == 500) throw busy;
                Thread.sleep(10);
            }
        }
        // Index 1 is the second result recorded, after the purchase.
        assertEquals("restore 2 true", engineTold(2).get(1));
        assertFalse(PurchasesSupport.jni_isProductPurchased("com.alawar.hoh3free.unlock"));
    }
}
