/*
 * Drives a full-screen intro: a three-page animated layout, a looping "refresh" Lottie clip, a
 * "finish" clip and a closing rocket clip. showInitAnimation or resetInitAnimation show page two,
 * start the refresh loop and post message 0 after one second; onLoadFinished marks network loading
 * done, and whichever of the two comes second calls startRefreshAnimation. That method swaps to
 * the finish clip after two seconds and posts message 1 three seconds later, which calls
 * finishIntro. finishIntro, also reached from the open button and skipIntro, either hides
 * everything or plays the rocket clip, then clears the pending flag and notifies the listener.
 * Lottie assets and images are loaded only when the init-animation preference is on.
 */
package com.dornemex.eas.eclite.ui.view.animate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melvenix.android.config.AppGlobals;
import com.melvenix.android.util.LayoutUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.CurrentUser;

/**
 * <pre>desc ：初始动画布局</pre>
 */
public class V9AnimationFrameLayout extends FrameLayout implements View.OnClickListener,
    View.OnTouchListener, InitAnimationCallback {

    private final int initialFrame = 0;
    /**
     * 动画列表
     */
    private View[] frames;
    /**
     * 动画底层布局
     */
    FrameLayout initAnimLayout;
    /**
     * 第一页
     */
    private View firstFrame;
    /**
     * 第二页
     */
    private View secondFrame;
    /**
     * 第三页
     */
    private View thirdFrame;
    /**
     * 你好，xxx
     */
    private TextView helloText;
    /**
     * 完成按钮
     */
    private TextView openButton;
    /**
     * 上下文
     */
    Context context;
    /**
     * 火箭动画
     */
    private LottieAnimationView rocketAnim;
    /**
     * 火箭背景
     */
    ImageView rocketBgView;
    /**
     * 老板图标
     */
    private ImageView bossIcon;
    /**
     * 经理图标
     */
    private ImageView managerIcon;
    /**
     * 员工图标图标
     */
    private ImageView employerIcon;
    /**
     * 欢迎页逻辑
     */
    InitAnimationListener listener;
    /**
     * 完成动画
     */
    LottieAnimationView finishAnim;
    /**
     * 刷新动画
     */
    LottieAnimationView refreshAnim;
    /**
     * 切换九宫格
     */
    private ImageView nineImage;
    /**
     * 第三页内容
     */
    private View thirdContent;
    /**
     * 强制显示入场动画
     */
    private boolean forceShow = false;

    /**
     * 缓存数据是否准备好
     */
    boolean readyToPlay = false;
    /**
     * 网络加载是否完成
     * */
    boolean loadFinished = false;

    /**
     * Bound to the main looper so the delayed messages 0 and 1 run on the UI thread and can touch
     * views.
     */
    private Handler mHandler = new H(Looper.getMainLooper());

    /**
     * All three constructors run the same initView, so the layout works whether built in code or
     * inflated from XML.
     */
    public V9AnimationFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);

    }

    public V9AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public V9AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化布局文件
     */
    private void initView(Context context) {

        this.context = context;
        // Inflation must come first because every findViewById below depends on it.
        LayoutInflater.from(context).inflate(R.layout.fag_v9_init_anim, this);
        rootView = findViewById(R.id.root_view);
        initAnimLayout = (FrameLayout) findViewById(R.id.fl_init_animation);
        firstFrame = findViewById(R.id.anim_first_frame);
        secondFrame = findViewById(R.id.anim_second_frame);
        helloText = (TextView) findViewById(R.id.tv_hello);
        thirdFrame = findViewById(R.id.anim_third_frame);
        thirdContent = findViewById(R.id.ll_third_content);
        openButton = (TextView) findViewById(R.id.btn_open_v9);
        // Runs before initListener, which sets touch listeners on the icons found here.
        initAnimationViews(false);
        LayoutUtils.adaptView(context, initAnimLayout, 2560);
        // Page order in this array matters: setAnimationFrameVisible treats page numbers as
        // 1-based indexes into it.
        frames = new View[]{firstFrame, secondFrame, thirdFrame};
        // Appends the current user's name to the greeting text already in the layout.
        helloText.setText(helloText.getText() + " " + CurrentUser.get().name);

        initListener();
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化逻辑
     */
    private void initListener() {

        // Icons get touch listeners for the press effect; the views below get click listeners, but
        // onClick only acts on the open button.
        bossIcon.setOnTouchListener(this);
        managerIcon.setOnTouchListener(this);
        employerIcon.setOnTouchListener(this);

        secondFrame.setOnClickListener(this);
        helloText.setOnClickListener(this);
        thirdFrame.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    /**
     * 初始化动画布局
     *
     * @param show true表示强制显示
     */
    private void initAnimationViews(boolean show) {

        // Views are found every time, but assets and images are only set when the init-animation
        // preference is on; otherwise the layout's defaults stay.
        rocketAnim = (LottieAnimationView) findViewById(R.id.lav_rocket);
        rocketBgView = (ImageView) findViewById(R.id.v_rocket_bg);
        bossIcon = (ImageView) findViewById(R.id.iv_i_am_boss);
        managerIcon = (ImageView) findViewById(R.id.iv_i_am_manager);
        employerIcon = (ImageView) findViewById(R.id.iv_i_am_employer);
        finishAnim = (LottieAnimationView) findViewById(R.id.lt_finish);
        refreshAnim = (LottieAnimationView) findViewById(R.id.lt_refresh);
        nineImage = (ImageView) findViewById(R.id.ll_third_content_nine);
        if (AppGlobals.PreferenceUtils.isInitAnimationEnabled()) {
            rocketAnim.setAnimation("init_huojian.json");
            refreshAnim.setAnimation("init_mid.json");
            // The refresh clip loops until startRefreshAnimation hides it.
            refreshAnim.loop(true);
            finishAnim.setAnimation("init_finish.json");
            rocketBgView.setImageResource(R.drawable.rocket_bg);
            bossIcon.setImageResource(R.drawable.ani_i_am_boss);
            managerIcon.setImageResource(R.drawable.ani_i_am_manager);
            employerIcon.setImageResource(R.drawable.ani_i_am_employer);
            nineImage.setImageResource(R.drawable.anim_init_9);

        }
    }

    /**
     * 按钮被点击
     */
    @Override
    public void onClick(View v) {
        // Only the open button has a case; clicks on the frames, greeting or root view fall
        // through with no effect.
        switch (v.getId()) {
            case R.id.btn_open_v9:
                // The fade is started before finishIntro, so the third page fades while the rest
                // of the layout is hidden or the rocket starts.
                fadeOutThirdContent();
                finishIntro();
                break;
        }
    }

    /**
     * 隐藏入场动画，已经显示过则自动消失
     */
    private void finishIntro() {

        // Drops a pending message 1 so the timed finish cannot run finishIntro a second time after
        // a manual finish.
        mHandler.removeMessages(1);
        // When the intro has already been shown, the flag is reset with setIntroShown(false) and
        // the layout hides at once; otherwise the rocket clip plays and hides the layout when it
        // ends.
        if (AppGlobals.PreferenceUtils.hasShownIntro()) {
            if (AppGlobals.PreferenceUtils.hasShownIntro()) {
                AppGlobals.PreferenceUtils.setIntroShown((false));
            }
            hideInitLayout();
        } else {
            showRocketAnimation();
        }
        // Runs in both branches, so the listener hears onFinish right away, before any rocket clip
        // ends.
        AppGlobals.PreferenceUtils.setInitPending(false);
        if(listener != null) {
            listener.onFinish();
        }
    }

    /**
     * 隐藏所有控件
     * */
    final void hideInitLayout() {

        // Null checks let this run more than once, and rocketBgView is looked up again if an
        // earlier call cleared it.
        if(rocketAnim != null) {
            rocketAnim.setVisibility(GONE);
        }

        if(rocketBgView == null) {
            rocketBgView = (ImageView)findViewById(R.id.v_rocket_bg);
        }
        if(rocketBgView != null) {
            rocketBgView.setVisibility(GONE);
        }
        // 隐藏最上层布局
        if(rootView != null) {
            rootView.setVisibility(GONE);
        }

        // These references are cleared after hiding; showRocketAnimation uses a null rocketBgView
        // as the sign to find them all again.
        rocketBgView = null;
        bossIcon = null;
        managerIcon = null;
        employerIcon = null;
        nineImage = null;
        firstFrame = null;
    }

    /**
     * 渐隐第三页
     */
    private void fadeOutThirdContent() {

        // The fade lasts 700 ms and the view is set GONE after the same delay, since without
        // fillAfter an AlphaAnimation snaps back to full opacity when it ends; the third frame
        // also stops taking clicks.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(700);
        thirdContent.startAnimation(animation);
        thirdContent.postDelayed(new Runnable() {

            @Override
            public void run() {
                thirdContent.setVisibility(View.GONE);
                thirdFrame.setClickable(false);
            }
        }, 700);
    }

    /**
     * With the preference on, the refresh clip plays on the next frame; 2000 ms later the finish
     * clip replaces it and message 1 is posted for 3000 ms after that, so finishIntro runs about 5
     * s after this call unless the user finishes first.
     */
    final void startRefreshAnimation() {
        //播放过场动画
        if (AppGlobals.PreferenceUtils.isInitAnimationEnabled()) {
            refreshAnim.post(new Runnable() {
                @Override
                public void run() {
                    refreshAnim.playAnimation();
                }
            });
            refreshAnim.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishAnim.setVisibility(View.VISIBLE);
                    refreshAnim.setVisibility(View.GONE);
                    finishAnim.playAnimation();
                    mHandler.sendEmptyMessageDelayed(1, 3000);
                }
            }, 2000);
        }
    }

    /**
     * 跳过欢迎页
     * */
    public void skipIntro() {

        // Hides pages two and three before finishing, so no intro page stays visible.
        secondFrame.setVisibility(View.GONE);
        thirdFrame.setVisibility(View.GONE);
        finishIntro();
    }

    /**
     * 处理动画帧切换的消息
     */
    @SuppressLint("HandlerLeak")
    private class H extends Handler {
        public H(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Message 0 arrives 1000 ms after page two shows. Only the second of the two signals
            // starts the refresh: e.g. if loading ends at 0.4 s, onLoadFinished finds readyToPlay
            // false, and this handler starts it at 1.0 s.
            if (msg.what == 0) {
                // 第二帧已显示足够时间，网络加载完成后播放refreshAnim动画
                readyToPlay = true;
                if(loadFinished) {
                    startRefreshAnimation();
                }
            } else if(msg.what == 1) {
                finishIntro();
            }
        }
    }

    /**
     * 设置Frame显示状态
     *
     * @param frame 显示哪一帧
     */
    final void setAnimationFrameVisible(int frame) {

        // Pages are 1-based: frame 2 shows frames[1], and any number outside 1 to 3 hides all
        // three.
        for (int index = 0; index < frames.length; ++index) {
            if (index == frame - 1) {
                frames[index].setVisibility(View.VISIBLE);
            } else {
                frames[index].setVisibility(View.GONE);
            }
        }

        // Page two shows the refresh loop, hides the finish clip and posts message 0 for 1000 ms
        // later.
        if(frame == 2) {
            refreshAnim.playAnimation();
            refreshAnim.setVisibility(VISIBLE);
            refreshAnim.playAnimation();
            finishAnim.setVisibility(GONE);
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * 帧切换
     *
     * @param frame 要切换到的帧
     */
    final void onFrameSwitched(int frame) {

    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {

        // Each icon maps to 1, 2 or 3, and any other view to -1; the value is passed to
        // onFrameSwitched after release.
        int index = -1;
        switch (v.getId()) {
            case R.id.iv_i_am_boss:
                index = 1;
                break;
            case R.id.iv_i_am_manager:
                index = 2;
                break;
            case R.id.iv_i_am_employer:
                index = 3;
                break;
            default:
                break;
        }

        // A press shrinks the view to 98 % over 200 ms; a release grows it back over 200 ms and
        // calls onFrameSwitched once that restore has finished.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ObjectAnimator a1 = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 0.98f);
                ObjectAnimator a2 = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 0.98f);
                AnimatorSet set = new AnimatorSet();
                set.play(a1).with(a2);
                set.setDuration(200);
                set.start();
                break;
            }
            case MotionEvent.ACTION_UP: {
                ObjectAnimator a1 = ObjectAnimator.ofFloat(v, "scaleX", 0.98f, 1.0f);
                ObjectAnimator a2 = ObjectAnimator.ofFloat(v, "scaleY", 0.98f, 1.0f);
                AnimatorSet set = new AnimatorSet();
                set.play(a1).with(a2);
                set.setDuration(200);
                set.start();
                final int finalIndex = index;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFrameSwitched(finalIndex);
                    }
                }, 200);
                break;
            }
        }
        // Returning true consumes the whole gesture, which is what lets the view receive ACTION_UP
        // after ACTION_DOWN.
        return true;
    }

    public void setListener(InitAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * 根布局
     * */
    private View rootView;

    /**
     * 重置动画
     * */
    @Override
    public void resetInitAnimation() {
        // Only shows anything when the preference is on, and clears any earlier forced display.
        if (AppGlobals.PreferenceUtils.isInitAnimationEnabled()) {
            forceShow = false;
            showInitLayout();
        }
    }

    /**
     * 显示入场动画布局
     * */
    private void showInitLayout() {

        // setListener must have been called before this, because listener.onShow is called without
        // a null check.
        rootView.setOnClickListener(this);

        initAnimLayout.setVisibility(VISIBLE);
        rootView.setVisibility(VISIBLE);
        initAnimationViews(forceShow);
        listener.onShow();
        setAnimationFrameVisible(2);

    }

    public void showInitAnimation(boolean force) {
        // A forced display skips the preference check in resetInitAnimation.
        if(force) {
            forceShow = true;
            showInitLayout();
        } else {
            resetInitAnimation();
        }
    }

    /**
     * 网络加载完成
     * */
    @Override
    public void onLoadFinished() {
        // Starts the refresh only if message 0 has already set readyToPlay; otherwise the handler
        // starts it when that message arrives.
        loadFinished = true;
        if(readyToPlay) {
            startRefreshAnimation();
        }
    }

    /**
     * 开始播放动画
     * */
    public void showRocketAnimation() {

        // The intro pages are hidden while the rocket and its background are shown; the views are
        // looked up again when hideInitLayout has cleared them.
        initAnimLayout.setVisibility(GONE);
        rocketAnim.setVisibility(VISIBLE);
        if(rocketBgView == null) {
            rocketBgView = (ImageView)findViewById(R.id.v_rocket_bg);
            bossIcon = (ImageView) findViewById(R.id.iv_i_am_boss);
            managerIcon = (ImageView) findViewById(R.id.iv_i_am_manager);
            employerIcon = (ImageView) findViewById(R.id.iv_i_am_employer);
            nineImage = (ImageView) findViewById(R.id.ll_third_content_nine);
            firstFrame = findViewById(R.id.anim_first_frame);
        }
        rocketBgView.setVisibility(VISIBLE);

        rocketAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The listener removes itself when the clip ends so later plays do not call
                // hideInitLayout again.
                rocketAnim.removeAnimatorListener(this);
                hideInitLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rocketAnim.playAnimation();

        if(rocketBgView != null) {
            rocketBgView.post(new Runnable() {
                @Override
                public void run() {
                    AlphaAnimation animation = new AlphaAnimation(0.0f, 0.2f);
                    // The background fades from 0 to 0.2 alpha over 85 × 30 = 2550 ms, and
                    // fillAfter keeps it at 0.2 afterwards.
                    animation.setDuration(85 * 30);
                    animation.setFillAfter(true);
                    rocketBgView.startAnimation(animation);
                }
            });

        }
    }
}
