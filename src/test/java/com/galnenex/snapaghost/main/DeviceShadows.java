package com.galnenex.snapaghost.main;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.FaceDetector;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The device parts the host lacks: the camera's JPEG bytes and the face detector's results. */
final class DeviceShadows {

	/**
	 * A camera whose takePicture hands the JPEG callback the photo a test sets, and whose
	 * setParameters, as a device's does, refuses a preview size or focus mode that it does not list.
	 */
	@Implements(Camera.class)
	public static class PictureCamera extends ShadowCamera {
		static byte[] jpeg;
		@RealObject private Camera real;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpg) {
			// Calls shutter, raw (with null data), then JPEG, in that order on the caller's
			// thread. All three callbacks must be non-null here, whereas the real Camera accepts
			// null ones.
			shutter.onShutter();
			raw.onPictureTaken(null, real);
			jpg.onPictureTaken(jpeg, real);
		}

		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			// A preview size or focus mode the camera does not list fails here as on a device,
			// which is what the fallback tests depend on.
			if (!parameters.getSupportedPreviewSizes().contains(parameters.getPreviewSize())
					|| !parameters.getSupportedFocusModes().contains(parameters.getFocusMode())) {
				throw new RuntimeException("setParameters failed");
			}
			super.setParameters(parameters);
		}
	}

	/** A face detector that reports the faces a test sets: eye midpoint x, y and eye distance. */
	@Implements(FaceDetector.class)
	public static class Faces {
		/**
		 * Static, so it persists across tests until cleared.
		 */
		static final List<float[]> faces = new ArrayList<float[]>();
		@RealObject private FaceDetector real;

		@Implementation
		protected int findFaces(Bitmap bitmap, FaceDetector.Face[] found) {
			// The array passed in must have room for every set face, or this throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < faces.size(); i++) {
				float[] f = faces.get(i);
				// FaceDetector.Face is an inner class, so its constructor takes the outer
				// detector.
				found[i] = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
						ClassParameter.from(FaceDetector.class, real));
				ReflectionHelpers.setField(found[i], "mMidPointX", f[0]);
				ReflectionHelpers.setField(found[i], "mMidPointY", f[1]);
				ReflectionHelpers.setField(found[i], "mEyesDist", f[2]);
				// Every reported face gets the same confidence of 0.9.
				ReflectionHelpers.setField(found[i], "mConfidence", 0.9f);
			}
			return faces.size();
		}
	}

	/**
	 * x and y are the eye midpoint.
	 */
	static void face(float x, float y, float eyeDistance) {
		Faces.faces.add(new float[] {x, y, eyeDistance});
	}
}
