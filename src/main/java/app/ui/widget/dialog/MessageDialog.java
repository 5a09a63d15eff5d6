/*
 * Adds a message area below the MaterialDialog content that exists when it is first needed.
 * ensureViews lazily appends a vertical layout holding a primary and a secondary TextView, both
 * hidden at first and sized and colored from resources. setMessage fills the primary text and
 * shows it only when the value is non-empty.
 */
package app.ui.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.resources.ColorIds;
import app.ui.resources.DimenIds;
import app.util.ResourceUtils;
import app.util.StringUtils;

/**
 * Dialog with a primary and a secondary message text.
 */
public class MessageDialog extends MaterialDialog {
	public LinearLayout messageLayout;
	public TextView primaryText;
	public TextView secondaryText;


	public MessageDialog(Context context)
	{
		super(context);
	}

    public void setMessage(String value) {
    	// The views are created on the first call, so the message area's position depends on what
    	// was added before that call.
    	ensureViews();
        primaryText.setText(value);
        // The text is set before visibility is decided, so an empty value still replaces any
        // earlier message.
        if (StringUtils.isEmpty(value)) {
        	primaryText.setVisibility(View.GONE);
        } else {
        	primaryText.setVisibility(View.VISIBLE);
        }
    }


    public void setMessageRes(int res)
    {
    	setMessage(ResourceUtils.getString(res));
    }
    
    public final void ensureViews() {
        // The null check on messageLayout alone guards all three views, so they are created
        // together exactly once.
        if (messageLayout == null) {
        	messageLayout = new LinearLayout(getContext());
        	messageLayout.setOrientation(LinearLayout.VERTICAL);
            // Added through addContentView, this layout gets weighted params with zero height and
            // weight 1.
            addContentView(messageLayout);

            primaryText = new TextView(getContext());
            primaryText.setVisibility(View.GONE);
            primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(DimenIds.space_16));
            primaryText.setTextColor(ResourceUtils.getColor(ColorIds.dialog_text_color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            messageLayout.addView(primaryText, params);

            secondaryText = new TextView(getContext());
            secondaryText.setVisibility(View.GONE);
            secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(DimenIds.space_14));
            secondaryText.setTextColor(ResourceUtils.getColor(ColorIds.dialog_text_color));
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            messageLayout.addView(secondaryText, params);
        }
    }
}
