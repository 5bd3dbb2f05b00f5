package com.galvonex.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoundEditTextTest {

    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void halfHeightRadiusFollowsTheLaidOutHeight() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rv_backgroundColor, "#FF3CB371")
                .addAttribute(R.attr.rv_isRadiusHalfHeight, "true")
                .build();
        RoundEditText edit = new RoundEditText(RuntimeEnvironment.getApplication(), attrs);
        edit.setText("search");

        layOut(edit, 200, 48);
        GradientDrawable bg = (GradientDrawable) edit.getBackground().getCurrent();
        assertEquals(24f, bg.getCornerRadius(), 0.01f);
        assertEquals(0xFF3CB371, bg.getColor().getDefaultColor());

        layOut(edit, 200, 80);
        assertEquals(40f, ((GradientDrawable) edit.getBackground().getCurrent()).getCornerRadius(), 0.01f);
    }

    @Test
    public void squareEditIsMadeSquareAfterItsFirstLayout() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rv_isWidthHeightEqual, "true")
                .addAttribute(R.attr.rv_cornerRadius, "6px")
                .build();
        RoundEditText edit = new RoundEditText(RuntimeEnvironment.getApplication(), attrs);

        layOut(edit, 120, 80);
        assertEquals(80, edit.getMeasuredHeight());
        assertEquals(6f, ((GradientDrawable) edit.getBackground().getCurrent()).getCornerRadius(), 0.01f);

        // The next layout pass, such as after typing, measures it square.
        edit.requestLayout();
        layOut(edit, 120, 80);
        assertEquals(120, edit.getMeasuredWidth());
        assertEquals(120, edit.getMeasuredHeight());
    }
}
