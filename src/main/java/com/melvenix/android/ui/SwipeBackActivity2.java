package com.melvenix.android.ui;

/**
 * Base of the newer screens that close on a swipe from the left edge and finish with their own
 * animation.
 */
public class SwipeBackActivity2 extends SwipeBackActivity {

    /** Whether the voice engine (Agora) is signed in when the screen closes; a chat signs out of it then. */
    protected boolean agoraLoggedIn;

    /** Takes the voice engine's sign-in state as the screen closes, for the screen's own teardown. */
    @Override
    protected void onDestroy() {
        agoraLoggedIn = com.melvenix.android.ui.agvoice.Agora.isLoggedIn();
        super.onDestroy();
    }

    /** Readies the screen to be closed from another one: it then closes without its exit animation. */
    public void prepareFinish() {
        isClosing = true;
    }

    /** Closes the screen with the given enter and exit animations (0 for none). */
    public void finishWithAnimation(int enterAnim, int exitAnim) {
        isClosing = true;
        finishWithAnim(enterAnim, exitAnim);
    }

    /** Binds the title bar of the given screen's layout, as initActionBar. */
    protected void i(android.app.Activity activity) {
        initActionBar(activity);
    }

    /** Closes the screen with the given animations, as finishWithAnimation. */
    public void aC(int enterAnim, int exitAnim) {
        finishWithAnimation(enterAnim, exitAnim);
    }

    /** Starts for a result under the request code, with the given in and out animations. */
    public void startActivityForResultWithAnim(android.content.Intent intent, int requestCode, int in, int out) {
        startActivityWithAnim(intent, requestCode, in, out);
    }

    /** The account's Wi-Fi sign-in settings, to hear of their changes. */
    public com.melvenix.android.config.SettingsObservable getObservable() {
        return com.melvenix.android.config.AppGlobals.AccountInfo.wifiSignSettings;
    }

    /** Gives the screen's status bar its title bar's colour, when the bar has one. */
    protected void initStatusBar(android.app.Activity activity) {
        if (mTitleBar != null) {
            mTitleBar.setSystemStatusBg(activity);
        }
    }
}
