package com.zenteren.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play's in-app billing service, which is not rebuilt here. It answers
 * unpaid: billing is supported, nothing is owned, and a buy request does not sell (the item
 * is unavailable). {@link #install} puts it on the Robolectric host, where the app binds it;
 * the host then runs the billing library's background task at once.
 */
public class BillingStandIn extends IInAppBillingService.Stub {
    static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    public static void install(Application app, BillingStandIn service) {
        Intent intent = new Intent(BIND).setPackage("com.android.vending");
        ComponentName name = new ComponentName("com.android.vending", BillingStandIn.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addServiceIfNotPresent(name);
        pm.addIntentFilterForService(name, new IntentFilter(BIND));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Bundle answer(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }

    @Override public int isBillingSupported(int apiVersion, String packageName, String type) { return 0; }

    @Override public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle owned = answer(0);
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return owned;
    }

    /** ITEM_UNAVAILABLE: nothing is sold here. */
    @Override public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) { return answer(4); }

    // Not called by the app: nothing to answer.
    @Override public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) { return null; }
    @Override public int consumePurchase(int apiVersion, String packageName, String purchaseToken) { return 3; }
    @Override public int stub(int apiVersion, String packageName, String type) { return 3; }
    @Override public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) { return null; }
    @Override public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) { return null; }
    @Override public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) { return null; }
    @Override public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) { return 3; }
}
