/*
 * Integer result codes for a relay: start succeeded, start failed, or content stopped.
 */
package cn.obvolor.butelopensdk.constconfig;

public class EPISODE_RETURN_STATE {
	/** 开始成功*/
	public final static int EPISODE_START_SUC = 0;
	/** 开始失败*/
	public final static int EPISODE_START_FAI = 1;
	/**转播内容停止*/
	 public final static int EPISODE_STOP=2;

}
