/*
 * Stand-in for the Agora RTC SDK (3.x API), for building and testing this library on the JVM.
 * It holds only the callbacks that the library overrides; an app brings the real SDK.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onStreamPublished(String url, int error) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onAudioRouteChanged(int routing) {
    }
}
