/*
 * Wraps one process-wide RTC engine for a voice call. startCall keeps the application context and
 * posts work to a main-thread Handler, which builds the engine on demand, joins the channel and
 * reports the start. Later requests for the publish URL, speakerphone and voice effects are posted
 * the same way and leave the engine alone when none exists. stopCall clears the context, listener
 * and URL at once, drops pending posts, then posts the leave and destroy. One
 * RtcEngineEventHandler is made at the first init and kept across calls, and its listener follows
 * setCallListener.
 */
package com.branonex.call.engine;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.branonex.call.engine.agora.RtcEngineEventHandler;
import com.branonex.call.engine.agora.VoiceConfig;
import com.branonex.call.engine.listener.MediaListener;
import com.branonex.call.engine.utils.Utils;

import io.agora.rtc.RtcEngine;

import java.io.File;

public class CallEngine implements ICallEngine {
    /**
     * Application context set by startCall and null after stopCall; initEngine dereferences it, so
     * getEngine must not run while it is null.
     */
    private Context mContext;
    private RtcEngine mRtcEngine;
    private RtcEngineEventHandler mRtcEventHandler;
    /**
     * Last URL passed to refreshPublisherUrl, which removes it before adding the next one.
     */
    private String mPublisherUrl;
    private MediaListener mMediaListener;
    /**
     * Main-looper handler that runs engine work in post order; stopCall discards it and getHandler
     * makes a fresh one.
     */
    private Handler mHandler;

    /**
     * Holder idiom: the JVM initializes Holder, and so builds the single instance, on the first
     * getInstance call, and class initialization makes that thread-safe.
     */
    private static final class Holder {
        public static CallEngine ins = new CallEngine();
    }

    public static CallEngine getInstance() {
        return Holder.ins;
    }

    private CallEngine() {}

    /**
     * 获取RTC引擎
     */
    private RtcEngine getEngine() {
        // Creates the engine lazily, so a startCall after stopCall builds a new one. It needs the
        // mContext that startCall sets.
        if (mRtcEngine == null)
            initEngine();
        return mRtcEngine;
    }

    /**
     * handler
     */
    private Handler getHandler() {
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * 初始化sdk
     */
    private RtcEngine initEngine() {
        // Built once and reused by later engines, so after this block setCallListener alone keeps
        // its listener current.
        if (mRtcEventHandler == null) {
            mRtcEventHandler = new RtcEngineEventHandler();
            mRtcEventHandler.setMediaListener(mMediaListener);
        }
        String appId = Utils.getValue(mContext, Constants.MetaKey_AppId);
        if (TextUtils.isEmpty(appId)) {
            appId = "";
        }
        try {
            mRtcEngine = RtcEngine.create(mContext, appId, mRtcEventHandler);
        } catch (Exception e) {
            // Any create failure is rethrown unchecked with its stack trace in the message;
            // getEngine only runs inside posted runnables, so the exception is raised on the main
            // thread.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
        //直播
        mRtcEngine.setChannelProfile(1);
        //麦克风监听时间间隔
        mRtcEngine.enableAudioVolumeIndication(200, 3);
        //日志地址
        mRtcEngine.setLogFile(Environment.getExternalStorageDirectory()
                + File.separator + mContext.getPackageName() + "/log/agora-rtc.log");
        mRtcEngine.enableInEarMonitoring(true);
        return mRtcEngine;
    }

    public void startCall(Context context, final int userId, final String channelId) {
        // Keeps the application context, not the passed component; a null context fails here on
        // the caller's thread.
        mContext = context.getApplicationContext();
        // The join runs later on the main thread, so startCall returns before any engine exists.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                //启动连接
                getEngine().setClientRole(1);
                getEngine().joinChannel(null, channelId, "SeekCall", userId);
                // mRtcEventHandler is non-null here because getEngine created it; onStart is sent
                // once the join is requested, while onSuccess comes separately through
                // onJoinChannelSuccess.
                mRtcEventHandler.onConnectStart();
            }
        });
    }

    public void stopCall() {
        // Cleared right away on the caller's thread, so a listener set or a call started after
        // stopCall is kept. The engine teardown happens later on the main thread.
        mPublisherUrl = null;
        if (mHandler != null) {
            // Drops any start, refresh or effect runnable not yet run, so a pending startCall
            // never joins after this stop, even though mContext is cleared below.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Also clears the event handler's listener, so events from the engine being torn down
        // reach no one.
        setCallListener(null);
        mContext = null;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine != null) {
                    // Leaves the channel, then nulls the field so the next getEngine builds a new
                    // engine, then destroys the SDK engine.
                    mRtcEngine.leaveChannel();
                    mRtcEngine = null;
                    RtcEngine.destroy();
                }
            }
        });
    }

    public void setCallListener(MediaListener mediaListener) {
        this.mMediaListener = mediaListener;
        //过程监听回调
        if (mRtcEventHandler != null) {
            mRtcEventHandler.setMediaListener(mediaListener);
        }
    }

    @Override
    public void refreshPublisherUrl(final String url) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mRtcEngine) {
                    // Removes the earlier target first, so each refresh replaces it rather than
                    // adding another; without an engine the URL is only stored.
                    if (!TextUtils.isEmpty(mPublisherUrl)) {
                        mRtcEngine.removePublishStreamUrl(mPublisherUrl);
                    }
                    mRtcEngine.addPublishStreamUrl(url, false);
                }
                mPublisherUrl = url;
            }
        });
    }

    @Override
    public void setEnableSpeakerphone(final boolean enableSpeakerphone) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Outside a call there is no engine, and no context to create one.
                if (null != mRtcEngine) {
                    getEngine().setEnableSpeakerphone(enableSpeakerphone);
                }
            }
        });
    }

    @Override
    public void setVoiceChangeEffect(final VoiceConfig voiceConfig) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // setVoiceConfig dereferences voiceConfig, so it must be non-null.
                if (null != mRtcEngine) {
                    setVoiceConfig(voiceConfig);
                }
            }
        });

    }

    /**
     * 设置音效
     */
    private void setVoiceConfig(VoiceConfig config) {
        // Equalizer indexes 0 to 9 follow Band31, Band62, Band125, Band250, Band500, Band1k,
        // Band2k, Band4k, Band8k, Band16k; the calls are not in index order.
        getEngine().setLocalVoiceEqualization(
                2,
                config.getBand125()
        );
        getEngine().setLocalVoiceEqualization(
                9,
                config.getBand16k()
        );
        getEngine().setLocalVoiceEqualization(
                5,
                config.getBand1k()
        );
        getEngine().setLocalVoiceEqualization(
                3,
                config.getBand250()
        );
        getEngine().setLocalVoiceEqualization(
                6,
                config.getBand2k()
        );
        getEngine().setLocalVoiceEqualization(
                0,
                config.getBand31()
        );
        getEngine().setLocalVoiceEqualization(
                7,
                config.getBand4k()
        );
        getEngine().setLocalVoiceEqualization(
                4,
                config.getBand500()
        );
        getEngine().setLocalVoiceEqualization(
                1,
                config.getBand62()
        );
        getEngine().setLocalVoiceEqualization(
                8,
                config.getBand8k()
        );
        // Reverb keys: 0 DryLevel, 1 WetLevel, 2 RoomSize, 3 WetDelay, 4 Strength; pitch is set
        // between them.
        getEngine().setLocalVoiceReverb(
                0,
                config.getDryLevel()
        );
        getEngine().setLocalVoicePitch(config.getPitch());
        getEngine().setLocalVoiceReverb(
                2,
                config.getRoomSize()
        );
        getEngine().setLocalVoiceReverb(
                4,
                config.getStrength()
        );
        getEngine().setLocalVoiceReverb(
                3,
                config.getWetDelay()
        );
        getEngine().setLocalVoiceReverb(
                1,
                config.getWetLevel()
        );
    }
}
