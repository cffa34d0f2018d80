/*
 * Sets up in-app billing with the anjlab BillingProcessor as soon as an instance is constructed.
 * It first warns the user with a toast, in Portuguese or English depending on the default locale,
 * when the billing service is unavailable. The BillingProcessor is created in either case, and its
 * handler callbacks report purchases and errors by toast. The handler also sets readyToPurchase
 * once initialization finishes, so callers should check that flag before using bp to buy
 * PRODUCT_ID.
 */
package com.zenteren.messenger.Data;

import android.content.Context;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.Locale;

public class InApp {
    public BillingProcessor bp;
    public final String PRODUCT_ID = "com.zenteren.messenger.noads";
    /**
     * Written only by the onBillingInitialized callback, so it stays false until the processor
     * reports that initialization is done.
     */
    public boolean readyToPurchase = false;
    private Context mContext;
    
	public InApp(Context context) {
		super();
		mContext = context;
		setupBilling();
	}

    private void setupBilling() {
        // The availability check only shows a toast and never returns early, so bp is still
        // constructed when the service is missing.
        if (!BillingProcessor.isIabServiceAvailable(mContext)) {
            if (Locale.getDefault().getLanguage() != null) {
                if (Locale.getDefault().getLanguage().equals("pt")) {
                    showToast("Servi\u00e7o de Compras esta Indisponivel,Por favor Atualize a Google Play >= 3.9.16");
                } else {
                    showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
                }
            }
        }

        String LICENSE_KEY = "YOUR_LICENSE_KEY";
        String MERCHANT_ID = "YOUR_MERCHANT_ID";
        // The anonymous handler captures this instance, so its callbacks can set readyToPurchase
        // and show toasts through mContext.
        bp = new BillingProcessor(mContext, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {

                if (Locale.getDefault().getLanguage() != null) {
                    if (Locale.getDefault().getLanguage().equals("pt")) {
                        showToast("Compra Efetuada,Reinicie o App!");
                    } else {
                        showToast("Completed,Thank you purchase");
                    }
                }
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {

                if (Locale.getDefault().getLanguage() != null) {
                    if (Locale.getDefault().getLanguage().equals("pt")) {
                        // The raw numeric error code from the library is appended to the message
                        // without translation.
                        showToast("Falha na Compra " + errorCode);
                    } else {
                        showToast("Billing Error " + errorCode);
                    }
                }
            }

            @Override
            public void onBillingInitialized() {
                // Callers should test this flag before starting a purchase with bp.
                readyToPurchase = true;
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }
        });
    }

    /**
     * Every message, including those from the billing callbacks, is shown through the Context
     * captured at construction.
     */
    private void showToast(String message) {
    	Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }
}
