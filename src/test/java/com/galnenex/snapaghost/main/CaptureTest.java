/*
 * Drives a full capture through the activity with the shadowed camera and face detector. Each test
 * seeds faces, and for the front camera a stored camera id, before Host.start, then clicks
 * capture. The capture helper checks that exactly one timestamped JPEG of 1000x1600 was saved, and
 * the test probes its pixels for ghost colours. Setup installs a gray JPEG and empties the face
 * list, because both live in static fields of the shadows and would otherwise carry from one test
 * into the next.
 */
package com.galnenex.snapaghost.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.Button;

import com.galnenex.snapaghost.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Capture with the back and the front camera on a 1600x1000 display, so the turned photo is
 * 1000x1600 and every ghost lands inside.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceShadows.PictureCamera.class, DeviceShadows.Faces.class}, qualifiers = "w1600dp-h1000dp-mdpi")
public class CaptureTest {

	// The seeded photo's colour, expected wherever no ghost may reach; it is far from every ghost
	// shade under near(), e.g. its blue 40 against the darkest FRONT blue 150 differs by 110.
	private static final int GRAY = Color.rgb(40, 40, 40);

	@Before
	public void grayPhotoAndNoFaces() {
		Bitmap photo = Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888);
		photo.eraseColor(GRAY);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// JPEG at quality 90 is lossy, so every pixel check goes through near() rather than exact
		// equality.
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		DeviceShadows.PictureCamera.jpeg = jpeg.toByteArray();
		// The list is static and shared by all tests; without clearing it, an earlier test's faces
		// would be reported here too.
		DeviceShadows.Faces.faces.clear();
	}

	private static Bitmap capture(Snapaghost activity) {
		Button capture = activity.findViewById(R.id.btncapture);
		capture.performClick();
		// PictureCamera.takePicture calls the shutter, raw and JPEG callbacks synchronously, so
		// the take and save have run by the time performClick returns, and the button is expected
		// to be enabled again.
		assertTrue(capture.isEnabled());
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Snap-a-Ghost").listFiles();
		// Exactly one file is expected, so the folder must hold nothing but this capture.
		assertEquals(1, saved.length);
		// The name must be IMG_, eight digits, an underscore, six digits and .jpg; the name is
		// also the assertion's message.
		assertTrue(saved[0].getName(), saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(1000, photo.getWidth());
		assertEquals(1600, photo.getHeight());
		return photo;
	}

	/** Whether the pixel is within 30 on each channel of one of the given colours. */
	private static boolean near(int pixel, int... colours) {
		// Returns on the first colour whose three channels each differ by under 30, e.g. pixel
		// (190, 10, 195) matches (200, 0, 200) with differences 10, 10 and 5.
		for (int c : colours) {
			if (Math.abs(Color.red(pixel) - Color.red(c)) < 30 && Math.abs(Color.green(pixel) - Color.green(c)) < 30
					&& Math.abs(Color.blue(pixel) - Color.blue(c)) < 30) {
				return true;
			}
		}
		return false;
	}

	// Each ghost kind has its own hue in three shades, so a pixel near any shade shows which kind
	// was drawn.
	private static final int[] FULL_BODY_ANYWHERE = {Color.rgb(255, 0, 255), Color.rgb(200, 0, 200), Color.rgb(150, 0, 150)};
	private static final int[] FULL_BODY_BY_FACE = {Color.rgb(0, 255, 0), Color.rgb(0, 200, 0), Color.rgb(0, 150, 0)};
	private static final int[] FRONT = {Color.rgb(0, 0, 255), Color.rgb(0, 0, 200), Color.rgb(0, 0, 150)};

	@Test
	public void backCameraWithNoFaceDrawsAFullBodyGhostAnywhere() {
		Bitmap photo = capture(Host.start());
		int[] pixels = new int[1000 * 1600];
		photo.getPixels(pixels, 0, 1000, 0, 0, 1000, 1600);
		int ghost = 0;
		for (int p : pixels) {
			if (near(p, FULL_BODY_ANYWHERE)) {
				ghost++;
			}
		}
		// The ghost must cover more than 100000 of the 1600000 pixels, i.e. over 6.25% of the
		// photo.
		assertTrue("ghost pixels: " + ghost, ghost > 100000);
		// every ghost anywhere ends left of x 880 and above y 1480: the camera's photo stays there
		assertTrue(near(photo.getPixel(950, 1550), GRAY));
	}

	@Test
	public void backCameraWithOneFaceDrawsTheFullBodyGhostByItAndClearsTheFaces() {
		// One face with eye midpoint (200, 400) and eye distance 30.
		DeviceShadows.face(200, 400, 30);
		Snapaghost activity = Host.start();
		Bitmap photo = capture(activity);
		// 690x750 from (110, 350): its centre
		assertTrue(near(photo.getPixel(455, 725), FULL_BODY_BY_FACE));
		// 170 is the face's x 200 minus its eye distance 30; after the capture no stored position
		// may be found for it.
		assertNull(new SQLiteHelper(activity).displayxp(170));
	}

	@Test
	public void backCameraWithFacesWideApartDrawsAGhostHeadInTheGap() {
		// Two faces 550 apart on x, both at y 400 with eye distance 30.
		DeviceShadows.face(150, 400, 30);
		DeviceShadows.face(700, 400, 30);
		Bitmap photo = capture(Host.start());
		// 120x120 from (155, 370): its centre
		assertTrue(near(photo.getPixel(215, 430), Color.RED));
	}

	@Test
	public void frontCameraDrawsAGhostBesideEachFace() {
		// Storing camera id 1 before start makes the activity open the front camera.
		new SQLiteHelper(RuntimeEnvironment.getApplication()).updatecameraInfo(1);
		DeviceShadows.face(150, 800, 40);
		DeviceShadows.face(800, 800, 40);
		Bitmap photo = capture(Host.start());
		// 200x200 from (360, 500) right of the left face, and from (600, 500) left of the right one
		assertTrue(near(photo.getPixel(460, 600), FRONT));
		assertTrue(near(photo.getPixel(700, 600), FRONT));
		// A corner far from both faces must stay the photo's gray.
		assertTrue(near(photo.getPixel(100, 1500), GRAY));
	}

	@Test
	public void frontDetectionWithNoFaceSavesThePhoto() {
		// The bitmap already has the saved size and is handed straight to detectFacesfront,
		// bypassing the camera, while the face list is empty.
		Bitmap original = Bitmap.createBitmap(1000, 1600, Bitmap.Config.RGB_565);
		original.eraseColor(GRAY);
		new Takepicture().detectFacesfront(original, RuntimeEnvironment.getApplication());
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Snap-a-Ghost").listFiles();
		assertEquals(1, saved.length);
		// The centre pixel is still gray, so no ghost was drawn.
		assertTrue(near(BitmapFactory.decodeFile(saved[0].getPath()).getPixel(500, 800), GRAY));
	}
}
