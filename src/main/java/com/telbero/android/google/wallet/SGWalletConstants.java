package com.telbero.android.google.wallet;

/**
 * Constants shared by the wallet classes.
 */
public interface SGWalletConstants {
}
