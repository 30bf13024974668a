package com.telbero.android.lib.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.telbero.android.lib.AnimationResIds;
import com.telbero.android.lib.controller.PreviewWebViewCache;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.TabStack;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.Field;

/**
 * Fragment showing a web view, with animation ids and links to the neighbouring fragments for view
 * appear and disappear events.
 */
public class SGFragment extends Fragment implements HtmlPatterns {
    protected SGActivityAbstract activity;

    String tag = this.getClass().getSimpleName();

    // animation values
    private int enterAnimation;
    private int exitAnimation;
    private int popEnterAnimation;
    private int popExitAnimation;

    /**
     * TabStack-object this fragment was created for.
     */
    protected TabStack tabStack;
    private boolean preview;
    private boolean hidden;

    // animation-logic
    SGFragment forwardFragment = null;
    SGFragment backwardFragment = null;
    private SGFragment previewFragment = null;

    // web view shown by this fragment
    protected SGWebView webView;

    protected boolean stopped = false;

    /**
     * Src and targetTab attribute values taken from the fragment arguments.
     */
    protected String src = null;
    protected String targetTab = null;

    protected RelativeLayout contentLayout;
    protected PreviewWebViewCache previewCache;

    // scale applied to animation durations, only used if positive
    private float animationDurationScale = -1;

    public SGFragment() {
        // animation values
        enterAnimation = AnimationResIds.sg_slide_in_right;
        exitAnimation = AnimationResIds.sg_slide_out_left;
        popEnterAnimation = AnimationResIds.sg_slide_in_left;
        popExitAnimation = AnimationResIds.sg_slide_out_right;

    }

    public void loadArguments() {
        final Bundle bundle = this.getArguments();
        // Keys missing from the arguments keep src and targetTab at their current values.
        if(bundle != null) {
            if (bundle.containsKey("src")) {
                this.src = bundle.getString("src");
            }
            if (bundle.containsKey("targetTab")) {
                this.targetTab = bundle.getString("targetTab");
            }
        }
    }

    public final void setPreview(boolean value) {
        this.preview = value;
    }
    public final void setHidden(boolean value) {
        this.hidden = value;
    }

    public final boolean wasHidden() {
        return this.hidden;
    }
    public final boolean isPreview() {
        return this.preview;
    }

    /**
     * Hook for subclasses, does nothing by default.
     */
    public void releaseIfStopped() {}

    /**
     * Hook for subclasses, does nothing by default.
     */
    public void markStopped() {}

    /**
     * Hook for subclasses, does nothing by default.
     */
    public void stopAndRelease() {}

    /**
     * Goes back within the page if it can (never by default); tells whether it did.
     */
    public boolean goBackInPage() {
        return false;
    }

    /**
     * Returns the web view's lib-defined flag.
     * @return the flag, or false if there is no web view or the flag is unknown.
     */
    public final boolean isLibDefined() {
        boolean libDefined = false;

        // A null flag from the web view counts as false.
        if (this.webView != null) {
            Boolean isDefined = this.webView.getLibIsDefined();
            if (isDefined != null) {
                libDefined = isDefined;
            }
        }

        return  libDefined;
    }

    public final SGWebView getWebView() {
        return this.webView;
    }

    public final int getPushEnterAnimation() {
        return this.enterAnimation;
    }

    public final int getPushExitAnimation() {
        return this.exitAnimation;
    }

    public final int getPopEnterAnimation() {
        return this.popEnterAnimation;
    }

    public final int getPopExitAnimation() {
        return this.popExitAnimation;
    }

    public final void setForwardFragment(SGFragment value) {
        this.forwardFragment = value;
    }
    public final boolean hasForwardFragment() {
        return (this.forwardFragment != null);
    }

    public final void setBackwardFragment(SGFragment value) {
        this.backwardFragment = value;
    }
    public final boolean hasBackwardFragment() {
        return (this.backwardFragment != null);
    }

    private boolean hasPreviewFragment() {
        return (this.previewFragment != null);
    }
    public final void setPreviewFragment(SGFragment value) {
        // Null is ignored, so a preview fragment cannot be cleared once set.
        if (value != null) {
            this.previewFragment = value;
        }
    }

    public void setTabStack(TabStack pTabStack) {
        // Null is ignored, so the tab stack cannot be cleared once set.
        if(pTabStack != null) {
            this.tabStack = pTabStack;
        }
    }

    public final TabStack getTabStack() {
        return this.tabStack;
    }

    public final String getTabStackName() {
        String name = null;
        if(this.tabStack != null) {
            name = this.tabStack.getName();
        }
        return name;
    }

    protected final void notifyViewWillAppear() {
        if (hasPreviewFragment()) {
            // The disappear event is skipped when the preview shares this web view, since it would
            // reach the same page that is about to appear.
            if (this.previewFragment.webView != this.webView) {
                this.previewFragment.webView.fireIntegerEvent("viewWillDisappear", 1);
            } else {
                Log.w(tag, "sendPreviewViewAnimationStartEvents/will not send SG_EVENT_VIEW_WILL_DISAPPEAR");
            }
        }
        // Needs a web view; throws NullPointerException if none is set.
        this.webView.fireIntegerEvent("viewWillAppear", 1);
    }

    protected final void notifyViewDidAppear() {
        if (hasPreviewFragment()) {
            if (this.previewFragment.webView != this.webView) {
                this.previewFragment.webView.fireIntegerEvent("viewDidDisappear", 1);
            } else {
                Log.w(tag, "sendPreviewViewAnimationEndEvents/will not send SG_EVENT_VIEW_DID_DISAPPEAR");
            }
        }
        this.webView.fireIntegerEvent("viewDidAppear", 1);
    }

    public final void setAnimationSpeedFactor(float scale) {
        this.animationDurationScale = scale;
    }

    /**
     * Uses a hardware layer on the fragment's view while the animation plays.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean mEntering, int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, mEntering, nextAnim);
        if (anim == null && nextAnim != 0) {
            // load the animation from its resource id
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }
        if (anim != null) {
            this.getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Every id except the two pop animations counts as entering, so an unknown id is
            // treated as entering.
            boolean isEntering = (nextAnim == enterAnimation || nextAnim == exitAnimation || nextAnim != popEnterAnimation && nextAnim != popExitAnimation);

            // add listener to reset the layer type after animation is done
            if (this.animationDurationScale > 0) {
                // Non-positive scale (default -1) keeps the loaded duration; e.g. 300 ms at scale
                // 0.5 gives 150 ms.
                anim.setDuration((long) ((double) anim.getDuration() * this.animationDurationScale));
            }
            anim.setAnimationListener(new AnimationStateListener(this, isEntering));
        }
        return anim;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // reset the child fragment manager via reflection
        try {
            Field childFragmentManager;
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            // Drops the child fragment manager on detach; a missing field or denied access is only
            // printed.
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
