// Stand-in for Google Play services' Api: the real library is not served by any registry here.
// Names an API a GoogleApiClient is built with; O is the type of its options.
package com.google.android.gms.common.api;

public final class Api<O> {
}
