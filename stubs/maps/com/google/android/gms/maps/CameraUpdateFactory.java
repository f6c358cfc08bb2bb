/*
 * Stand-in for Google Maps (com.google.android.gms.maps), a renderer and a Google service that is
 * not rebuilt here: it draws nothing and holds what the app gives it, where a test can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	/**
	 * Works with no initialised map, unlike Google Maps, which throws.
	 */
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom);
	}
}
