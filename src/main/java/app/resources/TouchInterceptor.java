/*
 * Lets an implementer decide, from a MotionEvent, whether to intercept a touch and how to handle
 * it.
 */
package app.resources;

import android.view.MotionEvent;

public interface TouchInterceptor {
    boolean interceptTouch(MotionEvent ev);
    boolean onTouchEvent(MotionEvent ev);
}
