/*
 * Shows and hides a floating overlay: a translucent GLSurfaceView placed on top in z-order and
 * added through WindowManager with parameters from FloatWindowUtils.createOverlayParams. The
 * renderer stored by setRenderer is handed to the view when show builds it, and hide drops the
 * view, so each later show builds a fresh view with the current renderer. isShowing is true only
 * while a view exists and is attached to a parent.
 */
package app.popup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.WindowManager;

public class OverlayWindow {
	public Context context;
	public GLSurfaceView.Renderer renderer;

	public GuideGLView view;

	public OverlayWindow(Context context) {
		this.context = context;
	}

	public void hide() {
		if (view == null) {
			return;
		}
		// A view that was never attached is dropped without calling removeView.
		if (view.getParent() == null) {
			view = null;
			return;
		}
		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager != null) {
				windowManager.removeView(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared even when removal threw, so the next show builds a new view.
		view = null;
	}

	public void show() {
		if (isShowing()) {
			return;
		}

		// The renderer is read when the view is built, so setRenderer must run before the first
		// show.
		if (view == null) {
			view = new GuideGLView(context);
		}

		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager != null) {
				WindowManager.LayoutParams params = FloatWindowUtils.createOverlayParams();
				windowManager.addView(view, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed add discards the view so a later show retries with a fresh one.
			view = null;
		}
	}

	public void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	public boolean isShowing() {
		return view != null && view.getParent() != null;
	}

	private class GuideGLView extends GLSurfaceView {
		public GuideGLView(Context context) {
			super(context);
			setZOrderOnTop(true);
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
			// 8 bits for each of red, green, blue and alpha match the translucent surface format;
			// 16-bit depth, no stencil.
			setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			setRenderer(renderer);
		}

		@Override
		public void onAttachedToWindow() {
			try {
				// Failures while attaching or detaching are printed instead of thrown, so they do
				// not propagate to the window system's caller.
				super.onAttachedToWindow();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDetachedFromWindow() {
			try {
				super.onDetachedFromWindow();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
