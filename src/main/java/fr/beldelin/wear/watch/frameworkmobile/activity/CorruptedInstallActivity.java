/*
 * Detects an install whose resources lack a known drawable and replaces the calling screen with a
 * notice built entirely in code. Callers run isInstallCorrupted first and return when it yields
 * true. The notice logs the event, and its button opens the store page given by the application's
 * getPlayStoreUri.
 */
package fr.beldelin.wear.watch.frameworkmobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import fr.beldelin.wear.watch.framework.utils.MyFirebaseAnalytics;
import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;
import fr.beldelin.wear.watch.frameworkmobile.R;

public class CorruptedInstallActivity extends Activity {

    private MyFirebaseAnalytics mFirebaseAnalytics;

    /**
     * When the drawable is missing, the caller is finished and this activity is started, so the
     * caller must stop its own setup when true comes back, as FitRequestActivity does.
     */
    public static boolean isInstallCorrupted(final Activity activity) {
        try {
            // A missing checker drawable means the resources were stripped or tampered with
            activity.getResources().getDrawable(R.drawable.checker);
            return false;
        } catch (Resources.NotFoundException e) {
            activity.finish();
            activity.startActivity(new Intent(activity, CorruptedInstallActivity.class));
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = new MyFirebaseAnalytics(getApplicationContext());
        mFirebaseAnalytics.logEvent("install", "corrupted");

        Space spTop, spBottom;
        TextView titleText, contentText;
        Button button;

        // DP1 is truncated to whole pixels, so at density 1.5 it is 1, which makes DP8 8 and DP80
        // 80 rather than 12 and 120.
        final int DP1 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        final int DP8 = 8 * DP1;
        final int DP16 = 2 * DP8;
        final int DP80 = 10 * DP8;


        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER_HORIZONTAL);
        // The wide side padding narrows the text column on both sides.
        l.setPadding(DP80, DP16, DP80, DP16);

        spTop = new Space(this);
        titleText = new TextView(this);
        contentText = new TextView(this);
        button = new Button(this);
        spBottom = new Space(this);

        titleText.setPadding(0, DP8, 0, DP8);
        titleText.setTextSize(20);
        titleText.setText("Re-install app");

        contentText.setPadding(0, DP8, 0, DP8);
        contentText.setTextSize(16);
        contentText.setText("This copy of the application is corrupted and can not be launched.\n\n" +
                "Please, install original version from Google Play");

        button.setPadding(DP16, DP8, DP16, DP8);
        button.setText("Continue");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mFirebaseAnalytics.logEvent("install", "playstore");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AbstractMobileApplication.getInstance().getPlayStoreUri())));
                } catch (Exception e){
                    Toast.makeText(getApplicationContext(), "Can not open Google Play", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Both spaces have weight 1 and split the spare height evenly, which centres the title,
        // text and button vertically; a gravity of -1 leaves the default.
        l.addView(spTop, lp(0, 0, 1, -1));
        l.addView(titleText, lp(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, -1));
        l.addView(contentText, lp(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, -1));
        // Gravity.END moves the button to the trailing edge, while the layout's own gravity
        // centres the other children horizontally.
        l.addView(button, lp(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, Gravity.END));
        l.addView(spBottom, lp(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1, -1));

        setContentView(l);

    }

    /**
     * Builds LinearLayout parameters from a size, a weight and a gravity in one call.
     */
    private LinearLayout.LayoutParams lp(int width, int height, int weight, int gravity) {
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
        ll.weight = weight;
        ll.gravity = gravity;
        return ll;
    }

}
