// Stand-in for the Baidu location SDK's LocationClient: the device's position comes from the system properties
// location.lat / location.lng (default: central Beijing); start() delivers one fix on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        // 61 is a GPS fix, 161 a network one.
        final BDLocation location = new BDLocation(option.openGps ? 61 : 161,
                Double.parseDouble(System.getProperty("location.lat", "39.915")),
                Double.parseDouble(System.getProperty("location.lng", "116.404")), option.openGps ? 10f : 40f, option.coorType);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : listeners) listener.onReceiveLocation(location);
            }
        });
    }
}
