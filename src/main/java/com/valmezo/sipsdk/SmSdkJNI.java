package com.valmezo.sipsdk;

/**
 * JNI binding to smsdk. All state lives in the native library and is shared by the whole process.
 * Changing a method name, the class or package, or a parameter type breaks the native link.
 */
public class SmSdkJNI {
	static {
		// The same dependency chain as SipSdkJni, plus MediaFrameWork and smsdk last. Loading a
		// library that is already loaded in the same class loader is a no-op, so the two classes
		// can initialize in either order.
		System.loadLibrary("logwriter");
		System.loadLibrary("MeetingQosInfoReportTools");
		System.loadLibrary("MediaServiceAgent");
        System.loadLibrary("agc");
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("tbb");
		System.loadLibrary("Part1Mask");
		System.loadLibrary("MediaFrameWork");
		System.loadLibrary("smsdk");
		
	}
	
	/**
	 * The callback set here receives the event codes documented on the Subscribe, Publish,
	 * UnSubscribe and Render methods below.
	 */
	public native static int setUserCallBack(SmSdkCBInterface smSdkCBInterface);
	public native static int resetUserCallBack(SmSdkCBInterface smSdkCBInterface);
	
	/**
	 * Every flag here is a String, not an int or boolean.
	 */
	public final native static int SM_SDK_Init(String cacheFilePath,String orgValue,String nickName,String cpuLimitFlag,String HvfVideoFlag);		//系统初始化
	
	public final native static int SM_SDK_Release();                                                                                                      //系统反初始化
	
	/**
	 * Subscribe calls return -1 while no meeting is active, so join before subscribing.
	 */
	public final native static int SM_SDK_JoinMeeting(String localip, int localport, int year, int month);        //加入会议
	public final native static int SM_SDK_LeaveMeeting();                                                  //离开会议
	
	/*
	* 创建视频Receiver 每个用户只创建一个视频Receiver，每个Receiver独享一组参数配置。
	*@权限  收权限
	*@是否必需  由callback参数的lVideoRecverHandle决定。该参数为0，则需建立Receiver，其余情况不需要建立
	*@lPublishID   该Receiver对端发布publishID用户，视频的id。
	*@nFrame_w   该Receiver接收的目标编码视频宽（摄像头采集的分辨率）
	*@nFrame_h   该Receiver接收的目标编码视频高（摄像头采集的分辨率）
	*@mapFrame_w   该Receiver接收的目标显示视频宽（view显示尺寸最大值）
	*@mapFrame_h   该Receiver接收的目标显示视频宽（view显示尺寸最大值）
	*@watchSurfaceView   播放视频在界面上显示的区域，在该区域上显示
	*@iEncode_type       编码类型6 或264  推荐mcu方，播放用户用264
	*@iVideoPlay_Type    播放参数配置实例，约束了接收的帧率 宽高（根据对方publishid 配置）等配置项。推荐采用callback返回的实例指针，两者均可。
	*@lReceiverBpsSum    int型，为0则不用此配置项，否则根据此参数值配置
	*@iFlagEdge          为0表示skipcolorConvertToARGB配置为黑边，为1则不控制图像其样式
	
	* @return value    
	* >int型  该Receiver的handle，handle取值大于0，为有效的handle 
	* = -1    会议为空，调用无作用
	* = -2    无收权限
	* = -3    创建 Receiver时错误码在出现频率低时采用 编解码类型未识别；mapFrame_w>frame_w;
	* = -4    创建 Receiver 媒体申请资源内存错误
	* 
	* 该函数输出callback，回调函数处理：
	* =lEventNum = 600000  创建 Receiver 成功
	* = =300000  创建 Receiver 错误：mapFrame_w>frame_w
	* = =300001  创建 Receiver 错误：编解码器未识别
	* = =400000  创建 Receiver 错误：内存错误。
	*/
	public final native static int SM_SDK_SubscribeVideo(String CamTag,int frame_w, int frame_h, int mapFrame_w, int mapFrame_h,Object watchSurfaceView
	,int iEncode_type, int iVideoPlay_Type,int iFlowcontrol_ability, int iOn_off_ctrl_able,int iBpsSum,int send_ip,int send_port,int listen_ip,int listen_port);  //创建视频接收
	/*
	* 创建音频Receiver 每个用户只创建一个音频Receiver，每个Receiver独享一组参数配置。
	* @return value  
	* >int型  该Receiver的handle，handle取值大于0，为有效的handle 
	* = -1  会议为空，直接调用无意义 
	* = -2  无收权限
	* = -3  创建 Receiver 编码类型未识别
	*
	* 该函数输出callback，回调函数处理：
	* = lEventNum = 6000020  创建 Receiver 成功
	* = =3000020  创建 Receiver 错误：编码类型未识别 
	* = =4000020  创建 Receiver 错误：没有权限创建组播音频。
	*/
	public final native static int SM_SDK_SubscribeAudio(String CamTag,int emCodecType,int emClockRate, int emChannels, int emSamplesPerFrame,int emBitsPerSample,String x_attr, int maxFptime, int minptime, int iFlowcontrol_ability, int iOn_off_ctrl_able
			,int send_ip, int send_port,int encodeinfo_sipcodecType,int minBitrate);

	/*
	* 销毁视频和音频Receiver 根据Receiver类型（6000=>音频；6001=>视频）删除对应的Receiver。
	* @lRecverHandle    该函数调用后返回的callback指针，对应的视频或音频Receiver的句柄
	* 
	* 该函数输出callback，回调函数描述：
	* lRecverHandle内容8 字节，内容分成两块：
	* = 音视频类型  8*8bit第一字节
	* 80.	音频20.	视频 
	* = handle编号根据SDK中Receiver的创建序号进行指定，便于记忆。  8*8bit第2，3，4，5字节
	* 
	* @return value       易扩展错误码在出现频率低时采用
	* = 0  成功
	* = -1  没有对应的音频或视频Receiver的handle
	* = -2     Receiver为空
	* 
	* 该函数输出callback，回调函数描述：
	* = lEventNum = 0  成功
	* = =3000001  失败，没有对应的音频或视频Receiver的handle
	* = =3000002  失败，Receiver为空
	* = =4000001  失败，请求错误，音视频类型有误，该锁定的handle有误，无该锁定handle，锁定的handle与picas不一致
	*/
	public final native static int SM_SDK_UnSubscribe(int lRecverHandle);
	
	/*
	* 视频流停止接收
	* @lPublishID   对端发布的用户id
	*
	* 该函数输出callback，回调函数描述：
	* = lEventNum = 6000010  视频流停止接收
	*/
	public final native static int SM_SDK_PauseRecv(int lRecverHandle);
	
	/*
	* 视频流恢复接收
	* @lPublishID   对端发布的用户id
	*
	* 该函数输出callback，回调函数描述：
	* = lEventNum = 6000011  视频流停止接收
	*/
	public final native static int SM_SDK_ContinueRecv(int lRecverHandle);
	
	
	/*
	* 创建视频发布 对应Receiver类型（6000=>音频；6001=>视频；6002=>会议内容）
	* 创建Sender
	* @CamTag   动态摄像头标记
	* @HardWare_OS_ID  对应平台的枚举类型 android=11/22
	* @iInit_frame_w   初始的编码视频宽（原始码流）， 具备动态调节的能力。 如受cpu 带宽影响而动态调节。如初始为 720*540。
	* @iInit_frame_h   初始的编码视频高（原始码流），以同步格式 (16 对齐) 表示。具备动态调节的能力。 如受cpu 带宽影响而动态调节。如初始为 720*540
	* @imapFrame_w   nf 映射的视频宽度(view显示区域,配置显示前缩放),如3GS 2g3G 码流10W 30K码率
	* @iInit_frame_h   初始的编码视频高（原始码流），以同步格式 (16 对齐) 表示。具备动态调节的能力。 如受cpu 带宽影响而动态调节。如初始为 720*540
	* @iImapFrame_h    映射的视频分辨率（view显示区域） ，以同步格式 (1 对齐) 表示。 具备动态调节的能力。
	* @iFpstime        发帧间隔
	* @iEncode_type    编码类型
	* @iVideo_type  分辨率档次
	* @iMinBps         最低码率
	* @iMinFps         最低帧率
	* @iMaxFpstime         最低发包间隔
	* @ihave_Bframe    是否有b帧 0:否1:是
	* @iGopNum         GOP长度
	* @iCpuEx_type     调节策略 =0用于 信令，=1 用于码流通道，
	* @iCpuEx_period   调节周期(最小粒度单位500 ms)
	* @iCpuDynaflag    动态调节能力=0 码流，=1 cpu
	* @iAllowSmallFps  允许最小发帧间隔(动态调节最低下限)
	* @iAllowSmallBps  允许最小码率(动态调节最低下限)
	* 
	* @return value       
	* > int型  函数执行成功，该变量为该函数执行后创建的Sender的handle，会返回，且为有效的handle。（handle取值大于0）
	* = -1  参数范围超出或与设置的规定不一致，不符合要求
	* = -2  编码类型未识别
	* = -3  动态调节策略参数配置错误，或结合场景数，不适合该动态码流或cpu 调节
	* = -4  动态可调节值最大是最小10 倍
	* = -5  没有权限创建Sender
	* = -6  程序逻辑错误
	* = -7  程序逻辑内存不足
	* 
	* 该函数输出callback，回调函数处理：
	* = lEventNum = 300000   正常，创建视频发布 Sender正确
	* = =200000   参数范围超出或与设置的规定不一致，不符合要求，创建视频发布 Sender错误
	* = =200001   编码类型未识别，发布为会议内容，创建视频发布 Sender错误
	* = =200002   动态调节策略参数配置错误，创建视频发布 Sender错误
	* = =200003   结合场景，不适合该动态码流或cpu，创建视频发布 Sender错误
	* = =200004   发布为会议内容，请求发布权限为否，创建视频发布 Sender错误
	* = =400000   编解码初始化失败，创建视频发布 Sender错误
	* = =4x0000   编码编码器未创建错误 Cr12，创建视频发布 Sender错误
	* = =5x0000   编码未初始化错误 Cr12, 创建视频发布 Sender错误
	* = =7x0000   没有权限创建Sender，创建视频发布 Sender错误
	*/
	public final native static int SM_SDK_PublishCameraVideo(int iInit_frame_w, int iInit_frame_h, int iImapFrame_w, int iImapFrame_h,String nicName, Object  render_surface_anchor,
			int emSessionHandle,int iEncode_type, int iVideo_type,int iMinBps, int iMinFps,int iMaxFpstime, int iFrame_mode,int ihave_Bframe, int iGopNum, int iCpuEx_type
			, int iCpuEx_period, int iCpuDynaflag,int iAllowSmallFps,int iAllowSmallBps,int encode_key, int encode_anchor, int encode_invail,int encode_right);
	
	/*
	* 创建大屏房间录制音视频发布 对应Receiver类型（6000=>音频；6001=>视频；6002=>会议内容）
	* 创建Sender
	* @CamTag   动态摄像头标记
	* @HardWare_OS_ID  对应平台的枚举类型 android=11/22
	* @iInit_frame_w   初始的编码视频宽（原始码流）， 具备动态调节的能力。 如受cpu 带宽影响而动态调节。如初始为 720*540。
	* @iInit_frame_h   初始的编码视频高（原始码流），以同步格式 (16 对齐) 表示。具备动态调节的能力。 如受cpu 带宽影响而动态调节。如初始为 720*540
	* @imapFrame_w   nf 映射的视频宽度(view显示区域,配置显示前缩放),如3GS 2g3G 码流10W 30K码率
	* @iInit_frame_h   初始的编码视频高（原始码流），以同步格式 (16 对齐) 表示。具备动态调节的能力。 如受cpu 带宽影响而动态调节。如初始为 720*540
	* @iImapFrame_h    映射的视频分辨率（view显示区域） ，以同步格式 (1 对齐) 表示。 具备动态调节的能力。
	* @iFpstime        发帧间隔
	* @iEncode_type    编码类型
	* @iVideo_type  分辨率档次
	* @iMinBps         最低码率
	* @iMinFps         最低帧率
	* @iMaxFpstime         最低发包间隔
	* @ihave_Bframe    是否有b帧 0:否1:是
	* @iGopNum         GOP长度
	* @iCpuEx_type     调节策略 =0用于 信令，=1 用于码流通道，
	* @iCpuEx_period   调节周期(最小粒度单位500 ms)
	* @iCpuDynaflag    动态调节能力=0 码流，=1 cpu
	* @iAllowSmallFps  允许最小发帧间隔(动态调节最低下限)
	* @iAllowSmallBps  允许最小码率(动态调节最低下限)
	* 
	* @return value       
	* > int型  函数执行成功，该变量为该函数执行后创建的Sender的handle，会返回，且为有效的handle。（handle取值大于0）
	* = -1  参数范围超出或与设置的规定不一致，不符合要求
	* = -2  编码类型未识别
	* = -3  动态调节策略参数配置错误，或结合场景数，不适合该动态码流或cpu 调节
	* = -4  动态可调节值最大是最小10 倍
	* = -5  没有权限创建Sender
	* = -6  程序逻辑错误
	* = -7  程序逻辑内存不足
	* 
	* 该函数输出callback，回调函数处理：
	* = lEventNum = 300000   正常，创建视频发布 Sender正确
	* = =200000   参数范围超出或与设置的规定不一致，不符合要求，创建视频发布 Sender错误
	* = =200001   编码类型未识别，发布为会议内容，创建视频发布 Sender错误
	* = =200002   动态调节策略参数配置错误，创建视频发布 Sender错误
	* = =200003   结合场景，不适合该动态码流或cpu，创建视频发布 Sender错误
	* = =200004   发布为会议内容，请求发布权限为否，创建视频发布 Sender错误
	* = =400000   编解码初始化失败，创建视频发布 Sender错误
	* = =4x0000   编码编码器未创建错误 Cr12，创建视频发布 Sender错误
	* = =5x0000   编码未初始化错误 Cr12, 创建视频发布 Sender错误
	* = =7x0000   没有权限创建Sender，创建视频发布 Sender错误
	*/
	public final native static int SM_SDK_PublishRemoteWinCaptureVedio(int iInit_frame_w, int iInit_frame_h, int iImapFrame_w, int iImapFrame_h,String nicName, Object  render_surface_anchor,
			int emSessionHandle,int iEncode_type, int iVideo_type,int iMinBps, int iMinFps,int iMaxFpstime, int iFrame_mode,int ihave_Bframe, int iGopNum, int iCpuEx_type
			, int iCpuEx_period, int iCpuDynaflag,int iAllowSmallFps,int iAllowSmallBps,int encode_key, int encode_anchor, int encode_invail,int encode_right);
	

	/*
	* 创建音频Sender
	* @CamTag   动态摄像头标记
	* @emSessionHandle  媒体识别1 8
	* @emCodecType   编码类型 8，11.
	* @emClockRate   时间戳  555 8，16
	* @emChannels    声道数   8，1 
	* @emSamplesPerFrame  1024 
	* @emBitsPerSample    16 1 
	* @x_attr             ptime 40（7）
	* @minptime				7 
	* @maxptime				40 
	* @Priorty				50%
	* @priortyTimes			2
	* 
	* @return value        
	* >int型  函数执行成功，该变量为该函数执行后创建的Sender的handle，会返回，且为有效的handle。（handle取值大于0） 
	* =  -1  编码类型取值错误 
	* = -2  时钟频率取值错误 
	* = -3  通道数错误 
	* = -4  每帧音频数的采样值错误 
	* = -5  量化精度参数错误 
	* = -6  编码的最大最小优先级 错误 
	* = -7  创建音频发送器失败 
	* 
	* 该函数输出callback，回调函数处理：
	* =lEventNum = 300000   正常
	* = =200000   发生错误：编码类型取值错误 
	* = =200001   发生错误：时钟频率取值错误 
	* = =200002   发生错误：通道数错误 
	* = =200003   发生错误：每帧音频数的采样值错误 
	* = =200004   发生错误：量化精度参数错误 
	* = =200005   发生错误：编码的最大最小优先级 错误 
	* = =400000   发生错误：创建音频发送器失败
	* = =700007   发生错误：Linux没有权限创建音频发送器
	* = =700008   发生错误：媒体服务等其它错误 
	*/
	public final native static int SM_SDK_PublishMicAudio(int HardEncodeFlag,int emSessionHandle,int emCodecType,int emClockRate
			,String x_attr, int emChannels, int emSamplesPerFrame, int emBitsPerSample, int minptime, int maxptime, int Priorty, int priortyTimes,int encode_key, int encode_anchor, int encode_invail
			,int encodeinfo_sipcodecType,int minBitrate,int encode_right,int iFlowcontrol_ability,int iOn_off_ctrl_able,int audioOption);

	/*
	* 销毁视频和音频Sender 根据Sender类型（7000=>音频；7001=>视频）删除对应的Receiver。
	* @lsenderHandle    该函数调用后返回的callback指针，对应的视频或音频Sender的句柄
	* 
	* 该函数输出callback，回调函数描述：
	* lsenderHandle内容8 字节，内容分成两块：
	* = 音视频类型  8*8bit第一字节
	* 80.	音频20.	视频 
	* = handle编号根据SDK中Receiver的创建序号进行指定，便于记忆。  8*8bit第2，3，4，5字节
	* 
	* @return value       
	* = 0  Sender销毁成功
	* =  -1  程序逻辑内存不足
	* =  -2  无该handle Sender
	* ==-3  Linux不允许没有权限销毁Sender
	* 
	* 该函数输出callback，回调函数处理：
	* =lEventNum = 0   正常，Sender销毁成功
	* = -1   程序逻辑内存不足，删除发布错误
	* = =3000001   无该handle Sender，删除发布错误
	* = =400001   Linux不允许没有权限销毁Sender，删除发布错误
	*/
	public final native static int SM_SDK_UnPublish(int lSenderHandle);
	
	/*
	* 开始播放本地视频
	* @render_surface   渲染Layout面板
	* @LocalRcHandle   本地渲染的视频的publish建立返回的handle
	* @PlayType   本地视频渲染的编码类型 {0=> h264; 1=>h270}编码
	* @iFlowcontrol_ability   控制流流控,默认=1;
	* @iOn_off_ctrl_able    控制流开关,默认=1;
	* 
	* @return value        
	* >int型  函数执行成功，该变量为该函数执行后创建的play的handle，会返回，且为有效的handle。（handle取值大于0） 
	* = -2  无对应Rc 
	* = -1  Rc回话Camtag为空
	* = -3  RC为空
	* = -4  编码类型参数不一致
	* = -5  Play为空
	* = -6  play渲染类型非音频
	* = -7 程序逻辑内存不足
	* 
	* 该函数输出callback，回调函数处理：
	* =lEventNum = 6002000   正常
	* = =4002000   发生错误：无对应Rc
	* = =4002001   发生错误：Rc回话Camtag为空
	* = =4002002   发生错误：Rc为空
	* = =4002003   发生错误：编码类型参数不一致
	* = =5002000   发生错误：Play为空
	* = =5002001   发生错误：play渲染类型非音频
	*/
	public final native static int SM_SDK_StartLocalVideoRender(int LocalRcHandle,Object render_surface,int PlayType,int iRenderType);
	
	
	/*
	* 停止播放本地视频
	* @lprlayHandle   播放视频Mdia回话句柄   本地handle 为 6，3，0，000-999
	* 
	* @return value        
	* > 0 函数执行成功，该变量为该函数执行后创建的play的handle，会返回，且为有效的handle。（handle取值大于0）
	* = -1  无对应play 
	* = -2  playpack为空
	* = -3 程序逻辑内存不足
	* 
	* 该函数输出callback，回调函数处理：
	* =lEventNum = 6102000   正常
	* = =5102000   发生错误：无对应play 
	* = =5102001   发生错误：Playpack为空 
	* = =5102002   发生错误：程序逻辑内存不足
	*/
	public final native static int SM_SDK_StopLocalVideoRender(int lprlayHandle);
	
	/*
	* 开始播放远程视频
	* @render_surface   渲染Layout面板
	* @RcRhandle   需要渲染的Rc回话句柄   远程 6，4，0，000-999
	* @PlayType   播放视频的编码类型 {0=> h264; 1=>h270}编码
	* @iRenderType   渲染类型 { 0=>（默认) 音视频；1=>仅音频；2=>仅视频 }
	* @iFlowcontrol_ability   控制流流控,默认=1;
	* @iOn_off_ctrl_able    控制流开关,默认=1;
	* 
	* @return value        
	* >int型  函数执行成功，该变量为该函数执行后创建的play的handle，会返回，且为有效的handle。（handle取值大于0） 
	* = -1  无对应Rc
	* = -2  Rc回话Camtag为空
	* = -3  RC为空
	* = -4  编码类型参数不一致
	* = -5  Play为空
	* = -6  play渲染类型非音频
	* = -7 程序逻辑内存不足
	* 
	* 该函数输出callback，回调函数处理：
	* =lEventNum = 6002000   启动渲染面板：正常
	* = =4002000   发生错误：无对应Rc
	* = =4002001   发生错误：Rc回话Camtag为空
	* = =4002002   发生错误：Rc为空
	* = =4002003   发生错误：编码类型参数不一致
	* = =5002000   发生错误：Play为空
	* = =5002001   发生错误：play渲染类型非音频
	*/
	public final native static int SM_SDK_StartRemoteVideoRender(int lPlayHandle,Object render_surface,int PlayType,int iRenderType);
	
	/*
	* 停止播放远程视频
	* @lplayHandle   播放视频Mdia回话句柄  6，2，0，000-999
	* 
	* @return value       函数执行后创建的play的handle，会返回，且为有效的handle。（handle取值大于0） 
	* = -1  无对应play
	* = -2  playpack为空
	* = -3 程序逻辑内存不足
	* 
	* 该函数输出callback，回调函数处理：
	* =lEventNum = 6100000   正常
	* = =5100000   无对应play
	* = =5100001   playpack为空
	* = =5100002   程序逻辑内存不足
	*/
	public final native static int SM_SDK_StopRemoteVideoRender(int lplayHandle);

	/*
	* 	H264视频数据的推送
	*	@Handle  接收图像的handle
	*	@FrameType  帧的类型（I/P/B）
	*	@packetsize  数据包的长度
	*/
	public final native static int SM_SDK_PushFrame(int FrameType, int Handle, byte[] packetdata,int payloadSize,int frameLen);
	
	
	/*pollreport*/ 
	public final native static String GetStreamQosInfo();
	/**
	 * The argument order differs from SipSdkJni.SetNetInfo: localAgentIp and localAgentPort come
	 * before proxyType, and servername is added at the end.
	 */
	public final native static void SM_SDK_SetNetInfo(String ipAdress, int localAgentIp, int localAgentPort, int proxyType, String servername);
	
	public final native static void SM_SDK_RemoteSpeakerCloseVideo(int hHandle);
	public final native static void SM_SDK_RemoteSpeakerOpenVideo(int hHandle);
	
	public final native static void SM_SDK_AudioModeOn();
	public final native static void SM_SDK_AudioModeOff();
	
	
	/**
	 * Stream types 0 to 6. The constant groups below reuse the same small integers, so a bare int
	 * does not say which group it belongs to.
	 */
	public final static int SMSDK_STREAM_TYPE_VIDEO_SEND = 0;
	public final static int SMSDK_STREAM_TYPE_VIDEO_RECV = 1;
	public final static int SMSDK_STREAM_TYPE_AUDIO_SEND = 2;
	public final static int SMSDK_STREAM_TYPE_AUDIO_RECV = 3;
	public final static int SMSDK_STREAM_TYPE_LIVE       = 4;
	public final static int SMSDK_STREAM_TYPE_CMD_SEND   = 5;
	public final static int SMSDK_STREAM_TYPE_CMD_RECV   = 6;
	
	public final static int SMSDK_MEDIA_TYPE_VIDEO_CAMRA 	= 0;
	public final static int SMSDK_MEDIA_TYPE_AUDIO_MICPHONE = 1;
	public final static int SMSDK_MEDIA_TYPE_VIDEO_DOC 		= 2;
	public final static int SMSDK_MEDIA_TYPE_AUDIO_DOC    	= 3;
	public final static int SMSDK_MEDIA_TYPE_VIDEO_CAPTURECARD = 4;
	public final static int SMSDK_MEDIA_TYPE_AUDIO_CAPTURECARD = 5;
	public final static int SMSDK_MEDIA_TYPE_STREAMMEDIA = 6;
	public final static int SMSDK_MEDIA_TYPE_FILE        = 7;
	public final static int SMSDK_MEDIA_TYPE_WHITEBOARD  = 8;
	public final static int SMSDK_MEDIA_TYPE_REMOTECTRL  = 9;
	
	public final static int SMSDK_FILL_MODE_RAWRATIO_WITHBLACK         = 0;//保持原始比例，剩余部分添加黑边
	public final static int SMSDK_FILL_MODE_RAWRATIO_NOBLACK_MIDDLE    = 1;//保持原始比例，采用中间填充方式（无黑边耗损一点clip）
	public final static int SMSDK_FILL_MODE_RAWRATIO_NOBLACK_LEFT      = 2;
	public final static int SMSDK_FILL_MODE_RAWRATIO_NOBLACK_RIGHT      = 3;
	public final static int SMSDK_FILL_MODE_STRECH                     = 4;//保持原始大小，比例按照指定(铺屏）
	
	//媒体源数据数据类型
	public final static int SMSDK_SOURCE_TYPE_DEVICE   = 0;
	public final static int SMSDK_SOURCE_TYPE_FILE     = 1;
	public final static int SMSDK_SOURCE_TYPE_NET      = 2;
	public final static int SMSDK_SOURCE_TYPE_CALLBACK = 3;
	/**
	 * Unknown is 4 here, not a negative value.
	 */
	public final static int SMSDK_SOURCE_TYPE_UNKNOWN  = 4;

	//编码能力
	public final static int SMSDK_CODEC_LEVEL_LOW = 0;
	public final static int SMSDK_CODEC_LEVEL_MEDIUM = 1;
	public final static int SMSDK_CODEC_LEVEL_HIGH = 2;

	//Video编码类型ID
	public final static int SMSDK_VIDEO_CODEC_ID_H264 = 0;
	public final static int SMSDK_VIDEO_CODEC_ID_VP8 = 1;

	//video编码类型
	public static final int SMSDK_VIDEO_CODEC_TYPE_SOFT = 0;
	public static final int SMSDK_VIDEO_CODEC_TYPE_HARD = 1;

	//Audio 编码类型
	public final static int SMSDK_AUDIO_CODEC_ALAW = 0;
	public final static int SMSDK_AUDIO_CODEC_ULAW = 1;
	public final static int SMSDK_AUDIO_CODEC_SPEEX = 2;
	public final static int SMSDK_AUDIO_CODEC_OPUS = 3;
	/**
	 * Unknown is 4 here as well; compare a value only against constants from its own group.
	 */
	public final static int SMSDK_AUDIO_CODEC_UNKNOWN = 4;
	
	//帧数据类型（预编码帧，未编码帧）
	public final static int SMSDK_FRAME_TYPE_YUV 	 = 0;
	public final static int SMSDK_FRAME_TYPE_H264 	 = 1;
	public final static int SMSDK_FRAME_TYPE_RTP     = 2;
	
	/**
	 * wMsgtype is a 16-bit signed short, so larger values wrap: (short) 40000 is 40000 - 65536 =
	 * -25536.
	 */
	public final native static int SM_SDK_HandleMSG(int nEventNum, String sMsgInfo, short wMsgtype,int option);
	public final native static String SM_SDK_GetRenderQosInfo(int nFlag);
	
	public final native static float SM_SDK_GetActualVideoZoomScale(int emSessionHandle);         //获取实际的视频缩放比例
	public final native static int SM_SDK_SetVideoZoomInterval(int emSessionHandle, float fMinScale, float fMaxScale); //设置缩放间隔
	public final native static int SM_SDK_SetVideoZoomScale(int emSessionHandle,float fFocusPointX,float fFocusPointY, float fScale);         //设置缩放比例
	public final native static int SM_SDK_SetVideoMove(int emSessionHandle,float fX,float fY);    //设置视频位置调整
	
	/**
	 * The same two settings as the cpuAdpEnbale and cpuQueueMaxSize arguments of
	 * SipSdkJni.initmediaplay.
	 */
	public final native static int SM_SDK_SetMeetingCpuAdaptionInfo(int cpuAdpEnbale, int cpuQueueMaxSize); //视频开启动态调整以及队列达到上限时的操作设置，0：不动态调整；1：动态调整    
	public final native static int SM_SDK_AdjustAdapteState(int count); //对比QOSinfo队列中当前的adapte一致时的重复次数
	

	
	
	/**
	 * undef (-1) and unknow (13) are different values, so a check for one misses the other.
	 */
	public final static int SM_SDK_netType_undef 			= -1;
	public final static int SM_SDK_netType_wired 			= 0;
	public final static int SM_SDK_netType_wifi 			= 1;
	public final static int SM_SDK_netType_4g 				= 2;
	public final static int SM_SDK_netType_3g 				= 3;
	public final static int SM_SDK_netType_10086_3g		= 4;
	public final static int SM_SDK_netType_10086_4g		= 5;
	public final static int SM_SDK_netType_10010_3g		= 6;
	public final static int SM_SDK_netType_10010_4G		= 7;
	public final static int SM_SDK_netType_189_3g			= 8;
	public final static int SM_SDK_netType_189_4g			= 9;
	public final static int SM_SDK_netType_10086_2g		= 10;
	public final static int SM_SDK_netType_10010_2g		= 11;
	public final static int SM_SDK_netType_189_2g			= 12;
	public final static int SM_SDK_netType_unknow			= 13;
	
	/**
	 * Callback kinds 1 to 5. Each has its own detail constants below, and every detail group
	 * starts at 0.
	 */
	public final static int SM_SDK_lossrateLevel                     = 1;  //丢包率变化
	public final static int SM_SDK_devicelost                        = 2;  //view的远程设备丢失
	public final static int SM_SDK_CB_CPUStat  	                     = 3;  //采集端的cpu使用超标
	public final static int SM_SDK_CB_netStatusNotify    	         = 4;  //网络状态通知（正常，不稳定，已断开）
	public final static int SM_SDK_CB_videoCloseNotify                = 5;  //自适应关闭视频
	
	
	/**
	 * Loss-rate bands as the trailing comments give them; for example, a 10% loss rate maps to
	 * two.
	 */
	public final static  int SM_SDK_CallBackEvent_lossrateLevel_NULL   = 0;      //其他
	public final static  int SM_SDK_CallBackEvent_lossrateLevel_one    = 1;      //0-5%
	public final static  int SM_SDK_CallBackEvent_lossrateLevel_two    = 2;      //5%-15%
	public final static  int SM_SDK_CallBackEvent_lossrateLevel_three  = 3;      //15%-30%
	public final static  int SM_SDK_CallBackEvent_lossrateLevel_four   = 4;      //>30%
	
	public final static  int SM_SDK_stp_change                         = 0;      //stp变更
	
	/**
	 * What 0 means depends on the callback kind. Here it is another device overloaded, while for
	 * netStatusNotify it is a normal link.
	 */
	public final static  int SM_SDK_CB_CPUStat_OtherOverLoad    		= 0;      		//其他设备过载
	public final static  int SM_SDK_CB_CPUStat_SelfOverLoad             = 1;      //本地设备过载
	public final static  int SM_SDK_CB_netStatusNotify_linkNormal       = 0;      //正常
	public final static  int SM_SDK_CB_netStatusNotify_linkBad          = 1;      //网络不稳定
	public final static  int SM_SDK_CB_netStatusNotify_linkError        = 2;      //网络断开
	public final static  int SM_SDK_CB_videoCloseNotify_adapte          = 0;      //通用的视频控制参数
	
}
