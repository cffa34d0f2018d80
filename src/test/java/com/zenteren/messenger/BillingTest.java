package com.zenteren.messenger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Test
    public void withoutPlayServiceTheUnavailableToastShowsByLocale() {
        AppInitTest.launch();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("In-app billing service is unavailable"));
        Locale.setDefault(new Locale("pt"));
        AppInitTest.launch();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Servi\u00e7o de Compras esta Indisponivel"));
    }

    @Test
    public void buyingNoAdsFromTheUnpaidStandInEndsInBillingError() {
        BillingStandIn.install(RuntimeEnvironment.getApplication(), new BillingStandIn());
        AppInit app = AppInitTest.launch();
        shadowOf(app).clickMenuItem(3);
        assertEquals("Billing Error 101", ShadowToast.getTextOfLatestToast());
        shadowOf(app).callOnActivityResult(32459, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertEquals("Billing Error 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOwnedNoAdsEndsInCompleted() {
        BillingStandIn.install(RuntimeEnvironment.getApplication(), new BillingStandIn() {
            @Override public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                return answer(7);
            }

            @Override public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle owned = super.getPurchases(apiVersion, packageName, type, continuationToken);
                owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add("{\"orderId\":\"o\",\"productId\":\"com.zenteren.messenger.noads\",\"purchaseTime\":1000,\"purchaseToken\":\"t\"}");
                owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("s");
                return owned;
            }
        });
        AppInit app = AppInitTest.launch();
        shadowOf(app).clickMenuItem(3);
        assertEquals("Completed,Thank you purchase", ShadowToast.getTextOfLatestToast());
    }
}
