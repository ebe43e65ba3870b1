/*
 * Draws a horizontally scrollable chart of systolic and diastolic readings, with a mmHg axis, a
 * colour legend and day/month labels under each column. The constructor reads every row once
 * through initialize() into the parallel arrays sys, dia, date and year. onSizeChanged then
 * derives the margins and the grid step that all drawing shares. onDraw paints the grid and labels
 * with drawGraph, then the two series with drawSystolic. Drags go to the gesture detector, which
 * scrolls the view within bounds and stores the offset in sx. The axes and legend add sx so they
 * stay on screen while the columns move.
 */
package com.RenbeBex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class Graph_View extends View  {
	

	/**
	 * Index k of date, year, sys and dia all describe the same database row. date holds a "dd/mm"
	 * label and year holds the year, or "0" when it repeats the previous row's year; lastYear
	 * carries that previous year from one splitDate call to the next.
	 */
	String date[], year[], dateTemp[], lastYear;
	/**
	 * vSpace and hSpace are the bottom and left margins set in onSizeChanged; diff starts as the
	 * grid step, and drawSystolic reuses it as a running x offset.
	 */
	int vSpace, hSpace, diff2, diff; 
	/**
	 * iStartingX stays 40 until onSizeChanged replaces it with hSpace, so the series start on the
	 * first column line.
	 */
	int iStartingX=40, iStartingY ;
	int maxXPoints;
	/**
	 * Starting with empty arrays lets the length checks in onScroll and drawSystolic run when no
	 * rows were loaded.
	 */
	int sys[]=new int[0];
	int dia[]=new int[0];
	int i=0,j=0, startI=0, minX=0, maxX=8;
	 /**
	  * Horizontal scroll offset in pixels, written by onScroll and added to the axis and legend x
	  * positions.
	  */
	 int sx;
	 private int mTouchX;
	Paint Line_Paint;
	Paint Diastolic_Paint ;
	Paint Systolic_Paint ;
	Paint high_paint ;
	Paint low_paint ;
	Paint Dotted_Line ; 

	
	boolean right_click = false, incremented = false;
	
	DBHandler dbh;
	Context context;
	private GestureDetector mGestureDetector;

    public Graph_View(Context context,AttributeSet attrs) {
        super(context, attrs);
    	this.context = context;
    	// Rows are loaded here, before the paints exist, because loading needs only the database.
    	dbh = new DBHandler(context);
        initialize();
		Line_Paint = new Paint();
		Line_Paint.setARGB(255, 0, 0, 0);
		
		Systolic_Paint = new Paint();	
		Systolic_Paint.setColor(Color.MAGENTA);
		
		Diastolic_Paint = new Paint();
		Diastolic_Paint.setColor(Color.BLUE);
		
		low_paint = new Paint();
		low_paint.setColor(Color.GREEN);
		
		high_paint = new Paint();
		high_paint.setColor(Color.RED);
		System.out.println("constructor called");
		// Touch events go to mTouch, which offers each one to the gesture detector first.
		setOnTouchListener( mTouch);
		
		mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener()
	        {
	            private boolean mScrolled;

			      @Override
		            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
		            	
		            // Scrolling is allowed only when there are more readings than columns fit on
		            // screen.
		            if (sys.length > maxXPoints)
		            {	
		                mScrolled = true;

		                // distanceX is positive when the finger moves left, so adding it scrolls
		                // right toward later readings.
		                sx = getScrollX();
		                sx   += distanceX;
		                
		                if (sx < 0) // To disable scrollling below x = 0
		                {
		                    sx = 0;
		                }
		                // Nor past the point where the last reading reaches the right edge. A column is
		                // one grid step, worked out here because drawSystolic moves the field diff along
		                // the columns.
		                int maxSx = (sys.length - maxXPoints) * ((getHeight()-vSpace-20)/13);
		                if (sx > maxSx)
		                {
		                    sx = maxSx;
		                }
		                // scrollTo shifts the whole canvas; drawGraph adds sx to the axes to
		                // cancel that shift for them.
		                scrollTo(sx, getScrollY()); // Does the actual scroll
		                invalidate(); // Triggers onDraw
		               
		                return true;
		            }
		             return false;
		            }
		        });

    }
	  



	
	 @Override
	 protected void onSizeChanged(int w, int h, int oldw, int oldh) {            

	      // Margins are 10% of each dimension, and the grid step splits the remaining height into
	      // 13 rows. For example, h = 480 gives vSpace = 48 and a step of (480 - 48 - 20) / 13 =
	      // 31.
	      vSpace = h* 10/100;
	      hSpace = w * 10/100;
	  
	      diff = (getHeight()-vSpace-20)/13;

	      // Columns that fit across the width. For example, w = 320 gives hSpace = 32, and (320 -
	      // 32 - 10) / 31 = 8.
	      maxXPoints = (getWidth() - hSpace-10)/diff;

	      System.out.println("MaxXPoints = " + maxXPoints);
	      iStartingX = hSpace;
	                    
	      super.onSizeChanged(w, h, oldw, oldh);
	}
	
	 public OnTouchListener mTouch=new OnTouchListener() {
			
			public boolean onTouch(View arg0, MotionEvent me) {
			    
				// Events the detector reports as handled, such as scroll moves, skip the switch
				// below.
				if (!mGestureDetector.onTouchEvent(me))
				{
				    int action = me.getAction();
			        int x=(int)me.getX();
			        int y=(int)me.getY();
			        mTouchX = x;
			        switch (action) {
			 
			        default:
			            break;

			        case MotionEvent.ACTION_DOWN:
			    		System.out.println("ACTION_DOWN");	    
			           invalidate();
			        break;
			        
			        case MotionEvent.ACTION_UP:
			        	System.out.println("ACTION_UP");
			            requestLayout();
			           
			            break;
			            
			        case MotionEvent.ACTION_MOVE:
			        	System.out.println("ACTION_MOVE  x= " + x + ", y =" + y);
			        
			        	// A drag within 10 px of the left edge moves the minX/maxX window to start
			        	// at 8 or 16 and end at the last reading; any other maxX leaves the window
			        	// unchanged.
			        	if(x<=10 ){
				            
			        		System.out.println("ACTION_MOVE  x<=0" );
				  
				            if(maxX == 8){
				           
				            	minX = 8;
				            	maxX = sys.length - 1;
				            }
				            else if (maxX == 16){
				           	
				            	minX = 16;
				            	maxX = sys.length - 1;
				            }
				            
			        	}
			        	
			        	// A fixed pixel threshold, independent of the view's width, resets the
			        	// window to 0..8.
			        	if(x>=340){
			        	
			        		minX = 0;
			        		maxX = 8;
			        		System.out.println("graph is touched    2");
			            
			        	}
			                
			           
			            invalidate();
			        }

			      }
				
				
				 // Always returning true keeps the rest of the gesture coming to this listener.
				 return true;  
			}
		
	    };


	public void initialize(){
		System.out.println("initialize called");
		List<DBHandler.Row> data = dbh.fetchAllRows();

        // With no rows, sys and dia stay empty and date and year stay null; drawGraph checks date
        // for null.
        if (data.size() > 0)
		{	
       	 sys  = new int[data.size()];
		 dia  = new int[data.size()];
		 date = new String[data.size()];
		 year = new String[data.size()];
		 dateTemp = new String[data.size()];

        for (int i = 0; i < data.size(); i++) {
		// If a row throws, for instance on a date without three dash-separated parts, it is
		// skipped without notice. Slots it had not yet filled stay 0 or null, and later rows still
		// load.
		try {
            DBHandler.Row r = data.get(i);

            sys[i] = r.systolic;
            dia[i] = r.diastolic;
            
            dateTemp[i] = r.date;
           
            splitDate(dateTemp[i], i);
		}catch(Exception ex){
        }
		}
		}

	}

    public void splitDate(String dateDB, int pos){
    	String[] dateParts;
    	// Spaces become '&', so the split on "&" keeps only the text before the first space, which
    	// is the date part of a date-time value.
    	char ch[] = dateDB.toCharArray();
        for(int i=0; i<ch.length; i++){
        
        	if(ch[i] == ' '){
        		ch[i] = '&';
        	}
        	
        }
        dateDB = new String(ch); 
        
    	dateParts = dateDB.split("&");
        // Expects year-month-day. Fewer than three parts throws ArrayIndexOutOfBoundsException,
        // which initialize catches.
        dateParts = dateParts[0].split("-");
        
        // The first row compares against a null lastYear, so equals is false and its year is
        // shown.
        if(dateParts[0].equals(lastYear))
        	year[pos] = "0";
        else
        	year[pos] = dateParts[0];
        
        lastYear = dateParts[0];
        
        if(dateParts[1].length()==1)
        	dateParts[1] = "0"+dateParts[1];
        
        if(dateParts[2].length()==1)
        	dateParts[2] = "0"+dateParts[2];
        
       // A month part of "3" and a day part of "7" become "07/03".
       date[pos] = dateParts[2]+"/"+dateParts[1];

    }

	
	 @Override
	    protected void onDraw(Canvas canvas) { 

		 // If plotting throws, the grid is drawn again and nothing is plotted. With no readings,
		 // drawSystolic indexes sys[0] of an empty array and ends up here.
		 try{
	        drawGraph(canvas);
	        drawSystolic(canvas);
	       
		 }catch(Exception e){
			
		 drawGraph(canvas);
		 }
	        super.onDraw(canvas);

	    }
	 
    
    
	public void drawVerticalLines(Canvas canvas){
		
		    int diff = (getHeight()-vSpace-20)/13;
		    int diff2 = diff;
        
            Paint paint = new Paint();
			DashPathEffect dashPath = new DashPathEffect(new float[]{10,2}, 1);
			paint.setPathEffect(dashPath);
			paint.setStrokeWidth(0);
			paint.setColor(Color.GRAY);
			  
			for(int i=0; i<50; i++){
				 // Reduces to diff >= sx, which skips lines that scrolling has carried left of the
				 // y axis.
				 if(hSpace+diff>=hSpace+sx)
				canvas.drawLine(hSpace+diff+sx, 20, hSpace+diff+sx, getHeight() - vSpace,paint);
			 
			 diff = diff + diff2;  // diff Incremented by diff2 every time to get the next line position
			}
			
	}
	
	
	
	
////////////////////////////////////////////////////////////////////////////////////////	
	
		
	 
	 public void drawGraph(Canvas canvas){
		
		 // Legend strokes are widened here and set back to 0 (hairline) at the end of drawGraph.
		 Systolic_Paint.setStrokeWidth(1);
			Diastolic_Paint.setStrokeWidth(1);
			high_paint.setStrokeWidth(1);
			low_paint.setStrokeWidth(1);
			   
		 int increment = 20, Yval=0;
		 Paint paint = new Paint();
		 setBackgroundColor(Color.WHITE);
		 
		 // Adding sx keeps both axes fixed on screen whatever the scroll position.
		 canvas.drawLine(hSpace+sx, getHeight()-vSpace, getWidth()+sx, getHeight() - vSpace,Line_Paint);
		 canvas.drawLine(hSpace+sx, 20, hSpace + sx, getHeight() - vSpace,Line_Paint);
		 canvas.drawText( "mmHg", hSpace + sx -10, 12, Line_Paint);
	     
		  canvas.drawText( "Systolic", hSpace + sx + 40, 13, Systolic_Paint);
		     canvas.drawLine(hSpace+sx+50, 18, hSpace+sx+70, 18,Systolic_Paint);
		     
		     canvas.drawText( "Diastolic", hSpace + sx + 100, 13, Diastolic_Paint);
		     canvas.drawLine(hSpace+sx+110, 18, hSpace+sx+140, 18,Diastolic_Paint);
			
			canvas.drawText( "High", hSpace + sx + 160, 13, high_paint);
		     canvas.drawLine(hSpace+sx+165, 18, hSpace+sx+180, 18,high_paint);
		     
		     canvas.drawText( "Ok", hSpace + sx + 190, 13, low_paint);
		     canvas.drawLine(hSpace+sx+190, 18, hSpace+sx+210, 18,low_paint);
			 
		  DashPathEffect dashPath = new DashPathEffect(new float[]{10,2}, 1);
		  paint.setPathEffect(dashPath);
		  paint.setStrokeWidth(0);
		  paint.setColor(Color.GRAY);
		  
		 
			
			int diff = (getHeight()-vSpace-20)/13;
		    int diff2 = diff;
 
		       
		 // Each row is one step, worth 20 mmHg. With a 412 px plot height and a 31 px step there
		 // are 13 rows, labelled 20 to 260.
		 for(int i=0; i < (getHeight()-vSpace-20)/diff2; i++){
			 
			 // i = 3 and 5 are the 80 and 120 lines, drawn green; i = 4 and 6 are the 100 and 140
			 // lines, drawn red.
			 if(i==3 || i==5)
				 canvas.drawLine(hSpace+sx, getHeight() - vSpace-diff , getWidth()-10+sx, getHeight() - vSpace-diff,low_paint);
			    
			 else if(i==4 || i==6)
				 canvas.drawLine(hSpace+sx, getHeight() - vSpace-diff , getWidth()-10+sx, getHeight() - vSpace-diff,high_paint);

			 else
			 canvas.drawLine(hSpace+sx, getHeight() - vSpace-diff, getWidth()-10+sx,getHeight() - vSpace-diff, paint);
			 
			 canvas.drawText( ""+(Yval+increment), hSpace-25+sx, getHeight()-vSpace-diff, Line_Paint);
		      
		      diff = diff + diff2;  // diff Incremented by diff2 every time to get the next Y=V
		      increment = increment +20; //increment Incremented by 20 every time to get the next Y value
		      }

		 
		 // Start Drawing Vertical Lines 
		 
		     diff = (getHeight()-vSpace-20)/13;
		     diff2 = diff;

		 		 
		 // For example, (320 - 32 - 10) / 31 = 8 columns fit, so xLimit is the larger of 8 and the
		 // reading count.
		 int xEnd = (getWidth() - hSpace-10)/diff2;   //xEnd is end of "X" to draw a Vertical Line  
		 int xLimit; //xLimit is Maximum  "X" Value for a vertical line to be drawn
		 if(sys.length > xEnd){
			 xLimit = sys.length;
		 }
		 else{
			 xLimit = xEnd;
		 }
		
		 // Adds the columns already scrolled past, plus one, so the column entering at the right
		 // edge is drawn.
		 int temp = sx/diff2;
		 xLimit = xLimit + temp + 1;
		 
		  for(int i=0; i<xLimit; i++){
			 if(hSpace+diff>=hSpace+sx){
		    canvas.drawLine(hSpace+diff, 20, hSpace+diff, getHeight() - vSpace,paint);

		    if(date!=null && i<date.length) {
		    	
		    	
		    	
		    	 // The year is written only where it changes. The first column's year starts at
		    	 // hSpace + 2 so it stays right of the axis.
		    	 if(!year[i].equals("0")){
			    	   if(i==0)
			    	       canvas.drawText( year[i],  hSpace+2, getHeight()-vSpace-1, Line_Paint);
			         else
			           canvas.drawText( year[i],  hSpace+diff-15, getHeight()-vSpace-1, Line_Paint);
			    	    }
			    	   
			      // Day/month labels alternate between 15 and 30 px below the axis so neighbouring
			      // labels do not overlap.
			      if(i%2 == 0)
	    		    canvas.drawText( date[i],  hSpace+diff-15, getHeight()-vSpace+15, Line_Paint);
	    	      else
	    	        canvas.drawText( date[i],  hSpace+diff-15, getHeight()-vSpace+30, Line_Paint);
			       }
		 
		    }
			 
			 diff = diff + diff2;  // diff Incremented by diff2 every time to get the next line position
			 increment = increment +20;
			}
		  
		  // End Drawing Vertical Lines 
		  
	
		  Systolic_Paint.setStrokeWidth(0);
			Diastolic_Paint.setStrokeWidth(0);
			high_paint.setStrokeWidth(0);
			low_paint.setStrokeWidth(0);
			
	 }

	 
	 
	 
	 
	 
	 
	 
	 
	 
	 public void drawSystolic(Canvas canvas){
		
		 // Reading i lands at iStartingX + (i + 1) * step, matching the column lines that
		 // drawGraph draws once iStartingX equals hSpace.
		 diff = (getHeight()-vSpace-20)/13;
		 diff2 = diff;

		int i=0;
	      
	      
	      for(i=0; i < sys.length - 1; i++){
	    	 
	    	  // Points at or left of the y axis after scrolling are painted white to hide them;
	    	  // the colours are restored at the end of each pass.
	    	  if(iStartingX + diff<= hSpace+sx ){
	    		  
	    		  Systolic_Paint.setColor(Color.WHITE);
	    		  Diastolic_Paint.setColor(Color.WHITE);
	    	  }
	    	  
	    	  // y is bottom minus value * step / 20, matching 20 mmHg per row. For example, 120
	    	  // with a 31 px step is 3720 / 20 = 186 px above the axis. Multiplying before
	    	  // dividing keeps the integer precision.
	    	  canvas.drawLine(iStartingX+diff, getHeight()-vSpace- sys[i]*diff2/20, iStartingX + diff + diff2, getHeight() - vSpace -sys[i+1] * diff2/20,Systolic_Paint);
	    	  canvas.drawRect(iStartingX + diff -3, getHeight() - vSpace -sys[i] * diff2/20-3, 
	    			  iStartingX + diff+3, getHeight() - vSpace - sys[i] * diff2/20+3, Systolic_Paint);
	    	  
	    	 
	    	  canvas.drawLine(iStartingX + diff, getHeight()-vSpace-dia[i] * diff2/20, iStartingX + diff + diff2, getHeight()-vSpace-dia[i+1] * diff2/20,Diastolic_Paint);
	    	  canvas.drawRect(iStartingX + diff - 3, getHeight() -vSpace-dia[i] * diff2/20-3, 
	    			  iStartingX + diff+3 , getHeight()-vSpace-dia[i] * diff2/20+3, Diastolic_Paint);
	    	
	    	  diff = diff + diff2;
	    	 
	    	  Systolic_Paint.setColor(Color.MAGENTA);
	    	  Diastolic_Paint.setColor(Color.BLUE); 
	      }
	      
	      // After the loop i is sys.length - 1, so the last reading gets only its square markers,
	      // with no outgoing segment.
	      if(iStartingX + diff <= hSpace+sx ){
    		  
    		  Systolic_Paint.setColor(Color.WHITE);
    		  Diastolic_Paint.setColor(Color.WHITE);
    	  }
    	
	      canvas.drawRect(iStartingX + diff - 3, getHeight() -vSpace-sys[i] * diff2/20-3, 
    			  iStartingX + diff+3 , getHeight()-vSpace-sys[i] * diff2/20+3, Systolic_Paint);
	      
	      canvas.drawRect(iStartingX + diff - 3, getHeight() -vSpace-dia[i] * diff2/20-3, 
    			  iStartingX + diff+3, getHeight() -vSpace-dia[i] * diff2/20+3, Diastolic_Paint);
	      
	      

	  	}

}
