/*
 * Connects a tap area to the data-layer item of its widget type. setType picks the holder (a
 * shared BridgeBattery for types 1 and 18, a fresh string array otherwise), then fetches the item
 * at the type's path. That reply and later data events both pass through onDataChanged, which
 * keeps only items at the current type's path. display draws the optional picture, the formatted
 * text and, for batteries, a ring or line whose coloured part follows the level.
 */
package fr.beldelin.wear.watch.framework.interactivearea;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.WidgetFormatter;
import fr.beldelin.wear.watch.framework.bridge.BridgeBattery;
import fr.beldelin.wear.watch.framework.bridge.BridgeData;

/**
 * A widget: the data of its type, read from the data layer at the type's path, shown as text
 * through the type's format. Battery types (1 and 18) hold a BridgeBattery and show their level as
 * a range.
 */
public class InteractiveAreaWidget extends InteractiveArea implements DataClient.OnDataChangedListener {

    public static final int TYPE_NONE = -1;

    private final PathGiver mPathGiver;
    private int mType;
    private BridgeBattery mBattery;
    private BridgeData<String[], String> mTextData;
    private float mFullPictureSize;
    private float mRangeSize;
    private float mIconOffsetX, mIconOffsetY, mTextOffsetX, mTextOffsetY;
    private boolean mRangeAsLine = false;
    private float mRangeLineOffsetX, mRangeLineOffsetY;

    public InteractiveAreaWidget(Context context, IInteractiveAreaUser user, String key, int type, PathGiver pathGiver) {
        super(context, key);
        mPathGiver = pathGiver;
        // Registered before setType so updates at the new path are heard from the start.
        Wearable.getDataClient(context).addListener(this);
        setType(type);
    }

    public void setType(final int type) {
        mType = type;
        if (type == 1 || type == 18) {
            // Switching between types 1 and 18 keeps the existing battery, with its level and
            // picture.
            if (mBattery == null) {
                mBattery = new BridgeBattery(0);
            }
        } else {
            mBattery = null;
            // Any other type gets a fresh empty text holder, so strings from the previous type are
            // dropped even when the type does not change.
            mTextData = new BridgeData<>(new String[0], "");
        }
        // Asynchronous; a reply that lands after another setType fails the path check in
        // onDataChanged and is dropped. TYPE_NONE fetches /widget/-1 like any other type.
        Wearable.getDataClient(mContext).getDataItem(DataClient.getUri(mPathGiver.getPath(type)))
                .addOnSuccessListener(item -> {
                    if (item != null) {
                        onDataChanged(item);
                    }
                });
    }

    public boolean isNone() {
        return mType == TYPE_NONE;
    }

    public BridgeData<?, ?> getBridgeData() {
        // The engine's battery receiver casts this result to BridgeBattery.
        return mBattery != null ? mBattery : mTextData;
    }

    @Override
    public void onDataChanged(DataItem item) {
        if (!item.getUri().getPath().equals(mPathGiver.getPath(mType))) {
            return;
        }
        String[] values = DataMapItem.fromDataItem(item).getDataMap().getStringArray(PathGiver.KEY_VALUES);
        // A missing or empty array keeps the previous value.
        if (values == null || values.length == 0) {
            return;
        }
        if (mBattery != null) {
            // values[0] must be a decimal integer string such as "57"; Integer.valueOf throws
            // otherwise.
            mBattery.set(Integer.valueOf(values[0]));
        } else {
            mTextData.set(values);
        }
    }

    public String getAsText(WidgetFormatter formatter) {
        if (mBattery != null) {
            return formatter.format(mType, mBattery.get());
        }
        // The cast spreads the array as separate parts; without it the whole array would be one
        // part. Example: {"12", "km"} with no format gives "12 km", and an empty array gives "".
        return formatter.format(mType, (Object[]) mTextData.get());
    }

    @Override
    public void setAreaParameters(float x, float y, float scale, float touchSize, float iconFactor) {
        // Picture and range default to twice the touch size, the full side of the tap square:
        // touchSize 20 gives 40.
        setAreaParameters(x, y, scale, touchSize, iconFactor, 2 * touchSize, 2 * touchSize);
    }

    public void setAreaParameters(float x, float y, float scale, float touchSize, float iconFactor, float fullPictureSize, float rangeSize) {
        super.setAreaParameters(x, y, scale, touchSize, iconFactor);
        mFullPictureSize = fullPictureSize;
        mRangeSize = rangeSize;
        if (mBattery != null) {
            // Hands the battery its current picture again with the new scale.
            mBattery.setBitmapInfo(mBattery.getBitmapInfo(), scale);
        }
    }

    /**
     * Offsets, in design units from the area's centre, of the picture and of the text.
     */
    public void setIconDisplayOffset(float iconX, float iconY, float textX, float textY) {
        mIconOffsetX = iconX;
        mIconOffsetY = iconY;
        mTextOffsetX = textX;
        mTextOffsetY = textY;
    }

    /**
     * Shows the range as a straight line instead of a ring around the area.
     */
    public void setRangeAsLine() {
        mRangeAsLine = true;
    }

    public void setRangeLineDisplayOffset(float x, float y) {
        mRangeLineOffsetX = x;
        mRangeLineOffsetY = y;
    }

    /**
     * Draws the picture, the text and, for a battery in colour, the level as a range.
     */
    public void display(Canvas canvas, WidgetFormatter formatter, boolean coloured, Paint textPaint, Paint picturePaint,
                        Paint uncolouredRangePaint, Paint colouredRangePaint) {
        if (isNone()) {
            // A TYPE_NONE widget draws nothing, though it still holds data.
            return;
        }
        BitmapDrawable picture = getBridgeData().getBitmapInfo();
        if (picture != null) {
            // Example: fullPictureSize 40, scale 1.5 and iconFactor 0.5 give a 30-pixel square
            // centred at the scaled icon offset.
            float half = mFullPictureSize * mScale * mIconFactor / 2;
            float x = mX + mIconOffsetX * mScale;
            float y = mY + mIconOffsetY * mScale;
            canvas.drawBitmap(picture.getBitmap(), null, new RectF(x - half, y - half, x + half, y + half), picturePaint);
        }
        // The offset point is the text anchor; the paint's alignment decides how the text sits
        // around it.
        canvas.drawText(getAsText(formatter), mX + mTextOffsetX * mScale, mY + mTextOffsetY * mScale, textPaint);
        if (mBattery != null && coloured) {
            // Values above 100 are capped. Example: 57 gives 0.57.
            float level = Math.min(mBattery.get(), 100) / 100f;
            float half = mRangeSize * mScale / 2;
            if (mRangeAsLine) {
                // The line is rangeSize times scale long, centred horizontally on the offset
                // point.
                float x = mX + mRangeLineOffsetX * mScale - half;
                float y = mY + mRangeLineOffsetY * mScale;
                canvas.drawLine(x, y, x + 2 * half, y, uncolouredRangePaint);
                // The full uncoloured track is drawn first so the coloured part lies on top.
                canvas.drawLine(x, y, x + 2 * half * level, y, colouredRangePaint);
            } else {
                RectF oval = new RectF(mX - half, mY - half, mX + half, mY + half);
                // Starts at -90 degrees, the top of the circle; a level of 0.57 sweeps about 205
                // degrees clockwise.
                canvas.drawArc(oval, -90, 360, false, uncolouredRangePaint);
                canvas.drawArc(oval, -90, 360 * level, false, colouredRangePaint);
            }
        }
    }
}
