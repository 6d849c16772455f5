/*
 * Carries a view's drawn paths through state saving. writeToParcel writes the parent state and
 * then the path list as one serializable object, and the Parcel constructor reads them back in the
 * same order. After reading, each path rebuilds its drawable form from its stored points through
 * loadPathPointsAsQuadTo.
 */
package com.telberia.bao.baojia.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.telberia.bao.baojia.tool.SerializablePath;

import java.util.ArrayList;

public class DrawableViewSaveState extends View.BaseSavedState {

    private ArrayList<SerializablePath> paths;

    public DrawableViewSaveState(Parcel source) {
        super(source);
        // Must come after super(source), because the parent state was written to the Parcel first.
        paths = (ArrayList<SerializablePath>) source.readSerializable();
        // 加载一遍Path
        for (SerializablePath path : paths) {
            path.loadPathPointsAsQuadTo();
        }
    }

    public DrawableViewSaveState(Parcelable superState) {
        super(superState);
    }

    /**
     * Android uses this static CREATOR to rebuild the saved state from a Parcel.
     */
    public static final Parcelable.Creator<DrawableViewSaveState> CREATOR =
            new Parcelable.Creator<DrawableViewSaveState>() {

                @Override
                public DrawableViewSaveState createFromParcel(Parcel source) {
                    return new DrawableViewSaveState(source);
                }

                @Override
                public DrawableViewSaveState[] newArray(int size) {
                    return new DrawableViewSaveState[size];
                }

            };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeSerializable(paths);
    }

    public ArrayList<SerializablePath> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<SerializablePath> paths) {
        this.paths = paths;
    }
}
