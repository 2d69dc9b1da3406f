/*
 * Base main-settings screen: subclasses fill the shared static element list through
 * initializeElements, and the activity shows it in a wearable recycler whose taps come back
 * through itemSelected. When premium applies and mIsWear2 holds, an in-app manager is set up, a
 * premium entry goes to position 0 while the user is not premium, and onPremiumResult rebuilds the
 * list once premium is confirmed. A debug entry is appended at the end while the DEBUG preference
 * is set, and onResume checks it again.
 */
package fr.beldelin.wear.watch.frameworkwear.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.wear.widget.WearableLinearLayoutManager;
import androidx.wear.widget.WearableRecyclerView;

import com.google.android.wearable.playstore.PlayStoreAvailability;

import fr.beldelin.wear.watch.framework.InAppPremiumManager;
import fr.beldelin.wear.watch.framework.utils.Logger;
import fr.beldelin.wear.watch.frameworkwear.R;
import fr.beldelin.wear.watch.frameworkwear.activity.SettingsDebugActivity;

import java.util.ArrayList;

public abstract class AbstractMainSettingsActivity extends Activity implements IController, InAppPremiumManager.IInAppPremiumUser{

    private static final String TAG = "AbstractMainSettingsAct";

    /**
     * Static state read by canAccessPremiumSettings; mIsIphone, once true, stays true for the
     * process because onCreate only ORs into it.
     */
    public static boolean mIsPremium, mIsIphone;
    public static boolean mIsPremiumBased = true;
    protected static boolean mIsWear2 = false;

    /**
     * Returns true when premium is not required at all, whatever mIsPremium holds, or when the
     * user owns it.
     */
    public static boolean canAccessPremiumSettings() {
        return !mIsPremiumBased || mIsPremium;
    }

    private InAppPremiumManager mInAppPremiumManager;
    /**
     * Static list that initializeElements fills; the same list is passed to the adapter, and
     * changes show after notifyDataSetChanged.
     */
    protected static ArrayList<MainSettingsElement> mElements = new ArrayList<>();

    /**
     * These flags record whether the premium entry sits at index 0 and the debug entry at the end,
     * so each entry is added or removed at most once.
     */
    private boolean mPremiumElementAdded = false, mDebugElementAdded = false;

    private MainSettingsRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "onCreate: ========================================================");

        setContentView(R.layout.w_activity_recycler);

        WearableRecyclerView recyclerView = findViewById(R.id.recycler_view);
        ScalingScrollingLayoutCallback scalingScrollingLayoutCallback = new ScalingScrollingLayoutCallback();
        recyclerView.setEdgeItemsCenteringEnabled(true);
        recyclerView.setLayoutManager(new WearableLinearLayoutManager(this, scalingScrollingLayoutCallback));
        recyclerView.setHasFixedSize(true);

        mIsPremiumBased = isPremiumBased();
        // The flag is only ORed, so once set it stays set.
        mIsWear2 = mIsWear2 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        // Play Store not reachable on the paired phone
        mIsIphone = mIsIphone || (PlayStoreAvailability.getPlayStoreAvailabilityOnPhone(getApplicationContext()) == 2);

        if(mIsWear2 && mIsPremiumBased) {
            mInAppPremiumManager = new InAppPremiumManager(this, this, getInAppPurchasePublicKey(), true);
            mInAppPremiumManager.setFragmentlayout(R.layout.w_fragment_dialog_premium);
            mInAppPremiumManager.addSkuToBuy("sku_wcandy", R.id.croissantLayout, R.id.textCroissant, R.string.croissant, "1 €");
            mInAppPremiumManager.addSkuToBuy("sku_wcheese", R.id.fromageLayout, R.id.textFromage, R.string.fromage, "2 €");
            mInAppPremiumManager.addSkuToBuy("sku_wbeer", R.id.saucissonLayout, R.id.textSaucisson, R.string.saucisson, "5 €");
            mInAppPremiumManager.addSkuToBuy("sku_wwine", R.id.vinLayout, R.id.textVin, R.string.vin, "10 €");

            // The status known at creation decides whether the premium entry is shown; after
            // startSetup, onPremiumResult may change it.
            mIsPremium = mInAppPremiumManager.isPremium();
            initializeElements();

            if(!mIsPremium) {
                mPremiumElementAdded = true;
                // Adding a MainSettingsElement with an Activity class set to null has the "premium up" role
                mElements.add(0, new MainSettingsElement(null, R.drawable.config_premium, R.string.premium));
            }

            // The debug entry goes in after the premium entry so that it stays last, which
            // addDebugElement relies on when removing it.
            addDebugElement();

            mInAppPremiumManager.startSetup();
        } else {
            initializeElements();
            addDebugElement();
        }

        recyclerView.setAdapter(mAdapter = new MainSettingsRecyclerAdapter(mElements, new Controller(this)));
    }

    /**
     * Brings the debug entry in line with the DEBUG preference and returns true only when the list
     * changed, so callers notify the adapter only then. Removal takes the last element, so the
     * debug entry must stay last.
     */
    private boolean addDebugElement() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if(sharedPreferences.getBoolean("DEBUG", false)) {
            if(!mDebugElementAdded) {
                mElements.add(new MainSettingsElement(SettingsDebugActivity.class, R.drawable.config_debug, R.string.config_debug));
                mDebugElementAdded = true;
                return true;
            }
        } else {
            if(mDebugElementAdded) {
                mElements.remove(mElements.size() - 1);
                mDebugElementAdded = false;
                return true;
            }
        }
        return false;
    }

    protected abstract void initializeElements();
    protected abstract String getInAppPurchasePublicKey();
    protected abstract boolean isPremiumBased();

    @Override
    public void onPremiumResult(boolean isPremium) {
        Logger.d(TAG, "onPremiumResult: Premium status is " + isPremium);
        mIsPremium = isPremium;

        // Clearing mDebugElementAdded before initializeElements lets addDebugElement append the
        // debug entry again to the rebuilt list.
        if(mPremiumElementAdded && isPremium) {
            mPremiumElementAdded = false;
            mDebugElementAdded = false;

            initializeElements();
            addDebugElement();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy: ========================================================");
        if(mInAppPremiumManager != null) {
            mInAppPremiumManager.dispose();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The manager is null when premium does not apply or mIsWear2 was false in onCreate.
        if(mInAppPremiumManager != null)
            mInAppPremiumManager.resume();

        // Picks up a DEBUG change made while this screen was paused, such as the debug screen's
        // deactivate button.
        if(addDebugElement()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onGoPremiumClicked() {
        Logger.d(TAG, "onGoPremiumClicked: Go premium clicked.");
        if(mIsPremiumBased && mInAppPremiumManager.isPremium()) {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.alreadypremium), Toast.LENGTH_SHORT).show();
            Logger.d(TAG, "onGoPremiumClicked: No need! You're already premium. Isn't that awesome?");
            return;
        }

        mInAppPremiumManager.onGoPremium();
    }

    /**
     * One list row holding text and icon resource ids and the activity to open; a null class marks
     * the premium entry.
     */
    public static class MainSettingsElement {
        private int mText;
        private int mDrawable;
        private Class<?> mActivityClass;

        public MainSettingsElement(Class<?> activityClass, int drawable, int text) {
            mText = text;
            mDrawable = drawable;
            mActivityClass = activityClass;
        }

        public int getText() {
            return mText;
        }

        public int getDrawable() {
            return mDrawable;
        }

        public Class<?> getActivityClass() {
            return mActivityClass;
        }
    }

    @Override
    public void itemSelected(int position) {
        // Position 0 means the premium entry only while that entry is present; otherwise positions
        // map directly onto mElements, and a position past its end is ignored.
        if(mIsWear2 && mPremiumElementAdded && position == 0) {
            onGoPremiumClicked();
        } else {
            if(position >= mElements.size())
                return;
            startActivity(new Intent(this, mElements.get(position).getActivityClass()));
        }
    }
}
