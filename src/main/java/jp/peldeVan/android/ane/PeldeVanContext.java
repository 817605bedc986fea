/*
 * Exposes two functions that ActionScript calls by name: initAdManager and sendConversion, which
 * hand the call to the static AdManagerHolder and LtvManagerHolder. dispose clears both holders,
 * so the next call starts from empty holders.
 */
package jp.peldeVan.android.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

import jp.peldeVan.android.ane.state.AdManagerHolder;
import jp.peldeVan.android.ane.state.LtvManagerHolder;

/**
 * The extension's context: its functions, called by name from ActionScript, run the holders.
 */
public class PeldeVanContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map is built on each call, and callers look functions up by these keys, so a
		// renamed key is no longer reachable by its old name.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("initAdManager", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				AdManagerHolder.initAdManager(context);
				return null;
			}
		});
		// args: conversion id, then an optional item id.
		functions.put("sendConversion", new FREFunction() {
			public FREObject call(FREContext context, FREObject[] args) {
				// Any exception is logged and not passed to the caller. For example, a call with
				// no arguments fails on args[0] and is logged.
				try {
					// A missing or null second argument gives a null item id, and the conversion
					// is then sent without an item.
					String itemId = (args.length > 1 && args[1] != null) ? args[1].getAsString() : null;
					LtvManagerHolder.sendConversion(context, args[0].getAsInt(), itemId);
				} catch (Exception e) {
					Log.e("PeldeVan", "sendConversion", e);
				}
				return null;
			}
		});
		return functions;
	}

	@Override
	public void dispose() {
		AdManagerHolder.clear();
		LtvManagerHolder.clear();
	}
}
