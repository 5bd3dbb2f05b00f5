/*
 * Stand-in for the voice SDK's signalling part (io.agora), which no registry serves and whose
 * servers can't be had here. Not the app's code: it keeps accounts, channels, their members and
 * attributes in this process (Channels), so that each AgoraAPI is one device, and answers through
 * CallBack on the main thread.
 */
package io.agora;

/** The signalling API's calls and events as the app uses them. */
public class NativeAgoraAPI {

    /** What the API tells its user; every method does nothing unless overridden. */
    public static class CallBack {
        public void onLoginSuccess(int uid, int fd) {
        }

        public void onLoginFailed(int ecode) {
        }

        public void onLogout(int ecode) {
        }

        public void onReconnecting(int nretry) {
        }

        public void onReconnected(int fd) {
        }

        public void onLog(String txt) {
        }

        public void onChannelJoined(String channelID) {
        }

        public void onChannelJoinFailed(String channelID, int ecode) {
        }

        public void onChannelLeaved(String channelID, int ecode) {
        }

        public void onChannelUserJoined(String account, int uid) {
        }

        public void onChannelUserLeaved(String account, int uid) {
        }

        public void onChannelUserList(String[] accounts, int[] uids) {
        }

        public void onMessageSendSuccess(String messageID) {
        }

        public void onMessageSendError(String messageID, int ecode) {
        }

        public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
        }

        public void onChannelAttrUpdated(String channelID, String name, String value, String action) {
        }
    }

    /** Error codes the stand-in gives. */
    public static final int ECODE_LOGOUT_E_USER = 102;
    public static final int ECODE_NOT_LOGGED_IN = 201;
    public static final int ECODE_INVALID_ACCOUNT = 202;
    public static final int ECODE_NOT_IN_CHANNEL = 203;
}
