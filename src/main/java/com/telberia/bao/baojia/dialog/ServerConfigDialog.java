/*
 * Lets the user set the server address with four number wheels (0–255 each) plus a wheel over a
 * fixed port list, and writes the result into Config.SERVER_URL_AJMBASE. The wheels are the
 * children of wheel_picker_box in order, so that layout must hold at least five WheelPicker
 * children. The wheels are filled from the current URL on creation and after each onCancel, which
 * steps the URL through a fixed list of addresses. onConfirm rebuilds the URL from the wheels and
 * saves the config.
 */
package com.telberia.bao.baojia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.view.WheelPicker;

import java.util.Arrays;

public class ServerConfigDialog extends Dialog {

    /**
     * The port wheel's selected line is an index into this array; resetWheelPick maps a port to it
     * and onConfirm maps it back.
     */
    private static final String[] PORTS = new String[]{"80", "82", "88", "53013", "52013", "8080", "8383", "8585"};

    private WheelPicker[] wheelPickers;

    public ServerConfigDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        super(context);
        setOnDismissListener(onDismissListener);
        setTitle("服务器配置");
        setContentView(R.layout.dialog_server_config);

        LinearLayout networkConfigIpEt = (LinearLayout) findViewById(R.id.wheel_picker_box);
        final int count = networkConfigIpEt.getChildCount();
        wheelPickers = new WheelPicker[count];
        for (int i = 0; i < count; i++) {
            // The cast fails if any child of the box is not a WheelPicker; children 0–3 are the
            // octets and child 4 is the port.
            wheelPickers[i] = (WheelPicker) networkConfigIpEt.getChildAt(i);
        }
        // resetWheelPick and onConfirm treat an octet wheel's selected line as the octet value
        // itself, which relies on these adapters starting at 0.
        wheelPickers[0].setAdapter(new WheelPicker.NumberAdapter(0, 255));
        wheelPickers[1].setAdapter(new WheelPicker.NumberAdapter(0, 255));
        wheelPickers[2].setAdapter(new WheelPicker.NumberAdapter(0, 255));
        wheelPickers[3].setAdapter(new WheelPicker.NumberAdapter(0, 255));
        wheelPickers[4].setAdapter(new WheelPicker.StringArrayAdapter(PORTS));
        resetWheelPick();
        setButton("快速切换", "确定");
    }

    // sets the pickers to the host and port of the current server URL
    private void resetWheelPick() {
        try {
            final String s = Config.SERVER_URL_AJMBASE.split("/")[2];
            final String[] split = s.split(":");
            final String s1 = split[0];
            String[] ips = s1.split("\\.");
            wheelPickers[0].setSelectLine(Integer.parseInt(ips[0]), true);
            wheelPickers[1].setSelectLine(Integer.parseInt(ips[1]), true);
            wheelPickers[2].setSelectLine(Integer.parseInt(ips[2]), true);
            wheelPickers[3].setSelectLine(Integer.parseInt(ips[3]), true);
            int index = Arrays.asList(PORTS).indexOf(split[1]);
            index = Math.max(0, index);
            wheelPickers[4].setSelectLine(index, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        if (Config.SERVER_URL_AJMBASE.contains("203.0.113.10")) {
            Config.SERVER_URL_AJMBASE = "http://192.168.2.11:8080/cnjk/";
        } else if (Config.SERVER_URL_AJMBASE.contains("192.168.2.11")) {
            Config.SERVER_URL_AJMBASE = "http://203.0.113.20:80/cnjk/";
        } else if (Config.SERVER_URL_AJMBASE.contains("203.0.113.20")) {
            Config.SERVER_URL_AJMBASE = "http://192.168.2.30:8080/cnjk/";
        } else if (Config.SERVER_URL_AJMBASE.contains("192.168.2.30")) {
            Config.SERVER_URL_AJMBASE = "http://192.168.2.100:8080/cnjk/";
        } else {
            Config.SERVER_URL_AJMBASE = "http://203.0.113.10:80/cnjk/";
        }
        resetWheelPick();
    }

    @Override
    public void onConfirm() {
        Config.SERVER_URL_AJMBASE = "http://" + wheelPickers[0].getSelectLine() + '.'
                + wheelPickers[1].getSelectLine() + '.' + wheelPickers[2].getSelectLine()
                + '.' + wheelPickers[3].getSelectLine() + ':' + PORTS[wheelPickers[4].getSelectLine()] + "/cnjk/";
        Config.saveConfig();
        if (Config.SERVER_URL_AJMBASE.contains("203.0.113.30")) {
            Config.SERVER_URL_AJMBASE = Config.SERVER_URL_AJMBASE;
        }
        super.onConfirm();
    }
}
