/*
 * Draws a black-filled arrow centred in the view, rotated by the activity's destBearing, so each
 * invalidate() from the location listener redraws it pointing the new way.
 */
package com.dorvonia.waypointfinder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A view containing an arrow that rotates to point to a specific direction
 *
 */
class ArrowView extends View {
	final MainActivity activity;

	private Path path = new Path();
	private Paint paint = new Paint();
	
	private int width;
	private int height;

	public ArrowView(MainActivity mainActivity, Context context) {
		super(context);
		activity = mainActivity;
		// The arrow is built around the origin with its tip at (0,-25), so translating to the
		// centre then rotating spins it about its middle.
		path.moveTo(0, -25);
		path.lineTo(-10, 25);
		path.lineTo(0, 20);
		path.lineTo(10, 25);
		path.close();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		canvas.translate(width / 2, height / 2);
		canvas.rotate(activity.destBearing);
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
