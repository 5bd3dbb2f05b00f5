/*
 * Provides the footer for a tkrefreshlayout pull-up refresh, showing a Lottie animation from the
 * common_loading layout. startAnim and onPullReleasing start the animation, and onFinish and reset
 * stop it. The isAnimating checks let these callbacks fire any number of times without restarting
 * or re-cancelling it. Every callback also logs its name.
 */
package com.galvonex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lcodecore.tkrefreshlayout.IBottomView;
import com.galvonex.common.ui.R;
import com.galvonex.log.Logger;

public class CommonLoadingBottomView extends LinearLayout implements IBottomView {
	private static final String TAG = CommonLoadingBottomView.class.getSimpleName();
	private LottieAnimationView lottieView;

	public CommonLoadingBottomView(Context context) {
		this(context, null);
	}

	public CommonLoadingBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonLoadingBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Inflates into this LinearLayout, so the layout must contain a view with id
		// common_loading_lottie; otherwise lottieView is null and the first callback throws.
		inflate(context, R.layout.common_loading, this);
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.HORIZONTAL);
		lottieView = findViewById(R.id.common_loading_lottie);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onPullingUp(float fraction, float maxHeadHeight, float headHeight) {
		Logger.d(TAG, "onPullingUp: ");
	}

	@Override
	public void startAnim(float maxHeadHeight, float headHeight) {
		Logger.d(TAG, "startAnim: ");
		// The isAnimating check means repeated start callbacks during one pull do not start the
		// animation again.
		if (!lottieView.isAnimating()) {
			lottieView.playAnimation();
		}
	}

	@Override
	public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
		Logger.d(TAG, "onPullReleasing: ");
		// Same guard as startAnim, because release can be reported before or after the start
		// callback and only one playback should run.
		if (!lottieView.isAnimating()) {
			lottieView.playAnimation();
		}
	}

	@Override
	public void onFinish() {
		Logger.d(TAG, "onFinish: ");
		// Both onFinish and reset stop the animation. The guard makes a second stop call a no-op.
		if (lottieView.isAnimating()) {
			lottieView.cancelAnimation();
		}
	}

	@Override
	public void reset() {
		Logger.d(TAG, "reset: ");
		if (lottieView.isAnimating()) {
			lottieView.cancelAnimation();
		}
	}
}
