package com.telberia.bao.baojia.tool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器，每行一个 Holder。
 * Holder 的字段以行布局里控件的 id 命名（如 TextView blood_name 对应 R.id.blood_name），
 * 行控件创建后按字段名查找并填入，之后随行复用。
 * 同时作为 AdapterView.OnItemClickListener，点击行回调 onItemViewClick。
 *
 * @param <H> Holder 类型，可以是适配器的内部类
 * @param <T> 数据类型
 */
public abstract class HolderListAdapter<H, T> extends BaseAdapter implements AdapterView.OnItemClickListener {

    private List<T> mDataList;
    private final Class<H> mHolderClass;

    public HolderListAdapter(List<T> dataList, Class<H> holderClass) {
        mDataList = dataList != null ? dataList : new ArrayList<T>();
        mHolderClass = holderClass;
    }

    /**
     * The list itself, not a copy, so callers may change it and then notify.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    // 替换数据并刷新
    public void setDataList(List<T> dataList) {
        mDataList = dataList != null ? dataList : new ArrayList<T>();
        notifyDataSetChanged();
    }

    // 追加数据（分页加载）并刷新
    public void addDataList(List<T> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    // 清空数据并刷新
    public void clearItems() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        H holder;
        if (itemView == null) {
            itemView = onCreateItemView(parent);
            holder = createHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (H) itemView.getTag();
        }
        onFillItemView(position, itemView, holder, getItem(position));
        return itemView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows (a pull-refresh header, say) come before the data rows.
        int index = position;
        if (parent instanceof ListView) {
            index -= ((ListView) parent).getHeaderViewsCount();
        }
        if (index < 0 || index >= getCount()) {
            return;
        }
        onItemViewClick(view, index, getItem(index));
    }

    /**
     * Builds a holder for a new row. An inner holder class gets this adapter as its outer
     * instance. Each field whose name is a view id in the row gets that view when the types fit.
     */
    private H createHolder(View itemView) {
        try {
            Constructor<?> constructor = mHolderClass.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            Object holder = constructor.getParameterTypes().length == 0
                    ? constructor.newInstance() : constructor.newInstance(this);
            String packageName = itemView.getContext().getPackageName();
            for (Field field : mHolderClass.getDeclaredFields()) {
                if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                int id = itemView.getResources().getIdentifier(field.getName(), "id", packageName);
                if (id == 0) {
                    continue;
                }
                View view = itemView.findViewById(id);
                if (view != null && field.getType().isInstance(view)) {
                    field.setAccessible(true);
                    field.set(holder, view);
                }
            }
            return mHolderClass.cast(holder);
        } catch (Exception e) {
            throw new IllegalStateException("无法创建 " + mHolderClass.getName(), e);
        }
    }

    // 创建行控件
    protected abstract View onCreateItemView(ViewGroup parent);

    // 把数据填入行控件
    protected abstract void onFillItemView(int position, View itemView, H holder, T data);

    // 行点击，子类按需覆盖
    protected void onItemViewClick(View itemView, int position, T data) {
    }
}
