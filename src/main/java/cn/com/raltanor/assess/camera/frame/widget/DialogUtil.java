package cn.com.raltanor.assess.camera.frame.widget;

import android.app.Activity;
import android.view.View;

/**
 * The project's DialogUtil: a content view placed at the top, centre or bottom. Its theme,
 * R.style.MyDialogTheme, is the camera app's (camera/pom.xml gives that R to the main app's
 * package too).
 */
public class DialogUtil extends com.telberia.bao.baojia.ui.widget.DialogUtil {

    public DialogUtil(Activity context, View contentView, Type position, boolean cancel) {
        super(context, contentView, position, cancel);
    }
}
