package com.telberia.bao.baojia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.telberia.bao.baojia.R;

public class CustomProgressDialog extends Dialog {
	
	private Context context = null;
	/**
	 * Static: it holds the most recently created dialog until its window is detached. Instance methods act on this.
	 */
	private static CustomProgressDialog customProgressDialog = null;
	
	public CustomProgressDialog(Context context){
		super(context);
		this.context = context;
	}
	
	public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }
	
	/**
	 * Creates a dialog with the style and layout that the methods below rely on.
	 */
	public static CustomProgressDialog createDialog(Context context){
		customProgressDialog = new CustomProgressDialog(context,R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
    }

    @Override
    public void onDetachedFromWindow(){
    	super.onDetachedFromWindow();
    	if (customProgressDialog == this){
    		customProgressDialog = null;
    	}
    }
 
    /**
     * Starts the frame animation once the window has focus. Does nothing if the layout from
     * createDialog was never set.
     */
    public void onWindowFocusChanged(boolean hasFocus){
        
        ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
    	if (imageView == null){
    		return;
    	}
        // The background of loadingImageView must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }
 
    /**
     * 
     * [Summary] setTitile 不设置标题，仅返回当前对话框
     * 
     */
    public CustomProgressDialog setTitile(String strTitle){
    	
    	return this;
    }
    
    /**
     * 
     * [Summary] setMessage 设置进度条显示文字
     * 
     */
    public CustomProgressDialog setMessage(String strMessage){
    	TextView tvMsg = (TextView)findViewById(R.id.id_tv_loadingmsg);
    	
    	// If the layout has no message view, the text is dropped.
    	if (tvMsg != null){
    		tvMsg.setText(strMessage);
    	}
    	
    	return this;
    }
}
