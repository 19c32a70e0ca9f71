package com.bririvel.zjfs.android.chs.xiaomi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.Looper;
import android.os.Process;
import android.view.*;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewPuzzleTest.Natives.class)
public class NewPuzzleTest {

	/**
	 * The log is static, so it outlives each activity and must be cleared in start.
	 */
	@Implements(NewPuzzle.class)
	public static class Natives extends ShadowActivity {
		static List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void getUserInfo(String uid, String session, String sign) {
			calls.add(uid + " " + session + " " + sign);
		}

		@Implementation
		protected static void loginFailed() {
			calls.add("loginFailed");
		}

		@Implementation
		protected static void XiaoMiPaySucess() {
			calls.add("paid");
		}
	}

	private NewPuzzle game;
	private ViewGroup webLayout;

	@Before
	public void start() {
		Natives.calls.clear();
		// account is static, and a value left by an earlier test would make this test's login
		// succeed.
		MiCommplatform.account = null;
		game = Robolectric.setupActivity(NewPuzzle.class);
		webLayout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startShowsWebLayoutAndKeepsScreenOn() {
		assertSame(game, NewPuzzle.getJavaActivity());
		assertTrue(webLayout instanceof LinearLayout);
		assertTrue((game.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void loginSignsSessionOrFails() {
		NewPuzzle.xiaomiLogin();
		MiCommplatform.account = new MiAccountInfo(2001, "s1");
		NewPuzzle.xiaomiLogin();
		assertEquals(Arrays.asList("loginFailed",
				"2001 s1 c626c165a3fd920ea6e556cb30471eeba7289ee5"), Natives.calls);
	}

	@Test
	public void payTellsGameOnlyWhenPaid() throws Exception {
		NewPuzzle.xiaomiPay("meteor", "gem", "6", "order1");
		// A failed payment (-18004) must log nothing.
		assertTrue(Natives.calls.isEmpty());
		// paid is private, so reflection sets it. It is reset afterwards so later tests see
		// payment fail.
		Field paid = MiCommplatform.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		NewPuzzle.xiaomiPay("meteor", "gem", "6", "order1");
		paid.set(null, false);
		assertEquals(Arrays.asList("paid"), Natives.calls);
	}

	@Test
	public void webViewShowsLoadsAndGoes() {
		game.displayWebView(10, 20, 300, 200);
		WebView web = (WebView) webLayout.getChildAt(0);
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) web.getLayoutParams();
		// x, y, width and height become left margin, top margin, width and height.
		assertEquals(Arrays.asList(10, 20, 300, 200),
				Arrays.asList(p.leftMargin, p.topMargin, p.width, p.height));
		game.updateURL("http://localhost/news");
		assertEquals("http://localhost/news", shadowOf(web).getLastLoadedUrl());
		game.removeWebView();
		assertEquals(0, webLayout.getChildCount());
	}

	@Test
	public void backKeyAsksBeforeQuitting() {
		// Negative must close the dialog without killing the process, which the next pass checks.
		// Positive then kills the process without finishing the activity.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			assertFalse(ShadowProcess.wasKilled(Process.myPid()));
			game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确定要退出游戏吗?", shadowOf(dialog).getMessage());
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
		assertFalse(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void updateDownloadsThenInstalls() throws Exception {
		File apk = File.createTempFile("update", ".apk");
		Files.write(apk.toPath(), new byte[5000]);
		// The missing file makes the download throw, so the dialog closes and no activity starts.
		download("file:/no/such.apk");
		assertNull(shadowOf(game).getNextStartedActivity());
		download(apk.toURI().toString());
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags());
		// The downloaded copy has the source's 5000 bytes.
		assertEquals(5000, new File(install.getData().getPath()).length());
	}

	private void download(String url) throws InterruptedException {
		game.updateAPKFile(url, "NewPuzzle.apk");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The download runs on a real thread, so the test polls up to 200 × 20 ms (about 4 s).
		// Each poll idles the main looper so that the posted dismissal can run.
		for (int i = 0; i < 200 && dialog.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dialog.isShowing());
	}
}
