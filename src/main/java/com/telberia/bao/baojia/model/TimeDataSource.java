/*
 * Supplies selection bounds for a date and time: minimum and maximum year, month, day, hour and
 * minute, each narrowed by the larger units already chosen. It also offers checks for whether a
 * value is the minimum and a default WheelCalendar.
 */
package com.telberia.bao.baojia.model;

public interface TimeDataSource {

	int getMinHour(int year, int month, int day);

	int getMaxHour(int year, int month, int day);

	int getMinMinute(int year, int month, int day, int hour);

	int getMaxMinute(int year, int month, int day, int hour);

	int getMinYear();

	int getMaxYear();

	boolean isMinYear(int year);

	int getMinMonth(int year);

	int getMaxMonth(int year);

	boolean isMinMonth(int year, int month);

	int getMinDay(int year, int month);

	int getMaxDay(int year, int month);

	boolean isMinDay(int year, int month, int day);

	boolean isMinHour(int year, int month, int day, int hour);

	WheelCalendar getDefaultCalendar();
}
