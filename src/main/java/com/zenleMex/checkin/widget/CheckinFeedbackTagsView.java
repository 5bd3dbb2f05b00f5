/*
 * Lays out a list of strings as rounded, pill-shaped tags that wrap onto new rows, with a single
 * selection. setTags rebuilds one TagView child per string and stores its index as the view tag. A
 * click reads that index and calls setSelectedIndex, which rebuilds every child so only the chosen
 * one is drawn checked, then notifies the OnTagChangeListener. onMeasure and onLayout apply the
 * same wrapping rule, so rows are measured the way they are placed.
 */
package com.zenleMex.checkin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CheckinFeedbackTagsView extends ViewGroup {

    private List<String> tags = new ArrayList<>();

    /**
     * Field initializers run after the ViewGroup constructor, so getResources() inside dpToPx is
     * already usable. At density 3, 12dp is 36px.
     */
    private int tagSpacingHorizontal = (int) dpToPx(12);
    private int tagSpacingVertical = (int) dpToPx(12);
    private int tagPaddingHorizontal = (int) dpToPx(12);
    private int tagPaddingVertical = (int) dpToPx(3);
    private int borderColor = Color.parseColor("#d9e5ea");
    private int borderColorPressed = Color.parseColor("#7dd9e5ea");
    /**
     * In raw pixels, not dp: used unscaled as the stroke width and as the inset in onSizeChanged.
     */
    private float borderWidth = 1.0f;
    private int textColor = Color.parseColor("#98a1a8");
    private int textColorPressed = Color.parseColor("#7d98a1a8");
    private int colorChecked = Color.parseColor("#3399ff");
    /**
     * -1 means no tag is checked. Any index outside the list has the same effect.
     */
    private int selectedIndex=-1;
    OnTagChangeListener tagChangeListener;


    public CheckinFeedbackTagsView(Context context) {
        this(context, null);
    }

    public CheckinFeedbackTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckinFeedbackTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so their measured sizes can drive the wrapping below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int lineNum = 0;
        int lineWidth = 0;
        int totalLineHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Wrap rule: a child that would overflow the width starts a new row. With width 300,
            // three 100px children and 36px spacing, the running widths are 136 and then 272. The
            // third child gives 372 > 300, so it wraps. A first child wider than the width also
            // takes this branch.
            if (lineWidth + childWidth > widthSize) {
                lineNum++;
                // Each wrap adds the child's height plus spacing. Later children on that row fall
                // into the max branch, which leaves the total unchanged. So children of equal
                // height h give rows*h + (rows-1)*spacing.
                totalLineHeight += childHeight + tagSpacingVertical;
                lineWidth = 0;
            } else {
                totalLineHeight = Math.max(totalLineHeight, childHeight);
            }
            lineWidth += childWidth + tagSpacingHorizontal;
        }

        int selfWidth;
        int selfHeight;
        if (widthMode == MeasureSpec.EXACTLY) {
            selfWidth = widthSize;
        } else {
            if (lineNum == 0) {
                // Single row: uses the running width, which includes the trailing spacing after
                // the last tag.
                selfWidth = lineWidth;
            } else {
                selfWidth = widthSize;
            }
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            selfHeight = heightSize;
        } else {
            selfHeight = totalLineHeight;
        }
        setMeasuredDimension(selfWidth, selfHeight);
    }

    @Override
    protected void onLayout(boolean b, int l, int t, int r, int b1) {
        // Positions are relative to this view, start at 0,0 with no padding applied, and use the
        // same wrap test as onMeasure but against the final width.
        int width = r - l;
        int rowWidth = 0;
        int offsetY = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (rowWidth + childWidth > width) {
                // Each new row starts below the previous one by the height of the child that wraps
                // plus the vertical spacing.
                offsetY += childHeight + tagSpacingVertical;
                rowWidth = 0;
            }
            child.layout(rowWidth, offsetY, rowWidth + childWidth, offsetY + childHeight);
            rowWidth += childWidth + tagSpacingHorizontal;
        }
    }

    public void setTags(List<String> tags) {
        // Keeps the list reference so setSelectedIndex can rebuild from it. Every call discards
        // and recreates all children.
        this.tags = tags;
        removeAllViews();
        if (tags != null && !tags.isEmpty()) {
            setVisibility(VISIBLE);
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                TagView tagView = new TagView(getContext(), tag);
                // The index stored here is what TagClickListener unboxes as the selected position.
                tagView.setTag(i);
                tagView.setChecked(i==selectedIndex);
                tagView.setOnClickListener(new TagClickListener(this, tag));
                addView(tagView);
            }
        } else {
            // A null or empty list hides the whole view.
            setVisibility(GONE);
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Selection is applied by rebuilding every TagView rather than updating the existing ones.
        setTags(tags);
    }

    private class TagClickListener implements OnClickListener {

        private String mTag;
        private CheckinFeedbackTagsView feedbackTagsView;

        public TagClickListener(CheckinFeedbackTagsView view, String tag) {
            this.mTag = tag;
            this.feedbackTagsView = view;
        }

        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            // Selection is updated before the listener runs, and selected is always passed as
            // true. tagChangeListener must already be set through setOnTagChangeListener before
            // any tag is clicked.
            feedbackTagsView.setSelectedIndex((int) object);
            feedbackTagsView.tagChangeListener.onTagChanged(feedbackTagsView, mTag, true);
        }
    }


    class TagView extends AppCompatTextView {

        private RectF leftRect = new RectF();
        private RectF rightRect = new RectF();
        private RectF centerRect = new RectF();

        private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Path outlinePath = new Path();
        boolean isChecked = false;

        private boolean pressed = false;

        public TagView(Context context, CharSequence text) {
            super(context);
            setText(text);
            setTextSize(14);
            setSingleLine();
            setPadding(tagPaddingHorizontal, tagPaddingVertical, tagPaddingHorizontal, tagPaddingVertical);
            updatePaint();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Insets the shape by borderWidth so the stroke stays inside the view. For w 200, h 60
            // and border 1: left is 1, right 199, bottom 59, height 58 and radius 29. That makes
            // leftRect span 1..59, rightRect 141..199 and centerRect 30..170 horizontally.
            int left = (int) borderWidth;
            int top = (int) borderWidth;
            int right = (int) (left + w - borderWidth * 2);
            int bottom = (int) (top + h - borderWidth * 2);
            int height = bottom - top;
            int radius = (int) (height / 2f);

            leftRect.set(left, top, left + height, bottom);
            rightRect.set(right - height, top, right, bottom);
            centerRect.set(left + radius, top, right - radius, bottom);

            outlinePath.reset();
            // The arcs form the outer halves of the two end circles, and the lines join them along
            // the top and bottom. The vertical segments run from top+radius to bottom-radius,
            // which shrinks to at most a pixel because radius is half the height.
            outlinePath.addArc(leftRect, 90, 180);
            outlinePath.addArc(rightRect, -90, 180);
            outlinePath.moveTo(left + radius, top);
            outlinePath.lineTo(right - radius, top);
            outlinePath.moveTo(left + radius, bottom);
            outlinePath.lineTo(right - radius, bottom);
            outlinePath.moveTo(left, top + radius);
            outlinePath.lineTo(left, bottom - radius);
            outlinePath.moveTo(right, top + radius);
            outlinePath.lineTo(right, bottom - radius);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The fill goes down first, the stroke over it, and super.onDraw last, so the text
            // draws on top of the pill.
            canvas.drawArc(leftRect, 90, 180, true, fillPaint);
            canvas.drawArc(rightRect, -90, 180, true, fillPaint);
            canvas.drawRect(centerRect, fillPaint);
            canvas.drawPath(outlinePath, strokePaint);
            super.onDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    updatePaint();
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    updatePaint();
                    invalidate();
                    break;
            }
            // Delegating keeps the TextView's own touch handling, so the click listener still
            // fires on ACTION_UP.
            return super.onTouchEvent(event);
        }

        private void updatePaint() {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(borderWidth);
            // Pressed takes priority over checked, which takes priority over the default colours.
            // The fill is white in all three cases.
            if (pressed) {
                this.setTextColor(textColorPressed);
                strokePaint.setColor(borderColorPressed);
            } else if (isChecked) {
                this.setTextColor(colorChecked);
                strokePaint.setColor(colorChecked);
            } else {
                this.setTextColor(textColor);
                strokePaint.setColor(borderColor);
            }
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
            updatePaint();
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setOnTagChangeListener(OnTagChangeListener listener) {
        this.tagChangeListener = listener;
    }

    public interface OnTagChangeListener {
        void onTagChanged(CheckinFeedbackTagsView view, String tag, boolean selected);
    }

}
