/*
 * Pairs a ringtone's display name with its raw audio resource id.
 */
package com.ObriRio.LoveRingtonesFree.direct;

public class SongInfo {

    public String name;
    public int resId;

    public SongInfo(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }
}
