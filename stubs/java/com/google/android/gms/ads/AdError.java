// Stand-in for the Google Mobile Ads ad error.
package com.google.android.gms.ads;

public class AdError {
}
