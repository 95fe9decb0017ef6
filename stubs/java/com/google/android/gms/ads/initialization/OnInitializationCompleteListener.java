// Stand-in for the ads SDK, which no registry here serves: the stand-in never initialises, so it
// never calls this.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
