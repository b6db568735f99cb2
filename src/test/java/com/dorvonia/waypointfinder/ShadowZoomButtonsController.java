package com.dorvonia.waypointfinder;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side stand-in for the zoom buttons that osmdroid's MapView builds: Robolectric's own
 * ZoomButtonsController ends in a NullPointerException there. It shows nothing.
 */
@Implements(ZoomButtonsController.class)
public class ShadowZoomButtonsController {

	private boolean visible;

	@Implementation
	protected void __constructor__(View ownerView) {
	}

	@Implementation
	protected void setOnZoomListener(ZoomButtonsController.OnZoomListener listener) {
	}

	@Implementation
	protected void setZoomInEnabled(boolean enabled) {
	}

	@Implementation
	protected void setZoomOutEnabled(boolean enabled) {
	}

	@Implementation
	protected void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Implementation
	protected boolean isVisible() {
		return visible;
	}

	@Implementation
	protected boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
