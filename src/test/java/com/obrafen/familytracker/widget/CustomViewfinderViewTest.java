package com.obrafen.familytracker.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The scanner's result points, drawn with the real Paint (native graphics: its own sandbox, so a
 * plain Application, which loads no native library of the app's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewfinderViewTest {

    @Test
    public void newResultPointsAreDrawnAtAlpha160AndTheLastOnesFadeTo80() {
        CustomViewfinderView view = new CustomViewfinderView(RuntimeEnvironment.getApplication(), null) {{
            framingRect = new Rect(0, 0, 100, 100);
            previewFramingRect = framingRect;
        }};
        List<Integer> alphas = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                alphas.add(paint.getAlpha());
            }
        };
        view.addPossibleResultPoint(new ResultPoint(10, 10));
        view.onDraw(canvas);
        view.onDraw(canvas);
        assertEquals(Arrays.asList(160, 80), alphas);
    }
}
