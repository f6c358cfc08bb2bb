/*
 * Intercepts LocalActivityManager.startActivity through Robolectric's shadow mechanism. It
 * forwards to the framework body through a reflector, then updates the started child's shadow.
 */
package com.android.nice.code.shadows;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Runs the framework's startActivity, then gives the child its parent, so that a tab's
 * startActivity goes through the tab host as on a device.
 */
@Implements(LocalActivityManager.class)
public class ShadowRealLocalActivityManager {

	/**
	 * The LocalActivityManager being shadowed, injected by Robolectric.
	 */
	@RealObject
	private LocalActivityManager realManager;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// @Direct makes this call run the framework's own startActivity instead of re-entering
		// this shadow, which would recurse.
		LocalActivityManagerReflector manager = reflector(LocalActivityManagerReflector.class, realManager);
		Window window = manager.startActivity(id, intent);
		// The child exists only once startActivity has returned, so its parent is set afterwards,
		// using the private mParent field read through the accessor.
		shadowOf(realManager.getActivity(id)).setParent(manager.getParent());
		return window;
	}

	@ForType(LocalActivityManager.class)
	interface LocalActivityManagerReflector {
		@Direct
		Window startActivity(String id, Intent intent);

		@Accessor("mParent")
		Activity getParent();
	}
}
