/*
 * Holds voice-effect settings that CallEngine.setVoiceConfig applies field by field. Only getters
 * exist, so a new instance sends 0 for every band and reverb value and 1.0 for pitch.
 */
package com.branonex.call.engine.agora;

import java.io.Serializable;

public class VoiceConfig implements Serializable {
    /**
     * Ten equalizer gains; setVoiceConfig passes Band31 as index 0, rising to Band16k as index 9.
     */
    private int Band125;
    private int Band16k;
    private int Band1k;
    private int Band250;
    private int Band2k;
    private int Band31;
    private int Band4k;
    private int Band500;
    private int Band62;
    private int Band8k;
    /**
     * With RoomSize, Strength, WetDelay and WetLevel, these are sent to setLocalVoiceReverb under
     * keys 0, 2, 4, 3 and 1.
     */
    private int DryLevel;
    /**
     * The only non-zero default, passed straight to setLocalVoicePitch.
     */
    private double Pitch = 1.0;
    private int RoomSize;
    private int Strength;
    private int WetDelay;
    private int WetLevel;

    public int getBand125() {
        return Band125;
    }

    public int getBand16k() {
        return Band16k;
    }

    public int getBand1k() {
        return Band1k;
    }

    public int getBand250() {
        return Band250;
    }

    public int getBand2k() {
        return Band2k;
    }

    public int getBand31() {
        return Band31;
    }

    public int getBand4k() {
        return Band4k;
    }

    public int getBand500() {
        return Band500;
    }

    public int getBand62() {
        return Band62;
    }

    public int getBand8k() {
        return Band8k;
    }

    public int getDryLevel() {
        return DryLevel;
    }

    public double getPitch() {
        return Pitch;
    }

    public int getRoomSize() {
        return RoomSize;
    }

    public int getStrength() {
        return Strength;
    }

    public int getWetDelay() {
        return WetDelay;
    }

    public int getWetLevel() {
        return WetLevel;
    }
}
