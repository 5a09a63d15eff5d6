/*
 * Exposes a MaterialRippleLayout's ripple alpha as an Integer Property. An animator reads it
 * through getRippleAlpha and writes it through setRippleAlpha, on whichever layout object is
 * passed to each call.
 */
package app.ui.widget;

import android.util.Property;

import com.galreria.widget.MaterialRippleLayout;

public class RippleAlphaProperty extends Property<MaterialRippleLayout, Integer> {

    public final MaterialRippleLayout layout;

    public RippleAlphaProperty(MaterialRippleLayout layout, Class clazz, String name) {
        super(clazz, name);
        this.layout = layout;
    }

    @Override
    public Integer get(MaterialRippleLayout object) {
        return object.getRippleAlpha();
    }

    @Override
    public void set(MaterialRippleLayout object, Integer value) {
        object.setRippleAlpha(value);
    }
}
