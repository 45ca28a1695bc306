/*
 * Sends requests to the wallet service. Callers pick a path from API, then post or postJson adds
 * device fields to the parameters and sends them asynchronously, reporting through the given
 * StringCallback. post sends each value as a form field, and postJson sends the whole map as one
 * JSON body. Both build the URL by appending the path to one static host.
 */
package com.quanozo.gsgpay.net;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.quanozo.gsgpay.utils.AppContext;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;

public class HttpHelper {
	/**
	 * Read once when the class loads, from the gsgpay.host system property or else the default;
	 * every path in API starts with '/', so the host should not end with one.
	 */
	private static String SERVICE_HOST = System.getProperty("gsgpay.host", "http://api.wallet-service.example");

	/**
	 * Relative endpoint paths; getApi() returns the string to pass as uri.
	 */
	public enum API {

		ID_CARD_CHECK("/user/m/idCardCheck"), // 验证身份证接口
		PHONE_CHECK("/user/m/phoneCheck"), // 手机号验证接口
		LOGIN_PHONE("/user/m/loginPhone"), // 手机登陆验证
		LOGIN_IDCARD("/user/m/loginIdCard"), // 身份证登陆验证
		CAPTCHA_CODE("/user/m/code"), // 获取验证码接口
		TEMP_TOKEN("/user/m/codeTocken"), // 获取临时令牌接口
		UPDATE_AVATAR("/user/m/updateUserHeadBase64"), //修改用户头像接口
		REGISTER("/user/m/reg"),
		FORGET_PASSWD("/user/m/forgetPwd"),
		SEARCH_COMPANY("/union/company/list/keyword"),//搜索企业
		FORGET_APPLY("/user/m/forgetPhone"),
		COMPANY_IS_INITED("/union/company/worker/administratorIsInited"),
		FLOW_LIST("/flow/m/list"), // 账单列表
		FLOW_DETAIL("/flow/m/detail"), // 账单详情
		CATEGORY_SUMMARY("/message/m/categorySummary"), // 消息分类汇总
		MAKE_READ_CATEGORY("/message/m/makeReadCategory"), // 分类标为已读
		MSG_LIST("/message/m/list"), // 消息列表
		GRT_USERINFO("/user/m/userInfo"), // 获取用户信息
		CHARGE_GIFT_CARD("/pay/m/giftCard"), // 礼品卡充值
		WXPAY_SIGN("/pay/m/wxpaySign"), // 微信支付签名
		ALIPAY_SIGN("/pay/m/alipaySign"), // 支付宝支付签名
		PWD_CHECK("/pay/m/pwdCheck"), // 支付密码验证
		PAY_ORDER("/pay/m/payOrder"), // 订单支付
		SET_PAY_PASSWD("/pay/m/setPayPwd"); // 设置支付密码

		private String api;

		API(String api) {
			this.api = api;
		}

		public String getApi() {
			return api;
		}
	}

	/**
	 * Every value goes through String.valueOf, so a null becomes the text "null" and a Long 5
	 * becomes "5".
	 */
	public static void post(String uri, Map<String, Object> params, StringCallback cb) {
		Map<String, Object> postParam = addPlatform(params);
		PostFormBuilder postFormBuilder = OkHttpUtils.post();
		if(postParam.size() > 0) {
			Iterator<Map.Entry<String, Object>> entries = postParam.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<String, Object> entry = entries.next();
				postFormBuilder.addParams(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		postFormBuilder.url(SERVICE_HOST + uri)
				.addHeader("Content-Type", "multipart/form-data")
				.build()
				.execute(cb);
	}

	/**
	 * Unlike post, values keep their JSON types here: a Long stays a number and a nested map
	 * becomes an object.
	 */
	public static void postJson(String uri, Map<String, Object> params, StringCallback cb) {
		Map<String, Object> postParam = addPlatform(params);
		OkHttpUtils.postString()
				.url(SERVICE_HOST + uri)
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(JSON.toJSONString(postParam))
				.build().execute(cb);
	}

	/**
	 * Writes five device keys into the caller's own map and returns that same map, so params must
	 * be mutable and non-null, and any caller entries under these keys are overwritten.
	 */
	private static Map<String, Object> addPlatform(Map<String, Object> params) {
		params.put("platform_model", Build.MODEL);
		params.put("platform_product", Build.PRODUCT);
		params.put("platform_device", Build.DEVICE);
		params.put("plateformDeviceType", "android");//设备类别
		params.put("plateformDeviceInfo", AppContext.getUniquePsuedoID());//设备唯一标识
		return params;
	}

}
