/*
 * Plain holder for one published media stream: its stream id, sync id, resource id and media type,
 * each set through a logging setter.
 */
package cn.obvolor.butelopensdk.constconfig;

import cn.obvolor.log.CustomLog;

public class StreamInfo {
	private static final String TAG = StreamInfo.class.getName();
	
	@Override
	public String toString() {
		return "StreamInfo [syncId=" + syncId + ", resourcesId=" + resourcesId
				+ ", mediaType=" + mediaType + ", streamId=" + streamId + "]";
	}

	/**
	 * Defaults to -1, so SpeakerInfo.getStreamIdByResource returns -1 for a stream whose id was
	 * never set; the other fields default to 0.
	 */
	private int streamId = -1;
	private int syncId;
	private int resourcesId;
	private int mediaType;
	public static final int RESOURCE_TYPE_VIDEO = 101; //视频
	public static final int RESOURCE_TYPE_DOC_VIDEO = 201;  //文档视频
	public static final int RESOURCE_TYPE_AUDIO = 301; //音频
	public static final int RESOURCE_TYPE_DOC_AUDIO = 401; //文档音频
	public  StreamInfo()
	{		
	}
	/**
	 * Arguments come in the order streamId, resourcesId, syncId, mediaType, which differs from the
	 * toString order. Each goes through its setter, so construction logs all four.
	 */
	public  StreamInfo(int streamId, int resourcesId, int syncId, int mediaType)
	{
		this.setStreamId(streamId);
		this.setResourcesId(resourcesId);
		this.setSyncId(syncId);
		this.setMediaType(mediaType);		
	}

	public int getStreamId() {
		return streamId;
	}

	public void setStreamId(int streamId) {
		CustomLog.d(TAG, "setStreamId: "+streamId);
		this.streamId = streamId;
	}

	public int getSyncId() {
		return syncId;
	}

	public void setSyncId(int syncId) {
		CustomLog.d(TAG, "setSyncId: "+syncId);
		this.syncId = syncId;
	}

	public int getResourcesId() {
		return resourcesId;
	}

	public void setResourcesId(int resourcesId) {
		CustomLog.d(TAG, "setResourcesId: "+resourcesId);
		this.resourcesId = resourcesId;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		CustomLog.d(TAG, "setMediaType: "+mediaType);
		this.mediaType = mediaType;
	}
}
