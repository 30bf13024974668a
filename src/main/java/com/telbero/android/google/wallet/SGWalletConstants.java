package com.telbero.android.google.wallet;

/**
 * Constants shared by the wallet classes; it declares none.
 */
public interface SGWalletConstants {
}
