/*
 * Checks the stored camera id and the face-position rows: camera info reads "0" on a fresh store,
 * positions are looked up by exact x, and clear() drops only positions.
 */
package com.galnenex.snapaghost.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {

	private final SQLiteHelper store = new SQLiteHelper(RuntimeEnvironment.getApplication());

	@Test
	public void cameraInfoStartsAtZeroAndIsUpdated() {
		assertEquals("0", store.displayCameraInfo());
		store.updatecameraInfo(1);
		assertEquals("1", store.displayCameraInfo());
	}

	@Test
	public void facePositionsAreFoundByTheirXUntilCleared() {
		store.updatecameraInfo(1);
		// Two rows; each is looked up by its first value, and each field comes back as a string.
		store.insertposition(120.5, 40.5, 180.5, 100.5, 30.5);
		store.insertposition(400.5, 50.5, 460.5, 110.5, 30.5);

		assertEquals("120.5", store.displayxp(120.5));
		assertEquals("40.5", store.displayyp(120.5));
		assertEquals("180.5", store.displayxn(120.5));
		assertEquals("100.5", store.displayyn(120.5));
		assertEquals("30.5", store.displayed(120.5));
		assertEquals("460.5", store.displayxn(400.5));
		// 121 matches no row, so lookups are by exact x and not by the nearest one.
		assertNull(store.displayxp(121));

		// clear() removes the positions but keeps the camera id "1".
		store.clear();
		assertNull(store.displayxp(120.5));
		assertEquals("1", store.displayCameraInfo());
	}
}
