/*
 * Stand-in for Google Play Billing's client (a billing service, not rebuilt here). It answers unpaid:
 * a purchase flow ends with the user cancelled and no purchase. The only purchases it ever reports
 * are those that a test records itself with recordPurchase. Its callbacks come later on the main
 * thread, as Play billing's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class BillingClient {

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final WeakHashMap<Context, List<Purchase>> sPurchases = new WeakHashMap<>();

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady = false;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * For tests only: the store now holds a purchase of the sku for this application.
     */
    public static synchronized void recordPurchase(Context context, String sku) {
        purchasesOf(context.getApplicationContext()).add(new Purchase(sku));
    }

    private static synchronized List<Purchase> purchasesOf(Context application) {
        List<Purchase> purchases = sPurchases.get(application);
        if (purchases == null) {
            purchases = new ArrayList<>();
            sPurchases.put(application, purchases);
        }
        return purchases;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mHandler.post(() -> {
            mReady = true;
            // Always reports OK and never calls onBillingServiceDisconnected, whereas the real
            // client can report a failed setup or a lost connection.
            listener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void endConnection() {
        mReady = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // skuType is ignored here, while the real client returns only purchases of that type.
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(purchasesOf(mContext)));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        mHandler.post(() -> mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
        return BillingResponse.OK;
    }

    public static class Builder {

        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }
}
