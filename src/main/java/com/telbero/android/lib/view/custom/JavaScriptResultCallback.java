package com.telbero.android.lib.view.custom;

import android.webkit.ValueCallback;

/**
 * A Callback which handles the evaluation result of the native JavaScript evaluation
 */
final class JavaScriptResultCallback implements ValueCallback{

    private JavaScriptRunner runner;

    JavaScriptResultCallback(JavaScriptRunner runner) {
        this.runner = runner;
    }

    /**
     * Evaluation results are ignored.
     */
    @Override
    public final void onReceiveValue(Object result) {
    }
}
