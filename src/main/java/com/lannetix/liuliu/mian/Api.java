/*
 * Collects the server endpoint addresses the app calls. Each one is built by appending a path to
 * one base address. The base comes from the liuliu.server system property, or a fixed address when
 * that property is unset. Every other field is derived from it once, when the class is first
 * loaded. Paths are grouped by server area: user, route, order, collect, review, scenicspot,
 * activity, questionnaire and recommend.
 */
package com.lannetix.liuliu.mian;

public class Api {
	/**
	 * Base address for all endpoints. It ends in a slash so each path below can be appended
	 * directly: picture + "user/login" gives .../llgo_s/user/login. Reassigning this field at run
	 * time leaves every other field unchanged, because they were concatenated during class
	 * initialisation. To point the app at another server, set the system property before the class
	 * is first used.
	 */
	public static String picture = System.getProperty("liuliu.server", "https://203.0.113.10/llgo_s/");
	/**
	 * Derived fields must stay declared below picture. Static initialisers run in textual order,
	 * and an initialiser that reads picture by simple name before its declaration is rejected by
	 * the compiler.
	 */
	public static String Register = picture+"user/addPhoneRegisteredUser";//生成注册用户
	public static String Login = picture+"user/login";//用户登录
	public static String Personinfo = picture+"user/getPersonalInfo";//获取个人信息
	public static String Forget_password = picture+"user/getPassword";//忘记密码
	public static String UpdatePersonalInfo = picture+"user/updatePersonalInfo";//修改个人信息
	public static String UpdateImg = picture+"user/updateImg";//修改头像
	public static String UpdateLoginPassword = picture+"user/updateLoginPassword";//修改密码
	public static String UpdateLoginPhoneNum = picture+"user/updateLoginPhoneNum";	 //修改登录的手机号码 
	public static String AddBankCard = picture+"user/addBankCard";//添加一张银行卡 
	public static String QueryBankCard = picture+"user/queryBankCard";//查询用户所有银行卡
    public static String QueryVoucher = picture+"user/queryVoucher";//查询用户优惠券
    public static String QueryRedPacket=picture+"user/queryRedPacket";//首页红包的查询
    public static String SendMsgCode=picture+"user/sendMsgCode";
	
	public static String QueryTouristRouteByPage = picture+"route/queryTouristRouteByPage";//条件查询旅游路线
	public static String QueryTouristRouteDetailById = picture+"route/queryTouristRouteDetailById";
	
	/**
	 * One path serves the order lists for the paid, unpaid and refund states, as the field name
	 * and its comment indicate.
	 */
	public static String QueryOderPaidUnPaidRefund = picture+"order/queryOderPaidUnPaidRefund";//查询各个状态的订单
	/**
	 * This path lives in the user area even though it is declared among the order endpoints.
	 */
	public static String InitPersonalWallet = picture+"user/initPersonalWallet";//初始化个人钱包
	public static String DeleteRouteOrder = picture+"order/deleteRouteOrder";// 取消订单。。。。删除线路订单
	
	public static String QueryScenicSpotsCollect = picture+"collect/queryScenicSpotsCollect";//查询用户收藏的景点
	public static String QueryScenicSpotsReviewByScenicIdWithPage = picture+"review/queryScenicSpotsReviewByScenicIdWithPage";//根据景点名称分页查询景点点评
	public static String QueryTouristRouteReviewByRouteIdWithPage = picture+"review/queryTouristRouteReviewByRouteIdWithPage";//根据线路查询点评
	public static String QueryScenicDetailById = picture+"scenicspot/queryScenicDetailById";//根据ID查询景点详情
	public static String QueryTouristRouteCollect = picture+"collect/queryTouristRouteCollect";//查询用户收藏的线路
	
	
	
	public static String AddRouteOrder = picture+"order/addRouteOrder";//线路下单
	
	
	/**
	 * Per its comment, this state update covers the second-payment freeze and the top-up step of a
	 * route order.
	 */
	public static String UpdateRouteOrderState = picture+"order/updateRouteOrderState";//更新订单状态--二次支付冻结/补款
	public static String UpdateBankCardRedPacketState = picture+"user/updateBankCardRedPacketState";// 领取红包或提现申请
	public static String QueryScenicSpotsByScoreWithPage = picture+"activity/queryScenicSpotsByScoreWithPage";// 查询好评景点
	public static String GetTouristRouteByQuestionOption = picture+"questionnaire/getTouristRouteByQuestionOption";// 获取调查问卷的路线结果
	public static String AddReview = picture+"review/addReview";//添加点评
	public static String UpdateScenicRouteIsCollect = picture+"collect/updateScenicRouteIsCollect";//点击收藏，不收藏
	public static String GetQuestionAndOptionByInvestigateTypeId= picture+"questionnaire/getQuestionAndOptionByInvestigateTypeId";//获取调查问卷的问题
	public static String QueryRoutesByScoreWithPage= picture+"activity/queryRoutesByScoreWithPage";//获取路线优选
    public static String UpdateReview=picture+"review/updateReview";//更新点评
    
    public static String AddCombineOrder =picture+"order/addCombineOrder";//生成门票订单
    
    public static String QueryCombineTicketsByScenicId =picture+"order/queryCombineTicketsByScenicId";  //查询景点下的联票

    public static String QueryScenicSpotsBySearchKey=picture+"scenicspot/queryScenicSpotsBySearchKey";

    public static String QueryAppUserPhoneIsExsit=picture+"user/queryAppUserPhoneIsExsit";

	public static String QueryScenicSpotByRecommand=picture+"recommend/queryScenicSpotByRecommend";
	public static String SaveRecommendRoute=picture+"recommend/saveRecommendRoute";
	public static String QueryTraveledScenicSpotOrder=picture+"order/queryTraveledScenicSpotOrder";
	public static String UploadVoice=picture+"recommend/uploadVoice";
	public static String UpdateBatchMyUnPaidOrderState=picture+"order/updateBatchMyUnPaidOrderState";
	public static String UserSuggestionFeedBack=picture+"user/userSuggestionFeedBack";
	public static String VoiceIntroduce=picture+"recommend/voiceIntroduce";
	public static String QueryTraveledScenicSpotDetail=picture+"order/queryTraveledScenicSpotDetail";
}
