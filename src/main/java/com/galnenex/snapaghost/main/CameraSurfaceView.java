package com.galnenex.snapaghost.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The camera preview surface of main.xml; Snapaghost is its holder's callback.
 */
public class CameraSurfaceView extends SurfaceView {

	/**
	 * Layout inflation calls this two-argument constructor, so main.xml can declare the view.
	 */
	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
