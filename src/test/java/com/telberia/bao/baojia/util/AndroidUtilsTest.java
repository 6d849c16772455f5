/*
 * Checks three AndroidUtils validators with accepted and rejected samples: car plates, mobile
 * numbers by carrier prefix and length, and person names. Plates cover ordinary and new-energy
 * lengths.
 */
package com.telberia.bao.baojia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The plate, phone and name checks of the car and insure forms.
 */
public class AndroidUtilsTest {

    @Test
    public void plateAsTheCarFormChecksItAfterUpperCasing() {
        // The lower-case letter passes only because the input is upper-cased first, as the car
        // form does.
        assertTrue(AndroidUtils.isCarnumberNO("粤b12345".toUpperCase()));
        assertTrue(AndroidUtils.isCarnumberNO("京AD12345"));  // new-energy, small car
        assertTrue(AndroidUtils.isCarnumberNO("沪A12345F"));  // new-energy, large car
        assertFalse(AndroidUtils.isCarnumberNO("粤BI2345")); // no I or O on plates
        // The three rejected plates below have, in turn, no province character, one serial
        // character too few and too many.
        assertFalse(AndroidUtils.isCarnumberNO("B12345"));
        assertFalse(AndroidUtils.isCarnumberNO("粤B1234"));
        assertFalse(AndroidUtils.isCarnumberNO("粤B1234567"));
    }

    @Test
    public void phoneMustBeInACarriersNumberBlock() {
        assertTrue(AndroidUtils.isChinaPhoneLegal("13800138000"));
        assertTrue(AndroidUtils.isChinaPhoneLegal("19912345678"));
        // The length is right, but the 120 prefix is not an accepted block.
        assertFalse(AndroidUtils.isChinaPhoneLegal("12012345678"));
        // Ten digits are one short of a mobile number.
        assertFalse(AndroidUtils.isChinaPhoneLegal("1381234567"));
    }

    @Test
    public void personNameIsChineseWithMiddleDotsBetweenParts() {
        assertTrue(AndroidUtils.isCarnumberName("张三"));
        assertTrue(AndroidUtils.isCarnumberName("买买提·艾力"));
        // A single digit is enough to reject an otherwise Chinese name.
        assertFalse(AndroidUtils.isCarnumberName("张三1"));
        assertFalse(AndroidUtils.isCarnumberName("Tom"));
    }
}
