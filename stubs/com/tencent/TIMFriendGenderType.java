// Stand-in for the Tencent IM SDK's profile gender.
package com.tencent;

public enum TIMFriendGenderType { Unknow, Female, Male }
