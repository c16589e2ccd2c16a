/*
 * Turns server result codes into toast messages. When the network is available and the code is
 * non-empty, '#' characters are removed and the code is compared against a fixed list, each code
 * with its own message; codes not in the list show nothing. With no network, or an empty code, the
 * network error message is shown instead.
 */
package com.talsanor.fz.util;

import android.content.Context;
import android.text.TextUtils;

import com.talsanor.fz.R;

public class CodeRespondUtils {
	/**
	 * 判断错误码反馈提示
	 * 
	 * @param c
	 * @param code
	 */
	public static void codeResponde(Context c, String code) {
		if (Utils.isNetworkAvailable(c) && !TextUtils.isEmpty(code)) {
			if (code.contains("#")) {
				// For example "#421#" becomes "421" before the comparisons.
				code = code.replaceAll("#", "");
			}
			if (code.equals("212")) {
				// 无效的手机号
				Toasts.toastMessage(R.string.phone_ero, c);

			} else if (code.equals("210")) {
				// 登录错误
				Toasts.toastMessage(R.string.logining_error, c);

			} else if (code.equals("411")) {
				// 不正确的密码格式
				Toasts.toastMessage(R.string.password_format, c);

			} else if (code.equals("415")) {
				// 不正确的密码格式
				Toasts.toastMessage(R.string.password_format, c);

			} else if (code.equals("416")) {
				// 新密码格式不正确
				Toasts.toastMessage("新密码格式不正确", c);

			} else if (code.equals("420")) {
				// 用户名已经存在
				Toasts.toastMessage(R.string.name_repeat, c);

			} else if (code.equals("421")) {
				// 验证码错误
				Toasts.toastMessage(R.string.vercode_error, c);

			} else if (code.equals("500")) {
				Toasts.toastMessage(R.string.conn_failed, c);

			} else if (code.equals("601")) {
				// 指定手机号已注册
				Toasts.toastMessage(R.string.phone_exist, c);

			} else if (code.equals("602")) {
				// 手机号码错误
				Toasts.toastMessage("手机号码错误", c);

			} else if (code.equals("611")) {
				// 发送短信过于频繁
				Toasts.toastMessage("发送短信过于频繁", c);
			}

		} else {
			Toasts.toastMessage(R.string.net_error, c);
		}
	}

}
