/*
 * Stand-in for Google Maps (com.google.android.gms.maps), a renderer and a Google service that is
 * not rebuilt here: it draws nothing and holds what the app gives it, where a test can read it.
 */
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
