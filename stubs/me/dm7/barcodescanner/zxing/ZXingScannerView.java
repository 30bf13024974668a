// Stand-in for the barcode scanner's camera view (me.dm7.barcodescanner.zxing.ZXingScannerView,
// with the library's names for what it has, and plain names for the image capture and scanning
// switches the app also calls): the published library has no such switches, and the camera is a
// device. This plain view keeps the settings and camera state; a scan result or captured image
// reaches the handler only when a run or test hands one in (deliverResult, deliverImage).
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ZXingScannerView extends FrameLayout {

    /** Receives what the camera sees. */
    public interface ResultHandler {

        /** A barcode was scanned. */
        void handleResult(Result rawResult);

        /** An image was captured (encoded image bytes). */
        void handleImage(byte[] image);
    }

    /** All barcode formats the scanner knows. */
    public static final List<BarcodeFormat> ALL_FORMATS = Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private ResultHandler handler;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private boolean flash;
    private boolean autoFocus;
    private boolean barcodeScanningMode = true;
    private boolean imageCapturingMode;
    private boolean cameraStarted;
    private boolean previewing;
    private boolean scanning = true;
    private boolean capturePending;

    public ZXingScannerView(Context context) {
        this(context, null);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setResultHandler(ResultHandler handler) {
        this.handler = handler;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = new ArrayList<BarcodeFormat>(formats);
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
    }

    public boolean getFlash() {
        return flash;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setBarcodeScanningMode(boolean on) {
        barcodeScanningMode = on;
    }

    public void setImageCapturingMode(boolean on) {
        imageCapturingMode = on;
    }

    /** Starts the camera and its preview; after a result this resumes scanning. */
    public void startCamera() {
        // Unlike the library, no camera is opened; only these flags change.
        cameraStarted = true;
        previewing = true;
    }

    /** Stops the camera. */
    public void stopCamera() {
        cameraStarted = false;
        previewing = false;
        capturePending = false;
    }

    /** Captures an image if the camera runs and image capturing is on; it arrives with deliverImage. */
    public void captureImage() {
        if (cameraStarted && imageCapturingMode) {
            previewing = false;
            capturePending = true;
        }
    }

    /** Starts barcode scanning. */
    public void startScanning() {
        scanning = true;
    }

    /** Stops barcode scanning. */
    public void stopScanning() {
        scanning = false;
    }

    /** Resumes the preview after a capture. */
    public void resumeCameraPreview() {
        // The library's resumeCameraPreview takes the ResultHandler to resume with; this one takes
        // none and only restarts the preview.
        previewing = cameraStarted;
    }

    /**
     * Run/test hook for the camera seeing a barcode: hands the result to the handler if the
     * camera previews, scanning and barcode recognition are on and its format is selected. The
     * preview then pauses until startCamera() is called, as after a real scan.
     *
     * @return whether the handler got the result
     */
    public boolean deliverResult(Result result) {
        if (handler == null || !previewing || !scanning || !barcodeScanningMode || !formats.contains(result.getBarcodeFormat())) {
            return false;
        }
        previewing = false;
        handler.handleResult(result);
        return true;
    }

    /**
     * Run/test hook for the camera's picture: hands the encoded image to the handler if captureImage() has
     * asked for one.
     *
     * @return whether the handler got the image
     */
    public boolean deliverImage(byte[] image) {
        if (handler == null || !capturePending) {
            return false;
        }
        capturePending = false;
        handler.handleImage(image);
        return true;
    }
}
