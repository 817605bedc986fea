package jp.peldeVan.android.ane.state;

import com.adobe.fre.FREContext;

import jp.peldeVan.android.AdManager;
import jp.peldeVan.android.ane.PeldeVanContext;

/**
 * PeldeVan リソース保持.
 */
public final class AdManagerHolder {
    
    public static void clear() {
       adManager = null;
    }
    
    /**
     * AdManager インスタンス.
     */
    public static AdManager adManager;
    
    /**
     * Built only on the first call; later calls reuse it. The context must be a
     * PeldeVanContext.
     */
    public static void initAdManager(FREContext context) {
    	if (adManager == null) {
    		adManager = new AdManager(((PeldeVanContext) context).getActivity());
    	}
    }
}
