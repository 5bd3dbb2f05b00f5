package cn.norvavio.moffice.shareplay.listener;

/**
 * Told when the office app's shared presentation (shareplay) changes its state.
 */
public interface ShareplayStateListener {

    void onShareplayStateChanged(int state);
}
