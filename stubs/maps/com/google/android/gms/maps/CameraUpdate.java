/*
 * Stand-in for Google Maps (com.google.android.gms.maps), a renderer and a Google service that is
 * not rebuilt here: it draws nothing and holds what the app gives it, where a test can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
