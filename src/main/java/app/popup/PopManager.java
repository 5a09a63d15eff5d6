/*
 * Schedules and shows the animal overlay. The constructor wires a SceneRenderer to this listener
 * and to the OverlayWindow, and builds an AnimalRenderer on the renderer's quad, which onDrawFrame
 * draws on every frame. scheduleDelay shows the overlay at once when the delay is 1 second or the
 * overlay is already up; otherwise it posts MSG_POP, and PopHandler shows the overlay when that
 * message arrives. The manager counts as active while the overlay is shown or a MSG_POP is
 * pending. The static popManager holds the last instance built, and release clears it.
 */
package app.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.animal.sprite.AnimalRenderer;
import app.cache.ButterflyPrefs;
import app.gl.render.QuadMesh;
import app.gl.render.SceneRenderer;
import app.main.AppUtils;

import com.galreria.funny.model.AnimalInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 蝴蝶动画管理器，动画调度
 */
public class PopManager
		implements SceneRenderer.SceneListener {
	public Context context;
	public OverlayWindow overlay;
	public AnimalRenderer renderer;
	public PopHandler handler;

	public static PopManager popManager;

	public PopManager(Context context) {
		this.context = context;
		handler = new PopHandler(this);

		SceneRenderer sceneRenderer = new SceneRenderer();
		sceneRenderer.setListener(this);

		this.overlay = new OverlayWindow(context);
		overlay.setRenderer(sceneRenderer);

		// The AnimalRenderer draws on the same quad the scene renderer owns.
		this.renderer = new AnimalRenderer(context, sceneRenderer.getQuad(), false);

		// Each new instance replaces the previous static reference, which the static isShowing
		// reads.
		popManager = this;
	}

	public static boolean isShowing() {
		if (popManager != null) {
			return popManager.isActive();
		}
		return false;
	}

	/**
	 * Cancels any pending pop, removes the overlay, resets the renderer and clears the static
	 * reference; the context is dropped too.
	 */
	public void release() {
		handler.removeMessages(PopHandler.MSG_POP);
		overlay.hide();
		renderer.reset();
		context = null;
		popManager = null;
	}

	public final boolean isActive() {
		return isOverlayShown() || handler.hasMessages(PopHandler.MSG_POP);
	}

	public final boolean isOverlayShown() {
		return overlay.isShowing();
	}

	public void updateNumber() {
		renderer.refreshSpawnRate();
	}

	public void start() {
	}

	public void updateSize() {
		renderer.refreshScale();
	}

	/*
	 * 蝴蝶动画延时显示
	 */
	public void rescheduleDelay() {
		// Acts only while a pop is pending and the overlay is hidden. With delay 5 the pending
		// message is removed and posted again 5000 ms from now, so the countdown restarts; with
		// delay 1 the overlay is shown at once.
		if (!isActive()) {
			return;
		}
		if (isOverlayShown()) {
			return;
		}

		int delayTime = ButterflyPrefs.getDelayTime(context);

		if (delayTime != 1 && !isOverlayShown()) {
			if (handler.hasMessages(PopHandler.MSG_POP)) {
				handler.removeMessages(PopHandler.MSG_POP);
				handler.sendEmptyMessageDelayed(PopHandler.MSG_POP, delayTime * 1000);

				// Toast
				AppUtils.showDelayToast(delayTime);
			}
		} else {
			showOverlay();
		}
	}

	/**
	 * 显示动画层
	 */
	public final void showOverlay() {
		overlay.show();
	}

	/*
	 * 按设定的间隔延时显示动画层，间隔为1秒时立即显示
	 */
	public void scheduleDelay() {
		int delayTime = ButterflyPrefs.getDelayTime(context);
		if (delayTime != 1 && !isOverlayShown()) {
			// A pop already pending is left as is, so repeated calls do not restart the countdown;
			// with delay 10 the message is posted 10000 ms ahead.
			if (!handler.hasMessages(PopHandler.MSG_POP)) {
				handler.removeMessages(PopHandler.MSG_POP);
				handler.sendEmptyMessageDelayed(PopHandler.MSG_POP, delayTime * 1000);
				AppUtils.showDelayToast(delayTime);
			}
		} else {
			showOverlay();
		}
	}

	/**
	 * 刷新
	 * @param gl openGL
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		// 更新动画
		renderer.draw(gl);
	}

	/**
	 * 设置要显示的动物列表
	 */
	public void setAnimals(ArrayList<AnimalInfo> animals) {
		// A null or empty list is ignored and the renderer keeps its previous animals.
		if (animals != null && !animals.isEmpty()) {
			renderer.updateAnimals(animals);
		}
	}

	@Override
	public void onSceneChanged(GL10 gl, QuadMesh quad) {
		Log.i("PopManager", "onSurfaceCreated");
	}

	@Override
	public void onSceneCreated(GL10 gl) {
		Log.i("PopManager", "onSurfaceCreated");
	}

	private static class PopHandler extends Handler {
		private static final int MSG_POP = 100;
		/**
		 * Held through a SoftReference so the handler does not keep the manager alive; if it has
		 * been collected, MSG_POP does nothing.
		 */
		public SoftReference<PopManager> popRef;

		public PopHandler(PopManager popManager) {
			this.popRef = new SoftReference<>(popManager);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_POP) {
				PopManager popManager = popRef.get();
				if (popManager != null) {
					popManager.showOverlay();
				}
			}
		}
	}
}
