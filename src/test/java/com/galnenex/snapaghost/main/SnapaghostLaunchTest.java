/*
 * Launch checks against PictureCamera, whose setParameters throws on an unlisted preview size or
 * focus mode. On a 320x240 display, which the camera lists, the preview must take the display's
 * width. On the default display, which it does not list, the camera's own 640-wide size must stay
 * and the preview must still run.
 */
package com.galnenex.snapaghost.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galnenex.snapaghost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/** The host camera lists 320x240 and 640x480 previews. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadows.PictureCamera.class)
public class SnapaghostLaunchTest {

	@Test
	@Config(qualifiers = "w320dp-h240dp-mdpi")
	public void launchOpensTheStoredBackCameraAndPreviews() {
		Snapaghost activity = Host.start();

		assertNotNull(activity.findViewById(R.id.btncapture));
		assertNotNull(activity.findViewById(R.id.takepicture));
		assertTrue(((android.view.View) activity.drawingView).isAttachedToWindow());
		assertEquals("0", new SQLiteHelper(activity).displayCameraInfo());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		// The camera must be previewing onto the activity's surface holder.
		assertTrue(shadowOf(activity.camera).isPreviewing());
		assertEquals(activity.surfaceHolder, shadowOf(activity.camera).getPreviewDisplay());
		// With the display at 320 wide, the preview width equals the display width, 320.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
				activity.camera.getParameters().getPreviewSize().width);
		// The interstitial runnable must still be pending on the handler after setup.
		assertTrue(activity.hand.hasCallbacks(activity.interstitial));
	}

	@Test
	public void aDisplaySizeTheCameraLacksKeepsTheCamerasPreviewSize() {
		// The default display size is not among 320x240 and 640x480, so the preview keeps the 640
		// width; an unlisted size would have made setParameters throw.
		Snapaghost activity = Host.start();
		assertTrue(shadowOf(activity.camera).isPreviewing());
		assertEquals(640, activity.camera.getParameters().getPreviewSize().width);
	}
}
