/*
 * Checks that 0.29 yuan converts to 29 fen; in double arithmetic 0.29 times 100 falls just below
 * 29, so truncation would give 28.
 */
package com.dorratro.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoneyUtilTest {

    @Test
    public void yuanBecomesTheNearestFen() {
        assertEquals(29, MoneyUtil.yuan2fen(0.29));
    }
}
