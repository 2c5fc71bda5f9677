package com.valletra.hoh3.purchases;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.getjar.sdk.GetjarClient;
import com.valletra.hoh3.config.ConfigProvider;
import com.valletra.hoh3.jni.PurchasesSupport;
import com.valletra.hoh3.util.IabHelper;
import com.valletra.stubs.PlayBillingService;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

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
import org.robolectric.shadows.ShadowActivity;

/**
 * The engine's purchase calls through PurchasesSupport, to the manager that PurchaseManagerFactory
 * picks for each store, and back to the engine's natives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PurchasesTest.ShadowPurchasesSupport.class, instrumentedPackages = "com.valletra.hoh3.jni")
public class PurchasesTest {

    private static final String CONFIG = "{purchaseIds: ['full_game', 'hint_pack'], getJarAllowed: true,"
            + " getJarProducts: [{id: 'hint_pack', description: 'Hints', cost: 100, licensable: true}],"
            + " fortumoFullGameServiceId: 'svc', fortumoFullGameInAppSecret: 'secret', fortumoFullGameProductName: 'unlock'}";

    /** Records what PurchasesSupport hands to the engine's natives. */
    @Implements(PurchasesSupport.class)
    public static class ShadowPurchasesSupport {
        static final List<String> engineTold = new ArrayList<String>();

        @Implementation
        protected static void nativePurchaseFinished(int requestId, String productId, boolean result) {
            engineTold.add("purchase " + requestId + " " + productId + " " + result);
        }

        @Implementation
        protected static void nativeRestoreFinished(int requestId, boolean result) {
            engineTold.add("restore " + requestId + " " + result);
        }
    }

    /** Plays MainCocosActivity's part: creates the configured store's manager, forwards the calls. */
    static class Game implements PurchasesSupport.Implementation {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ConfigProvider config;
        final PurchaseManager manager;

        Game(String store, String googleLicenseKey) throws Exception {
            config = new ConfigProvider(new JSONObject(CONFIG).put("android_store", store).put("google_license_key", googleLicenseKey));
            PurchasesSupport.setImplementation(this);
            manager = PurchaseManagerFactory.getInstance().createPurchaseManager(activity, config.getAndroidStore(), config);
            manager.onStart();
            shadowOf(Looper.getMainLooper()).idle();
        }

        public void purchaseProduct(int requestId, String productId) throws Exception {
            manager.purchaseProduct(productId, (id, price, success) -> PurchasesSupport.onPurchaseFinished(requestId, id, success));
        }

        public void restorePurchases(int requestId) throws Exception {
            manager.restorePurchases(success -> PurchasesSupport.onRestoreFinished(requestId, success));
        }

        public boolean isProductPurchased(String productId) {
            return manager.isProductPurchased(productId);
        }

        public boolean isFreemiumVersion() {
            return false;
        }

        public boolean isGetJarAllowed() {
            return config.isGetJarAllowed();
        }

        public String[] getPurchaseIds() {
            return config.getPurchaseIds();
        }
    }

    /** Google Play as a paying user meets it: its purchase screen sells, and what it sold is owned. */
    static class PaidPlayBillingService extends PlayBillingService {
        final ArrayList<String> owned = new ArrayList<String>();
        final ArrayList<String> signatures = new ArrayList<String>();

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = response(RESULT_OK);
            answer.putParcelable(IabHelper.RESPONSE_BUY_INTENT, PendingIntent.getActivity(
                    RuntimeEnvironment.getApplication(), 0, new Intent("buy " + sku), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type) {
            Bundle answer = response(RESULT_OK);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", owned);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return answer;
        }

        /** The purchase screen's result for sku, signed with key. */
        Intent sell(String sku, PrivateKey key) throws Exception {
            String data = new JSONObject().put("productId", sku).put("developerPayload", "").toString();
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(key);
            signer.update(data.getBytes(StandardCharsets.UTF_8));
            String signature = Base64.getEncoder().encodeToString(signer.sign());
            owned.add(data);
            signatures.add(signature);
            return new Intent().putExtra(IabHelper.RESPONSE_CODE, 0)
                    .putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, data).putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, signature);
        }
    }

    @Before
    public void newProcess() {
        // MainCocosActivity.onDestroy ends the process, so each game starts with an empty factory.
        PurchaseManagerFactory.getInstance().purchaseManagerMap.clear();
        ShadowPurchasesSupport.engineTold.clear();
        bindBillingService(new PlayBillingService());
    }

    private static void bindBillingService(IBinder service) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IabHelper.BIND_ACTION).setPackage(IabHelper.BILLING_PACKAGE),
                new ComponentName(IabHelper.BILLING_PACKAGE, "InAppBillingService"), service);
    }

    /** Runs the main looper until the engine has been told count results. */
    private static List<String> engineTold(int count) throws InterruptedException {
        for (int i = 0; i < 500 && ShadowPurchasesSupport.engineTold.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowPurchasesSupport.engineTold;
    }

    @Test
    public void googlePlayAndGetJarAnswerUnpaid() throws Exception {
        Game game = new Game("google_play_getjar", null);
        assertTrue(PurchasesSupport.jni_isGetJarEnabled());
        assertArrayEquals(new String[] {"full_game", "hint_pack"}, PurchasesSupport.jni_getPurchaseIds());
        assertNull(PurchaseManagerFactory.getInstance().createPurchaseManager(game.activity, "none", game.config));

        PurchasesSupport.jni_purchaseProduct(1, "full_game");
        PurchasesSupport.jni_restorePurchases(2);
        assertEquals(List.of("purchase 1 full_game false", "restore 2 true"), engineTold(2));
        assertFalse(PurchasesSupport.jni_isProductPurchased("full_game"));

        // A GetJar product goes to GetJar's purchase screen; nothing answers it, so it ends canceled.
        PurchasesSupport.jni_purchaseProduct(3, "hint_pack");
        ShadowActivity.IntentForResult started = shadowOf(game.activity).getNextStartedActivityForResult();
        assertEquals(GetjarClient.ACTION_PURCHASE, started.intent.getAction());
        assertEquals("hint_pack", started.intent.getStringExtra("product_id"));
        assertTrue(game.manager.handleActivityResult(started.requestCode, Activity.RESULT_CANCELED, null));
        assertEquals("purchase 3 hint_pack false", engineTold(3).get(2));
        assertFalse(PurchasesSupport.jni_isProductPurchased("hint_pack"));
    }

    @Test
    public void googlePlayPaidPurchaseCountsOnlyWithTheAppsSignature() throws Exception {
        KeyPair appKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        PrivateKey otherKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        PaidPlayBillingService play = new PaidPlayBillingService();
        bindBillingService(play);
        Game game = new Game("google_play_getjar", Base64.getEncoder().encodeToString(appKey.getPublic().getEncoded()));

        PurchasesSupport.jni_purchaseProduct(1, "level_pack");
        int requestCode = shadowOf(game.activity).getLastIntentSenderRequest().requestCode;
        assertTrue(game.manager.handleActivityResult(requestCode, Activity.RESULT_OK, play.sell("level_pack", otherKey)));
        PurchasesSupport.jni_purchaseProduct(2, "full_game");
        assertTrue(game.manager.handleActivityResult(requestCode, Activity.RESULT_OK, play.sell("full_game", appKey.getPrivate())));
        PurchasesSupport.jni_restorePurchases(3);

        assertEquals(List.of("purchase 1 level_pack false", "purchase 2 full_game true", "restore 3 true"), engineTold(3));
        assertTrue(PurchasesSupport.jni_isProductPurchased("full_game"));
        assertFalse(PurchasesSupport.jni_isProductPurchased("level_pack"));
    }

    @Test
    public void amazonAnswersUnpaid() throws Exception {
        new Game("amazon", null);
        PurchasesSupport.jni_purchaseProduct(1, "full_game");
        PurchasesSupport.jni_restorePurchases(2);
        assertEquals(List.of("purchase 1 full_game false", "restore 2 true"), engineTold(2));
        assertFalse(PurchasesSupport.jni_isProductPurchased("full_game"));
    }

    @Test
    public void fortumoPaymentScreenAnswersUnpaid() throws Exception {
        Game game = new Game("nook", null);
        PurchasesSupport.jni_purchaseProduct(1, "com.alawar.hoh3free.unlock");
        Intent payment = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(FortumoPaymentActivity.class.getName(), payment.getComponent().getClassName());
        FortumoPaymentActivity screen = Robolectric.buildActivity(FortumoPaymentActivity.class, payment).setup().get();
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
        assertEquals("restore 2 true", engineTold(2).get(1));
        assertFalse(PurchasesSupport.jni_isProductPurchased("com.alawar.hoh3free.unlock"));
    }
}
