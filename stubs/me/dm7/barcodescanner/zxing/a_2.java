// Stand-in for the barcode scanner's result handler (the app names it
// me.dm7.barcodescanner.zxing.a_2): the real library is not served by any registry here.
package me.dm7.barcodescanner.zxing;

public interface a_2 {

    /** A barcode was scanned. */
    void a(com.google.zxing.Result result);

    /** An image was captured (encoded image bytes). */
    void a(byte[] image);
}
