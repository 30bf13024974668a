package com.telbero.android.lib.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.telbero.android.lib.AnimationResIds;
import com.telbero.android.lib.LayoutResIds;
import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.WebViewManager;
import com.telbero.android.lib.controller.Interface.ValueListener;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.model.commands.client.v_1_0.SGcloseScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetFlashlightMode_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstartScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstopScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_1.SGscannerCaptureImage_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGsetScannerMode_1_1;
import com.telbero.android.lib.view.custom.SGWebView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity showing a barcode scanner view together with a web view
 * which controls the scanner through SG commands.
 */
public class SGScannerActivity extends SGActivityAbstract implements HtmlPatterns, ValueListener, ZXingScannerView.ResultHandler {
    private String tag = getClass().getSimpleName();

    /** Whether a new image capture may be started. */
    private boolean captureReady = true;
    private Bitmap.CompressFormat captureFormat = Bitmap.CompressFormat.PNG;
    private String captureRequestId;
    private int captureHeight;
    private int captureWidth;
    private ZXingScannerView scannerView;
    private SGWebView webView;

    /* animation */
    private boolean popAnimationPending = false;
    private int mExitAnimation;
    private int mEnterAnimation;
    private int mPopExitAnimation;
    private int mPopEnterAnimation;
    private boolean mEntering;

    private ArrayList<Integer> selectedFormats;

    // onCreate: Set up controllers and WebView

    /**
     * Sets up the scanner view and the web view from the intent extras.
     * @param pSavedInstanceState the instance state.
     */
    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(LayoutResIds.sg_scanner_layout);

        selectedFormats = null;
        this.scannerView = (ZXingScannerView) findViewById(ViewResIds.zxing_scanner_view);
        this.webView = (SGWebView) findViewById(ViewResIds.sgWebViewScanner);

        // init extras
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            String barcodeSrc = extras.getString("src");
            String eventParams = extras.getString("eventParams");

            String animation = extras.getString("animation");
            if (SGCommand.isValidAttributeValue(animation)) {
                // Both calls pass the same value, so the inner validity check in
                // selectAnimations always passes here; with entering true only
                // mEntering is set, never popAnimationPending.
                selectAnimations(animation, true);
                if (mEntering) {
                    // Only the three known targets set mEntering, so an unknown animation name
                    // keeps the default transition instead of passing unset (zero) resource ids.
                    overridePendingTransition(mEnterAnimation, mExitAnimation);
                }
            }

            // The manager's web view replaces the one found in the layout, and all later calls
            // (event listener, content update, page load) must use the returned instance.
            this.webView = WebViewManager.getInstance(this).addWebView(this.webView, "scanner", null, barcodeSrc);
            this.webView.addEventListener(this);

            if (eventParams != null) {
                /// Pass the event params on to the web view's content.
                JSONObject changedParams = null;
                try {
                    changedParams = new JSONObject(eventParams);
                    // The params are sent before loadPageInView; an unparsable string only prints
                    // a stack trace and the page still loads without them.
                    this.webView.sendTemplateContentUpdate(changedParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            loadPageInView(this.webView, barcodeSrc);
        } else {
            // Without extras no web view is registered, no event listener is added and no page is
            // loaded, yet the scanner view still starts in onResume.
            Log.e(tag, "can not initScanner, no extras are given.");
        }

        /// Set the barcode formats the scanner looks for.
        this.applySelectedFormats();
    }

    /**
     * Picks the enter, exit and pop animation ids for a target name; targets other than
     * foregroundLeft, foregroundRight and foregroundBottom leave all fields unchanged.
     */
    private void selectAnimations(String target, boolean entering) {
        if (SGCommand.isValidAttributeValue(target)) {
            if (target.equals("foregroundLeft")) {
                mEnterAnimation = AnimationResIds.sg_slide_in_left;
                mExitAnimation = AnimationResIds.sg_slide_out_right;
                mPopEnterAnimation = AnimationResIds.sg_slide_in_right;
                mPopExitAnimation = AnimationResIds.sg_slide_out_left;

                if (entering) {
                    this.mEntering = true;
                } else {
                    // Leaving flags the pop animation for finish(), which reads it after
                    // super.finish().
                    this.popAnimationPending = true;
                }
            } else if (target.equals("foregroundRight")) {
                mEnterAnimation = AnimationResIds.sg_slide_in_right;
                mExitAnimation = AnimationResIds.sg_slide_out_left;
                mPopEnterAnimation = AnimationResIds.sg_slide_in_left;
                mPopExitAnimation = AnimationResIds.sg_slide_out_right;

                if (entering) {
                    this.mEntering = true;
                } else {
                    this.popAnimationPending = true;
                }
            } else if (target.equals("foregroundBottom")) {
                mEnterAnimation = AnimationResIds.sg_pull_up_in;
                mExitAnimation = AnimationResIds.sg_pull_up_out;
                mPopEnterAnimation = AnimationResIds.sg_pull_down_in;
                mPopExitAnimation = AnimationResIds.sg_pull_down_out;

                if (entering) {
                    this.mEntering = true;
                } else {
                    this.popAnimationPending = true;
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must follow super.finish() to affect the closing transition;
        // zero ids turn the transition off when no pop animation was requested.
        if(this.popAnimationPending) {
            overridePendingTransition(this.mPopEnterAnimation, this.mPopExitAnimation);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Resumes the web view, restores the scanner settings and starts the camera.
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        this.webView.resumeTimers();
        this.webView.onResume();
        this.webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        // Mark the scanner as active.
        scannerController.setEnabled(true);
        /// Apply the modes stored in the settings.
        this.applyBarcodeScanningMode();
        this.applyImageCapturingMode();
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        // Result handler is registered before the camera starts so that no scan result arrives
        // without a handler.
        scannerView.startCamera();         // Start camera on resume
        scannerView.setFlash(false);
        scannerView.setAutoFocus(true);
    }

    /**
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final void handleResult(Result rawResult) {
        // Called on every scan result before forwarding it, so scanning continues without a new
        // startScanner command.
        scannerView.startCamera();

        String barcode = rawResult.getText();
        String barcodeFormat = rawResult.getBarcodeFormat().toString();

        // send scan values to webView
        this.webView.sendScanResult(barcodeFormat, barcode);
    }

    @Override
    public final void onProgressChanged(float percent) { /*do nothing*/ }
    @Override
    public final void onPageStarted(String url, boolean isSecure, boolean isTrusted) { this.webView.fireIntegerEvent("viewWillAppear", 1);}
    @Override
    public final void onPageFinished(String url) { this.webView.fireIntegerEvent("viewDidAppear", 1);}

    /**
     * Passes the selected barcode formats to the scanner view; selects all formats if none are selected.
     */
    private void applySelectedFormats() {
        List<BarcodeFormat> formats = new ArrayList<>();
        if (selectedFormats == null || selectedFormats.isEmpty()) {
            selectedFormats = new ArrayList<>();
            // One index per entry, e.g. a list of 3 formats gives indices 0, 1 and 2.
            for (int i = 0; i < ZXingScannerView.ALL_FORMATS.size(); i++) {
                selectedFormats.add(Integer.valueOf(i));
            }
        }
        for (Integer index : selectedFormats) {
            formats.add(ZXingScannerView.ALL_FORMATS.get(index));
        }
        if (scannerView != null) {
            scannerView.setFormats(formats);
        }
    }

    // onPause: Clean up controllers

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the start in onResume so the camera is released whenever the activity is not
        // in the foreground.
        this.scannerView.stopCamera();
    }

    /**
     * Stops the scanner and cleans up the web view.
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here and not in onPause, so the flag stays set while the activity is only
        // paused.
        scannerController.setEnabled(false);
        this.scannerView.stopCamera();

        // clean up the web view
        if(this.webView != null) {
            this.webView.destroyWebView();
        }
    }

    /**
     * Closes the scanner view as requested by the given {@link SGcloseScanner_1_0}.
     *
     * @param pCommand The specified SGcloseScanner-command.
     * @param pWebView The web view the command came from.
     */
    @Override
    public final void visitCloseScanner(SGWebView pWebView, SGcloseScanner_1_0 pCommand) {
        if (pCommand != null) {
            // get animation from command
            final String animation = pCommand.getValueForParameter("animation");
            if (SGCommand.isValidAttributeValue(animation)) {
                // Must run before onBackPressed, since the back press leads to finish(), which
                // reads popAnimationPending.
                selectAnimations(animation, false);
            }

            this.onBackPressed();
            this.scannerView.stopCamera();
        }
    }

    /**
     * Starts the scanner.
     *
     * @param pCommand The current {@link SGstartScanner_1_0} object.
     * @param pWebView Our WebView.
     */
    @Override
    public final void visitStartScanner(SGWebView pWebView, SGstartScanner_1_0 pCommand) {
        if (pWebView == null) {
            ErrorReporter.logError(tag, "The SGCommand 'startScanner' can only be called from a WebView.");
        } else if (pCommand != null) {
            scannerView.startScanning();
        }
    }

    /**
     * Stops the scanner.
     *
     * @param pCommand The {@link SGstopScanner_1_0} object.
     * @param pWebView Our WebView.
     */
    @Override
    public final void visitStopScanner(SGWebView pWebView, SGstopScanner_1_0 pCommand) {
        if (pWebView == null) {
            ErrorReporter.logError(tag, "The SGCommand 'stopScanner' can only be called from a WebView.");
        } else if (pCommand != null) {
            scannerView.stopScanning();
        }
    }

    /**
     * Stores the barcode recognition and image capturing modes of the given command
     * and applies them to the scanner view.
     *
     * @param pCommand The specified {@link SGsetScannerMode_1_1}-command.
     * @param pWebView The web view the command came from.
     */
    @Override
    public final void visitSetScannerMode(SGWebView pWebView, SGsetScannerMode_1_1 pCommand) {
        if (pCommand != null) {
            String barcodeCheck = pCommand.getValueForParameter("barcodeRecognition");
            String imageCheck = pCommand.getValueForParameter("imageCapturing");
            // Each mode is stored and applied on its own, so a command may change only one of
            // them; invalid values keep the stored mode.
            if (SGCommand.isValidAttributeValue(barcodeCheck)) {
                scannerController.setBarcodeScanningMode(barcodeCheck);
                this.applyBarcodeScanningMode();
            }
            if (SGCommand.isValidAttributeValue(imageCheck)) {
                scannerController.setImageCapturingMode(imageCheck);
                this.applyImageCapturingMode();
            }
        }
    }

    /**
     * Triggers an image capture with the requested size and format,
     * if the image capturing mode is on.
     *
     * @param pCommand The specified {@link com.telbero.android.lib.model.commands.client.v_1_1.SGscannerCaptureImage_1_1} command.
     * @param pWebView The web view the command came from.
     */
    @Override
    public final void visitScannerCaptureImage(SGWebView pWebView, SGscannerCaptureImage_1_1 pCommand) {
        if (pWebView == null) {
            ErrorReporter.logError(tag, "The SGCommand 'scannerCaptureImage' can only be called from a WebView.");
        } else if (pCommand != null) {
            // Size, request id and format are only read while capturing is on; otherwise the
            // command is just logged.
            if (scannerController.getImageCapturingMode().equalsIgnoreCase("on")) {
                // A height or width that is no whole number refuses the command.
                try {
                    this.captureHeight = Integer.valueOf(pCommand.getValueForParameter("height"));
                    this.captureWidth = Integer.valueOf(pCommand.getValueForParameter("width"));
                } catch (NumberFormatException e) {
                    ErrorReporter.logError(tag, "the cmd \'scannerCaptureImage\' needs a whole number height and width.");
                    return;
                }
                this.captureRequestId = pCommand.getValueForParameter("requestId");

                String captureFormat = pCommand.getValueForParameter("format");
                // Any format other than JPEG or JPG, in any letter case, or none falls back to PNG.
                if ("JPEG".equalsIgnoreCase(captureFormat) || "JPG".equalsIgnoreCase(captureFormat)) {
                    this.captureFormat = Bitmap.CompressFormat.JPEG;
                } else {
                    this.captureFormat = Bitmap.CompressFormat.PNG;
                }

                // only call scanner if it is ready
                if (this.captureReady) {
                    scannerView.captureImage();
                }
                this.captureReady = false;
            } else {
                ErrorReporter.logError(tag, "the cmd \'scannerCaptureImage\' is not allowed, scanner mode \'imageCapturing\' is not set.");
            }
        }
    }

    /**
     * Disables or enable the flashlight.
     *
     * @param pCommand The {@link SGsetFlashlightMode_1_0} object.
     * @param pWebView Our WebView.
     */
    @Override
    public final void visitSetFlashlightMode(SGWebView pWebView, SGsetFlashlightMode_1_0 pCommand) {
        if (pCommand != null) {
            String mode = pCommand.getValueForParameter("mode");

            // Mode values other than exactly "on" or "off" leave the flash as it is.
            if (mode.equals("on")) {
                this.scannerView.setFlash(true);
            } else if (mode.equals("off")) {
                this.scannerView.setFlash(false);
            }
        }
    }

    /**
     * Applies the stored barcode recognition mode to the scanner view.
     */
    private void applyBarcodeScanningMode() {
        // Set barcode-scanning mode
        String scanningEnabled = scannerController.getBarcodeScanningMode();
        // Only exact lowercase "on" or "off" change the mode; any other stored value keeps the
        // scanner view's current setting.
        if (scanningEnabled.equals("on")) {
            this.scannerView.setBarcodeScanningMode(true);
        } else if (scanningEnabled.equals("off")) {
            this.scannerView.setBarcodeScanningMode(false);
        }
    }

    /**
     * Applies the stored image capturing mode to the scanner view.
     */
    private void applyImageCapturingMode() {
        // Set image-capturing mode
        String capturingEnabled = scannerController.getImageCapturingMode();
        // Same exact-match rule as applyBarcodeScanningMode, for the image capturing mode.
        if (capturingEnabled.equals("on")) {
            this.scannerView.setImageCapturingMode(true);
        } else if (capturingEnabled.equals("off")) {
            this.scannerView.setImageCapturingMode(false);
        }
    }

    /**
     * Scales the captured image, encodes it as Base64 and sends it to the web view.
     *
     * @param data The data as byte[].
     */
    @Override
    public final void handleImage(byte[] data) {
        if (data != null) {
            Bitmap myBITMAP = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Landscape images are rotated 90 degrees so width is never larger than height before
            // scaling, e.g. 1920x1080 becomes 1080x1920.
            if (myBITMAP.getWidth() > myBITMAP.getHeight()) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                myBITMAP = Bitmap.createBitmap(myBITMAP, 0, 0, myBITMAP.getWidth(), myBITMAP.getHeight(), matrix, true);
            }

            // scale image to the requested "width" and "height"
            myBITMAP = Bitmap.createScaledBitmap(myBITMAP, this.captureWidth, this.captureHeight, true);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            myBITMAP.compress(this.captureFormat, 100 /*ignored for PNG*/, out);

            // String representation of image
            String imageString = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);

            // Send representation of image data to WebView
            this.webView.sendCapturedImage(this.captureRequestId, imageString);
        }

        // Runs for null data too, so later capture commands call the scanner again.
        this.captureReady = true;
        scannerView.resumeCameraPreview();
    }
}
