/*
 * Describes one video capture and encode setting, namely width, height, frame rate and bitrate, as
 * a mutable value object that defaults to 640x480 at 15 fps and 300 bitrate. Cmd.getVideoParam
 * fills one from extraInfo, and isParamEqual compares two of them field by field.
 */
package cn.obvolor.butelopensdk.vo;

import cn.obvolor.log.CustomLog;

public class VideoParameter {
	
	private static final String TAG = VideoParameter.class.getName();
	
	public static final int DEFAULT_FPS = 15;
	private int capWidth = 640;
	private int capHeight = 480;
	private int capFps = DEFAULT_FPS;
	private int encBitrate = 300;


	public VideoParameter() {

	}
	
	public VideoParameter(int width, int height, int fps, int bitrate) {
		capWidth = width;
		capHeight = height;
		capFps = fps;
		encBitrate = bitrate;

	}
	
	public void logSelf(){
		CustomLog.d(TAG, "VideoParameter::logSelf() width: "+ getCapWidth()
				+ " | height: "
				+ getCapHeight()
				+ " | fps: "
				+ getCapFps()
				+ " | bitrate: "
				+ getEncBitrate());
		
	}
	
	/**
	 * Stores the width without any check and returns 0 whatever the input; the other setters
	 * follow the same pattern, so their return value carries no status.
	 */
	public int setCapWidth(int width){
		capWidth = width;
		return 0;
	}
	
	public int getCapWidth(){
		return capWidth;
	}
	
	
	public int setCapHeight(int height){
		capHeight = height;
		return 0;
	}
	
	
	public int getCapHeight(){
		
		return capHeight;
	}

	
	public int setCapFps(int fps){
		capFps = fps;
		return 0;
	}
	
	
	public int getCapFps(){
		return capFps;
	}
	
	public int setEncBitrate(int bitrate){
		encBitrate = bitrate;
		return 0;
	}
	
	
	public int getEncBitrate(){
		return encBitrate;
	}
	
	
	
	/**
	 * Returns true only when width, height, bitrate and fps all match; param must not be null,
	 * because the first getter call on it would throw NullPointerException.
	 */
	public boolean isParamEqual(VideoParameter param){
		if(param.getCapWidth() == getCapWidth()
				&& param.getCapHeight() == getCapHeight()
				&& param.getEncBitrate() == getEncBitrate()
				&& param.getCapFps() == getCapFps()){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true when either side exceeds VGA on its own, so 800x400 gives true on width alone,
	 * while exactly 640x480 gives false; the result is logged every time.
	 */
	public static boolean isUpVGA(int width, int height){
		boolean result = false;
		if(width > 640 || height >480){
			result = true;
		}
		CustomLog.d(TAG,"VideoParameter::isUpVGA() " 
								+  "width:" + width
								+  " | height: " + height
								+  " |result: " + result);
		return result;
	}
}
