/*
 * Creates and seeds the app's SQLite database through Android's SQLiteOpenHelper. The constructor
 * fixes the file name and schema version. onCreate runs only when the helper finds no database
 * file yet; it builds eight tables and fills the system tables with fixed rows. The system tables
 * (NT_*_SYS) get explicit ids, so their rows keep the same keys on every install, while the trip,
 * per-trip and user tables use AUTOINCREMENT keys. NT_TYPE_SYS rows form a two-level tree linked
 * both by parent_id and by dotted wbs codes, and NT_GOODS_SYS rows point into that tree through a
 * type_wbs string rather than a type id; no foreign keys are declared, so these links hold only
 * while the seed data and the writing code keep them consistent.
 */
package cn.quaralin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every instance opens the same database file. Callers reach it through getReadableDatabase or
 * getWritableDatabase, inherited from SQLiteOpenHelper, and the first such call on a device is
 * what triggers onCreate.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Database file name handed to SQLiteOpenHelper. Changing it makes the helper open a different
	 * file, so onCreate runs again there and rows in the old file are no longer read.
	 */
	private static final String name = "newtrip";
	
	/**
	 * Schema version that SQLiteOpenHelper stores in the database file. Raising it makes the
	 * helper call onUpgrade on existing files instead of onCreate. Lowering it below the stored
	 * value makes opening fail through the helper's default downgrade handling.
	 */
	private static final int version = 1;
	
	public DatabaseHelper(Context context) {
		// The null CursorFactory makes queries on this database return SQLite's default cursors.
		super(context, name, null, version);		
	}

	/**
	 * 定义数据库及表结构（包括系统表，原始数据表，以及用户表）
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建
		//1、NT_SUBJECT_SYS
		db.execSQL("create table NT_SUBJECT_SYS(" +
				"id integer not null primary key," +
				"subject_name varchar(32)," +
				"subject_type varchar(32)," +
				"spare1 varchar(32)," +
				"spare2 varchar(32));");
		
		//2、NT_DESTINATION_SYS
		db.execSQL("create table NT_DESTINATION_SYS(" +
				"id integer not null primary key," +
				"des_name varchar(64)," +
				"spare varchar(32));");
		
		//3、NT_TYPE_SYS
		db.execSQL("create table NT_TYPE_SYS(" +
				"id integer not null primary key," +
				"parent_id integer," +
				"type_name varchar(64)," +
				"type_catagroy varchar(64)," +
				"type_star varchar(8)," +
				"wbs varchar(32)," +
				"spare1 varchar(32)," +
				"spare2 varchar(32));");
		
		//4、NT_GOODS_SYS
		db.execSQL("create table NT_GOODS_SYS(" +
				"id Integer not null primary key," +
				"type_wbs varchar(32)," +
				"subject_id varchar(20)," +
				"good_name varchar(64)," +
				"good_star varchar(8)," +
				"destination varchar(8)," +
				"spare1 varchar(32)," +
				"spare2 varchar(32));");
		
		//NT_TRIP_MAIN
		db.execSQL("create table NT_TRIP_MAIN(" +
				"id integer not null primary key autoincrement," +
				"trip_title varchar(32)," +
				"subject_type varchar(32)," +
				"destination_id varchar(32)," +
				"start_time varchar(32)," +
				"end_time varchar(32)," +
				"create_time varchar(32)," +
				"modify_time varchar(32)," +
				"is_end char(1)," +
				"spare1 varchar(32)," +
				"spare2 varchar(32));");
		
		//NT_TYPE_USER
		db.execSQL("create table NT_TYPE_USER(" +
				"id integer not null primary key autoincrement," +
				"sys_type_id integer," +
				"sys_parent_id integer," +
				"trip_id integer," +
				"type_name varchar(64)," +
				"type_catagroy varchar(64)," +
				"type_star varchar(8)," +
				"wbs varchar(32)," +
				"spare1 varchar(32)," +
				"spare2 varchar(32));");
		
		//NT_GOODS_USER
		db.execSQL("create table NT_GOODS_USER(" +
				"id Integer not null primary key autoincrement," +
				"trip_id integer," +
				"type_wbs varchar(32)," +
				"subject_id varchar(20)," +
				"good_name varchar(64)," +
				"good_star varchar(8)," +
				"is_check char(1)," +
				"destination varchar(8)," +
				"spare1 varchar(32)," +
				"spare2 varchar(32));");
		
		//NT_USER
		db.execSQL("Create TABLE NT_USER(" +
				"id integer PRIMARY KEY AUTOINCREMENT," +
				"user_name varchar(64)," +
				"password varchar(32)," +
				"token varchar(64)," +
				"token_secret varchar(64));");

		
		//初始化日程主题
		db.execSQL("insert into NT_SUBJECT_SYS(id,subject_name,subject_type,spare1,spare2) values(1,'通用','','','')");
		// Subject ids are fixed here as 1 to 4. The subject_id column of the seeded goods uses
		// these same numbers, stored as text, plus '0' for rows tied to a destination instead of a
		// subject.
		db.execSQL("insert into NT_SUBJECT_SYS(id,subject_name,subject_type,spare1,spare2) values(2,'摄影','','','')");
		db.execSQL("insert into NT_SUBJECT_SYS(id,subject_name,subject_type,spare1,spare2) values(3,'自驾游','','','')");
		// Only goods rows 11, 19, 20, 24, 60 and 67 use this last subject id, '4'.
		db.execSQL("insert into NT_SUBJECT_SYS(id,subject_name,subject_type,spare1,spare2) values(4,'商务旅行','','','')");
		
		//初始化日程目的地
		db.execSQL("insert into NT_DESTINATION_SYS(id,des_name,spare) values(1,'海边','')");
		// Destination ids 1 to 3 reappear as text in NT_GOODS_SYS.destination. That column can
		// hold a comma-separated list, as in goods row 37 with '1,2', so a query that compares the
		// column exactly against one id would miss that row.
		db.execSQL("insert into NT_DESTINATION_SYS(id,des_name,spare) values(2,'高原户外','')");
		db.execSQL("insert into NT_DESTINATION_SYS(id,des_name,spare) values(3,'境外','')");
		
		//初始化默认分类信息
		db.execSQL("insert into NT_TYPE_SYS values ('1', '0', '行李', '行李', '', '001.', '', '');");
		// These inserts have no column list, so they depend on the declared column order: id,
		// parent_id, type_name, type_catagroy, type_star, wbs, spare1, spare2. Adding a column to
		// the create statement makes these eight-value inserts fail, and reordering columns shifts
		// the data. Top-level rows use parent_id 0, which matches no id in this table, and
		// SQLite's type affinity stores the quoted numbers as integers in the integer columns.
		db.execSQL("insert into NT_TYPE_SYS values ('2', '0', '功课', '功课', '', '002.', '', '');");
		db.execSQL("insert into NT_TYPE_SYS values ('3', '0', '代办', '代办', '', '003.', '', '');");
		// In second-level rows, parent_id names a top-level id, and wbs extends the parent's wbs
		// by one three-digit segment. For example, id 4 has parent_id 1 and wbs '001.001.', which
		// begins with row 1's '001.'. New child rows need both fields kept in step, because
		// nothing here derives one from the other.
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('4', '1', '重要物品', '重要物品', '', '001.001.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('5', '1', '衣物饰品', '衣物饰品', '', '001.002.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('6', '1', '洗漱化妆个人护理', '洗漱化妆个人护理', '', '001.003.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('7', '1', '旅行日常用品', '旅行日常用品', '', '001.004.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('8', '1', '药品保健品食品', '药品保健品食品', '', '001.005.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('9', '1', '随行书籍资料', '随行书籍资料', '', '001.006.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('10', '1', '电子用品', '电子用品', '', '001.007.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('11', '1', '户外徒步用品', '户外徒步用品', '', '001.008.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('12', '1', '摄影用品', '摄影用品', '', '001.009.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('13', '1', '境外', '境外', '', '001.010.', '', '');");
		// Children of row 2 restart the second segment at 001, so a wbs code is unique only as a
		// whole string: '002.001.' here versus '001.001.' under row 1.
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('14', '2', '目的地攻略', '目的地攻略', '', '002.001.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('15', '2', '深度目的地学习', '深度目的地学习', '', '002.002.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('16', '2', '相关阅读', '相关阅读', '', '002.003.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('17', '2', '相关影视', '相关影视', '', '002.004.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('18', '2', '相关音乐', '相关音乐', '', '002.005.', '', '');");
		// Row 3's children are ids 19 to 23. Every seeded type row leaves type_star, spare1 and
		// spare2 as empty strings rather than NULL.
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('19', '3', '我要去的地方', '我要去的地方', '', '003.001.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('20', '3', '我要购买的', '我要购买的', '', '003.002.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('21', '3', '我要见的人', '我要见的人', '', '003.003.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('22', '3', '我要体验的', '我要体验的', '', '003.004.', '', '');");
		db.execSQL("INSERT INTO NT_TYPE_SYS VALUES ('23', '3', '我要参加的活动', '我要参加的活动', '', '003.005.', '', '');");
		
		// Goods inserts also rely on column order: id, type_wbs, subject_id, good_name, good_star,
		// destination, spare1, spare2. The lowercase, backtick-quoted name still reaches
		// NT_GOODS_SYS, because SQLite table names are case-insensitive and SQLite accepts
		// backticks as identifier quotes. type_wbs is a second-level wbs from NT_TYPE_SYS with a
		// leading '|' added, e.g. '|001.001.' for type row 4, so matching against a wbs must
		// account for that prefix.
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('1', '|001.001.', '1', '身份证', '3', '', '', '');");
		// good_star takes only '1', '2' or '3' in the seed data and is stored as text. Ordering by
		// it therefore compares strings, which for single digits gives the same order as numbers.
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('2', '|001.001.', '1', '现金', '3', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('3', '|001.001.', '1', '机票车票', '3', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('4', '|001.001.', '1', '信用卡/银行卡', '3', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('5', '|001.001.', '1', '手机', '3', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('6', '|001.001.', '1', '驾照/行驶证', '3', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('7', '|001.001.', '1', '家里钥匙', '3', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('8', '|001.001.', '1', '近视眼镜', '3', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('9', '|001.001.', '1', '随身吉祥物', '3', '', '', '');");
		// Rows with subject_id '0' are exactly the rows that carry a non-empty destination, here
		// '3'. Every other seeded row has an empty destination and a subject_id from 1 to 4.
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('10', '|001.001.', '0', '护照，签证文件', '3', '3', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('11', '|001.001.', '4', '重要商务文件', '3', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('12', '|001.001.', '1', '应急通讯录', '3', '', '', '');");
		// From here type_wbs switches to '|001.002.'. Rows are grouped by type in ascending id
		// order, but nothing in the schema requires goods of one type to have contiguous ids.
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('13', '|001.002.', '1', '内衣裤', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('14', '|001.002.', '1', '袜子', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('15', '|001.002.', '1', '睡衣', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('16', '|001.002.', '1', '拖鞋/备用鞋', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('17', '|001.002.', '1', '凉爽的衣裤或裙子', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('18', '|001.002.', '1', '适合休闲的外衣裤', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('19', '|001.002.', '4', '适合商务的外衣裤', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('20', '|001.002.', '4', '衬衣', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('21', '|001.002.', '0', '适合户外类外衣裤', '2', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('22', '|001.002.', '1', '保暖的外衣/羽绒服', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('23', '|001.002.', '1', '帽子', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('24', '|001.002.', '4', '领带', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('25', '|001.002.', '1', '手套/围巾/口罩', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('26', '|001.002.', '0', '泳衣泳帽', '2', '1', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('27', '|001.002.', '0', '泳镜', '1', '1', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('28', '|001.002.', '0', '墨镜太阳镜', '1', '1', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('29', '|001.003.', '1', '牙刷牙膏', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('30', '|001.003.', '1', '毛巾/浴巾', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('31', '|001.003.', '1', '梳子', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('32', '|001.003.', '1', '沐浴露洗发露', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('33', '|001.003.', '1', '洗面奶', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('34', '|001.003.', '1', '剃须刀/剃须泡沫', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('35', '|001.003.', '1', '女士化妆用品', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('36', '|001.003.', '1', '眼镜护理液', '1', '', '', '');");
		// '1,2' is the only list-valued destination in the seed data. SQLite does not enforce the
		// varchar(8) length, so longer lists would still be stored whole.
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('37', '|001.003.', '0', '防晒霜', '1', '1,2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('38', '|001.003.', '1', '女性生理用品', '3', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('39', '|001.003.', '1', '润唇膏', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('40', '|001.004.', '1', '手电筒', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('41', '|001.004.', '1', '保温杯/水杯', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('42', '|001.004.', '1', '纸巾/湿纸巾', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('43', '|001.004.', '1', '旅行靠枕', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('44', '|001.004.', '1', '多功能刀具', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('45', '|001.004.', '0', '游泳圈', '1', '1', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('46', '|001.004.', '1', '雨伞/雨衣', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('47', '|001.004.', '1', '手表', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('48', '|001.004.', '1', '眼罩', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('49', '|001.005.', '1', '感冒类药', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('50', '|001.005.', '1', '肠胃类药', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('51', '|001.005.', '1', '消炎止痛类药', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('52', '|001.005.', '1', '外用类药（创可贴等）', '3', '', '', '');");
		// Rows 53, 54 and 56 are this type's rows tied to destination '2' through subject_id '0'.
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('53', '|001.005.', '0', '清凉油花露水', '1', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('54', '|001.005.', '0', '高原反应类药', '2', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('55', '|001.005.', '1', '晕船晕车药', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('56', '|001.005.', '0', '高热量食物', '1', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('57', '|001.005.', '1', '零食', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('58', '|001.005.', '1', '口香糖', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('59', '|001.006.', '1', '地图', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('60', '|001.006.', '4', '名片', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('61', '|001.006.', '0', '翻译字典/旅行外语书', '2', '3', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('62', '|001.006.', '1', '记事本/笔', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('63', '|001.006.', '1', '目的地/旅行指南书', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('64', '|001.006.', '1', '旅途休闲书', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('65', '|001.006.', '1', '旅途学习/工作类书', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('66', '|001.006.', '1', '杂志/报纸', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('67', '|001.006.', '4', '商务资料', '2', '', '', '');");
		// Subject '3' occurs only in rows 68 to 71, 82 and 85, always with an empty destination.
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('68', '|001.006.', '3', '车辆维护手册', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('69', '|001.006.', '3', '路书', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('70', '|001.006.', '3', '适合自驾的道理交通图', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('71', '|001.006.', '3', '车辆保险资料', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('72', '|001.007.', '1', '音乐MP3/收音机', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('73', '|001.007.', '1', 'U盘/移动硬盘', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('74', '|001.007.', '1', '笔记本电脑', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('75', '|001.007.', '1', 'iPad/平板电脑', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('76', '|001.007.', '1', '相机', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('77', '|001.007.', '1', 'DV摄影机', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('78', '|001.007.', '1', '录音笔', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('79', '|001.007.', '1', '各电子产品充电器', '3', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('80', '|001.007.', '1', '备用电池', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('81', '|001.007.', '0', '电源转接插头', '1', '3', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('82', '|001.007.', '3', 'GPS导航仪', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('83', '|001.007.', '1', '耳机', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('84', '|001.007.', '1', '网线/便携路由器', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('85', '|001.007.', '3', '电源逆变器', '1', '', '', '');");
		// Rows 86 to 106 all have subject_id '0' and destination '2'. At 21 rows, this is the
		// longest consecutive run sharing one destination.
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('86', '|001.008.', '0', '冲锋衣/冲锋裤', '3', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('87', '|001.008.', '0', '速干衣/速干裤', '2', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('88', '|001.008.', '0', '羽绒衣', '1', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('89', '|001.008.', '0', '抓绒衣/抓绒裤', '2', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('90', '|001.008.', '0', '方便内裤', '1', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('91', '|001.008.', '0', '手套/护膝', '1', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('92', '|001.008.', '0', '徒步鞋/凉鞋/涉水鞋', '2', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('93', '|001.008.', '0', '遮阳帽', '2', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('94', '|001.008.', '0', '帐篷/防潮垫', '2', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('95', '|001.008.', '0', '雨披', '2', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('96', '|001.008.', '0', '睡袋', '2', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('97', '|001.008.', '0', '手杖', '2', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('98', '|001.008.', '0', '水壶', '2', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('99', '|001.008.', '0', '手电/头灯', '2', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('100', '|001.008.', '0', '指南针/GPS', '2', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('101', '|001.008.', '0', '高度表 ', '1', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('102', '|001.008.', '0', '望远镜', '1', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('103', '|001.008.', '0', '炉头/气罐', '1', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('104', '|001.008.', '0', '锅/碗/筷子/勺子', '1', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('105', '|001.008.', '0', '杯子', '1', '2', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('106', '|001.008.', '0', '洗洁精', '1', '2', '', '');");
		// Rows 107 to 113 are the only goods with subject_id '2'.
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('107', '|001.009.', '2', '三脚架', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('108', '|001.009.', '2', '独脚架', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('109', '|001.009.', '2', '相机清洁套件', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('110', '|001.009.', '2', '闪光灯', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('111', '|001.009.', '2', '适合的镜头', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('112', '|001.009.', '2', '备用存储卡', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('113', '|001.009.', '2', '反光板', '1', '', '', '');");
		// Type '001.010.' holds rows 114 to 116, all with destination '3'. Rows 10, 61 and 81 also
		// use destination '3' under other types, so the goods for one destination are spread
		// across several types.
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('114', '|001.010.', '0', '护照照片（2寸，1寸）', '2', '3', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('115', '|001.010.', '0', '酒店预定确认单', '2', '3', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('116', '|001.010.', '0', '外币', '2', '3', '', '');");
		// The goods seed also reaches the '002.' branch, but only '002.001.' and '002.002.'. No
		// seeded goods row points at type rows 16 to 23, so those types start empty.
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('117', '|002.001.', '1', '了解当地天气与着装注意', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('118', '|002.001.', '1', '了解当地美食与餐馆', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('119', '|002.001.', '1', '了解目的地的主要景点', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('120', '|002.001.', '1', '了解预定住宿', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('121', '|002.001.', '1', '研究具体旅行线路', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('122', '|002.001.', '1', '了解当地土特产与物价', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('123', '|002.002.', '1', '目的的宗教', '2', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('124', '|002.002.', '1', '目的地历史', '1', '', '', '');");
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('125', '|002.002.', '1', '目的地风俗与人文', '2', '', '', '');");
		// 126 is the highest seeded goods id. NT_GOODS_SYS's key is a plain INTEGER PRIMARY KEY
		// without AUTOINCREMENT, so an insert without an id gets one more than the current
		// maximum: 127 on a fresh database.
		db.execSQL("INSERT INTO `nt_goods_sys` VALUES ('126', '|002.002.', '1', '目的地地理环境', '1', '', '', '');");

		
	}

	/**
	 * SQLiteOpenHelper calls this when the version passed to the constructor exceeds the one
	 * stored in the file. The body leaves tables and rows as they are, so changes made to onCreate
	 * reach only databases created afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
