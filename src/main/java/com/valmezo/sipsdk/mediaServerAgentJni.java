/*
 * Table of media-server agent event IDs, with no methods. Each ID is evenIDBase plus an offset
 * from 1 to 8, so msagent_longTime_sendMedia is 100 + 8 = 108, and changing evenIDBase shifts all
 * eight.
 */
package com.valmezo.sipsdk;

public class mediaServerAgentJni {
	
	/**
     current media play status table
     */
    public final static int evenIDBase									= 100;
    public final static int msagent_MEDIAPLAY_REMOTE_NETWORK_POOR       = (evenIDBase+1);   	//远端网络差
    public final static int msagent_MEDIAPLAY_LOCAL_NETWORK_POOR        = (evenIDBase+2);   	//本地网络差
    public final static int msagent_MEDIAPLAY_ALL_NETWORK_POOR          = (evenIDBase+3);   	//网络差(全）
    
    /**
     * Network-quality events use offsets 1 to 3, and the network-info, protocol and timeout events
     * continue from 4 to 8.
     */
    public final static int msagent_netInfo_getNetInfo                  = (evenIDBase+4);   	//获取网络信息
    public final static int msagent_netInfo_notifyAudioMode             = (evenIDBase+5);   	//通知喇叭模式
    public final static int msagent_media_protocol_error                = (evenIDBase+6);  		//当前协议错误
    public final static int msagent_longTime_recvMedia                  = (evenIDBase+7);  		//长时间接收媒体流超时
    public final static int msagent_longTime_sendMedia                  = (evenIDBase+8);  		//长时间发送媒体流超时
    
   
}
