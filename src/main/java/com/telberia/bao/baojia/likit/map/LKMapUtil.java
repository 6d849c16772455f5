/*
 * Finds which of three map apps are installed, builds a driving-route URL to a destination, and
 * hands it to LKAppUtil.openApplication to launch the app. openMapAppSelect ties the parts
 * together: it calls usableMapAppList, shows a dialog of the installed apps, copies the picked
 * app's key and name into the caller's model, and then calls openMapApp, which picks the matching
 * URL builder by key. Each builder reads only the destination fields of the model; the origin is
 * always the fixed label "我的位置". The three builders share one static value, K_APP_SCHEME, which
 * only the Amap URL uses.
 */
package com.telberia.bao.baojia.likit.map;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener;
import com.telberia.bao.baojia.likit.util.LKAppUtil;
import com.telberia.bao.baojia.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LKMapUtil {

    /**
     * Goes into the Amap URL as sourceApplication; it is not final, so any code that reassigns it
     * changes later URLs.
     */
    private static String K_APP_SCHEME = "acme";

    /**
     * Keeps a fixed order of Baidu, Amap, Tencent and adds only the apps that are installed, so
     * the list is empty when none are. The keys set here are the ones openMapApp dispatches on.
     */
    public static List<LKMapModel> usableMapAppList(Context mContext) {

        List<LKMapModel> mapList = new ArrayList<>();

        boolean isBaiduApp = LKAppUtil.checkApplicationInstalled(mContext, "com.baidu.BaiduMap");
        if (isBaiduApp) {
            LKMapModel mapModel = new LKMapModel();
            mapModel.setKey("baidu");
            mapModel.setName("百度地图");
            mapList.add(mapModel);
        }

        boolean isAmapApp = LKAppUtil.checkApplicationInstalled(mContext, "com.autonavi.minimap");
        if (isAmapApp) {
            LKMapModel mapModel = new LKMapModel();
            mapModel.setKey("amap");
            mapModel.setName("高德地图");
            mapList.add(mapModel);
        }


        boolean isTencentApp = LKAppUtil.checkApplicationInstalled(mContext, "com.tencent.map");
        if (isTencentApp) {
            LKMapModel mapModel = new LKMapModel();
            mapModel.setKey("tencent");
            mapModel.setName("腾讯地图");
            mapList.add(mapModel);
        }

        return mapList;
    }

    /**
     * Returns false only for a null model; otherwise it returns the chosen builder's result.
     */
    public static boolean openMapApp(Context mContext, LKMapModel mapModel) {

        if (mapModel == null) {
            return false;
        }

        String key = mapModel.getKey();
        if ("baidu".equals(key)) {
            return openBaiduMapApp(mContext, mapModel);
        } else if ("amap".equals(key)) {
            return openAmapMapApp(mContext, mapModel);
        } else if ("tencent".equals(key)) {
            return openTencentMapApp(mContext, mapModel);
        } else {
            // An unknown or null key, such as "google", lands here and reports true without
            // opening anything.
            return true;
        }

    }

    public static boolean openBaiduMapApp(Context mContext, LKMapModel mapModel) {

        if (mapModel == null) {
            return false;
        }

        String endLongitude = mapModel.getEndLongitude();
        String endLatitude = mapModel.getEndLatitude();
        // Only the address name is URL-encoded; the coordinates go in unencoded as latitude then
        // longitude, tagged gcj02.
        String openUrl = String.format("baidumap://map/direction?origin=%s&destination=name:%s|latlng:%s,%s&mode=driving&coord_type=gcj02", "我的位置", Uri.encode(mapModel.getEndAddressName()), endLatitude, endLongitude);

        return LKAppUtil.openApplication(mContext, null, openUrl);
    }

    public static boolean openAmapMapApp(Context mContext, LKMapModel mapModel) {

        if (mapModel == null) {
            return false;
        }

        String endLongitude = mapModel.getEndLongitude();
        String endLatitude = mapModel.getEndLatitude();
        String endAddressName = mapModel.getEndAddressName();
        // Latitude and longitude go in separate dlat and dlon parameters, with the address name
        // encoded as dname.
        String openUrl = String.format("amapuri://route/plan/?sourceApplication=%s&sname=%s&dname=%s&dlat=%s&dlon=%s&dev=0&t=0", K_APP_SCHEME, "我的位置", Uri.encode(endAddressName), endLatitude, endLongitude);

        return LKAppUtil.openApplication(mContext, null, openUrl);
    }

    public static boolean openTencentMapApp(Context mContext, LKMapModel mapModel) {

        if (mapModel == null) {
            return false;
        }

        String endLongitude = mapModel.getEndLongitude();
        String endLatitude = mapModel.getEndLatitude();
        String endAddressName = mapModel.getEndAddressName();
        // The destination coordinate is written as "latitude,longitude" in one tocoord value.
        String openUrl = String.format("qqmap://map/routeplan?type=drive&from=%s&fromcoord=CurrentLocation&to=%s&tocoord=%s,%s&coord_type=1", "我的位置", Uri.encode(endAddressName), endLatitude, endLongitude);

        return LKAppUtil.openApplication(mContext, null, openUrl);
    }

    /**
     * Returns false when no map app is installed; otherwise returns true as soon as the dialog is
     * shown, whatever happens after a pick. mContext must be a BaseActivity, and mapModel must be
     * non-null because a pick writes into it.
     */
    public static boolean openMapAppSelect(Context mContext, LKMapModel mapModel) {

        List<String> names = new ArrayList<>();
        List<LKMapModel> usableMapAppList = usableMapAppList(mContext);

        if (usableMapAppList.size() == 0) {
            return false;
        }

        int itemCount = usableMapAppList.size();
        for (int i = 0; i < itemCount; i++) {

            LKMapModel mapModelItem = usableMapAppList.get(i);
            names.add(mapModelItem.getName());
        }

        new CircleDialog.Builder()
                .setItems(names, new OnRvItemClickListener() {
                    @Override
                    public boolean onItemClick(View parent, int position) {

                        // Position indexes usableMapAppList directly because names was filled in
                        // the same order.
                        LKMapModel selectMapModel = usableMapAppList.get(position);
                        // Only the key and name are overwritten, so the destination already in the
                        // caller's model is kept for the URL.
                        mapModel.setKey(selectMapModel.getKey());
                        mapModel.setName(selectMapModel.getName());
                        openMapApp(mContext, mapModel);

                        return true;
                    }
                }).configItems(new ConfigItems() {
                    @Override
                    public void onConfig(ItemsParams params) {
                        params.textColor = Color.BLACK;
                    }
                }).setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show(((BaseActivity) mContext).getSupportFragmentManager());

        return true;
    }

}
