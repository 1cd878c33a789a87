/*
 * Numeric states shared with the web page: meeting style 1 free or 2 master, role 1 common or 2
 * master, live status 1 live or 2 not live; MeetingInfo's mMeetingStyle, mCurrentRole and
 * mLiveStatus start at 1, 1 and 2.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * @all 网页的操作码
 */
public class ButelOpenSDKOperationCode {

	public class MeetingStyleStatus {
		/**
		 * 主席模式
		 */
		public static final int MASTER_MODE = 2;

		/**
		 * 自由模式
		 */
		public static final int FREE_MODE = 1;
	}

	public class CurrentRoleStatus {
		/**
		 * 主持人角色
		 */
		public static final int MASTER_ROLE = 2;

		/**
		 * 普通角色
		 */
		public static final int COMMON_ROLE = 1;
	}

	public class LiveStatus {
		/**
		 * 正在直播
		 */
		public static final int LIVING_NOW = 1;

		/**
		 * 没有直播
		 */
		public static final int NO_START_LIVING = 2;

	}
}
