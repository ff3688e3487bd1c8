/*
 * Holds one shared string constant for the app-locker package.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.applocker;

public class MyConstants {

	public static final String LOCK_PACKAGE_NAME = "lock_package_name";

}
