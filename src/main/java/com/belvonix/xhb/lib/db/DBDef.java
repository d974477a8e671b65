/*
 * Holds the SQLite database file name and, for each table, a nested class whose constants name the
 * table and its columns, so SQL can be built from constants instead of scattered literals. Several
 * table classes also carry static helpers that assemble complete SELECT statements by
 * concatenating those constants with caller values. Numbers are inlined as decimal text, and the
 * one string argument has its single quotes doubled. The finished strings suit
 * DBHelper.getCursorRaw, which runs SQL with no bound arguments.
 */
package com.belvonix.xhb.lib.db;

public class DBDef {
	/**
	 * The same name is used for the database file on the device and for the asset that DBHelper
	 * copies into place when that file is missing.
	 */
	public static final String DBFILE_NAME = "qlib.db";
	private static final String clsName = DBDef.class.getSimpleName();
	private static final String TAG = "QLIB";
	
	private static int upgradeCode = 0;
	private static final int UPGRADE_ACTION_NO = 0;
	private static final int UPGRADE_ACTION_FIXDATAFORMAT_SEMICOLON = 1;
	private static final int UPGRADE_ACTION_CLEAR_TBL_EDU = 2;
	
	private static final int LASTVERSION_HASLEGACYDATA = 8;
	private static final int LASTVERSION_EDUHASONLYLOCALID = 10;
	
	private static final int MAX_VERSION_FOR_AUDIO_AMR = 25;
	
	/**
	 * Private, so these constants can be reached only from code inside DBDef.
	 */
	private static final class TBL_RMD_ALARM {
		public static final String name = "RMD_ALARM";

		public static final class col {
			public static final String ALARM_ID = "ALARM_ID";
			public static final String MOMENT = "MOMENT";
			public static final String RMD_ID = "RMD_ID";
		}
	}
	
	public static final class TBL_CACHE_RSP {
		public static final String name = "CACHE_RSP";
		//responses
		public static final class col {
			public static final String url_whole = "url_whole";
			public static final String response = "response";
			//last response, timestamp
			public static final String last_rsp_ts = "last_rsp_ts";
		}
	}
	
	
	public static final class TBL_PREF {
		public static final String name = "PREF";
		public static final class col {
			public static final String NAME = "NAME";
			public static final String VAL = "VAL";
		}
	}	
	
	
	public static final class TBL_USER {
		public static final String name = "USER";
		public static final class col {
			public static final String user_id = "user_id";
			public static final String name = "name";
			//头像
			public static final String avatar = "avatar";
			//用户类型, stored in column "type"
			public static final String user_role = "type";
		}
	}
	
	public static final class TBL_QRY_QUEUE {
		public static final String name = "QRY_QUEUE";
		public static final class col {
			public static final String _id = "_id";
			public static final String ts_act = "ts_act";
			public static final String failed_times = "failed_times";
			public static final String actTag = "actTag";
			public static final String k1 = "k1";
			public static final String p1 = "p1";
			public static final String method_body = "mtd_body";
		}
		
		/**
		 * Selects every queued row whose failure count is zero or greater. The string is built
		 * once when the class loads, and the field is a non-final static, so every later reader
		 * sees whatever value it holds at that time.
		 */
		public static String sqlPendingQrys = 
				"SELECT * FROM " + name
				+ " WHERE " + col.failed_times + " >= " + " 0"
				;
	}
	
	public static final class TBL_MSG {
		public static final String name = "MSG";
		public static final class col {
			public static final String _id = "_id";
			public static final String group_id = "group_id";
			// quoted, since from/to are SQL keywords
			public static final String from = "\"from\"";
			public static final String to = "\"to\"";
			
			public static final String msg_type = "msg_type";
			public static final String res_file = "res_file";
			
			public static final String create_time = "create_time";
			//全局ID
			public static final String id = "id";
			
			public static final String json = "json";
		}
		
		
		/**
		 * Both id bounds are exclusive: before_id 50 and after_id 10 match ids 11 through 49, and
		 * after_id >= before_id matches nothing. Rows are ordered by create_time, not id. A limit
		 * of 0 or less adds no LIMIT clause.
		 */
		public static String sqlGetMsgs(int before_id, int after_id, int limit,boolean timeAscending) {
			// SELECT * from MSG WHERE id < ? AND id > ?
			String sql = "SELECT * from " + TBL_MSG.name;
			String strCondition = "";

			// %1$s reuses col.id for both comparisons, and %2$d and %3$d inline the two ints.
			strCondition = String.format(
					 " WHERE %1$s < %2$d AND %1$s > %3$d "
					, col.id
					, before_id
					, after_id
					);

			strCondition += " ORDER BY " + col.create_time + (timeAscending ? " ASC " : " DESC ");
			strCondition += (limit > 0 ? " LIMIT " + limit : "");//limit 0 for unlimited
			return sql + strCondition;
		}
		
		/**
		 * Matches messages where the user is either the sender or the receiver. With limit 20, the
		 * inner query keeps the 20 rows with the latest create_time, and the outer query returns
		 * those same 20 oldest-first. With limit 0, every matching row is returned in ascending
		 * order.
		 */
		public static String sqlGetMsgsNewest(int user_id, int limit) {
			
			String sql = "SELECT * from " + TBL_MSG.name;
			String strCondition = "";

			// %3$d is used twice, so both the from test and the to test compare against the same
			// user_id.
			strCondition = String.format(
					"  WHERE %1$s = %3$d OR %2$s = %3$d "
					, col.from
					, col.to
					, user_id
					);

			strCondition += " ORDER BY " + col.create_time + " DESC ";
			
			strCondition += (limit > 0 ? " LIMIT " + limit : "");//limit 0 for unlimited
			
			// pick the newest rows, then return them in ascending time order
			sql = " SELECT * from (" + sql + strCondition + " ) ORDER BY " + col.create_time + " ASC" ;
			
			return sql;
		}
	}
	

	public static final class TBL_RCD {
		public static final String name = "RCD";
		public static final class col {
			/**
			 * The Java name id maps to the column _id.
			 */
			public static final String id = "_id";
			
			public static final String gid = "gid";
			
			public static final String reminder_localid = "reminder_localid";
			
			public static final String reminder_id = "reminder_id";
			public static final String date = "date";
			public static final String moment = "moment";
			public static final String type = "type";
			public static final String notes = "notes";
			public static final String content = "content";
			public static final String create_time = "create_time";
			public static final String last_modify_time = "last_modify_time";

			//其它属性，比如图片和语音
			public static final String pictures = "pictures";
			/**
			 * The audio constants use short column names: audio is a_path, audio_duration is a_dur
			 * and audio_file_size is a_f_size.
			 */
			public static final String audio = "a_path";
			public static final String audio_duration = "a_dur";
			public static final String audio_file_size = "a_f_size";

			public static final String operation = "operation";
			public static final String _date_action = "_date_action";
			public static final String _moment_action = "_moment_action";

			public static final String action_time = "action_time";
		}

		/**
		 * The filter is on _date_action, not the date column, and rows are sorted by action_time.
		 * For example, O'Neil becomes the literal 'O''Neil'. String.valueOf turns a null argument
		 * into the text null, so null yields the condition = 'null' instead of throwing.
		 */
		public static String sqlGetRcdsByDate(String strDate) {
			String sql = "SELECT * from " + TBL_RCD.name;
			String strCondition = "";

			// escape single quotes inside the literal
			strCondition += " WHERE " + col._date_action + " = " + "'" + String.valueOf(strDate).replace("'", "''") + "'";
			strCondition += " ORDER BY " + col.action_time + " ASC";
			return  sql + strCondition;
		}
	}
	

	public static final class TBL_RMD {
		public static final String name = "RMD";
		public static final class col {
			/** 
			 * 本地id 
			 */
			public static final String id = "_id";
			
			public static final String gid = "gid";
			
			//开始日期
			public static final String start_date = "start_date";

			public static final String date = "date";
			//间隔天数
			public static final String interval = "interval";
			public static final String intervalSort = "intervalSort";
			//时刻列表
			public static final String moments = "moments";
			public static final String repeatwk = "repeatwk";
			//类型
			public static final String type = "type";
			//内容
			public static final String content = "content";
			//备注
			public static final String notes = "notes";
			//创建和更新时间
			public static final String create_time = "create_time";
			public static final String last_modify_time = "last_modify_time";
		}
		
		/**
		 * Orders every reminder by intervalSort ascending. A limit of 0 or less returns all rows.
		 */
		public static String sqlGetRmdSorted(int limit) {
			String sql = "SELECT * from " + TBL_RMD.name;

			String strCondition = "";
			strCondition += " ORDER BY " + TBL_RMD.col.intervalSort + " ASC";
			strCondition += (limit > 0 ? " LIMIT " + limit : "");//limit 0 for unlimited

			return  sql + strCondition;
		}
		
		/**
		 * The int is inlined directly: type 3 gives SELECT * from RMD WHERE type = 3.
		 */
		public static String sqlGetRmdByType(int type) {
			String sql = "SELECT * from " + TBL_RMD.name;

			String strCondition = "";
			strCondition += " WHERE " + TBL_RMD.col.type + " = " + type;
			return  sql + strCondition;
		}
	}
	
	

	public static final class TBL_RMD_MMT_RCD {
		public static final String name = "RMD_MMT_RCD";
		public static final class col {
			public static final String rmd_lid = "rmd_lid";
			public static final String moment = "moment";
			public static final String rcd_lid = "rcd_lid";
		}
	}
	

	public static final class TBL_LOCAL_STATE_CHANGE {
		public static final String name = "LOCAL_STATE_CHANGE";
		public static final class col {
			public static final String module = "module";
			public static final String key = "key";
			public static final String state = "state";
		}
	}
	

	public static final class TBL_LOCAL_ALARM {
		public static final String name = "LOCAL_ALARM";

		public static final class col {
			public static final String id = "_id";
			public static final String rem_id = "rem_id";
			public static final String monthday = "monthday";
			public static final String momentIndex = "momentIndex";
			/**
			 * The constant name is camel case, but the column name is all lowercase.
			 */
			public static final String nextTimer = "nexttimer";
			public static final String startDate = "startDate";
			public static final String alarm_time = "alarm_time";
			public static final String next_alarm_time = "next_alarm_time";
			public static final String currentMoment = "currentMoment";
			public static final String action_type = "action_type";
			public static final String alarm_type = "alarm_type";
			public static final String alarm_value = "alarm_value";
			public static final String moment_times = "moment_times";
			public static final String repeatwk = "repeatwk";
			public static final String alarm_id = "alarm_id";

			public static final String create_time = "create_time";
		}
	}
	

	public static final class TBL_DRUG_PRE {
		public static final String name = "DRUG_PRE";
		public static final class col {
			//本地id
			public static final String id = "_id";
			public static final String NAME = "NAME";
			public static final String TYPE = "TYPE";
			//单位
			public static final String UNIT = "UNIT";
		}
	}
	

	public static final class TBL_NOTES {
		public static final String name = "NOTES";
		public static final class col {
			//本地id
			public static final String id = "_id";
			public static final String key = "key";
			public static final String value = "value";
			public static final String default_value = "default_value";
		}
	}
}
