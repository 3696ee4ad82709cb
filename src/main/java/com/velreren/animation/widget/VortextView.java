/*
 * Draws a bitmap warped by a MeshDeformer's vertex grid through drawBitmapMesh. When touchEnabled
 * is set, each touch event maps its vertical position to a ratio, rebuilds the mesh vertices and
 * redraws.
 */
package com.velreren.animation.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.animation.mesh.MeshDeformer;

public class VortextView extends View {

	MeshDeformer mesh;
	Bitmap bitmap;
	private Rect clipBounds;
	private Animator.AnimatorListener animatorListener;
	private boolean touchEnabled;

	public VortextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VortextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn until a bitmap is set. After that, mesh must also be present.
		if (bitmap == null)
			return;
		int meshWidth = mesh.getMeshWidth();
		int meshHeight = mesh.getMeshHeight();
		float[] verts = mesh.getVerts();

		
		if (clipBounds != null) {
			// The translation places the mesh relative to clipBounds' top-left, and save/restore
			// keeps the shift from leaking into later drawing.
			int count = canvas.save();
			canvas.translate(clipBounds.left, clipBounds.top);
			// drawBitmapMesh reads (meshWidth + 1) * (meshHeight + 1) * 2 floats from verts.
			canvas.drawBitmapMesh(bitmap, meshWidth, meshHeight, verts, 0, null, 0, null);
			canvas.restoreToCount(count);
		} else {
			canvas.drawBitmapMesh(bitmap, meshWidth, meshHeight, verts, 0, null, 0, null);
		}

	}
	
	public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
		this.animatorListener = animatorListener;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchEnabled) {
			// A touch at y = 300 in a 600 px tall view gives 0.5. Dragging outside the view can
			// push the ratio below 0 or above 1.
			float ratio = event.getY() / getHeight();
			mesh.setRatio(ratio);
			mesh.buildVerts();

			this.invalidate();

			// Every touch event is consumed while enabled, so each move rebuilds the mesh.
			return true;
		}

		return super.onTouchEvent(event);
	}
}
