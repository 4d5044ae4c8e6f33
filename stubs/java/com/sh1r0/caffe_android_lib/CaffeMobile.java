/*
 * Stand-in for the native Caffe inference engine (caffe-android-lib's CaffeMobile), which is not
 * rebuilt here. It runs no network; its answers follow from the decoded picture by plain rules:
 *
 * - loadModel reads the number of classes N from the network file's "num_output:" line (the last
 *   one, as for a network's output layer). The weights file is not read.
 * - getConfidenceScore(path) returns N scores. Every pixel with a saturation and a brightness of at
 *   least 0.2 votes for the class floor(hue / 360 * N); a class's score is its share of all the
 *   picture's pixels. Grey, white and black pixels vote for none, so the scores sum to 1 or less.
 *   A picture that does not decode throws.
 * - faceDetection(path, cascade) counts skin-toned pixels (R > 95, G > 40, B > 20, R > G, R > B,
 *   R - min(G, B) > 15). With at least width x height of them (the detection window the cascade
 *   file gives, 20 x 20 without one) it returns their bounding box as fractions of the picture,
 *   {left, top, right, bottom}; otherwise no face: an empty array.
 *
 * The thread count and the mean are taken and not used.
 */
package com.sh1r0.caffe_android_lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaffeMobile {

    private int classCount;

    public void setNumThreads(int numThreads) {
    }

    public void loadModel(String modelPath, String weightsPath) {
        Matcher m = Pattern.compile("num_output:\\s*(\\d+)").matcher(read(modelPath));
        while (m.find()) {
            classCount = Integer.parseInt(m.group(1));
        }
    }

    public void setMean(float[] mean) {
    }

    public float[] getConfidenceScore(String imagePath) {
        int[] pixels = pixels(imagePath);
        float[] scores = new float[classCount];
        float[] hsv = new float[3];
        for (int p : pixels) {
            hsv(p, hsv);
            if (hsv[1] >= 0.2f && hsv[2] >= 0.2f) {
                scores[Math.min(classCount - 1, (int) (hsv[0] / 360f * classCount))] += 1f / pixels.length;
            }
        }
        return scores;
    }

    public float[] faceDetection(String imagePath, String cascadePath) {
        String cascade = cascadePath == null || !new File(cascadePath).exists() ? "" : read(cascadePath);
        int window = size(cascade, "width") * size(cascade, "height");
        Bitmap bitmap = decode(imagePath);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int count = 0, left = w, top = h, right = -1, bottom = -1;
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xff, g = (pixels[i] >> 8) & 0xff, b = pixels[i] & 0xff;
            if (r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15) {
                count++;
                left = Math.min(left, i % w);
                right = Math.max(right, i % w + 1);
                top = Math.min(top, i / w);
                bottom = Math.max(bottom, i / w + 1);
            }
        }
        return count < window ? new float[0]
                : new float[]{(float) left / w, (float) top / h, (float) right / w, (float) bottom / h};
    }

    private static int size(String cascade, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">\\s*(\\d+)").matcher(cascade);
        return m.find() ? Integer.parseInt(m.group(1)) : 20;
    }

    private static int[] pixels(String path) {
        Bitmap bitmap = decode(path);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * Decodes the picture at most 256 pixels a side, as a network's input is a small picture.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 256) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture: " + path);
        }
        return bitmap;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + path, e);
        }
    }

    private static void hsv(int p, float[] hsv) {
        int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        float d = max - min;
        float hue = d == 0 ? 0 : max == r ? 60 * (((g - b) / d + 6) % 6)
                : max == g ? 60 * ((b - r) / d + 2) : 60 * ((r - g) / d + 4);
        hsv[0] = hue;
        hsv[1] = max == 0 ? 0 : d / max;
        hsv[2] = max / 255f;
    }

    private static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }
}
