/*
 * Relays SDK callbacks to one MediaListener. Each override calls super first and forwards only
 * when a listener is set, so events are dropped while it is null. CallEngine sets the listener at
 * creation and through setCallListener, and clears it in stopCall. onConnectStart is not an SDK
 * callback: CallEngine calls it after requesting the join.
 */
package com.branonex.call.engine.agora;

import com.branonex.call.engine.listener.MediaListener;

import io.agora.rtc.IRtcEngineEventHandler;

public class RtcEngineEventHandler extends IRtcEngineEventHandler {
    /**
     * Null before any listener is set and after stopCall; events arriving then are not delivered.
     */
    private MediaListener mMediaListener;

    @Override
    public void onError(int err) {
        super.onError(err);
        if (null != mMediaListener) {
            // The listener gets both the raw code and the text AgoraMsgFactory picks for it.
            mMediaListener.onError(err, AgoraMsgFactory.errorMsg(err));
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);
        if (null != mMediaListener) {
            mMediaListener.onReconnectSuccess();
        }
    }

    @Override
    public void onConnectionInterrupted() {
        super.onConnectionInterrupted();
        if (null != mMediaListener) {
            mMediaListener.onConnectInterrupt();
        }
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        if (null != mMediaListener) {
            mMediaListener.onConnectLost();
        }
    }

    @Override
    public void onWarning(int warn) {
        super.onWarning(warn);
        if (null != mMediaListener) {
            mMediaListener.onWarning(warn, AgoraMsgFactory.warnMsg(warn));
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        if (null != mMediaListener) {
            mMediaListener.onSuccess();
        }
    }

    @Override
    public void onStreamPublished(String url, int error) {
        super.onStreamPublished(url, error);
        if (null != mMediaListener) {
            // Error 0 counts as a successful publish, and any other value goes to the failure
            // callback with the code.
            if (error == 0) {
                mMediaListener.onPublisher2ThirdSuccess(url);
            } else {
                mMediaListener.onPublisher2ThirdFailed(url, error);
            }
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
        if (null != mMediaListener) {
            mMediaListener.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        super.onUserOffline(uid, reason);
        if (null != mMediaListener) {
            mMediaListener.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        super.onAudioRouteChanged(routing);
        if (null != mMediaListener) {
            // Only routing value 3 gives true; every other value gives false.
            mMediaListener.onAudioRouteChanged(routing == 3);
        }
    }

    public void setMediaListener(MediaListener mMediaListener) {
        this.mMediaListener = mMediaListener;
    }

    public void onConnectStart() {
        if (mMediaListener != null) {
            mMediaListener.onStart();
        }
    }
}
