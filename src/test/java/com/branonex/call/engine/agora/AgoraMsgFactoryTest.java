/*
 * Checks AgoraMsgFactory.errorMsg: each code in its table gives its own text, and any other code
 * falls back to one generic text.
 */
package com.branonex.call.engine.agora;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AgoraMsgFactoryTest {

    @Test
    public void errorCodesMapToTheirTextAndOthersToTheGenericText() {
        assertEquals("无效的 App ID", AgoraMsgFactory.errorMsg(101));
        assertEquals("无效的频道名", AgoraMsgFactory.errorMsg(102));
        assertEquals("查找频道失败", AgoraMsgFactory.errorMsg(105));
        assertEquals("加入频道失败", AgoraMsgFactory.errorMsg(107));
        assertEquals("加载媒体引擎失败", AgoraMsgFactory.errorMsg(1001));
        assertEquals("打开本地音视频设备、启动通话失败", AgoraMsgFactory.errorMsg(1002));
        assertEquals("打开本地摄像头失败", AgoraMsgFactory.errorMsg(1003));
        // 17 is not in the table, so this line checks the fallback text.
        assertEquals("开播出现问题", AgoraMsgFactory.errorMsg(17));
    }
}
