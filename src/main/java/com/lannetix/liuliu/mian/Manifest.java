/*
 * Declares one custom permission name constant under this app's package.
 */
package com.lannetix.liuliu.mian;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.lannetix.liuliu.mian.permission.JPUSH_MESSAGE";
  }
}
