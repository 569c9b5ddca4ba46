/*
 * Turns an event description into display lines that fit a pixel width and a line limit, measured
 * with the game Font. wrapPlainText normalizes the text and keeps its explicit line breaks. It
 * word-wraps each line through wrapOneLine, and when content is left over it gives the last kept
 * line an ellipsis via fitWithEllipsis. fitText does the width-based cutting in both places, and
 * descriptionTooltipLines styles the resulting lines for tooltips.
 */
package com.belrodex.client.util;

import com.belrodex.event.CalendarEventValidation;
import com.belrodex.util.CalendarTextStyles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public final class CalendarTextWrap {
    /**
     * Suffix for cut text; fitText reserves its rendered width before cutting.
     */
    private static final String ELLIPSIS = "...";

    private CalendarTextWrap() {
    }

    public static String normalizeDescription(String raw) {
        return CalendarEventValidation.normalizeDescription(raw);
    }

    /**
     * Styles each wrapped plain line through CalendarTextStyles; Stream.toList returns an
     * unmodifiable list.
     */
    public static List<Component> descriptionTooltipLines(
            Font font, String description, int maxWidth, int maxLines) {
        return wrapPlainText(font, description, maxWidth, maxLines).stream()
                .map(CalendarTextStyles::descriptionLine)
                .toList();
    }

    /**
     * Returns an empty immutable list for empty text or a non-positive maxLines, otherwise a
     * mutable list of at most maxLines entries.
     */
    public static List<String> wrapPlainText(Font font, String text, int maxWidth, int maxLines) {
        String normalized = normalizeDescription(text);
        if (normalized.isEmpty() || maxLines <= 0) {
            return List.of();
        }

        List<String> lines = new ArrayList<>();
        boolean truncated = false;

        // Limit -1 keeps empty segments, so a blank line between paragraphs survives as an empty
        // entry.
        for (String explicitLine : normalized.split("\n", -1)) {
            if (lines.size() >= maxLines) {
                truncated = true;
                break;
            }

            if (explicitLine.isBlank()) {
                lines.add("");
                continue;
            }

            for (String wrapped : wrapOneLine(font, explicitLine.stripTrailing(), maxWidth)) {
                if (lines.size() >= maxLines) {
                    truncated = true;
                    break;
                }
                lines.add(wrapped);
            }

            if (truncated) {
                break;
            }
        }

        // Set only when lines remained after the limit; e.g. maxLines 2 with three one-word lines
        // keeps the first two, and the second gains a trailing ellipsis if it still fits.
        if (truncated && !lines.isEmpty()) {
            int lastIndex = lines.size() - 1;
            String last = lines.get(lastIndex);
            lines.set(lastIndex, fitWithEllipsis(font, last, maxWidth));
        }

        return lines;
    }

    /**
     * Greedy wrap: each word joins the current line while the joined text fits, and splitting on
     * single spaces with empty tokens skipped collapses runs of spaces.
     */
    private static List<String> wrapOneLine(Font font, String line, int maxWidth) {
        if (font.width(line) <= maxWidth) {
            return List.of(line);
        }

        List<String> lines = new ArrayList<>();
        StringBuilder current = new StringBuilder();

        for (String word : line.split(" ")) {
            if (word.isEmpty()) {
                continue;
            }

            String candidate = current.isEmpty() ? word : current + " " + word;
            if (font.width(candidate) <= maxWidth) {
                current.setLength(0);
                current.append(candidate);
                continue;
            }

            if (!current.isEmpty()) {
                lines.add(current.toString());
                current.setLength(0);
            }

            // A word wider than maxWidth on its own is not split across lines; it gets a line of
            // its own, cut down with an ellipsis.
            if (font.width(word) <= maxWidth) {
                current.append(word);
            } else {
                lines.add(fitText(font, word, maxWidth));
            }
        }

        if (!current.isEmpty()) {
            lines.add(current.toString());
        }

        return lines;
    }

    private static String fitWithEllipsis(Font font, String text, int maxWidth) {
        return fitText(font, text + ELLIPSIS, maxWidth);
    }

    private static String fitText(Font font, String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }

        int ellipsisWidth = font.width(ELLIPSIS);
        // Clamped at zero for a maxWidth narrower than the ellipsis itself.
        int textWidth = Math.max(0, maxWidth - ellipsisWidth);
        String shortened = font.plainSubstrByWidth(text, textWidth);
        return shortened + ELLIPSIS;
    }
}
