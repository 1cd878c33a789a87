package com.valmezo.sipsdk;

/**
 * Registered through SmSdkJNI.setUserCallBack; it receives the lEventNum codes listed on the
 * SmSdkJNI methods.
 */
public interface SmSdkCBInterface {
	
	/*
	 *此处传输事件号和事件内容
	 */
	//发送失败，id号和失败码  iEventIdNum=100000-170000
	//接收失败，id号和失败码  iEventIdNum=200000-270000 
	//publish失败，id号和失败码  iEventIdNum=300000-370000  
	//subscribe失败，id号和失败码  iEventIdNum=400000-470000
	public void SMSDK_CallBack(int iEventIdNum, String strMsgJsonDesc);
	
}
