/*
 * Operation codes that tag media-layer results: 0 means no unhandled result is pending, 1 and 7
 * mean media SDK init success or failure, 2 to 5 mean reporting started or stopped on mic 1 or mic
 * 2, and 6 means release.
 */
package cn.obvolor.butelopensdk.constconfig;

public class ButelOpenSDKMediaOperationCode
{
	public final static int NULL = 0;// 标记activity刚被销毁时没有返回或者上次的返回已经处理过了，下次的返回把它作为一个新的返回看待。
	public final static int INIT_MEDIAPLAY_SDK = 1;// app连接上控制服务后需要初始化媒体sdk，此时inithandler会收到该操作码的回调
	public final static int MIC_1_SPEAK = 2;// 上麦1成功，sdk中已开始上报视频流看这条的返回
	public final static int MIC_2_SPEAK = 3;// 上麦2成功，sdk中已开始上报音频流看这条的返回
	public final static int MIC_1_STOP_SPEAK = 4;// 上麦1停止上报完成看这条的返回
	public final static int MIC_2_STOP_SPEAK = 5;// 上麦2停止上报完成看这条的返回
	public final static int RELEASE = 6;// 释放资源过程
	public final static int INIT_MEDIAPLAY_SDK_FAIL = 7;// 初始化媒体sdk时失败

}
