/*
 * Compile-time constants fixing the module's server endpoints, feature switches, content-provider
 * authorities, default enabled states and native library name.
 */
package jp.co.ixvano.areainfomodule;

public class BuiltInModuleSetting {
	/**
	 * Neither base URL ends with a slash.
	 */
	public static final String API_SERVER_BASE_URL = "https://api-server.example/AreaInfoWebApi";
	public static final String LOG_SERVER_BASE_URL = "https://log-server.example/AreaInfoWebApi/other";
	/**
	 * Four of these six switches are on; app throughput and the external reference provider are
	 * off.
	 */
	public static final boolean USE_MODULE_THROUGHPUT = true;
	public static final boolean USE_UDP_RTT = true;
	public static final boolean USE_APP_THROUGHPUT = false;
	public static final boolean USE_NETWORK_CHANGE = true;
	public static final boolean USE_PERIODIC_TRAFFIC = true;
	public static final boolean USE_EXTERNAL_REFERENCE_PROVIDER = false;
	public static final String EXTERNAL_REFERENCE_AUTHORITY = "jp.co.caltavio.externalreference";
	public static final String MODULE_INFO_AUTHORITY = "jp.co.caltavio.moduleinfo";
	/**
	 * Every default enabled state here is false, including those whose switch above is on.
	 */
	public static final boolean DEFAULT_MODULE_THROUGHPUT_ENABLED = false;
	public static final boolean DEFAULT_UDP_RTT_ENABLED = false;
	public static final boolean DEFAULT_APP_THROUGHPUT_ENABLED = false;
	public static final boolean DEFAULT_NETWORK_CHANGE_ENABLED = false;
	public static final boolean DEFAULT_PERIODIC_TRAFFIC_ENABLED = false;
	public static final String JNI_LIB_NAME = "areainfomodule-jni";
}
