// Stand-in for the Tencent IM SDK's message element type.
package com.tencent;

public enum TIMElemType { Text, Image, Sound, Custom }
