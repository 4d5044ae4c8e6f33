/*
 * Finds and crops the vertical band of non-white content in a screenshot-like bitmap. It first
 * scales the bitmap to 500 px high, keeping the aspect ratio. It then scans two columns, x = 25
 * and x = width - 50, for the first non-white pixel from the top and from the bottom. From those
 * rows it widens outward in 10-row steps until a row sampled across the width is fully white or a
 * margin is reached. It returns that band with 25 px cut on the left and 50 px on the right. All
 * methods are static and share no state.
 */
package com.ixlerel.accessibility.util;

import android.graphics.Bitmap;

import com.ixlerel.utils.Logger;

public class BitmapCropper {

    /**
     * Opaque white in ARGB; any other value, including translucent white, counts as content.
     */
    private static final int WHITE = 0xffffffff;
    private static final int TOP_OFFSET = 25;
    private static final int BOTTOM_OFFSET = 50;
    private static final int LEFT_OFFSET = 25;
    private static final int RIGHT_OFFSET = 50;
    private static final int SCALED_BITMAP_HEIGHT = 500;
    private static final int BLANK_ROW_SAMPLES = 10;


    public static Bitmap cropBitmap(Bitmap original_bmp) {
        // The width scales by the same factor with integer division, so 1000x2000 becomes 250x500.
        Bitmap bmp = Bitmap.createScaledBitmap(original_bmp,
                original_bmp.getWidth() * SCALED_BITMAP_HEIGHT / original_bmp.getHeight(),
                SCALED_BITMAP_HEIGHT, false);

        int top_row = findFirstTopRow(bmp);
        int bottom_row = findFirstBottomRow(bmp);

        // Steps upward while the sampled row has content and is still below row 25; a row of 40
        // with content goes to 30, then to 20, and stops there even though 20 is above the margin.
        while (!isRowBlank(bmp, top_row) && top_row > TOP_OFFSET) {
            top_row -= BLANK_ROW_SAMPLES;
            Logger.d("Reducing top by " + Integer.toString(BLANK_ROW_SAMPLES));
        }

        // Steps downward 10 rows at a time until a sampled row is fully white or the bottom margin
        // is reached.
        while (!isRowBlank(bmp, bottom_row) && bottom_row < bmp.getHeight() - BOTTOM_OFFSET) {
            bottom_row += BLANK_ROW_SAMPLES;
            Logger.d("Increasing bottom by " + Integer.toString(BLANK_ROW_SAMPLES));
        }

        Logger.d("Final top, bottom: " + Integer.toString(top_row) + ", " + Integer.toString(bottom_row));

        // The crop starts at x 25 and is width - 75 wide, so a 250 px wide bitmap gives a 175 px
        // wide band spanning rows top_row to bottom_row - 1.
        return Bitmap.createBitmap(bmp,
                LEFT_OFFSET,
                top_row,
                bmp.getWidth() - RIGHT_OFFSET - LEFT_OFFSET,
                bottom_row - top_row);
    }


    private static int findFirstTopRow(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // -1 means no non-white pixel has been seen yet in that column.
        int top_left_non_white_row = -1;
        int top_right_non_white_row = -1;
        // Scans rows 25 through h - 51 and stops once both columns have hit content.
        for (int i = TOP_OFFSET; i < h - BOTTOM_OFFSET; i++) {
            int pixel =  bmp.getPixel(LEFT_OFFSET, i);
            if (pixel != WHITE && top_left_non_white_row == -1) {
                Logger.d("Top left pixel not white: " + Integer.toHexString(pixel));
                top_left_non_white_row = i;
            }
            pixel =  bmp.getPixel(w - RIGHT_OFFSET, i);
            if (pixel != WHITE && top_right_non_white_row == -1) {
                Logger.d("Top right pixel not white: " + Integer.toHexString(pixel));
                top_right_non_white_row = i;
            }
            if (top_left_non_white_row != -1 && top_right_non_white_row != -1) {
                break;
            }
        }
        // A side that never hits a non-white pixel stays -1, and the other side's row is taken.
        int top_row = Math.min(top_left_non_white_row, top_right_non_white_row);
        if (top_row == -1) top_row = Math.max(top_left_non_white_row, top_right_non_white_row);
        Logger.d("Row top: " + Integer.toString(top_row));
        // Returns the row just above the first content row, so that row itself stays inside the
        // crop.
        return top_row - 1;
    }

    private static int findFirstBottomRow(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int bottom_left_non_white_row = -1;
        int bottom_right_non_white_row = -1;
        // Scans from row h - 50 up to row 26, mirroring the top scan.
        for (int i = h - BOTTOM_OFFSET; i > TOP_OFFSET; i--) {
            int pixel = bmp.getPixel(LEFT_OFFSET, i);
            if (pixel != WHITE && bottom_left_non_white_row == -1) {
                Logger.d("Bottom left pixel not white: " + Integer.toHexString(pixel));
                bottom_left_non_white_row = i;
            }
            pixel =  bmp.getPixel(w - RIGHT_OFFSET, i);
            if (pixel != WHITE && bottom_right_non_white_row == -1) {
                Logger.d("Bottom right pixel not white: " + Integer.toHexString(pixel));
                bottom_right_non_white_row = i;
            }
            if (bottom_left_non_white_row != -1 && bottom_right_non_white_row != -1) {
                break;
            }
        }
        // Max picks the lower of the two found rows; a side still at -1 loses to the other side,
        // and if both are -1 the result is -1.
        int bottom_row = Math.max(bottom_left_non_white_row, bottom_right_non_white_row);
        Logger.d("Row bottom: " + Integer.toString(bottom_row));
        return bottom_row;
    }

    private static boolean isRowBlank(Bitmap bmp, int row) {
        int width = bmp.getWidth();
        int considerable_width = width - LEFT_OFFSET - RIGHT_OFFSET;
        // The step truncates: a usable width of 175 gives 17, so the samples cover only up to x
        // 178, not the full usable width.
        int considerable_sample_width = considerable_width / BLANK_ROW_SAMPLES;
        for (int i = 0; i < BLANK_ROW_SAMPLES; i++) {
            // Sample x positions are spread over the usable width: with width 250, usable 175, step
            // 17, samples land at x 25 to 178.
            int pixel = bmp.getPixel(considerable_sample_width * i + LEFT_OFFSET, row);
            if (pixel != WHITE) {
                Logger.d("Pixel not white: " + Integer.toHexString(pixel));
                return false;
            }
        }
        return true;
    }
}
