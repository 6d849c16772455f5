/*
 * Shows the content entries of an AppVersion passed in as JSON, one list row per entry with its
 * text and up to two remote images. openWith serializes the version into the "appVersion" extra
 * and starts this screen for a result. onCreate parses that extra back, builds one image loader
 * cached under the "examine" folder of the external cache, and hands the entry list to
 * FunctionAdapter. The adapter fills reused rows through its Holder.
 */
package com.telberia.bao.baojia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.model.AppVersion;
import com.telberia.bao.baojia.model.Content;
import com.telberia.bao.baojia.tool.HolderListAdapter;
import com.telberia.bao.baojia.tool.InternetImageInflacter;
import com.telberia.bao.baojia.util.JsonUtils;
import com.telberia.bao.baojia.view.ImageView;
import com.telberia.bao.baojia.view.ListView;

import java.io.File;
import java.util.List;

public class ExamineFunctionActivity extends BaseActivity {

    /**
     * Starts this screen for a result under requestCode. The version travels as a JSON string
     * because onCreate reads it back from the same "appVersion" key with JsonUtils.
     */
    static public void openWith(Activity activity, AppVersion version, int requestCode) {
        Intent intent = new Intent(activity, ExamineFunctionActivity.class);
        intent.putExtra("appVersion", JsonUtils.toJson(version));
        activity.startActivityForResult(intent, requestCode);
    }

    private InternetImageInflacter imageInflacter;
    private ListView functionView;
    private AppVersion appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_function);
        getTitleInform();
        // Must run before the adapter is built, because the adapter takes its rows from
        // appVersion.getContent().
        appVersion = JsonUtils.fromJson(getIntent().getStringExtra("appVersion"), AppVersion.class);
        // One loader serves every row, so a load can be cancelled per image view when a row is
        // reused.
        imageInflacter = new InternetImageInflacter(new File(getBaseContext().getExternalCacheDir(), "examine"));
        functionView = (ListView) findViewById(R.id.function);
        FunctionAdapter functionAdapter = new FunctionAdapter(appVersion.getContent());
        functionView.setAdapter(functionAdapter);
        // The adapter is also the click listener, so row clicks reach its onItemViewClick.
        functionView.setOnItemClickListener(functionAdapter);
    }

    private final class FunctionAdapter extends HolderListAdapter<FunctionAdapter.Holder, Content> {

        /**
         * View references of one row, kept with the row so a reused row is refilled without
         * looking its views up again.
         */
        final class Holder {
            TextView name;
            ImageView image1, image2;
        }

        public FunctionAdapter(List<Content> list) {
            super(list, Holder.class);
        }

        @Override
        protected View onCreateItemView(ViewGroup parent) {
            final View view = getLayoutInflater().inflate(R.layout.item_examine, parent, false);
            return view;
        }

        @Override
        protected void onFillItemView(int position, View view, Holder holder, Content value) {
            holder.name.setText(value.getText());
            if (value.getImgUrl().size() >= 1) {
                imageInflacter.inflact(holder.image1, value.getImgUrl().get(0));
                if (value.getImgUrl().size() >= 2) {
                    imageInflacter.inflact(holder.image2, value.getImgUrl().get(1));
                    holder.image2.setVisibility(View.VISIBLE);
                } else {
                    imageInflacter.cancel(holder.image2);
                    holder.image2.setImageResource(R.drawable.ic_home_massage_wif);

                }
            } else {
                imageInflacter.cancel(holder.image1);
                imageInflacter.cancel(holder.image2);
                holder.image1.setImageResource(0);
                holder.image2.setImageResource(0);
            }
        }

        @Override
        protected void onItemViewClick(View view, int position, Content value) {
            super.onItemViewClick(view, position, value);

        }
    }

}
