/*
 * Listener that SipSdkJni hands each media-play status int to.
 */
package com.valmezo.sipsdk;

public interface MediaPlayListener {
	public void onMediaPlayStatusChanged(int MediaPlayStatus);
}
