package com.telberia.bao.baojia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * The form checks of the login, register and insure screens, and the person data the insure
 * screens derive from an ID card number.
 */
public class StringUtilsTest {

    @Test
    public void mobileIsElevenDigitsStartingWithOne() {
        assertTrue(StringUtils.isMobileValid("13800138000"));
        assertFalse(StringUtils.isMobileValid("23800138000"));
        assertFalse(StringUtils.isMobileValid("138****8000"));
    }

    @Test
    public void idCardFormatNeedsARealPastBirthDateAndCheckDigitIsSeparate() {
        assertTrue(StringUtils.isIdCard("11010519491231002X"));
        assertTrue(StringUtils.isIdCard("440304200002290022"));  // leap day
        assertTrue(StringUtils.isIdCard("110105491231002"));     // old 15-digit card
        assertFalse(StringUtils.isIdCard("440304200102290022")); // 2001 has no 29 February
        assertFalse(StringUtils.isIdCard("110105209901010011")); // born in the future
        // the applicant's check passes a wrong check digit; the insured's cleckIdNumber does not
        assertTrue(StringUtils.isIdCard("110105199003072312"));
        assertFalse(StringUtils.cleckIdNumber("110105199003072312"));
        assertTrue(StringUtils.cleckIdNumber("110105199003072311"));
        assertTrue(StringUtils.cleckIdNumber("110105491231002"));
    }

    @Test
    public void unifiedSocialCreditCodeChecksItsLastCharacter() {
        assertTrue(StringUtils.judgeUnification("91350100M000100Y43"));
        assertFalse(StringUtils.judgeUnification("91350100M000100Y44"));
        assertFalse(StringUtils.judgeUnification("91350100I000100Y43")); // I is not in the alphabet
    }

    @Test
    public void insuredPersonDataComesFromTheIdCard() {
        assertEquals("1", StringUtils.cardGender("110105199003072311"));
        assertEquals("2", StringUtils.cardGender("11010519491231002X"));
        assertEquals("1", StringUtils.cardGender("110105491231003"));
        assertEquals("1990-03-07", StringUtils.cardBirthday("110105199003072311"));
        assertEquals("1949-12-31", StringUtils.cardBirthday("110105491231002"));
        assertEquals("0", StringUtils.cardAge("440304200102290022"));

        // full years: 30 on the 30th birthday, still 29 the day before it
        LocalDate today = LocalDate.now();
        assertEquals("30", StringUtils.cardAge(idBornOn(today.minusYears(30))));
        assertEquals("29", StringUtils.cardAge(idBornOn(today.plusDays(1).minusYears(30))));
    }

    private static String idBornOn(LocalDate birthday) {
        return "110105" + birthday.format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";
    }
}
