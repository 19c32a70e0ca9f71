// Stand-in for the Xiaomi game center SDK's order; the billing stand-in reads none of it.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfoOnline {

	public void setCpOrderId(String cpOrderId) {
	}

	public void setCpUserInfo(String cpUserInfo) {
	}

	public void setMiBi(int miBi) {
	}
}
