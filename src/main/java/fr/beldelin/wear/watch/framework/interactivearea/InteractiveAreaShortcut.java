/*
 * A shortcut area with a numeric type. Its label is derived lazily from LABELS on the first draw
 * after a type change and drawn along a path. The protected executeShortcut helpers start an
 * explicit activity component for subclasses.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A shortcut area: its type says which app a tap opens and which label the face shows.
 */
public class InteractiveAreaShortcut extends InteractiveArea {

    // One label per type 0 to 9, in the order of the apps that InteractiveAreaShortcutWear opens.
    private static final String[] LABELS = {
            "LIGHT", "SETTINGS", "TRANSL", "ALARM", "TIMER", "MAPS", "AGENDA", "STORE", "CHRONO", "PHONE"
    };

    protected int mType;
    protected String mText = "";
    protected Bitmap mIcon;
    /**
     * True at first and after setType; the next draw rebuilds the label and clears the flag.
     */
    protected boolean needRefreshVisualContent = true;

    /**
     * customValueKey names the preference that a platform subclass keeps a chosen app in.
     */
    public InteractiveAreaShortcut(Context context, String key, String customValueKey, int type) {
        super(context, key);
        mType = type;
    }

    public void setType(int type) {
        mType = type;
        needRefreshVisualContent = true;
    }

    public boolean isType(int type) {
        return mType == type;
    }

    protected void initVisualContent() {
        // Example: type 3 gives "ALARM"; a negative type, or one past 9, gives an empty label.
        mText = mType >= 0 && mType < LABELS.length ? LABELS[mType] : "";
        // The base never sets an icon.
        mIcon = null;
    }

    public void displayAsTextOnPath(Canvas canvas, Path path, float hOffset, float vOffset, Paint paint) {
        if (needRefreshVisualContent) {
            needRefreshVisualContent = false;
            initVisualContent();
        }
        canvas.drawTextOnPath(mText, path, hOffset, vOffset, paint);
    }

    /**
     * Runs the shortcut; the platform subclass opens its app.
     */
    public void executeInteractivity() {
    }

    protected void executeShortcut(String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        // Needed because the context may be a service rather than an activity, and starting from
        // one requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Opens the first component, or the second where the first isn't installed.
     */
    protected void executeShortcut(String packageName, String className, String packageName2, String className2) {
        try {
            executeShortcut(packageName, className);
        } catch (ActivityNotFoundException e) {
            executeShortcut(packageName2, className2);
        }
    }
}
