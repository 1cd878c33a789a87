/*
 * Keeps the local user's meeting state: public fields for ids, role, meeting style, lock intent
 * and retry counters that other code reads and writes directly, plus a private speaker list
 * created in the constructor. Speakers enter through addSpeaker and leave through removeSpeaker.
 * They are found by a linear scan on accountId, which getStreamDesp reuses to turn a speaker's
 * stream map into bit flags. The nested classes only group integer codes seen in the speaker and
 * participant JSON, and the loudspeaker state is a single int starting at LOUNDSPEAKER_OPEN.
 */
package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MeetingInfo
 * @Description: 用户与会议信息
 */

public class MeetingInfo
{
	private final String TAG = MeetingInfo.class.getName();
	// 会议业务相关信息
	private boolean speakStatus =false;//是否在发言

	// 与会人相关信息
	public int meetingId = 0;// 会议号
	public String adminId = "";// 会议主持id
	public String accountId = null;// 用户id
	public String accountName = null;// 用户名
	public int intentLockInfo = 0;// 当前操作的锁定状态意图 0：未锁定 1：已锁定
	public int isSpeaker = 2;// 是否为发言人，默认为2非发言人，1:发言人；2：观众
	public boolean isAutoSpeak = true;// 是否需要在进会成功后自动上麦 在会控反馈进会成功后做该操作

	/**
	 * Assigned only in the constructor, so it is never null afterwards; getSpeakers hands out this
	 * same list, so callers' edits change it too.
	 */
	private List<SpeakerInfo> mSpeakerInfoList = null;// 存放发言人list信息的数据集合

	public int mMeetingStyle = 1;// 会议模式 1为自由模式（默认）；2为主席模式
	public String mMeetingMasterName = "";// 主持人名称
	public String mMeetingMasterAccountId = "";// 主持人accountId
	public int mCurrentRole = 1;// 当前用户的角色信息1：普通与会人；2：管理员（仅主持人管理模式下有效）
	public int mLiveStatus = 2;// 当前会议直播状态 1 正在直播 2 没有直播
	public String shareDocName = ""; // 共享文件名称
	public boolean isDealWith981 = false; // 反馈给控制层之前,是否将981的异常作为特殊情况处理,当收到981异常信息后,将这个标志设为true
	public int exceptionRetryTime = 0;// 异常情况下,重连时重试的次数

	public boolean isIniting = true; // 标识会议管理进入接入的初始化状态

	// 当前扬声器的状态
	public static final int LOUNDSPEAKER_OPEN = 1; // 外放扬声器
	public static final int LOUNDSPEAKER_CLOSE = 2; // 耳机扬声器
	private int mLoundspeakerStatus = LOUNDSPEAKER_OPEN;

	public MeetingInfo()
	{
		// 初始化发言人list数据集合
		mSpeakerInfoList = new ArrayList<SpeakerInfo>();
	}

	// 服务器返回用户发言后增加信息到发言人列表
	public int addSpeaker(SpeakerInfo newSpeaker)
	{

		// 检查list中是否已经包含该条信息,简单处理将原来包含的信息删除
		if (mSpeakerInfoList.contains(newSpeaker))
		{
			CustomLog.e(TAG, "MeetingInfo::addSpeaker() 已经包含改speaker");
			// Whether a new object counts as already present depends on SpeakerInfo.equals; when
			// it does, the old entry is dropped and the new one appended, so a re-added speaker
			// moves to the end of the list.
			mSpeakerInfoList.remove(newSpeaker);
		}

		mSpeakerInfoList.add(newSpeaker);

		// Always 0; unlike removeSpeaker there is no failure value.
		return 0;
	}

	// 发言人cancel发言后需要删除列表中的人员信息
	public int removeSpeaker(String removeAccountId)
	{

		SpeakerInfo tSpeakerInfo = getSpeakerByAccountId(removeAccountId);
		if (tSpeakerInfo != null)
		{
			mSpeakerInfoList.remove(tSpeakerInfo);
		}
		else
		{
			// -1 means no speaker has that accountId and the list is untouched; otherwise only the
			// first match is removed.
			return -1;
		}

		return 0;
	}

	// 根据accountId获取到某个speaker对象
	public SpeakerInfo getSpeakerByAccountId(String accountId)
	{

		for (int i = 0; i < mSpeakerInfoList.size(); i++)
		{
			// First match wins. A null argument matches nothing, while a stored speaker whose
			// getAccountId() returns null makes this call throw NullPointerException.
			if (mSpeakerInfoList.get(i).getAccountId().equals(accountId))
			{
				return mSpeakerInfoList.get(i);
			}
		}

		return null;
	}

	public List<SpeakerInfo> getSpeakers()
	{
		return mSpeakerInfoList;
	}

	// 根据accountID获取到改用户流描述信息
	public int getStreamDesp(String strAccountId)
	{
		// Streams are kept under their resource ids: 101 (video), 301 (audio), 3 (fragments) and
		// 201 (shared desktop) map to bits 1, 2, 4, 8, and each bit is added at most once, so +=
		// equals bitwise OR. {101,301} give 3 (video + audio). An unknown accountId or a null map
		// gives 0.
		int streamFlag = 0;
		SpeakerInfo tSpeakerInfo = getSpeakerByAccountId(strAccountId);
		if (tSpeakerInfo != null)
		{
			Map<Integer, StreamInfo> tStreamsInfo = tSpeakerInfo.getmStreamsInfo();
			if (tStreamsInfo != null)
			{
				// 按位或计算
				if (tStreamsInfo.containsKey(StreamInfo.RESOURCE_TYPE_VIDEO))
				{// 包含视频
					streamFlag += 1;
				}

				if (tStreamsInfo.containsKey(StreamInfo.RESOURCE_TYPE_AUDIO))
				{// 包含音频
					streamFlag += 2;
				}

				if (tStreamsInfo.containsKey(3))
				{// 包含碎片
					streamFlag += 4;
				}

				if (tStreamsInfo.containsKey(StreamInfo.RESOURCE_TYPE_DOC_VIDEO))
				{// 包含共享桌面
					streamFlag += 8;
				}
			}
		}

		return streamFlag;
	}

	public void LogSpeakersInfo()
	{
		// 遍历打印发言人信息到log日志
		CustomLog.d(TAG, "Speaks count: " + mSpeakerInfoList.size());
		for (int i = 0; i < mSpeakerInfoList.size(); i++)
		{
			SpeakerInfo speakerInfo = mSpeakerInfoList.get(i);
			CustomLog.d(TAG, "index :" + i + " |accountId: " + speakerInfo.getAccountId() + " |accountName: " + speakerInfo.getAccountName());
		}
	}

	/**
	 * Codes for the memberStatus field of participant-list entries: 1 while speaking, 4 while
	 * listening.
	 */
	public class MemberStatus
	{
		public static final int IS_SPEAKING = 1;
		public static final int IS_LISTENING = 4;
	}

	public class CamStatus
	{
		public static final int OPEN = 1;
		public static final int CLOSE = 2;
	}

	public class SpeakerType
	{
		public static final int SPEAKER = 1;
		public static final int NORMAL = 2;
	}

	public class ScreenShareInfo
	{
		public static final int SHAREING = 1;
		public static final int NOT_SHAREING = 2;
	}

	public void setLoudspeakerStatus(int loudspeakerStatus)
	{
		CustomLog.d(TAG, "MeetingInfo::setLoudspeakerStatus()" + loudspeakerStatus);
		// Stores any int without checking it against LOUNDSPEAKER_OPEN or LOUNDSPEAKER_CLOSE.
		this.mLoundspeakerStatus = loudspeakerStatus;
	}

	public int getLoudspeakerStatus()
	{
		return mLoundspeakerStatus;
	}

	public void setSpeakStatus(boolean speakStatus) {
		this.speakStatus = speakStatus;
	}

	public boolean getSpeakStatus() {
		return speakStatus;
	}
}
