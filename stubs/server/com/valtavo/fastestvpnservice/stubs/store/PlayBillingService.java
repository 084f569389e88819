/*
 * Stands in for the Play Store's in-app billing service (package com.android.vending, bound by Play Billing 4.0.0's
 * BillingClientImpl with the action com.android.vending.billing.InAppBillingService.BIND) and for the store's
 * purchase screen. The billing library stays real: this answers its IInAppBillingService transactions over a Binder
 * (the codes the library's proxy sends). Billing is supported; SKU details are the entries of
 * stubs/server/play-catalogue.json with the ids and type asked; a buy intent opens PurchaseScreen; acknowledgements
 * are kept. The purchase screen answers that the user canceled (did not pay) unless the test itself called
 * payNextPurchase(): only then does it answer a purchase (order id, token, signature) as the store does.
 */
package com.valtavo.fastestvpnservice.stubs.store;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayBillingService extends Service {
    public static final String PACKAGE = "com.android.vending";
    public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ITEM_NOT_OWNED = 8;

    private static JSONArray catalogue;
    private static boolean payNext;
    private static final Map<String, JSONObject> owned = new HashMap<>();
    private static PrivateKey key;
    private static final SecureRandom random = new SecureRandom();

    /** The test's own call: the user confirms and pays the next purchase. Nothing else lets a purchase through. */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    /** A new device's store: nothing owned, nothing to be paid. */
    @Override public void onCreate() {
        super.onCreate();
        synchronized (PlayBillingService.class) {
            payNext = false;
            owned.clear();
            catalogue = readCatalogue();
        }
    }

    @Override public IBinder onBind(Intent intent) {
        return binder;
    }

    private final Binder binder = new Binder() {
        @Override protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) {
            in.enforceInterface(DESCRIPTOR);
            int api = in.readInt();
            String pkg = in.readString();
            Bundle out;
            switch (code) {
                case 1: // isBillingSupported(api, package, type)
                    reply.writeNoException();
                    reply.writeInt(OK);
                    return true;
                case 901: // getSkuDetailsExtraParams(api, package, type, skus, extra)
                    String type = in.readString();
                    out = skuDetails(type, in.readInt() != 0 ? Bundle.CREATOR.createFromParcel(in) : new Bundle());
                    break;
                case 8: // getBuyIntentExtraParams(api, package, sku, type, payload, extra)
                    out = buyIntent(pkg, in.readString(), in.readString());
                    break;
                case 902: // acknowledgePurchaseExtraParams(api, package, token, extra)
                    out = acknowledge(in.readString());
                    break;
                default:
                    return false;
            }
            reply.writeNoException();
            reply.writeInt(1);
            out.writeToParcel(reply, 0);
            return true;
        }
    };

    private static synchronized JSONObject product(String sku, String type) {
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject p = catalogue.optJSONObject(i);
            if (p.optString("productId").equals(sku) && p.optString("type").equals(type)) return p;
        }
        return null;
    }

    private static Bundle skuDetails(String type, Bundle asked) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> ids = asked.getStringArrayList("ITEM_ID_LIST");
        for (String id : ids != null ? ids : new ArrayList<String>()) {
            JSONObject p = product(id, type);
            if (p != null) details.add(p.toString());
        }
        Bundle b = response(OK, "");
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    private Bundle buyIntent(String pkg, String sku, String type) {
        if (product(sku, type) == null) return response(ITEM_UNAVAILABLE, "Item is unavailable for purchase.");
        Intent screen = new Intent(this, PurchaseScreen.class)
                .putExtra("packageName", pkg).putExtra("productId", sku).putExtra("type", type);
        Bundle b = response(OK, "");
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(this, 0, screen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return b;
    }

    private static synchronized Bundle acknowledge(String token) {
        JSONObject p = owned.get(token);
        if (p == null) return response(ITEM_NOT_OWNED, "Item is not owned by the user.");
        try {
            p.put("acknowledged", true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return response(OK, "");
    }

    private static Bundle response(int code, String message) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        b.putString("DEBUG_MESSAGE", message);
        return b;
    }

    /** The store's purchase screen: the user cancels unless the test has called payNextPurchase(). */
    public static class PurchaseScreen extends Activity {
        @Override protected void onCreate(Bundle state) {
            super.onCreate(state);
            Intent asked = getIntent(), result = new Intent();
            synchronized (PlayBillingService.class) {
                if (!payNext) {
                    result.putExtras(response(USER_CANCELED, "The user canceled the purchase."));
                    setResult(RESULT_CANCELED, result);
                } else {
                    payNext = false;
                    JSONObject purchase = purchase(asked.getStringExtra("packageName"),
                            asked.getStringExtra("productId"), asked.getStringExtra("type"));
                    owned.put(purchase.optString("purchaseToken"), purchase);
                    result.putExtras(response(OK, ""));
                    result.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
                    result.putExtra("INAPP_DATA_SIGNATURE", sign(purchase.toString()));
                    setResult(RESULT_OK, result);
                }
            }
            finish();
        }
    }

    private static JSONObject purchase(String pkg, String sku, String type) {
        try {
            return new JSONObject().put("orderId", String.format("GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                            random.nextInt(10000), random.nextInt(10000), random.nextInt(100000)))
                    .put("packageName", pkg).put("productId", sku).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("purchaseToken", UUID.randomUUID().toString().replace("-", ""))
                    .put("quantity", 1).put("autoRenewing", type.equals("subs")).put("acknowledged", false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store signs purchase data with its key (SHA1withRSA, base64), as Play does with the app's licence key. */
    private static String sign(String data) {
        try {
            if (key == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                key = g.generateKeyPair().getPrivate();
            }
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(key);
            s.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** stubs/server/play-catalogue.json, found from the working directory upwards. */
    private static JSONArray readCatalogue() {
        for (Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path f = dir.resolve("stubs/server/play-catalogue.json");
            try {
                if (Files.isRegularFile(f)) return new JSONArray(Files.readString(f));
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + f, e);
            }
        }
        throw new IllegalStateException("stubs/server/play-catalogue.json not found above " + System.getProperty("user.dir"));
    }
}
