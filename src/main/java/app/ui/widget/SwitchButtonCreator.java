/*
 * Parcelable creator that rebuilds SwitchButton.SavedState from a parcel and makes typed arrays of
 * it.
 */
package app.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrafen.familytracker.widget.SwitchButton;

public final class SwitchButtonCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new SwitchButton.SavedState(in, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new SwitchButton.SavedState[size];
    }
}
