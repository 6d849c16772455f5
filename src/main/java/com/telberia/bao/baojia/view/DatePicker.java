/*
 * Combines three wheel pickers into a year-month-day selector bounded by a minimum and a maximum
 * calendar. Layout attributes choose the range, and setRange installs it and rebuilds the year
 * wheel. onSelectLineChange reacts to each wheel: a year change rebuilds the month wheel, a month
 * change rebuilds the day wheel, and a day change updates the shared mCalendar and notifies the
 * listener. Each wheel line is an offset from the first allowed value for the current year or
 * month.
 */
package com.telberia.bao.baojia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telberia.bao.baojia.R;

import java.util.Calendar;

public class DatePicker extends LinearLayout implements WheelPicker.OnSelectLineChangeListener {

    /**
     * Receives the date after each day-wheel change; month is Calendar's zero-based MONTH value,
     * so January arrives as 0.
     */
    public interface OnDateChangeListener {
        void onDateChange(DatePicker view, int year, int month, int day);
    }

    private WheelPicker mYearWheel;
    private WheelPicker mMonthWheel;
    private WheelPicker mDateWheel;

    private Calendar mCalendar;
    private Calendar mMinCalendar;
    private Calendar mMaxCalendar;

    private OnDateChangeListener mListener;

    /**
     * First value each wheel shows, so that wheel line plus offset gives the Calendar field;
     * mMinDate is one less than the first day shown.
     */
    private int mMinYear;
    private int mMinMonth;
    private int mMinDate;
    /**
     * Day of month saved by the year branch before it resets the day to 1; a negative value tells
     * the month branch that no year change is pending, so it saves the day itself.
     */
    private int mLastDate;

    private static final int DATE_RANGE_FROM_TODAY = 1;
    private static final int DATE_RANGE_TO_TODAY = 2;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化布局
        LayoutInflater.from(context).inflate(R.layout.widget_date_picker, this);
        mYearWheel = (WheelPicker) findViewById(R.id.year_wheel);
        mMonthWheel = (WheelPicker) findViewById(R.id.month_wheel);
        mDateWheel = (WheelPicker) findViewById(R.id.date_wheel);
        // 添加监听
        mYearWheel.setOnSelectLineChangeListener(this);
        mMonthWheel.setOnSelectLineChangeListener(this);
        mDateWheel.setOnSelectLineChangeListener(this);

        // 获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DatePicker);
        // Styleable attributes are read by index: range type defaults to 0, which falls to the
        // two-sided branch below, and the year span defaults to 20.
        int rangeType = a.getInteger(0, 0);
        int rangeYear = a.getInteger(1, 20);
        a.recycle();

        // 初始化日期与范围
        mCalendar = Calendar.getInstance();
        mMinCalendar = Calendar.getInstance();
        mMaxCalendar = Calendar.getInstance();

        // With a span of 20, type 1 allows today to 20 years ahead, type 2 allows 20 years ago to
        // today, and any other type allows both sides.
        if (rangeType == DATE_RANGE_FROM_TODAY) {
            // 控制器从当前年份加上区间年份
            mMaxCalendar.add(Calendar.YEAR, rangeYear);
        } else if (rangeType == DATE_RANGE_TO_TODAY) {
            // 控制器最大年份为当前年份，加上区间最小年份
            mMinCalendar.add(Calendar.YEAR, -rangeYear);
        } else {
            // 控制器最大年份为当前年份加上区间的年份，最小年份为当前年份加上区间的最小年份
            mMinCalendar.add(Calendar.YEAR, -rangeYear);
            mMaxCalendar.add(Calendar.YEAR, rangeYear);
        }

        // 统一设置
        setRange(mMinCalendar.getTimeInMillis(), mMaxCalendar.getTimeInMillis());
    }

    @Override
    public void onSelectLineChange(WheelPicker view, int line) {
        if (view == mDateWheel) {
            // 直接修改天数
            mCalendar.set(Calendar.DAY_OF_MONTH, mDateWheel.getSelectLine() + mMinDate + 1);
            // 触发回调
            if (mListener != null) {
                mListener.onDateChange(this, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            }

        } else if (view == mMonthWheel) {
            // 先判断月份天数
            if (mLastDate < 0) {
                mLastDate = mCalendar.get(Calendar.DAY_OF_MONTH);
                // Clamping to day 1 keeps lenient Calendar from rolling over, as January 31 moved
                // to February would land in March.
                if (mLastDate > 28) {
                    // 先设为1号，避免切换月份时日期溢出
                    mCalendar.set(Calendar.DAY_OF_MONTH, 1);
                }
            }
            // 直接修改月份
            mCalendar.set(Calendar.MONTH, line + mMinMonth);

            mMinDate = 0;
            // Outside the boundary months every day of the month is offered; the checks below
            // narrow the start or the end.
            int maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // 判断是否为初始月份
            if (mCalendar.get(Calendar.YEAR) == mMinCalendar.get(Calendar.YEAR)
                    && mCalendar.get(Calendar.MONTH) == mMinCalendar.get(Calendar.MONTH)) {
                // 修改开始日
                mMinDate = mMinCalendar.get(Calendar.DAY_OF_MONTH) - 1;
                // 修改最大日
                maxDay = mMinCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            // 判断是否为最大月份
            if (mCalendar.get(Calendar.YEAR) == mMaxCalendar.get(Calendar.YEAR)
                    && mCalendar.get(Calendar.MONTH) == mMaxCalendar.get(Calendar.MONTH)) {
                // 修改最大日
                maxDay = mMaxCalendar.get(Calendar.DAY_OF_MONTH);
            }

            // 设置天数适配器
            mDateWheel.setAdapter(new WheelPicker.NumberAdapter(mMinDate + 1, maxDay), mLastDate - mMinDate -1);
            // 重置上次选中的日期
            mLastDate = -1;

        } else {
            // 先判断月份天数
            mLastDate = mCalendar.get(Calendar.DAY_OF_MONTH);
            // Same clamp as in the month branch, e.g. February 29 moved into a non-leap year would
            // otherwise become March 1.
            if (mLastDate > 28) {
                // 先设为1号，避免切换年份时日期溢出
                mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            }
            // 直接修改年份
            mCalendar.set(Calendar.YEAR, line + mMinYear);

            mMinMonth = 0;
            int maxMonth = 12;
            // 判断是否为初始年份
            if (mCalendar.get(Calendar.YEAR) == mMinCalendar.get(Calendar.YEAR)) {
                // 修改开始月份
                mMinMonth = mMinCalendar.get(Calendar.MONTH);
            }
            // 判断是否为最大年份
            if (mCalendar.get(Calendar.YEAR) == mMaxCalendar.get(Calendar.YEAR)) {
                // Calendar months are zero-based, so a maximum in June (5) gives 6 as the last
                // wheel value.
                maxMonth = mMaxCalendar.get(Calendar.MONTH) + 1;
            }

            // 设置月份适配器
            mMonthWheel.setAdapter(new WheelPicker.NumberAdapter(mMinMonth + 1, maxMonth), mCalendar.get(Calendar.MONTH) - mMinMonth);
        }
    }

    /**
     * 设置区间
     * @param minDate 区间开始日期
     * @param maxDate 区间结束日期
     */
    public void setRange(long minDate, long maxDate) {
        // 有可能传入的开始与结束日期颠倒，因此对其进行排序，保证最小值在第一，最大值在第二
        mMinCalendar.setTimeInMillis(Math.min(minDate, maxDate));
        mMaxCalendar.setTimeInMillis(Math.max(minDate, maxDate));
        // 如果现在的费时间介于当前区间内，则不更改日期
        if (mCalendar.before(mMinCalendar) || mCalendar.after(mMaxCalendar)) {
            // 直接更新时间
            mCalendar.setTimeInMillis(minDate);
        }

        // 初始化年份
        mMinYear = mMinCalendar.get(Calendar.YEAR);
        // 重新配置控制器
        mYearWheel.setAdapter(new WheelPicker.NumberAdapter(mMinYear, mMaxCalendar.get(Calendar.YEAR)), mCalendar.get(Calendar.YEAR) - mMinYear);
    }

    /**
     * 设置时间
     */
    public void setDate(long date) {
        // The backup lets an out-of-range date be rejected without changing the current selection.
        long dateBackup = mCalendar.getTimeInMillis();
        // 直接修改时间
        mCalendar.setTimeInMillis(date);
        // 超出当前区间则恢复原日期
        if (mCalendar.before(mMinCalendar) || mCalendar.after(mMaxCalendar)) {
            mCalendar.setTimeInMillis(dateBackup);
            return;
        }
        // Only the year wheel's selection is set here, as an offset from mMinYear.
        mYearWheel.setSelectLine(mCalendar.get(Calendar.YEAR) - mMinYear);
    }

    /**
     * 获取时间
     */
    public long getDate() {
        // Milliseconds include the time of day that mCalendar holds, such as the time it got from
        // Calendar.getInstance.
        return mCalendar.getTimeInMillis();
    }

    /**
     * 设置日期变更监听
     */
    public void setOnDateChangeListener(OnDateChangeListener listener) {
        // Null is allowed; onSelectLineChange checks for it before calling.
        mListener = listener;
    }
}
