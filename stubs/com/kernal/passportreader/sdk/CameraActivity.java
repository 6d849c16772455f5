// Stand-in for the card OCR SDK's scanning CameraActivity (com.kernal.passportreader.sdk). The
// SDK checks its licence before it scans; no developer code was issued for this app (Devcode), so
// the screen ends at once without a recognition (RESULT_CANCELED), as the unlicensed SDK does.
package com.kernal.passportreader.sdk;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
