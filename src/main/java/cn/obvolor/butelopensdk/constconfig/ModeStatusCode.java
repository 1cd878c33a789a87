package cn.obvolor.butelopensdk.constconfig;

/** 会议的展示模式主函数 */
public class ModeStatusCode {
	/** 该场会议没有任何一路视频 */
	public static final int MODE_NO_SPEAKER = 0;
	/** 该场会议有1路视频，主讲在大窗口全屏显示，其他人在小窗口全屏显示 */
	public static final int MODE_MIC_1_ORDER_ALONE = 1;
	/** 该场会议有1路视频，主讲在小窗口全屏显示，其他与会者则在大窗口全屏显示 */
	public static final int MODE_MIC_2_ORDER_ALONE = 2;
	/** 该场会议只有1路视频，视频画面均在大窗口全屏显示 */
	public static final int MODE_MIC_1_ALONE = 3;
	/** 该场会议只有1路视频，视频画面均在小窗口全屏显示 */
	public static final int MODE_MIC_2_ALONE = 4;
	/** 该场会议有2路视频，主讲人同时在大窗口和小窗口显示，其他窗口进行轮循显示 */
	public static final int MODE_EQUAL_SIZE = 5; 

}
