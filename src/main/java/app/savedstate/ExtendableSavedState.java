/*
 * A view saved state that carries, beside the parent's state, a map of named Bundles that callers
 * fill through the public states field. writeToParcel writes the parent state, then the entry
 * count, then the keys as a string array, then the Bundles as a typed array. The private Parcel
 * constructor reads them back in exactly that order and rebuilds the map. CREATOR passes the class
 * loader from the ClassLoaderCreator path on to the parent, and null from the plain path.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {

    public static final Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
            return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };

    /**
     * Keyed by caller-chosen strings, so putting a key twice keeps only the last Bundle. Entries
     * are written in the map's index order, which keeps key i and Bundle i paired in the two
     * arrays.
     */
    public final SimpleArrayMap<String, Bundle> states;

    private ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);

        // The count written by writeToParcel sizes both arrays. readStringArray and readTypedArray
        // fill arrays in place, so each must already have exactly that length.
        int count = source.readInt();

        String[] keys = new String[count];
        source.readStringArray(keys);

        Bundle[] bundles = new Bundle[count];
        source.readTypedArray(bundles, Bundle.CREATOR);

        states = new SimpleArrayMap<>(count);
        for (int i = 0; i < count; i++)
            states.put(keys[i], bundles[i]);
    }

    /**
     * Used when saving: starts with an empty map that the caller fills before the state is
     * parcelled.
     */
    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new SimpleArrayMap<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        int count = states.size();

        dest.writeInt(count);

        String[] keys = new String[count];
        Bundle[] bundles = new Bundle[count];
        for (int i = 0; i < count; i++) {
            keys[i] = states.keyAt(i);
            bundles[i] = states.valueAt(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(bundles, 0);
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" +
                Integer.toHexString(System.identityHashCode(this)) +
                " states=" + states + "}";
    }
}
