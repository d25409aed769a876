/*
 * Builds the server endpoint addresses as static strings by appending paths to the roots held in
 * Constants. Every string is fixed once, when this class is first loaded, from the values
 * Constants.Root_Url and Constants.Socket_Url have at that moment. Constants.initUrl must
 * therefore run before any field here is first read; otherwise, with the roots still null, each
 * address begins with "null". No separator is inserted, so the root URLs need a trailing slash.
 */
package com.zs.tools;

public class UrlConstants {

    /**
     * Path segment placed between Root_Url and the endpoint paths; the two sign addresses built on
     * Socket_Url skip it.
     */
    private final static String api = "zzkhapi/";
    private final static String url = Constants.Root_Url + api;
    public final static String CHECK_UPDATE = url + "eversion/getVersion";//检查更新
    public final static String USER_LOGIN = url + "login/wxlogin";//用户登录
    public final static String GET_TIM_SIGN = Constants.Socket_Url + "websocket/getTlsSig";//获取tim的sign
    public final static String GET_AUDIO_SIGN = Constants.Socket_Url + "websocket/getAudioSig";//获取音频的sign
    public final static String USER_INFO = url + "user/selectUserInfo";//获取用户个人信息
    public final static String GET_SHARE_IMG = url + "user/getUserAppShareImage";//获取分享图片
    public final static String PLATFORM_INDEX = url + "eindex/getIndex";//获取首页信息
    public final static String SQUARE_LIST = url + "square/querySquare";//广场列表页
    public final static String RULE_LIST = url + "rule/selectRuleList";//玩法介绍列表
    public final static String GET_BANNER = url + "ebanner/getEbanner";//获取banner
    public final static String CREATE_MATCH = url + "match/createMatch";//创建赛事
    public final static String CHECK_MATCH = url + "match/checkUserIsApply";//查询用户是否报名
    public final static String SEARCH_MATCH = url + "match/searchMatch";//搜索赛事
    public final static String ADD_MATCH_NUM = url + "matchuser/createMatchUser";//参与赛事加成
    public final static String GET_PHONE_CODE = url + "phone/sendPhoneCode";//拉取手机验证码
    /**
     * The withdrawal, card purchase and order addresses all share the same url prefix, so a
     * different Root_Url set before class load moves them together.
     */
    public final static String DRAWMONEY_APPLY = url + "withdrawdeposit/withdrawdepositMoney";//提现申请
    public final static String SELECT_BUY_CARD = url + "paycard/selectEPayCardList";//可购买的卡类型和价格
    public final static String EXCHANGE_PEAS = url + "withdrawdeposit/selectUserwithdrawdepositInfo ";//获取用户的收款方式
    public final static String GET_GOODS = url + "worldcup/getGoods";//可选的商品列表
    public final static String DRAW_RECORD = url + "withdrawdeposit/selectUserWithdrawdepositMoneyRecord";//查询用户提现记录　
    public final static String USER_RECORD = url + "uOpertionRecord/selectUOpertionRecord";//查询用户剩余的操作机会记录　
    public final static String PEAS_RECORD = url + "worldcup/getGoodsRecord";//　用户兑换的记录
    public final static String POINT_RECORD = url + "uPointRecord/selectUPointRecord";//查询用户剩余的提现权限记录　
    public final static String PEAS_CONVERSION = url + "worldcup/addGoodsRecord";//兑换积分
    public final static String GET_AGENT_DATAS = url + "agentdata/getSharer";//获取代理数据
    public final static String AGENT_INSERT = url + "agentdata/wxShareData";//代理信息填充
    public final static String MY_AGENT_NUM = url + "udailyshare/queryShare";//获取我的代理码
    public final static String AGENT_SHARE = url + "udailyshare/share";//代理分享
    public final static String MY_FRIENDS = url + "ufriends/flist";//我的好友列表
    public final static String FRIENDS_ADOPT = url + "ufriends/adopt";//我的好友通过和拒绝
    public final static String ZXING_CODE = url + "user/get2VCode";//获取二维码
    public final static String IM_PUSH = url + "send/sendMsg";//腾讯im推送消息
    /**
     * Unlike the sign addresses, these websocket read and send paths sit under Root_Url and the
     * api segment, not under Socket_Url.
     */
    public final static String SOCKET_READ = url + "websocket/get";//读取消息
    public final static String SOCKET_SEND = url + "websocket/send";//发送消息
    public final static String SHARE_MATCH = url + "match/inviteFrineds";//赛事分享
    public final static String EXIT_MATCH = url + "match/exitMatch";//退出赛事
    public final static String GET_ORDER_INFO = url + "order/userPayOrder";//获取购卡下单信息
    public final static String AGAIN_CREATE_MATCH_USER = url + "matchuser/againCreateMatchUser";//再次加成
    public final static String GET_NOTIFY = url + "ehint/getHint";//获取广播
    public final static String SIGN_IN = url + "user/signDay";//每日签到
    public final static String TASK = url + "task/selectTaskList";//任务列表
    public final static String AVTAR = url + "upload/uploadFile";//图片上传
    public final static String GROUP_IMG = url + "groupImage/createGroupImage ";//群聊图片地址插入
    public final static String ALBUM = url + "user/photoAlbum";//查询相册列表
    public final static String SHARE_NUM = url + "tagentdata/shareNum";//分享数
    public final static String SCHOOL = url + "school/search";//查询大学
    public final static String UPDATEINDO = url + "user/updateUserInfo";//修改用户的信息
    public final static String INVITATION = url + "agentdata/indexCode";//邀请码查询
    public final static String UFRIEND = url + "ufriends/black";//加入黑名单或者白名单
    public final static String REFRIENDS = url + "ufriends/reblack";//查询黑名单列表
    public final static String SIGNTASK = url + "task/selectSignTaskList";//任务中心
    public final static String REDENVELOPES = url + "uredpacket/getURedpacketList";//领取用户红包列表
    public final static String OPENRED = url + "uredpacket/openURedpacket";//领取用户红包
    /**
     * Last of the Root_Url-based addresses. A new endpoint added here follows the same
     * url-plus-path pattern and is likewise fixed when the class loads.
     */
    public final static String CHANGEMONEY = url + "worldcup/changeMoney";//个人信息--积分兑换

}
