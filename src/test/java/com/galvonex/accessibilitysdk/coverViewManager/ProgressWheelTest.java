package com.galvonex.accessibilitysdk.coverViewManager;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.galvonex.accessibilitysdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressWheelTest {

    @Test
    public void drawsTheProgressClockwiseFromTheTopOverTheRim() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pwBarColor, "#FF0000FF")
                .addAttribute(R.attr.pwRimColor, "#FF00FF00")
                .addAttribute(R.attr.pwBarWidth, "20px")
                .addAttribute(R.attr.pwRimWidth, "20px")
                .build();
        ProgressWheel wheel = new ProgressWheel(RuntimeEnvironment.getApplication(), attrs);
        // A 300 by 200 space gives a square wheel.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        wheel.layout(0, 0, 200, 200);
        wheel.setProgress(90);

        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        wheel.draw(new Canvas(bitmap));
        // The rim runs through x = 180 at mid height (right) and y = 180 (bottom).
        assertEquals(0xFF0000FF, bitmap.getPixel(150, 50));
        assertEquals(0xFF00FF00, bitmap.getPixel(100, 180));
        assertEquals(90, wheel.getProgress());
    }
}
