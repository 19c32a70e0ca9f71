// Stand-in for the Xiaomi game center SDK's signed-in account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

	private long uid;
	private String sessionId;

	public MiAccountInfo(long uid, String sessionId) {
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public long getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}
}
