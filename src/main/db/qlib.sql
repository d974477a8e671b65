-- Schema of assets/qlib.db, the database DBHelper copies on first run (tables and columns of DBDef).
-- build-res.sh builds the asset from this file with sqlite3.
CREATE TABLE PREF (NAME TEXT UNIQUE, VAL TEXT);
CREATE TABLE CACHE_RSP (url_whole TEXT UNIQUE, response TEXT, last_rsp_ts INTEGER);
CREATE TABLE USER (user_id INTEGER, name TEXT, avatar TEXT, type INTEGER);
CREATE TABLE QRY_QUEUE (_id INTEGER PRIMARY KEY AUTOINCREMENT, ts_act INTEGER, failed_times INTEGER, actTag TEXT, k1 TEXT, p1 TEXT, mtd_body TEXT);
CREATE TABLE MSG (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER, "from" INTEGER, "to" INTEGER, msg_type INTEGER, res_file TEXT, create_time INTEGER, id INTEGER, json TEXT);
CREATE TABLE RCD (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid INTEGER, reminder_localid INTEGER, reminder_id INTEGER, date TEXT, moment TEXT, type INTEGER, notes TEXT, content TEXT, create_time INTEGER, last_modify_time INTEGER, pictures TEXT, a_path TEXT, a_dur INTEGER, a_f_size INTEGER, operation INTEGER, _date_action TEXT, _moment_action TEXT, action_time INTEGER);
CREATE TABLE RMD (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid INTEGER, start_date TEXT, date TEXT, interval INTEGER, intervalSort INTEGER, moments TEXT, repeatwk TEXT, type INTEGER, content TEXT, notes TEXT, create_time INTEGER, last_modify_time INTEGER);
CREATE TABLE RMD_ALARM (ALARM_ID INTEGER, MOMENT TEXT, RMD_ID INTEGER);
CREATE TABLE RMD_MMT_RCD (rmd_lid INTEGER, moment TEXT, rcd_lid INTEGER);
CREATE TABLE LOCAL_STATE_CHANGE (module TEXT, key TEXT, state TEXT);
CREATE TABLE LOCAL_ALARM (_id INTEGER PRIMARY KEY AUTOINCREMENT, rem_id INTEGER, monthday INTEGER, momentIndex INTEGER, nexttimer INTEGER, startDate TEXT, alarm_time INTEGER, next_alarm_time INTEGER, currentMoment TEXT, action_type INTEGER, alarm_type INTEGER, alarm_value TEXT, moment_times TEXT, repeatwk TEXT, alarm_id INTEGER, create_time INTEGER);
CREATE TABLE DRUG_PRE (_id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, TYPE INTEGER, UNIT TEXT);
CREATE TABLE NOTES (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT, default_value TEXT);
