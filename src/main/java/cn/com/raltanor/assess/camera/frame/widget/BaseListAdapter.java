/*
 * Holds the items and hands each row to the OnGetView callback, passing the recycled convertView
 * so the callback can reuse it. setOnGetView has to be called before the list is shown, because
 * getView calls the callback without checking it.
 */
package cn.com.raltanor.assess.camera.frame.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows the screen makes (OnGetView).
 */
public class BaseListAdapter<T> extends BaseAdapter {

    public interface OnGetView<T> {
        View onGetView(Context context, int position, T bean, View convertView);
    }

    private final Context context;
    private List<T> datas = new ArrayList<>();
    private OnGetView<T> onGetView;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public void setOnGetView(OnGetView<T> onGetView) {
        this.onGetView = onGetView;
    }

    public void setDatas(List<T> datas) {
        // null becomes an empty list. The given list is kept, not copied, so the caller's later
        // changes appear after the next notifyDataSetChanged.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the order of the list rather than the
        // items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return onGetView.onGetView(context, position, datas.get(position), convertView);
    }
}
