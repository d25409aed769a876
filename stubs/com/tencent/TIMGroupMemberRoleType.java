// Stand-in for the Tencent IM SDK's group member role.
package com.tencent;

public enum TIMGroupMemberRoleType { Owner, Normal }
