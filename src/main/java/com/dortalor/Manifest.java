/*
 * Holds the app's custom maps-receive permission name as a string constant.
 */
package com.dortalor;

public final class Manifest {
	public final static class permission {
		public final static String MAPS_RECEIVE = "jp.co.caltavio.permission.MAPS_RECEIVE";
	}
}
