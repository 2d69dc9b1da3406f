/*
 * Asks the user to connect a step, calories or distance widget to Google Fit, then refreshes that
 * widget at once when access is granted. The connect buttons call checkFitPermission, which on
 * Android Q and later requests the activity-recognition permission. onRequestPermissionsResult
 * then calls checkFitAuth, which requests Fit access with the options from
 * getFitnessOptionsForRequest unless the account already holds it. Success, directly or through
 * onActivityResult, reaches accessGoogleFit, which runs updateNow for the widget id from the
 * launching intent and closes the screen. onStart swaps in install buttons while the fitness app
 * is absent.
 */
package fr.beldelin.wear.watch.frameworkmobile.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;

import fr.beldelin.wear.watch.framework.AbstractApplication;
import fr.beldelin.wear.watch.framework.utils.Logger;
import fr.beldelin.wear.watch.frameworkmobile.R;
import fr.beldelin.wear.watch.frameworkmobile.activity.welcome.PermissionHelper;
import fr.beldelin.wear.watch.frameworkmobile.data.CaloriesSequence;
import fr.beldelin.wear.watch.frameworkmobile.data.DistanceSequence;
import fr.beldelin.wear.watch.frameworkmobile.data.FitSequence;

import java.util.Arrays;

public class FitRequestActivity extends AppCompatActivity {

    private static final String TAG                 = "FitRequestActivity";

    private static final String EXTRA_WIDGET_ID     = "widget_id";
    /**
     * Set from EXTRA_WIDGET_ID in onCreate, with 7 used when the extra is missing; updateNow does
     * nothing for an id no case matches.
     */
    private int mWidgetId = 7;
    private static final int REQUEST_ID_FIT_AUTH    = 101;
    private static final int REQUEST_ID_ACTIVITY_RECOGNITION = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate: ");
        // Returns before any view is set up when the install check has already replaced this
        // screen.
        if (CorruptedInstallActivity.isInstallCorrupted(this)) return;
        mWidgetId = getIntent().getIntExtra(EXTRA_WIDGET_ID, 7);

        // With these flags the layout extends under the status bar, which changeStatusBarColor
        // then makes transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_fit);
        changeStatusBarColor();
        TextView title = findViewById(R.id.title);
        TextView desc = findViewById(R.id.desc);

        title.setText(getString(R.string.slide_fit_title, AbstractApplication.getInstance().getAppName()));
        desc.setText(getString(R.string.slide_fit_desc, getString(R.string.widget4)));

        Button btnSkip = findViewById(R.id.btn_skip);
        Button btnNext = findViewById(R.id.btn_next);
        Button btnNextInstall = findViewById(R.id.btn_nextinstall);
        Button btnConnect = findViewById(R.id.btn_connect);
        Button btnInstall = findViewById(R.id.btn_install);

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FitRequestActivity.this.finish();
            }
        });

        // Both install buttons open the fitness app's store page; if no app can handle it,
        // startActivity throws and a toast is shown.
        View.OnClickListener installListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d(TAG, "Install Google Account");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.fitness"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Can not open Google Play", Toast.LENGTH_SHORT).show();
                }
            }
        };

        btnInstall.setOnClickListener(installListener);
        btnNextInstall.setOnClickListener(installListener);

        // Both connect buttons start the same chain, permission first and then authorisation.
        View.OnClickListener connectListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkFitPermission();
            }
        };

        btnNext.setOnClickListener(connectListener);
        btnConnect.setOnClickListener(connectListener);
    }

    @Override
    protected void onStart() {
        // onStart runs on each return to the screen, so coming back after installing the fitness
        // app re-checks the package and swaps the buttons.
        super.onStart();
        Button btnNext = findViewById(R.id.btn_next);
        Button btnNextInstall = findViewById(R.id.btn_nextinstall);
        Button btnConnect = findViewById(R.id.btn_connect);
        Button btnInstall = findViewById(R.id.btn_install);
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            // NameNotFoundException means the package is absent; the flag does not change that
            // outcome.
            pm.getPackageInfo("com.google.android.apps.fitness", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        btnNext.setVisibility(installed ? View.VISIBLE : View.GONE);
        btnNextInstall.setVisibility(installed ? View.GONE : View.VISIBLE);
        btnInstall.setVisibility(installed ? View.GONE : View.VISIBLE);
        // Without the app, btnConnect stays visible but disabled.
        btnConnect.setEnabled(installed);
    }

    /**
     * Sends the refresh to the sequence that matches mWidgetId; with no match, nothing is
     * refreshed.
     */
    private void updateNow() {
        switch (mWidgetId) {
            case FitSequence.WIDGET_STEPS: FitSequence.updateNow(); break;
            case CaloriesSequence.WIDGET_CALORIES: CaloriesSequence.updateNow(); break;
            case DistanceSequence.WIDGET_DISTANCE: DistanceSequence.updateNow(); break;
        }
    }

    public static void askForConnection(Context context, int widgetId) {
        Intent fit = new Intent(context, FitRequestActivity.class);
        fit.putExtra(EXTRA_WIDGET_ID, widgetId);
        // This flag lets callers start the screen from a context that is not an Activity.
        fit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(fit);
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * When the permission is already held, or the device is below Q, the flow goes straight to
     * checkFitAuth; otherwise the answer arrives in onRequestPermissionsResult.
     */
    @TargetApi(29)
    private void checkFitPermission() {
        if (hasFitPermissionAccess(this)) checkFitAuth();
        else ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                REQUEST_ID_ACTIVITY_RECOGNITION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_ACTIVITY_RECOGNITION: {
                // A denial ends the chain here. The explanation appears only when the system says
                // a rationale is due, and either way the screen stays open for another try or a
                // skip.
                if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        PermissionHelper.displayInfoToUser(this, Arrays.asList(permissions));
                    }
                } else {
                    // permission granted (or empty result): go on with the Fit authorization
                    checkFitAuth();
                }
            }
        }
    }

    /**
     * Access level 0 is FitnessOptions.ACCESS_READ, so only read access to steps, distance and
     * calories is requested. checkFitAuth uses these options for both the check and the request,
     * so the two match.
     */
    public static FitnessOptions getFitnessOptionsForRequest() {
        return FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, 0)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, 0)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, 0)
                .build();
    }

    @TargetApi(29)
    public static boolean hasFitPermissionAccess(Context context) {
        // ACTIVITY_RECOGNITION became a runtime permission in Q, so older versions count as
        // granted without any check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
    }

    private void checkFitAuth() {
        FitnessOptions fitnessOptions = getFitnessOptionsForRequest();
        GoogleSignInAccount account = GoogleSignIn.getAccountForExtension(this, fitnessOptions);
        // If the account lacks any of the three data types, the authorisation flow is launched,
        // and its outcome returns to onActivityResult under REQUEST_ID_FIT_AUTH.
        if (!GoogleSignIn.hasPermissions(account, fitnessOptions)) {

            GoogleSignIn.requestPermissions(
                    this,
                    REQUEST_ID_FIT_AUTH,
                    account,
                    fitnessOptions);

        } else {
            accessGoogleFit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
        // Only RESULT_OK goes on; a cancelled or failed authorisation leaves the screen open so
        // the user can retry or skip.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ID_FIT_AUTH: {
                    accessGoogleFit();
                }
            }
        }
    }

    /**
     * Reached both when access already exists and after a successful authorisation; it refreshes
     * the chosen widget right away and then finishes, returning the user to the previous screen.
     */
    private void accessGoogleFit() {
        Toast.makeText(FitRequestActivity.this, "Connected to Google Fit", Toast.LENGTH_SHORT).show();
        Logger.d(TAG, "Launching an update now.");
        updateNow();
        FitRequestActivity.this.finish();
    }
}
