/*
 * Form validators that return the message for the first rule that fails, or null when every rule
 * passes. The order of the checks matters, because only the first failure is reported.
 */
package com.obvanix.app.account.modle;

import android.text.TextUtils;

import com.obvanix.app.account.util.BaseUtil;

public class LogRegModel {

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, while a value made only of spaces
	 * passes.
	 */
	public static String checkLogin(String strMobile,String strPassword){
		if(TextUtils.isEmpty(strMobile)){
			return "账号不能为空";
		}else if(TextUtils.isEmpty(strPassword)){
			return "密码不能为空";
		}
		return null;
	}
	/**
	 * Non-emptiness of mobile, password and code is checked before BaseUtil.isPhoneNO, so an empty
	 * code is reported ahead of a malformed number.
	 */
	public static String checkRegister(String strMobile, String strPwd, String strVCode) {

		if(TextUtils.isEmpty(strMobile)){
            return "账号不能为空";
        }else if(TextUtils.isEmpty(strPwd)){
            return "密码不能为空";}
        else if (TextUtils.isEmpty(strVCode)) {
            return "验证码不能为空";
        } else if (!BaseUtil.isPhoneNO(strMobile)) {
            return "手机号格式不正确";
        }
        return null;
    }

    public static String checkMobile(String strMobile) {
        if(TextUtils.isEmpty(strMobile)){
            return "账号不能为空";
        }else if (!BaseUtil.isPhoneNO(strMobile)) {
            return "手机号格式不正确";}
        return null;

    }


    /**
     * Despite its parameter name, this checks a verification code and only for emptiness; no
     * format rule applies.
     */
    public static String checkVercode(String strMobile) {
        if (TextUtils.isEmpty(strMobile)) {
            return "验证码不能为空";
        }
        return null;

    }

    /**
     * Calling equals on rePwd, which is already known to be non-empty, means a null checkConfirm
     * yields the mismatch message instead of an exception.
     */
    public static String checkPwdConfirm(String rePwd, String checkConfirm) {
        if (TextUtils.isEmpty(rePwd)) {
            return "密码不能为空";
        } else if(!rePwd.equals(checkConfirm)){
            return "两次密码不一致";
        }

        return null;
    }
    /**
     * This has the same rules as checkPwdConfirm, with the old password checked first, so an empty
     * old password hides any mismatch.
     */
    public static String checkPwdModify(String oldPwd,String rePwd, String checkConfirm) {
        if (TextUtils.isEmpty(oldPwd)) {
            return "原密码不能为空";
        }else if (TextUtils.isEmpty(rePwd)) {
            return "新密码不能为空";
        } else if(!rePwd.equals(checkConfirm)){
            return "两次密码不一致";
        }

        return null;
    }
}
