/*
 * Shared constants: list page sizes of 20 and 10, network key strings, a chapter video size
 * factor, status codes 1 to 5, and FORCE_UPDATE and KICKED_OUT codes.
 */
package com.obvanix.app.account.modle;

public class ConfigNormal {
	public static final int limit = 20;
	public static final int courselimit = 10;

	public static final String NET_PRIVATE = "YOUR_NET_PRIVATE";
	public static final String NET_KEY = "YOUR_NET_KEY";
	public static final float CHAPTER_VIDEO_SIZE=0.5714286f;

	/**
	 * These five codes are distinct consecutive ints, so a switch can tell them apart.
	 */
	public static final int NULL_NETCRASH = 1;
	public static final int NULL_CONTENT = 2;
	public static final int NULL_CONTENTCRASH = 3;
	public static final int ERROR = 4;
	public static final int SUCCESS = 5;


	public static final int FORCE_UPDATE = 104;
	public static final int KICKED_OUT = 15;
}
