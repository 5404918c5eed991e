/*
 * Shared static image list, read by the slide image screen.
 */
package com.lannetix.liuliu.slideimage;

import java.util.ArrayList;

public class Images {
	public static ArrayList<String> list = new ArrayList<String>();
}
