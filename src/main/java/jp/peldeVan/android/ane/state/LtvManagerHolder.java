/*
 * Lazily builds a process-wide LtvManager on the shared AdManagerHolder.adManager. sendConversion
 * creates both managers if needed, sends the conversion with or without an item id, then clears
 * parameters.
 */
package jp.peldeVan.android.ane.state;

import com.adobe.fre.FREContext;

import jp.peldeVan.android.AdManager;
import jp.peldeVan.android.LtvManager;
import jp.peldeVan.android.ane.PeldeVanContext;

public final class LtvManagerHolder {

	public static LtvManager ltvManager;

	public static void clear()
	{
		// Also drops the shared AdManager, so the next send rebuilds both managers.
		AdManagerHolder.adManager = null;
		ltvManager = null;
	}

	static void ensureLtvManager(FREContext context)
	{
		if (AdManagerHolder.adManager == null) {
			AdManagerHolder.adManager = new AdManager(((PeldeVanContext)context).getActivity());
		}
		if (ltvManager == null) {
			ltvManager = new LtvManager(AdManagerHolder.adManager);
		}
	}

	public static void sendConversion(FREContext context, int ltvCv, String itemId)
	{
		ensureLtvManager(context);
		if (itemId == null) {
			ltvManager.sendLtvConversion(ltvCv);
		} else {
			ltvManager.sendLtvConversion(ltvCv, itemId);
		}
		// Runs after every send, whichever overload was used.
		ltvManager.clearParam();
	}
}
