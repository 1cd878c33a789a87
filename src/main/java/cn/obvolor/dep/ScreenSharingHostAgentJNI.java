/*
 * Static JNI bridge to the native screen-sharing host agent. Class initialization loads logwriter,
 * then screensharingxoneagent, and the private constructor leaves only the static natives to call.
 */
package cn.obvolor.dep;

public class ScreenSharingHostAgentJNI{
	static {
		System.loadLibrary("logwriter");
		System.loadLibrary("screensharingxoneagent");
	}
	
	private ScreenSharingHostAgentJNI(){
	}
	
	
	public native static int setUserCallBack(CBInterface cb);          //set Callback
	public native static int resetUserCallBack(CBInterface cb);
	
	public native static int StartSsHostAgent(String agentHomeDir, String mediaServerIp, String mediaServerPort, String mcuMcPort); //初始化中间件。
	public native static int StopSsHostAgent();
	
	/*
	 * 设置当前主讲人op=false:静音; op=true:非静音
	 */
	public native static void setSpeak(boolean op);
	
	/*
	 * 回应MCU的异步通知，agentType为各媒体的类型
	 */
	public native static int ApplyStartResponse(int agentType);
	/**
	 * Both responses to the agent name a media type through the int agentType, and the stop notice
	 * also passes a reason string.
	 */
	public native static int NoticeForceStopSharing (int agentType, String reason );              //停止屏幕共享
	
	
}
