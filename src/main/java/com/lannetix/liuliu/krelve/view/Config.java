/*
 * Holds a single host string constant shared by view code.
 */
package com.lannetix.liuliu.krelve.view;

public class Config {
    public static final String SERVER_HOST = "";
}
