/*
 * Static JNI facade over the native SIP phone and media-play SDK, whose class initialization loads
 * eight native libraries in a fixed order. Status ints come in through the private
 * onMessageArrived and go to the single MediaPlayListener kept in a shared static field, which the
 * set and remove methods replace or clear. The other natives keep no Java-side state: each passes
 * its arguments to native code and returns an int, a String or nothing.
 */
package com.valmezo.sipsdk;

public class SipSdkJni {
	/**
	 * Holds at most one listener: setting a new one replaces the old one, and while the field is
	 * null every status passed to onMessageArrived is dropped.
	 */
	public static MediaPlayListener mMediaPlayListener;
	
	static {
		System.loadLibrary("logwriter");
		System.loadLibrary("MeetingQosInfoReportTools");
		System.loadLibrary("MediaServiceAgent");
		System.loadLibrary("agc");
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("tbb");
		System.loadLibrary("Part1Mask");
		System.loadLibrary("qnSipPhoneSdk");
	}
	
	/**
	 * Passing null here has the same effect as removeMeidaPlayListener, except that this method
	 * takes no lock.
	 */
	public static void setMediaPlayListener(MediaPlayListener sipSdkListener) {
		mMediaPlayListener = sipSdkListener;
	}
	
	/**
	 * This method and onMessageArrived both lock SipSdkJni.class, so a removal waits until any
	 * dispatch in progress has returned from the listener.
	 */
	public static synchronized void removeMeidaPlayListener() {
		mMediaPlayListener =  null;
	}
	
	// 由native层回调，转发媒体状态给监听者
	private synchronized static void onMessageArrived(int resCode) {
		// A status that arrives with no listener set is dropped, not queued. The listener runs
		// while the class lock is held. The field is read once, since setMediaPlayListener takes
		// no lock.
		MediaPlayListener listener = mMediaPlayListener;
		if (listener != null) {
			listener.onMediaPlayStatusChanged(resCode);
		}
	}
	
	//pushframe模块
	public final native static void initJni();
	/**
	 * This is the only native here that takes a long handle; it passes one image buffer with its
	 * width, height and format code.
	 */
	public final native static void pushFrame(long lHandle,byte[] abyImage,int nWidth,int nHeight,int nFormat);
	
	//共享文档
	public final native static int startShareDoc(int emSessionHandle,int nWidth,int nHeight);
	public final native static int stopShareDoc(int emSessionHandle);
	
	/*mediaplay模块*/		
	public final native static int stopvideoview(int hHandle);
	public final native static int startvideoview(int hHandle);
	
	/**
	 * Arguments are positional: cache path, an int context, three CPU-adaptation ints, a size
	 * string, default SD, HD and audio strings, an audio-test flag and five document-sharing ints.
	 * Any change to this list needs the same change on the native side.
	 */
	public final native static int initmediaplay(String cacheFilePath, int context, int cpuAdpEnbale, int cpuQueueMaxSize,
			int cpuAdapteVideoFps, String cpuAdapteVideoSize, String defaultSd,
			String defaultHd, String defaultAudio, int audioTestEnable, 			
			int shareDocServerAddrValue, int aSharedocServerKtandWidth, int aSharedocDesiredLip, int aSharedocLip, int aSharedocLipRestore);

	        
	/**
	 * Takes three strings, a process id beyond the two that MeetingCtrlAgent.SetInitParam takes.
	 */
	public final native static int SetInitParam(String version_info, String build_info, String process_id);
	public final native static void releasemediaplay();
     
	/**
	 * Takes its handle as an Object, while stopview takes an int, so the two do not share a
	 * parameter type.
	 */
	public final native static int startview(Object hHandle, int emCamFlag);
	public final native static int stopview(int hHandle);
	
	public final native static int startspeak(int hHandle);
	public final native static int stopspeak(int hHandle);
			
	public final native static void SurfaceCreated(int emSessionHandle, int emCamFlag);
	public final native static void SurfaceChanged(int emSessionHandle, int emCamFlag);
	public final native static void DrawFrame(int emSessionHandle);
    public final native static void OpenGLRenderInit(int scalemode, int width, int height);
    public final native static void OpenGLRenderRelease(int emSessionHandle);
    
    // Streamqualityanalyse模块
	public final native static String GetStreamQosInfo();
	
	// EquipmentLoadAnalyser模块
	public final native static String GetEquipmentLoadInfo();
	
	// NetQosAnalyse模块
	public final native static String GetNetQosInfo();
	
	/*呼叫控制OnKeyEvent接口*/
	public final native static void OnKeyEvent(int nEvent);
		
	/*pollreport*/
	public final native static void SetNetInfo(String ipAdress,int proxyType,int localAgentIp,int localAgentPort);
	/**
	 *功能
	 *    接收端口
	 *参数
	 *返回
	 	 接收端口
	 */
	public final native static int GetInterposeRecvPort();
	/**
	 *功能
	 *    开启interpose中转本地发送端口
	 *返回
 		发送端口 
	 */
	public final native static int StartInterposeSend();
	/**
	 * The send side starts and stops with no argument, while the receive side passes a String
	 * parameter to both start and stop.
	 */
	public final native static int StopInterposeSend();
	public final native static int StartInterposeRecv(String param);
	public final native static int StopInterposeRecv(String param);
	
	public final native static void RemoteSpeakerCloseVideo(int hHandle);
	public final native static void RemoteSpeakerOpenVideo(int hHandle);
	
	public final native static void AudioModeOn();
	public final native static void AudioModeOff();
	public final native static void RemoteStopSpeak(int hHandle);
	
	/**
	 * These codes are plain ints, and onMessageArrived forwards whatever int it receives without
	 * checking it against them.
	 */
	public final static int MEDIAPLAY_INIT_SUC                      				= 1;					//媒体SDK初始化成功
	public final static int MEDIAPLAY_INIT_FAILURE                  				= 2;					//媒体SDK初始化失败
	public final static int MEDIAPLAY_RELEASE_SUC                   				= 3;					//释放媒体SDK成功
	public final static int MEDIAPLAY_RELEASE_FAILURE               				= 4;					//释放媒体SDK失败
	
	public final static int MEDIAPLAY_MAC1_NEW_SPEAK_SUC           				= 5;					//新建第一个视频会话成功
	public final static int MEDIAPLAY_MAC1_NEW_SPEAK_FAILURE       				= 6;					//新建第一个视频会话失败
	public final static int MEDIAPLAY_MAC2_NEW_SPEAK_SUC           				= 7;					//新建第二个视频会话成功
	public final static int MEDIAPLAY_MAC2_NEW_SPEAK_FAILURE       				= 8;					//新建第二个视频会话失败
	
	public final static int MEDIAPLAY_MIC1_REQUEST_RENDER          				= 13;					//第一路视频存在未处理图片帧
	public final static int MEDIAPLAY_MIC2_REQUEST_RENDER          				= 14;					//第二路视频存在未处理图片帧
	public final static int MEDIAPLAY_MIC1_SHARE_DOC_REQUEST_RENDER 				= 15;
	public final static int MEDIAPLAY_MIC2_SHARE_DOC_REQUEST_RENDER 				= 16;
	
	
	public final static int MEDIAPLAY_ADJUST_VIDEOSIZE_TO_VGA_CPU  				= 17;					//调整视频大小为VGA(cpu动态调整分辨率)
	public final static int MEDIAPLAY_ADJUST_VIDEOSIZE_TO_QVGA_CPU 				= 18;					//调整视频大小为QVGA(cpu动态调整分辨率)
	public final static int MEDIAPLAY_ADJUST_VIDEOSIZE_TO_VGA_BW   				= 19;					//调整视频大小为VGA(带宽不足动态调整分辨率)
	public final static int MEDIAPLAY_ADJUST_VIDEOSIZE_TO_QVGA_BW  				= 20;					//调整视频大小为QVGA(带宽不足动态调整分辨率)
	
	public final static int MEDIAPLAY_AUDIO_IN_DEVICE_INIT_FAILED                   = 21;
	public final static int MEDIAPLAY_AUDIO_OUT_DEVICE_INIT_FAILED                  = 22;
	
	
	public final native static String GetAdaptQosInfo();
	
	public final native static int reStartspeak(int hHandle);
}
