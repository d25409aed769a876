// Stand-in for the Tencent iLive SDK's room configuration (no settings are used).
package com.tencent.ilivesdk.core;

public class ILiveRoomConfig<T> {
}
