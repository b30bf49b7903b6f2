/*
 * Draws markers over a WebView page. After the page renders, it circles the source and destination
 * points held as strings in Global, and joins them with a dashed line when both are present.
 * Points are in page units and are multiplied by getScale, so the markers move with the page as
 * the user zooms.
 */
package in.velnodex.mumbaiindi.servicesmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.webkit.WebView;

import in.velnodex.mumbaiindi.Global;

public class CustomWebView extends WebView {
	
	Paint sourcePaint = new Paint();
	Paint destPaint = new Paint();
	Paint linePaint = new Paint();
	DashPathEffect dashEffect;
	/**
	 * Dash intervals: 5 pixels drawn, then 10 skipped, starting at phase 0.
	 */
	float[] dashPattern = {5,10};
	
	public CustomWebView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	  }
	
	 @Override
	 public void onDraw(Canvas canvas) {
	            super.onDraw(canvas);
	            dashEffect = new DashPathEffect(dashPattern, 0);
	            
	            // Page coordinates and the 10 and 7 offsets are scaled to screen pixels, but the
	            // circle radius of 10 is not. For tmpsx "100" at scale 2, the circle's center x is
	            // 200 + 20 = 220.
	            float scale = getScale();
	            float xfactor = 10 * scale;
	            float yfactor = 7 * scale;
	            
	            float drawsx = 0, drawsy = 0, drawdx = 0, drawdy = 0;
	            
	            // A non-empty x means y is parsed as well, so a non-numeric value in either throws
	            // NumberFormatException from onDraw.
	            if(Global.tmpsx.equals("") == false)
	            {
	            drawsx = Float.parseFloat(Global.tmpsx) * scale;
	            drawsy = Float.parseFloat(Global.tmpsy) * scale;
	            
				sourcePaint.setColor(Color.BLUE);
				sourcePaint.setStyle(Paint.Style.STROKE);
				sourcePaint.setStrokeWidth(4);
				   
				  canvas.drawCircle(drawsx + xfactor, 
						  			drawsy + yfactor, 
						  			10, 
						  			sourcePaint);
	            }
				  
			 if(Global.tmpdx.equals("") == false)
			{
			 drawdx = Float.parseFloat(Global.tmpdx) * scale;
			 drawdy = Float.parseFloat(Global.tmpdy) * scale;
			 destPaint.setColor(Color.BLUE);
	   		 destPaint.setStyle(Paint.Style.STROKE);
	   		 destPaint.setStrokeWidth(4);
	   		 
	   		 canvas.drawCircle(
	   				 drawdx + xfactor, 
	   				 drawdy + yfactor, 
	   				 10, 
	   				 destPaint);
			}
			
			// Both points were parsed above, so the line reuses their scaled values.
			if(Global.tmpsx.equals("") == false && Global.tmpdx.equals("") == false)
			{
			  linePaint.setColor(Color.BLUE);
			  linePaint.setStyle(Paint.Style.FILL);
			  linePaint.setStrokeWidth(2);
			  linePaint.setPathEffect(dashEffect);
			  canvas.drawLine(drawsx + xfactor,
	    			  		drawsy + yfactor, 
	    			  		drawdx + xfactor,
	    			  		drawdy + yfactor,
	    			  		linePaint);
			}
	    
	 }

}
