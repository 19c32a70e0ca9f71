/*
 * Acts as the game's Android activity: it starts the native game, sets up the MiCommplatform SDK
 * and serves as the Java side that native code calls into for login, payment, web views, device
 * info and APK updates. Static native methods report login and payment results back to native
 * code. The static methods work through actInstance, so onCreate must have run before they are
 * called. Every web-view and update call posts its work to the UI thread, and the web views are
 * added to a full-screen layout created in onCreate.
 */
package com.bririvel.zjfs.android.chs.xiaomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Cocos2dxActivity supplies the native game surface; this subclass adds the platform calls around
 * it.
 */
public class NewPuzzle extends Cocos2dxActivity {

	private static String TAG = "CPP ~~~~~~~~~`";

	private WebView m_webView;
	private LinearLayout m_webLayout;

	public static native void XiaoMiPaySucess();

	public static native void getUserInfo(String uid, String session,
			String sign);
	public static native void loginFailed();

	public native void FinishPayNotifyIAppPay();

	/**
	 * Set in onCreate and read by the static login and pay calls and getJavaActivity, so those
	 * calls depend on onCreate having run first.
	 */
	public static Activity actInstance = null;

    static {
        // Runs once when the class loads, so the native methods declared above can be resolved
        // before any of them is called.
        System.loadLibrary("game");
    }

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actInstance = this;
		m_webLayout = new LinearLayout(this);

		// The SDK is initialised here, before any call to xiaomiLogin or xiaomiPay.
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId("YOUR_APP_ID");
		appInfo.setAppKey("YOUR_APP_KEY");
		appInfo.setAppType(MiGameType.online);
		MiCommplatform.Init(this, appInfo);
		Log.e(TAG, "oncreate" + appInfo.getAppId());
		Log.e(TAG, "oncreate22");

		// The layout fills the whole window over the game view; displayWebView later adds its
		// WebViews inside it.
		actInstance.addContentView(m_webLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	public static void xiaomiLogin() {
		MiCommplatform.getInstance().miLogin(
				actInstance,
				// The activity reference
				new OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code,
							MiAccountInfo accountInfo) {
						String u_id;
						String session;
						switch (code) {
						case 0:
							// SUCCESS
							long uid = accountInfo.getUid();
							u_id = Long.toString(uid);
							session = accountInfo.getSessionId();

							// The long uid goes in through %d, so a uid of 42 with session "abc"
							// gives "appId=...&session=abc&uid=42".
							String data = String.format(
									"appId=%s&session=%s&uid=%d", "YOUR_APP_ID",
									session, uid);
							
							String signature = null;
							// If the HMAC call throws, signature stays null and getUserInfo is
							// still called with it.
							try {
								signature = HmacSHA1Encryption.HmacSHA1Encrypt(
										data, "YOUR_APP_KEY");
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							getUserInfo(u_id, session, signature);

							break;
						// Only -102 is reported to native code as a failure; any other non-zero
						// code is dropped without notice.
						case -102:
							// login failed
							loginFailed();
							break;
						default:
							break;
						}
					}
				});
	}

	public static void xiaomiPay(String username, String Pay_Product,
			String Pay_Total_Amount, String Pay_Order_No) {
		MiBuyInfoOnline mibuy = new MiBuyInfoOnline();
		mibuy.setCpOrderId(Pay_Order_No);
		mibuy.setCpUserInfo(Pay_Product);
		// A non-numeric amount throws NumberFormatException here, before the SDK is called; "6"
		// becomes 6.
		mibuy.setMiBi(Integer.parseInt(Pay_Total_Amount));
		// The extra account and role details go to the SDK with the purchase, alongside the order
		// data.
		Bundle mBundle = new Bundle();
		mBundle.putString("balance", "1000"); // 用户游戏币余额
		mBundle.putString("vip", "vip0"); // 用户vip等级
		mBundle.putString("lv", "20");// 用户游戏等级
		mBundle.putString("partyName", "猎人"); // 帮派名称
		mBundle.putString("roleName", "meteor");
		// 用户角色名称
		mBundle.putString("roleId", "123456"); // 用户角色id

		mBundle.putString("serverName", "峡谷");// 服务器名称

		MiCommplatform.getInstance().miUniPayOnline(actInstance, mibuy, mBundle,
				new OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) {
						// Only success is passed on to native code; any other result code leaves
						// native code uninformed.
						switch (code) {
						case 0:
							// SUCCESS
							XiaoMiPaySucess();
							break;

						default:
							break;
						}
					}
				});

	}

	public static Object getJavaActivity() {
		return actInstance;
	}

	public void displayWebView(final int x, final int y, final int width,
			final int height) {
		Log.e("Morgan", "showWebView");

		// Views may only be created and changed on the UI thread, and callers from native code may
		// be on another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_webView = new WebView(actInstance);
				m_webLayout.addView(m_webView);

				// The cast works because addView into a LinearLayout gave the WebView
				// LinearLayout.LayoutParams.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) m_webView
						.getLayoutParams();
				linearParams.leftMargin = x;
				linearParams.topMargin = y;
				linearParams.width = width;
				linearParams.height = height;

				m_webView.setLayoutParams(linearParams);

				m_webView.setBackgroundColor(Color.TRANSPARENT);
				// Returning false lets the WebView load clicked links itself, so they do not open
				// in another app.
				m_webView.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						return false;
					}
				});
			}
		});
	}

	public void updateURL(final String url) {
		Log.e("Morgan", "updateURL" + url);
		Log.e(TAG, "updateURL~~~ " + url);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Loads into whichever WebView displayWebView created most recently.
				m_webView.loadUrl(url);
			}
		});
	}

	public void removeWebView() {
		Log.e("Morgan", "removeWebView");

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Removes only the view held in m_webView, which is the one created most recently.
				m_webLayout.removeView(m_webView);
			}
		});
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getOpenUDID() {
		return "";
	}

	public String getVersion() {
		return "1.0.2.0";
	}

	public String getTotalMemory() {
		return "1024";
	}

	public String getNetConnectType() {
		return "none";
	}

	public String getChannelID() {
		return "xiaomi_android";
	}

	public int getNumOfCores() {
		return 1;
	}

	public void pay_IAppPaySDK(int amount, String paycode) {
	}

	public void goToAppStore() {

	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出游戏吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Ends the whole process at once instead of finishing the activity.
						android.os.Process
								.killProcess(android.os.Process.myPid());
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn = true;

		// Only the first back press opens the dialog and is consumed; repeats from a held key and
		// all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog();
			bReturn = true;
		} else {
			bReturn = super.onKeyDown(keyCode, event);
		}

		return bReturn;
	}

	public void updateAPKFile(final String urlID, final String sName) {
		// UpdateManager is built and shows its dialog on the UI thread, because a dialog cannot be
		// shown from another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UpdateManager manager = new UpdateManager(actInstance);
				manager.setAPKUrl(urlID);
				manager.setAPKName(sName);
				manager.showDownloadDialog();
			}
		});
	}
	
	
}
