/*
 * A toggle that draws a locked or unlocked icon at its area; the engine reads its state to block
 * other taps.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import fr.beldelin.wear.watch.framework.R;

/**
 * The locker: while on (locked), taps on the other areas do nothing. It shows its state.
 */
public class InteractiveAreaLocker extends InteractiveAreaToggle {

    private final Bitmap mLockedBitmap;
    private final Bitmap mUnlockedBitmap;

    public InteractiveAreaLocker(Context context, String key) {
        super(context, key);
        // Both icons are decoded once here and reused on every draw.
        mLockedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.locker_locked);
        mUnlockedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.locker_unlocked);
    }

    public void display(Canvas canvas, Paint paint) {
        Bitmap bitmap = get() ? mLockedBitmap : mUnlockedBitmap;
        // Example: touchSize 20, scale 1.5 and iconFactor 0.8 give half 24, a 48-pixel square
        // centred on the area.
        float half = mTouchSize * mScale * mIconFactor;
        canvas.drawBitmap(bitmap, null, new RectF(mX - half, mY - half, mX + half, mY + half), paint);
    }
}
