package cn.obvolor.butelopensdk.constconfig;

/**
 * @all 页面消息的返回码
 */
public class ButelOpenSDKReturnCode {

	/**
	 * 执行成功并不需要回调
	 */
	public static final int RETURN_NONEED_CALLBACK_SUCCESS = 1;

	/**
	 * 执行成功需要回调
	 */
	public static final int RETURN_NEED_CALLBCAK_SUCCESS = 0;

	/**
	 * 其它错误标识
	 */
	public static final int RETURN_OTHER_ERROR = -1;

	/**
	 * 权限不足标识
	 */
	public static final int RETURN_NOAUTHORITY_ERROR = -2;

	/**
	 * 已调指令，大部分情况下，同一个操作不能重复调用，比如调两次加入会议
	 */
	public static final int RETURN_PENDING_ERROR = -3;

	/**
	 * app正在重做流程
	 */
	public static final int RETURN_REDOING_ERROR = -4;

	/**
	 * 未初始化
	 */
	public static final int RETURN_NOT_INIT_ERROR = -5;

}
