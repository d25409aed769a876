/*
 * Serializable enum with four message kinds: Texts, Imagess, Sounds, Faces.
 */
package com.zs.imserver.tim;

import java.io.Serializable;

public enum MsgType implements Serializable {
    Texts, Imagess, Sounds, Faces
}
