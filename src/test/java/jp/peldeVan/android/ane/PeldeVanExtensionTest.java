/*
 * Calls the extension's functions through a context, the way the runtime does, and checks what
 * reached the ad SDK from the stub SDK's AdSdk log lines. The holders are static, so setUp clears
 * them and each test starts without managers. The context gets a Robolectric activity because the
 * stub FREContext has none otherwise.
 */
package jp.peldeVan.android.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.peldeVan.android.AdManager;
import jp.peldeVan.android.ane.state.AdManagerHolder;
import jp.peldeVan.android.ane.state.LtvManagerHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PeldeVanExtensionTest {

	private FREContext context;

	@Before
	public void setUp() {
		AdManagerHolder.clear();
		LtvManagerHolder.clear();
		PeldeVanExtension extension = new PeldeVanExtension();
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
	}

	private void call(String name, FREObject... args) {
		context.getFunctions().get(name).call(context, args);
	}

	private static List<String> sentBySdk() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdk")) {
			// The AdManager line ends with the package name, so it is cut to a fixed prefix before
			// comparing.
			lines.add(item.msg.startsWith("AdManager started") ? "AdManager started" : item.msg);
		}
		return lines;
	}

	@Test
	public void conversionsGoThroughOneLtvManagerBuiltOnTheInitialisedAdManager() {
		call("initAdManager");
		// Kept so the expected log can name it. The log shows a single start, so the second
		// initAdManager does not create a new AdManager, and the LtvManager is built once on this
		// instance.
		AdManager adManager = AdManagerHolder.adManager;
		call("initAdManager");
		call("sendConversion", FREObject.newObject(5), FREObject.newObject("item-1"));
		call("sendConversion", FREObject.newObject(6));

		// Each send is followed by clear params, and the LtvManager is built only once across both
		// sends.
		assertEquals(Arrays.asList("AdManager started", "LtvManager built on " + adManager,
				"send conversion 5 item item-1", "clear params", "send conversion 6", "clear params"), sentBySdk());
	}

	@Test
	public void disposeMakesTheNextCallBuildBothAnew() {
		// Without initAdManager, sendConversion still creates the AdManager, as the non-null first
		// value below relies on.
		call("sendConversion", FREObject.newObject(1));
		AdManager first = AdManagerHolder.adManager;
		context.dispose();
		assertNull(AdManagerHolder.adManager);
		assertNull(LtvManagerHolder.ltvManager);

		call("sendConversion", FREObject.newObject(2));
		assertNotSame(first, AdManagerHolder.adManager);
		// Index 5: the first round logged start, build, send and clear (0 to 3), and the new
		// AdManager's start is 4, so the rebuild on the new instance is 5.
		assertEquals("LtvManager built on " + AdManagerHolder.adManager, sentBySdk().get(5));
	}
}
