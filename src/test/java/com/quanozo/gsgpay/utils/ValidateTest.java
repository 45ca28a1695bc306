package com.quanozo.gsgpay.utils;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ValidateTest {

    @Test
    public void phoneIsElevenDigitsFromOneThreeToOneNine() {
        assertTrue(Validate.isPhone("13800138000"));
        assertTrue(Validate.isPhone("19912345678"));
        assertFalse(Validate.isPhone("12800138000"));
        assertFalse(Validate.isPhone("1380013800"));
        assertFalse(Validate.isPhone("138001380001"));
        assertFalse(Validate.isPhone("1380013800a"));
        assertFalse(Validate.isPhone(null));
    }

    @Test
    public void idCardDateIsARealPastDate() {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMdd");
        assertTrue(IDCardValidate.isIdCardDate("19900307"));
        assertTrue(IDCardValidate.isIdCardDate("20000229"));
        assertTrue(IDCardValidate.isIdCardDate(LocalDate.now().format(f)));
        assertFalse(IDCardValidate.isIdCardDate("19900230"));
        assertFalse(IDCardValidate.isIdCardDate("19901301"));
        assertFalse(IDCardValidate.isIdCardDate("19000229"));
        assertFalse(IDCardValidate.isIdCardDate(LocalDate.now().plusDays(1).format(f)));
        assertFalse(IDCardValidate.isIdCardDate("1990037"));
        assertFalse(IDCardValidate.isIdCardDate(null));
    }
}
