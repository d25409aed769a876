/*
 * Selects one-to-one (C2C) or group conversations in this module's calls.
 */
package com.zs.imserver.tim;

import java.io.Serializable;

public enum ConversationType implements Serializable {
    C2C,
    Group,
}
