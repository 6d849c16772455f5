package com.telberia.bao.baojia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.sql.Timestamp;
import java.time.LocalDate;

/**
 * The dates the screens show and compare, in the forms their callers pass in.
 */
public class DateUtilsTest {

    private static final long MAY_6_0930 = Timestamp.valueOf("2024-05-06 09:30:15").getTime();

    @Test
    public void pickedDatesShowAndCompareAsTheFormsUseThem() {
        // date pickers (AddClienteleActivity, CaiScreenActivity, CarMessageActivity)
        assertEquals("2024-05-06", DateUtils.formatYMD_(Timestamp.valueOf("2024-05-06 00:00:00")));
        // start of cover (InsurancePlanActivity)
        assertEquals("2024-05-06 00:00:00", DateUtils.formatYMDT_NEW(Timestamp.valueOf("2024-05-06 00:00:00")));
        // InsurancePlanActivity's default start: tomorrow
        assertEquals(LocalDate.now().plusDays(1).toString(), DateUtils.getTomoData());
        // CaiScreenActivity: the end must be after the start, the same day is refused;
        // CarMessageActivity compares register, transfer and certificate dates by their seconds
        assertTrue(DateUtils.isDateOneBigger("2024-05-07", "2024-05-06"));
        assertFalse(DateUtils.isDateOneBigger("2024-05-06", "2024-05-06"));
        assertEquals(86400, DateUtils.getSecondsFromDate("2024-02-01") - DateUtils.getSecondsFromDate("2024-01-31"));
    }

    @Test
    public void serverTimesShowInTheListsFormats() {
        // order lists get creTm as milliseconds or as text; the same time shows either way
        assertEquals("2024-05-06 09:30:15", DateUtils.formatYMDT_NEW(String.valueOf(MAY_6_0930)));
        assertEquals("2024-05-06 09:30:15", DateUtils.formatYMDT_NEW("2024-05-06 09:30:15"));
        assertEquals("2024-05-06", DateUtils.formatYMD("2024-05-06 09:30:15"));
        // quote records and car history carry milliseconds
        assertEquals("2024-05-06 09:30:15", DateUtils.formatYMDT_NEW(MAY_6_0930));
        assertEquals("2024-05-06 09:30", DateUtils.formatYMDT_(MAY_6_0930));
        assertEquals("", DateUtils.formatYMDT_((Long) null));
        // PersonalOrderActivity: a whole-day period shows dates only
        assertEquals("2024-05-06", DateUtils.dateToString(DateUtils.stringToDateTwo("2024-05-06"),
                "yyyy-MM-dd HH:mm:ss").replace(" 00:00:00", ""));
    }
}
