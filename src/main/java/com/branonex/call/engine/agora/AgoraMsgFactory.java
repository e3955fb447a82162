/*
 * Turns SDK error and warning codes into user-facing text that RtcEngineEventHandler hands to
 * MediaListener.onError and onWarning.
 */
package com.branonex.call.engine.agora;

public class AgoraMsgFactory {

    /**
     * 错误信息
     */
    public static String errorMsg(int errorCode) {
        // Starts as the generic message, so any code without a case, such as 104, returns it
        // unchanged; the case order has no effect.
        String text = "开播出现问题";
        switch (errorCode) {
            case 101:
                text = "无效的 App ID";
                break;
            case 102:
                text = "无效的频道名";
                break;
            case 105:
                text = "查找频道失败";
                break;
            case 107:
                text = "加入频道失败";
                break;
            case 1001:
                text = "加载媒体引擎失败";
                break;
            case 1003:
                text = "打开本地摄像头失败";
                break;
            case 1002:
                text = "打开本地音视频设备、启动通话失败";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * 警告信息
     */
    public static String warnMsg(int warnCode) {
        // The code is ignored, and every warning gets the same generic text as an unlisted error.
        return "开播出现问题";
    }
}
