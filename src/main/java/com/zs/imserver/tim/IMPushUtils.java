/*
 * Class without members; it holds no state and does no work.
 */
package com.zs.imserver.tim;

public class IMPushUtils {
}
