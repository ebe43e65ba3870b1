package android.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RenbeBex.R;

import java.util.Vector;

/*
This class shows the list of upgraded applications. The list can be viewed
by scrolling the page. The list is expandable for viewing the details of the applications
*/ 
public class UpgradedApps extends Activity{
    Button cancel;
    static Bitmap icon[];
    Resources resources;
    Bitmap defaultIcon;
    LayoutInflater layoutInflater;
    Vector<String> appName = new Vector<String>();
    Vector<String> appIcon = new Vector<String>();
    Vector<String> SmallDesc = new Vector<String>();
    Vector<String> longDesc = new Vector<String>();
    Vector<String> screenShot1= new Vector<String>();
    Vector<String> screenShot2 = new Vector<String>();
    ExpandableListView upgradedAppsList;
    EngineIO engineIO;
    NetHandler netHandler;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//Windows style
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.engine_upgraded_apps);
        layoutInflater = getLayoutInflater();
        engineIO = new EngineIO(this);
        netHandler = new NetHandler(UpgradedApps.this);
        resources = getResources();
        defaultIcon = BitmapFactory.decodeResource(resources, R.drawable.engine_icon);
        // One slot per upgraded app, pre-filled with the bundled default icon so every group row
        // has a bitmap to draw before or without a download.
        icon = new Bitmap[engineIO.getUpgradedAppCount()];
        for(int i = 0; i < icon.length; i++){
            icon[i] = defaultIcon;
        }
        // Must run after the array is filled: the download thread overwrites slots in place, and a
        // failed download (null bitmap) leaves the default icon in that slot.
        initIcons();
        upgradedAppsList = (ExpandableListView)findViewById(R.id.ExpandableListView_upgraded_apps);
        // The group count comes from the app-name list, while the icon array is sized by the
        // upgraded-app count; the two must stay equal or getGroupView indexes past the icon array.
        upgradedAppsList.setAdapter(new MyExpandableListAdapter(UpgradedApps.this));       
        cancel = (Button)findViewById(R.id.Button_cancel_upgraded_app);
        Bundle extras = getIntent().getExtras();
        // Throws if the activity was started without extras or without "AppState"; any value other
        // than "Entry" or "Exit" keeps the layout's own button text.
        String appState = extras.getString("AppState");
        if(appState.equals("Entry")){
            cancel.setText("Back");
        }else if(appState.equals("Exit")){
            cancel.setText("Exit");
        }
        //cancel the page
        cancel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                finish();
            }
        });//end onClick
    }

    /**
    Rebuilds the list adapter whenever a new icon has been downloaded
    */   
    public Handler handler = new Handler() {
    
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, which is why the background loop posts here rather than
            // touching the list itself. A fresh adapter is set after every single icon, so with N
            // apps the list is rebuilt N times.
            upgradedAppsList.setAdapter(new MyExpandableListAdapter(UpgradedApps.this));
        }
    };

    /**
    Downloads the icons in the background
    */
    public void initIcons(){
        Thread t = new Thread(){
            public void run(){
                super.run();
                // The count is re-read on each pass, and index i must be valid in the icon array,
                // the icon URL list and the count alike. The loop ends once the screen finishes.
                for(int i = 0; i < engineIO.getUpgradedAppCount() && !isFinishing(); i++){
                    Bitmap bmp = netHandler.getImageFromUrl(engineIO.getAppIcon().get(i));                    
                    if(bmp != null){
                        // Written from the background thread and read by getGroupView on the main
                        // thread, with no lock between them.
                        icon[i] = bmp;
                    }
                    System.out.println("gettinng " + i + " icon");
                    // Sent even when the download failed, so the list refreshes once per app
                    // whatever the outcome.
                    handler.sendEmptyMessage(0);
                }
            }
        };
        t.start();
    }

    /**
    Class of the expandable list view adapter
    */

    public class MyExpandableListAdapter extends BaseExpandableListAdapter {
        private String[] groups;
        Context context;
        /**
        Constructor of the class
        @param context is the context of the super class
        */ 
        public MyExpandableListAdapter(Context context) {
            this.context = context;
            // Only the length is used; every slot stays null, so getGroup always returns null.
            groups = new String[engineIO.getAppName().size()];
        }

        /**
        retruns the object at the given index
        @param groupPostion is a number of integer
        @returns object
        */
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        /**
        returns the chil id
        @param groupPosition is the number of integer
        @param childPosition is the number of integer
        @returns the long
        */
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
        returns the number of children in a group
        @param groupPosition is the number of the group
        @return number of children in a group
        */
        public int getChildrenCount(int groupPosition) {
            // Every app has exactly one detail row under its group.
            return 1;
        }

        /**
        Creates a new textview
        @return textview
        */
        public TextView getGenericView() {
            // Layout parameters for the ExpandableListView
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 64);
            TextView textView = new TextView(UpgradedApps.this);
            textView.setTextSize(20);
            textView.setLayoutParams(lp);
            // Center the text vertically
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Set the text starting position
            textView.setPadding(36, 0, 0, 0);
            return textView;
        }

        /**
        retruns child view for a perticular group
        @param groupPosition is the number of integer
        @param childPosition is number to be integer
        @param isLastChild is the boolean 
        @param convertView is the view 
        @parent is the view group
        @return view for the particular child
        */ 
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
           // A new view is inflated on each call and convertView is never reused, so each
           // expansion builds and loads three fresh web views.
           final View v = layoutInflater.inflate(R.layout.engine_upgraded_file2, null);
           Button buyButton = (Button)v.findViewById(R.id.Button_buy_upgraded_app);
           WebView wvIcon = (WebView)v.findViewById(R.id.webview_icon);
           WebView wvScreenShot1 = (WebView)v.findViewById(R.id.webview_ss1);
           WebView wvScreenShot2 = (WebView)v.findViewById(R.id.webview_ss2);
           TextView appNameTV = (TextView)v.findViewById(R.id.TextView_upgraded_app_name);
           TextView smallDescTV = (TextView)v.findViewById(R.id.TextView_upgraded_app_sdesc);
           TextView longDescTV = (TextView)v.findViewById(R.id.TextView_upgraded_app_ldesc);
           buyButton.setOnClickListener(new View.OnClickListener(){
               public void onClick(View v0){
                   // The buy link at the same index as the group is opened by whatever app handles
                   // ACTION_VIEW for that URI.
                   Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                           Uri.parse(engineIO.getUpgradedAppBuyLinks().get(groupPosition)));
                   startActivity(intent);
               }
           });

           // The URL is spliced between single quotes without escaping, so the lists at this index
           // must hold plain URLs for the markup to stay well formed.
           String icon = "<html><body><img src='" + engineIO.getAppIcon().get(groupPosition) + 
               "' width=50 height=50></body></html>";
           wvIcon.loadData(icon, "text/html", "utf-8");
           wvIcon.setWebViewClient(new HelloWebViewClient());
           String ss1 = "<html><body><img src='" + engineIO.getScreenShot1().get(groupPosition) + 
               "' width=150 height=200></body></html>";
           wvScreenShot1.loadData(ss1, "text/html", "utf-8");
           wvScreenShot1.setWebViewClient(new HelloWebViewClient());
           String ss2 = "<html><body><img src='" + engineIO.getScreenShot2().get(groupPosition) + 
               "' width=150 height=200></body></html>";
           wvScreenShot2.loadData(ss2, "text/html", "utf-8");
           wvScreenShot2.setWebViewClient(new HelloWebViewClient());
           appNameTV.setText(engineIO.getAppName().get(groupPosition));
           smallDescTV.setText(engineIO.getSmallDesc().get(groupPosition));
           longDescTV.setText(engineIO.getLongDesc().get(groupPosition));
           return v;
        }
        
        /**
        Returns the group 
        @param index of the group
        @return object of the group
        */ 
        public Object getGroup(int groupPosition) {
            return groups[groupPosition];
        }

        /**
        returns the number of the groups
        @return numbers of group
        */ 
        public int getGroupCount() {
            return groups.length;
        }

        /**
        retruns the group id
        @param the group position
        @return the id of the group
        */ 
 
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
        Returns the view of the group
        @param groupPostion of the group
        @param isExpanded is the boolean
        @param convertView is the view
        @param parent is the view group
        returns the particular view for the group
        */ 
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {

            // Any failure while building the row, such as a bad rating or an empty price, is
            // printed and falls back to convertView, or an empty view when there is none.
            try{
                RelativeLayout ll = new RelativeLayout(context);
                ll.setPadding(0, 5, 0, 5);

                RelativeLayout.LayoutParams layout = 
                    new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,               
                            LayoutParams.FILL_PARENT);
                RelativeLayout.LayoutParams iconlayout = 
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,               
                            LayoutParams.WRAP_CONTENT);
                iconlayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                ImageView iv = new ImageView(context);
                // The ids 1 to 5 exist only so the RelativeLayout rules in this row can refer to
                // sibling views.
                iv.setId(1);
                iv.setPadding(5, 0, 0, 0);
                iv.setImageBitmap(icon[groupPosition]);
                ll.addView(iv, iconlayout);

                RelativeLayout.LayoutParams text1layout = 
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,               
                            LayoutParams.WRAP_CONTENT);
                text1layout.addRule(RelativeLayout.RIGHT_OF, iv.getId());            

                TextView textView1 = new TextView(context);
                textView1.setText(engineIO.getAppName().get(groupPosition));
                textView1.setTextColor(Color.BLACK);
                textView1.setTextSize(20);
                textView1.setPadding(5,  0, 0, 0);
                textView1.setTypeface(Typeface.SERIF);
                textView1.setId(2);            

                RelativeLayout.LayoutParams text2 = 
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,               
                            LayoutParams.WRAP_CONTENT);
                text2.addRule(RelativeLayout.RIGHT_OF, iv.getId());            
                text2.addRule(RelativeLayout.BELOW, textView1.getId());  

                ll.addView(textView1, text1layout);

                TextView textView2 = new TextView(context);
                String text = engineIO.getSmallDesc().get(groupPosition);
                // Keeps at most 18 characters, and the ellipsis is appended even to short text:
                // "Tracks readings" shows as "Tracks readings...".
                if(text.length() > 18){
                    text = text.substring(0, 18);
                }
                textView2.setText(text + "...");
                textView2.setPadding(5, 0, 0, 0);
                textView2.setId(3);
                textView2.setTextColor(Color.BLACK);
                ll.addView(textView2, text2); 

                RelativeLayout.LayoutParams text3layout = 
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,               
                            LayoutParams.WRAP_CONTENT);
                text3layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);            

                TextView textView3 = new TextView(context);
                // A price starting with '0', such as "0.00", is shown as "Free"; an empty price
                // string throws here and drops into the catch.
                if(engineIO.getPrice().get(groupPosition) != null
                        && engineIO.getPrice().get(groupPosition).charAt(0) == '0'){
                    textView3.setText("Free");
                }else{
                    textView3.setText(engineIO.getPrice().get(groupPosition));
                }
                textView3.setPadding(0, 5, 5,  0);
                textView3.setTextColor(Color.BLACK);
                textView3.setId(4);
                ll.addView(textView3, text3layout);

                RelativeLayout.LayoutParams starlayout = 
                    new RelativeLayout.LayoutParams(50,               
                            LayoutParams.WRAP_CONTENT);
                starlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);   
                starlayout.addRule(RelativeLayout.BELOW, textView3.getId());            

                ImageView starimageView = new ImageView(context);
                starimageView.setId(5);
                starimageView.setPadding(0, 0, 5, 0);
                // A rating must parse as an integer; a value outside 0 to 5 leaves the star image
                // blank, and a non-numeric one throws into the catch.
                if(Integer.parseInt(engineIO.getRating().get(groupPosition)) == 1){
                    starimageView.setImageResource(R.drawable.engine_star1);
                }else if(Integer.parseInt(engineIO.getRating().get(groupPosition)) == 2){
                    starimageView.setImageResource(R.drawable.engine_star2);
                }else if(Integer.parseInt(engineIO.getRating().get(groupPosition)) == 3){
                    starimageView.setImageResource(R.drawable.engine_star3);
                }else if(Integer.parseInt(engineIO.getRating().get(groupPosition)) == 4){
                    starimageView.setImageResource(R.drawable.engine_star4);
                }else if(Integer.parseInt(engineIO.getRating().get(groupPosition)) == 5){
                    starimageView.setImageResource(R.drawable.engine_star5);
                }else if(Integer.parseInt(engineIO.getRating().get(groupPosition)) == 0){
                    starimageView.setImageResource(R.drawable.engine_star0);
                }
                ll.addView(starimageView, starlayout);
                return ll;
            }catch(Exception e){
                e.printStackTrace();
            }
            return convertView != null ? convertView : new View(context);
        }
    
        /**
        returns the status of the diff childs is independly selecatble or not
        @return returns boolean
        */ 
 
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    
        /**
        Whether the ids are stable across changes to the underlying data.
        @return boolean
        */ 
        public boolean hasStableIds() {
            return true;
        }
    }

    /**
    Called when destroying the activity; closes the engine storage
    */ 
    protected void onDestroy() {
        super.onDestroy();
        // Closes the EngineIO storage; the icon thread may still be running and reading from it.
        engineIO.close();
    }

}
