/*
 * Lists the stored readings from DBHandler, lets the user tick rows and delete them, and moves to
 * the graph, new-entry and details screens. initialize() copies every row into parallel static
 * arrays and a per-row flag array, and EfficientAdapter draws the list from those arrays and
 * records. Row checkboxes and the header "select all" box write the same flags and use allSelected
 * and doNotUncheckAll to keep each other in step. Deletion always passes through a Yes/No dialog
 * that removes each flagged row by id and then calls initialize() again.
 */
package com.RenbeBex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.UpdateApplication;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class History extends Activity {

	/**
	 * Parallel arrays: index i in each refers to the same database row, and records holds their
	 * common length.
	 */
	static long ids[];
	static String date_time[];
	static int systolic[], diastolic[], pluse[];
	static String notes[];
	static int selected_item_id = 0;
	public static int records;
	
	int rec_count = 1;
	ListView list;
	DBHandler dbh;
	/**
	 * One flag per listed row, indexed like the static arrays. Each initialize() allocates a new
	 * all-false array, so a reload clears every tick.
	 */
	public boolean selectedEntries[];
	TextView noHistroy;
	CheckBox selectAllCheckBox;
	/**
	 * Set only by the header listener and reset when a row is unticked or a deletion finishes. It
	 * tells whether the header's untick came from the user or from a row.
	 */
	boolean allSelected;
	Button viewGraphButton, deleteButton;
	String email, EMAIL;
	AddManager addManager;
	ListView mListView;
	
	/**
	 * finish() does not end this method, so addManager.init(3) still runs on a closing activity.
	 */
	protected void onResume() {
		super.onResume();
		AddManager.activityState = "Resumed";
		if(UpdateApplication.exitApp || UpdateApplication.installUpdate)
		finish();
		addManager.init(3);
		
	}
	
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
		
	}
	
	/**
	 * The cast holds because EfficientAdapter.getItem builds an ArrayList. ShowHistory receives
	 * date-time, systolic, diastolic, pulse and note in that order.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getApplicationContext(), ShowHistory.class);
			ArrayList<String>  detail = (ArrayList<String>) list.getAdapter().getItem(position);
			Bundle bundle  = new Bundle();
			bundle.putStringArrayList("Detail_Key", detail);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * Set to true only when a row is unticked while every row was selected. It makes the header's
	 * untick clear the header alone, not every flag.
	 */
	boolean doNotUncheckAll = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.history);
		dbh = new DBHandler(this);
		
		noHistroy = (TextView) findViewById(R.id.no_histoy);
		addManager = new AddManager(this);
		list = (ListView) findViewById(R.id.ListView_History);
		list.setOnItemClickListener(itemClickListener);
		selectAllCheckBox = (CheckBox) findViewById(R.id.CheckBox_select_all);
		selectAllCheckBox.setOnCheckedChangeListener(
				new CheckBox.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean chkStatus) {
						// A new adapter is set because rows apply their tick state only when
						// inflated.
						if (chkStatus) {
						allSelected = true;
						for (int i = 0; i < records; i++) {
							selectedEntries[i] = true;
						}
						list.setAdapter(new EfficientAdapter(History.this));
					} else {
						
						// Example: all rows ticked and the user unticks row 2. The row listener
						// sets doNotUncheckAll to true and allSelected to false, so this branch
						// keeps the other flags. If the user unticks the header directly,
						// allSelected is still true and every flag is cleared.
						if (allSelected) {
							doNotUncheckAll = false;
						}

						if (!doNotUncheckAll) {
							allSelected = false;
							for (int i = 0; i < records; i++) {
								selectedEntries[i] = false;
							}
							list.setAdapter(new EfficientAdapter(History.this));

						}
						doNotUncheckAll = false;
					}
				}

				});
		viewGraphButton = (Button) findViewById(R.id.view_graph);
		deleteButton = (Button) findViewById(R.id.delete);
		// Views and listeners must exist before initialize(), which sets the adapter and toggles
		// noHistroy and selectAllCheckBox.
		handleFooterButtons();
		dbh = new DBHandler(this);
		initialize();

	}

	public void handleFooterButtons() {
		Button deleteBtn = (Button) findViewById(R.id.delete);
		deleteBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int selectedRecords = 0;
				for (int i = 0; i < records; i++) {
					if (selectedEntries[i])
						selectedRecords++;

				}
				// Checking records first means ids[selected_item_id] is read only when at least
				// one row exists.
				if (records == 0)
					showPrompt("No data found.");
				else if (selectedRecords == 0) {
					showPrompt("No item selected.");
				} else {
					showDeleteConfirmation(ids[selected_item_id]);
				}
			}
		});

		Button view_graph = (Button) findViewById(R.id.view_graph);
		view_graph.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(History.this, MyGraph.class);

				startActivity(intent);
				finish();

			}
		});

		Button new_entry = (Button) findViewById(R.id.new_entry);
		new_entry.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),	LogData.class);
				// The "From" extra tells LogData which screen opened it.
				intent.putExtra("From", "History");
				startActivity(intent);
				finish();
			}
		});

		Button my_details = (Button) findViewById(R.id.my_details);
		my_details.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),	MyDetails1.class);
				startActivity(intent);
				finish();
			}
		});

	}

	/**
	 * Rebuilds every array from a fresh fetch, then sets records last. getCount() reads records,
	 * so the arrays are already filled when the list asks for them.
	 */
	public void initialize() {
		List<DBHandler.Row> mList = dbh.fetchAllRows();
		ids = new long[mList.size()];
		date_time = new String[mList.size()];
		systolic = new int[mList.size()];
		diastolic = new int[mList.size()];
		pluse = new int[mList.size()];
		notes = new String[mList.size()];
		selectedEntries = new boolean[mList.size()];

		for (int i = 0; i < systolic.length; i++) {
			DBHandler.Row r = mList.get(i);
			ids[i] = r._Id;
			date_time[i] = r.date;
			System.out.println("date from db = "+date_time[i]);
			systolic[i] = r.systolic;
			diastolic[i] = r.diastolic;
			pluse[i] = r.pluse;
			notes[i] = r.notes;
		}
		
		records = mList.size();
		// The adapter is replaced in both branches, so deleting the last row leaves an empty list
		// instead of stale rows.
		if (records > 0) {
			list.setAdapter(new EfficientAdapter(this));
			noHistroy.setVisibility(View.GONE);
			selectAllCheckBox.setVisibility(View.VISIBLE);
		} else {
			list.setAdapter(new EfficientAdapter(this));
			noHistroy.setVisibility(View.VISIBLE);
			selectAllCheckBox.setVisibility(View.GONE);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add("View Graph");
		menu.add("Delete");
		menu.add("Delete All");

		return super.onCreateOptionsMenu(menu);
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		System.out.println("id = " + featureId + " and item = " + item);
		// Items carry no ids, so dispatch compares item.toString() with the titles added in
		// onCreateOptionsMenu. The two sets of strings must match exactly.
		if (item.toString().equals("View Graph")) {
			Intent intent = new Intent(this, MyGraph.class);
			startActivity(intent);
		} else if (item.toString().equals("Delete")) {
			
			int selectedRecords = 0;
			for (int i = 0; i < records; i++) {
				if (selectedEntries[i])
					selectedRecords++;
			}
			// Same selection count as the footer Delete button. With no rows the loop counts
			// nothing and the prompt appears, so ids is never indexed empty.
			if (selectedRecords > 0) {
				showDeleteConfirmation(ids[selected_item_id]);
			} else {
				showPrompt("No item selected");
			}
		} else if (item.toString().equals("Delete All")) {
			if (records == 0) {
				showPrompt("No data found.");
			} else {
				// Ticks every row, as the header box does, so the confirmation deletes them all.
				selectAllCheckBox.setChecked(true);
				showDeleteConfirmation(ids[selected_item_id]);
			}
		}
		return super.onMenuItemSelected(featureId, item);
	}

	private void showDeleteConfirmation(Long rec_id) {

		AlertDialog alrt = new AlertDialog.Builder(History.this).setTitle("Note:").setIcon(android.R.drawable.ic_dialog_info).setMessage("Do you really want to delete ?")
				.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Only the selectedEntries flags choose what is deleted, using ids[i] for
						// each ticked row.
						for (int i = 0; i < records; i++) {
							if (selectedEntries[i])
								dbh.deleteRow(ids[i]);
						}
						if (allSelected) {
							// allSelected is cleared before unticking the header, so the header
							// listener takes its clearing path while doNotUncheckAll is false.
							// initialize() then reloads from the database.
							allSelected = false;
							selectAllCheckBox.setChecked(false);
						}
						initialize();
					}
				}).setNegativeButton("No", new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alrt.show();
	}

	private void showPrompt(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}

	/**
	 * Serves rows straight from the History arrays, so a new instance is needed whenever tick
	 * states must be redrawn.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private Bitmap mIcon[] = new Bitmap[8];
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return records;
		}

		/**
		 * Builds a new list on each call, with numbers turned into strings. For example, 120, 80
		 * and 72 become "120", "80" and "72" after the date-time.
		 */
		public List<String> getItem(int position) {
			List<String> detail = new ArrayList<String>();
			String dateTime = date_time[position];
			int sys = systolic[position];
			int dia = diastolic[position];
			int plu = pluse[position];
			String note = notes[position];
			
			detail.add(dateTime);
			detail.add("" + sys);
			detail.add("" + dia);
			detail.add("" + plu);
			detail.add(note);
			return detail;
		}

		public long getItemId(int position) {
			return ids[position];
		}

		public View getView(final int position, View convertView,ViewGroup parent) {
			// convertView is not reused, so every call gets a fresh view and a listener bound to
			// this position.
			View v = mInflater.inflate(R.layout.history_list_item, null);
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.CheckBox_history);
			// The tick is restored before the listener is attached, so restoring it does not write
			// back into selectedEntries or touch the header.
			if (selectedEntries[position])
				checkBox.setChecked(true);

			// The checkbox id is reused as the row index, and the listener reads it back through
			// getId().
			checkBox.setId(position);
			TextView date = (TextView) v.findViewById(R.id.text_date_his);
			TextView time = (TextView) v.findViewById(R.id.subtext_time_his);
			TextView sys = (TextView) v.findViewById(R.id.TextView_sys_his);
			TextView dia = (TextView) v.findViewById(R.id.TextView_dia_his);
			ArrayList<String> dateAndTime = splitDate(date_time[position]);
			// splitDate returns time at index 0 and date at index 1, so the order here is swapped
			// on purpose to fit the views.
			date.setText(dateAndTime.get(1).toString()+"   ");
			time.setText(dateAndTime.get(0).toString()+"   ");
			sys.setText("Systolic : "+ systolic[position]+"      ");
			dia.setText("Diastolic : "+ diastolic[position]+"      ");
			checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,
								boolean status) {
							if (status) {
								selectedEntries[checkBox.getId()] = true;
								// This local hides the field, which is set only when the header
								// listener runs after setChecked(true).
								boolean allSelected = true;
								for (int i = 0; i < selectedEntries.length; i++) {
									if (selectedEntries[i] == false)
										allSelected = false;
									}
									if (allSelected) {
										// Ticking the last unticked row checks the header, which
										// sets every flag and redraws the list.
										selectAllCheckBox.setChecked(status);
									}

								} else {
									selectedEntries[checkBox.getId()] = false;

									// Records whether the header was fully checked before this
									// untick. The header listener reads it and then resets it to
									// false.
									if (allSelected)
										doNotUncheckAll = true;
									else
										doNotUncheckAll = false;

									allSelected = false;
									// setChecked(false) fires the header listener only if the
									// header was checked, because CompoundButton reports only real
									// changes.
									selectAllCheckBox.setChecked(status);
								}
							}

						});
			return v;
		}

	}
	/**
	 * Splits "date time" on the first space into [formatted time, reordered date]. The space
	 * becomes '&' before splitting, so a value with no space throws ArrayIndexOutOfBounds here
	 * instead of returning. The date part is reversed on '-', for example "2020-03-15 14:05" gives
	 * "2:05PM" and "15-03-2020".
	 */
	public static ArrayList<String> splitDate(String dateTime){
		ArrayList<String> dateAndTime = new ArrayList<String>();
		char[] ch = dateTime.toCharArray();
		for(int i =0;i<ch.length; i++){
			if(ch[i]== ' ')
				ch[i] = '&';
		}
		String dateParts1 = new String(ch);
		String[] dateParts11 = dateParts1.split("&");

		String time = dateParts11[1];
		dateAndTime.add(checkTime(time));
		String datePart2 = dateParts11[0];
		String dateParts3[] = datePart2.split("-");
		String date = dateParts3[2]+"-"+dateParts3[1]+"-"+dateParts3[0];
		dateAndTime.add(date);
		return dateAndTime;
	}

	/**
	 * Converts "HH:MM" to 12-hour text: "00:5" gives "12:05AM", "13:30" gives "1:30PM", and
	 * "12:00" gives "12:00PM". Input with no colon or a non-numeric hour throws inside the try,
	 * and "" is returned.
	 */
	public static String checkTime(String time) {
		
		String s = "";
		String[] hour_min;
		String AMorPM;
		AMorPM = "";
		
		try {
			hour_min = time.split(":");
			int hour = Integer.parseInt(hour_min[0]);
			
			if(hour>=12){
				AMorPM = "PM";
				hour = hour - 12;
			}else
				AMorPM = "AM";
			
			if(hour == 0)
				hour = 12;
			
			
			// Pads a one-digit minute so "9:5" shows as "9:05AM".
			if (hour_min[1].length() == 1)
				hour_min[1] = "0"+hour_min[1];
			s =hour+":"+ hour_min[1]+AMorPM;

		} catch (Exception e) {
			// means there is an entry without hrs mins
		}
		
		return s;
	}
}
