/*
 * Event carrying a clicked list position, delivered to Ringtonesfragment through EventBus.
 */
package com.ObriRio.LoveRingtonesFree.event;

public class OnRingtoneItemClickEvent {

    public int position;

}
