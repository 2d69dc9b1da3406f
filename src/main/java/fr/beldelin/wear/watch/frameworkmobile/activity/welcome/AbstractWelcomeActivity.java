/*
 * Runs a welcome walk-through. The subclass gives an ordered list of slide numbers; onCreate wires
 * Skip and Next and shows the first entry; showSlide looks up the title and text at that slide
 * number and fills them in. mCurrent is the position in the subclass's list, not the slide number.
 */
package fr.beldelin.wear.watch.frameworkmobile.activity.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import fr.beldelin.wear.watch.framework.AbstractApplication;
import fr.beldelin.wear.watch.frameworkmobile.R;

/**
 * Welcome slides, one at a time in getSlides() order, with Skip and Next. Next on the last slide and
 * Skip close the walk-through. A slide number indexes the slide_titles and slide_descs arrays.
 */
public abstract class AbstractWelcomeActivity extends Activity {

    private int[] mSlides;
    private int mCurrent;

    protected abstract int[] getSlides();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mSlides = getSlides();

        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three slides, Next at position 1 shows position 2; at position 2 the test 3
                // < 3 fails and the activity closes.
                if (mCurrent + 1 < mSlides.length) {
                    showSlide(mCurrent + 1);
                } else {
                    finish();
                }
            }
        });
        // getSlides must return at least one entry, or this first call reads past the end of the
        // array.
        showSlide(0);
    }

    private void showSlide(int index) {
        mCurrent = index;
        int slide = mSlides[index];
        // Each slide number must be a valid index in both slide_titles and slide_descs; the title
        // is formatted with the app name and the description with the widget4 string.
        String title = getResources().getStringArray(R.array.slide_titles)[slide];
        String desc = getResources().getStringArray(R.array.slide_descs)[slide];
        ((TextView) findViewById(R.id.title)).setText(String.format(title, AbstractApplication.getInstance().getAppName()));
        ((TextView) findViewById(R.id.desc)).setText(String.format(desc, getString(R.string.widget4)));
    }
}
