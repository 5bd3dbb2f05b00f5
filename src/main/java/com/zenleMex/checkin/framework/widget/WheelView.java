/*
 * A vertical picker built on ScrollView: one LinearLayout holds a single-line TextView per item,
 * and `offset` empty strings are padded at both ends so the first and last real items can reach
 * the middle slot. The view's height is fixed to 2*offset+1 row heights, measured once from the
 * first row built, and its background is always replaced by a drawable that draws two lines around
 * the middle slot. Every scroll change recolours the row nearest the middle. After a touch ends, a
 * task polls every 50 ms until the scroll position stops changing, then either records the
 * selection and notifies the listener or posts a task to snap to a row boundary.
 */
package com.zenleMex.checkin.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends ScrollView {
    private Context context;
    private LinearLayout itemContainer;
    /**
     * Padded list: with offset 1, ["a","b"] is stored as ["","a","b",""]. Indices into it are
     * "positions", and the public index is position minus offset.
     */
    private LinkedList<String> items = new LinkedList<String>();
    /**
     * A single Runnable instance is re-posted for every poll.
     */
    private Runnable scrollSettleTask = new ScrollSettleTask();

    int offset = 1; // 偏移量（需要在最前面和最后面补全）
    /**
     * Zero means not yet measured. It is set only by the first createItemView call and never
     * reset.
     */
    int itemHeight = 0; // 每个项目的高度
    /**
     * Position in the padded list, so the first real item is at position offset.
     */
    int selectedPosition = 1;// 记录当前选中的位置
    /**
     * Must be set before any row is created, because the first row sizes the container with it.
     */
    private int visibleItemCount; // 显示的总数，是2*offet+1
    private int textSize = 20;
    private int normalTextColor = 0xFFBBBBBB;// 默认未选中的文字颜色
    private int selectedTextColor = 0xFF0288CE; // 默认选中的文字颜色
    private int lineColor = 0xFF83CDE6; // 默认分隔线颜色
    private boolean lineVisible = true; // 默认显示分隔线

    /**
     * Set on every touch event and cleared by setSelectedIndex; passed to the listener as
     * isUserScroll.
     */
    private boolean userTouching = false;// 当前用户正在移动操作
    private float touchStartY = 0; // 触摸事件起始位置y
    private int viewWidth; // 组件宽度，用于绘制分隔线

    /**
     * Computed once on first draw. With itemHeight 100 and offset 2 it holds 200 and 300, the top
     * and bottom of the middle slot.
     */
    private int[] dividerYs; // 两条分隔线位置，用于绘制分隔线

    private OnWheelViewListener wheelListener;// 选中条目事件回调

    private Paint paint; // 绘制分隔线画笔

    /**
     * 构造器
     */
    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Removes the fading edges, the overscroll glow (API available from Gingerbread) and the
        // scrollbar.
        setFadingEdgeLength(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        setVerticalScrollBarEnabled(false);

        // ScrollView takes one child, so every row goes into this container.
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        this.addView(itemContainer);
    }

    /**
     * Written by scheduleScrollCheck and compared by ScrollSettleTask 50 ms later.
     */
    int lastScrollY;// 当前滚动的位置

    /**
     * 滚动结束检查定时任务，如果滚动一段时间后，再没有变化，说明滚动已结束. 每50ms检查一次
     */
    private void scheduleScrollCheck() {
        // Snapshot taken now so the task can tell whether scrolling moved during the delay.
        lastScrollY = getScrollY();
        postDelayed(scrollSettleTask, 50);
    }

    /**
     * 初始化数据，重建所有条目视图
     */
    private void initData() {
        // 初始化显示的总数，前面偏移，后面偏移，当前选中的一个
        visibleItemCount = offset * 2 + 1;
        // 清除所有旧视图
        itemContainer.removeAllViews();
        // 添加数据
        for (String item : items) {
            itemContainer.addView(createItemView(item));
        }
        // 更新当前中间选中的条目是哪一项
        updateTextColors(itemHeight * (selectedPosition - offset));
    }

    /**
     * 获取item视图
     */
    private TextView createItemView(String item) {
        TextView itemView = new TextView(context);
        itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemView.setSingleLine(true);
        itemView.setEllipsize(TextUtils.TruncateAt.END);
        itemView.setText(item);
        itemView.setTextSize(textSize);
        itemView.setGravity(Gravity.CENTER);
        int padding = dip2px(15);
        itemView.setPadding(padding, padding, padding, padding);
        // Only the first row is measured; every later row is assumed to have the same height.
        if (0 == itemHeight) {
            // 测量单个条目高度
            itemHeight = measureItemHeight(itemView);
            // 更新条目布局容器的高度，否则无法停靠中间条目
            itemContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * visibleItemCount));
            // 更新当前WheelView容器的高度
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * visibleItemCount));
        }
        return itemView;
    }

    /**
     * Rounds the scroll offset to the nearest row and colours the row in the middle slot. With
     * itemHeight 100 and offset 1, scrollY 249 gives quotient 2 and remainder 49, so row 3 is
     * selected; scrollY 251 gives remainder 51, which is more than 50, so row 4 is selected. A
     * remainder of exactly half stays on the lower row.
     */
    final void updateTextColors(int scrollY) {
        int index = scrollY / itemHeight + offset;
        int remainder = scrollY % itemHeight;
        int quotient = scrollY / itemHeight;
        if (remainder == 0) {
            index = quotient + offset;
        } else {
            if (remainder > itemHeight / 2) {
                index = quotient + offset + 1;
            }
        }

        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView itemView = ((TextView) itemContainer.getChildAt(i));
            // Stops recolouring at the first null child.
            if (itemView == null) {
                return;
            }
            if (index == i) {
                itemView.setTextColor(selectedTextColor);
            } else {
                itemView.setTextColor(normalTextColor);
            }
        }
    }

    final void notifyItemSelected() {
        if (null != wheelListener) {
            int position = selectedPosition - offset;
            // Reports the public index together with the text read from the padded list.
            wheelListener.onItemSelected(userTouching, position, items.get(selectedPosition));
        }
    }

    /**
     * dip转换为px
     */
    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5, which is
        // 23.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 测量条目高度
     */
    private int measureItemHeight(View itemView) {
        // Width is unconstrained and the height bound is huge, so the row's natural height is what
        // gets measured.
        itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST));
        return itemView.getMeasuredHeight();
    }

    @Override
    public void setBackground(Drawable background) {
        // Routed through setBackgroundDrawable so that any background passed in is discarded.
        setBackgroundDrawable(background);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The argument is ignored; each call installs a new divider drawable.
        super.setBackgroundDrawable(new DividerDrawable());
    }

    /**
     * 内部绘制类，用于绘制分隔线
     *
     */
    private class DividerDrawable extends Drawable {
        DividerDrawable() {
            // Falls back to the display width before onSizeChanged has run. This requires the
            // context to be an Activity.
            if (0 == viewWidth) {
                viewWidth = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
            }

            // The paint is created only once, so lineColor is read only at that moment.
            if (lineVisible && null == paint) {
                paint = new Paint();
                paint.setColor(lineColor);
                paint.setStrokeWidth(dip2px(1));
            }
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (lineVisible) {
                if (null == dividerYs) {
                    dividerYs = new int[2];
                    dividerYs[0] = itemHeight * offset;
                    dividerYs[1] = itemHeight * (offset + 1);
                }
                // Each line spans the middle two-thirds of the width: at width 600 it runs from
                // 100 to 500.
                canvas.drawLine(viewWidth / 6, dividerYs[0], viewWidth * 5 / 6, dividerYs[0], paint);
                canvas.drawLine(viewWidth / 6, dividerYs[1], viewWidth * 5 / 6, dividerYs[1], paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            return 0;
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Recolours on every scroll step, including flings and programmatic scrolls.
        updateTextColors(y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stores the real width, then rebuilds the drawable so it uses that width.
        viewWidth = w;
        setBackgroundDrawable(null);
    }

    /**
     * 点击滚动事件下滑速度太快，减速到三分之一
     */
    @Override
    public void fling(int velocityY) {
        // Cuts the fling speed to a third: a velocity of 3000 becomes 1000.
        super.fling(velocityY / 3);
    }

    /**
     * 监听Touch Up事件，在Touch Up 事件中，滚动到中间项
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        userTouching = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A positive value means the finger moved down, pulling content toward the top.
                float touchMoveDistance = ev.getY() - touchStartY;
                // At the first real item and dragged further down, this wraps to the last public
                // index. With 5 items and offset 1 the list size is 7, and 7-2-1 gives 4.
                if (selectedPosition == offset && touchMoveDistance > 0) {// 滚动到最上方，
                    // 此时如果再向下滚动，说明是要滚动到最下方，因此要为循环做准备
                    // 使当前定位跳转到合适的位置，并更新选中的位置
                    setSelectedIndex(items.size() - offset * 2 - 1);
                } else if (selectedPosition == items.size() - offset - 1 && touchMoveDistance < 0) {
                    // 滚动到最下方，此时如果再向上滚动，说明是将要滚动到最上方，因此要为循环做准备
                    // 使当前定位跳转到合适的位置，并更新选中的位置
                    setSelectedIndex(0);
                } else {
                    // Otherwise this starts polling until the scroll settles.
                    scheduleScrollCheck();
                }
                break;
            default:
        }
        // Always forwarded, so ScrollView still performs the drag and the fling.
        return super.onTouchEvent(ev);
    }

    /**
     * 内部用于定时检查滚动状态的任务
     *
     */
    class ScrollSettleTask implements Runnable {

        private ScrollSettleTask() {
        }

        @Override
        public void run() {
            // Does nothing before any row has been measured.
            if (itemHeight == 0)
                return;

            int scrollY = WheelView.this.getScrollY();
            // This local shadows the field; the field is reached through WheelView.this.offset.
            int offset = lastScrollY - scrollY;
            // No movement during the last 50 ms means scrolling has stopped.
            if (offset == 0) {
                // The remainder is the number of pixels past the last row boundary.
                int top = lastScrollY % itemHeight;
                int quotient = lastScrollY / itemHeight;
                if (top == 0) {// 直接计算位置
                    // Already aligned: with itemHeight 100, offset 1 and lastScrollY 300,
                    // selectedPosition becomes 4.
                    selectedPosition = quotient + WheelView.this.offset;
                    notifyItemSelected();
                } else {
                    if (top > itemHeight / 2) {// 滚动超过一半，跳动到文本的底部
                        // Snapping is handed to a posted task that receives the remainder and the
                        // row count.
                        WheelView.this.post(new SettleRightTask(WheelView.this, top, quotient));
                    } else {// 不足一半，跳动到文本的顶部
                        WheelView.this.post(new SettleLeftTask(WheelView.this, top, quotient));
                    }
                }
            } else {
                // Still moving, so take a new snapshot and poll again.
                WheelView.this.scheduleScrollCheck();
            }
        }

    }

    /**
     * 重置数据集合，用于内部统一集合初始化
     */
    private void replaceItems(List<String> items) {
        // Copies the caller's elements into the internal list, so later changes to the caller's
        // list have no effect.
        this.items.clear();
        this.items.addAll(items);

        // 补齐占位空数据，添加于顶部和底部，这样可以保证最后选中的和显示的文字相同
        for (int i = 0; i < offset; i++) {
            // Adds offset blank entries at each end, for 2*offset in all.
            this.items.addFirst("");
            this.items.addLast("");
        }
        initData();
    }

    public void setItems(List<String> items) {
        replaceItems(items);
        // Selects public index 0, the first real item.
        setSelectedIndex(0);
    }

    public void setItems(List<String> items, int selectedIndex) {
        replaceItems(items);
        setSelectedIndex(selectedIndex);
    }

    public void setItems(List<String> items, String selectedItem) {
        replaceItems(items);
        setSelectedItem(selectedItem);
    }

    /**
     * 获取条目文字的尺寸
     */
    public int getTextSize() {
        return textSize;
    }

    /**
     * 设置条目文字的尺寸，单位sp
     */
    public void setTextSize(int textSize) {
        // Applied only to rows that createItemView builds after this call.
        this.textSize = textSize;
    }

    /**
     * 获取条目选中时文字的颜色
     */
    public int getTextColor() {
        return selectedTextColor;
    }

    /**
     * 设置条目文字的颜色
     * @param normalTextColor  选中前文字颜色
     * @param selectedTextColor 选中后文字颜色
     */
    public void setTextColor(@ColorInt int normalTextColor, @ColorInt int selectedTextColor) {
        this.normalTextColor = normalTextColor;
        // These fields are read at the next recolour, which happens on the next scroll change or
        // rebuild.
        this.selectedTextColor = selectedTextColor;
    }

    /**
     * 设置条目选中时文字的颜色
     */
    public void setTextColor(@ColorInt int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    /**
     * 设置是否显示分割线
     */
    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    /**
     * 获取分隔线颜色
     */
    public int getLineColor() {
        return lineColor;
    }

    /**
     * 设置分隔线颜色
     */
    public void setLineColor(@ColorInt int lineColor) {
        // Has effect only if the divider paint has not been created yet.
        this.lineColor = lineColor;
    }

    /**
     * 获取前后偏移数量
     */
    public int getOffset() {
        return offset;
    }

    /**
     * 设置是前后偏移，偏移数量1，2，3，4都可以
     */
    public void setOffset(@IntRange(from = 1, to = 4) int offset) {
        // Call this before setItems, since padding and the visible count are derived from offset
        // there.
        if (offset < 1 || offset > 4) {
            throw new IllegalArgumentException("Offset must between 1 and 4");
        }
        this.offset = offset;
    }

    private void setSelectedIndex(@IntRange(from = 0) int index) {
        // Clears the flag before posting, so the queued selection is not attributed to the user.
        userTouching = false;
        post(new SelectItemTask(this,index));
    }

    public void setSelectedItem(String item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                // The match is searched in the padded list and then converted to a public index.
                // If nothing matches, the selection is left unchanged.
                setSelectedIndex(i - offset);
                return;
            }
        }
    }

    /**
     * 获取选中的文字
     */
    public String getSelectedItem() {
        return items.get(selectedPosition);
    }

    public int getSelectedIndex() {
        return selectedPosition - offset;
    }

    /**
     * 选项变更监听回调接口
     */
    public interface OnWheelViewListener {
        void onItemSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    /**
     * 设置选项变更监听
     */
    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.wheelListener = listener;
    }
}
