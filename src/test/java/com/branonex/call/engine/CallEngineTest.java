/*
 * Drives CallEngine against the RtcEngine stub under Robolectric and checks two things: what the
 * stub was told, and the event strings the listener recorded. Tests put an app id into the
 * manifest meta-data, set the listener and start or stop a call. They then run the main looper by
 * hand, because the stub posts its answers there and the listener hears nothing from those answers
 * until idle runs. SDK callbacks are also fired directly through the stub's handler field to check
 * how they are forwarded.
 */
package com.branonex.call.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.branonex.call.engine.agora.VoiceConfig;
import com.branonex.call.engine.listener.MediaListener;
import com.google.gson.Gson;

import io.agora.rtc.RtcEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the app: its manifest's Agora_AppId, a listener that records what it hears, and the main
 * looper run by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class CallEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallEngine engine = CallEngine.getInstance();
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback is recorded as its name and arguments joined by colons, so onUserJoined(9, 10)
     * becomes onUserJoined:9:10, and a test compares the whole sequence with one list equality.
     */
    private final MediaListener listener = new MediaListener() {
        @Override public void onStart() { events.add("onStart"); }
        @Override public void onSuccess() { events.add("onSuccess"); }
        @Override public void onUserJoined(int uid, int elapsed) { events.add("onUserJoined:" + uid + ":" + elapsed); }
        @Override public void onUserOffline(int uid, int reason) { events.add("onUserOffline:" + uid + ":" + reason); }
        @Override public void onError(int error, String msg) { events.add("onError:" + error + ":" + msg); }
        @Override public void onWarning(int warn, String msg) { events.add("onWarning:" + warn + ":" + msg); }
        @Override public void onConnectLost() { events.add("onConnectLost"); }
        @Override public void onConnectInterrupt() { events.add("onConnectInterrupt"); }
        @Override public void onReconnectSuccess() { events.add("onReconnectSuccess"); }
        @Override public void onPublisher2ThirdSuccess(String url) { events.add("onPublisher2ThirdSuccess:" + url); }
        @Override public void onPublisher2ThirdFailed(String url, int error) { events.add("onPublisher2ThirdFailed:" + url + ":" + error); }
        @Override public void onAudioRouteChanged(boolean enableSpeakerphone) { events.add("onAudioRouteChanged:" + enableSpeakerphone); }
    };

    /**
     * Stopping the call and draining the looper leaves no stub engine or listener in the engine
     * for the next test.
     */
    @After
    public void tearDown() {
        engine.stopCall();
        idle();
    }

    /**
     * Runs every task queued on the main looper; callbacks the stub posts, such as the join
     * success, reach the listener only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the app id into the package manager's own copy of the application info, which is
     * where Utils.getValue reads it; each call replaces the whole meta-data bundle.
     */
    private void putAppId(String appId) {
        Bundle metaData = new Bundle();
        metaData.putString(Constants.MetaKey_AppId, appId);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /** Starts a call as the app does, with its app id and listener set. */
    private RtcEngine join() {
        // The app id and listener are set before startCall, so the join can succeed and its events
        // are heard.
        putAppId("app-id");
        engine.setCallListener(listener);
        engine.startCall(app, 7, "room");
        idle();
        // current() is the stub engine that startCall just created.
        return RtcEngine.current();
    }

    /** A call in progress, with the start's events already heard. */
    private RtcEngine start() {
        RtcEngine rtc = join();
        events.clear();
        return rtc;
    }

    @Test
    public void startCallCreatesTheEngineAndJoinsAsBroadcaster() {
        RtcEngine rtc = join();

        assertEquals("app-id", rtc.appId);
        assertEquals(1, rtc.channelProfile);
        assertEquals(1, rtc.clientRole);
        assertEquals("room", rtc.channel);
        assertEquals(7, rtc.uid);
        assertEquals(200, rtc.volumeIndicationInterval);
        assertEquals(3, rtc.volumeIndicationSmooth);
        // Only the tail of the path is checked, since the directory before the package name
        // depends on the test environment.
        assertTrue(rtc.logFile.endsWith(app.getPackageName() + "/log/agora-rtc.log"));
        assertTrue(rtc.inEarMonitoring);
        // onSuccess comes only from the join callback the stub posted, which idle ran.
        assertEquals(Arrays.asList("onStart", "onSuccess"), events);
    }

    @Test
    public void startCallWithoutAppIdReportsInvalidAppId() {
        // No app id is put here, so Utils.getValue gives null and the stub's joinChannel posts
        // error 101, which the listener hears with AgoraMsgFactory's text after onStart.
        engine.setCallListener(listener);
        engine.startCall(app, 7, "room");
        idle();

        assertEquals(Arrays.asList("onStart", "onError:101:无效的 App ID"), events);
    }

    @Test
    public void stopCallLeavesDestroysAndDropsTheListener() {
        RtcEngine first = start();

        engine.stopCall();
        idle();
        // The stop reached the old stub: leaveChannel nulled its channel and destroy nulled
        // current().
        assertNull(first.channel);
        assertNull(RtcEngine.current());
        // The old handler still exists, but firing it now records nothing because the listener was
        // dropped.
        first.handler.onUserJoined(9, 10);

        // Starting again without setting a listener builds a new stub engine yet hears nothing, so
        // the stop removed the listener and did not merely pause it.
        engine.startCall(app, 7, "room");
        idle();
        assertNotNull(RtcEngine.current());
        assertNotSame(first, RtcEngine.current());
        assertEquals(new ArrayList<String>(), events);

        // A listener set and a call started before the stop has run on the main looper are kept.
        engine.stopCall();
        join();
        assertEquals(Arrays.asList("onStart", "onSuccess"), events);
    }

    @Test
    public void sdkEventsReachTheListener() {
        RtcEngine rtc = start();

        // Handler methods are called directly, without idle, so the assertion shows CallEngine
        // forwards each one as it arrives.
        rtc.handler.onError(105);
        rtc.handler.onWarning(8);
        rtc.handler.onConnectionLost();
        rtc.handler.onConnectionInterrupted();
        rtc.handler.onRejoinChannelSuccess("room", 7, 20);
        rtc.handler.onUserJoined(9, 10);
        rtc.handler.onUserOffline(9, 1);

        // Warning 8 gets the same text as an error code outside AgoraMsgFactory's table, and the
        // rejoin reaches the listener as onReconnectSuccess without its channel, uid or elapsed
        // time.
        assertEquals(Arrays.asList("onError:105:查找频道失败", "onWarning:8:开播出现问题",
                "onConnectLost", "onConnectInterrupt", "onReconnectSuccess",
                "onUserJoined:9:10", "onUserOffline:9:1"), events);
    }

    @Test
    public void eventsAreDroppedWithoutListenerAndHeardOnceOneIsSet() {
        putAppId("app-id");
        engine.startCall(app, 7, "room");
        idle();
        RtcEngine rtc = RtcEngine.current();
        // With no listener set, this event is dropped and is not held for a listener set later.
        rtc.handler.onConnectionLost();

        engine.setCallListener(listener);
        rtc.handler.onConnectionInterrupted();

        assertEquals(Arrays.asList("onConnectInterrupt"), events);
    }

    @Test
    public void refreshPublisherUrlReplacesThePreviousUrl() {
        RtcEngine rtc = start();

        engine.refreshPublisherUrl("rtmp://cdn/live");
        idle();
        assertTrue(rtc.publishedUrls.contains("rtmp://cdn/live"));

        // The new URL makes CallEngine remove the old one, which leaves publishedUrls empty; the
        // stub refuses the http address and posts code 2, heard as onPublisher2ThirdFailed.
        engine.refreshPublisherUrl("http://cdn/live");
        idle();
        assertTrue(rtc.publishedUrls.isEmpty());
        assertEquals(Arrays.asList("onPublisher2ThirdSuccess:rtmp://cdn/live",
                "onPublisher2ThirdFailed:http://cdn/live:2"), events);
    }

    @Test
    public void speakerphoneRouteComesBack() {
        engine.setEnableSpeakerphone(true);
        idle();
        // With no call there is no stub engine, and the speakerphone setting did not create one.
        assertNull(RtcEngine.current());
        RtcEngine rtc = start();

        engine.setEnableSpeakerphone(true);
        idle();
        assertTrue(rtc.speakerphone);
        engine.setEnableSpeakerphone(false);
        idle();

        // The stub reports routes as numbers, and CallEngine turns them back into true and false
        // for the listener.
        assertEquals(Arrays.asList("onAudioRouteChanged:true", "onAudioRouteChanged:false"), events);
    }

    @Test
    public void voiceEffectReachesEachBandAndReverbKey() {
        // Every band and reverb field gets a different value, so a value sent to the wrong index
        // shows up in the arrays below; pitch 1.5 differs from the stub's default of 1.0.
        VoiceConfig config = new Gson().fromJson("{\"Band31\":1,\"Band62\":2,\"Band125\":3,"
                + "\"Band250\":4,\"Band500\":5,\"Band1k\":6,\"Band2k\":7,\"Band4k\":8,\"Band8k\":9,"
                + "\"Band16k\":10,\"DryLevel\":11,\"WetLevel\":12,\"RoomSize\":13,\"WetDelay\":14,"
                + "\"Strength\":15,\"Pitch\":1.5}", VoiceConfig.class);
        engine.setVoiceChangeEffect(config);
        idle();
        assertNull(RtcEngine.current());
        RtcEngine rtc = start();

        engine.setVoiceChangeEffect(config);
        idle();

        // Bands land in order, from Band31 at index 0 to Band16k at index 9; reverb values go from
        // DryLevel at 0 to Strength at 4.
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, rtc.bandGains);
        assertArrayEquals(new int[] {11, 12, 13, 14, 15}, rtc.reverb);
        assertEquals(1.5, rtc.pitch, 0.0);
    }
}
