/*
 * Replacement for the TouchGallery widget's FilePagerAdapter, which no registry here serves: each
 * page shows the image file at one path of the list.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class FilePagerAdapter extends BasePagerAdapter {

	public FilePagerAdapter(Context context, List<String> resources) {
		super(context, resources);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(BitmapFactory.decodeFile(mResources.get(position)));
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}
}
