/*
 * A frame layout that fills itself with a zoomable PhotoView and draws a rule-of-thirds grid and a
 * border frame over it. Each touch event records whether more than one pointer is down, which
 * isMultiTouch reports. The capturing flag links captureBitmap and draw: while it is set, draw
 * paints only the children, so a captured bitmap holds the photo without the grid or frame.
 */
package com.galreria.funny.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.settings2.BgEditLayoutListener;
import app.util.ResourceUtils;

import com.galreria.photo.PhotoView;
import com.galreria.umeng.R;

public class BgEditLayout extends FrameLayout{

	public PhotoView photoView;
	/**
	 * lineWidth is a pixel size taken from the space_2 dimension. The frame strokes at the full
	 * width and the grid strokes at half of it.
	 */
	public int lineWidth, lineColor, gridColor;
	public Paint paint;
	public OnActionListener listener;
	/**
	 * multiTouch is overwritten on every dispatched touch event. capturing is true only for the
	 * length of the draw call inside captureBitmap.
	 */
	public boolean multiTouch = false, capturing = false;

	//===============================================CONSTRUCTORS=============================================================

	public BgEditLayout(Context context) {
		this(context, null);
	}

	public BgEditLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BgEditLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A ViewGroup skips its own draw by default. Clearing this flag lets the overridden draw
		// run, so the grid and frame appear on screen.
		setWillNotDraw(false);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		lineColor = Color.parseColor("#930e4f");
		// This is the same colour as lineColor, with alpha 0x80, so grid lines are about half
		// transparent.
		gridColor = Color.parseColor("#80930e4f");
		lineWidth = ResourceUtils.getDimension(R.dimen.space_2);

		photoView = new PhotoView(context);
		photoView.setLimitMinScale(true);
		// The attacher already exists by now, so PhotoView hands this scale type straight to it
		// and does not park it in pendingScaleType.
		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		photoView.setOnViewDragListener(new BgEditLayoutListener(this));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		addView(photoView, layoutParams);
	}
	public boolean isMultiTouch() {
		return multiTouch;
	}

	/**
	 * Renders the layout at its current size into an RGB_565 bitmap, which has no alpha channel.
	 * Because capturing is true during the render, draw skips the overlay and only the photo and
	 * any other children are captured.
	 */
	public Bitmap captureBitmap(){

		final int width = getWidth();
		final int height = getHeight();

		Bitmap cap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		if (cap == null) {
			return null;
		}
		//capture
		capturing = true;
		Canvas canvas = new Canvas(cap);
		// draw runs synchronously. The flag is therefore reset before any later on-screen draw and
		// cannot leak into normal rendering.
		draw(canvas);
		capturing = false;

		return cap;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The flag follows the pointer count of the latest event only. It becomes true when a
		// second finger lands and false again on the first event that reports a single pointer.
		multiTouch = ev.getPointerCount() > 1;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void draw(Canvas canvas) {
		// The children are drawn first, so the grid and frame end up on top of the photo.
		super.draw(canvas);
		if(!capturing){//不是截图
			drawGrid(canvas);
			drawFrame(canvas);
		}
	}

	public void setListener(OnActionListener listener) {
		this.listener = listener;
	}

	public void setPhotoBitmap(Bitmap bitmap){
		photoView.setImageBitmap(bitmap);
	}

	public static interface OnActionListener{
		public void onDragged();
	}

	//=============================================DRAWING METHODS===========================================================

	public final void drawFrame(Canvas canvas){
		final int width = getWidth();
		final int height = getHeight();
		// Half the stroke width keeps each edge line inside the view. For example, with lineWidth
		// 4 the offset is 2, and the top line at y=2 covers y 0..4.
		final int offset = lineWidth / 2;
		paint.setColor(lineColor);
		paint.setStrokeWidth(lineWidth);
		canvas.drawLine(0, offset, width, offset, paint);
		canvas.drawLine(0, height - offset, width, height - offset, paint);
		canvas.drawLine(offset, 0, offset, height, paint);
		canvas.drawLine(width - offset, 0, width - offset, height, paint);
	}

	public final void drawGrid(Canvas canvas){
		final int width = getWidth();
		final int height = getHeight();
		final int offset = lineWidth / 2;
		paint.setColor(gridColor);
		// The grid uses half the frame width; with lineWidth 4 the grid strokes at 2.
		paint.setStrokeWidth(offset);

		// These are integer thirds. For a width of 1000, lines fall at 333 and 666, and the last
		// column takes the 1 pixel remainder.
		int w = width / 3;
		canvas.drawLine(w , 0, w, height, paint);
		canvas.drawLine(w + w, 0, w + w, height, paint);
		int h = height / 3;
		canvas.drawLine(0, h, width, h, paint);
		canvas.drawLine(0, h + h, width, h + h, paint);
	}
}
