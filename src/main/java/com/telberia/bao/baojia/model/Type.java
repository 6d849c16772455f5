package com.telberia.bao.baojia.model;

/**
 * Granularity of a date-time value: each name lists the fields kept, from ALL down to YEAR only.
 */
public enum Type {
	ALL,				//全部
    YEAR_MONTH_DAY,		//年月日
    HOURS_MINS,			//小时分钟
    MONTH_DAY_HOUR_MIN,	//月日小时分钟
    YEAR_MONTH,			//年月
    YEAR				//年
}
