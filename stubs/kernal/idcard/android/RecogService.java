// Stand-in for the card OCR SDK's RecogService (kernal.idcard.android), bound by the app to
// recognise a card picture. The vendor's OCR engine is not rebuilt and no printed text is read:
// the card's fields are taken from a QR code in the picture (zxing), whose text holds one
// "name:value" line per field, in order. The picture at lpFileName is the only input:
// ReturnLoadImageToMemory is 1 when there is no file there and 3 when it does not decode as an
// image; ReturnRecogIDCard is -1 when no QR code is found, else nMainID, with the fields filled
// and, if isSaveCut, the picture copied to cutSavePath (uncut: the card is not located).
package kernal.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class RecogService extends Service {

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
            File file = message.lpFileName == null ? null : new File(message.lpFileName);
            if (file == null || !file.isFile()) {
                result.ReturnLoadImageToMemory = 1;
                return result;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                result.ReturnLoadImageToMemory = 3;
                return result;
            }
            String text = readQrCode(bitmap);
            if (text == null) {
                result.ReturnRecogIDCard = -1;
                return result;
            }
            List<String> names = new ArrayList<>();
            List<String> values = new ArrayList<>();
            names.add("");
            values.add(null);
            for (String line : text.split("\\r?\\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    names.add(line.substring(0, colon).trim());
                    values.add(line.substring(colon + 1).trim());
                }
            }
            if (names.size() == 1) {
                result.ReturnRecogIDCard = -1;
                return result;
            }
            if (message.isSaveCut && message.cutSavePath != null) {
                copy(file, new File(message.cutSavePath));
            }
            result.GetFieldName = names.toArray(new String[0]);
            result.GetRecogResult = values.toArray(new String[0]);
            result.ReturnRecogIDCard = message.nMainID;
            return result;
        }

        private static String readQrCode(Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            try {
                BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
                return new QRCodeReader().decode(binary, hints).getText();
            } catch (ReaderException e) {
                return null;
            }
        }

        private static void copy(File from, File to) {
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                to.delete();
            }
        }
    }
}
