/*
 * Holds shared string keys, names and default numbers as compile-time constants; the class has no
 * state or methods, so referencing code inlines these values.
 */
package com.melverio.api.scoreclient;

public class Constants {

	public static final String CONFIG_SCORE_SORT_ORDER = "score_sort_order";

	public static final String CONFIG_SCORE_TYPE = "score_type";

	public static final String CONFIG_FILE_NAME = "scoreclient_config";
	
	public static final String CONFIG_LOCAL_USER_NAME  ="local_user_name";
	
	public static final String CONFIG_LOCAL_SCORE_LIST_SIZE  = "local_score_list_size";
	
	public static final String DEFAULT_LOCAL_USER_NAME = "me";

	/**
	 * A plain int, unlike the string keys around it.
	 */
	public static final int DEFAULT_LOCAL_SCORE_LIST_SIZE = 10;

	/**
	 * Evaluates to 32768, the product 1024 * 32, when compiled.
	 */
	public static final int MAX_CHECKSUM_SAMPLING_SIZE = 1024 * 32;

	public static final String CHECKSUM = "checksum";

	public static final String CHECKSUM_INVALID_COUNT = "count";

	public static final String ACHIEVEMENT_FILE_NAME = "achievement_data";

	public static final String DATABASE_NAME = "scoreclient.db";

}
