package cn.obvolor.butelopensdk.constconfig;

/**
 * 会议模式
 * 
 */
public class MeetingStyleCode {
	/**
	 * 自由模式
	 */
	public final static int FREE_MODE = 1;
	/**
	 * 主持人模式
	 */
	public final static int MASTER_MODE = 2;

}
