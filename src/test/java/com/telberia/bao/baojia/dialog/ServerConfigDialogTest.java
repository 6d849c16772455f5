package com.telberia.bao.baojia.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.Config;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.ui.BaseActivity;
import com.telberia.bao.baojia.ui.LauncherActivity;
import com.telberia.bao.baojia.ui.WaitDevelopActivity;
import com.telberia.bao.baojia.view.WheelPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server switch. Its wheels choose this machine (a listener on one of its ports stands in for
 * a server there), and the choice is kept for the next start. The quick switch steps through its
 * preset servers; the test reads each address and puts the setting back before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigDialogTest {

    // the dialog's port wheel
    private static final String[] PORTS = {"80", "82", "88", "53013", "52013", "8080", "8383", "8585"};

    private String server;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BaseActivity.settings = null;
        server = Config.SERVER_URL_AJMBASE;
    }

    @After
    public void tearDown() {
        Config.SERVER_URL_AJMBASE = server;
    }

    @Test
    public void wheelsChooseThisMachineAndTheNextStartUsesIt() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer listener = null;
        int port = PORTS.length;
        while (listener == null) {
            try {
                listener = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(PORTS[--port])), 0);
            } catch (IOException taken) {
                // another program has it
            }
        }
        listener.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        listener.start();
        try {
            boolean[] dismissed = {false};
            ServerConfigDialog dialog = new ServerConfigDialog(
                    Robolectric.buildActivity(WaitDevelopActivity.class).setup().get(), d -> dismissed[0] = true);
            dialog.show();
            WheelPicker[] wheels = wheels(dialog);
            int[] lines = {127, 0, 0, 1, port};
            for (int i = 0; i < lines.length; i++) {
                wheels[i].setSelectLine(lines[i]);
            }
            dialog.findViewById(R.id.dialog_button_confirm).performClick();
            ShadowLooper.idleMainLooper();
            String chosen = "http://127.0.0.1:" + PORTS[port] + "/cnjk/";
            assertEquals(chosen, Config.SERVER_URL_AJMBASE);
            assertTrue(dismissed[0]);

            // the next start: the app begins with its default and reads the kept choice
            Config.SERVER_URL_AJMBASE = server;
            Robolectric.buildActivity(LauncherActivity.class).setup();
            assertEquals(chosen, Config.SERVER_URL_AJMBASE);
            Backend.waitFor(() -> asked.contains("/cnjk/ins/app/client/systemValueList"));
        } finally {
            Config.SERVER_URL_AJMBASE = server;
            listener.stop(0);
        }
    }

    @Test
    public void quickSwitchStepsThroughThePresets() throws Exception {
        ServerConfigDialog dialog = new ServerConfigDialog(
                Robolectric.buildActivity(WaitDevelopActivity.class).setup().get(), null);
        dialog.show();
        String first;
        String second;
        int[] shown;
        try {
            dialog.findViewById(R.id.dialog_button_cancel).performClick();
            first = Config.SERVER_URL_AJMBASE;
            shown = lines(wheels(dialog));
            dialog.findViewById(R.id.dialog_button_cancel).performClick();
            second = Config.SERVER_URL_AJMBASE;
        } finally {
            Config.SERVER_URL_AJMBASE = server;
        }
        // this machine's address is none of the presets: the switch starts at the first
        assertEquals("http://203.0.113.10:80/cnjk/", first);
        assertEquals("[203, 0, 113, 10, 0]", Arrays.toString(shown));
        assertEquals("http://192.168.2.11:8080/cnjk/", second);
        // it stays open and keeps nothing until confirmed
        assertTrue(dialog.isShowing());
        assertFalse(dialog.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .contains("SERVER_URL_AJMBASE"));
    }

    private static WheelPicker[] wheels(ServerConfigDialog dialog) {
        LinearLayout box = dialog.findViewById(R.id.wheel_picker_box);
        WheelPicker[] wheels = new WheelPicker[box.getChildCount()];
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = (WheelPicker) box.getChildAt(i);
        }
        return wheels;
    }

    private static int[] lines(WheelPicker[] wheels) {
        int[] lines = new int[wheels.length];
        for (int i = 0; i < wheels.length; i++) {
            lines[i] = wheels[i].getSelectLine();
        }
        return lines;
    }
}
