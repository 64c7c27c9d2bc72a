/*
 * Starts Snapaghost through Robolectric's full create, start and resume, then replays the surface
 * callbacks on the fake holder with the view's laid-out size, since the host never creates a real
 * surface; the tests rely on this to get an open, previewing camera.
 */
package com.galnenex.snapaghost.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;

/** Starts Snapaghost as the host does and brings its surface up, as the device would. */
final class Host {

	static Snapaghost start() {
		// An empty Intent, as a plain launch sends.
		return start(new Intent());
	}

	static Snapaghost start(Intent intent) {
		Snapaghost activity = Robolectric.buildActivity(Snapaghost.class, intent).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.cameraSurfaceView).getFakeSurfaceHolder();
		// Each callback registered on the holder gets surfaceCreated and then surfaceChanged, in
		// the order a device reports them.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, activity.cameraSurfaceView.getWidth(),
					activity.cameraSurfaceView.getHeight());
		}
		return activity;
	}
}
