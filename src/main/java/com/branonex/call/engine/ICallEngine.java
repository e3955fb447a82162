/*
 * Call-control contract that CallEngine implements; there each request is posted to the main
 * thread, so it can return before the work is done, and stopCall clears its state right away.
 */
package com.branonex.call.engine;

import android.content.Context;

import com.branonex.call.engine.agora.VoiceConfig;
import com.branonex.call.engine.listener.MediaListener;

public interface ICallEngine {

    /**
     * 开始通话
     */
    void startCall(Context context,int userId,String channelId);

    /**
     * 结束通话
     */
    void stopCall();

    /**
     * 设置通话监听器
     */
    void setCallListener(MediaListener mediaListener);
    /**
     * 刷新转推地址
     */
    void refreshPublisherUrl(String url);

    /**
     * 设置是否扬声器
     *
     * @param enableSpeaker true 扬声器
     */
    void setEnableSpeakerphone(boolean enableSpeaker);

    /**
     * 设置变声
     */
    void setVoiceChangeEffect(VoiceConfig voiceConfig);
}
