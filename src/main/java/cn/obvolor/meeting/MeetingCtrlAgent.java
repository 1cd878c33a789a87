/*
 * Static native bindings for the meeting-control middleware, with no instance state; class
 * initialization loads iconv, breakpad, logwriter and meetingctrlagent in that order.
 */
package cn.obvolor.meeting;

public class MeetingCtrlAgent {
    static {
    	System.loadLibrary("iconv");
    	System.loadLibrary("breakpad");
    	System.loadLibrary("logwriter");
		System.loadLibrary("meetingctrlagent");		
    }

    /**
     * Takes a cache file path and three IP/port pairs, each port as an int, and returns the native
     * int result.
     */
    public final native static int Start(String cacheFilePath,String regcenterIp,int regcenterPort,String regpriIp,int regpriPort,String regpubIp,int regpubPort);
    //停止会议控制中间件。
    public final native static void Stop();
    
    public final native static void LoadBreakpad();
    
    public native static int SetInitParam(String version_info, String build_info);
    public final native static int SetChipInParam(String key,int value);
    
	/**
	 * 获取会议控制以上层次到会议控制中间件的通信端口。
	 *@return 返回值小于0时说明未成功启动会议控制中间件
	 */
    public final native static int GetMCAgentChipInPort(); 
}
