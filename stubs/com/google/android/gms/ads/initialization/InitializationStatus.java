// Stand-in for the ad SDK (com.google.android.gms.ads): the status handed to the listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
