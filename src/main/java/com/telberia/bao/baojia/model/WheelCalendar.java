package com.telberia.bao.baojia.model;

/**
 * A date and time picked on the wheel pickers; Utils.isTimeEquals compares its public fields.
 */
public class WheelCalendar {
    public int year;
    public int month;
    public int day;
    public int hour;
}
