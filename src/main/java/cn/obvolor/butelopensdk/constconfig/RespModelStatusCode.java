/*
 * Maps integer response status codes to readable Chinese descriptions. The constants are the
 * codes, and getDescriptionOfStatusCode is the single lookup: a switch that returns the
 * description with the numeric code appended. The codes fall into bands: 0 for success, -900 to
 * -923 and -932 to -935 for meeting and account errors, -980 to -982 for network and timeout
 * failures, and -999 for anything else.
 */
package cn.obvolor.butelopensdk.constconfig;

public class RespModelStatusCode {

	public static final int SUCCESS                 = 0;//成功
	public static final int TOKEN_TIME_OUT 			= -900;// token已经超时
	public static final int INVALID_MEETING_ID 		= -901;// 无效的会议id
	public static final int INVALID_ACCOUNT_ID 		= -902;// 无效的账户id
	public static final int MEETING_NOT_START 		= -903;// 会议未开始
	public static final int PARTICIPANT_FULL   		= -904;// 会议人数已经满
	public static final int INVALID_MIC_ID     		= -905;// 无效的话筒id
	public static final int ALREADY_JOINED_MEETING  = -906;// 您已经参加了该会议
	public static final int MEETING_STOP			= -907;// 会议已经停止
	public static final int AUTHORITY_WRONG			= -908;// 权限错误
	public static final int ACCOUNT_IN_OTHER_MEETING= -909;// 你已经参加了其他会议
	public static final int INVALID_SPEAKER_ID	    = -910;// 无效的发言者id
	public static final int MEETING_ALREADY_START	= -911;// 会议已经开始
    public static final int INVALID_CMD             = -912;// 无效的命令
    public static final int PARAMS_WRONG            = -913;//参数错误
    public static final int MEETING_FINISHED        = -914;//会议已结束
    public static final int MEETING_CONTEXT_INIT_FAILED        = -915;// 会议上下文初始化失败
    public static final int ACCOUNT_CONTEXT_NOT_EXIST        = -916;// 账号对应上下文不存在
    public static final int MANAGER_NOT_EXIST        = -917;// 管理员不存在
    public static final int USER_LOG_OUT_OR_NOT_LOGIN = -918;//用户已退出或未登陆
    public static final int JSON_CONTROL_FAILED = -919;//json操作失败
    public static final int MEMORY_ALLOCATE_FAILED	= -920;// 分配内存失败
    public static final int IS_LEAVING = -921;// 用户处于暂离状态，无法发言
    public static final int IS_SPEAKING = -922;//用户正在讲话，无法暂离
    
    public static final int LOCAL_NET_WRONG		= -980;// 本地网络错误
	public static final int SERVER_WRONG	    = -981;// 与服务器通信异常
	public static final int TIME_OUT		    = -982;// 超时回应
    public static final int OTHER_EXCEPTION     = -999;// 其他错误
    
    public static final int MANAGER_JOIN_MEETING_ERROR = -923;//管理员加入会议错误
    
    /**
     * No constants exist between -924 and -931, so codes in that gap reach only the default branch
     * of the lookup.
     */
    public static final int TOPO_WRONG = -932;// 拓扑获取失败
    /**
     * 主持人将话筒转给某人失败
     * 
     */
    public static final int GIVE_MIC_FAILED = -933;
    /**
     * 加锁或解锁会议接口错误
     * 
     */
    public static final int LOCK_OR_UNLOCK_MEETING_FAILED = -934;
    /**
     * 加入的是一个已经加锁的会议，不能加入此会议。
     * 
     */
    public static final int MEETING_LOCKED = -935;
    

    
    /**
     * Any code without a case falls to default and keeps the empty text, so only the suffix comes
     * back. This covers MEETING_NOT_START, GIVE_MIC_FAILED, LOCK_OR_UNLOCK_MEETING_FAILED,
     * MEETING_LOCKED and unknown values: -935 gives "(code: -935)". The result is never null.
     */
    public static String getDescriptionOfStatusCode(int errcode)
	{
		String errcodeInfo = "";

		// Each case assigns and then breaks, so no branch falls through into another, and the
		// cases can be reordered freely.
		switch (errcode)
		{
		case SUCCESS:
			errcodeInfo = "SUCCESS";
			break;
		case TOKEN_TIME_OUT:
			errcodeInfo = "Token不存在或已过期";
			break;

		case INVALID_MEETING_ID:
			errcodeInfo = "无效的会议Id";
			break;

		case INVALID_ACCOUNT_ID:
			errcodeInfo = "无效的账户Id";
			break;
		case PARTICIPANT_FULL:
			errcodeInfo = "会议方数达到上限";
			break;
		case INVALID_MIC_ID:
			errcodeInfo = "无效的会场Id";
			break;
		case ALREADY_JOINED_MEETING:
			errcodeInfo = "已经加入该会议";
			break;
		case ACCOUNT_IN_OTHER_MEETING:
			errcodeInfo = "已参加其他会议";
			break;
		case INVALID_CMD:
			errcodeInfo = "无效的命令";
			break;
		case MEETING_ALREADY_START:
			errcodeInfo = "会议已经开始";
			break;
		case TOPO_WRONG:
			errcodeInfo = "拓扑获取失败";
			break;
		case MEETING_FINISHED:
			errcodeInfo = "会议已结束";
			break;
		case MEETING_STOP:
			errcodeInfo = "会议已经停止";
			break;
		case PARAMS_WRONG:
			errcodeInfo = "参数错误";
			break;
		case AUTHORITY_WRONG:
			errcodeInfo = "权限不足";
			break;
        case MEETING_CONTEXT_INIT_FAILED:
            errcodeInfo = "会议上下文初始化失败";
            break;
        case ACCOUNT_CONTEXT_NOT_EXIST:
            errcodeInfo = "账号对应的上下文不存在";
            break;
        case MANAGER_NOT_EXIST:
            errcodeInfo = "管理员不存在";
            break;
        case MEMORY_ALLOCATE_FAILED:
            errcodeInfo = "分配内存失败";
            break;
        //json操作失败
        case JSON_CONTROL_FAILED:
            errcodeInfo = "Json操作失败";
            break;
        case USER_LOG_OUT_OR_NOT_LOGIN:
            errcodeInfo = "用户未登录或已退出";
            break;
		case INVALID_SPEAKER_ID:
			errcodeInfo = "无效的发言者ID";
			break;
		case TIME_OUT:
			errcodeInfo = "超时回应";
			break;
		case IS_LEAVING:
			errcodeInfo = "用户处于暂离状态，无法发言";
			break;
		case IS_SPEAKING:
			errcodeInfo = "用户正在讲话，无法暂离";
			break;
		case SERVER_WRONG:
			errcodeInfo = "与服务器通信异常";
			break;
		case LOCAL_NET_WRONG:
			errcodeInfo = "本地网络错误";
			break;
		case OTHER_EXCEPTION:
			errcodeInfo = "其它错误";
			break;
		// This is the only description that tells the user what to do: it sends a meeting manager
		// to enter through the manage-meeting page.
		case MANAGER_JOIN_MEETING_ERROR:
			errcodeInfo = "您为该会议管理员，请在管理会议页面中选择该会议进入。";
			break;
		default:
			break;

		};

		// The code is always appended, so the output stays distinct even where two descriptions
		// read alike. For example, TIME_OUT (-982) yields its description followed by "(code:
		// -982)".
		return (errcodeInfo + "(code: " + errcode + ")");
	}
}
