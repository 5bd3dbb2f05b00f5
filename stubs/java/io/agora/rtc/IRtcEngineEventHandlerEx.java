/* Stand-in for the voice SDK's extended media events (io.agora.rtc), see io.agora.NativeAgoraAPI. */
package io.agora.rtc;

public abstract class IRtcEngineEventHandlerEx extends IRtcEngineEventHandler {
}
