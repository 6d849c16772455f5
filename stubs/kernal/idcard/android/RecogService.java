// Stand-in for the card OCR SDK's RecogService (kernal.idcard.android), bound by the app to
// recognise a card picture. The vendor's engine is not rebuilt, and no developer code was issued
// for this app (Devcode), so every recognition is answered as the unlicensed SDK answers it: the
// licence is refused (a non-zero ReturnAuthority) and nothing is read.
package kernal.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RecogService extends Service {

    // the SDK's code for a licence it refuses
    private static final int AUTHORITY_REFUSED = -1;

    // Card type and "recognise a file" flag the app sets before binding.
    public static int nMainID;
    public static boolean isRecogByPath;

    @Override
    public IBinder onBind(Intent intent) {
        return new recogBinder();
    }

    public static class recogBinder extends Binder {

        public ResultMessage getRecogResult(RecogParameterMessage message) {
            ResultMessage result = new ResultMessage();
            result.ReturnAuthority = AUTHORITY_REFUSED;
            return result;
        }
    }
}
