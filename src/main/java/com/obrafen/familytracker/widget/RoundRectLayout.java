/*
 * RelativeLayout that clips its own drawing, background included, to a rectangle whose rounded
 * corners are chosen by roundMode. init sets a fixed background drawable and a default radius of
 * 100. draw rebuilds the clip path only when size, radius or mode differ from the values cached in
 * lastWidth, lastHeight, lastRadius and lastRoundMode at the previous rebuild, then clips and
 * draws. Mode 0 skips clipping entirely.
 */
package com.obrafen.familytracker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.position.familytracker.R;

public class RoundRectLayout extends RelativeLayout {

    //圆角大小
    public int cornerRadius;
    //裁剪圆角的路径
    public Path clipPath;

    /**
     * Values outside 0 to 5 leave the clip path empty after its reset.
     */
    public int roundMode = 1; // 0不绘制 1全部绘制 2绘制左上左下 3绘制左上右上 4绘制右上右下 5绘制右下左下

    public RoundRectLayout(Context context) {
        super(context);
        init();
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init(){
        setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_pay_for_audit));

        //使用Path裁剪
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        //设置圆角半径
        setCornerRadius(100);
    }

    /**
     * 注意super.draw（）;
     */
    @Override
    public void draw(Canvas canvas) {

        //绘制不圆角 原始RelativeLayout
        if(roundMode == 0){
            super.draw(canvas);
            return;
        }
        //保存画布当前图层，以免影响其他
        int saveCount = canvas.save();

        //如果宽高变化  or 第一次绘制，则重新绘制clipPath
        if(getWidth() != lastWidth || getHeight() != lastHeight || lastRadius != cornerRadius || lastRoundMode != roundMode){
            // The cached last* fields start at 0, while cornerRadius starts at 100 and roundMode
            // at 1, so the first clipped draw always builds the path.
            lastWidth = getWidth();
            lastHeight = getHeight();
            lastRadius = cornerRadius;
            lastRoundMode = roundMode;
            clipPath.reset();
            switch (roundMode){
                case 1://全部画圆角
                    clipPath.addRoundRect(new RectF(0, 0,lastWidth,lastHeight),cornerRadius,cornerRadius,Path.Direction.CW);
                    break;
                case 2://左上 左下 画圆角
                    // The eight radii are x/y pairs for the top-left, top-right, bottom-right and
                    // bottom-left corners, in that order.
                    clipPath.addRoundRect(new RectF(0, 0,lastWidth,lastHeight),
                            new float[] { cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius}, Path.Direction.CW);
                    break;
                case 3://左上右上画圆角
                    clipPath.addRoundRect(new RectF(0, 0,lastWidth,lastHeight),
                            new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0}, Path.Direction.CW);
                    break;
                case 4://右上右下画圆角
                    clipPath.addRoundRect(new RectF(0, 0,lastWidth,lastHeight),
                            new float[] { 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0}, Path.Direction.CW);
                    break;
                case 5://右下左下画圆角
                    clipPath.addRoundRect(new RectF(0, 0,lastWidth,lastHeight),
                            new float[] { 0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
                    break;
            }
        }
        //被切割路径
        canvas.clipPath(clipPath);
        //进行绘制即可完成切割
        super.draw(canvas);
        //辅助圆角裁剪  还原画布之前状态; 否则画布在下次重绘的时候，依然保存上次修剪的结果
        canvas.restoreToCount(saveCount);
    }

    public int lastWidth;
    public int lastHeight;
    public int lastRadius;
    public int lastRoundMode;

    /**
     * Neither setter requests a redraw; the new value takes effect at the next draw, where the
     * change forces the path to be rebuilt.
     */
    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    public void setRoundMode(int roundMode) {
        this.roundMode = roundMode;
    }
}
