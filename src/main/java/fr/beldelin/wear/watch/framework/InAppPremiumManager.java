/*
 * Tracks whether the user owns any registered in-app SKU and offers a dialog to buy one. Call
 * setFragmentlayout and addSkuToBuy first, then startSetup. Once billing connects, queryPurchases
 * reads the owned in-app purchases, sets mIsPremium and reports it to the user callback; resume
 * repeats this while connected. A purchase made from the dialog comes back through
 * onPurchasesUpdated, and dispose closes the dialog and ends the connection.
 */
package fr.beldelin.wear.watch.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import fr.beldelin.wear.watch.framework.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Premium status through Play billing: the user is premium once any of the SKUs to buy has been
 * purchased. The purchase dialog shows one row per SKU, with its name and price.
 */
public class InAppPremiumManager implements BillingClientStateListener, PurchasesUpdatedListener {

    private static final String TAG = "InAppPremiumManager";

    public interface IInAppPremiumUser {
        void onPremiumResult(boolean isPremium);
    }

    /**
     * One purchasable item plus the ids of its row in the dialog layout: mLayoutId is the
     * clickable view, mTextId the TextView inside it, and mStringId the string resource of its
     * name.
     */
    private static class Sku {
        final String mSku;
        final int mLayoutId;
        final int mTextId;
        final int mStringId;
        final String mDefaultPrice;

        Sku(String sku, int layoutId, int textId, int stringId, String defaultPrice) {
            mSku = sku;
            mLayoutId = layoutId;
            mTextId = textId;
            mStringId = stringId;
            mDefaultPrice = defaultPrice;
        }
    }

    private final Activity mActivity;
    private final IInAppPremiumUser mUser;
    private final ArrayList<Sku> mSkus = new ArrayList<>();
    /**
     * Layout resource inflated by onGoPremium; it must hold the views named by every registered
     * Sku.
     */
    private int mFragmentLayout;
    private BillingClient mBillingClient;
    /**
     * Kept so that a row's click and dispose can close it.
     */
    private AlertDialog mDialog;
    /**
     * False until a successful query. A later query can set it back to false, while
     * onPurchasesUpdated only ever sets it to true.
     */
    private boolean mIsPremium = false;

    public InAppPremiumManager(Activity activity, IInAppPremiumUser user, String publicKey, boolean isWear) {
        mActivity = activity;
        mUser = user;
    }

    public void setFragmentlayout(int layout) {
        mFragmentLayout = layout;
    }

    public void addSkuToBuy(String sku, int layoutId, int textId, int stringId, String defaultPrice) {
        mSkus.add(new Sku(sku, layoutId, textId, stringId, defaultPrice));
    }

    public boolean isPremium() {
        return mIsPremium;
    }

    /**
     * Connects to billing; once connected, the purchases are read and reported to onPremiumResult.
     */
    public void startSetup() {
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
        // The connection result arrives in onBillingSetupFinished.
        mBillingClient.startConnection(this);
    }

    public void resume() {
        // Skipped before startSetup, after dispose, and while the connection is not ready.
        if (mBillingClient != null && mBillingClient.isReady()) {
            queryPurchases();
        }
    }

    public void dispose() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        Logger.d(TAG, "onBillingSetupFinished: " + responseCode);
        // On any other response nothing is reported and mIsPremium keeps its value.
        if (responseCode == BillingClient.BillingResponse.OK) {
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger.d(TAG, "onBillingServiceDisconnected");
    }

    private void queryPurchases() {
        // Only in-app products are checked; subscriptions are not queried.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingClient.BillingResponse.OK) {
            // The callback runs on every successful query, even when the status has not changed; a
            // failed query reports nothing.
            mIsPremium = holdsSku(result.getPurchasesList());
            mUser.onPremiumResult(mIsPremium);
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        Logger.d(TAG, "onPurchasesUpdated: " + responseCode);
        // A cancelled or failed purchase, or one that matches no registered SKU, leaves the status
        // and the callback untouched.
        if (responseCode == BillingClient.BillingResponse.OK && holdsSku(purchases)) {
            mIsPremium = true;
            mUser.onPremiumResult(true);
        }
    }

    /**
     * True as soon as one purchase matches one registered SKU; a null or empty list, or no
     * registered SKUs, gives false.
     */
    private boolean holdsSku(List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                for (Sku sku : mSkus) {
                    if (sku.mSku.equals(purchase.getSku())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows the purchase dialog; a row's tap launches the purchase of its SKU.
     */
    public void onGoPremium() {
        // Inflated with no parent because the AlertDialog hosts the view.
        View view = LayoutInflater.from(mActivity).inflate(mFragmentLayout, null);
        for (final Sku sku : mSkus) {
            TextView text = view.findViewById(sku.mTextId);
            // Example: the name "Premium" with default price "2.99" gives "Premium 2.99"; the
            // price shown is always the default passed in.
            text.setText(mActivity.getString(sku.mStringId) + " " + sku.mDefaultPrice);
            view.findViewById(sku.mLayoutId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mDialog is assigned below before the dialog is shown, so it is set by the
                    // time a row can be clicked.
                    mDialog.dismiss();
                    Logger.d(TAG, "onGoPremium: buying " + sku.mSku);
                    // Needs the client created by startSetup; the outcome arrives in
                    // onPurchasesUpdated.
                    mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setSku(sku.mSku).build());
                }
            });
        }
        mDialog = new AlertDialog.Builder(mActivity).setView(view).show();
    }
}
