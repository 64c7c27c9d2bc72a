/*
 * Exercises the activity's controls after Host.start: the face-box overlay, the settings panel,
 * the flash button and the camera switch. It checks their results through the activity's fields,
 * the camera's parameters and rendered pixels. PictureCamera is installed, and its setParameters
 * throws on a preview size or focus mode that the camera does not list, so each control must keep
 * the parameters it applies among the listed values.
 */
package com.galnenex.snapaghost.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.galnenex.snapaghost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadows.PictureCamera.class)
public class ControlsTest {

	private static Bitmap draw(View view) {
		// The bitmap takes the view's laid-out size, so the view must already be measured;
		// untouched pixels read 0, which is transparent.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void faceBoxesAreMappedOntoTheViewUntilTheSwitchTurnsThemOff() {
		// the device has autofocus, but the camera lists no continuous-picture focus
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
		Snapaghost activity = Host.start();
		Camera.Face face = new Camera.Face();
		// Camera face rectangles use a -1000 to 1000 range on each axis, so (-500, -500, 0, 0) is
		// expected to map to w/4..w/2 and h/4..h/2 on the overlay.
		face.rect = new Rect(-500, -500, 0, 0);
		activity.faceDetectionListener.onFaceDetection(new Camera.Face[] {face}, activity.camera);
		View overlay = activity.drawingView;
		int w = overlay.getWidth(), h = overlay.getHeight();
		// Midway between the box's top h/4 and bottom h/2, e.g. with h 800: (200 + 400) / 2 = 300.
		int midY = (h / 4 + h / 2) / 2;

		Bitmap boxes = draw(overlay);
		assertEquals(Color.WHITE, boxes.getPixel(w / 4, midY));
		assertEquals(Color.WHITE, boxes.getPixel(w / 2, midY));
		assertEquals(Color.WHITE, boxes.getPixel(w * 3 / 8, h / 4));
		// Left, right and top edges are white while the inside stays transparent, so the box is an
		// outline and not a fill.
		assertEquals(0, boxes.getPixel(w * 3 / 8, midY));

		// Clicking the switch must clear sfdetect and leave the overlay without the box.
		activity.findViewById(R.id.switch1).performClick();
		assertFalse(activity.sfdetect);
		assertEquals(0, draw(overlay).getPixel(w / 4, midY));
	}

	@Test
	public void settingsPanelOpensAndBackClosesIt() {
		Snapaghost activity = Host.start();
		View panel = activity.findViewById(R.id.dlgsettings);
		assertFalse(panel.isShown());

		activity.findViewById(R.id.btnsettings).performClick();
		assertTrue(panel.isShown());

		// Back must hide the open panel as GONE, not merely invisible.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void flashCyclesOnOffAutoWithItsIcon() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Snapaghost activity = Host.start();
		ImageView flash = activity.findViewById(R.id.imgcameraflash);
		assertEquals(View.VISIBLE, flash.getVisibility());
		assertEquals(Camera.Parameters.FLASH_MODE_AUTO, activity.camera.getParameters().getFlashMode());
		String[] modes = {Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF,
				Camera.Parameters.FLASH_MODE_AUTO};
		// One colour per mode, sampled at the icon's pixel (24, 24): on, off and auto in the order
		// of modes.
		int[] icons = {Color.rgb(255, 214, 0), Color.rgb(128, 128, 128), Color.rgb(0, 176, 255)};

		// Flash starts at auto, so three clicks step on, off, auto; after each click the preview
		// must still be running.
		for (int i = 0; i < 3; i++) {
			flash.performClick();
			assertEquals(modes[i], activity.camera.getParameters().getFlashMode());
			assertEquals(icons[i], ((BitmapDrawable) flash.getDrawable()).getBitmap().getPixel(24, 24));
			assertTrue(shadowOf(activity.camera).isPreviewing());
		}
	}

	@Test
	public void switchCameraFlipsCameraInfoAndRestartsOnTheOtherCamera() {
		Snapaghost back = Host.start();
		// Switching stores camera id "1" and finishes this activity, starting a new Snapaghost in
		// its place.
		back.findViewById(R.id.imgcamerastyle).performClick();
		assertEquals("1", new SQLiteHelper(back).displayCameraInfo());
		assertTrue(back.isFinishing());
		Intent restart = shadowOf(back).getNextStartedActivity();
		assertEquals(Snapaghost.class.getName(), restart.getComponent().getClassName());

		// The restart Intent is passed back to Host so the new activity opens camera 1 with the
		// flash icon hidden.
		Snapaghost front = Host.start(restart);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(View.GONE, front.findViewById(R.id.imgcameraflash).getVisibility());

		front.findViewById(R.id.imgcamerastyle).performClick();
		// Switching from the front camera stores "0" again.
		assertEquals("0", new SQLiteHelper(front).displayCameraInfo());
	}
}
