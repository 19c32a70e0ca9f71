// Stand-in for the Xiaomi game center SDK: no account service and no billing are reached.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {

	// the signed-in account; none set means the sign-in fails
	public static MiAccountInfo account = null;
	private static boolean paid = false;
	private static MiCommplatform instance = new MiCommplatform();

	public static void Init(Activity activity, MiAppInfo appInfo) {
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(account == null ? -102 : 0, account);
	}

	public void miUniPayOnline(Activity activity, MiBuyInfoOnline buyInfo,
			Bundle bundle, OnPayProcessListener listener) {
		listener.finishPayProcess(paid ? 0 : -18004);
	}
}
