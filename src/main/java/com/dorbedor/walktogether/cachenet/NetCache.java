/*
 * Builds each server endpoint as a constant by appending a servlet path, and for most a cmd query
 * value, onto the shared base string net. Several constants share one servlet (user.do, task.do,
 * pay.do, store.do, index.do) and differ only in cmd. So a cmd number picks an action only
 * together with its servlet: cmd=1001 is register on user.do but task details on task.do.
 * Constants without a query, such as MAIN or TASK_LIST, are bare paths, so extra parameters start
 * with "?" there and with "&" on the others.
 */
package com.dorbedor.walktogether.cachenet;

/**
 * Every field is a compile-time constant built only from literals and net, so Java inlines the
 * values into the classes that use them, and changing net means rebuilding those classes. net ends
 * with a slash, so each suffix starts directly with the servlet name.
 */
public class NetCache {

	/**
	 *  服务器地址
	 */
	public static final String net="https://api-server.example:9999/acttogether/client/";
	/**
	 * 首页数据
	 */
	public static final String MAIN =net+"index.do";
	/**
	 * 登录
	 */
	public static final String USER_LOGIN =net+"user.do";
	/**
	 * 店铺详细信息
	 */
	public static final String STORE_LIST =net+"store.do";
	/**
	 * 店铺分类信息
	 */
	public static final String STORE_ASSORTMENT =net+"store.do?cmd=1001";
	/**
	 * 商品详细信息
	 */
	public static final String PACKAGE =net+"task.do?cmd=1003";
	/**
	 * 资讯详细信息
	 */
	public static final String NEWS_CONSULTATION=net+"news.do";
	/**
	 * 任务详细信息
	 */
	public static final String TASK_MESSAGE  =net+"task.do?cmd=1001";
	/**
	 * 任务列表
	 */
	public static final String TASK_LIST  =net+"task.do";
	/**
	 * 注册
	 */
	public static final String USER_REGISTER =net+"user.do?cmd=1001";
	
	/**
	 * 秒杀（店铺推荐）
	 */
	public static final String SECKILL =net+"index.do?cmd=1001";

	/**
	 * 我要报名
	 */
	public static final String JOINTASK =net+"task.do?cmd=1004";

	
	/**
	 * 我要接任务
	 */
	public static final String TASK_RELEASEE =net+"task.do?cmd=1002";
	
	/**
	 * 任务完成
	 */
	public static final String TASK_COMPLETION =net+"task.do?cmd=1007";
	
	/**
	 * 支付
	 */
	public static final String PAYMENT =net+"task.do?cmd=1006";
	
	/** 
	 * 取消报名
	 */
	public static final String CANCELTASK =net+"task.do?cmd=1005";
	/**
	 * 我的信息
	 */
	public static final String USE_MESSAGE =net+"user.do?cmd=1003";
	
	/**
	 * 所有信息
	 */
	public static final String INFORM =net+"user.do?cmd=1008";
	
	/**
	 * 未读信息
	 */
	public static final String NOREAD =net+"user.do?cmd=1009";
	
	/**
	 * 签到
	 */
	public static final String SIGN =net+"user.do?cmd=1010";
	/**
	 * 清除通知
	 */
	public static final String CLEAR =net+"user.do?cmd=1011";
	

	/**
	 * 推荐
	 */
	public static final String USER_REFEREE =net+"user.do?cmd=1012";
	

	/**
	 * 兑换码
	 */
	public static final String USER_CODE =net+"user.do?cmd=1013";
	
	
	/**
	 * 用户详情
	 */
	public static final String USER_DETAIL =net+"user.do?cmd=1014";
	
	
	/**
	 * 查看帮助
	 */
	public static final String HELP =net+"user.do?cmd=1015";
	
	/**
	 * 提现
	 */
	public static final String USER_TOCASH =net+"pay.do?cmd=1002";
	/**
	 * 充值
	 */
	public static final String USER_RECHARGE  =net+"pay.do?cmd=1001";
	/**
	 * 用户详细信息
	 */
	public static final String USE_PREFECTMESSAGE  =net+"user.do?cmd=1006";
	
	/**
	 * 密码修改
	 */
	public static final String USE_PASSWORDCHANGE=net+"user.do?cmd=1005";
	/**
	 * 密码修改获得验证码
	 */
	public static final String USE_CHANGE=net+"user.do?cmd=1004";
	

	/**
	 * 注销
	 */
	public static final String USE_CANCELLATION  =net+"user.do?cmd=1002";
	
	/**
	 *  先享后付
	 */
	public static final String ADVANCECASH  =net+"pay.do";
	
	/**
	 *  我的数据
	 */
	public static final String USE_MYTASK  =net+"user.do?cmd=1007";
	
	
}
