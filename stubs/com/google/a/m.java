// Stand-in for the barcode library's scan result (the app names it com.google.a.m): the real
// library is not served by any registry here. The camera is a device, so results only come from
// a run or test that hands one to ZXingScannerView.deliverResult.
package com.google.a;

public final class m {

    private final String text;
    private final String format;

    /** @param format a name from ZXingScannerView.a, e.g. QR_CODE */
    public m(String text, String format) {
        this.text = text;
        this.format = format;
    }

    /** The decoded text. */
    public String a() {
        return text;
    }

    /** The barcode format; its string is the format's name. */
    public String d() {
        return format;
    }
}
