/*
 * Static helpers that build ObjectAnimators for a view's translation, scale and alpha, each with a
 * given duration and interpolator. A further helper groups animators into an AnimatorSet. Every
 * builder returns its animator unstarted, so callers start it themselves or pass several to
 * playAnimators to run them together or one after another.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

public class AnimationUtil {
    /**
     * ObjectAnimator resolves these property names to the View's setters, so alpha drives setAlpha
     * and translationX drives setTranslationX.
     */
    public static final String PROPERTY_ALPHA = "alpha";
    public static final String PROPERTY_SCALE_X = "scaleX";
    public static final String PROPERTY_SCALE_Y = "scaleY";
    public static final String PROPERTY_TRANSLATION_X = "translationX";
    public static final String PROPERTY_TRANSLATION_Y = "translationY";

    public static final ObjectAnimator translateX(final View view, float x, int duration, TimeInterpolator i) {
        // With a single value the animator reads the view's current translationX when it starts
        // and ends at x.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, PROPERTY_TRANSLATION_X, x);
        animator.setDuration(duration);
        animator.setInterpolator(i);
        return animator;
    }

    public static final ObjectAnimator translateY(final View view, float y, int duration, TimeInterpolator i) {
        // As with translateX, it starts from the view's translationY at start time and moves to y.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, PROPERTY_TRANSLATION_Y, y);
        animator.setDuration(duration);
        animator.setInterpolator(i);
        return animator;
    }

    /* Animate from currentY to newY */
    public static final ObjectAnimator translateYRange(final View view, float currentY, float newY, int duration, TimeInterpolator i) {
        // Both ends are given, so the view jumps to currentY when the animation starts even if it
        // sits elsewhere.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, PROPERTY_TRANSLATION_Y, currentY, newY);
        animator.setDuration(duration);
        animator.setInterpolator(i);
        return animator;
    }

    public static final ObjectAnimator scaleY(final View view, Integer pivotY, float scaleY, int duration, TimeInterpolator i, boolean setScaleYto1) {
        ObjectAnimator animator;

        // A non-null pivot is applied to the view at once, before the animator runs, and stays in
        // place after it ends.
        if (pivotY != null)
            view.setPivotY(pivotY);

        // With setScaleYto1 true the scale runs from 1 to scaleY, so 0.5 shrinks the view to half
        // height; with false it runs from scaleY back to 1.
        if (setScaleYto1)
            animator = ObjectAnimator.ofFloat(view, PROPERTY_SCALE_Y, 1.0f,scaleY);
        else
            animator = ObjectAnimator.ofFloat(view, PROPERTY_SCALE_Y, scaleY,1.0f);

        animator.setDuration(duration);
        animator.setInterpolator(i);
        return animator;
    }

    public static final ObjectAnimator scaleX(final View view, Integer pivotX, float scaleX, int duration, TimeInterpolator i, boolean setScaleXto1) {
        ObjectAnimator animator;

        // Same pivot and direction rules as scaleY, applied to the X axis.
        if (pivotX != null)
            view.setPivotX(pivotX);

        if (setScaleXto1)
            animator = ObjectAnimator.ofFloat(view, PROPERTY_SCALE_X, 1.0f,scaleX);
        else
            animator = ObjectAnimator.ofFloat(view, PROPERTY_SCALE_X, scaleX,1.0f);

        animator.setDuration(duration);
        animator.setInterpolator(i);
        return animator;
    }



    public static final ObjectAnimator fade(final View view, int duration, TimeInterpolator i, final boolean fadeIn) {
        ObjectAnimator animator;

        // Both ends are fixed, so a fade in always starts at alpha 0, whatever the view's current
        // alpha.
        if (fadeIn)
            animator = ObjectAnimator.ofFloat(view, PROPERTY_ALPHA, 0.0f, 1.0f);
        else
            animator = ObjectAnimator.ofFloat(view, PROPERTY_ALPHA, 1.0f, 0.0f);
        animator.setDuration(duration);
        animator.setInterpolator(i);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A fade in makes the view visible as it starts, so a view that was hidden can
                // appear.
                if (fadeIn) view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A fade out hides the view only at the end, as INVISIBLE, so it keeps its layout
                // space. A cancelled fade also reaches onAnimationEnd and hides the view.
                if (!fadeIn) view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        return animator;

    }

    /* Place a 0 as duration if you don't want to set the duration */
    public static final AnimatorSet playAnimators(int duration, TimeInterpolator interpolator, boolean playTogether, final Animator... animatorItems) {
        AnimatorSet s = new AnimatorSet();
        // A duration of 0 or less keeps each child's own duration; a positive one overrides the
        // durations of all children.
        if (duration>0)
            s.setDuration(duration);
        s.setInterpolator(interpolator);

        // playTogether starts all animators at once; playSequentially starts each one when the
        // previous one ends.
        if (playTogether)
            s.playTogether(animatorItems);
        else
            s.playSequentially(animatorItems);

        return s;
    }
}
