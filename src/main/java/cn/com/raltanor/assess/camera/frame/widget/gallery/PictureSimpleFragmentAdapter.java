/*
 * Backs the media viewer's pager. instantiateItem builds a new image view for each page and loads
 * it through MediaUtil.loadPreImgae at the screen's width, and destroyItem removes it. The view
 * itself is the page's key object, which is why isViewFromObject compares by identity.
 */
package cn.com.raltanor.assess.camera.frame.widget.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.raltanor.assess.camera.R;
import cn.com.raltanor.assess.camera.frame.util.MediaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per saved picture or video (a frame of it), shown whole.
 */
public class PictureSimpleFragmentAdapter extends PagerAdapter {
    private List<MediaUtil.MediaBean> list = new ArrayList<>();

    public void bindData(List<MediaUtil.MediaBean> list) {
        this.list = list == null ? new ArrayList<MediaUtil.MediaBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MediaUtil.MediaBean bean = list.get(position);
        AppCompatImageView view = new AppCompatImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The tag holds the file path, so a page's view can be matched to its file.
        view.setTag(bean.path);
        // The screen width is the target size, so on a 1080 px screen a picture is decoded at 1080
        // px or more on its short side and cropped to a 1080×1080 square.
        MediaUtil.loadPreImgae(view, bean.path, R.color.lightgray3, container.getResources().getDisplayMetrics().widthPixels);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are made again after bindData.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // the page of a removed file disappears.
        return POSITION_NONE;
    }
}
