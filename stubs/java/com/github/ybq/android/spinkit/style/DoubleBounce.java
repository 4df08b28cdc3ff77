/* Stand-in for SpinKit's DoubleBounce (not served here): a plain solid circle as the progress drawable. */
package com.github.ybq.android.spinkit.style;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Static circle here; SpinKit's DoubleBounce animates two pulsing circles.
 */
public class DoubleBounce extends ShapeDrawable {
    public DoubleBounce() {
        super(new OvalShape());
        getPaint().setColor(0xFF1976D2);
        setIntrinsicWidth(48);
        setIntrinsicHeight(48);
    }
}
