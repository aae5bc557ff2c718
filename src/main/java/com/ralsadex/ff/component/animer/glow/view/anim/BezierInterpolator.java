/*
 * Maps animation progress through a cubic Bézier curve fixed at (0,0) and (1,1), with the two
 * control points given to the constructor. getInterpolation samples the parameter t in 4096 steps,
 * starting from the last match, finds the first x not below the input, and returns the y at that
 * t.
 */
package com.ralsadex.ff.component.animer.glow.view.anim;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {

    private int lastIndex = 0;
    private final PointF controlPoint1;
    private final PointF controlPoint2;

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();
        controlPoint1.x = x1;
        controlPoint1.y = y1;
        controlPoint2.x = x2;
        controlPoint2.y = y2;
    }

    @Override
    public float getInterpolation(float input) {
        // 输入比上次查找到的位置小（动画重新开始）时从头查找
        if (cubicBezier(lastIndex / 4096F, 0.0D, controlPoint1.x, controlPoint2.x, 1.0D) > input) {
            lastIndex = 0;
        }
        // 从上次查找到的位置开始，找到 x 不小于输入值的参数 t
        float t = 0.0F;
        for (int i = lastIndex; i < 4096; i++) {
            t = (1.0F * i) / 4096F;
            if (cubicBezier(t, 0.0D, controlPoint1.x, controlPoint2.x, 1.0D) >= input) {
                lastIndex = i;
                break;
            }
        }

        double result = cubicBezier(t, 0.0D, controlPoint1.y, controlPoint2.y, 1.0D);
        // Once y passes 0.999, the saved index is cleared, so the next run scans from 0 even if
        // the input never drops.
        if (result > 0.999D) {
            lastIndex = 0;
        }
        return (float) result;
    }

    /**
     * Bernstein form of a cubic: with p0=0, p1=p2=1, p3=1 and t=0.5, it gives 0+0.375+0.375+0.125
     * = 0.875.
     */
    public static double cubicBezier(double t, double p0, double p1, double p2, double p3) {
        double u = 1.0D - t;
        double tt = t * t;
        double uu = u * u;
        return uu * u * p0 + uu * 3.0D * t * p1 + u * 3.0D * tt * p2 + tt * t * p3;
    }
}
