package cn.com.raltanor.assess.camera.frame.util.location;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.raltanor.assess.camera.R;
import cn.com.raltanor.assess.camera.frame.util.SharedPreferencesUtil;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Locates the device with Baidu's location SDK, keeps the address under "GdAdress" and shows it
 * on the recorder (R.id.address), so the video shows where it was taken.
 */
public class BdLocationUtil {
    private final LocationClient client;
    private final Activity activity;

    private BdLocationUtil(Context context, Activity activity) {
        this.activity = activity;
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                String address = location.getAddrStr();
                if (!TextUtils.isEmpty(address)) {
                    SharedPreferencesUtil.save(SharedPreferencesUtil.AdressKey, address);
                    show(address);
                }
            }
        });
    }

    /**
     * Locating for the activity, which shows the address.
     */
    public static BdLocationUtil getInstance(Context context, Activity activity) {
        return new BdLocationUtil(context, activity);
    }

    /**
     * Shows the address last found, and locates again.
     */
    public void startLocation() {
        show(SharedPreferencesUtil.read(SharedPreferencesUtil.AdressKey));
        client.start();
    }

    private void show(final String address) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView view = activity.findViewById(R.id.address);
                if (view != null) {
                    view.setText(address);
                }
            }
        });
    }
}
