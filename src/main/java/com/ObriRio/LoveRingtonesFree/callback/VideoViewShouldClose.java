/*
 * Callback that receives a playing position and a tapped grid position.
 */
package com.ObriRio.LoveRingtonesFree.callback;

public interface VideoViewShouldClose {
	
    void ClickOnThumbShouldCloseVideo(int currentPlayingVideoPosition, int gridImagePosition);
}
