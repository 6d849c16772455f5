package com.telberia.bao.baojia.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.telberia.bao.baojia.R;

/**
 * 示例大图: the sample picture of a document type ("1".."5"), grown from the tapped tile whose
 * screen position and size come as locationX, locationY, width and height. A tap closes it.
 */
public class SpaceImageDetailActivity extends BaseActivity {

    // 营业执照, 车架号, 登记证书, 购车发票, 合格证
    private static final int[] SAMPLES = {R.drawable.ic_organization_code, R.drawable.ic_carriage,
            R.drawable.ic_register_certficate, R.drawable.ic_car_invoice, R.drawable.ic_car_qualified};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setImageResource(SAMPLES[Integer.parseInt(intent.getStringExtra("type")) - 1]);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);

        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ScaleAnimation zoom = new ScaleAnimation((float) width / metrics.widthPixels, 1f,
                (float) height / metrics.heightPixels, 1f,
                intent.getIntExtra("locationX", 0) + width / 2f, intent.getIntExtra("locationY", 0) + height / 2f);
        zoom.setDuration(300);
        imageView.startAnimation(zoom);
    }
}
