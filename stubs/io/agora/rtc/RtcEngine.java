/*
 * Stand-in for the Agora RTC SDK (3.x API), for building and testing this library on the JVM.
 * It keeps what it is told and answers on the main looper as the SDK and its service would;
 * no media is sent. An app brings the real SDK.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = 2;
    private static final int ERR_INVALID_APP_ID = 101;
    private static final int ERR_INVALID_CHANNEL_NAME = 102;
    private static final int AUDIO_ROUTE_EARPIECE = 1;
    private static final int AUDIO_ROUTE_SPEAKERPHONE = 3;

    private static RtcEngine sEngine;

    /**
     * Callbacks in this stub run on the main looper, whereas the real SDK calls its event handler
     * on a thread of its own.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public final String appId;
    public final IRtcEngineEventHandler handler;
    public int channelProfile;
    public int clientRole;
    /** The channel joined, null when not in one. */
    public String channel;
    public int uid;
    public int volumeIndicationInterval;
    public int volumeIndicationSmooth;
    public String logFile;
    public boolean inEarMonitoring;
    public boolean speakerphone;
    /** Gains by equalization band index, 0 (31 Hz) to 9 (16 kHz). */
    public final int[] bandGains = new int[10];
    /** Reverb values by key, 0 (dry level) to 4 (strength). */
    public final int[] reverb = new int[5];
    public double pitch = 1.0;
    public final Set<String> publishedUrls = new HashSet<>();

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId,
                                   IRtcEngineEventHandler handler) throws Exception {
        sEngine = new RtcEngine(appId, handler);
        return sEngine;
    }

    public static void destroy() {
        sEngine = null;
    }

    /** The engine now created, null after destroy. */
    public static RtcEngine current() {
        return sEngine;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        volumeIndicationInterval = interval;
        volumeIndicationSmooth = smooth;
        return 0;
    }

    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    public int enableInEarMonitoring(boolean enabled) {
        inEarMonitoring = enabled;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    /**
     * The token and optionalInfo are ignored here and success is posted at once, whereas the real
     * SDK checks the token and reports the join only after connecting to its servers.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo,
                           final int optionalUid) {
        if (TextUtils.isEmpty(appId)) {
            return fail(ERR_INVALID_APP_ID);
        }
        if (TextUtils.isEmpty(channelName)) {
            return fail(ERR_INVALID_CHANNEL_NAME);
        }
        channel = channelName;
        uid = optionalUid;
        final long start = SystemClock.elapsedRealtime();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, optionalUid,
                        (int) (SystemClock.elapsedRealtime() - start));
            }
        });
        return 0;
    }

    /**
     * No callback follows in this stub, unlike the real SDK, which reports the leave through
     * onLeaveChannel.
     */
    public int leaveChannel() {
        channel = null;
        return 0;
    }

    public int addPublishStreamUrl(final String url, boolean transcodingEnabled) {
        final boolean published = url != null && url.startsWith("rtmp://");
        if (published) {
            publishedUrls.add(url);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStreamPublished(url, published ? 0 : ERR_INVALID_ARGUMENT);
            }
        });
        return published ? 0 : -ERR_INVALID_ARGUMENT;
    }

    public int removePublishStreamUrl(String url) {
        publishedUrls.remove(url);
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        final int routing = enabled ? AUDIO_ROUTE_SPEAKERPHONE : AUDIO_ROUTE_EARPIECE;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onAudioRouteChanged(routing);
            }
        });
        return 0;
    }

    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        bandGains[bandFrequency] = bandGain;
        return 0;
    }

    public int setLocalVoiceReverb(int reverbKey, int value) {
        reverb[reverbKey] = value;
        return 0;
    }

    public int setLocalVoicePitch(double pitch) {
        this.pitch = pitch;
        return 0;
    }

    private int fail(final int error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onError(error);
            }
        });
        return -error;
    }
}
