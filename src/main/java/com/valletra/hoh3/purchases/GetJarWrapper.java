/*
 * Sells products through the GetJar client and turns GetJar voucher redemptions into purchase
 * results. The constructor builds the client with two callback objects and queues the launching
 * intent. onStart connects, and each successful connection drains the queued intents on one shared
 * background thread, where redeem_voucher intents whose token is not yet known are passed to
 * redeemVoucher. The redeem callback then runs on the UI thread, checks the RSA signature and the
 * token set kept in the activity's preferences, and reports to the listener stored by
 * purchaseProduct. Only one purchase may be pending at a time, and reportSuccess or reportFail
 * ends it.
 */
package com.valletra.hoh3.purchases;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.getjar.sdk.GetjarClient;
import com.getjar.sdk.GetjarConnectionCallbacks;
import com.getjar.sdk.GetjarConnectionResult;
import com.getjar.sdk.GetjarLicense;
import com.getjar.sdk.GetjarVoucherRedeemedResult;
import com.getjar.sdk.OnGetjarVoucherRedeemedListener;
import com.getjar.sdk.OnGetjarWorkFinishedListener;
import com.getjar.sdk.utilities.Base64;
import com.getjar.sdk.utilities.StringUtility;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class GetJarWrapper extends BasePurchaseManager {

    private static final String TAG = "GetJarWrapper";

    // Request code passed to startActivityForResult() when we're attempting to reconnect the GetJar client
    // using the pending intent we received from the client.
    private static final int REQUEST_ENSURE_USER = 1;
    
    /**
     * Request code for the purchase screen; handleActivityResult matches it to either enqueue the
     * returned intent or report failure.
     */
    private static final int REQUEST_PURCHASE = 2;
	/**
	 * Listener and product id of the one pending purchase. A non-null id makes purchaseProduct
	 * refuse new requests, and reportSuccess or reportFail clear both fields together.
	 */
	private PurchaseManager.ProductPurchaseListener currentPurchaseListener;
	private String currentPurchaseProductId;

    // Single background thread on which received GetJar intents are processed
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Held while the queue is drained, so runs posted by several calls never remove intents at the
     * same time. Being static, it is shared by every instance, like the executor.
     */
    private static final Object _processIntentsLock = new Object();

    // Products available for purchase, keyed by product id
    private Map<String, ProductInfo> productInfoMap = new HashMap<String, ProductInfo>();

    // Purchased products, keyed by product id
    private Map<String, GetjarLicense> purchasedProductsMap = new HashMap<String, GetjarLicense>();

    private final Activity activity;
    /**
     * Base64 X.509 RSA public key that the redeem callback passes to verifySignedData for every
     * successful redeem.
     */
    private String encryptionKey;
	/**
	 * Voucher tokens already granted, loaded from and saved to the activity's preferences under
	 * "Vauchers" as one comma-joined string. Both the queue drain and the redeem callback check
	 * it.
	 */
	private Set<String> mRedeemedVouchers;
	private Handler handler;

	/**
     * Product that can be purchased via GetJar.
     */
    public static class ProductInfo {
        private String id;
        private String name;
        private String description;
        private long cost;
        private boolean isLicensable;

        /**
         * cost is taken as an int and widened into the long field that getCost returns.
         */
        public ProductInfo(String id, String name, String description,
                int cost, boolean isLicensable) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.cost = cost;
            this.isLicensable = isLicensable;
        }

        public String getId() { return id; }
        public String getName() { return name; }
        public String getDescription() { return description; }
        public long getCost() { return cost; }
        public boolean isLicensable() { return isLicensable; }
    }

    /**
     * Field initializers, including backgroundListener and onConnectionListener, run before this
     * body, so both callbacks are non-null when handed to the builder.
     */
    public GetJarWrapper(String appToken, String encryptionKey,
			Activity activity, Handler handler, List<ProductInfo> productInfoList) throws InterruptedException {
		
            this.encryptionKey = encryptionKey;
            this.handler = handler;
            this.activity = activity;

           getJarClient = new GetjarClient.Builder(
                            appToken,
                            activity,
                            activity.getIntent(),
                            backgroundListener,
                            onConnectionListener)

                            // Title of the GetJar account picker dialog
                            .setAccountPickerTitle("Please pick an account to use with Getjar")
                            .create();

           	// Process the launching intent once the client has been created.
            enqueueGetjarIntent(activity.getIntent());
           	
            // The map is rebuilt from the list, so a later entry with a repeated id replaces the
            // earlier one.
            productInfoMap.clear();
           	for (ProductInfo productInfo : productInfoList) {
           		productInfoMap.put(productInfo.getId(), productInfo);
           	}
           	
        	// Fills mRedeemedVouchers, which the queue drain and the redeem listener consult.
        	loadRedeemedVauchers();
	}

	private void loadRedeemedVauchers() {
	    SharedPreferences settings = activity.getPreferences(0);
        String vauchersString = settings.getString("Vauchers", "");
        // Splitting the comma-joined string restores the set written by storeRedeemedVauchers.
        // TreeSet keeps the tokens sorted and unique.
        mRedeemedVouchers = new TreeSet<String>(Arrays.asList(vauchersString.split(",")));
	}

	private void storeRedeemedVauchers() {
		String vauchersString = TextUtils.join(",", mRedeemedVouchers);  
		SharedPreferences settings = activity.getPreferences(0);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString("Vauchers", vauchersString);
	    // commit() writes synchronously, so the token is persisted before confirmVoucher is
	    // called.
	    editor.commit();
	}

	private final GetjarClient getJarClient;
    /**
     * FIFO queue filled by enqueueGetjarIntent and emptied only by the background drain in
     * processReceivedIntents.
     */
    private LinkedBlockingQueue<GetjarIntentWrapper> _receivedIntents = new LinkedBlockingQueue<GetjarIntentWrapper>();

    private OnGetjarVoucherRedeemedListener redeemListener = new OnGetjarVoucherRedeemedListener() {

	    @Override
	    public void onVoucherRedeemed(final int statusCode, final GetjarVoucherRedeemedResult voucherRedeemedResult) {
	        Log.d(TAG, String.format(Locale.US, "onVoucherRedeemed() statusCode:%1$d",statusCode));

	        // The work moves to the UI thread, so reportSuccess, reportFail and the
	        // pending-purchase fields are used from there.
	        activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
		        try { 
                        // Status code 0 means the redeem was successful
                        if(statusCode == 0) {
                        // Redeem was successful

                        // Make sure the transaction data was signed with the app's key
                        String strSignedData = voucherRedeemedResult.getSignedTransactionData();
                        // verifySignedData throws on a null or empty argument. That exception
                        // lands in the catch below, which only prints it and notifies no listener.
                        if(!verifySignedData(encryptionKey, strSignedData, voucherRedeemedResult.getSignature())) {
                            Log.d(TAG, "onVoucherRedeemed() signature verification failed");
                            reportFail();
                            return;
                        }

                        // But we only want to grant the user the associated currency once. Check to
                        // see whether or not the voucher has already been redeemed
                        Object objPayload = new JSONObject(strSignedData);
                        JSONObject signedPayloadJson = (JSONObject)objPayload;
                        // The token checked and stored is the one from the signed payload, not the
                        // one from the intent, so the duplicate test relies on verified data.
                        String voucherToken = signedPayloadJson.getString("voucher_token");

                        // A token seen before ends the pending purchase as a failure, so one
                        // voucher cannot complete two purchases.
                        if(mRedeemedVouchers.contains(voucherToken)) {
    	                    // The voucher has already been redeemed
	                        
	                        String strEarn = String.format(Locale.US, "Voucher previously redeemed [%1$s]", voucherToken);
	                        Log.d(TAG, String.format(Locale.US, "onVoucherRedeemed() %1$s", strEarn));
	                        reportFail();
                        } else {
                                // Extract the amount to award the user
                                String strAwardMessage = null;
                                if(signedPayloadJson.has("currency_display_amount")) {
                                   String strEarned = signedPayloadJson.getString("currency_display_amount");
                                   strAwardMessage = String.format(Locale.US, "%1$s earned [%2$s]", strEarned, voucherToken);
                                } else {
                                        // Voucher without an amount: just note that it was redeemed.
                                        strAwardMessage = String.format(Locale.US, "A voucher was redeemed [%1$s]", voucherToken);
                                }
                                
                                Log.d(TAG, String.format(Locale.US, "EarnActivity: onVoucherRedeemed() %1$s", strAwardMessage));
                                // Success is reported before the token is saved and confirmed. All
                                // three steps happen in this same UI-thread run.
                                reportSuccess();

                                // Remember the voucher and confirm it with GetJar
                                mRedeemedVouchers.add(voucherToken);
                                storeRedeemedVauchers();
                                getJarClient.confirmVoucher(voucherToken);
                        }	                        
                        
                } else {
			        String strEarn;

		            // Status code 3 means the voucher has already been redeemed
		            if(statusCode == 3) {
			            strEarn = "Voucher Already Redeemed";
		            } else {
			            strEarn = String.format(Locale.US, "Redeem failed (statusCode:%1$d)", statusCode);
		            }
                    Log.d(TAG, String.format(Locale.US, "EarnActivity: onVoucherRedeemed() %1$s", strEarn));
                    // Every non-zero status, including 3, ends the pending purchase as a failure;
                    // only the log text differs.
                    reportFail();
                }
		} catch (Exception e) {
		       // Also catches JSON errors, such as a payload without voucher_token. In that case
		       // the pending purchase stays set.
		       e.printStackTrace();
		}
	        }});

    }};


    @Override
    public void onStart() {
        // The outcome arrives through onConnectionListener, whose onConnected triggers the queue
        // drain.
        getJarClient.connect();
    }

    @Override
    public void dispose() {}

    @Override
    public String getName() {
        return "getjar";
    }

    @Override
    public boolean isProductPurchased(String productId) {
        synchronized (purchasedProductsMap) {
            return purchasedProductsMap.containsKey(productId);
        }
    }

    

    /**
     * Only ids supplied to the constructor can be bought. The id and listener are stored before
     * the client is touched, so a connection problem still leaves the purchase pending until
     * reportSuccess or reportFail.
     */
    @Override
    public void purchaseProduct(String productId,
            ProductPurchaseListener listener) throws PurchaseException {

            Log.d(TAG, "Product purchase requested, productId: " + productId);
    
            ProductInfo productInfo = productInfoMap.get(productId);
            if (productInfo == null) {
                Log.d(TAG, "Out of product info for product id: " + productId);
                throw new PurchaseException("Out of product info for product id: " + productId);
            }

            if (currentPurchaseProductId != null) {
                Log.d(TAG, "Already processing purchase product request with product id: " + currentPurchaseProductId);
                throw new PurchaseException("Already processing purchase product request with product id: " + currentPurchaseProductId);
            }

            currentPurchaseProductId = productId;
            currentPurchaseListener = listener;
            
            try {
                if (getJarClient.isConnected()) {
                    showPurchase(productInfo);
                } else {
                    // When disconnected, only the stored resolution intent (if any) is launched;
                    // the purchase screen is not shown in this call.
                    ensureConnected();
                }
            } catch (Exception e) {
                    // Try to reconnect the client
                    getJarClient.connect();
            }
    }

    // Shows the GetJar purchase experience for the given product
    private void showPurchase(ProductInfo productInfo) {
       Log.d(TAG, "showPurchase()");

       // Any exception from building or launching the intent is only printed, and the pending
       // purchase is left as it is.
       try {
               Intent purchaseIntent = getJarClient.getPurchaseIntent(
                               productInfo.id,
                               productInfo.getName(),
                               productInfo.getDescription(),
                               productInfo.getCost());
               // The result comes back through handleActivityResult with REQUEST_PURCHASE.
               activity.startActivityForResult(purchaseIntent, REQUEST_PURCHASE);
       } catch (Exception e) {
          e.printStackTrace();
       }
   }

    private void ensureConnected() {
        Log.d(TAG, "ensureConnected()");
        // Null when no failure with a resolution has been seen since the last onConnected, in
        // which case nothing is launched.
        if (_pendingResolutionIntent != null) {
            activity.startActivityForResult(_pendingResolutionIntent, REQUEST_ENSURE_USER);
        }
    }
    /**
     * If a connection to GetJar succeeds called onConnected.
     * If an error occurs (such as the user not being signed in) onConnectionFailed
     * is called and the associated intent can be used to reconnect to GetJar.
     * The retries are used to avoid endless attempts resulting in a failed connection attempt.
     */
    private GetjarConnectionCallbacks onConnectionListener = new GetjarConnectionCallbacks() {
           // With MAX_RETRIES at 3, the first three failures that have a resolution store its
           // intent (retryCount 0, 1 and 2 pass the test). From the fourth on, the earlier intent
           // is kept until onConnected resets the count.
           private static final short MAX_RETRIES = 3;
           private short retryCount = 0;
   
           @Override
           public void onConnected() {
                   // Intents queued while disconnected are drained as soon as the connection
                   // exists.
                   processReceivedIntents();
                   retryCount = 0;

                   if (_pendingResolutionIntent != null) {
                      _pendingResolutionIntent = null;
                   }
           }
           
           @Override
           public void onConnectionFailed(GetjarConnectionResult result) {
               if (result.hasResolution()) {
                       if(retryCount++ < MAX_RETRIES) {
                               _pendingResolutionIntent = result.getResolutionIntent();
                       }
               }
           }
           
         };

         /**
          * Set by onConnectionFailed, cleared by onConnected, and launched by ensureConnected with
          * REQUEST_ENSURE_USER.
          */
         private Intent _pendingResolutionIntent;

         /**
          * Called when work has finished in the background.
          * The returned intent is queued for processing.
          */
         private OnGetjarWorkFinishedListener backgroundListener = new OnGetjarWorkFinishedListener() {

           @Override
           public void onWorkFinished(Intent resultsIntent) {
             Log.d(TAG, "onWorkFinished started()");
        	   enqueueGetjarIntent(resultsIntent);
           };    
           
         };

         private void enqueueGetjarIntent(Intent _intent){
            // Only intents carrying a true getjar extra are queued, and an equal wrapper already
            // waiting is not added twice. The drain is requested either way.
            if (_intent.getBooleanExtra("getjar", false) == true) {
               GetjarIntentWrapper intentWrapper = new GetjarIntentWrapper(_intent);
               
               if (_receivedIntents.contains(intentWrapper) == false) {
                 _receivedIntents.add(intentWrapper);
               }
            }
            processReceivedIntents();
         }
         
         private void processReceivedIntents() {
           // Nothing happens while disconnected; queued intents wait for onConnected to call this
           // again.
           if (getJarClient.isConnected()) {
             executor.execute(new Runnable() {
               @Override
               public void run(){
                 synchronized(_processIntentsLock){
                   // Each removed intent is dropped unless its type is redeem_voucher, so other
                   // GetJar intent types are discarded.
                   while(_receivedIntents.isEmpty() == false){
                     Intent currentIntent = _receivedIntents.remove().getIntent();
                     
                     String intentType = currentIntent.getStringExtra("getjar.intent.type");
                     if (TextUtils.isEmpty(intentType) == false) {
                    	 
	                     if (intentType.equals("redeem_voucher")){
	                         // Redeem only vouchers that have not been redeemed yet
	                         String voucherToken = currentIntent.getStringExtra("getjar.voucher_token");
	                         // Tokens already granted are skipped, so no redeem request is sent
	                         // for them. The callback checks again with the token from the signed
	                         // payload.
	                         if(!mRedeemedVouchers.contains(voucherToken)) {
	                                 // Custom payload sent back in the transaction record
	                                 String strDeveloperPayload = "A custom string typically used to identify your user and/or transaction";
                                 	
	                                 // The result is delivered to redeemListener.
	                                 getJarClient.redeemVoucher(voucherToken, strDeveloperPayload, redeemListener);
	                         }
	                     }
                     }                     
                   }
                 }
               }
             });
           }
         }
    
   
	@Override
	public void restorePurchases(PurchasesRestoreListener listener)
			throws PurchaseException {
	}
	
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            // True tells the caller that the request code belonged to this wrapper; any other code
            // returns false.
            boolean result = true;
		    Log.d(TAG, String.format(Locale.US, "handleActivityResult requestCode:%1$d resultCode:%2$d", requestCode, resultCode));

		    switch(requestCode) {
		        // After the user handles the resolution, connecting again lets onConnected clear
		        // the pending intent and drain the queue.
		        case (REQUEST_ENSURE_USER) :
		                // Reconnect the client
		                getJarClient.connect();
	                break;
		        // An OK purchase screen does not report success here. Success comes only from the
		        // voucher redeem callback, after the returned intent has been processed.
		        case (REQUEST_PURCHASE) :
		            // Make sure the purchase was successful
	                if(resultCode == Activity.RESULT_OK) {
	                    // If a data intent was returned then enqueue it
	                    if(null != data) {
	                    	enqueueGetjarIntent(data);
	                    }
	                } else {
	                	// Cancel or any other non-OK code ends the pending purchase as a failure.
	                	reportFail();
	                }
	                break;
	            default:
	            	result = false;
	                break;
		    }
		
            return result;
	}

	/**
	 * Passes an empty price string. Clearing both fields afterwards lets purchaseProduct accept
	 * the next request. With nothing pending, it only clears fields that are already null.
	 */
	private void reportSuccess() {
		if (currentPurchaseListener != null) {
			currentPurchaseListener.onPurchaseFinished(currentPurchaseProductId, "", true);
		}
		currentPurchaseProductId = null;
		currentPurchaseListener = null;
	}

	/**
	 * Same clearing as reportSuccess, but reports success as false.
	 */
	private void reportFail() {
		if (currentPurchaseListener != null) {
			currentPurchaseListener.onPurchaseFinished(currentPurchaseProductId, "", false);
		}
		currentPurchaseProductId = null;
		currentPurchaseListener = null;
	}
	
        // Checks that the signature matches, byte for byte, the SHA1 hash of the signed data.
        // @param strRSAPublicKey Base64 encoded RSA public key associated with the app
        // @param strSignedTransaction Signed data to be verified
        // @param strSignature Base64 encoded signature of the signed data
        public static boolean verifySignedData(String strRSAPublicKey, String strSignedTransaction, String strSignature) throws Exception {
             if(StringUtility.isNullOrEmpty(strRSAPublicKey)) {
                   throw new IllegalArgumentException("'encryptionKey' cannot be null or empty");
               } else if(StringUtility.isNullOrEmpty(strSignedTransaction)) {
                   throw new IllegalArgumentException("'signedData' cannot be null or empty");
               } else if(StringUtility.isNullOrEmpty(strSignature)) {
                   throw new IllegalArgumentException("'signature' cannot be null or empty");
               }
             
          // verified stays false unless every byte comparison succeeds.
          boolean verified = false;

          KeyFactory keyFactory = KeyFactory.getInstance("RSA");
          PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(strRSAPublicKey)));

          MessageDigest md = MessageDigest.getInstance("SHA1");
          // SHA1 digest over the UTF-8 bytes of the signed JSON text, which is 20 bytes long.
          byte[] plainBytes = md.digest(strSignedTransaction.getBytes("UTF-8"));

          // Decrypt the signature using the public RSA key and compare it to computed plainBytes
          Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
          cipher.init(Cipher.DECRYPT_MODE, publicKey);
          // doFinal throws if the signature is not a valid PKCS#1 block for this key, and the
          // exception propagates to the caller.
          byte[] signatureBytes = cipher.doFinal(Base64.decode(strSignature));

          // Example: a 20-byte digest needs a 20-byte decrypted signature. The loop sets verified
          // only on reaching i == 19 with no mismatch; the first differing byte breaks out and
          // leaves it false.
          if((plainBytes != null) && (signatureBytes != null) && (plainBytes.length == signatureBytes.length)) {
                for(int i = 0; i < plainBytes.length; i++) {
                      // It is critical that the signatures are equal otherwise the data cannot be trusted.
                      if(plainBytes[i] != signatureBytes[i]) {
                            break;
                      } else if(i == (plainBytes.length - 1)) {
                            verified = true;
                      }
                }
          }

          return verified;
        }
    
}
