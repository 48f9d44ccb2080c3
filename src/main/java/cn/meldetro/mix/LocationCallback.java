/*
 * Receives one position, longitude first, then latitude, in degrees.
 */
package cn.meldetro.mix;

public interface LocationCallback {
    void onLocationChanged(double longitude, double latitude);
}
