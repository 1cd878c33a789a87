/*
 * Names for media transport statistics: overall up and down bandwidth, the share of bandwidth
 * spent on retransmission, and per-stream packet counts. The counts form six blocks, uplink and
 * downlink for video, docVideo and audio. Each block has the same seven fields: FEC data and check
 * packets, sent data and check packets, retransmitted data and check packets, and data packets
 * resent for shortfall. Each downlink block adds a delay time, which the uplink blocks lack. That
 * gives 49 constants and no state or call order.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * Each value repeats its constant name except one: DocVideoUpFecDataCount holds
 * "DocVideoUpfecDataCount" with a lower-case f, so code comparing against it must use the constant
 * rather than a retyped name. The strings are case-sensitive. Video and audio names begin in lower
 * case, while docVideo names begin with "DocVideo", so a name built by putting "docVideo" in front
 * of a video key matches nothing here.
 */
public class MediaAdaptiveParam {	
	// 上行带宽(数据流) 
	public final static String upBandwidth = "upBandwidth";
	// 下行带宽(数据流) 
	public final static String downBandwidth = "downBandwidth";
	
	// 上行重传带宽占总带宽比率
	public final static String upRetransBwRatio = "upRetransBwRatio";
	// 下行行重传带宽占总带宽比率
	public final static String downRetransBwRatio = "downRetransBwRatio";
	// 上行视频FEC数据包数
	public final static String videoUpFecDataCount = "videoUpFecDataCount";
	// 上行视频FEC校验包数
	public final static String videoUpFecCheckCount = "videoUpFecCheckCount";
	// 上行视频发送数据包数
	public final static String videoUpDataSendCount = "videoUpDataSendCount";
	// 上行视频发送校验包数
	public final static String videoUpCheckSendCount = "videoUpCheckSendCount";
	// 上行视频重传数据包数
	public final static String videoUpDataRetransSendCount = "videoUpDataRetransSendCount";
	// 上行视频重传校验包数
	public final static String videoUpCheckRetransSendCount = "videoUpCheckRetransSendCount";
	// 上行视频不足被重新传输的数据包数
	public final static String videoUpDataResendCount = "videoUpDataResendCount";
	
	
	// 上行docVideo FEC数据包数
	public final static String DocVideoUpFecDataCount = "DocVideoUpfecDataCount";
	// 上行docvideo FEC校验包数
	public final static String DocVideoUpFecCheckCount = "DocVideoUpFecCheckCount";
	// 上行docvideo发送数据包数
	public final static String DocVideoUpDataSendCount = "DocVideoUpDataSendCount";
	// 上行docvideo发送校验包数
	public final static String DocVideoUpCheckSendCount = "DocVideoUpCheckSendCount";
	// 上行docvideo重传数据包数
	public final static String DocVideoUpDataRetransSendCount = "DocVideoUpDataRetransSendCount";
	// 上行docvideo重传校验包数
	public final static String DocVideoUpCheckRetransSendCount = "DocVideoUpCheckRetransSendCount";
	// 上行docvideo不足被重新传输的数据包数
	public final static String DocVideoUpDataResendCount = "DocVideoUpDataResendCount";
	
	
	// 上行音频FEC数据包数
	public final static String audioUpFecDataCount = "audioUpFecDataCount";
	// 上行音频FEC校验包数
	public final static String audioUpFecCheckCount = "audioUpFecCheckCount";
	// 上行音频发送数据包数
	public final static String audioUpDataSendCount = "audioUpDataSendCount";
	// 上行音频发送校验包数
	public final static String audioUpCheckSendCount = "audioUpCheckSendCount";
	// 上行音频重传数据包数
	public final static String audioUpDataRetransSendCount = "audioUpDataRetransSendCount";
	// 上行音频重传校验包数
	public final static String audioUpCheckRetransSendCount = "audioUpCheckRetransSendCount";
	// 上行音频不足被重新传输的数据包数
	public final static String audioUpDataResendCount = "audioUpDataResendCount";
	
	
	// 下行视频FEC数据包数
	public final static String videoDownFecDataCount = "videoDownFecDataCount";
	// 下行视频FEC校验包数
	public final static String videoDownFecCheckCount = "videoDownFecCheckCount";
	// 下行视频发送数据包数
	public final static String videoDownDataSendCount = "videoDownDataSendCount";
	// 下行视频发送校验包数
	public final static String videoDownCheckSendCount = "videoDownCheckSendCount";
	// 下行视频重传数据包数
	public final static String videoDownDataRetransSendCount = "videoDownDataRetransSendCount";
	// 下行视频重传校验包数
	public final static String videoDownCheckRetransSendCount = "videoDownCheckRetransSendCount";
	// 下行视频不足被重新传输的数据包数
	public final static String videoDownDataResendCount = "videoDownDataResendCount";
	// 视频延时
	public final static String videoDelayTime = "videoDelayTime";
	
	// 下行docvideo FEC数据包数
	public final static String DocVideoDownFecDataCount = "DocVideoDownFecDataCount";
	// 下行docvideo FEC校验包数
	public final static String DocVideoDownFecCheckCount = "DocVideoDownFecCheckCount";
	// 下行docvideo发送数据包数
	public final static String DocVideoDownDataSendCount = "DocVideoDownDataSendCount";
	// 下行docvideo发送校验包数
	public final static String DocVideoDownCheckSendCount = "DocVideoDownCheckSendCount";
	// 下行docvideo重传数据包数
	public final static String DocVideoDownDataRetransSendCount = "DocVideoDownDataRetransSendCount";
	// 下行docvideo重传校验包数
	public final static String DocVideoDownCheckRetransSendCount = "DocVideoDownCheckRetransSendCount";
	// 下行docvideo不足被重新传输的数据包数
	public final static String DocVideoDownDataResendCount = "DocVideoDownDataResendCount";
	// 视频延时
	public final static String DocVideoDelayTime = "DocVideoDelayTime";
	
	
	// 下行音频FEC数据包数
	public final static String audioDownFecDataCount = "audioDownFecDataCount";
	// 下行音频FEC校验包数
	public final static String audioDownFecCheckCount = "audioDownFecCheckCount";
	// 下行音频发送数据包数
	public final static String audioDownDataSendCount = "audioDownDataSendCount";
	// 下行音频发送校验包数
	public final static String audioDownCheckSendCount = "audioDownCheckSendCount";
	// 下行音频重传数据包数
	public final static String audioDownDataRetransSendCount = "audioDownDataRetransSendCount";
	// 下行音频重传校验包数
	public final static String audioDownCheckRetransSendCount = "audioDownCheckRetransSendCount";
	// 下行音频不足被重新传输的数据包数
	public final static String audioDownDataResendCount = "audioDownDataResendCount";
	// 音频延时
	public final static String audioDelayTime = "audioDelayTime";

}
