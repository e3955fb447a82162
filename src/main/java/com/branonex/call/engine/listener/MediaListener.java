/*
 * Callbacks for call progress; subclasses must implement the abstract ones, while onUserJoined,
 * onUserOffline and onMicChange default to doing nothing.
 */
package com.branonex.call.engine.listener;

public abstract class MediaListener {

    public abstract void onStart();

    public abstract void onSuccess();

    public void onUserJoined(int uid, int elapsed) {

    }

    public void onUserOffline(int uid, int reason) {

    }

    public abstract void onError(int error, String msg);

    public abstract void onWarning(int warn, String msg);

    public abstract void onConnectLost();

    public abstract void onConnectInterrupt();

    public abstract void onReconnectSuccess();

    public abstract void onPublisher2ThirdSuccess(String url);

    public abstract void onPublisher2ThirdFailed(String url, int error);

    public void onMicChange(boolean open) {
    }

    /**
     * Receives true only when the SDK routing value was 3.
     */
    public abstract void onAudioRouteChanged(boolean enableSpeakerphone);
}
