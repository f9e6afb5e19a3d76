/*
 * Holds constant strings naming custom Android permissions, reached as nested Manifest.permission
 * fields.
 */
package com.pelledor.gxznwg;

public final class Manifest {
  
  public static final class permission {
    public static final String PROCESS_PUSH_MSG="com.pelledor.gxznwg.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER="com.pelledor.gxznwg.permission.PUSH_PROVIDER";
    /**
     * Unlike the other three, this name puts the app package at its end rather than as a prefix.
     */
    public static final String gxznwg="getui.permission.GetuiService.com.pelledor.gxznwg";
    public static final String PUSH_WRITE_PROVIDER="com.pelledor.gxznwg.permission.PUSH_WRITE_PROVIDER";
  }
}
