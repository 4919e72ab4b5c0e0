/*
 * Animation that rotates a view about the Y axis with a Camera while moving it along Z, then
 * centres the rotation on a given point.
 */
package cn.ixsario.zhxy.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的立体翻转：从 fromDegrees 转到 toDegrees，中心 (centerX, centerY)；
 * reverse 为真时 Z 方向由近到远（depthZ），否则由远到近
 */
public class Rotate3dAnimation extends Animation {
    private final float fromDegrees, toDegrees, centerX, centerY, depthZ;
    private final boolean reverse;
    private final Camera camera = new Camera();

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear angle: 0 to 90 at time 0.5 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore keep the Camera's state from adding up across frames.
        camera.save();
        // The Z offset shrinks from depthZ to 0 when reverse is false, and grows from 0 to depthZ
        // when it is true.
        camera.translate(0.0f, 0.0f, depthZ * (reverse ? interpolatedTime : 1.0f - interpolatedTime));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // The Camera rotates about the origin, so the point is shifted to the origin before and
        // moved back after, making (centerX, centerY) the centre.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
