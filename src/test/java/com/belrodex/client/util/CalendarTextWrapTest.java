/*
 * Tests width- and line-limited wrapping of plain text, its ellipsis cuts and empty results, and
 * the colour given to description tooltip lines.
 */
package com.belrodex.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belrodex.util.CalendarTextStyles;

import java.util.List;

import net.minecraft.client.gui.Font;

import org.junit.jupiter.api.Test;

/**
 * The font is 6 px a character, so a width of 60 holds 10 characters.
 */
class CalendarTextWrapTest {
    private static final Font FONT = new Font();

    @Test
    void wrapsOnWordsAndKeepsBlankLines() {
        // The double space collapses, CRLF counts as one break, and the blank line survives as an
        // empty entry.
        assertEquals(List.of("alpha beta", "gamma", "", "delta"),
                CalendarTextWrap.wrapPlainText(FONT, "alpha beta  gamma\r\n\r\ndelta", 60, 10));
        assertEquals(List.of("exactly10!"), CalendarTextWrap.wrapPlainText(FONT, "exactly10!", 60, 1));
    }

    @Test
    void cutsOverlongWordsAndExtraLinesWithAnEllipsis() {
        // A word wider than 10 characters is cut to 7 so the three dots still fit.
        assertEquals(List.of("abcdefg...", "tail"), CalendarTextWrap.wrapPlainText(FONT, "abcdefghijklmnop tail", 60, 5));
        // Text past the line limit is dropped and the last kept line ends with an ellipsis,
        // shortened first if it would overflow.
        assertEquals(List.of("one", "two..."), CalendarTextWrap.wrapPlainText(FONT, "one\ntwo\nthree", 60, 2));
        assertEquals(List.of("one two", "three f..."), CalendarTextWrap.wrapPlainText(FONT, "one two three four five", 60, 2));
    }

    @Test
    void emptyTextOrNoLinesGiveNothing() {
        assertEquals(List.of(), CalendarTextWrap.wrapPlainText(FONT, null, 60, 3));
        assertEquals(List.of(), CalendarTextWrap.wrapPlainText(FONT, " \n ", 60, 3));
        assertEquals(List.of(), CalendarTextWrap.wrapPlainText(FONT, "text", 60, 0));
        assertEquals(CalendarTextStyles.DESCRIPTION_RGB,
                CalendarTextWrap.descriptionTooltipLines(FONT, "text", 60, 1).getFirst().getStyle().getColor());
    }
}
