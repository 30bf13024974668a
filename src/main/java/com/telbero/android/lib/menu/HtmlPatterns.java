package com.telbero.android.lib.menu;

import android.os.Build;

import com.telbero.android.google.wallet.SGGoogleWalletAddress;

import java.util.regex.Pattern;

/**
 * Shared constants; classes that implement this interface can use them without qualifying the
 * names.
 */
public interface HtmlPatterns {

  /** The pattern for the version. */
  public static final Pattern versionPattern = Pattern.compile("(\\d+)\\.(\\d+)\\)?");

  /** The pattern for parent directory references. */
  public static final Pattern parentDirPattern = Pattern.compile("\\.\\./");

  /** Whether the device runs an API level below Honeycomb. */
  public static final boolean legacyApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

  /*
   * Payloads of the server commands, serialized by Gson: the field names are the JSON keys, and
   * null fields are left out.
   */

  /** One-field payloads: pushToken, type and content of a scan, location, enabled. */
  public static class tempObject {
    private String pushToken;
    private String type;
    private String content;
    private location location;
    private Boolean enabled;

    public tempObject(String pushToken) {
      this.pushToken = pushToken;
    }

    public tempObject(String type, String content) {
      this.type = type;
      this.content = content;
    }

    public tempObject(location location) {
      this.location = location;
    }

    public tempObject(boolean enabled) {
      this.enabled = enabled;
    }
  }

  /** A location fix, with the keys of the page's setLocation event. */
  public static class location {
    private double longitude;
    private double latitude;
    private float accuracy;

    public location(double longitude, double latitude, float accuracy) {
      this.longitude = longitude;
      this.latitude = latitude;
      this.accuracy = accuracy;
    }
  }

  /** Serializes to {}. */
  public static class emptyObject {
  }

  /** The page asked for by getPage. */
  public static class src {
    private String src;

    public src(String src) {
      this.src = src;
    }
  }

  public static class dataRequest {
    private String serial;
    private String pageId;
    private String body;
    private String bodyContentType;

    public dataRequest(String serial, String pageId, String body, String bodyContentType) {
      this.serial = serial;
      this.pageId = pageId;
      this.body = body;
      this.bodyContentType = bodyContentType;
    }
  }

  public static class creditCard {
    private String pan;
    private String cvn;
    private int expMonth;
    private int expYear;

    public creditCard(String pan, String cvn, int expMonth, int expYear) {
      this.pan = pan;
      this.cvn = cvn;
      this.expMonth = expMonth;
      this.expYear = expYear;
    }
  }

  public static class googleWalletUpdate {
    private String mail;
    private SGGoogleWalletAddress shippingAddress;
    private SGGoogleWalletAddress billingAddress;
    private String[] paymentDescriptions;
    private String googleTransactionId;

    public googleWalletUpdate(String mail, SGGoogleWalletAddress shippingAddress,
        SGGoogleWalletAddress billingAddress, String[] paymentDescriptions, String googleTransactionId) {
      this.mail = mail;
      this.shippingAddress = shippingAddress;
      this.billingAddress = billingAddress;
      this.paymentDescriptions = paymentDescriptions;
      this.googleTransactionId = googleTransactionId;
    }
  }

}
