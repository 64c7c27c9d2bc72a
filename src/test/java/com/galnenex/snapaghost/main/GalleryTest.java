/*
 * Checks the gallery dialog and the handling of a finished media scan. Setup points the public
 * Pictures directory into the shadow external storage and creates the Snap-a-Ghost folder there,
 * so files the tests write sit where getExternalStoragePublicDirectory resolves. openGallery
 * clicks the gallery button, idles the main looper so queued work has run, and returns the pager
 * of the latest dialog.
 */
package com.galnenex.snapaghost.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.galnenex.snapaghost.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private File folder;

	@Before
	public void publicPicturesUnderExternalStorage() {
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Snap-a-Ghost");
		folder.mkdirs();
	}

	private ViewPager openGallery(Snapaghost activity) {
		activity.findViewById(R.id.btngallery).performClick();
		// The dialog is only expected to show once the work queued on the main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog gallery = ShadowDialog.getLatestDialog();
		assertTrue(gallery.isShowing());
		return gallery.findViewById(R.id.viewer);
	}

	@Test
	public void galleryOpensOnTheLastPhotoAndSharesIt() throws IOException {
		// Three photos whose names end in 1, 2 and 3; the pager is expected to open on index 2,
		// the last one.
		for (int i = 1; i <= 3; i++) {
			Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565);
			try (FileOutputStream out = new FileOutputStream(new File(folder, "IMG_20261212_00000" + i + ".jpg"))) {
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		Snapaghost activity = Host.start();
		ViewPager viewer = openGallery(activity);
		assertEquals(3, viewer.getAdapter().getCount());
		assertEquals(2, viewer.getCurrentItem());

		viewer.getRootView().findViewById(R.id.btnshare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File[] listed = folder.listFiles();
		assertEquals(Uri.parse("file://" + listed[2].getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aCompletedScanOpensTheViewerOnTheScannedPicture() {
		Snapaghost activity = Host.start();
		// allFiles and conn are set directly, conn through reflection, so onScanCompleted finds a
		// list and a connection without a real scan.
		activity.allFiles = new String[] {"IMG_20261212_000001.jpg"};
		ReflectionHelpers.setField(activity, "conn", new MediaScannerConnection(activity, activity));
		Uri scanned = Uri.parse("content://media/external/images/media/7");
		activity.onScanCompleted(folder + "/IMG_20261212_000001.jpg", scanned);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(scanned, view.getData());
		assertEquals("image/*", view.getType());
	}

	@Test
	public void emptyFolderShowsAnEmptyPager() {
		ViewPager viewer = openGallery(Host.start());
		// With no files the adapter counts 0 and the pager creates no page views.
		assertEquals(0, viewer.getAdapter().getCount());
		assertEquals(0, viewer.getChildCount());
	}
}
