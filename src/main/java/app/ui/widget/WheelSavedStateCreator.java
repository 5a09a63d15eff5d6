/*
 * Rebuilds ProgressWheel.WheelSavedState from a parcel through its two-argument constructor,
 * passing null as the second argument, and allocates state arrays of the requested size.
 */
package app.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.galreria.widget.ProgressWheel;

public final class WheelSavedStateCreator implements Parcelable.Creator<ProgressWheel.WheelSavedState> {

	@Override
	public ProgressWheel.WheelSavedState createFromParcel(Parcel parcel) {
		return new ProgressWheel.WheelSavedState(parcel, null);
	}

	@Override
	public ProgressWheel.WheelSavedState[] newArray(int size) {
		return new ProgressWheel.WheelSavedState[size];
	}
}
