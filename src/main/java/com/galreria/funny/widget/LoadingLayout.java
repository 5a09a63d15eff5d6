/*
 * A full-cover overlay that shows a centred ProgressWheel with text on top of it, and keeps itself
 * visible for at least duration milliseconds. show cancels any posted hideTask, makes the view
 * visible, optionally starts spinning and records startTime. hideWithCallback then either hides at
 * once or, if too little time has passed, posts hideTask for the remainder after storing the
 * callback in listener. Calling hide while nothing is showing still stops the wheel and runs the
 * callback at once.
 */
package com.galreria.funny.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.settings2.HideLoadingTask;
import app.util.ResourceUtils;

import com.galreria.umeng.R;
import com.galreria.widget.ProgressWheel;

public class LoadingLayout extends FrameLayout{

	public ProgressWheel progressWheel;
	public TextView textView;
	/**
	 * duration is the minimum visible time in milliseconds, defaulting to 1000. maxProgress is the
	 * value that setProgress maps to 100%.
	 */
	public int duration, maxProgress;
	/**
	 * startTime is an uptime timestamp in milliseconds taken by the latest show, and
	 * hideWithCallback measures from it.
	 */
	public long startTime;
	/**
	 * listener is the callback for a delayed hide. A fast hide sets it back to null.
	 */
	public OnFinishListener listener;
	public final HideLoadingTask hideTask = new HideLoadingTask(this);

	//=============================================CONSTRUCTOR============================================================

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		duration = 1000;
		maxProgress = 100;
		setClickable(true);//不让其下面的view点穿
		initViews();
	}

	//===============================================Public Method====================================================================

	/**
	 * 设置loading最短显示时长
	 * @param duration 时长
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 设置最大进度(默认100)
	 * @param maxProgress 最大进度
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	/**
	 * 设置进度
	 * @param progress 进度
	 */
	public void setProgress(int progress){
		// Multiplying before dividing keeps integer precision. For example, progress 37 with
		// maxProgress 50 gives 3700/50 = 74, shown as "74%". Results above 100 are clamped;
		// results below 0 are not.
		int p = progress * 100 / maxProgress;
		if(p > 100) p = 100;
		textView.setText(p + "%");
	}

	/**
	 * 设置文字
	 * @param strId 文字id
	 */
	public void setText(int strId){
		textView.setText(ResourceUtils.getString(strId));
	}
	/**
	 * 设置文字
	 * @param str 文字
	 */
	public void setText(String str){
		textView.setText(str);
	}

	/**
	 * 显示并转圈
	 */
	public void showSpinning(){
		show(true);
	}

	/**
	 * 在view中显示Loading
	 */
	public void show(boolean spin){
		// A delayed hide from before this show must not hide it.
		removeCallbacks(hideTask);
		setVisibility(VISIBLE);
		if(spin){
			progressWheel.startSpinning();
		}
		// The timestamp is taken after the view is visible, so the minimum duration counts from
		// this show.
		startTime = SystemClock.uptimeMillis();
	}

	/**
	 * 隐藏loading
	 * @param fast true 直接隐藏, false 最短显示duration毫秒后才隐藏
	 */
	public void hide(boolean fast){
		hideWithCallback(fast, null);
	}

	/**
	 * 隐藏loading,并执行listener
	 * @param fast true 直接隐藏, false 最短显示duration毫秒后才隐藏
	 * @param listener 隐藏后的回调
	 */
	public void hideWithCallback(boolean fast, OnFinishListener listener){
		// When the view is not visible, the callback runs immediately and the stored listener
		// field is left untouched.
		if(!isShowing()){
			progressWheel.stopSpinning();
			if(listener != null) listener.onFinish();
			return;
		}
		if(fast){
			this.listener = null;
			// Removing hideTask stops an earlier delayed hide from firing after this immediate
			// one.
			removeCallbacks(hideTask);
			setVisibility(GONE);
			progressWheel.stopSpinning();
			if(listener != null) listener.onFinish();
		}else{
			this.listener = listener;
			// This is the elapsed uptime since show. For example, with duration 1000: shown 300 ms
			// ago posts a 700 ms delay, while shown 1200 ms ago hides now. Exactly 1000 ms takes
			// the posted branch with a delay of 0.
			long dt = Math.abs(SystemClock.uptimeMillis() - startTime);
			if(dt > duration){
				setVisibility(GONE);
				progressWheel.stopSpinning();
				if(listener != null) listener.onFinish();
			}else{
				long delay = duration - dt;
				postDelayed(hideTask, delay);
			}
		}
	}

	/**
	 * Only VISIBLE counts as showing, so an INVISIBLE overlay is treated like a GONE one.
	 */
	public boolean isShowing(){
		return getVisibility() == VISIBLE;
	}

	//==============================================VIEW SETUP==========================================================

	public final void initViews(){
		progressWheel = new ProgressWheel(getContext());
		int size = ResourceUtils.getDimension(R.dimen.space_80);
		// The wheel is a centred square of the space_80 size. The text is also centred, so it sits
		// over the middle of the wheel.
		LayoutParams lp = new LayoutParams(size, size);
		lp.gravity = Gravity.CENTER;
		addView(progressWheel, lp);


		textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		// COMPLEX_UNIT_PX makes the dimension value act as raw pixels.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX ,ResourceUtils.getDimension(R.dimen.space_16));
		textView.setTextColor(ResourceUtils.getColor(R.color.dialog_text_color));
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addView(textView, lp);
	}
	public interface OnFinishListener{
		public void onFinish();
	}
}
