/*
 * An EditText whose rounded background is driven by a RoundViewDelegate built from the XML
 * attributes. The measure and layout hooks let the delegate force a square size or pill-shaped
 * corners.
 */
package com.galvonex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.flyco.roundview.RoundViewDelegate;

public class RoundEditText extends EditText {
	
    private RoundViewDelegate delegate;

    public RoundEditText(Context context) {
        this(context, null);
    }

    public RoundEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Squaring only happens once the view already has a size, so the first measure pass uses
        // the parent's specs. For example, a 200x80 view is remeasured as exactly 200x200.
        if (delegate.isWidthHeightEqual() && getWidth() > 0 && getHeight() > 0) {
            int size = Math.max(getWidth(), getHeight());
            int newSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            super.onMeasure(newSpec, newSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Half-height radius makes the ends fully round: a 48px-high field gets radius 24.
        // Otherwise the delegate only re-applies its background selector with the configured
        // radius.
        if (delegate.isRadiusHalfHeight()) {
            delegate.setCornerRadius(getHeight() / 2);
        } else {
            delegate.setBgSelector();
        }
    }
}
