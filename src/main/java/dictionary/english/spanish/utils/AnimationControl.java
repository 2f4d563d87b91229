/*
 * Loads animations from resource ids and starts them on views, sets a dialog window's animation
 * style, and starts a flip rotation that is built from the view itself.
 */
package dictionary.english.spanish.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationControl {
    public void runAnimations(Context context, View ObjectView, int anim) {
        Animation animation = AnimationUtils.loadAnimation(context, anim);
        // reset puts the freshly loaded animation back at its start, and clearing the view first
        // stops any animation still running on it.
        animation.reset();
        ObjectView.clearAnimation();
        ObjectView.startAnimation(animation);
    }

    public void runGroupAnimations(Context context, Dialog dialog,
                                   int animationStyle) {
        // A window animation style is no animation resource and cannot be loaded as one.
        if ("anim".equals(context.getResources().getResourceTypeName(animationStyle))) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    animationStyle);
            animation.reset();
        }
        // This runs whatever the resource type is, because the id is stored directly as the
        // window's animation style.
        dialog.getWindow().getAttributes().windowAnimations = animationStyle;
    }

    public void applyFlip3DRotation(View ObjectView) {
        Flip3dAnimation rotation = new Flip3dAnimation(ObjectView);
        rotation.applyPropertiesInRotation();
        ObjectView.clearAnimation();
        ObjectView.startAnimation(rotation);
    }
}
