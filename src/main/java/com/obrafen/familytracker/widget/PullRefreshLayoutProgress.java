/*
 * Circular progress indicator for a pull-to-refresh layout. It draws either a clockwise arc
 * proportional to currentProgress or, while spinning, a 340-degree arc starting at startAngle.
 * startSpinning runs an endless one-second ValueAnimator over -90 to 270 whose updates go to a
 * ProgressAnimatorListener holding this view; setStartAngle is a static setter for that angle.
 * stopSpinning cancels the animator and leaves the ring almost full. Detaching from the window
 * stops a running spin and attaching again restarts it. arcRect is built in onSizeChanged, which
 * onDraw relies on.
 */
package com.obrafen.familytracker.widget;

import a.b.i.a.C;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.ui.widget.ProgressAnimatorListener;

public class PullRefreshLayoutProgress extends View {

    public Paint paint;//画笔
    public RectF arcRect;//绘制圆形用的范围
    /**
     * The drawn fraction is currentProgress / maxProgress of the circle, so with the default of
     * 100, a progress of 25 draws a quarter ring.
     */
    public int maxProgress = 100;//圆形进度的最大值
    public int currentProgress = 0;//当前进度

    public ValueAnimator animator;
    public boolean spinning=false;//是否正在转圈，即开启圆形进度不清楚结束时机时，设置为true
    public boolean restartOnAttach=false;
    /**
     * Static, so every instance shares it, and it is read only when init builds the paint;
     * setCircleColor affects views created afterwards, not existing ones.
     */
    public static int circleColor = Color.GRAY;//圆圈颜色
    /**
     * In degrees, with 0 at three o'clock and angles increasing clockwise; -90 points to twelve
     * o'clock.
     */
    public int startAngle;//不清楚结束时间，转动圆圈时的起始角度

    public PullRefreshLayoutProgress(Context context) {
        this(context, null);
    }

    public PullRefreshLayoutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayoutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PullRefreshLayoutProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public static int setStartAngle(PullRefreshLayoutProgress view, int angle) {
        view.startAngle = angle;
        return angle;
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        //画笔属性定义
        paint = new Paint();
        paint.setDither(true);//设置防抖动「是用来平滑位图放大所引入的失真」
        paint.setAntiAlias(true);//开启抗锯齿
        // The stroke width also sets how far arcRect is inset in onSizeChanged.
        paint.setStrokeWidth(C.dpToPx(1.5f,context));//圆形的边框宽度
        paint.setColor(circleColor);//画笔颜色
        paint.setStyle(Paint.Style.STROKE);//画笔风格：STROKE 描边「只绘制图形的轮廓(线条)」
        // 另外还有：
        // FILL      填充「只填充图形内容，不绘制轮廓(线条)」
        // FILL_AND_STROKE 描边加填充「既绘制轮廓(线条)，又填充图形内容」

    }

    public static void setCircleColor(int color){
        circleColor = color;
    }

    /**
     * 判断当前下拉圆形下拉进度条是否正在转动？
     */
    public boolean isSpinning() {
        return spinning;
    }

    //开始转动圆圈
    public void startSpinning(){
        // A second call while spinning keeps the running animator instead of starting another.
        if (isSpinning()) {
            return;//如果正在转动，则不执行下面操作
        }
        //开始转动之前，先停止转动，由于可能依然在转动
        stopSpinning();
        // The stopSpinning call above cancels any leftover animator and resets progress to 99, so
        // only one animator exists at a time.
        animator = ValueAnimator.ofInt(-90, 270);//属性动画
        //设置重复次数
        animator.setRepeatCount(ValueAnimator.INFINITE);//无限次
        animator.setRepeatMode(ValueAnimator.RESTART);//「属性动画的重复模式」循环播放，每次播放都是从属性值开始到结束值。
        //设置重复模式为RESTART 还有一个REVERSE:运行到终点之后再回播回去
        animator.addUpdateListener(new ProgressAnimatorListener(this));//属性动画的动画变化监听
        animator.setInterpolator(new LinearInterpolator());//设置为线性差值器
        // One sweep of values from -90 to 270 takes 1000 ms at constant speed, then restarts from
        // -90.
        animator.setDuration(1* 1000);//执行的时间
        animator.start();//开始执行属性动画
        spinning=true;
    }

    public void stopSpinning() {
        spinning = false;
        if (animator != null) {
            //取消
            animator.cancel();
            animator = null;
        }
        // Leaves a nearly closed ring: 99 / 100 * 360 = 356.4 degrees.
        currentProgress = 99;
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // restartOnAttach is set only by a detach that interrupted a spin, so a view that was
        // stopped by a stopSpinning call stays stopped.
        if (restartOnAttach) {
            startSpinning();
            restartOnAttach = false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isSpinning()) {
            stopSpinning();
            restartOnAttach = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!spinning) {
            //绘制圆心角！
            float sweep = (float) currentProgress / maxProgress * 360;
            canvas.drawArc(arcRect, -90, sweep, false, paint);
        } else {
            canvas.drawArc(arcRect, startAngle, 340, false, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Insets the arc bounds by half the stroke width on each side, so the stroke, which is
        // centred on the path, stays inside the view; a 100 px view with a 3 px stroke gets bounds
        // from 1.5 to 98.5.
        super.onSizeChanged(w, h, oldw, oldh);
        //画个圆形（画圆弧）：画布宽度
        arcRect = new RectF(paint.getStrokeWidth() / 2, paint.getStrokeWidth() / 2,
                getWidth() - paint.getStrokeWidth() / 2, getHeight() - paint.getStrokeWidth() / 2);
    }

    /**
     * 设置当前(圆圈/进度条)进度
     */
    public void setCurrentProgress(int currentProgress) {
        // The value is not clamped. The ring redraws at once when not spinning, while a value set
        // during a spin is not shown and is overwritten with 99 by stopSpinning.
        this.currentProgress = currentProgress;
        invalidate();
    }

}
