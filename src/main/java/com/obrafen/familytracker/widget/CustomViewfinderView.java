/*
 * Extends the journeyapps barcode scanner's ViewfinderView and replaces its drawing, reusing the
 * inherited framingRect, previewFramingRect, paint, colors and result point lists. Drawing waits
 * until refreshSizes has produced both rectangles. From then on, each frame moves the scan line by
 * scanSpeed and posts the next redraw of the frame area 16 ms later, so the animation keeps
 * running without outside calls. Candidate points move from possibleResultPoints to
 * lastPossibleResultPoints once drawn, so each batch appears brightly once and faintly once more.
 */
package com.obrafen.familytracker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码自定义DecodeView
 */

public class CustomViewfinderView extends ViewfinderView{
    /**
     * Draws corner marks, a dimmed surround, then either resultBitmap scaled into the frame or a
     * moving gradient line with result points.
     */
    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each corner mark is two bars, cornerThickness thick. One is frame.width() * cornerRatio long
     * along the top or bottom edge and the other is frame.height() * cornerRatio long along the
     * side, so a 500-pixel-wide frame gets 50-pixel horizontal arms.
     */
    public float cornerRatio = 0.1f; // 四个角占扫描框宽度或高度的比例，根据需要调整
    public float cornerThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    public int cornerColor = Color.GREEN; // 四个角的颜色，根据需要调整

    /**
     * Distance below frame.top of the scan line's top edge; it is kept between draws and reset to
     * 0 once it passes frame.height().
     */
    public int scanLineOffset = 0; // 当前扫描线的偏移量

    // 扫描线属性
    public float scanLineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    /**
     * Converted to pixels once, at construction. At a density of 1.5 this is 4.5 px, but the int
     * cast in onDraw makes each step 4 px (0, 4, 8, …).
     */
    public float scanSpeed = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()); // 每次重绘扫描线向下移动的像素数，根据需要调整

    public float[] positions = {0f, 0.5f, 1.0f}; // 渐变位置数组，表示扫描线渐变的起始位置、中间位置和结束位置
    /**
     * Transparent white at both ends and opaque white at position 0.5, so the line fades out
     * toward the frame's left and right sides.
     */
    public int[] colors = {0x00FFFFFF, Color.WHITE, 0x00FFFFFF}; // 渐变颜色数组，表示扫描线渐变的起始颜色、中间颜色和结束颜色

    public LinearGradient scanGradient;

    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();//调用超类方法
        // Nothing beyond refreshSizes() is drawn until both framingRect and previewFramingRect
        // are set.
        if (framingRect == null || previewFramingRect == null) {
            return; // 若扫描框区域为空，则不绘制
        }
        Rect frame = framingRect;
        Rect previewFrame = previewFramingRect;

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 绘制四个边角
        paint.setColor(cornerColor);

        //left-top
        canvas.drawRect(frame.left, frame.top, frame.left + frame.width() * cornerRatio, frame.top + cornerThickness, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerThickness, frame.top + frame.height() * cornerRatio, paint);

        //right-top
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.top, frame.right, frame.top + cornerThickness, paint);
        canvas.drawRect(frame.right - cornerThickness, frame.top, frame.right, frame.top + frame.height() * cornerRatio, paint);

        //left-bottom
        canvas.drawRect(frame.left, frame.bottom - cornerThickness, frame.left + frame.width() * cornerRatio, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - frame.height() * cornerRatio, frame.left + cornerThickness, frame.bottom, paint);

        //right-bottom
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.bottom - cornerThickness, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerThickness, frame.bottom - frame.height() * cornerRatio, frame.right, frame.bottom, paint);

        // 绘制扫描框区域以外的阴影
        paint.setColor(resultBitmap != null ? resultColor : maskColor);//半透明阴影遮挡区域
        // Four bands cover the areas above, left of, right of and below the frame; the +1 values
        // keep the frame.right column and the frame.bottom row unmasked.
        canvas.drawRect(0,0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            paint.setAlpha(CURRENT_POINT_OPACITY);//设置透明度
            // A null source rectangle scales the whole bitmap into frame.
            canvas.drawBitmap(resultBitmap, null, frame, paint);//显示预览图片
        } else {
            //绘制扫描线
            // 移动扫描线的偏移量到下一个位置
            scanLineOffset = (int) (scanLineOffset + scanSpeed);

            // 若扫描线偏移量超过扫描框高度，则将其重置为 0
            if (scanLineOffset > frame.height()) {
                // With a 600 px frame and 9 px steps the offset runs 0, 9, …, 594, and the next
                // value, 603, is replaced by 0. An offset of exactly frame.height() is still
                // drawn.
                scanLineOffset = 0;
            }

            // 创建扫描线渐变对象
            scanGradient = new LinearGradient(frame.left, frame.top + scanLineOffset, frame.right, frame.top + scanLineOffset,
                    colors, positions, Shader.TileMode.CLAMP);

            // 设置渐变绘制器
            paint.setShader(scanGradient);

            // 绘制扫描线
            float scanLineTop = frame.top + scanLineOffset;
            // The line is scanLineHeight thick across the full frame width; the shader is cleared
            // right after, so later shapes use the flat paint color.
            float scanLineBottom = scanLineTop + scanLineHeight;
            canvas.drawRect(frame.left, scanLineTop, frame.right, scanLineBottom, paint); // 绘制一条线段，模拟扫描线

            // 清除渐变绘制器
            paint.setShader(null);

            //绘制结果点
            float scaleX = frame.width() / (float) previewFrame.width();
            // Result points are in preview coordinates, and scaling by frame size over preview
            // size maps them into the frame. For example, a 600 px frame over a 300 px preview
            // doubles x, so x 50 lands 100 px right of frame.left.
            float scaleY = frame.height() / (float) previewFrame.height();

            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            // Drawn points are handed to lastPossibleResultPoints and replaced by a new empty list
            // of capacity 5. When nothing new arrived, the previous batch is dropped after this
            // frame.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setColor(resultPointColor);
                paint.setAlpha(CURRENT_POINT_OPACITY);//设置透明度
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                            frameTop + (int) (point.getY() * scaleY),
                            POINT_SIZE, paint);
                }
            }
            // The previous frame's batch is drawn smaller (radius 3) and fainter (alpha 80 of
            // 255).
            if (currentLast != null) {
                paint.setColor(resultPointColor);
                paint.setAlpha(80);//设置透明度
                float radius = 3.0f;
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                            frameTop + (int) (point.getY() * scaleY),
                            radius, paint);
                }
            }

        }
        // 重绘扫描区域，提高效率
        postInvalidateDelayed(16, frame.left, frame.top, frame.right, frame.bottom);
    }
}
