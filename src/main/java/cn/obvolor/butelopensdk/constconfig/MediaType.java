/*
 * Integer codes for four stream kinds: video and audio, then docVideo and docAudio, numbered 1 to
 * 4.
 */
package cn.obvolor.butelopensdk.constconfig;

public class MediaType {
	/**
	 * 视频流
	 */
	public final static int TYPE_VIDEO = 1;
	/**
	 * 音频流
	 */
	public final static int TYPE_AUDIO = 2;
	
	/**
	 * docVideo流
	 */
	public final static int TYPE_DOC_VIDEO = 3;
	/**
	 * docAudio流
	 */
	public final static int TYPE_DOC_AUDIO = 4;

}
