/*
 * Rotates a view one full turn about its vertical axis, using a Camera for the perspective and the
 * view's centre as the pivot. applyPropertiesInRotation must be called after the view has been
 * laid out and before the animation starts, because it reads the view's size and sets the duration
 * and interpolator.
 */
package dictionary.english.spanish.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view once round its vertical axis, in perspective, about its centre.
 */
public class Flip3dAnimation extends Animation {
    private View view;
    private float centerX;
    private float centerY;
    private Camera camera = new Camera();

    public Flip3dAnimation(View view) {
        this.view = view;
    }

    public void applyPropertiesInRotation() {
        // Read once here; if the view is not yet measured, both values are 0 and the turn pivots
        // on the top-left corner.
        centerX = view.getWidth() / 2.0f;
        centerY = view.getHeight() / 2.0f;
        setDuration(600);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // Full 360 degrees over the run: at interpolatedTime 0.25 the view is edge-on at 90
        // degrees, and at 0.5 it shows its back at 180.
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the rotation and back again after it makes the
        // view turn about its centre rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
