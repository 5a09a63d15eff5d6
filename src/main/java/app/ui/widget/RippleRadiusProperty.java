/*
 * Exposes a MaterialRippleLayout's radius as a Float Property. An animator reads the radius field
 * directly and writes it through setRadius, on whichever layout object is passed to each call.
 */
package app.ui.widget;

import android.util.Property;

import com.galreria.widget.MaterialRippleLayout;

public class RippleRadiusProperty extends Property<MaterialRippleLayout, Float> {

    public final MaterialRippleLayout layout;

    public RippleRadiusProperty(MaterialRippleLayout layout, Class clazz, String name) {
        super(clazz, name);
        this.layout = layout;
    }

    @Override
    public Float get(MaterialRippleLayout object) {
        return object.radius;
    }

    @Override
    public void set(MaterialRippleLayout object, Float value) {
        object.setRadius(value);
    }
}
