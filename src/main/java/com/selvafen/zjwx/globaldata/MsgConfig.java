/*
 * Byte codes carried in Android Message objects. MSG_WHAT_ values go into what to say which
 * request finished, and MSG_ARG_ values go into arg1 to say how it ended. Every ARG group uses 1
 * for success and 2 for failure, so an arg1 value has meaning only after what has been matched.
 * The bytes widen to int when assigned to those fields.
 */
package com.selvafen.zjwx.globaldata;

public class MsgConfig {
	// 主页刷新

	public static final byte MSG_WHAT_REFRESH_MAIN = 3;
	// 登录结果信息通知
	public static final byte MSG_WHAT_LOGIN = 0;//登录
	public static final byte MSG_WHAT_USERINFO = 1;//用户信息
	public static final byte MSG_WHAT_SCHOOL = 2;//学校搜索
	public static final byte MSG_WHAT_INTETYPE = 3;//交易类型
	public static final byte MSG_WHAT_INTEBALANCE = 4;//交易余额
	public static final byte MSG_WHAT_ChargeMoney = 5;//充值
	public static final byte MSG_WHAT_Financiallist = 6;//获取财务列表
	public static final byte MSG_WHAT_PayFinance = 7;//财务缴费
	public static final byte MSG_WHAT_Check = 8;//查询消费
	public static final byte MSG_WHAT_QueryCard = 9;//查询挂失
	public static final byte MSG_WHAT_LossCard = 10;//挂失
	public static final byte MSG_WHAT_ChangePassword = 11;//修改密码
	public static final byte MSG_WHAT_QueryRoomsInfo_dorm = 12;//查询宿舍
	public static final byte MSG_WHAT_Dormitory = 13;
	public static final byte MSG_WHAT_CardMoney = 14;//一卡通充值
	public static final byte MSG_WHAT_Elec = 14;//电费缴费
	public static final byte MSG_WHAT_Opinion = 15;//意见反馈

	/**
	 * Login outcomes; compare them with arg1 only once what equals MSG_WHAT_LOGIN, since the other
	 * groups use the same 1 and 2.
	 */
	public static final byte MSG_ARG_LOGIN_SUCCESS = 1;// 登录成功
	public static final byte MSG_ARG_LOGIN_FAILURE = 2;// 登录失败
	public static final byte MSG_ARG_USERINFO_SUCCESS = 1;// 用户信息获取成功
	public static final byte MSG_ARG_USERINFO_FAILURE = 2;// 用户信息获取失败
	public static final byte MSG_ARG_SCHOOL_SUCCESS = 1;// 学校搜索成功
	public static final byte MSG_ARG_SCHOOL_FAILURE = 2;// 学校搜索失败
	public static final byte MSG_ARG_INTETYPE_SUCCESS = 1;// 交易类型获取成功
	public static final byte MSG_ARG_INTETYPE_FAILURE = 2;// 交易类型获取失败
	public static final byte MSG_ARG_INTEBALANCE_SUCCESS = 1;// 交易余额获取成功
	public static final byte MSG_ARG_INTEBALANCE_FAILURE = 2;// 交易余额获取失败
	public static final byte MSG_ARG_ChargeMoney_SUCCESS = 1;// 充值
	public static final byte MSG_ARG_ChargeMoney_FAILURE = 2;// 充值



	public static final byte MSG_ARG_Financiallist_SUCCESS = 1;
	public static final byte MSG_ARG_Financiallist_FAILURE = 2;
	/**
	 * Third outcome, which only the financial-list group defines besides success and failure.
	 */
	public static final byte MSG_ARG_Financiallist_ERROR = 3;

	public static final byte MSG_ARG_PayFinance_SUCCESS = 1;
	public static final byte MSG_ARG_PayFinance_FAILURE = 2;

	/**
	 * CheckNet sends these with a checkList bundle entry. That entry holds the parsed records
	 * after success and is null when parsing never succeeded.
	 */
	public static final byte MSG_ARG_Check_SUCCESS = 1;
	public static final byte MSG_ARG_Check_FAILURE = 2;

	public static final byte MSG_ARG_QueryCard_SUCCESS = 1;
	public static final byte MSG_ARG_QueryCard_FAILURE = 2;


	public static final byte MSG_ARG_LossCard_SUCCESS = 1;
	public static final byte MSG_ARG_LossCard_FAILURE = 2;

	public static final byte MSG_ARG_ChangePassword_SUCCESS = 1;
	public static final byte MSG_ARG_ChangePassword_FAILURE = 2;

	public static final byte MSG_ARG_QueryRoomsInfo_dorm_SUCCESS = 1;
	public static final byte MSG_ARG_QueryRoomsInfo_dorm_FAILURE = 2;

	/**
	 * CardMoneyNet sends these; its errMsg bundle entry is null on success and carries text on
	 * failure.
	 */
	public static final byte MSG_ARG_CardMoney_SUCCESS = 1;
	public static final byte MSG_ARG_CardMoney_FAILURE = 2;

	/**
	 * ElectricityPaymentNet sends these with the same errMsg bundle layout.
	 */
	public static final byte MSG_ARG_Elec_SUCCESS = 1;
	public static final byte MSG_ARG_Elec_FAILURE = 2;

	public static final byte MSG_ARG_Opinion_SUCCESS = 1;
	public static final byte MSG_ARG_Opinion_FAILURE = 2;


}
