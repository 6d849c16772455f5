// Stand-in for the SenseID liveness SDK's VerifiedFrame (com.sensetime.senseid.sdk): a signed
// frame and the face box in it.
package com.sensetime.senseid.sdk.liveness.interactive;

import android.graphics.Rect;

public class VerifiedFrame {

    private final SignedObject image;
    private final Rect faceRect;

    VerifiedFrame(SignedObject image, Rect faceRect) {
        this.image = image;
        this.faceRect = faceRect;
    }

    public SignedObject getImage() {
        return image;
    }

    public Rect getFaceRect() {
        return faceRect;
    }
}
