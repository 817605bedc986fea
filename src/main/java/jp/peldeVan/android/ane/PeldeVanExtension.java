/*
 * The runtime's entry point: every createContext returns a new PeldeVanContext whatever
 * contextType is, and initialize and dispose do nothing.
 */
package jp.peldeVan.android.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The class that the AIR runtime loads; it hands out the extension's context.
 */
public class PeldeVanExtension implements FREExtension {

	public void initialize() {
	}

	public FREContext createContext(String contextType) {
		return new PeldeVanContext();
	}

	public void dispose() {
	}
}
