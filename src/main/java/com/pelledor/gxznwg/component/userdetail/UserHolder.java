/*
 * Reads the stored user from BaseSharedPreferences. A user counts as logged in when its userId is
 * non-null and non-empty.
 */
package com.pelledor.gxznwg.component.userdetail;

import android.content.Context;

import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.User;

public class UserHolder {
	
	public static boolean isLogin(Context context) {
		String userId = BaseSharedPreferences.getInstance(context).getUserInfo().userId;
		return userId != null && !userId.equals("") && userId.length() != 0;
	}
	
	public static User getUserInfo(Context context){
		return BaseSharedPreferences.getInstance(context)
				.getUserInfo();
	}
}
