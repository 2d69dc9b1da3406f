/*
 * Draws an analog-plus-digital watch face on a layout designed for a 600-pixel-wide grid, scaled
 * by mWidth/600. The constructor loads hand bitmaps and builds every Paint. changeSurface and
 * setRound then scale bitmaps and place the touch areas for the current size and shape; drawNow
 * reads those scaled bitmaps, so it needs both to have run first. updateUiForKey and
 * updateForAmbientMode recolour the shared Paints through the set*Color helpers, which all branch
 * on ambient mode and mConfig.getAmbientFull(). drawNow draws a cached background made by
 * generateBackground, rebuilt only after a needGenerateBackground* call clears it, then draws
 * time, date, batteries, complications, shortcut labels and hands over it.
 */
package fr.beldelin.wear.watch.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.beldelin.wear.watch.framework.AbstractWatchFacePainter;
import fr.beldelin.wear.watch.framework.PathGiver;
import fr.beldelin.wear.watch.framework.bridge.BridgeBattery;
import fr.beldelin.wear.watch.framework.bridge.BridgeConfig;
import fr.beldelin.wear.watch.framework.interactivearea.IInteractiveAreaUser;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaLocker;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaShortcut;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaToggle;
import fr.beldelin.wear.watch.framework.interactivearea.InteractiveAreaWidget;
import fr.beldelin.wear.watch.framework.utils.Logger;
import fr.beldelin.wear.watch.framework.utils.Utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Relies on inherited state it does not declare: mWidth, mHeight, mScale, mTime, mConfig,
 * mContext, mAmbientColor, mLowBitAmbient, mBurnIn, mIsRound, mIsWidget, mDataReady and
 * mWidgetFormatter. The Paints below are shared by every draw call and are changed in place
 * whenever colours or modes change.
 */
public class WatchFacePainter extends AbstractWatchFacePainter {

    /**
     * Log tag for the Logger.d calls in this class.
     */
    private static final String TAG = "WatchFacePainter";

    /**
     * Range size passed as the last argument to each dial complication's setAreaParameters in
     * changeSurface.
     */
    public static final float WIDGET_RANGE_COMPLICATION_SIZE=100;

    /**
     * Index values passed to newComplication for the three dials, which changeSurface centres at x
     * 159, 300 and 442 on the design grid.
     */
    public static final int LEFT_DIAL_COMPLICATION = 0;
    public static final int CENTER_DIAL_COMPLICATION = 1;
    public static final int RIGHT_DIAL_COMPLICATION = 2;

    /**
     * Touch area size passed with mScale to every interactive area's setAreaParameters.
     */
    public static final int TOUCH_AREA_SIZE = 40;

    /**
     * Full picture size passed to the three dial complications in changeSurface.
     */
    public static final float WIDGET_FULL_PICTURE_SIZE = 106;

    /**
     * Cached full-screen backgrounds, one per mode; null means drawNow rebuilds it with
     * generateBackground, and needGenerateBackgroundAmbient/Interactive recycle and null them.
     */
    private Bitmap mGenBgAmbient;
    private Bitmap mGenBgInteractive;
    /**
     * Index into R.array.bg_arrays, changed through the BACKGROUND_IDX key, which also raises
     * mNeedRecycleBg.
     */
    private int mBgIdx = 0;
    /**
     * When true, generateBackground skips the background image and only the mBackgroundPaint fill
     * shows.
     */
    private boolean mBgIsPlainColor = false;
    private int mBgPlainColor = Color.BLACK;
    /**
     * Raised when mBgIdx changes; the next generateBackground recycles mBgScaledBitmap so the new
     * image gets loaded and scaled.
     */
    private boolean mNeedRecycleBg = false;
    /**
     * Tint for mBackgroundDigitalPaint, set by the BG_COLOR key; it is 0 until that key arrives.
     */
    private int mInteractiveColor;

    /**
     * Unscaled hand images. Plain, B and C are layers of one hand stacked in that order, A is the
     * version drawn in dimmed ambient, and Sh is the shadow. Each has a scaled copy built in
     * changeSurface.
     */
    private Bitmap mHoursBitmap;
    private Bitmap mMinutesBitmap;
    private Bitmap mHoursABitmap;
    private Bitmap mMinutesABitmap;
    private Bitmap mHoursBBitmap;
    private Bitmap mMinutesBBitmap;
    private Bitmap mHoursCBitmap;
    private Bitmap mMinutesCBitmap;
    /**
     * Sweep second hand and its shadow; mSecondsABitmap is the unrotated centre piece in dimmed
     * ambient, and mSeconds2Bitmap the fixed centre piece drawn when no second hand sweeps.
     */
    private Bitmap mSecondsBitmap;
    private Bitmap mHoursShBitmap;
    private Bitmap mMinutesShBitmap;
    private Bitmap mSecondsShBitmap;
    private Bitmap mSecondsABitmap;
    private Bitmap mSeconds2Bitmap;

    /**
     * Strip drawn bottom-centred in the interactive background and tinted through
     * mNeedlesColoredPaint.
     */
    private Bitmap mBgTimeBitmap;

    /**
     * Colours set by configuration keys in updateUiForKey; outside dimmed ambient they feed the
     * Paints, and in dimmed ambient mAmbientColor replaces them.
     */
    private int mElementsColor;
    private int mInteractiveBlendBgColor;
    private int mDigitalTextColor;
    private int mWidgetTextColor;

    /**
     * Colour pair passed as the last two stroke paints to every complication's display; the
     * uncoloured one is the same stroke with its alpha capped.
     */
    private Paint mTickColoredBattBigPaint;
    private Paint mTickUnColoredBattBigPaint;

    /**
     * Fills the generated background before the image layer; setBgPlainColor chooses its colour.
     */
    private Paint mBackgroundPaint;
    /**
     * Draws the background image; setBgBlenderColor gives it an OVERLAY tint unless the blend
     * colour is white.
     */
    private Paint mBlenderBgPaint;
    /**
     * Draws hands, shadows and ambient hands; it has no filter while interactive and an
     * mAmbientColor tint in ambient.
     */
    private Paint mNeedlesPaint;
    /**
     * Tints the second hand and centre pieces with the elements colour; mNeedlesColoredPaint does
     * the same for the B hand layers and the bottom strip.
     */
    private Paint mNeedlesSecPaint;
    private Paint mNeedlesColoredPaint;
    private Paint mBackgroundDigitalPaint;
    private Paint mTickSmallPaint;
    private Paint mTickVerySmallPaint;
    private Paint mTickCadranVerySmallPaint;
    private Paint mTickCadranSmallPaint;
    private Paint mTickCadranBigPaint;
    private Paint mWidgetTextPaint;
    private Paint mCandranTextPaint;
    private Paint mTextBatteryPaint;
    private Paint mDigitalHourPaint;
    private Paint mDigitalMinutesPaint;
    private Paint mDigitalSecondsPaint;
    private Paint mWidgetPicPaint;
    private Paint mBattPicPaint;
    private Paint mDatePaint;
    private Paint mTzPaint;
    private Paint mTitlePaint;
    private Paint mSecondTitlePaint;
    private Paint mShortcutPaint;
    /**
     * Bright second dots in drawNow; mSecondSubPaint draws the faint full row that is baked into
     * the background.
     */
    private Paint mSecondPaint;
    private Paint mSecondSubPaint;

    /**
     * Copies of the hand and decoration bitmaps at mScale. The hands, the bottom strip, the
     * background image and the small phone and watch icons come from changeSurface; the overlay,
     * ambient and battery frames come from setRound.
     */
    private Bitmap mHoursScaledBitmap;
    private Bitmap mHoursAScaledBitmap;
    private Bitmap mHoursBScaledBitmap;
    private Bitmap mHoursCScaledBitmap;
    private Bitmap mMinutesScaledBitmap;
    private Bitmap mMinutesAScaledBitmap;
    private Bitmap mMinutesBScaledBitmap;
    private Bitmap mMinutesCScaledBitmap;
    private Bitmap mSecondsScaledBitmap;
    private Bitmap mHoursShScaledBitmap;
    private Bitmap mMinutesShScaledBitmap;
    private Bitmap mSecondsShScaledBitmap;
    private Bitmap mSecondsAScaledBitmap;
    private Bitmap mSeconds2ScaledBitmap;
    private Bitmap mBgScaledBitmap;
    private Bitmap mBg2ScaledBitmap;
    private Bitmap mBgAmbScaledBitmap;
    private Bitmap mBgTimeScaledBitmap;
    private Bitmap mPhoneSmallScaledBitmap;
    private Bitmap mWatchSmallScaledBitmap;
    private Bitmap mBattWOverlayScaledBitmap;
    private Bitmap mBattMOverlayScaledBitmap;
    /**
     * Loaded once from assets; the digital hour switches between bold and regular for burn-in.
     */
    private Typeface mRegularFont, mBoldFont, mLightFont;

    /**
     * Icon scale factor passed to most areas; the locker gets 0.8 instead.
     */
    public static final float ICON_FACTOR= 0.7f;
    /**
     * Public interactive areas: two battery readouts, three dial complications, four corner
     * shortcuts, the toggle and the locker.
     */
    public InteractiveAreaWidget mWBatteryWatch;
    public InteractiveAreaWidget mWBatteryMobile;
    public InteractiveAreaWidget mWidgetLeft;
    public InteractiveAreaWidget mWidgetCenter;
    public InteractiveAreaWidget mWidgetRight;
    public InteractiveAreaShortcut mShortcutTLeft;
    public InteractiveAreaShortcut mShortcutTRight;
    public InteractiveAreaShortcut  mShortcutBLeft;
    public InteractiveAreaShortcut mShortcutBRight;
    public InteractiveAreaToggle mToggle;
    public InteractiveAreaLocker mLocker;

    /**
     * Only loads resources, configures Paints and creates the areas; nothing here depends on the
     * surface size, and scaling and positions are left to changeSurface and setRound.
     */
    public WatchFacePainter(Context context, IInteractiveAreaUser user, PathGiver pathGiver, BridgeConfig config, boolean isWidget) {
        super(context,config,isWidget);
        // Format patterns registered by area type: 18 and 1 are the types given below to the watch
        // and phone battery widgets, and 0 is the left complication's starting type. The two-slot
        // patterns join two values, "%s°%s" with a degree sign between them.
        mWidgetFormatter.addFormatter(1,"%s");
        mWidgetFormatter.addFormatter(18,"%s");
        mWidgetFormatter.addFormatter(0,"%s°%s");
        mWidgetFormatter.addFormatter(10,"%s%s");
        Resources resources =  mContext.getResources();

        // Each cast assumes the resource is a plain bitmap drawable; any other drawable kind
        // throws ClassCastException here.
        mHoursBitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.hour1)).getBitmap();
        mMinutesBitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.minute1)).getBitmap();
        mHoursABitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.hour1a)).getBitmap();
        mMinutesABitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.minute1a)).getBitmap();
        mHoursBBitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.hour1b)).getBitmap();
        mMinutesBBitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.minute1b)).getBitmap();
        mHoursCBitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.hour1c)).getBitmap();
        mMinutesCBitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.minute1c)).getBitmap();
        mSecondsBitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.seconds)).getBitmap();

        mHoursShBitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.hour1sh)).getBitmap();
        mMinutesShBitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.minute1sh)).getBitmap();
        mSecondsShBitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.secondssh)).getBitmap();

        mSecondsABitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.secondsa)).getBitmap();
        mSeconds2Bitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.seconds2)).getBitmap();

        mBgTimeBitmap  = ((BitmapDrawable)resources.getDrawable(R.drawable.bgtime)).getBitmap();

        // Starting colours; updateUiForKey overwrites the configurable ones when their keys
        // arrive.
        mAmbientColor = Color.WHITE;
        mElementsColor = resources.getColor(R.color.red400_color_widgets_border);
        mInteractiveBlendBgColor = Color.WHITE;
        mDigitalTextColor = resources.getColor(R.color.white);
        mWidgetTextColor = resources.getColor(R.color.white);

        mTickColoredBattBigPaint = new Paint();
        mTickColoredBattBigPaint.setAntiAlias(true);
        mTickColoredBattBigPaint.setStyle(Paint.Style.STROKE);
        mTickColoredBattBigPaint.setColor(mWidgetTextColor);

        // The copy constructor clones stroke style and anti-alias. ANDing with 0x88ffffff keeps
        // the RGB and caps alpha, so 0xffffffff becomes 0x88ffffff, while a colour with alpha
        // below 0x88 keeps a lower value.
        mTickUnColoredBattBigPaint = new Paint(mTickColoredBattBigPaint);
        mTickUnColoredBattBigPaint.setColor(0x88ffffff & mWidgetTextColor);

        // createFromAsset throws if the named font file is absent from the assets.
        mRegularFont = Typeface.createFromAsset(resources.getAssets(), "Roboto-Regular.ttf");
        mBoldFont = Typeface.createFromAsset(resources.getAssets(), "Roboto-Bold.ttf");
        mLightFont = Typeface.createFromAsset(resources.getAssets(), "Roboto-Light.ttf");


        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);

        mBlenderBgPaint = new Paint();
        mBlenderBgPaint.setFilterBitmap(true);

        mNeedlesPaint = new Paint();
        mNeedlesPaint.setAntiAlias(true);
        mNeedlesPaint.setFilterBitmap(true);

        mNeedlesSecPaint =  new Paint();
        mNeedlesSecPaint.setAntiAlias(true);
        mNeedlesSecPaint.setFilterBitmap(true);
        // LightingColorFilter(c, 0) multiplies each channel by c, so white parts of a bitmap take
        // colour c and black stays black.
        mNeedlesSecPaint.setColorFilter(new LightingColorFilter(mElementsColor, 0));

        // The copy takes the filter that exists at this moment; copies are not linked, so
        // setElementsColor later sets both paints' filters explicitly.
        mNeedlesColoredPaint = new Paint(mNeedlesSecPaint);
        mBackgroundDigitalPaint = new Paint();
        mBackgroundDigitalPaint.setFilterBitmap(true);
        mBackgroundDigitalPaint.setColorFilter(new LightingColorFilter(mInteractiveColor, 0));

        mTickSmallPaint = new Paint();
        mTickSmallPaint.setColor(mElementsColor);
        mTickSmallPaint.setAntiAlias(true);

        mTickSmallPaint.setStyle(Paint.Style.STROKE);
        // Derived tick paints copy mTickSmallPaint's stroke style and anti-alias and then change
        // colour; the cadran variants switch to FILL.
        mTickVerySmallPaint=new Paint(mTickSmallPaint);
        mTickVerySmallPaint.setColor(0xffcccccc);
        mTickCadranVerySmallPaint=new Paint(mTickSmallPaint);
        mTickCadranVerySmallPaint.setColor(mWidgetTextColor);
        mTickCadranVerySmallPaint.setStyle(Paint.Style.FILL);
        mTickCadranSmallPaint=new Paint(mTickSmallPaint);
        mTickCadranSmallPaint.setColor(mWidgetTextColor);
        mTickCadranSmallPaint.setStyle(Paint.Style.FILL);
        mTickCadranBigPaint = new Paint();
        mTickCadranBigPaint.setColor(mElementsColor);
        mTickCadranBigPaint.setAntiAlias(true);
        mTickCadranBigPaint.setStyle(Paint.Style.STROKE);

        mWidgetTextPaint = new Paint();
        mWidgetTextPaint.setStyle(Paint.Style.FILL);
        mWidgetTextPaint.setColor(mWidgetTextColor);
        mWidgetTextPaint.setAntiAlias(true);
        mWidgetTextPaint.setTypeface(mBoldFont);
        mWidgetTextPaint.setTextAlign(Paint.Align.CENTER);
        // The dial label paint starts as a copy of the widget text paint but gets its own text
        // size in changeSurface.
        mCandranTextPaint=new Paint(mWidgetTextPaint);
        mTextBatteryPaint  = new Paint();
        mTextBatteryPaint.setStyle(Paint.Style.FILL);
        mTextBatteryPaint.setColor(mDigitalTextColor);
        mTextBatteryPaint.setAntiAlias(true);
        mTextBatteryPaint.setTextAlign(Paint.Align.CENTER);
        mTextBatteryPaint.setTypeface(mBoldFont);

        mDigitalHourPaint  = new Paint();
        mDigitalHourPaint.setStyle(Paint.Style.FILL);
        mDigitalHourPaint.setColor(mDigitalTextColor);
        mDigitalHourPaint.setAntiAlias(true);
        mDigitalHourPaint.setTextAlign(Paint.Align.LEFT);
        mDigitalHourPaint.setTypeface(mBoldFont);

        // Minutes and seconds share the hour paint's colour and alignment but use the light font.
        mDigitalMinutesPaint  = new Paint(mDigitalHourPaint);
        mDigitalMinutesPaint.setTextAlign(Paint.Align.LEFT);
        mDigitalMinutesPaint.setTypeface(mLightFont);

        mDigitalSecondsPaint  = new Paint(mDigitalHourPaint);
        mDigitalSecondsPaint.setTextAlign(Paint.Align.LEFT);
        mDigitalSecondsPaint.setTypeface(mLightFont);

        // Widget icons are tinted with the widget text colour and battery icons with the digital
        // text colour; the ambient helpers swap both tints.
        ColorFilter widgetPictureFilter = new LightingColorFilter(mWidgetTextColor, 0);
        mWidgetPicPaint = new Paint();
        mWidgetPicPaint.setFilterBitmap(true);
        mWidgetPicPaint.setColorFilter(widgetPictureFilter);

        ColorFilter batteryFilter = new LightingColorFilter(mDigitalTextColor, 0);
        mBattPicPaint = new Paint();
        mBattPicPaint.setFilterBitmap(true);
        mBattPicPaint.setColorFilter(batteryFilter);


        mDatePaint  = new Paint();
        mDatePaint.setStyle(Paint.Style.FILL);
        mDatePaint.setColor(mDigitalTextColor);
        mDatePaint.setAntiAlias(true);
        mDatePaint.setTextAlign(Paint.Align.CENTER);
        mDatePaint.setTypeface(mRegularFont);

        mTzPaint = new Paint(mDatePaint);
        mTzPaint.setTextAlign(Paint.Align.CENTER);

        mTitlePaint = new Paint();
        mTitlePaint.setStyle(Paint.Style.FILL);
        mTitlePaint.setColor(Color.GRAY);
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTypeface(mBoldFont);
        // Title, subtitle and shortcut labels start gray; ambient mode recolours only the shortcut
        // paint.
        mSecondTitlePaint = new Paint(mTitlePaint);
        mShortcutPaint = new Paint(mTitlePaint);
        mSecondPaint = new Paint();
        mSecondPaint.setColor(mDigitalTextColor);
        mSecondPaint.setAntiAlias(true);
        mSecondPaint.setStyle(Paint.Style.FILL);
        mSecondSubPaint = new Paint(mSecondPaint);
        // Faint copy for the background row of dots: ANDing with 0x44ffffff keeps the RGB and cuts
        // alpha to at most 0x44.
        mSecondSubPaint.setColor(0x44ffffff & mDigitalTextColor);

        // The cast on the next line assumes these battery areas carry BridgeBattery bridge data;
        // the typed arrays give them their level bitmaps.
        mWBatteryWatch = newWidget(user,"BATT_WATCH", 18,pathGiver);
        ((BridgeBattery) mWBatteryWatch.getBridgeData()).setBitmapArray(resources.obtainTypedArray(R.array.battw_arrays));
        mWBatteryMobile = newWidget(user,"BATT_MOBILE", 1,pathGiver);
        ((BridgeBattery) mWBatteryMobile.getBridgeData()).setBitmapArray(resources.obtainTypedArray(R.array.battm_arrays));

        // 0, 7 and 11 are starting complication types; the WIDGET_* keys replace them later
        // through setType.
        mWidgetLeft = newComplication(user,"WIDGET_LEFT", 0, LEFT_DIAL_COMPLICATION, pathGiver);
        mWidgetCenter = newComplication(user,"WIDGET_CENTER", 7, CENTER_DIAL_COMPLICATION, pathGiver);
        mWidgetRight = newComplication(user,"WIDGET_RIGHT", 11, RIGHT_DIAL_COMPLICATION, pathGiver);
        // Each shortcut pairs its key with a custom-value key and a starting type; setRound places
        // them.
        mShortcutTLeft = newShortcut("SHORTCUT_TLEFT","CUSTOM_SHORTCUT_VALUE0", 0);
        mShortcutTRight = newShortcut("SHORTCUT_TRIGHT","CUSTOM_SHORTCUT_VALUE1",4);
        mShortcutBLeft = newShortcut("SHORTCUT_BLEFT","CUSTOM_SHORTCUT_VALUE2",3);
        mShortcutBRight = newShortcut("SHORTCUT_BRIGHT","CUSTOM_SHORTCUT_VALUE3",8);

        // Toggle and locker take only a context and key here; changeSurface positions them.
        mToggle = new InteractiveAreaToggle(mContext,"KEY_TOGGLE");
        mLocker= new InteractiveAreaLocker(mContext,"KEY_LOCKER");


    }

    /**
     * Overridable factory; this version builds a plain InteractiveAreaWidget from the shared
     * context.
     */
    protected  InteractiveAreaWidget newComplication(IInteractiveAreaUser user, String key,  int type, int index,PathGiver pathGiver) {
        return new InteractiveAreaWidget(mContext,user,key,type,pathGiver);
    }
    protected  InteractiveAreaWidget newWidget(IInteractiveAreaUser user, String key,  int type,PathGiver pathGiver) {
        return new InteractiveAreaWidget(mContext,user,key,type,pathGiver);
    }

    /**
     * Overridable factory for the corner shortcut areas.
     */
    protected InteractiveAreaShortcut newShortcut(String key,String customValueKey,int type) {
        return new InteractiveAreaShortcut(mContext,key,customValueKey,type);
    }

    /**
     * Design coordinates assume a 600-pixel width: a 320-pixel screen gives 320/600 ≈ 0.533, so
     * the design point (300, 411) lands near (160, 219).
     */
    @Override
    protected float getScale() {
        return mWidth / 600f;
    }

    /**
     * Recomputes everything that depends on size: touch areas, complication layout, scaled
     * bitmaps, stroke widths and text sizes. It reads mScale, mWidth and mHeight, so it has to run
     * again whenever those change.
     */
    @Override
    public void changeSurface() {
        Resources resources = mContext.getResources();
        // The locker sits left of centre on the middle line at y 300, the toggle at the true
        // screen centre, and the battery areas at x 50 and 550 on the same line.
        mLocker.setAreaParameters(160 * mScale, 300 *mScale, mScale, TOUCH_AREA_SIZE,0.8f);
        mToggle.setAreaParameters(mWidth / 2, mHeight / 2, mScale, TOUCH_AREA_SIZE,ICON_FACTOR);
        mWBatteryMobile.setAreaParameters(550*mScale, 300*mScale, mScale, TOUCH_AREA_SIZE,ICON_FACTOR);
        mWBatteryWatch.setAreaParameters(50*mScale,300*mScale, mScale, TOUCH_AREA_SIZE,ICON_FACTOR);
        // The three dials share one row and identical offsets, so moving one means changing only
        // its centre.
        mWidgetLeft.setAreaParameters(159*mScale, 411*mScale, mScale, TOUCH_AREA_SIZE,ICON_FACTOR, WIDGET_FULL_PICTURE_SIZE, WIDGET_RANGE_COMPLICATION_SIZE);
        mWidgetCenter.setAreaParameters(300*mScale,411*mScale, mScale, TOUCH_AREA_SIZE,ICON_FACTOR,WIDGET_FULL_PICTURE_SIZE, WIDGET_RANGE_COMPLICATION_SIZE);
        mWidgetRight.setAreaParameters(442*mScale, 411*mScale, mScale, TOUCH_AREA_SIZE,ICON_FACTOR,WIDGET_FULL_PICTURE_SIZE, WIDGET_RANGE_COMPLICATION_SIZE);
        mWidgetLeft.setIconDisplayOffset(0,-20, 0,46);
        mWidgetCenter.setIconDisplayOffset(0,-20, 0,46);
        mWidgetRight.setIconDisplayOffset(0,-20, 0,46);

        /* Use this to change default to LINE Complication */
        mWidgetLeft.setRangeAsLine();
        mWidgetLeft.setRangeLineDisplayOffset(0,55);
        mWidgetCenter.setRangeAsLine();
        mWidgetCenter.setRangeLineDisplayOffset(0,55);
        mWidgetRight.setRangeAsLine();
        mWidgetRight.setRangeLineDisplayOffset(0,55);

        // Scaled sizes are cut to whole pixels: a 40-pixel-wide hand at scale 0.533 becomes 21
        // pixels wide. The last argument asks for filtered scaling.
        mHoursScaledBitmap = Bitmap.createScaledBitmap(mHoursBitmap,
                (int) (mHoursBitmap.getWidth() * mScale),
                (int) (mHoursBitmap.getHeight() * mScale), true);

        mHoursAScaledBitmap = Bitmap.createScaledBitmap(mHoursABitmap,
                (int) (mHoursABitmap.getWidth() * mScale),
                (int) (mHoursABitmap.getHeight() * mScale), true);

        mHoursBScaledBitmap = Bitmap.createScaledBitmap(mHoursBBitmap,
                (int) (mHoursBBitmap.getWidth() * mScale),
                (int) (mHoursBBitmap.getHeight() * mScale), true);

        mHoursCScaledBitmap = Bitmap.createScaledBitmap(mHoursCBitmap,
                (int) (mHoursCBitmap.getWidth() * mScale),
                (int) (mHoursCBitmap.getHeight() * mScale), true);


        mHoursShScaledBitmap = Bitmap.createScaledBitmap(mHoursShBitmap,
                (int) (mHoursShBitmap.getWidth() * mScale),
                (int) (mHoursShBitmap.getHeight() * mScale), true);

        mMinutesScaledBitmap = Bitmap.createScaledBitmap(mMinutesBitmap,
                (int) (mMinutesBitmap.getWidth() * mScale),
                (int) (mMinutesBitmap.getHeight() * mScale), true);

        mMinutesAScaledBitmap = Bitmap.createScaledBitmap(mMinutesABitmap,
                (int) (mMinutesABitmap.getWidth() * mScale),
                (int) (mMinutesABitmap.getHeight() * mScale), true);

        mMinutesBScaledBitmap = Bitmap.createScaledBitmap(mMinutesBBitmap,
                (int) (mMinutesBBitmap.getWidth() * mScale),
                (int) (mMinutesBBitmap.getHeight() * mScale), true);

        mMinutesCScaledBitmap = Bitmap.createScaledBitmap(mMinutesCBitmap,
                (int) (mMinutesCBitmap.getWidth() * mScale),
                (int) (mMinutesCBitmap.getHeight() * mScale), true);

        mMinutesShScaledBitmap = Bitmap.createScaledBitmap(mMinutesShBitmap,
                (int) (mMinutesShBitmap.getWidth() * mScale),
                (int) (mMinutesShBitmap.getHeight() * mScale), true);



        mSecondsScaledBitmap = Bitmap.createScaledBitmap(mSecondsBitmap,
                (int) (mSecondsBitmap.getWidth() * mScale),
                (int) (mSecondsBitmap.getHeight() * mScale), true);

        mSecondsShScaledBitmap = Bitmap.createScaledBitmap(mSecondsShBitmap,
                (int) (mSecondsShBitmap.getWidth() * mScale),
                (int) (mSecondsShBitmap.getHeight() * mScale), true);

        mSecondsAScaledBitmap = Bitmap.createScaledBitmap(mSecondsABitmap,
                (int) (mSecondsABitmap.getWidth() * mScale),
                (int) (mSecondsABitmap.getHeight() * mScale), true);

        mSeconds2ScaledBitmap = Bitmap.createScaledBitmap(mSeconds2Bitmap,
                (int) (mSeconds2Bitmap.getWidth() * mScale),
                (int) (mSeconds2Bitmap.getHeight() * mScale), true);
        mBgTimeScaledBitmap  = Bitmap.createScaledBitmap(mBgTimeBitmap,
                (int) (mBgTimeBitmap.getWidth() * mScale),
                (int) (mBgTimeBitmap.getHeight() * mScale), true);


        // The small phone and watch icons are loaded here; only their scaled copies are kept in
        // fields.
        final Bitmap phoneSmallBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.smallphone)).getBitmap();
        final Bitmap watchSmallBitmap = ((BitmapDrawable)  resources.getDrawable(R.drawable.smallwatch)).getBitmap();

        mWatchSmallScaledBitmap = Bitmap.createScaledBitmap(watchSmallBitmap,
                (int) (watchSmallBitmap.getWidth() * mScale),
                (int) (watchSmallBitmap.getHeight() * mScale), true);

        mPhoneSmallScaledBitmap = Bitmap.createScaledBitmap(phoneSmallBitmap,
                (int) (phoneSmallBitmap.getWidth() * mScale),
                (int) (phoneSmallBitmap.getHeight() * mScale), true);


        // The TypedArray is recycled as soon as the drawable has been read from it; the drawable
        // stays usable afterwards.
        TypedArray imgs = mContext.getResources().obtainTypedArray(R.array.bg_arrays);
        BitmapDrawable bgDrawable = (BitmapDrawable)imgs.getDrawable(mBgIdx);
        imgs.recycle();
        Bitmap bgBitmap = bgDrawable.getBitmap();

        mBgScaledBitmap = Bitmap.createScaledBitmap(bgBitmap,
            (int) (bgBitmap.getWidth() * mScale),
            (int) (bgBitmap.getHeight() * mScale), true);
        // At scale one the drawable's own bitmap comes back: a copy keeps it from being recycled.
        if (mBgScaledBitmap == bgBitmap) {
            mBgScaledBitmap = bgBitmap.copy(bgBitmap.getConfig(), false);
        }


        // Stroke widths follow mScale so ticks keep their proportions: 6 design units is about 3.2
        // pixels at scale 0.533.
        mTickCadranBigPaint.setStrokeWidth(6 * mScale);
        mTickSmallPaint.setStrokeWidth(2 * mScale);
        mTickCadranSmallPaint.setStrokeWidth(2 * mScale);
        mTickVerySmallPaint.setStrokeWidth(1 * mScale);
        mTickCadranVerySmallPaint.setStrokeWidth(1 * mScale);
        mTickColoredBattBigPaint.setStrokeWidth(6 * mScale);
        mTickUnColoredBattBigPaint.setStrokeWidth(6 * mScale);

        mSecondPaint.setStrokeWidth(6 * mScale);
        mSecondSubPaint.setStrokeWidth(6 * mScale);

        // Text sizes use a different base of 320 pixels multiplied into dimension resources; a
        // 400-pixel screen gives ratio 1.25.
        float ratio = mWidth/320f;
        Logger.d(TAG,"changeSurface: ratio = " + ratio);
        mDigitalSecondsPaint.setTextSize(ratio*resources.getDimension(R.dimen.mDigitalSecondsPaint));
        mTextBatteryPaint.setTextSize(ratio*resources.getDimension(R.dimen.mTextBatteryPaint));
        mDigitalMinutesPaint.setTextSize(ratio*resources.getDimension(R.dimen.mDigitalMinutesPaint));
        mDigitalHourPaint.setTextSize(ratio*resources.getDimension(R.dimen.mDigitalHourPaint));
        mDatePaint.setTextSize(ratio*resources.getDimension(R.dimen.mDatePaint));
        mTzPaint.setTextSize(ratio*resources.getDimension(R.dimen.mTzPaint));
        mWidgetTextPaint.setTextSize(ratio*resources.getDimension(R.dimen.mWidgetTextPaint));
        mCandranTextPaint.setTextSize(ratio*resources.getDimension(R.dimen.mCandranTextPaint));
        mTitlePaint.setTextSize(ratio*resources.getDimension(R.dimen.mTitlePaint));
        mSecondTitlePaint.setTextSize(ratio*resources.getDimension(R.dimen.mSecondTitlePaint));
        mShortcutPaint.setTextSize(ratio*resources.getDimension(R.dimen.mShortcutPaint));
    }

    /**
     * White counts as no blend and clears the filter; any other colour tints the background image
     * with a PorterDuff OVERLAY filter. The change shows only in backgrounds generated afterwards.
     */
    private void setBgBlenderColor() {
        if (mInteractiveBlendBgColor == Color.WHITE) {
            mBlenderBgPaint.setColorFilter(null);
        } else {
            PorterDuffColorFilter pdf = new PorterDuffColorFilter(mInteractiveBlendBgColor,PorterDuff.Mode.OVERLAY);
            mBlenderBgPaint.setColorFilter(pdf);
        }
    }

    /**
     * Uses the dimmed-ambient test shared by every set*Color helper: ambient mode with
     * getAmbientFull() other than 2. In that state the filter is removed, otherwise
     * mInteractiveColor tints the paint.
     */
    private void setBgColor() {
        if((isInAmbientMode() && mConfig.getAmbientFull() != 2)) {
            mBackgroundDigitalPaint.setColorFilter(null);
        } else {
            ColorFilter colorFilter = new LightingColorFilter(mInteractiveColor, 0);
            mBackgroundDigitalPaint.setColorFilter(colorFilter);
        }
    }

    /**
     * Moves every digital-text paint and the battery icon filter between mAmbientColor and
     * mDigitalTextColor; the faint dot paint keeps its reduced alpha in both branches.
     */
    private void setDigitalTextColor() {
        if((isInAmbientMode() && mConfig.getAmbientFull() != 2)) {
            ColorFilter batteryFilter = new LightingColorFilter(mAmbientColor, 0);
            mTextBatteryPaint.setColor(mAmbientColor);
            mBattPicPaint.setColorFilter(batteryFilter);
            mDigitalSecondsPaint.setColor(mAmbientColor);
            mSecondPaint.setColor(mAmbientColor);
            mSecondSubPaint.setColor(0x44ffffff & mAmbientColor);
            mDigitalMinutesPaint.setColor(mAmbientColor);
            mDigitalHourPaint.setColor(mAmbientColor);
            mDatePaint.setColor(mAmbientColor);
            mTzPaint.setColor(mAmbientColor);
        } else {
            ColorFilter batteryFilter = new LightingColorFilter(mDigitalTextColor, 0);
            mBattPicPaint.setColorFilter(batteryFilter);
            mTextBatteryPaint.setColor(mDigitalTextColor);
            mDigitalSecondsPaint.setColor(mDigitalTextColor);
            mSecondPaint.setColor(mDigitalTextColor);
            mSecondSubPaint.setColor(0x44ffffff & mDigitalTextColor);
            mDigitalMinutesPaint.setColor(mDigitalTextColor);
            mDigitalHourPaint.setColor(mDigitalTextColor);
            mDatePaint.setColor(mDigitalTextColor);
            mTzPaint.setColor(mDigitalTextColor);
        }
    }
    /**
     * Same switch for widget text, widget icons, the complication stroke pair, and the small
     * dial's ticks and label.
     */
    private void setWidgetsColor() {
        if((isInAmbientMode() && mConfig.getAmbientFull() != 2)) {
            ColorFilter widgetPictureFilter = new LightingColorFilter(mAmbientColor, 0);
            mWidgetTextPaint.setColor(mAmbientColor);
            mWidgetPicPaint.setColorFilter(widgetPictureFilter);
            mTickColoredBattBigPaint.setColor(mAmbientColor);
            mTickUnColoredBattBigPaint.setColor(0x88ffffff & mAmbientColor);
            mCandranTextPaint.setColor(mAmbientColor);
            mTickCadranSmallPaint.setColor(mAmbientColor);
            mTickCadranVerySmallPaint.setColor(mAmbientColor);
        } else {
            ColorFilter widgetPictureFilter = new LightingColorFilter(mWidgetTextColor, 0);
            mWidgetPicPaint.setColorFilter(widgetPictureFilter);
            mWidgetTextPaint.setColor(mWidgetTextColor);
            mTickColoredBattBigPaint.setColor(mWidgetTextColor);
            mTickUnColoredBattBigPaint.setColor(0x88ffffff & mWidgetTextColor);
            mCandranTextPaint.setColor(mWidgetTextColor);
            mTickCadranSmallPaint.setColor(mWidgetTextColor);
            mTickCadranVerySmallPaint.setColor(mWidgetTextColor);
        }
    }

    /**
     * Same switch for the edge and dial ticks and for the tint of the second hand and coloured
     * hand layers.
     */
    private void setElementsColor() {
        if((isInAmbientMode() && mConfig.getAmbientFull() != 2)) {
            mTickSmallPaint.setColor(mAmbientColor);
            mTickCadranBigPaint.setColor(mAmbientColor);
            ColorFilter filter = new LightingColorFilter(mAmbientColor, 0);
            mNeedlesSecPaint.setColorFilter(filter);
            mNeedlesColoredPaint.setColorFilter(filter);
        } else {
            ColorFilter filter = new LightingColorFilter(mElementsColor, 0);
            mNeedlesSecPaint.setColorFilter(filter);
            mNeedlesColoredPaint.setColorFilter(filter);
            mTickCadranBigPaint.setColor(mElementsColor);
            mTickSmallPaint.setColor(mElementsColor);
        }
    }

    /**
     * Dimmed ambient always fills black, otherwise the chosen plain colour; like the others, it
     * reaches the screen only through a regenerated background.
     */
    private void setBgPlainColor() {
        if((isInAmbientMode() && mConfig.getAmbientFull() != 2)) {
            mBackgroundPaint.setColor(Color.BLACK);
        } else {
            mBackgroundPaint.setColor(mBgPlainColor);
        }
    }

    /**
     * Handles one configuration key. Colour keys store the value and refresh their Paints only
     * when it differs; background keys just record state; shortcut keys retype the area and ask
     * the user to recompute the style. Dial complication keys are handled here only when not in
     * widget mode. Any other key goes to the superclass, whose result is returned; keys handled
     * here return true.
     */
    @Override
    public boolean updateUiForKey(IInteractiveAreaUser user, String key, int value) {
        if(key.equals("BACKGROUND_SW")) {
            // Only value 1 selects the plain colour; every other value shows the image.
            mBgIsPlainColor = (value == 1);
        } else if(key.equals("BACKGROUND_COL")) {
            if (value != mBgPlainColor) {
                Logger.d(TAG,"updateUiForKey: mBgPlainColor value="+value);
                mBgPlainColor = value;
                setBgPlainColor();
            }

        }  else if(key.equals("BACKGROUND_IDX")) {
            // Nothing is reloaded yet: generateBackground drops and reloads the scaled image the
            // next time a background is rebuilt.
            if (mBgIdx != value) {
                mBgIdx = value;
                mNeedRecycleBg = true;
                Logger.d(TAG,"updateUiForKey: Update Bg");
            }

        }else if(key.equals("BG_COLOR")) {
            if (value != mInteractiveColor) {
                Logger.d(TAG,"updateUiForKey: mInteractiveColor value="+value);
                mInteractiveColor = value;
                setBgColor();
            }
        } else if(key.equals("DIGIT_TEXT_COLOR")) {
            if (value != mDigitalTextColor) {
                Logger.d(TAG,"updateUiForKey: mDigitalTextColor value="+value);
                mDigitalTextColor = value;
                setDigitalTextColor();
            }
        } else if(key.equals("WIDGETS_COLOR")) {
            if (value != mWidgetTextColor) {
                Logger.d(TAG,"updateUiForKey: mWidgetTextColor value="+value);
                mWidgetTextColor = value;
                setWidgetsColor();
            }
        } else if(key.equals("ELEMENTS_COLOR")) {
            if (value != mElementsColor) {
                Logger.d(TAG,"updateUiForKey: mElementsColor value="+value);
                mElementsColor = value;
                setElementsColor();
            }
        } else if(key.equals("BG_BLEND_COLOR")) {
            if (value != mInteractiveBlendBgColor) {
                Logger.d(TAG,"updateUiForKey: mInteractiveBlendBgColor value="+value);
                mInteractiveBlendBgColor = value;
                setBgBlenderColor();
            }
        } else if(key.equals("SHORTCUT_TLEFT")) {
            // The shortcut type change can alter the face style, so the user recomputes it right
            // after.
            mShortcutTLeft.setType(value);
            user.computeWatchFaceStyle();
        } else if(key.equals("SHORTCUT_TRIGHT")) {
            mShortcutTRight.setType(value);
            user.computeWatchFaceStyle();
        } else if(key.equals("SHORTCUT_BRIGHT")) {
            mShortcutBRight.setType(value);
            user.computeWatchFaceStyle();
        } else if(key.equals("SHORTCUT_BLEFT")) {
            mShortcutBLeft.setType(value);
            user.computeWatchFaceStyle();
        } else  if (!mIsWidget) {
            if(key.equals("WIDGET_LEFT")) {
                mWidgetLeft.setType(value);
            } else if(key.equals("WIDGET_CENTER")) {
                mWidgetCenter.setType(value);
            } else if(key.equals("WIDGET_RIGHT")) {
                mWidgetRight.setType(value);
            } else {
                return super.updateUiForKey(user,key, value);
            }
        } else {
            return super.updateUiForKey(user,key, value);
        }
       return true;
    }


    /**
     * Both branches call the same five helpers, which read isInAmbientMode() rather than the
     * argument, so the ambient flag must already match when this runs.
     */
    @Override
    public void updateForAmbientMode(boolean ambient) {
        if (ambient) {
            setElementsColor();
            setDigitalTextColor();
            setWidgetsColor();
            setBgColor();
            setBgPlainColor();
            // Shortcut labels, the finest ticks and the hands get mAmbientColor directly because
            // no helper covers them.
            mShortcutPaint.setColor(mAmbientColor);
            mTickVerySmallPaint.setColor(mAmbientColor);

            ColorFilter filter = new LightingColorFilter(mAmbientColor, 0);
            mNeedlesPaint.setColorFilter(filter);

            // On low-bit ambient screens anti-aliasing is turned off for these paints so edges use
            // only fully on or off pixels.
            if (mLowBitAmbient) {
                mTickColoredBattBigPaint.setAntiAlias(false);
                mTickUnColoredBattBigPaint.setAntiAlias(false);
                mTickCadranBigPaint.setAntiAlias(false);
                mBackgroundPaint.setAntiAlias(false);
                mWidgetTextPaint.setAntiAlias(false);
                mCandranTextPaint.setAntiAlias(false);
                mWidgetPicPaint.setAntiAlias(false);
                mTextBatteryPaint.setAntiAlias(false);
                mDigitalHourPaint.setAntiAlias(false);
                mDigitalMinutesPaint.setAntiAlias(false);
                mDigitalSecondsPaint.setAntiAlias(false);
                mDatePaint.setAntiAlias(false);
                mTitlePaint.setAntiAlias(false);
                mSecondTitlePaint.setAntiAlias(false);
                mShortcutPaint.setAntiAlias(false);
                mSecondPaint.setAntiAlias(false);
                mSecondSubPaint.setAntiAlias(false);
                mTickSmallPaint.setAntiAlias(false);
                mTickCadranSmallPaint.setAntiAlias(false);
                mTickVerySmallPaint.setAntiAlias(false);
                mTickCadranVerySmallPaint.setAntiAlias(false);
            }
            // With burn-in protection the hour digits use the regular font; leaving ambient always
            // restores bold.
            if (mBurnIn) {
                mDigitalHourPaint.setTypeface(mRegularFont);
            }
        } else {
            setElementsColor();
            setDigitalTextColor();
            setWidgetsColor();
            setBgColor();
            setBgPlainColor();
            // Leaving ambient restores the constructor defaults for the paints set directly above.
            mShortcutPaint.setColor(Color.GRAY);
            mTickVerySmallPaint.setColor(0xffcccccc);
            mNeedlesPaint.setColorFilter(null);
            mTickColoredBattBigPaint.setAntiAlias(true);
            mTickUnColoredBattBigPaint.setAntiAlias(true);
            mTickCadranBigPaint.setAntiAlias(true);
            mBackgroundPaint.setAntiAlias(true);
            mWidgetTextPaint.setAntiAlias(true);
            mCandranTextPaint.setAntiAlias(true);
            mWidgetPicPaint.setAntiAlias(true);
            mDigitalSecondsPaint.setAntiAlias(true);
            mTextBatteryPaint.setAntiAlias(true);
            mDigitalHourPaint.setAntiAlias(true);
            mDigitalMinutesPaint.setAntiAlias(true);
            mDatePaint.setAntiAlias(true);
            mTzPaint.setAntiAlias(true);
            mTitlePaint.setAntiAlias(true);
            mSecondTitlePaint.setAntiAlias(true);
            mShortcutPaint.setAntiAlias(true);
            mSecondPaint.setAntiAlias(true);
            mSecondSubPaint.setAntiAlias(true);
            mTickSmallPaint.setAntiAlias(true);
            mTickCadranSmallPaint.setAntiAlias(true);
            mTickVerySmallPaint.setAntiAlias(true);
            mTickCadranVerySmallPaint.setAntiAlias(true);
            mDigitalHourPaint.setTypeface(mBoldFont);
        }
    }


    /**
     * Places the four corner shortcuts, 110 units in from each corner on round screens and 79 on
     * square ones, then loads the shape-specific overlay and ambient backgrounds. At scale 0.533
     * the round inset is about 58.7 pixels; it uses the current mScale and size.
     */
    @Override
    public void setRound(boolean isRound) {
        super.setRound(isRound);
        if (isRound) {
            mShortcutTLeft.setAreaParameters(110*mScale,110*mScale, mScale, TOUCH_AREA_SIZE,ICON_FACTOR);
            mShortcutTRight.setAreaParameters(mWidth -110*mScale, 110*mScale, mScale, TOUCH_AREA_SIZE,ICON_FACTOR);
            mShortcutBLeft.setAreaParameters(110*mScale, mHeight -110*mScale, mScale, TOUCH_AREA_SIZE,ICON_FACTOR);
            mShortcutBRight.setAreaParameters(mWidth -110*mScale, mHeight -110*mScale, mScale, TOUCH_AREA_SIZE,ICON_FACTOR);
        } else {
            mShortcutTLeft.setAreaParameters(79*mScale,79*mScale, mScale, TOUCH_AREA_SIZE,ICON_FACTOR);
            mShortcutTRight.setAreaParameters(mWidth -79*mScale, 79*mScale, mScale, TOUCH_AREA_SIZE,ICON_FACTOR);
            mShortcutBLeft.setAreaParameters(79*mScale, mHeight -79*mScale, mScale, TOUCH_AREA_SIZE,ICON_FACTOR);
            mShortcutBRight.setAreaParameters(mWidth -79*mScale, mHeight -79*mScale, mScale, TOUCH_AREA_SIZE,ICON_FACTOR);
        }
        Resources resources = mContext.getResources();
        Drawable overlay,ambient,battMobileBg,battWatchBg;
        // The battery frames are the same for both shapes; only the overlay and ambient images
        // differ.
        if (mIsRound) {
            overlay = resources.getDrawable(R.drawable.bgoverlay);
            ambient = resources.getDrawable(R.drawable.bgambient);
            battMobileBg = resources.getDrawable(R.drawable.battmbg);
            battWatchBg = resources.getDrawable(R.drawable.battwbg);
        } else {
            overlay = resources.getDrawable(R.drawable.bgoverlaysq);
            ambient = resources.getDrawable(R.drawable.bgambientsq);
            battMobileBg = resources.getDrawable(R.drawable.battmbg);
            battWatchBg = resources.getDrawable(R.drawable.battwbg);
        }

        // Same plain-bitmap cast assumption as in the constructor.
        Bitmap bitmap =((BitmapDrawable) overlay).getBitmap();

        mBg2ScaledBitmap = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * mScale),
                (int) (bitmap.getHeight() * mScale), true);

        bitmap =((BitmapDrawable)ambient).getBitmap();

        mBgAmbScaledBitmap = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * mScale),
                (int) (bitmap.getHeight() * mScale), true);

        bitmap =((BitmapDrawable)battWatchBg).getBitmap();

        mBattWOverlayScaledBitmap = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * mScale),
                (int) (bitmap.getHeight() * mScale), true);

        bitmap =((BitmapDrawable)battMobileBg).getBitmap();

        mBattMOverlayScaledBitmap = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * mScale),
                (int) (bitmap.getHeight() * mScale), true);




    }

    /**
     * Recycles the cached ambient background so the next ambient frame regenerates it with the
     * current Paints and config.
     */
    @Override
    public void needGenerateBackgroundAmbient() {
        if (mGenBgAmbient != null) {
            mGenBgAmbient.recycle();
            mGenBgAmbient = null;
        }
    }

    /**
     * Same for the interactive cache.
     */
    @Override
    public void needGenerateBackgroundInteractive() {
        if (mGenBgInteractive != null) {
            mGenBgInteractive.recycle();
            mGenBgInteractive = null;
        }
    }
    /**
     * Draws one frame in layers: cached background, digital time and second zone, date, second
     * dots, batteries, complications or the small dial hand, shortcut labels, locker, and last the
     * hands. Each layer checks interactive state and the ambient options in mConfig; ambientFull 2
     * makes ambient draw the interactive layers too.
     */
    @Override
    protected void drawNow(Canvas canvas) {

        int ambientFull = mConfig.getAmbientFull();
        boolean isInteractive = !isInAmbientMode();

        // One cached background per mode; the ambient one is built in interactive style when
        // ambientFull is 2.
        if (isInteractive) {
            if (mGenBgInteractive == null) {
                mGenBgInteractive = generateBackground(true);
            }
            canvas.drawBitmap(mGenBgInteractive,0,0,null);
        } else {
            if (mGenBgAmbient == null) {
                mGenBgAmbient = generateBackground(ambientFull == 2);
            }
            canvas.drawBitmap(mGenBgAmbient,0,0,null);
        }

        int width = mWidth;
        int height = mHeight;
        float centerX = width / 2f;
        float centerY = height / 2f;

        int hours = mTime.getHours();
        int minutes = mTime.getMinutes();
        int seconds = mTime.getSeconds();
        int milliSeconds = mTime.getMilliSeconds();

        String format,format0;
        // format0 formats the hour alone for the main display; format formats hour and minute for
        // the second zone line.
        if (mConfig.getLeadingZero()) {
            format = "%02d:%02d";
            format0 = "%02d";
        } else {
            format = "%d:%02d";
            format0 = "%d";
        }

        if (isInteractive || mConfig.getAmbientFull() == 2 || mConfig.getDigitalAmb()) {

            String hourString;
            String secondsString;
            if(mConfig.getTwelveMode()) {
                // 12-hour conversion: 0 becomes 12 and 13 to 23 lose 12, so 15 gives 3 and 12
                // stays 12.
                int h = hours == 0 ? 12 : hours > 12 ? hours - 12 : hours;
                hourString = String.format(format0,h);
            } else {
                hourString = String.format(format0,hours);
            }
            float x1 = Utils.getWidthFromString(hourString,mDigitalHourPaint);
            String minutesString = String.format("%02d", minutes);
            float x2=Utils.getWidthFromString(minutesString, mDigitalMinutesPaint);
            secondsString = String.format("%02d", seconds);

            // Centres hours plus minutes on x 300: with hour width 40 and minute width 30 at scale
            // 1, x starts at 300 - (40+30+5)/2 = 262.5.
            float x = 300 * mScale;
            x-=(x1+x2+5*mScale)/2;

            // Minutes sit raised at baseline 166 straight after the hours; the seconds or AM/PM
            // text starts at the same x on the hour baseline 213, under the minutes.
            canvas.drawText(hourString, x,  213*mScale, mDigitalHourPaint);
            x+=x1;
            canvas.drawText(minutesString,x,  166*mScale, mDigitalMinutesPaint);
            String endString = "";
            if (mConfig.getTwelveMode()) {
                if(hours<12)
                    endString = "AM ";
                else
                    endString = "PM ";
            }
            // Seconds are appended only when interactive and not in widget mode.
            if (isInteractive && !mIsWidget)
                endString+=secondsString;
            if (!"".equals(endString)) {
                canvas.drawText(endString,x,  213*mScale, mDigitalSecondsPaint);
            }
            int secondTimeZone = mConfig.getSecondTimezone();
            // 0 means no second zone; otherwise the value is a 1-based index into
            // R.array.timezones.
            if (secondTimeZone != 0) {
                String[] timezones = mContext.getResources().getStringArray(R.array.timezones);
                TimeZone timeZone = TimeZone.getTimeZone(timezones[secondTimeZone-1]);
                Calendar cal = Calendar.getInstance(timeZone);
                int tzHours = cal.get(Calendar.HOUR_OF_DAY);
                int tzMinutes = cal.get(Calendar.MINUTE);
                // The label is the last part of the zone id with underscores as spaces, cut to 8
                // characters: America/New_York gives New York and America/Argentina/Buenos_Aires
                // gives Buenos A.
                String[] formatted = timeZone.getID().split("/");
                String rest = formatted[formatted.length - 1].replace("_", " ");
                if (rest.length() > 8) {
                    rest = rest.substring(0,8);
                }
                String str = "";
                if (mConfig.getTwelveMode()) {
                    // Same 12-hour conversion, with AM for hours 0 to 11 and PM for 12 to 23.
                    int h = tzHours == 0 ? 12 : tzHours > 12 ? tzHours - 12 : tzHours;
                    str = String.format(format,h,tzMinutes);
                    if (tzHours >= 12) {
                        str += " PM";
                    } else {
                        str += " AM";
                    }
                } else {
                    str = String.format(format,tzHours,tzMinutes);
                }



                // The zone line sits at y 525; generateBackground pushes the title down 30 units
                // when a second zone is set, so the two do not overlap.
                canvas.drawText(str + " - "+rest.toUpperCase(), 300 * mScale,  525 * mScale, mTzPaint);
            }
        }

        if (isInteractive || mConfig.getAmbientFull() == 2 || mConfig.getDateAmb())  {
            // Date text comes from the shared full formatter using mConfig's settings, and is
            // drawn in capitals.
            String date = Utils.DateFormatter.getFull().getDateAsFormat(mConfig);
            date=date.toUpperCase();
            canvas.drawText(date,300 * mScale,  253 * mScale, mDatePaint);
        }

        if(mConfig.getDisplaySecondDots()) {
            if (isInteractive || mConfig.getAmbientFull() == 2) {
                int endLoop = 0;
                if (isInteractive && !mIsWidget) {
                    // Bright dots count seconds within the current ten: 37 gives 7, and 40 gives
                    // 10 rather than 0, so a full row shows on each tenth second. Outside
                    // interactive non-widget mode endLoop stays 0 and only the faint row remains.
                    endLoop = seconds % 10;
                    endLoop = (endLoop == 0) ? 10 : endLoop;
                }
                for (int i = 0; i < endLoop; i++) {

                    // Dots run from x 210 to 390 in 20-unit steps, over the ten faint dots drawn
                    // in generateBackground.
                    canvas.drawCircle((210 + i * 20) * mScale, 490 * mScale, 5 * mScale, mSecondPaint);

                }
            }
        }

        // Battery readouts show when interactive, in full ambient, or when battery ambient is on;
        // their icons need ambientFull other than 0 as well.
        if (isInteractive || ambientFull == 2 || mConfig.getBatteryAmb()) {
            if (!mConfig.getHideBattW()) {
                String battery = mWBatteryWatch.getAsText(mWidgetFormatter);

                canvas.drawText(battery, 50 * mScale, 330 * mScale, mTextBatteryPaint);
                if (isInteractive || ambientFull != 0) {
                    // The watch icon is centred on x 72 with its bottom at y 190; the level bitmap
                    // goes at (36, 193), the same spot as its frame in the background.
                    canvas.drawBitmap(mWatchSmallScaledBitmap, (72 * mScale) - (mWatchSmallScaledBitmap.getWidth() / 2), (190 * mScale) - (mWatchSmallScaledBitmap.getHeight()), mBattPicPaint);
                    Bitmap b = ((BridgeBattery) mWBatteryWatch.getBridgeData()).getBitmapBattery();
                    if (b != null) {
                        canvas.drawBitmap(b, 36 * mScale, 193 * mScale, mBattPicPaint);
                    }
                }
            }
            // The phone battery also needs mDataReady, the same gate used for the complications.
            if (!mConfig.getHideBattM() && mDataReady.get()) {
                if (isInteractive || ambientFull != 0) {
                    String battery = mWBatteryMobile.getAsText(mWidgetFormatter);

                    canvas.drawText(battery, 550 * mScale, 330 * mScale, mTextBatteryPaint);
                    canvas.drawBitmap(mPhoneSmallScaledBitmap, (528 * mScale) - (mPhoneSmallScaledBitmap.getWidth() / 2), (190 * mScale) - (mPhoneSmallScaledBitmap.getHeight()), mBattPicPaint);
                    Bitmap b = ((BridgeBattery) mWBatteryMobile.getBridgeData()).getBitmapBattery();
                    if (b != null) {
                        // The phone level bitmap is right-aligned to x 564, mirroring the watch
                        // side.
                        canvas.drawBitmap(b, (564 * mScale) - b.getWidth(), 193 * mScale, mBattPicPaint);
                    }
                }
            }
        }

        // Complications show when interactive and in ambient when ambientFull is not 0; the flag
        // passed to display is true only when interactive or when ambientFull is 2.
        if(isInteractive || ambientFull != 0) {
            if(mDataReady.get()) {
                mWidgetRight.display(canvas,mWidgetFormatter,isInteractive ||(ambientFull == 2), mWidgetTextPaint, mWidgetPicPaint, mTickUnColoredBattBigPaint,mTickColoredBattBigPaint);
            }
            // With no centre complication the small dial gets a hand: the minute hand in widget
            // mode, otherwise the second hand, smooth with milliseconds when enabled, so 12.5 s
            // gives 72 + 3 = 75 degrees.
            if(mWidgetCenter.isNone() && isInteractive) {
                float rx = 300 * mScale;
                float ry = 411 * mScale;
                float deg;
                if (mIsWidget) {
                    deg = 6 * (minutes + seconds / 60.0f);
                } else {
                    deg = 6f * seconds;
                    if (mConfig.getSmoothAnim() != 0) {
                        deg += 6f * milliSeconds / 1000.0f;
                    }
                }
                canvas.save();
                canvas.rotate(deg, rx, ry);
                // A 45-unit line from the dial centre, rotated about that centre.
                canvas.drawLine(rx, ry, rx, ry - 45 * mScale, mTickCadranBigPaint);
                canvas.restore();

            } else if(mDataReady.get()) {

                mWidgetCenter.display(canvas,mWidgetFormatter,isInteractive ||(ambientFull == 2), mWidgetTextPaint,mWidgetPicPaint,mTickUnColoredBattBigPaint,mTickColoredBattBigPaint);

            }

            if(mDataReady.get() ) {
                mWidgetLeft.display(canvas,mWidgetFormatter,isInteractive ||(ambientFull == 2), mWidgetTextPaint,mWidgetPicPaint,mTickUnColoredBattBigPaint,mTickColoredBattBigPaint);
            }
        }

        if (!mConfig.getShortcutHide()) {
            if (isInteractive || mConfig.getAmbientFull() == 2 || mConfig.getAmbientDeco()) {

                // Labels follow arcs on an oval inset 22 units on round screens; square screens
                // use negative insets, so the oval is larger than the screen and the labels sit
                // further out toward the corners.
                float distanceFromBorder = 22 * mScale;
                float distanceFromBorderBis = 8 * mScale;
                if (!mIsRound) {
                    distanceFromBorder = -10 * mScale;
                    distanceFromBorderBis = -24 * mScale;
                }

                Path path = new Path();
                RectF oval = new RectF(distanceFromBorder, distanceFromBorder, width - distanceFromBorder, width - distanceFromBorder);
                // path spans -20 to +20 degrees around 3 o'clock; pathBis sweeps from 200 back to
                // 160 around 9 o'clock, running counter-clockwise so text on it reads upright.
                path.addArc(oval, -20, 40);
                Path pathBis = new Path();
                oval = new RectF(distanceFromBorderBis, distanceFromBorderBis, width - distanceFromBorderBis, width - distanceFromBorderBis);

                pathBis.addArc(oval, 200, -40);
                canvas.save();
                // Rotating -135 moves the 3 o'clock arc to the upper left and the 9 o'clock arc to
                // the lower right; the extra 90 gives a net -45 for the upper right and lower
                // left.
                canvas.rotate(-135, centerX, centerY);

                mShortcutTLeft.displayAsTextOnPath(canvas, path, 0, 0, mShortcutPaint);
                mShortcutBRight.displayAsTextOnPath(canvas, pathBis,0,0, mShortcutPaint);
                canvas.rotate(90, centerX, centerY);
                mShortcutTRight.displayAsTextOnPath(canvas, path, 0, 0, mShortcutPaint);
                mShortcutBLeft.displayAsTextOnPath(canvas, pathBis,0,0, mShortcutPaint);

                canvas.restore();
            }
        }

        // The locker icon reuses the widget icon paint, so it follows the widget colour.
        if(mConfig.getLockerActivated()) {
            mLocker.display(canvas, mWidgetPicPaint);
        }
        // With the toggle on, the frame ends here and no hands are drawn.
        if(mToggle.get()) {
            return;
        }

        if (isInteractive || mConfig.getAmbientFull() == 2) {
            if (mConfig.getNeedles()) {
                float deg;

                // Hour angle is 30 per hour plus 0.5 per minute, so 15:30 gives 30*3 + 15 = 105
                // degrees.
                deg = 30 * (hours % 12) + 0.5f * minutes;
                canvas.save();
                // The shadow goes first, shifted 5 units right and down and rotated about the
                // shifted centre, so it stays the same offset under the hand at every angle.
                canvas.rotate(deg, centerX + 5 * mScale, centerY + 5 * mScale);
                canvas.drawBitmap(mHoursShScaledBitmap, centerX - (mHoursShScaledBitmap.getWidth() / 2) + 5 * mScale, centerY - (mHoursShScaledBitmap.getHeight() / 2) + 5 * mScale, mNeedlesPaint);
                canvas.restore();

                canvas.save();
                canvas.rotate(deg, centerX, centerY);
                canvas.drawBitmap(mHoursScaledBitmap, centerX - (mHoursScaledBitmap.getWidth() / 2), centerY - (mHoursScaledBitmap.getHeight() / 2), mNeedlesPaint);
                // Layer B takes the elements colour; the plain and C layers use mNeedlesPaint,
                // with C drawn on top.
                canvas.drawBitmap(mHoursBScaledBitmap, centerX - (mHoursBScaledBitmap.getWidth() / 2), centerY - (mHoursBScaledBitmap.getHeight() / 2), mNeedlesColoredPaint);
                canvas.drawBitmap(mHoursCScaledBitmap, centerX - (mHoursCScaledBitmap.getWidth() / 2), centerY - (mHoursCScaledBitmap.getHeight() / 2), mNeedlesPaint);
                canvas.restore();

                // Minute angle is 6 per minute plus 0.1 per second, so 30:30 gives 183 degrees.
                deg = 6 * minutes + 6f * seconds / 60.0f;
                canvas.save();
                canvas.rotate(deg, centerX + 5 * mScale, centerY + 5 * mScale);
                canvas.drawBitmap(mMinutesShScaledBitmap, centerX - (mMinutesShScaledBitmap.getWidth() / 2) + 5 * mScale, centerY - (mMinutesShScaledBitmap.getHeight() / 2) + 5 * mScale, mNeedlesPaint);
                canvas.restore();

                canvas.save();
                canvas.rotate(deg, centerX, centerY);
                canvas.drawBitmap(mMinutesScaledBitmap, centerX - (mMinutesScaledBitmap.getWidth() / 2), centerY - (mMinutesScaledBitmap.getHeight() / 2), mNeedlesPaint);
                canvas.drawBitmap(mMinutesBScaledBitmap, centerX - (mMinutesBScaledBitmap.getWidth() / 2), centerY - (mMinutesBScaledBitmap.getHeight() / 2), mNeedlesColoredPaint);
                canvas.drawBitmap(mMinutesCScaledBitmap, centerX - (mMinutesCScaledBitmap.getWidth() / 2), centerY - (mMinutesCScaledBitmap.getHeight() / 2), mNeedlesPaint);
                canvas.restore();

                // Only interactive non-widget frames sweep a second hand; otherwise the fixed
                // centre piece is drawn unrotated.
                if (!mIsWidget && isInteractive) {

                    deg = 6f * seconds;
                    if (mConfig.getSmoothAnim() != 0) {
                        deg += 6f * milliSeconds / 1000.0f;
                    }
                    canvas.save();
                    canvas.rotate(deg, centerX + 5 * mScale, centerY + 5 * mScale);
                    canvas.drawBitmap(mSecondsShScaledBitmap, centerX + 5 * mScale - (mSecondsShScaledBitmap.getWidth() / 2), centerY + 5 * mScale - (mSecondsShScaledBitmap.getHeight() / 2), mNeedlesPaint);
                    canvas.restore();

                    canvas.save();
                    canvas.rotate(deg, centerX, centerY);
                    canvas.drawBitmap(mSecondsScaledBitmap, centerX - (mSecondsScaledBitmap.getWidth() / 2), centerY - (mSecondsScaledBitmap.getHeight() / 2), mNeedlesSecPaint);
                    canvas.restore();
                } else {
                    canvas.drawBitmap(mSeconds2ScaledBitmap, centerX - (mSeconds2ScaledBitmap.getWidth() / 2), centerY - (mSeconds2ScaledBitmap.getHeight() / 2), mNeedlesSecPaint);
                }
            }
        } else {
            // Dimmed ambient uses the A hands without shadows, and the ambient centre piece is
            // drawn unrotated.
            if (mConfig.getNeedlesAmb() ){

                float deg;
                deg = 30 * (hours % 12) + 0.5f * minutes;
                canvas.save();
                canvas.rotate(deg, centerX, centerY);
                canvas.drawBitmap(mHoursAScaledBitmap, centerX - (mHoursAScaledBitmap.getWidth() / 2), centerY - (mHoursAScaledBitmap.getHeight() / 2), mNeedlesPaint);
                canvas.restore();

                deg = 6 * minutes + 6f * seconds / 60.0f;
                canvas.save();
                canvas.rotate(deg, centerX, centerY);

                canvas.drawBitmap(mMinutesAScaledBitmap, centerX - (mMinutesAScaledBitmap.getWidth() / 2), centerY - (mMinutesAScaledBitmap.getHeight() / 2), mNeedlesPaint);

                canvas.restore();


                canvas.drawBitmap(mSecondsAScaledBitmap, centerX - (mSecondsAScaledBitmap.getWidth() / 2), centerY - (mSecondsAScaledBitmap.getHeight() / 2), mNeedlesPaint);

            }
        }

    }

    /**
     * Renders a full-screen ARGB_8888 bitmap with everything that changes only with configuration:
     * fill, background image, battery frames, bottom strip, overlay, titles, edge ticks, the small
     * dial and the faint dots. Colours come from the Paints as they are at call time, so colour
     * changes show only after the cache is dropped.
     */
    private Bitmap generateBackground(boolean interactive) {
        final int width = mWidth;
        final int height = mHeight;
        Bitmap bm = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);

        Logger.d(TAG,"generateBackground: ");

        // Set by BACKGROUND_IDX: the old scaled image is recycled so the block below loads the
        // newly chosen one.
        if (mNeedRecycleBg) {
            if (mBgScaledBitmap != null) {
                mBgScaledBitmap.recycle();
            }
            mBgScaledBitmap = null;
            mNeedRecycleBg = false;
        }

        if (mBgScaledBitmap == null) {
            TypedArray imgs = mContext.getResources().obtainTypedArray(R.array.bg_arrays);
            BitmapDrawable bgDrawable = (BitmapDrawable) imgs.getDrawable(mBgIdx);
            imgs.recycle();
            Bitmap bgBitmap = bgDrawable.getBitmap();
            mBgScaledBitmap = Bitmap.createScaledBitmap(bgBitmap,
                    (int) (bgBitmap.getWidth() * mScale),
                    (int) (bgBitmap.getHeight() * mScale), true);
            // Same guard as in changeSurface against keeping the resource's own bitmap, which the
            // next recycle would destroy.
            if (mBgScaledBitmap == bgBitmap) {
                mBgScaledBitmap = bgBitmap.copy(bgBitmap.getConfig(), false);
            }

        }
        float centerX = width  / 2f;
        // The fill goes first so the plain colour shows when the image is skipped or not opaque.
        canvas.drawRect(0,0,canvas.getWidth(), canvas.getHeight(),mBackgroundPaint);
        float ofs = 0;
        if(interactive || mConfig.getAmbientFull() == 2) {
            if(!mBgIsPlainColor) {
                canvas.drawBitmap(mBgScaledBitmap,0,0, mBlenderBgPaint);
            }
            if(!mConfig.getHideBattM()) {
                canvas.drawBitmap(mBattMOverlayScaledBitmap, 564 * mScale - (mBattMOverlayScaledBitmap.getWidth()), 193 * mScale, mBattPicPaint);
            }
            if(!mConfig.getHideBattW()) {
                canvas.drawBitmap(mBattWOverlayScaledBitmap, 36 * mScale, 193 * mScale, mBattPicPaint);
            }
            // The bottom strip is centred with its bottom edge on the screen bottom.
            canvas.drawBitmap(mBgTimeScaledBitmap,centerX-(mBgTimeScaledBitmap.getWidth()/2),height-mBgTimeScaledBitmap.getHeight(), mNeedlesColoredPaint);
            canvas.drawBitmap(mBg2ScaledBitmap,0,0,null);

            // A second zone line occupies y 525, so the titles move down 30 units.
            if (mConfig.getSecondTimezone() != 0) {
                ofs = 30*mScale;
            }
            if(mConfig.getWfName().length()>0)
                canvas.drawText(mConfig.getWfName(), 300 * mScale,  520 * mScale+ofs, mTitlePaint);
            // Fixed subtitle under the title, drawn only when getBrandName() is set.
            if(mConfig.getBrandName()) {
                canvas.drawText("BY EXAMPLE STUDIO", 300 * mScale, 538 * mScale + ofs, mSecondTitlePaint);
            }
            printTick(canvas,true);

            // Without a centre complication the small dial is baked in, labelled for the hand
            // drawNow puts on it.
            if (mWidgetCenter.isNone()) {
                if(mIsWidget)
                    displayCadran(canvas,300* mScale, 411*mScale, 65*mScale,"min");
                else
                    displayCadran(canvas,300* mScale, 411*mScale, 65*mScale,"sec");
            }

            // The faint row of ten dots is always baked in when enabled; drawNow lays the bright
            // count over it.
            if(mConfig.getDisplaySecondDots()) {

                for (int i = 0; i < 10; i++) {

                    canvas.drawCircle((210 + i * 20) * mScale, 490 * mScale, 5 * mScale, mSecondSubPaint);

                }
            }
        } else {
            // Ambient backgrounds hold the decoration and edge ticks only with getAmbientDeco(),
            // and the battery frames only when ambientFull is 1 and battery ambient is on.
            if(mConfig.getAmbientDeco()) {
                canvas.drawBitmap(mBgAmbScaledBitmap,0,0, mWidgetPicPaint);
                printTick(canvas,false);
            }
            if(mConfig.getAmbientFull() == 1 && mConfig.getBatteryAmb()) {
                if (!mConfig.getHideBattM()) {
                    canvas.drawBitmap(mBattMOverlayScaledBitmap, 564 * mScale - (mBattMOverlayScaledBitmap.getWidth()), 193 * mScale, mBattPicPaint);
                }
                if (!mConfig.getHideBattW()) {
                    canvas.drawBitmap(mBattWOverlayScaledBitmap, 36 * mScale, 193 * mScale, mBattPicPaint);
                }
            }
        }
        return bm;
    }


    /**
     * Draws a 60-tick dial of radius size at (x, y): every fifth tick runs from 18 to 4 units
     * inside the edge with the small paint, the others from 18 to 8 with the very small paint,
     * then a 10-unit centre disc and the label 35 units below centre. Angles start at 12 o'clock
     * and go clockwise, so x adds sin and y subtracts cos.
     */
    private void displayCadran(Canvas canvas,float x,float y, float size, String text) {

        // For the 65-unit dial the radii are 61, 47, 57 and 47 units.
        float radius =  ( size -  4*mScale);

        float radiusBis =  ( size -  18*mScale);

        float radiusSmall =  ( size -  8*mScale);

        float radiusSmallBis =  ( size - 18*mScale);

        for (int j = 0; j < 60; j++) {
            double r = (float) (j * Math.PI * 2 / 60);
            float a = (float) Math.cos(r);
            float b = (float) Math.sin(r);

            if (j % 5 == 0 ) {
                canvas.drawLine(x + radiusBis * b, y - radiusBis * a, x + radius * b, y - radius * a, mTickCadranSmallPaint);
            }  else {
                canvas.drawLine(x + radiusSmallBis * b, y - radiusSmallBis * a, x + radiusSmall * b, y - radiusSmall * a, mTickCadranVerySmallPaint);
            }
        }
        canvas.drawCircle(x,y,10*mScale,mTickCadranSmallPaint);
        canvas.drawText(text,x,y+35*mScale, mCandranTextPaint);
    }

    /**
     * Draws the outer minute track along the screen edge: ticks at minute positions from 18 to 4
     * units inside the edge, and finer ticks between them. Round screens use 240 steps of 1.5
     * degrees around a circle; square screens project the same steps onto each side.
     */
    private void printTick(final Canvas canvas, boolean isInteractive) {

        final int width = mWidth;
        final int height = mHeight;
        float centerX = width  / 2f;
        float centerY = height  / 2f;
        float minuteNeedlePosition =  ( -4*mScale);
        float hoursNeedlePosition =  ( -18*mScale);
        float minuteNeedlePositionSmall =  (-10*mScale);
        float hoursNeedlePositionSmall =  ( -18*mScale);

        // Radii are measured from centerY, so the track is sized by the height and touches the top
        // and bottom edges.
        float radius = centerY + minuteNeedlePosition;
        float radiusBis = centerY + hoursNeedlePosition;
        float radiusSmall = centerY + minuteNeedlePositionSmall;
        float radiusSmallBis = centerY + hoursNeedlePositionSmall;

        if(mIsRound) {
            for (int j = 0; j < 240; j++) {

                double r = (float) (j * Math.PI * 2 / 240);
                float a = (float) Math.cos(r);
                float b = (float) Math.sin(r);

                // Multiples of 4 are the 60 minute positions; j % 5 then excludes multiples of 20,
                // the 12 hour positions, which get no tick here.
                if (j % 4 == 0) {
                    if (j % 5 != 0) {
                        // Unless shortcuts are hidden, sectors j/20 = 1, 4, 7 and 10 (30 to 58.5,
                        // 120 to 148.5, 210 to 238.5, 300 to 328.5 degrees) stay empty around the
                        // diagonals where the shortcut labels are drawn. Sector 0 gives -1 % 3 =
                        // -1 and is drawn.
                        if ( mConfig.getShortcutHide() || (Math.floor((double) j / 20) - 1) % 3 != 0) {
                            canvas.drawLine(centerX + radiusBis * b, centerY - radiusBis * a, centerX + radius * b, centerY - radius * a, mTickSmallPaint);
                        }
                    }
                } else {
                    // Between minute positions only steps 5 to 15 of each group of 20 get a fine
                    // tick, leaving a gap around each hour position.
                    int m = j % 20;
                    if (m < 17 && m > 3) {
                        if (mConfig.getShortcutHide() || (Math.floor((double) j / 20) - 1) % 3 != 0) {
                            canvas.drawLine(centerX + radiusSmallBis * b, centerY - radiusSmallBis * a, centerX + radiusSmall * b, centerY - radiusSmall * a, mTickVerySmallPaint);
                        }
                    }
                }
            }
        } else {
            // Square dial: ticks are projected onto each side, one side per quarter turn
            canvas.save();
            // j starts at 210, that is 315 degrees (210 × 1.5), where the top side's first step k
            // = -30 (-45 degrees) lies. j keeps the round dial's numbering so the same minute and
            // hour rules apply, and it wraps at 240.
            int j = 210;
            for (int i = 0; i < 4; i++) {

                for (int k = -30; k < 30; k++) {
                    double r = (float) (k * Math.PI * 2 / 240);

                    // tan projects each angle onto a horizontal line at distance radius above
                    // centre, so ticks lie along the side: at k = -30, tan(-45°) = -1 puts the
                    // tick at x = centerX - radius, the corner.
                    float b = (float) Math.tan(r);
                    if (j % 4 == 0) {
                        if (j % 5 != 0) {
                            canvas.drawLine(centerX + radiusBis * b, centerY - radiusBis, centerX + radius * b, centerY - radius, mTickSmallPaint);
                        }
                    } else {
                        int m = j % 20;
                        if (m < 17 && m > 3) {
                            canvas.drawLine(centerX + radiusSmall * b, centerY - radiusSmall, centerX + radiusSmallBis * b, centerY - radiusSmallBis, mTickVerySmallPaint);
                        }
                    }
                    j++;
                    if(j==240) {
                        j=0;
                    }

                }
                // Each outer pass draws one side of 60 steps, then turns the canvas a quarter turn
                // for the next side.
                canvas.rotate(90,centerX, centerY);
            }

            // Undoes the four quarter turns so later drawing on this canvas is unrotated.
            canvas.restore();
        }
    }

}
