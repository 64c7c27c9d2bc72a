/*
 * Replacement for the TouchGallery widget's GalleryViewPager, which no registry here serves: a
 * plain ViewPager that the gallery dialog's layout inflates.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
