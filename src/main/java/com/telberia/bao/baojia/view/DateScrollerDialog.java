/*
 * The Builder writes straight into one new dialog before it is shown. onCreateView builds the
 * title row and the five wheel columns in code, hides the columns the type excludes, clamps the
 * starting time into the range and splits it into mValues. The wheels are chained: a line change
 * on wheel i stores the value through mLineBase and rebuilds wheel i+1, and rebuildWheel narrows
 * that wheel's range whenever every earlier value sits on the minimum or maximum time. Confirm
 * joins mValues back into milliseconds for the callback.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telberia.bao.baojia.model.Type;
import com.telberia.bao.baojia.tool.OnDateSetListener;
import com.telberia.bao.baojia.util.Utils;

import java.util.Calendar;

/**
 * 滚轮时间选择对话框：年、月、日、时、分五个滚轮，按 Type 显示其中几个，只能选最小到最大时间之间的时间。
 * 点“确定”把选中的时间（毫秒）交给 OnDateSetListener。
 */
public class DateScrollerDialog extends DialogFragment implements WheelPicker.OnSelectLineChangeListener,
        View.OnClickListener {

    /**
     * FIELDS, UNITS, mWheels, mValues and mLineBase share one index order: year, month, day, hour,
     * minute. hideColumns and rebuildWheel refer to these positions by number.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};

    private Type mType = Type.ALL;
    private String mTitle;
    private long mMinMillis;
    private long mMaxMillis;
    private Long mCurMillis;
    private OnDateSetListener mCallback;

    private final Calendar mMinCalendar = Calendar.getInstance();
    private final Calendar mMaxCalendar = Calendar.getInstance();
    private final WheelPicker[] mWheels = new WheelPicker[FIELDS.length];
    private final int[] mValues = new int[FIELDS.length]; // 选中的年、月（0起）、日、时、分
    private final int[] mLineBase = new int[FIELDS.length]; // 各滚轮第 0 行的值

    private TextView mCancelView;
    private TextView mSureView;

    /**
     * Each setter writes into the same instance that build returns, so one Builder yields one
     * dialog; bounds that are never set stay 0, and the type stays ALL.
     */
    public static class Builder {
        private final DateScrollerDialog mDialog = new DateScrollerDialog();

        public Builder setType(Type type) {
            mDialog.mType = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mDialog.mTitle = title;
            return this;
        }

        public Builder setMinMilliseconds(long millis) {
            mDialog.mMinMillis = millis;
            return this;
        }

        public Builder setMaxMilliseconds(long millis) {
            mDialog.mMaxMillis = millis;
            return this;
        }

        /**
         * @param millis 打开时选中的时间，null 时为当前时间
         */
        public Builder setCurMilliseconds(Long millis) {
            mDialog.mCurMillis = millis;
            return this;
        }

        public Builder setCallback(OnDateSetListener callback) {
            mDialog.mCallback = callback;
            return this;
        }

        public DateScrollerDialog build() {
            return mDialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = inflater.getContext();
        int padding = dp(context, 12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 标题栏：取消、标题、确定
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        mCancelView = newText(context, "取消", padding);
        mCancelView.setOnClickListener(this);
        TextView titleView = newText(context, mTitle, padding);
        titleView.setGravity(Gravity.CENTER);
        mSureView = newText(context, "确定", padding);
        mSureView.setOnClickListener(this);
        titleRow.addView(mCancelView);
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(mSureView);
        root.addView(titleRow);

        // 滚轮，每个后面带单位
        LinearLayout wheelRow = new LinearLayout(context);
        View[] columns = new View[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            LinearLayout column = new LinearLayout(context);
            column.setGravity(Gravity.CENTER);
            mWheels[i] = new WheelPicker(context, null);
            column.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            column.addView(newText(context, UNITS[i], 0));
            wheelRow.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            columns[i] = column;
        }
        root.addView(wheelRow);
        hideColumns(columns);

        // 区间与初始时间
        mMinCalendar.setTimeInMillis(Math.min(mMinMillis, mMaxMillis));
        mMaxCalendar.setTimeInMillis(Math.max(mMinMillis, mMaxMillis));
        long cur = mCurMillis == null ? System.currentTimeMillis() : mCurMillis;
        cur = Math.max(mMinCalendar.getTimeInMillis(), Math.min(cur, mMaxCalendar.getTimeInMillis()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cur);
        // Calendar gives MONTH 0-based, which matches the calls to Calendar.set in rebuildWheel
        // and onClick.
        for (int i = 0; i < FIELDS.length; i++) {
            mValues[i] = calendar.get(FIELDS[i]);
        }

        // Each wheel's change rebuilds the next one, so building the year wheel fills them all.
        for (WheelPicker wheel : mWheels) {
            wheel.setOnSelectLineChangeListener(this);
        }
        rebuildWheel(0);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Full width, content height and bottom gravity make the picker span the bottom of the
        // screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    // Shows only the wheels the type names; the hidden ones keep the starting values.
    private void hideColumns(View[] columns) {
        switch (mType) {
            case YEAR_MONTH_DAY:
                Utils.hideViews(columns[3], columns[4]);
                break;
            case HOURS_MINS:
                Utils.hideViews(columns[0], columns[1], columns[2]);
                break;
            case MONTH_DAY_HOUR_MIN:
                Utils.hideViews(columns[0]);
                break;
            case YEAR_MONTH:
                Utils.hideViews(columns[2], columns[3], columns[4]);
                break;
            case YEAR:
                Utils.hideViews(columns[1], columns[2], columns[3], columns[4]);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the range of wheel index from the values chosen on the wheels before it: while they all
     * equal the minimum (maximum) time, the range starts (ends) at its field.
     */
    private void rebuildWheel(int index) {
        // atMin stays true only while every earlier wheel equals the minimum's field. For the year
        // wheel (index 0) both flags stay true, so its range is exactly the minimum year to the
        // maximum year.
        boolean atMin = true;
        boolean atMax = true;
        for (int i = 0; i < index; i++) {
            atMin &= mValues[i] == mMinCalendar.get(FIELDS[i]);
            atMax &= mValues[i] == mMaxCalendar.get(FIELDS[i]);
        }
        int low;
        int high;
        switch (index) {
            case 0:
                low = mMinCalendar.get(Calendar.YEAR);
                high = mMaxCalendar.get(Calendar.YEAR);
                break;
            case 1:
                low = 0;
                high = 11;
                break;
            case 2:
                // The day range depends on the chosen year and month, for example 29 for February
                // in a leap year, so it is computed from mValues[0] and mValues[1]; clear() first
                // keeps stray time fields out of the result.
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(mValues[0], mValues[1], 1);
                low = 1;
                high = month.getActualMaximum(Calendar.DAY_OF_MONTH);
                break;
            case 3:
                low = 0;
                high = 23;
                break;
            default:
                low = 0;
                high = 59;
                break;
        }
        // Example: if the minimum time is 10:30 on a day and the chosen year, month and day equal
        // it, the hour wheel starts at 10. If hour 10 is then chosen, the minute wheel starts at
        // 30; any later hour starts it at 0.
        if (atMin) {
            low = mMinCalendar.get(FIELDS[index]);
        }
        if (atMax) {
            high = mMaxCalendar.get(FIELDS[index]);
        }
        // mLineBase maps lines back to values: line n on this wheel means the value low + n.
        mLineBase[index] = low;
        // Months are kept 0-based and shown from 1.
        int shift = index == 1 ? 1 : 0;
        // Months are shown as 1 to 12, but low, high and mValues stay 0-based. The second argument
        // is the current value's offset from low, which is its line.
        mWheels[index].setAdapter(new WheelPicker.NumberAdapter(low + shift, high + shift), mValues[index] - low);
    }

    @Override
    public void onSelectLineChange(WheelPicker view, int line) {
        // The wheel that fired is found by identity, and only the wheel after it is rebuilt here.
        for (int i = 0; i < mWheels.length; i++) {
            if (mWheels[i] == view) {
                mValues[i] = mLineBase[i] + line;
                if (i + 1 < mWheels.length) {
                    rebuildWheel(i + 1);
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel, or confirm with no callback set, only dismisses. clear() zeroes the seconds and
        // milliseconds first, so the result falls on a whole minute.
        if (v == mSureView && mCallback != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(mValues[0], mValues[1], mValues[2], mValues[3], mValues[4]);
            mCallback.onDateSet(this, calendar.getTimeInMillis());
        }
        dismiss();
    }

    private static TextView newText(Context context, String text, int padding) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xFF333333);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Converts dp to pixels with the screen's density, dropping the fraction.
     */
    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
