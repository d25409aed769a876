// Stand-in for the Baidu location SDK's BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {
    private final int locType;
    private final double latitude, longitude;
    private final float radius;
    private final String coorType;

    /**
     * Package-private here, while the SDK's BDLocation has a public constructor and setters.
     */
    BDLocation(int locType, double latitude, double longitude, float radius, String coorType) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }
}
