/*
 * Locates two vertical bar patterns in a bit matrix by run-length matching along rows.
 * findFinderPatterns looks for the START_RATIO pattern from the top-left corner, then for
 * MIDDLE_RATIO from where the first pattern's top edge ends, and packs the four corners of each
 * into one eight-point array. findCandidates finds each pattern's top and bottom rows through
 * repeated findRun calls, and findRun judges each window of bar widths with patternVariance. One
 * counters array is reused by every findRun call within a findCandidates call.
 */
package app.finder;

import app.bits.BitMatrix;
import app.geometry.Point;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class FinderScanner {
    /**
     * Target slots in the eight-corner array for the first pattern's top-start, top-end,
     * bottom-start and bottom-end points, in that order; SECOND_ORDER does the same for the second
     * pattern.
     */
    public static final int[] FIRST_ORDER = {0, 4, 1, 5};
    public static final int[] SECOND_ORDER = {6, 2, 7, 3};
    /**
     * Relative bar widths, starting with a set-pixel bar and alternating; START_RATIO sums to 17
     * modules and MIDDLE_RATIO to 18.
     */
    public static final int[] START_RATIO = {8, 1, 1, 1, 1, 1, 1, 3};
    public static final int[] MIDDLE_RATIO = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    // Collects the eight corner points of both patterns; adds them when either outer corner was found.
    public static ArrayList findFinderPatterns(BitMatrix bitMatrix) {
        ArrayList result = new ArrayList<>();
        int height = bitMatrix.height;
        if (height > 0) {
            Point[] corners = new Point[8];
            int width = bitMatrix.width;
            Point[] startPoints = findCandidates(bitMatrix, height, width, 0, 0, START_RATIO);
            for (int index = 0; index < 4; index++) {
                corners[FIRST_ORDER[index]] = startPoints[index];
            }
            Point point = corners[4];
            // The second search starts at the first pattern's top-end point, or at the matrix
            // origin when the first pattern was not found.
            Point[] stopPoints = findCandidates(bitMatrix, height, width, point != null ? (int) point.y : 0, point != null ? (int) point.x : 0, MIDDLE_RATIO);
            for (int index = 0; index < 4; index++) {
                corners[SECOND_ORDER[index]] = stopPoints[index];
            }
            // The list holds at most one array, and some of its corners may still be null.
            if (corners[0] != null || corners[3] != null) {
                result.add(corners);
            }
        }
        return result;
    }

    // Looks for the pattern in one row; returns its start and end column or null.
    public static int[] findRun(BitMatrix bitMatrix, int column, int row, int width, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);
        int backtracked = 0;
        // Walks left through at most three set pixels, stopping at column 0, so a scan that starts
        // inside a set bar begins nearer that bar's left edge.
        while (bitMatrix.get(column, row) && column > 0 && backtracked < 3) {
            backtracked++;
            column--;
        }
        int length = pattern.length;
        boolean isWhite = false;
        int counterPosition = 0;
        int patternStart = column;
        while (column < width) {
            // isWhite false means set pixels are being counted, so when the row starts on an unset
            // pixel counters[0] stays 0 and counting begins at counters[1].
            if (bitMatrix.get(column, row) != isWhite) {
                counters[counterPosition] = counters[counterPosition] + 1;
            } else {
                if (counterPosition == length - 1) {
                    if (patternVariance(counters, pattern) < 0.42f) {
                        return new int[]{patternStart, column};
                    }
                    // A failed full window drops its first two runs and slides by one bar pair, so
                    // patternStart moves right by their widths and matching goes on without
                    // rescanning.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
            column++;
        }
        // A pattern ending at the row's right edge gets one last check after the loop, with its
        // end at the last column.
        if (counterPosition == length - 1 && patternVariance(counters, pattern) < 0.42f) {
            return new int[]{patternStart, column - 1};
        }
        return null;
    }

    // Finds the top and bottom edges of the pattern, scanning every fifth row from startRow.
    public static Point[] findCandidates(BitMatrix bitMatrix, int height, int width, int startRow, int startColumn, int[] pattern) {
        Point[] points = new Point[4];
        int[] counters = new int[pattern.length];
        boolean found;
        int row = startRow;
        while (true) {
            if (row >= height) {
                found = false;
                break;
            }
            int[] range = findRun(bitMatrix, startColumn, row, width, pattern, counters);
            if (range != null) {
                // Walk up to the first row that still holds the pattern.
                while (row > 0) {
                    int[] previous = findRun(bitMatrix, startColumn, row - 1, width, pattern, counters);
                    if (previous == null) {
                        break;
                    }
                    range = previous;
                    row--;
                }
                points[0] = new Point(range[0], row);
                points[1] = new Point(range[1], row);
                found = true;
                break;
            }
            // Rows are probed five apart; the upward walk above finds the true top row.
            row += 5;
        }
        int endRow = row + 1;
        if (found) {
            int[] lastRange = {(int) points[0].x, (int) points[1].x};
            int skipped = 0;
            // Tracks the pattern downward, accepting a row only when both its ends lie within 4
            // pixels of the last accepted row, so the box may drift; 26 consecutive misses are
            // tolerated and the 27th ends the scan.
            for (; endRow < height; endRow++) {
                int[] range = findRun(bitMatrix, lastRange[0], endRow, width, pattern, counters);
                if (range != null && Math.abs(lastRange[0] - range[0]) < 5 && Math.abs(lastRange[1] - range[1]) < 5) {
                    lastRange = range;
                    skipped = 0;
                } else {
                    if (skipped > 25) {
                        break;
                    }
                    skipped++;
                }
            }
            // Backs up past the trailing misses to the last accepted row; stopping at row 300
            // after 26 misses gives skipped 26 and endRow 273.
            endRow -= skipped + 1;
            points[2] = new Point(lastRange[0], endRow);
            points[3] = new Point(lastRange[1], endRow);
        }
        // Patterns spanning fewer than 10 rows are discarded by clearing every point.
        if (endRow - row < 10) {
            Arrays.fill(points, null);
        }
        return points;
    }

    /**
     * Returns mean absolute deviation per pixel between counters and the pattern scaled to the
     * window's total width, or infinity when the window has fewer pixels than modules or any bar
     * is off by more than 0.8 module. For START_RATIO and counters {17,2,2,2,2,2,2,5}: total 34,
     * module 2, deviations 1 and 1, result 2/34 ≈ 0.06, under findRun's 0.42 limit.
     */
    public static float patternVariance(int[] counters, int[] pattern) {
        int length = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int index = 0; index < length; index++) {
            total += counters[index];
            patternLength += pattern[index];
        }
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        }
        float totalFloat = total;
        float unitBarWidth = totalFloat / patternLength;
        float maxIndividualVariance = 0.8f * unitBarWidth;
        float totalVariance = 0.0f;
        for (int index = 0; index < length; index++) {
            int counter = counters[index];
            float scaledPattern = pattern[index] * unitBarWidth;
            float counterFloat = counter;
            float variance = counterFloat > scaledPattern ? counterFloat - scaledPattern : scaledPattern - counterFloat;
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        return totalVariance / totalFloat;
    }
}
