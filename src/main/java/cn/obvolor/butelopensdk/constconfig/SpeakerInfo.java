/*
 * Holds one meeting participant's state: account id and name, and status codes for camera,
 * microphone, loudspeaker, video, document video and screen sharing. It also keeps the capture
 * parameters of the camera and document streams, plus the streams being published. Streams sit in
 * a map keyed by resource id. Add, remove and the id lookup use that key, while lookups by media
 * type scan the entries and return the first match or -1. The sync id is assigned lazily on the
 * first getSyncId call, from a counter shared by all instances. Returning screen sharing to
 * SCREEN_NORMAL also resets the document video status to open.
 */
package cn.obvolor.butelopensdk.constconfig;

import android.annotation.SuppressLint;

import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SpeakerInfo {
	private static final String TAG = SpeakerInfo.class.getName();
	
	
	private String				accountId;
	private String				accountName;
	/**
	 * Stays -1 until setAudioResourceId is called. It is kept apart from the stream map, and
	 * neither updates the other.
	 */
	private int					audioResourceId		= -1;
	/**
	 * 用户摄像头状态:CAM_STATUS_OPEN
	 */
	private int					camStatus			= SpeakerInfo.CAM_STATUS_CLOSE;

	/**
	 * 话筒的状态:MIC_STATUS_ON
	 */
	private int					micStatus			= SpeakerInfo.MIC_STATUS_OFF;


	/**
	 * 发言方状态:SPEAKER_TYPE_MAIN->主发言人 SPEAKER_TYPE_NORMAL->普通发言人
	 */
	private int					speakerType			= SpeakerInfo.SPEAKER_TYPE_NORMAL;

	/**
     * 同步组id，表示当前端点所有流
     */
    private int                 mSyncId             = -1;
    /**
     * Static, so every SpeakerInfo draws from one sequence; getAndIncrement hands out each value
     * once even when called from several threads.
     */
    private static final AtomicInteger sNextSyncId = new AtomicInteger((int) System.currentTimeMillis());

	
	/**
	 * 屏幕共享的状态:SCREEN_SHARING->分享， SCREEN_NORMAL->正常状态
	 */
	private int					screenShareStatus	= SpeakerInfo.SCREEN_NORMAL;

	/**
	 * 用户正在发布的流集合
	 */
	private Map<Integer, StreamInfo> mStreamsInfo;
	
	/**
	 * 视频参数
	 */
	private VideoParameter mVideoParam;
	
	/**
	 * 文档视频参数
	 */
    private VideoParameter mDocVideoParam;
    
	private int  mVideoStatus = VIDEO_OPEN;
	/**
	 * Meaningful only while mVideoStatus is VIDEO_OFF; setVideoStatus resets it to
	 * VIDEO_OFF_REASON_NULL whenever the video is opened.
	 */
	private int  mVideoOffReason = VIDEO_OFF_REASON_NULL;
	/**
	 * 文档视频状态
	 */
	private int  mDocVideoStatus = DOC_VIDEO_OPEN;

	private int  mLoudspeakerStatus = LOUDSPEAKER_OPEN;

	@Override
	public String toString() {
		// Leaves out the video parameters, the audio resource id, the sync id and the video,
		// document and loudspeaker statuses.
		return "SpeakerInfo [accountId=" + accountId + ", accountName="
				+ accountName + ", camStatus=" + camStatus + ", micStatus="
				+ micStatus + ", speakerType=" + speakerType
				+ ", screenShareStatus=" + screenShareStatus
				+ ", mStreamsInfo=" + mStreamsInfo + "]";
	}

	public static final int		CAM_STATUS_OPEN			= 1;
	public static final int		CAM_STATUS_CLOSE		= 2;

	public static final int		MIC_STATUS_ON			= 1;
	public static final int		MIC_STATUS_OFF			= 2;
	
	//用户屏幕分享状态
	public static final int 	SCREEN_SHARING			= 1; //分享中
	public static final int 	SCREEN_NORMAL			= 2; //正常状态
	
	// 讲者类型
	/** 主发言人*/
	public static final int		SPEAKER_TYPE_MAIN		= 1;

	public static final int		SPEAKER_TYPE_NORMAL		= 2; // 普通开会，普通会议端。
    
	public static final int     LOUDSPEAKER_OPEN = 1;
	public static final int     LOUDSPEAKER_CLOSE = 2;
	
	public static final int     VIDEO_OPEN = 1;
	public static final int     VIDEO_OFF = 2;
	
	public static final int     VIDEO_OFF_REASON_NULL = -1;//视频画面关闭原因：空
    public static final int     VIDEO_OFF_REASON_AUTO = 1;//视频画面关闭原因：自动
    public static final int     VIDEO_OFF_REASON_MANUAL = 2;//视频画面关闭原因：人手动
   
	public static final int     DOC_VIDEO_OPEN = 1;
	public static final int     DOC_VIDEO_OFF = 2;

	
	//在线用户信息
	public SpeakerInfo()
	{
		// Uses empty strings, not null, so a default-built speaker returns non-null account id and
		// name until a setter passes null.
		this("","");
	}
	
	//在线用户信息
	@SuppressLint("UseSparseArrays")
	public SpeakerInfo(String accountId, String accountName)
	{
		CustomLog.d(TAG, "SpeakerInfo::SpeakerInfo() 构造SpeakerInfo");
		this.accountId		= accountId;
		this.accountName	= accountName;
		this.mStreamsInfo 	= new HashMap<Integer, StreamInfo>();
		this.mVideoParam    = new VideoParameter();
		this.mDocVideoParam = new VideoParameter();
	}


	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		CustomLog.d(TAG, "SpeakerInfo::setAccountId() "+accountId);
		this.accountId = accountId;
	}
	

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		CustomLog.d(TAG, "SpeakerInfo::setAccountName() "+accountName);
		this.accountName = accountName;
	}

	public void setCamStatus(int camStatus) {
		CustomLog.d(TAG, "SpeakerInfo::setCamStatus() "+camStatus);
		this.camStatus = camStatus;
	}
	

	/**
	 * 设置视频参数
	 * @param param 视频参数，为null时忽略
	 */
	public void setVideoParam(VideoParameter param)
	{
		CustomLog.d(TAG, "SpeakerInfo::setVideoParam() param");
		if (param == null) {
			CustomLog.e(TAG, "SpeakerInfo::setVideoParam() param error! 不能为null");
			return;
		}
		// The caller's object is kept by reference, so later changes to it show through
		// getVideoParam and getVideoResolution.
		mVideoParam = param;
		mVideoParam.logSelf();
		return;	
	}
	

	public VideoParameter getVideoParam()
	{
	    return mVideoParam;
	}
	
	/**
     * 设置文档视频参数值
     * 
     * @param param
     * @return -1 参数为null；1 分辨率变化；0 分辨率未变
     */
	public int setDocVideoParam(VideoParameter param)
	{
		CustomLog.d(TAG, "SpeakerInfo::setDocVideoParam() param");
		if (param == null) {
			CustomLog.e(TAG, "SpeakerInfo::setDocVideoParam() param error! 不能为null");
			return -1;
		}
		// Only capture width and height decide the result, and the new object is stored in both
		// branches. For example, old 1280x720 and new 1280x720 with other fields changed returns
		// 0, while new 1920x1080 returns 1.
		if(mDocVideoParam.getCapWidth() != param.getCapWidth() || mDocVideoParam.getCapHeight() != param.getCapHeight()){
			mDocVideoParam = param;
			mDocVideoParam.logSelf();
			return 1;
		}else{
			mDocVideoParam = param;
			mDocVideoParam.logSelf();
			return 0;
		}
		
	}

    /**
     * 获取文档视频参数值
     * 
     * @return VideoParameter
     */
	public VideoParameter getDocVideoParam()
    {
        return mDocVideoParam;
    }
	
	/**
	 * 获取摄像头状态
	 */
	public int getCamStatus() {
		return camStatus;
	}

	/**
	 * 设置话筒状态
	 * @param micStatus 
	 */
	public void setMICStatus(int micStatus) {
		CustomLog.d(TAG, "SpeakerInfo::setMICStatus() "+micStatus);
		this.micStatus = micStatus;
	}
	
	/**
	 * 获取话筒状态
	 */
	public int getMICStatus() {
		return micStatus;
	}

	/**
     * 设置视频状态
     * @param status VIDEO_XXX，该状态表示这路视频画面是否开启。
     * @param reason 画面关闭原因，VIDEO_OFF_REASON_XXX
     */
	public void setVideoStatus(int status,int reason){
		CustomLog.d(TAG, "SpeakerInfo::setVideoStatus() status: "+status+" |reason: "+reason);
		mVideoStatus = status;
		// A status other than VIDEO_OPEN or VIDEO_OFF is stored but leaves the previous reason
		// untouched. For example, (VIDEO_OFF, VIDEO_OFF_REASON_MANUAL) makes the reason 2, and a
		// later (VIDEO_OPEN, 2) makes it -1.
		if(mVideoStatus == VIDEO_OPEN){
			mVideoOffReason = VIDEO_OFF_REASON_NULL;
		}else if(mVideoStatus == VIDEO_OFF){
			mVideoOffReason = reason;
		}
	}
	
	/**
     * 获取该端点摄像头画面关闭的原因
     * @return VIDEO_OFF_REASON_XXX
     * 
     */
	public int getVideoOffReason(){
		CustomLog.i(TAG, "SpeakerInfo::getVideoOffReason() 获取视频画面关闭原因： "+mVideoOffReason);
		return mVideoOffReason ;
	}
	
	/**
	 * 获取视频状态
	 */
	public int getVideoStatus() {
		return mVideoStatus;
	}
	
	 /**
     * 设置文档视频状态
     * @param status DOC_VIDEO_XXX
     * 
     */
	public void setDocVideoStatus(int status){
		CustomLog.d(TAG, "SpeakerInfo::setDocVideoStatus() status: "+status);
		mDocVideoStatus = status;
	}
	
	/**
	 * 获取文档视频状态
	 */
	public int getDocVideoStatus() {
		return mDocVideoStatus;
	}
	
	public int getLoudspeakerStatus(){
		return mLoudspeakerStatus;
	}
	
	public void setLoudspeakerStatus(int status) {
        CustomLog.d(TAG, "SpeakerInfo::setLoudspeakerStatus() status: "+status);
        mLoudspeakerStatus=status;
    }

	/**
	 * 获取视频画面分辨率
	 * @return int[]
	 */
	public int[] getVideoResolution()
	{
		// Builds a new array on each call, with width at index 0 and height at index 1, so callers
		// may change it without touching the stored parameters.
		int[] videoResolution = new int[2];
		videoResolution[0] = mVideoParam.getCapWidth();
		videoResolution[1] = mVideoParam.getCapHeight();

		CustomLog.d(TAG, "SpeakerInfo::getVideoResolution() width: "+videoResolution[0]+" | height: "+videoResolution[1]);
		return videoResolution;
	}

	/**
	 * 获取文档视频画面分辨率
	 * @return int[]
	 */
	public int[] getDocVideoResolution()
	{
		int[] docVideoResolution = new int[2];
		docVideoResolution[0] = mDocVideoParam.getCapWidth();
		docVideoResolution[1] = mDocVideoParam.getCapHeight();

		CustomLog.d(TAG, "SpeakerInfo::getDocVideoResolution() width: "+docVideoResolution[0]+" | height: "+docVideoResolution[1]);
		return docVideoResolution;
	}



	/**
	 * 获取发言者类型
	 */
	public int getSpeakerType() {
		return speakerType;
	}

	/**
	 * 设置发言者类型
	 */
	public void setSpeakerType(int speakerType) {
		CustomLog.d(TAG, "SpeakerInfo::setSpeakerType() "+speakerType);

		this.speakerType = speakerType;
	}

	/**
	 * 获取当前端点正在发布的媒体流集合
	 */
	public Map<Integer, StreamInfo> getmStreamsInfo() {
		return mStreamsInfo;
	}
	
	/**
	 * 获取流信息
	 */
	public StreamInfo getStreamInfo(int resourceId) {
		return mStreamsInfo.get(resourceId);
	}
	
	/**
	 * 添加流信息
	 */
	public void addStreamInfo(int resourceId,StreamInfo streamInfo) {
		// streamInfo must not be null, because its toString runs before the put. An existing entry
		// under the same resourceId is replaced.
		CustomLog.d(TAG, "addStreamInfo() resourceId: "+resourceId+" | streamInfo : "+streamInfo.toString());
		mStreamsInfo.put(resourceId, streamInfo);
	}
	
	/**
	 * 移除流信息
	 */
	public StreamInfo removeStreamInfo(int resourceId) {
		CustomLog.d(TAG, "removeStreamInfo() resourceId: "+resourceId);
	    // Returns the removed entry, or null when nothing was stored under resourceId.
	    return mStreamsInfo.remove(resourceId);
	}
	
	/**
	 * 按照MediaType移除流信息
	 */
	public int removeStreamInfoByMediaType(int mediaType) {
		CustomLog.d(TAG, "removeStreamInfoByMediaType() mediaType: "+mediaType);
		// Keys are collected first and removed after the loop, because removing through the map
		// while iterating its entry set would throw ConcurrentModificationException.
		List<Integer> removeResList = new ArrayList<Integer>();
		Iterator<Map.Entry<Integer, StreamInfo>> it = getmStreamsInfo().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, StreamInfo> entry = it.next();
            int key   = entry.getKey();
            StreamInfo value =  entry.getValue();
            CustomLog.i(TAG, "key="+key+"val="+value.toString()) ;

            if(value.getMediaType() == mediaType){
            	removeResList.add(key);
            }
        }
        for(int res : removeResList){
        	removeStreamInfo(res);
        }
        
		// Always 0, whether or not any stream matched.
		return 0;
	}
	
	/**
	 * 根据ResourceId获取StreamId
	 * @return -1表示不存在对应的StreamId
	 */
	public int getStreamIdByResource(int resourceId) {
		// -1 is also StreamInfo's default streamId, so an entry whose stream id was never set
		// looks the same as a missing one.
		StreamInfo stream = mStreamsInfo.get(resourceId);
		if (null != stream) {
			int streamId = stream.getStreamId();
			CustomLog.d(TAG, "getStreamIdByResource() streamId: "+streamId+" | resourceId: "+resourceId);
			return streamId;
		}	else {
			CustomLog.e(TAG, "getStreamIdByResource() 无对应streamId, resourceId: "+resourceId);
			return -1;
		}
	}

	/**
	 * 按照mediaType查找streamID
	 */
	public int getSreamIdByMediaType(int mediaType) {
		// HashMap order is unspecified, so when several streams share a media type, which stream
		// id comes back is not fixed.
		Iterator<Map.Entry<Integer, StreamInfo>> it = getmStreamsInfo().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, StreamInfo> entry = it.next();
            StreamInfo value =  entry.getValue();
            if(value.getMediaType() == mediaType){
            	int streamId = value.getStreamId();
            	CustomLog.d(TAG, "getSreamIdByMediaType() streamId: "+streamId + " | mediaType: "+mediaType);
            	return streamId;
            }
        }
        CustomLog.e(TAG, "getSreamIdByMediaType() 无对应streamId, mediaType: "+mediaType);
        return -1;
	}
	
	public int getScreenShareStatus() {
		return screenShareStatus;
	}
	
	/**
     * 获取该Speaker的同步组Id，相同同步组ID表示所有流在一个端点上
     * @return 该Speaker的同步组Id
     */
    public int getSyncId()
    {
        //未赋值时生成同步组Id
        if (mSyncId == -1)
        {
            // Assigned on the first call and returned unchanged afterwards; no setter exists for
            // it.
            mSyncId = productSyncId();
        }
        
        return mSyncId;
    }
    
	public void setScreenShareInfo(int status)
	{
		CustomLog.d(TAG, "setScreenShareInfo currentStatus: "+screenShareStatus+" | status: "+status);
		//有新的状态，设置新状态
		if (screenShareStatus != status)
		{
			screenShareStatus = status;
		}

		//停止分享，重置分享画面视频状态
		if(this.screenShareStatus == SpeakerInfo.SCREEN_NORMAL)
		{
		    CustomLog.d(TAG, "SpeakerInfo::setScreenShareInfo() 停止屏幕分享，重置分享画面视频状态");
		    setDocVideoStatus(DOC_VIDEO_OPEN);
		}		
	}

	/**
	 * 按照resourceID查找mediaType
	 */
	public int getMediaTypeFormResourceId(int resourceId) {
		// Matches on each StreamInfo's own resourcesId rather than the map key, so an entry stored
		// under a different key is still found. Returns -1 when none match.
		Iterator<Map.Entry<Integer, StreamInfo>> it = getmStreamsInfo().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, StreamInfo> entry = it.next();
			StreamInfo value =  entry.getValue();
			if(value.getResourcesId() == resourceId){
				return value.getMediaType();
			}
		}
		return -1;
	}
	
	/**
	 * pushcore使用的mediaType到sm-sdk使用的类型的映射
	 */
	public static int ParseStpMediaTypeToSM(int mediaType) {
		// Passes 1 to 4 through unchanged and maps anything else to -1; for example, 3 gives 3 and
		// 5 gives -1.
		switch (mediaType) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		default:
			break;
		}
		return -1;
	}
	
	/**
	 * sm-sdk使用的mediaType到pushcore使用的类型的映射
	 */
	public static int ParseSmMediaTypeToStp(int mediaType) {
		// The inverse of ParseStpMediaTypeToSM and likewise an identity on 1 to 4, so a round trip
		// returns the input or -1.
		switch (mediaType) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		default:
			break;
		}
		return -1;
	}
	
	

    /**
     * 产生同步组Id
     */
    private int productSyncId()
    {
        // Starts from the low 32 bits of the millisecond clock, so the result can be negative, and
        // counts up from there, so speakers given an id in the same millisecond still differ.
        return sNextSyncId.getAndIncrement();
    }
    
    /**
     * Stored as given, with no logging or validation.
     */
    public void setAudioResourceId(int AudioResourceId){
    	audioResourceId = AudioResourceId;
    }
    
    public int getAudioResourceId(){
    	return audioResourceId;
    }
}
