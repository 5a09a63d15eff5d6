/*
 * Builds a dialog whose entire content is one vertical LinearLayout created in the constructor.
 * The title, content views and buttons are appended to that layout in the order the add and set
 * methods are called. Every button sends its clicks to onClick, which asks the click listener
 * first. If the listener did not handle the click, onClick dismisses the dialog for the two
 * button-row ids. Lifecycle changes and a completed back press are reported to the event listener,
 * and a true result on back consumes the key. show, hide and dismiss catch framework exceptions
 * and print them instead of throwing.
 */
package app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.resources.ColorIds;
import app.ui.resources.DimenIds;
import app.resources.DrawableIds;
import app.ui.resources.StyleIds;
import app.util.ResourceUtils;
import app.util.SystemInfo;

import com.galreria.widget.dialog.DialogButton;

/**
 * Material styled dialog with an optional title, content views and buttons.
 * @see Dialog
 */
public class MaterialDialog extends Dialog implements android.view.View.OnClickListener
{
	/**
	 * This is set on a back key down and cleared on the matching up. An up with no prior down in
	 * this dialog therefore goes to the default handling unchanged.
	 */
	public boolean keyPressed = false;
	public LinearLayout contentLayout;
	public DialogEventListener listener;
	public DialogClickListener clickListener;
	public TextView titleView;

	public MaterialDialog(Context context)
	{
		super(context, StyleIds.CommonDialogTheme);
		setCanceledOnTouchOutside(true);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundResource(DrawableIds.material_background);
		// For example, a widthPx of 1080 gives a minimum width of 756.
		contentLayout.setMinimumWidth((int) (SystemInfo.widthPx * 0.7f));
		// Installs the layout as the window content; everything added later goes inside it.
		super.setContentView(contentLayout);
	}

	/**
	 * Sets the title from a string resource.
	 * @param res
	 */
	public void setTitleRes(int res)
	{
		setTitleText(this.getContext().getString(res));
	}

	/**
	 * Updates the title, creating the title view if it does not exist yet.
	 * @param title
	 */
	public void updateTitle(String title)
	{
		// On first use this goes through setTitleText, so the title view is created and appended;
		// after that, only the text changes.
		if (titleView == null)
		{
			setTitleText(title);
		}
		else
		{
			titleView.setText(title);
		}
	}

	/**
	 * Sets the title icon, creating an empty title first if needed.
	 * @param res
	 */
	public void setTitleIcon(int res)
	{
		// An empty title is created so the icon has a view to sit in. Because views are appended,
		// calling this after adding content places the title below that content.
		if (titleView == null)
		{
			setTitleText("");
		}
		titleView.setCompoundDrawablePadding(ResourceUtils.getDimension(DimenIds.space_10));
		// res goes on the left, and the zeros leave the top, right and bottom drawables empty.
		titleView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
	}

	@Override
	public void dismiss()
	{
		// Exceptions from the framework dismiss are printed and swallowed, so callers never see
		// them.
		try
		{
			super.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/*
	 * Lets the event listener consume a completed back key press.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				keyPressed = true;
		}
		if (keyPressed && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == event.getKeyCode())
		{
			keyPressed = false;
			// With no listener, or when it returns false, the up goes to the default handling,
			// which normally cancels on back. A true return consumes the key and the dialog stays
			// open.
			if (listener == null || !listener.onDialogEvent(this, 0, DialogEventListener.OnDialogCancel, null))
			{
				return super.dispatchKeyEvent(event);
			}
			else
			{
				return true;
			}
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void hide()
	{
		if (listener != null)
		{
			// The listener hears OnDialogHide before the window is hidden, even if super.hide then
			// throws.
			listener.onDialogEvent(this, 0, DialogEventListener.OnDialogHide, null);
		}
		try
		{
			super.hide();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		boolean handled = false;
		if (clickListener != null)
		{
			// The listener sees every button id, including ids passed to addButton, and extra is
			// null here.
			handled = clickListener.onDialogButton(this, v.getId(), null);
		}
		// 144470 is the positive button id, 144471 the negative one
		boolean isPos = v.getId() == 144470;
		boolean isNeg = v.getId() == 144471;

		// Only the two button-row ids dismiss by default. A button added through addButton with
		// any other id leaves the dialog open unless the listener closes it.
		if (!handled && (isPos || isNeg))
		{
			dismiss();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// OnDialogShow is sent after the superclass start has run.
		if (listener != null)
			listener.onDialogEvent(this, 0, DialogEventListener.OnDialogShow, null);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// OnDialogDestroy is sent from onStop, after the superclass stop.
		if (listener != null)
			listener.onDialogEvent(this, 0, DialogEventListener.OnDialogDestroy, null);
	}

	@Override
	public void setTitle(int titleId)
	{
		// The string is resolved through ResourceUtils rather than the dialog context, and it goes
		// to the custom title view, not the window title.
		updateTitle(ResourceUtils.getString(titleId));
	}

	@Override
	public void show()
	{
		try
		{
			super.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setTitleText(String title)
	{
		// The title view is created and appended only once. Later calls replace just its text, so
		// its position is fixed by the first call.
		if (titleView == null)
		{
			titleView = new TextView(this.getContext());
			titleView.setTextColor(ResourceUtils.getColor(ColorIds.dialog_title_color));
			titleView.setGravity(Gravity.TOP | Gravity.LEFT);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(DimenIds.dialog_title_text_size));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Left and right margins share one dimension, and there is no bottom margin.
			params.leftMargin = ResourceUtils.getDimension(DimenIds.dialog_divider_marginHorizontal);
			params.topMargin = ResourceUtils.getDimension(DimenIds.dialog_marginVertical);
			params.rightMargin = params.leftMargin;
			contentLayout.addView(titleView, params);
		}
		titleView.setText(title);
	}

	public static LinearLayout.LayoutParams createWeightedParams()
	{
		// Zero height with weight 1 makes the view take the vertical space left over in
		// contentLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		params.leftMargin = ResourceUtils.getDimension(DimenIds.dialog_divider_marginHorizontal);
		params.rightMargin = params.leftMargin;
		params.topMargin = ResourceUtils.getDimension(DimenIds.dialog_marginVertical);
		params.bottomMargin = ResourceUtils.getDimension(DimenIds.dialog_marginVertical);
		params.weight = 1;
		return params;
	}

	/**
	 * Adds a row with a positive and a negative button from string resources.
	 */
	public void addButtonRowRes(int pos, int neg)
	{
		// The strings come from the dialog context's resources, while addButtonRes uses
		// ResourceUtils.
		Resources r = this.getContext().getResources();
		String posText = r.getString(pos);
		String negText = r.getString(neg);
		addButtonRow(posText, negText);
	}

	public void addContentView(View view)
	{
		// A null view is ignored by both addContentView overloads.
		if (view == null)
			return;

		addContentView(view, createWeightedParams());
	}

	public void boldButton(int buttonId)
	{
		// findViewById also searches inside button rows. A missing id or a view that is not a
		// DialogButton leaves everything unchanged.
		View v = contentLayout.findViewById(buttonId);
		if (v instanceof DialogButton)
		{
			DialogButton btn = (DialogButton) v;
			btn.setTextHighlightEnabled(true);
			btn.getPaint().setFakeBoldText(true);
		}
	}

	public void addContentView(View view, LinearLayout.LayoutParams params)
	{
		if (view == null)
			return;
		contentLayout.addView(view, params);
	}

	public void addButtonRes(int id, int res)
	{
		addButton(id, ResourceUtils.getString(res));
	}

	public void addButton(int id, String text)
	{
		DialogButton button = createButton(text, id);
		// Each button added here gets its own right-aligned row in contentLayout.
		contentLayout.addView(button, createButtonParams());
	}

	public void addButtonRow(String pos, String neg)
	{
		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = createButtonParams();
		// The row itself uses the button params, so it sits at the top right with right and bottom
		// margins.
		contentLayout.addView(layout, layoutParams);

		// The negative button is added first, so it appears left of the positive one. Both get
		// zero vertical margins inside the row.
		DialogButton negativeButton = createButton(neg, 144471);
		LinearLayout.LayoutParams negLayout = createButtonParams();
		negLayout.gravity = Gravity.LEFT | Gravity.TOP;
		negLayout.topMargin = 0;
		negLayout.bottomMargin = 0;
		layout.addView(negativeButton, negLayout);

		DialogButton positiveButton = createButton(pos, 144470);
		LinearLayout.LayoutParams posLayout = createButtonParams();
		posLayout.gravity = Gravity.LEFT | Gravity.TOP;
		posLayout.topMargin = 0;
		posLayout.bottomMargin = 0;
		layout.addView(positiveButton, posLayout);
	}

	public DialogButton createButton(String text, int id)
	{
		DialogButton button = new DialogButton(getContext());
		button.setId(id);
		button.setText(text);
		// Every button reports to this dialog's onClick, which checks the two row ids.
		button.setOnClickListener(this);
		return button;
	}

	public LinearLayout.LayoutParams createButtonParams()
	{
		// Each call returns new params, so a caller can change its own copy's gravity and margins
		// without affecting other buttons.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		params.rightMargin = ResourceUtils.getDimension(DimenIds.space_6);
		params.bottomMargin = ResourceUtils.getDimension(DimenIds.space_14);
		return params;
	}

	public void setClickListener(DialogClickListener listener)
	{
		clickListener = listener;
	}
}
