/*
 * Reads and writes the app's SQLite tables: trips, system subjects, destinations, categories and
 * goods, per-trip user copies of categories and goods, and a stored login record. Almost every
 * method takes a database from the shared DatabaseHelper, runs one statement, maps cursor columns
 * by position into plain objects, then closes the cursor and the database. Creating a trip first
 * reads the source rows through the public query methods, then opens a writable database and
 * inserts the trip, its categories and its goods in one transaction. The save helpers that take an
 * SQLiteDatabase argument use the caller's open database and never close it, so they only work
 * inside such a sequence.
 */
package cn.quaralin.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.quaralin.db.DatabaseHelper;
import cn.quaralin.po.Destination;
import cn.quaralin.po.GoodsSys;
import cn.quaralin.po.GoodsUser;
import cn.quaralin.po.Subject;
import cn.quaralin.po.TripMain;
import cn.quaralin.po.TypeSys;
import cn.quaralin.po.TypeUser;
import cn.quaralin.po.User;
import cn.quaralin.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectService {
	/**
	 * Created once per service; each method asks it for a database and closes that database
	 * itself, except getCursorTypeUser, which hands its cursor to the caller.
	 */
	private DatabaseHelper dbHelper;
	private Context context;
	
	public SubjectService(Context context){
		this.context = context;
		// The helper is built from the given Context, so a service must be created with a live
		// Context before any query runs.
		this.dbHelper = new DatabaseHelper(this.context);
	}
	/**
	 * 通过旅行id，得到旅行
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public TripMain getTripMainById(Integer id)throws Exception{
		// Columns are read by position from select *, so indexes 0 to 10 must follow the column
		// order of NT_TRIP_MAIN; changing the table layout means changing every TripMain mapping
		// in this class.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from NT_TRIP_MAIN where id=?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
		TripMain tm = new TripMain();
		// Only the first row is read, since id identifies one trip.
		if(cursor.moveToNext()){
			tm.setId(cursor.getInt(0));
			tm.setTripTitle(cursor.getString(1));
			tm.setSubjectType(cursor.getString(2));
			tm.setDestinationId(cursor.getString(3));
			tm.setStartTime(cursor.getString(4));
			tm.setEndTime(cursor.getString(5));
			tm.setCreateTime(cursor.getString(6));
			tm.setModifyTime(cursor.getString(7));
			tm.setIsEnd(cursor.getString(8));
			tm.setSpare1(cursor.getString(9));
			tm.setSpare2(cursor.getString(10));
		}
		else{
			// Returns null instead of an empty TripMain so callers can tell that no trip has this
			// id.
			tm = null;
		}
		cursor.close();
		db.close();
		return tm;
	}
	
	/**
	 * 得到所有已经结束的旅游
	 * @return
	 */
	public List<TripMain> getAllEndTrip(){
		List<TripMain> list = new ArrayList<TripMain>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// is_end holds 'Y' or 'N'; endTrip is what turns 'N' into 'Y', and saveNewTrip and
		// addTripAllByOld create trips with 'N'.
		Cursor cursor = db.rawQuery("select * from NT_TRIP_MAIN where is_end='Y'", null);
		while (cursor.moveToNext()) {
			TripMain tm = new TripMain();
			tm.setId(cursor.getInt(0));
			tm.setTripTitle(cursor.getString(1));
			tm.setSubjectType(cursor.getString(2));
			tm.setDestinationId(cursor.getString(3));
			tm.setStartTime(cursor.getString(4));
			tm.setEndTime(cursor.getString(5));
			tm.setCreateTime(cursor.getString(6));
			tm.setModifyTime(cursor.getString(7));
			tm.setIsEnd(cursor.getString(8));
			tm.setSpare1(cursor.getString(9));
			tm.setSpare2(cursor.getString(10));
			list.add(tm);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	
	/**
	 * 得到以选中的物品并排序
	 * 通过旅行id得到物品,并按排序字段降序排列
	 * 参数说明：tripId,旅行id；orderby,排序字段
	 */
	public List<GoodsUser> getMyGoods(Integer tripId,String orderby){
		List<GoodsUser> myGoods = new ArrayList<GoodsUser>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The trailing space keeps the optional order clause apart from the placeholder; only
		// goods whose is_check is 'Y' are returned.
		String sql = "select * from NT_GOODS_USER where is_check='Y' and trip_id=? ";
		if(orderby != null && !"".equals(orderby)){
			// The order value is pasted in as a column name and always sorts descending; for
			// example "good_star" gives "... trip_id=? order by good_star desc". A null or empty
			// value leaves the order to SQLite.
			sql += "order by "+orderby+" desc";
		}
		Cursor cursor  = db.rawQuery(sql, new String[]{String.valueOf(tripId)});
		while (cursor.moveToNext()) {
			GoodsUser gu = new GoodsUser();
			gu.setId(cursor.getInt(0));
			gu.setTripId(cursor.getInt(1));
			gu.setTypeWbs(cursor.getString(2));
			gu.setSubjectId(cursor.getString(3));
			gu.setGoodName(cursor.getString(4));
			gu.setGoodStar(cursor.getString(5));
			gu.setIsCheck(cursor.getString(6));
			gu.setDestination(cursor.getString(7));
			gu.setSpare1(cursor.getString(8));
			gu.setSpare2(cursor.getString(9));
			myGoods.add(gu);
		}
		cursor.close();
		db.close();
		return myGoods;
	}
	
	/**
	 * 通过旅行id得到物品排序
	 * 参数说明：tripId,旅行id；orderby,排序字段；typeWbs，三级目录
	 */
	public List<GoodsUser> getMyGoods(Integer tripId,String typeWbs,String orderby){
		List<GoodsUser> list = new ArrayList<GoodsUser>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The trip id is concatenated rather than bound; a null tripId produces "trip_Id=null",
		// which matches no row.
		String sql = "select * from NT_GOODS_USER where is_check='Y' and trip_Id="+tripId;
		String[] args = null;
		if(typeWbs != null && !"".equals(typeWbs)){
			sql += " and type_wbs like ?";
			// The pattern is a substring match after a "|": typeWbs "0102" becomes "%|0102%",
			// which matches "|0102" and also any longer code that starts with it, such as
			// "|010203". Without a filter args stays null because the text has no placeholder.
			args = new String[]{"%|"+typeWbs+"%"};
		}
		if(orderby != null && !"".equals(orderby)){
			sql += " order by "+orderby+" desc";
		}
		Cursor cursor = db.rawQuery(sql, args);
		while(cursor.moveToNext()){
			GoodsUser gu = new GoodsUser();
			gu.setId(cursor.getInt(0));
			gu.setTripId(cursor.getInt(1));
			gu.setTypeWbs(cursor.getString(2));
			gu.setSubjectId(cursor.getString(3));
			gu.setGoodName(cursor.getString(4));
			gu.setGoodStar(cursor.getString(5));
			gu.setIsCheck(cursor.getString(6));
			gu.setDestination(cursor.getString(7));
			gu.setSpare1(cursor.getString(8));
			gu.setSpare2(cursor.getString(9));
			list.add(gu);
		}
		cursor.close();
		db.close();
		return list;
		
	}
	/**
	 * 查询所有主题
	 * @return
	 * @throws Exception
	 */
	public List<Subject> getAllSubject() throws Exception{
		
		// Subject rows map columns 0 to 4 by position.
		List<Subject> list = new ArrayList<Subject>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from NT_SUBJECT_SYS", null);
		while (cursor.moveToNext()) {
			Subject sj = new Subject();
			sj.setId(cursor.getInt(0));
			sj.setSubjectName(cursor.getString(1));
			sj.setSubjectType(cursor.getString(2));
			sj.setSpare1(cursor.getString(3));
			sj.setSpare2(cursor.getString(4));
			list.add(sj);
		}
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * 是否有未结束的旅行
	 * @return
	 */
	public boolean isHasNoEndTrip(){
		// Only existence is tested; the first row, if any, decides the result and its columns are
		// not read.
		String sql = "select * from NT_TRIP_MAIN where is_end='N'";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		boolean b = false;
		//判断是否有未结束的旅行
		if(cursor.moveToNext()){
			b = true;
		}else{
			b = false;
		}
		cursor.close();
		db.close();
		return b;
	}
	/**
	 * 得到未结束的旅行
	 * @return
	 */
	public TripMain getNoEndTrip(){
		// Without an order clause, when several trips are open the one returned is whichever row
		// SQLite yields first; null when none is open.
		String sql = "select * from NT_TRIP_MAIN where is_end='N'";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		TripMain tm = null;
		//判断是否有未结束的旅行
		if(cursor.moveToNext()){
			tm = new TripMain();
			tm.setId(cursor.getInt(0));
			tm.setTripTitle(cursor.getString(1));
			tm.setSubjectType(cursor.getString(2));
			tm.setDestinationId(cursor.getString(3));
			tm.setStartTime(cursor.getString(4));
			tm.setEndTime(cursor.getString(5));
			tm.setCreateTime(cursor.getString(6));
			tm.setModifyTime(cursor.getString(7));
			tm.setIsEnd(cursor.getString(8));
			tm.setSpare1(cursor.getString(9));
			tm.setSpare2(cursor.getString(10));
		}
		cursor.close();
		db.close();
		return tm;
	}
	/**
	 * 结束未结束的旅行
	 * @return
	 */
	public int endTrip(){
		// Returns 1 when open trips existed and were closed, 0 when there was nothing to close.
		// The update closes every open trip at once, not just one.
		int i = 0;
		// isHasNoEndTrip opens and closes its own readable database before the writable one is
		// taken here.
		if(!isHasNoEndTrip()){
			i = 0;
		}
		else{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String sql = "update NT_TRIP_MAIN set is_end='Y' where is_end='N'";
			db.execSQL(sql);
			db.close();
			i = 1;
		}
		return i;
	}
	
	
	/**
	 * 查询所有目的地
	 * @return
	 * @throws Exception
	 */
	public List<Destination> getAllDestination() throws Exception{
		List<Destination> list = new ArrayList<Destination>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Destination rows map three columns: id, name and a spare field.
		Cursor cursor = db.rawQuery("select * from NT_DESTINATION_SYS", null);
		while(cursor.moveToNext()){
			Destination dn = new Destination();
			dn.setId(cursor.getInt(0));
			dn.setDesName(cursor.getString(1));
			dn.setSpare(cursor.getString(2));
			list.add(dn);
		}
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * 查询所有类别
	 * @return
	 * @throws Exception
	 */
	public List<TypeSys> getAllTypeSys(Integer parentId) throws Exception{
		
		List<TypeSys> list = new ArrayList<TypeSys>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// A null parentId returns every system category; otherwise the parent id is concatenated
		// into the filter.
		String sql = "select * from NT_TYPE_SYS";
		if(parentId != null){
			sql = "select * from NT_TYPE_SYS where parent_id ="+parentId;
		}
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			TypeSys ts = new TypeSys();
			ts.setId(cursor.getInt(0));
			ts.setParentId(cursor.getInt(1));
			ts.setTypeName(cursor.getString(2));
			ts.setTypeCatagroy(cursor.getString(3));
			ts.setTypeStar(cursor.getString(4));
			ts.setWbs(cursor.getString(5));
			ts.setSpare1(cursor.getString(6));
			ts.setSpare2(cursor.getString(7));
			list.add(ts);
		}
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * 查询所有物品
	 * @return
	 * @throws Exception
	 */
	public List<GoodsSys> getAllGoodsSys() throws Exception{
		// Returns every system good; saveNewTrip filters them by subject and destination
		// afterwards, in Java.
		List<GoodsSys> list = new ArrayList<GoodsSys>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from NT_GOODS_SYS", null);
		while (cursor.moveToNext()) {
			GoodsSys gs = new GoodsSys();
			gs.setId(cursor.getInt(0));
			gs.setTypeWbs(cursor.getString(1));
			gs.setSubjectId(cursor.getString(2));
			gs.setGoodName(cursor.getString(3));
			gs.setGoodStar(cursor.getString(4));
			gs.setDestination(cursor.getString(5));
			gs.setSpare1(cursor.getString(6));
			gs.setSpare2(cursor.getString(7));
			list.add(gs);
		}
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * 根据旅行id,并且不同类别编号 查询所有类别
	 * @return
	 */
	public List<TypeUser> getTypeUserList(Integer tripId,Integer parentId){
		List<TypeUser> list = new ArrayList<TypeUser>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Both ids are bound as text; sys_parent_id holds the parent's system category id, copied
		// in by saveTypeUserByStartTrip, so parentId must be a system id, not a user-category id.
		String sql = "select * from NT_TYPE_USER where trip_id=? and sys_parent_id=?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tripId),String.valueOf(parentId)});
		while (cursor.moveToNext()) {
			TypeUser tu = new TypeUser();
			tu.setId(cursor.getInt(0));
			tu.setSysTypeId(cursor.getInt(1));
			tu.setSysParentId(cursor.getInt(2));
			tu.setTripId(cursor.getInt(3));
			tu.setTypeName(cursor.getString(4));
			tu.setTypeCatagroy(cursor.getString(5));
			tu.setTypeStar(cursor.getString(6));
			tu.setWbs(cursor.getString(7));
			tu.setSpare1(cursor.getString(8));
			tu.setSpare2(cursor.getString(9));
			list.add(tu);
		}
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * 根据不同类别编号查询当前旅行的所有类别
	 * @return
	 */
	public List<TypeUser> getTypeUserList(Integer parentId){
		List<TypeUser> list = new ArrayList<TypeUser>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from NT_TYPE_USER";
		Cursor cursor = null;
		if(parentId != null){
			// The subquery limits rows to the largest trip_id present in NT_TYPE_USER, so only
			// that trip's categories are returned. With a null parentId every category of every
			// trip comes back instead.
			sql = "select * from NT_TYPE_USER where sys_parent_id=? and trip_id in(select max(trip_id) from NT_TYPE_USER)";
			cursor = db.rawQuery(sql, new String[]{String.valueOf(parentId)});
		}
		else{
			cursor = db.rawQuery(sql, null);
		}
		while (cursor.moveToNext()) {
			TypeUser tu = new TypeUser();
			tu.setId(cursor.getInt(0));
			tu.setSysTypeId(cursor.getInt(1));
			tu.setSysParentId(cursor.getInt(2));
			tu.setTripId(cursor.getInt(3));
			tu.setTypeName(cursor.getString(4));
			tu.setTypeCatagroy(cursor.getString(5));
			tu.setTypeStar(cursor.getString(6));
			tu.setWbs(cursor.getString(7));
			tu.setSpare1(cursor.getString(8));
			tu.setSpare2(cursor.getString(9));
			list.add(tu);
		}
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * 根据旅(当前用户的)行id,查询旅行拥有的类别（专用）
	 * @param tripId
	 * @return
	 */
	public List<TypeUser> getTypeUserListByTripId(Integer tripId){
		List<TypeUser> list = new ArrayList<TypeUser>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// length(wbs)=8 keeps only categories whose code is exactly eight characters, and ordering
		// by wbs sorts the codes as text.
		String sql = "select * from NT_TYPE_USER where length(wbs)=8 and trip_id=? order by wbs";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tripId)});
		while (cursor.moveToNext()) {
			TypeUser tu = new TypeUser();
			tu.setId(cursor.getInt(0));
			tu.setSysTypeId(cursor.getInt(1));
			tu.setSysParentId(cursor.getInt(2));
			tu.setTripId(cursor.getInt(3));
			tu.setTypeName(cursor.getString(4));
			tu.setTypeCatagroy(cursor.getString(5));
			tu.setTypeStar(cursor.getString(6));
			tu.setWbs(cursor.getString(7));
			tu.setSpare1(cursor.getString(8));
			tu.setSpare2(cursor.getString(9));
			list.add(tu);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 根据旅 (之前的)行id,查询旅行拥有的类别（专用）
	 * @param tripId
	 * @return
	 */
	public List<TypeUser> getOldTypeUserListByTripId(Integer tripId){
		List<TypeUser> list = new ArrayList<TypeUser>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Unlike getTypeUserListByTripId there is no length filter, so categories of every code
		// length are returned; addTripAllByOld copies all of them.
		String sql = "select * from NT_TYPE_USER where trip_id=? order by wbs";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tripId)});
		while (cursor.moveToNext()) {
			TypeUser tu = new TypeUser();
			tu.setId(cursor.getInt(0));
			tu.setSysTypeId(cursor.getInt(1));
			tu.setSysParentId(cursor.getInt(2));
			tu.setTripId(cursor.getInt(3));
			tu.setTypeName(cursor.getString(4));
			tu.setTypeCatagroy(cursor.getString(5));
			tu.setTypeStar(cursor.getString(6));
			tu.setWbs(cursor.getString(7));
			tu.setSpare1(cursor.getString(8));
			tu.setSpare2(cursor.getString(9));
			list.add(tu);
		}
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * 根据旅行id,查询旅行拥有的类别 游标（专用）
	 * @param tripId 旅行编号
	 * @return
	 */
	public Cursor getCursorTypeUser(Integer tripId){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The id column is aliased to _id because Android's CursorAdapter requires a column of
		// that name. The cursor and its database stay open; the caller must close the cursor when
		// done.
		String sql = "select id _id,sys_type_id,sys_parent_id,trip_id,type_name,type_catagroy,type_star,wbs,spare1,spare2 from NT_TYPE_USER where length(wbs)=8 and trip_id=? order by wbs";
		return db.rawQuery(sql, new String[]{String.valueOf(tripId)});
	}
	/**
	 * 根据旅行id,及wbs的集合，得到相应的wbs类别
	 * @param tripId
	 * @param wbs
	 * @return
	 */
	public List<TypeUser> getTypeUserListByTripIdWbs(Integer tripId,String[] wbs){
		List<TypeUser> list = new ArrayList<TypeUser>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StringBuffer sb = new StringBuffer("");
		sb.append("select * from NT_TYPE_USER where trip_id=? ");
		// With no codes the query stays the trip's types alone.
		String sql = sb.toString();
		// Slot 0 carries the trip id and slots 1..n the codes, matching the placeholders in the
		// order they are appended.
		String[] args = new String[wbs.length + 1];
		args[0] = String.valueOf(tripId);
		if(wbs.length>0){
			sb.append(" and (");
		}
		for (int i = 0; i < wbs.length; i++) {
			sb.append(" wbs = ? or");
			args[i + 1] = String.valueOf(wbs[i]);
		}
		if(wbs.length>0){
			// Drops the final two characters "or" left by the loop. With two codes the text "...
			// trip_id=?  and ( wbs = ? or wbs = ? or" becomes "... wbs = ? " and then ")" closes
			// the group. A null array throws NullPointerException when its length is first read.
			sql = sb.substring(0, sb.length()-2);
			sql = sql +")";
		}
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			TypeUser tu = new TypeUser();
			tu.setId(cursor.getInt(0));
			tu.setSysTypeId(cursor.getInt(1));
			tu.setSysParentId(cursor.getInt(2));
			tu.setTripId(cursor.getInt(3));
			tu.setTypeName(cursor.getString(4));
			tu.setTypeCatagroy(cursor.getString(5));
			tu.setTypeStar(cursor.getString(6));
			tu.setWbs(cursor.getString(7));
			tu.setSpare1(cursor.getString(8));
			tu.setSpare2(cursor.getString(9));
			list.add(tu);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 获取物品列表（通过旅游id 及 is_check 和 三级wbs 获得）
	 * @param tripId 旅游id
	 * @param typeWbs 三级wbs
	 * @param orderby 排序
	 * @return
	 */
	public List<GoodsUser> getGoodsUserList(Integer tripId,String typeWbs,String orderby){
		List<GoodsUser> list = new ArrayList<GoodsUser>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Builds the same query as the three-argument getMyGoods: checked goods only, optional
		// substring filter on the category code, optional descending order.
		String sql = "select * from NT_GOODS_USER where is_check='Y' and trip_Id="+tripId;
		String[] args = null;
		if(typeWbs != null && !"".equals(typeWbs)){
			sql += " and type_wbs like ?";
			args = new String[]{"%|"+typeWbs+"%"};
		}
		if(orderby != null && !"".equals(orderby)){
			sql += " order by "+orderby+" desc";
		}
		Cursor cursor = db.rawQuery(sql, args);
		while(cursor.moveToNext()){
			GoodsUser gu = new GoodsUser();
			gu.setId(cursor.getInt(0));
			gu.setTripId(cursor.getInt(1));
			gu.setTypeWbs(cursor.getString(2));
			gu.setSubjectId(cursor.getString(3));
			gu.setGoodName(cursor.getString(4));
			gu.setGoodStar(cursor.getString(5));
			gu.setIsCheck(cursor.getString(6));
			gu.setDestination(cursor.getString(7));
			gu.setSpare1(cursor.getString(8));
			gu.setSpare2(cursor.getString(9));
			list.add(gu);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 获取推荐列表（通过旅游id 和 三级wbs 获得）
	 * @param tripId
	 * @param typeWbs
	 * @param orderby
	 * @return
	 */
	public List<GoodsUser> getRecommendGoodsUserList(Integer tripId,String typeWbs,String orderby){
		List<GoodsUser> list = new ArrayList<GoodsUser>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Unlike getGoodsUserList there is no is_check filter, so checked and unchecked goods are
		// both returned; addTripAllByOld passes nulls to get every good of a trip.
		String sql = "select * from NT_GOODS_USER where trip_Id="+tripId;
		String[] args = null;
		if(typeWbs != null && !"".equals(typeWbs)){
			sql += " and type_wbs like ?";
			args = new String[]{"%|"+typeWbs+"%"};
		}
		if(orderby != null && !"".equals(orderby)){
			sql += " order by "+orderby+" desc";
		}
		Cursor cursor = db.rawQuery(sql, args);
		while(cursor.moveToNext()){
			GoodsUser gu = new GoodsUser();
			gu.setId(cursor.getInt(0));
			gu.setTripId(cursor.getInt(1));
			gu.setTypeWbs(cursor.getString(2));
			gu.setSubjectId(cursor.getString(3));
			gu.setGoodName(cursor.getString(4));
			gu.setGoodStar(cursor.getString(5));
			gu.setIsCheck(cursor.getString(6));
			gu.setDestination(cursor.getString(7));
			gu.setSpare1(cursor.getString(8));
			gu.setSpare2(cursor.getString(9));
			list.add(gu);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 通过物品id获得用户物品
	 * @param goodsId
	 * @return
	 */
	public GoodsUser getGoodsUserById(Integer goodsId){
		String sql = "select * from NT_GOODS_USER where id=?";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(goodsId)});
		// Returns null when no good has this id, as getTripMainById does for trips.
		GoodsUser gu = new GoodsUser();
		if(cursor.moveToNext()){
			gu.setId(cursor.getInt(0));
			gu.setTripId(cursor.getInt(1));
			gu.setTypeWbs(cursor.getString(2));
			gu.setSubjectId(cursor.getString(3));
			gu.setGoodName(cursor.getString(4));
			gu.setGoodStar(cursor.getString(5));
			gu.setIsCheck(cursor.getString(6));
			gu.setDestination(cursor.getString(7));
			gu.setSpare1(cursor.getString(8));
			gu.setSpare2(cursor.getString(9));
		}
		else{
			gu = null;
		}
		cursor.close();
		db.close();
		return gu;
	}
	
	/**
	 * 保存新的旅游
	 * @param trip
	 * @return
	 * @throws Exception
	 */
	public Integer saveNewTrip(TripMain trip)throws Exception{
		// Only a null trip is rejected; its fields are not checked here.
		if(trip == null){
			throw new Exception("旅行相关信息不全面！");
		}
		// A trip with no creation time is treated as never saved and marked open; otherwise is_end
		// is kept as the caller set it.
		if (trip.getCreateTime() ==null) {
			//表示第一次保存新的旅游
			trip.setIsEnd("N");
		}
		
		// System categories and goods are read first, each through a database that is opened and
		// closed before the writable one below is taken.
		List<TypeSys> typeList = this.getAllTypeSys(null);
		List<GoodsSys> goodList  = this.getAllGoodsSys();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Both timestamps are overwritten with the current date, even if the trip already carried
		// a creation time.
		trip.setCreateTime(DateUtil.getDate());
		trip.setModifyTime(DateUtil.getDate());
		trip.setSpare1("");
		trip.setSpare2("");
		// setTransactionSuccessful must follow all three inserts and come before endTransaction;
		// without it, endTransaction rolls back the trip, categories and goods together.
		db.beginTransaction();
		//保存旅游
		Integer tripId = saveTrip(trip,db);
		//复制子系统的旅游类别进用户类别表中
		saveTypeUserByStartTrip(tripId,db,typeList);
		//复制系统的旅游物品进用户表中,通过主题和目的地进行筛选
		saveGoodsUserByStartTrip(tripId,trip.getSubjectType(),trip.getDestinationId(),db,goodList);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return tripId;
	}
	/**
	 * 保存旅游(共用)
	 * @param trip
	 * @return
	 * @throws Exception
	 */
	public Integer saveTrip(TripMain trip,SQLiteDatabase db)throws Exception{
		// Writes through the caller's database and leaves it open, so it can join the caller's
		// transaction.
		ContentValues values = new ContentValues();
		values.put("trip_title", trip.getTripTitle());
		values.put("subject_type", trip.getSubjectType());
		values.put("destination_id", trip.getDestinationId());
		values.put("start_time", String.valueOf(trip.getStartTime()));
		values.put("end_time", String.valueOf(trip.getEndTime()));
		values.put("create_time", String.valueOf(trip.getCreateTime()));
		values.put("modify_time", String.valueOf(trip.getModifyTime()));
		values.put("is_end", trip.getIsEnd());
		values.put("spare1", trip.getSpare1());
		values.put("spare2", trip.getSpare2());
		// insert returns the new row id, or -1 when the insert fails; trip_title is passed as the
		// null-column hack for an otherwise empty row.
		long tripId = db.insert("NT_TRIP_MAIN", "trip_title", values);
		// Narrows the long row id to Integer through its text; an id beyond the int range would
		// make parseInt throw NumberFormatException.
		return Integer.parseInt(String.valueOf(tripId));
	}
	/**
	 * 保存所有系统类别到用户的相关表中，新增旅游时使用
	 * @param tripId
	 */
	public void saveTypeUserByStartTrip(Integer tripId,SQLiteDatabase db,List<TypeSys> list)throws Exception{
		// Copies every system category into the trip: the system id goes to sys_type_id and the
		// system parent id to sys_parent_id, which is why later lookups by sys_parent_id use
		// system ids.
		String sql = "insert into NT_TYPE_USER(sys_type_id,sys_parent_id,trip_id,type_name,type_catagroy,type_star,wbs,spare1,spare2)values(?,?,?,?,?,?,?,?,?)";
		for (int i = 0; i < list.size(); i++) {
			TypeSys ts = list.get(i);
			Object[] obj = new Object[]{ts.getId(),ts.getParentId(),tripId,ts.getTypeName(),ts.getTypeCatagroy(),ts.getTypeStar(),ts.getWbs(),ts.getSpare1(),ts.getSpare2()};
			db.execSQL(sql, obj);
		}
	}
	/**
	 * 保存用户旅游子系统物品到用户的相关表中，新增旅游时使用
	 * @param tripId
	 */
	public void saveGoodsUserByStartTrip(Integer tripId,String subjectType,String destinationType,SQLiteDatabase db,List<GoodsSys> list)throws Exception{
		
		String sql = "insert into NT_GOODS_USER (trip_id,type_wbs,subject_id,good_name,good_star,is_check,destination,spare1,spare2)values(?,?,?,?,?,?,?,?,?)";
		//主题编号及目的地编号
		String[] subjects = subjectType.split(",");
		String[] des = destinationType.split(",");
		List<GoodsSys> goodsList = new ArrayList<GoodsSys>();
		for (int i = 0; i < list.size(); i++) {
			GoodsSys gs = list.get(i);
			String subjectIds = gs.getSubjectId();
			//把相关主题的物品加入到goodsList里面
			for (int j = 0; j < subjects.length; j++) {
				// The match is on whole ids, so "1" does not match a subject list such as
				// "12,3". Each good is added at most once by this loop.
				if((","+subjectIds+",").indexOf(","+subjects[j]+",")>=0){
					goodsList.add(gs);
					break;
				}
			}
			//把相关目的地的物品加入到goodsList里面
			String destination = gs.getDestination();
			// Goods with no destination can only be included through the subject match above.
			if(destination !=null && !"".equals(destination)){
				for (int k = 0; k < des.length; k++) {
					// An empty destination id is skipped so it cannot match an empty element in
					// the good's list. contains stops a good already added by its subject from
					// being added twice; the same instance was added, so it is found.
					if((","+destination+",").indexOf(","+des[k]+",") >=0 && !"".equals(des[k]) && !goodsList.contains(gs)){
						goodsList.add(gs);
						break;	
					}
				}
			}
			
		}
		
		for (int i = 0; i < goodsList.size(); i++) {
			
			GoodsSys gs = goodsList.get(i);
			String subjectIds = gs.getSubjectId();
			// Every copied good starts unchecked with "N"; the user's selection is made later.
			Object[] obj = new Object[]{tripId,gs.getTypeWbs(),subjectIds,gs.getGoodName(),gs.getGoodStar(),"N",gs.getDestination(),gs.getSpare1(),gs.getSpare2()};
			db.execSQL(sql, obj);
		}
		
	}
	/**
	 * 保存旅游之前的类别快速新增旅游
	 * @throws Exception 
	 */
	public void saveTypeUserByOld(SQLiteDatabase db,List<TypeUser> list,Integer tripId)throws Exception{
		// Copies the old trip's categories under the new trip id; the id column is omitted, so
		// each row gets a new id from the table.
		String sql = "insert into NT_TYPE_USER(sys_type_id,sys_parent_id,trip_id,type_name,type_catagroy,type_star,wbs,spare1,spare2)values(?,?,?,?,?,?,?,?,?)";
		for (int i = 0; i < list.size(); i++) {
			TypeUser tu = list.get(i);
			// Clears the id on the caller's objects, so the passed list is altered.
			tu.setId(null);
			Object[] obj = new Object[]{tu.getSysTypeId(),tu.getSysParentId(),tripId,tu.getTypeName(),tu.getTypeCatagroy(),tu.getTypeStar(),tu.getWbs(),tu.getSpare1(),tu.getSpare2()};
			db.execSQL(sql, obj);
		}
	}
	/**
	 * 保存用户旅游类别
	 * @param tu
	 */
	public void saveTypeUser(TypeUser tu){
		// Unlike the copy helpers this opens and closes its own database, and the trip id comes
		// from the object itself.
		String sql = "insert into NT_TYPE_USER(sys_type_id,sys_parent_id,trip_id,type_name,type_catagroy,type_star,wbs,spare1,spare2)values(?,?,?,?,?,?,?,?,?)";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Object[] obj = new Object[]{tu.getSysTypeId(),tu.getSysParentId(),tu.getTripId(),tu.getTypeName(),tu.getTypeCatagroy(),tu.getTypeStar(),tu.getWbs(),tu.getSpare1(),tu.getSpare2()};
		db.execSQL(sql, obj);
		db.close();
	}
	/**
	 * 保存旅游之前的物品快速新增旅游
	 * @throws Exception 
	 */
	public void saveGoodsUserByOld(SQLiteDatabase db,List<GoodsUser> list,Integer tripId)throws Exception{
		String sql = "insert into NT_GOODS_USER (trip_id,type_wbs,subject_id,good_name,good_star,is_check,destination,spare1,spare2)values(?,?,?,?,?,?,?,?,?)";
		for (int i = 0; i < list.size(); i++) {
			GoodsUser gu = list.get(i);
			// Keeps is_check from the old trip, so the old trip's selections carry over to the new
			// one.
			gu.setId(null);
			Object[] obj = new Object[]{tripId,gu.getTypeWbs(),gu.getSubjectId(),gu.getGoodName(),gu.getGoodStar(),gu.getIsCheck(),gu.getDestination(),gu.getSpare1(),gu.getSpare2()};
			db.execSQL(sql, obj);
		}
	}
	
	/**
	 * 快速新建旅游
	 * 下面三个操作，需放入同一事物中，如果出现问题，一起回滚
	 * @param trip
	 */
	public int addTripAllByOld(TripMain trip)throws Exception{
		
		// Reads the old trip's categories of every level and all its goods, checked or not, before
		// the writable database is opened; trip.getId() must still be the old trip's id here.
		List<TypeUser> typeUserList = this.getOldTypeUserListByTripId(trip.getId());
		List<GoodsUser> goodsUserList = this.getRecommendGoodsUserList(trip.getId(), null, null);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		trip.setCreateTime(DateUtil.getDate());
		trip.setModifyTime(DateUtil.getDate());
		// Clearing the id and reopening the trip lets the insert create a new row; the passed trip
		// object is changed in place and the new id is returned.
		trip.setId(null);
		trip.setIsEnd("N");
		trip.setSpare1("");
		trip.setSpare2("");
		// As in saveNewTrip, the trip and both copies commit together or are rolled back together
		// by endTransaction.
		db.beginTransaction();
		Integer tripId = this.saveTrip(trip,db);
		this.saveTypeUserByOld(db,typeUserList,tripId);
		this.saveGoodsUserByOld(db,goodsUserList,tripId);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return tripId;
	}
	
	/**
	 * 自定义用户物品
	 * 参数说明：tripId,旅游id;goodsName,物品名称;typeWbs,类别wbs编号；isCheck,是否选择
	 */
	public void saveGoodsUser(GoodsUser gu){
		// The destination column is left out, so a user-defined good gets the table's default for
		// it.
		String sql = "insert into NT_GOODS_USER (trip_id,type_wbs,subject_id,good_name,good_star,is_check,spare1,spare2)values(?,?,?,?,?,?,?,?)";
		Object[] obj = new Object[]{gu.getTripId(),gu.getTypeWbs(),gu.getSubjectId(),gu.getGoodName(),gu.getGoodStar(),gu.getIsCheck(),gu.getSpare1(),gu.getSpare2()};
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql, obj);
		db.close();
	}
	
	/**
	 * 更新旅游基本信息
	 * params说明:id，旅游id;tripTitle，旅游标题
	 * @param tripTitle
	 * @param id
	 */
	public void updateTripMain(String tripTitle,Integer id){
		// Only the title changes; modify_time is not updated.
		String sql = "update NT_TRIP_MAIN set trip_title = ? where id = ?";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql, new Object[]{tripTitle,id});
		db.close();
	}
	
	/**
	 * 修改用户物品
	 * @param id  goodsId
	 * @param property  修改属性
	 * @param value 修改的值
	 */
	public void updateUserGoods(Integer id,String property,String value){
		// property is placed into the SQL text as a column name while value is bound; for example
		// "is_check" and "Y" give "update NT_GOODS_USER set is_check = ? where id = ?".
		String sql = "update NT_GOODS_USER set [property] = ? where id = ?".replace("[property]", property);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql, new Object[]{value,id});
		db.close();
	}
	/**
	 * 修改用户物品
	 * @param goodsUser GoodsUser
	 */
	public void updateUserGoods(GoodsUser goodsUser){
		// Changes only name, star and category code; the trip, check state and other columns are
		// left as they are.
		String sql = "update NT_GOODS_USER set good_name=?,good_star=?,type_wbs=? where id=?";
		Object[] obj = new Object[]{goodsUser.getGoodName(),goodsUser.getGoodStar(),goodsUser.getTypeWbs(),goodsUser.getId()};
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql, obj);
		db.close();
	}
	
	/**
	 * 删除物品
	 * @param id 物品id
	 */
	public void deleteGood(Integer id){
		// Deletes a single user good by id.
		String sql = "delete from NT_GOODS_USER where id=?";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql, new Object[]{id});
		db.close();
	}
	/**
	 * 判断用户类别下是否有物品
	 * @param typeWbs 类别wbs
	 * @param tripId 旅游id
	 */
	public boolean isHasGoods(String typeWbs,Integer tripId){
		boolean b = false;
		// count(*) always yields one row, so moveToNext succeeds and the count decides. Goods are
		// counted whether checked or not, and the "%|code%" pattern also counts goods under longer
		// codes that start with this one.
		String sql = "select count(*) from NT_GOODS_USER where trip_id=? and type_wbs like ?";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tripId),"%|"+typeWbs+"%"});
		if(cursor.moveToNext()){
			int count = cursor.getInt(0);
			if(count != 0){
				b = true;
			}else{
				b = false;
			}
		}
		
		cursor.close();
		db.close();
		return b;
	}
	/**
	 * 判断节点下是否有子节点
	 * @param parentId 父级节点id
	 */
	public boolean isHasSubType(Integer tripId,Integer parentId){
		boolean b = false;
		// parentId is compared with sys_parent_id, so it must be the system id of the parent
		// category.
		String sql = "select count(*) from NT_TYPE_USER where trip_id=? and sys_parent_id=?";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tripId),String.valueOf(parentId)});
		if(cursor.moveToNext()){
			int count = cursor.getInt(0);
			if(count != 0){
				b = true;
			}else{
				b = false;
			}
		}
		
		cursor.close();
		db.close();
		return b;
	}
	
	/**
	 * 修改用户类别
	 * @param typeId  类别id
	 * @param property  修改属性
	 * @param value 修改的值
	 */
	public void updateUserType(Integer typeId,String property,String value){
		// Same substitution as updateUserGoods: property becomes the column name, value and id are
		// bound.
		String sql = "update NT_TYPE_USER set [property] = ? where id = ?".replace("[property]", property);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql, new Object[]{value,typeId});
		db.close();
	}
	
	/**
	 * 删除类别
	 * @param id 类别id
	 */
	public void deleteType(Integer id){
		// Removes only this category row; its child categories and goods are not touched.
		String sql = "delete from NT_TYPE_USER where id=?";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql, new Object[]{id});
		db.close();
	}
	
	/**
	 * 得到当前的用户
	 * @return
	 */
	public User getUser(){
		// Limit 1 without an order clause returns whichever stored row SQLite yields first; null
		// when none is stored.
		String sql = "Select * from NT_USER Limit 1";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		User user = null;
		if(cursor.moveToNext()){
			user = new User();
			user.setId(cursor.getInt(0));
			user.setUserName(cursor.getString(1));
			user.setPassword(cursor.getString(2));
			user.setToken(cursor.getString(3));
			user.setTokenSecret(cursor.getString(4));
		}
		cursor.close();
		db.close();
		return user;
	}
	
	/**
	 * 保存用户登录信息
	 * @param user
	 */
	public void save(User user){
		// Adds a row without removing earlier ones; getUser then reads a single row, so deleteUser
		// must run first to replace the stored login.
		String sql = "insert into NT_USER (user_name,password,token,token_secret) values (?,?,?,?)";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Object[] obj = new Object[]{user.getUserName(),user.getPassword(),user.getToken(),user.getTokenSecret()};
		db.execSQL(sql, obj);
		db.close();
	}
	
	/**
	 * 注销用户登录信息
	 */
	public void deleteUser(){
		// Removes every stored login row, after which getUser returns null.
		String sql = "delete from NT_USER";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}
	
}
