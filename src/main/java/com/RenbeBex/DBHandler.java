/*
 * Stores blood-pressure readings and one user's personal details in a private SQLite database that
 * has two tables, BPTable for readings and MyDetailTable for details. The constructor opens the
 * database and creates both tables, and every other method then works through the single shared
 * handle db until close is called. Row and Detail are plain holders that the fetch methods fill
 * column by column, in the same order as the projection arrays they query with. Lookups, updates
 * and deletes build their where clause by appending the numeric id to the column name, as in
 * "_id=7".
 */
package com.RenbeBex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBHandler{

	/**
	 * Differs in case from the table's _id column, which still matches because SQLite compares
	 * column names without regard to case.
	 */
	String _Id_key = "_Id";
	String date_key = "date";
	String systolic_key = "systolic";
	String diastolic_key = "diastolic";
	String pluse_key = "pluse";
	String notes_key = "notes";
	String timetable = "create table MyTime(_id integer primary key autoincrement,"
									+"today date);";

	String _Id_key_detail = "_id";
	String name_key = "name";
	String age_key = "age";
	String gender_key = "gender";
	String height_key = "height";
	String weight_key = "weight";
	String inch_key = "inch";
	String bggroup_key = "bloodgroup";
	String unit_key = "unit";
	
	private static final String CREATE_TABLE =  
				"create table BPTable(_id integer primary key autoincrement,"
				+ " date date not null,systolic integer not null,diastolic integer not null,pluse integer,notes text" 
				+");";
	private static final String CREATE_TABLE2 = 
		    	"create table MyDetailTable(_id integer primary key autoincrement,"
				+ " name text not null,age integer not null,gender text not null,height integer not null,inch integer not null,weight integer not null,bloodgroup text,unit text"
				+" );";
	
	private static final String DATABASE_TABLE = "BPTable";
	private static final String DATABASE_TABLE2 = "MyDetailTable";
	private static final String DATABASE_NAME = "BPDatabase";
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Shared by all methods; stays null if opening fails in the constructor, and dbExists replaces
	 * it with a new handle.
	 */
	private SQLiteDatabase db = null;
	Context ctx;
	
	public class Row{
		public long _Id;
		public String date;
		public int systolic;
		public int diastolic;
		public int pluse;
		public String notes;
	};
	
	/**
	 * Filled by fetchAllDetails and fetchSingleDetail; bloodGroup is an int here although the
	 * column is text, so only fetchSingleDetail sets it, by parsing the stored string.
	 */
	public class Detail{
		
		public long _Id;
		public String name;
		public int age;
		public String gender;
		public int height;
		public int inch;
		public int weight;
		public int bloodGroup;
		String unit;
	};
	
	public DBHandler(Context context){
		ctx = context;
		try{
			// Opens or creates the file under the app's private storage, readable by this app alone.
			db = ctx.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE, null);
			// Both statements share one try, so when the first throws because BPTable already
			// exists, as on every run after the first, the second is skipped and the tables made
			// on the first run are used.
			db.execSQL(CREATE_TABLE);
			db.execSQL(CREATE_TABLE2);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * this function check whether our database is alredy exist or not
	 * returns true if exist other wise returns false
	 */
	public boolean dbExists(){	
		try{
			boolean flag = false;
			// Replaces the handle opened in the constructor, which is closed first. Since the call
			// creates the file when it is missing, a returned handle means the file exists now,
			// not that it existed before.
			if (db != null) db.close();
			db = ctx.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE, null);
			if (db == null){
			    System.out.println("Database not exists");
			}else{
			    System.out.println("Database already exists");
			    flag = true; 
			}
			return flag;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	public void close(){
		db.close();
	}
	/**
	 * this function get the user_name from a table and
	 * if exception ouccur, then it return User
	 */
	public String getUserName(){
		String data = "User";
		try{
			System.out.println("Getting user name ");
			// The query has no where clause or ordering, so this reads the name of whichever row
			// the cursor returns first, and keeps "User" when the table is empty or the query
			// throws.
			Cursor c = db.query(DATABASE_TABLE2, new String[] {name_key},null,null,null,null,null);   
			if( c.moveToNext()){
				data = c.getString(0);
			} 
			c.close();
			System.out.println("data get is "+data);
		}catch(Exception e){
			System.out.println("exception in the user name "+e);
		}
		return data;
	}
	
	/**
	 * Function for insert rows in table
	 * @param date
	 * @param systolic
	 * @param diastolic
	 * @param pluse
	 * @param notes
	 * @return
	 */
	public long createRow(String date,int systolic,int diastolic,int pluse,String notes){
		ContentValues initialValues = new ContentValues();
		initialValues.put(date_key, date);
		initialValues.put(systolic_key,systolic);
		initialValues.put(diastolic_key,diastolic);
		initialValues.put(pluse_key,pluse);
		initialValues.put(notes_key,notes);
		// Returns the new row's id from SQLiteDatabase.insert, or -1 when the insert fails, for
		// example when a not-null column such as date is null.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}
	
	/**
	 * Function for Delete the row by id
	 * @param rowId
	 */
	public void deleteRow(long rowId){
		db.delete(DATABASE_TABLE, "_id=" + rowId, null);
	}
	
	/**
	 * Delete all rows from table
	 */
	public void deleteAllRow(){
		// Empties BPTable only; MyDetailTable is untouched, and because the key is AUTOINCREMENT,
		// rows added later do not reuse the old ids.
		db.execSQL("delete from BPTable");
	}
	
	/**
	 * Function which give all entries without an explicit ordering
	 * @return
	 */
	public List<Row> fetchAllRowsInOrder(){
		
		List<Row> ret = new ArrayList<Row>();
		try{
			Cursor c =
						db.query(DATABASE_TABLE, new String[] {
								_Id_key, date_key,systolic_key,diastolic_key,pluse_key,notes_key}, null,
								null, null, null, null);
			// The loop is driven by this count rather than by moveToNext, so an empty table gives
			// zero passes and an empty list.
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				      Row row = new Row();
				      row._Id = c.getLong(0);
				      row.date = c.getString(1);
				      row.systolic = c.getInt(2);
				      row.diastolic = c.getInt(3);
				      row.pluse = c.getInt(4);
				      row.notes = c.getString(5);
				      ret.add(row);
				      c.moveToNext();
			}
			c.close();
			return ret;
		}catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		}
		return ret;
	}

	/**
	 * Function Which give all entries order by date field.
	 * @return
	 */
	public List<Row> fetchAllRows(){
		
		List<Row> ret = new ArrayList<Row>();
		try{
			Cursor c =
						db.query(DATABASE_TABLE, new String[] {
								_Id_key, date_key,systolic_key,diastolic_key,pluse_key,notes_key}, null,
								null, null, null, date_key);
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				      Row row = new Row();
				      row._Id = c.getLong(0);
				      row.date = c.getString(1);
				      row.systolic = c.getInt(2);
				      row.diastolic = c.getInt(3);
				      row.pluse = c.getInt(4);
				      row.notes = c.getString(5);
				      ret.add(row);
				      c.moveToNext();
			}
			c.close();
			return ret;
		}catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		}
		return ret;
	}
	
	
	 /**
	 * Function to retrieve info from DB by given rowId
	 * @param rowId
	 * @return
	 */
	  public Row fetchRow(long rowId){
		  
		  Row row = new Row();
		  Cursor c = 
			  db.query(DATABASE_TABLE, new String[] {
						_Id_key,date_key,systolic_key,diastolic_key,pluse_key,notes_key}, "_id=" + rowId, null,
						null, null, null);
		  System.out.println("data sucessfully fatched from table");
		  System.out.println("c.getCount = " + c.getCount());
		  System.out.println("c.moveToFirst = " + c.moveToFirst());
		  // These printed calls move the cursor, for example by 7 rows when rowId is 7, so the
		  // moveToFirst below is needed to return to the single matching row before reading it.
		  System.out.println("c.move = " + c.move((int) rowId));
		  if (c.getCount()>0){
			  c.moveToFirst();
			  row._Id = c.getLong(0);
			  row.date = c.getString(1);
			  row.systolic = c.getInt(2);
			  row.diastolic = c.getInt(3);
			  row.pluse = c.getInt(4);
			  row.notes = c.getString(5);
			  
		  }else{
			  	// An id of -1 tells callers that no row has this id, because AUTOINCREMENT ids
			  	// start at 1.
			  	row._Id = -1;
				row.date = null;
				row.systolic = 0;
				row.diastolic = 0;
				row.pluse = 0;
				row.notes = null;
		  }
		  c.close();
		  return row;
	}
	
	/**
	 * Fuction for updating the rows
	 * @param rowId
	 * @param date
	 * @param systolic
	 * @param diastolic
	 * @param pluse
	 * @param notes
	 */
	public void updateRow(long rowId, String date,int systolic,int diastolic,int pluse,String notes){
		
		ContentValues args = new ContentValues();
		args.put(date_key, date);
		args.put(systolic_key, systolic);
		args.put(diastolic_key, diastolic);
		args.put(pluse_key, pluse);
		args.put(notes_key, notes);
		db.update(DATABASE_TABLE, args, 
		"_id=" + rowId, null);
	}
	
	/**
	 * Hands back an open cursor that the caller must close; it is null if the query throws
	 * SQLException.
	 */
	public Cursor GetAllRows( ){
		Cursor mCursor =
			null;
			try
			{  mCursor =db.query(DATABASE_TABLE,new String[]  {_Id_key, date_key,systolic_key,diastolic_key,pluse_key,notes_key},null, null,null, null, null);
			}catch(SQLException e){
				Log.e("Exception on query", e.toString());
			}
			return mCursor;

	}
	
	 /**
	  * Fuction for insert in to Table2
	  * @param name
	  * @param age
	  * @param gender
	  * @param height
	  * @param inch
	  * @param weight
	  * @param bloodgroup
	  * @param unit
	  * @return
	  */
	 public long insertDetail(String name,int age,String gender,int height,int inch,int weight,String bloodgroup,String unit){
		
		ContentValues initialValues = new ContentValues();
		initialValues.put(name_key,name);
		initialValues.put(age_key,age);
		initialValues.put(gender_key,gender);
		initialValues.put(height_key,height);
		initialValues.put(inch_key,inch);
		initialValues.put(weight_key,weight);
		initialValues.put(bggroup_key,bloodgroup);
		initialValues.put(unit_key,unit);
		System.out.println("name = "+initialValues.get(name_key));
		System.out.println("age = "+initialValues.get(age_key));
		System.out.println("gender = "+initialValues.get(gender_key));
		System.out.println("height = "+initialValues.get(height_key));
		System.out.println("inch = "+initialValues.get(inch_key));
		System.out.println("weigth = "+initialValues.get(weight_key));
		System.out.println("BG IS "+initialValues.get(bggroup_key));
		// The id returned here is what deleteDetail, fetchSingleDetail and updateDetail expect as
		// rowId.
		return db.insert(DATABASE_TABLE2, null, initialValues);
	}
	
	 
	 /**
	 * function for Delete the Row by given id 
	 * @param rowId
	 */
	public void deleteDetail(long rowId){
		db.delete(DATABASE_TABLE2, _Id_key_detail + "=" + rowId, null);
	}
	
	
	 
	 
	 public List<Detail> fetchAllDetails(){
		 
		List<Detail> ret = new ArrayList<Detail>();
		try{
			Cursor c =
								db.query(DATABASE_TABLE2, new String[] {
												_Id_key_detail,name_key,age_key,gender_key,height_key,inch_key,weight_key,unit_key}, null,
										null, null, null, null);
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
										Detail info = new Detail();
										info._Id = c.getLong(0);
										info.name = c.getString(1);
										info.age = c.getInt(2);
										info.gender = c.getString(3);
										info.height = c.getInt(4);
										info.inch = c.getInt(5);
										info.weight = c.getInt(6);
										info.unit = c.getString(7);
										ret.add(info);
										c.moveToNext();
			}
			c.close();
			return ret;
		}catch (SQLException e) {
						Log.e("Exception on query", e.toString());
		}
		return ret;
	}
	 
	 /**
	  * True when MyDetailTable holds at least one row; the finally block closes the cursor on both
	  * return paths.
	  */
	 public boolean detailInserted(){
	
		 Cursor c = db.query(DATABASE_TABLE2, new String[] {
					_Id_key_detail,name_key,age_key,gender_key,height_key,inch_key,weight_key,bggroup_key,unit_key}, 
					null,null, null, null, null);
		 try {
		 if (c != null && c.getCount()>0){		
			return true;	
		 }else{
			 return false;
		 }
		 } finally {
			 if (c != null) c.close();
		 }
	}

	  public Detail fetchSingleDetail(long rowId){
		  
		  Detail info = new Detail();
		  Cursor c = 
			  db.query(DATABASE_TABLE2, new String[] {
						_Id_key_detail,name_key,age_key,gender_key,height_key,inch_key,weight_key,bggroup_key,unit_key}, 
						_Id_key_detail + "=" + rowId, null,null, null, null);

		  if (c.getCount()>0){
			  c.moveToFirst();
			  info._Id = c.getLong(0);
			  info.name = c.getString(1);
			  info.age = c.getInt(2);
			  info.gender = c.getString(3);
			  info.height = c.getInt(4);
			  info.inch = c.getInt(5);
			  info.weight = c.getInt(6);
			  // The bloodgroup column must hold an integer string, for example "2", otherwise
			  // parseInt throws NumberFormatException out of this method and the cursor is not
			  // closed.
			  info.bloodGroup = Integer.parseInt(c.getString(7));
			  info.unit = c.getString(8);
			  
		  }else{
			  	// With no matching row, the id is 0 and unit falls back to "US"; inch and
			  	// bloodGroup keep their default of 0.
			  	info._Id = 0;
				info.name = null;
				info.age = 0;
				info.gender = null;
				info.height = 0;
				info.weight = 0;
				info.unit = "US";
		  }
		  c.close();
		  return info;
	}
	
	 
	
	/**
	 * Returns the number of rows that SQLiteDatabase.update changed, not an id: 1 when a row with
	 * rowId exists and 0 otherwise.
	 */
	public long updateDetail(long rowId,String name,int age,String gender,int height,int inch,int weight,String bloodpos,String unit){
			
				ContentValues args = new ContentValues();
				// Writes _id back with its own value, so the row keeps its key.
				args.put(_Id_key_detail, rowId);
				args.put(name_key,name);
				args.put(age_key, age);
				args.put(gender_key, gender);
				args.put(height_key, height);
				args.put(inch_key, inch);
				args.put(weight_key, weight);
				args.put(bggroup_key, bloodpos);
				args.put(unit_key,unit);
				long id = db.update(DATABASE_TABLE2, args,	_Id_key_detail + "=" + rowId, null);
				return id;
			}
}
