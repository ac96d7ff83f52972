/*
 * Custom View that paints one day of a month grid and reports taps. setThisCellDate and setDay
 * must be called before drawing. onDraw then builds a CellParam from the cell flags and the Day's
 * morning, afternoon and night states, fills the background with an optional border and icon in
 * drawDayView, and writes the day number and optional label in drawDayNumber. A touch release or
 * the center or enter key passes the cell's position to the AbOnItemClickListener.
 */
package com.selmetra.merchantclient.common.ui.Calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.selmetra.merchantclient.common.ui.Calendar.data.Day;

import java.util.Calendar;

public class CalendarCell extends View {
	private Context context;

	// holds the textsize for the current DateCell
	private int textSize = 30;
	
	// holds the textsize for small text
	private int textSizeSmall = 20;

	// holds a paint object which will be used to paint the labels etc.
	private Paint pt = new Paint();

	// holds the area which is the biggest possible rectangle for the date
	// number
	private RectF rect = new RectF();

	// the date as text that this cell will represent
	private String textDateValue = "";

	// internal values for the calendar and the year
	private int iDateYear = 0;
	/**
	 * Holds a Calendar.MONTH value, so 0 is January; setThisCellDate compares it with the active
	 * month.
	 */
	private int iDateMonth = 0;
	private int iDateDay = 0;

	// holds whether or not this cell contains the expired date
	private boolean isBeforeToday = false;

	// holds whether or not this cell is selected
	private boolean isSelected = false;

	// determines if this belongs to the active month or not.
	private boolean isActiveMonth = false;

	// determines if this cell is today
	private boolean isToday = false;

	// determines if this cell is touched
	private boolean bTouchedDown = false;

	private boolean isHoliday = false;
	
	private int position = 0;
	
	/**
	 * Must be set through setDay before the first draw; getCellParam reads it unless the cell is
	 * before today or selected.
	 */
	private Day day;
	
	private AbOnItemClickListener mOnItemClickListener;
	
    //动画播放时间
    public static int ANIM_ALPHA_DURATION = 100;
    
    // Cell state colors
    private int selectBackColor = Color.rgb(50, 129, 204);
    /**
     * Background, border and text colors that getCellParam uses for full and partly booked days.
     */
    private int lockBackColor = Color.rgb(255, 239, 239);
    private int reserveBackColor = Color.rgb(233, 248, 243);
    /**
     * Only getCellColor reads this, when any slot of the day is selected.
     */
    private int selectedBackColor = Color.rgb(0, 255, 0);
    private int lockTriangleColor = Color.rgb(255, 87, 66);
    private int reserveTriangleColor = Color.rgb(0, 171, 105);
    private int lockTextColor = Color.rgb(255, 87, 66);
    private int reserveTextColor = Color.rgb(0, 171, 105);
    
    // Cell bg color
    private int bgColor = Color.rgb(163, 163, 163);
    private int numberColor = Color.rgb(86, 86, 86);
    private int cellColor = Color.rgb(255, 255, 255);
    private int notActiveMonthColor = Color.rgb(178, 178, 178);
    private int todayColor = Color.rgb(255, 129, 78);
    
    /**
     * Last icon bitmap loaded in drawDayView; it is reloaded on every draw that has an icon.
     */
    private Bitmap mBitmap = null;
	
	/**
	 * initializes the cell with the given size. 
	 * 
	 * @param context
	 * @param iWidth
	 * @param iHeight
	 */
    public CalendarCell(Context context,int position , int iWidth, int iHeight) {
        super(context);
        this.context = context;
        // Focusable so D-pad navigation can focus the cell and deliver keys to onKeyDown.
        setFocusable(true);
        setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
        // This index is what the click listener receives.
        this.position = position;
    }

    /**
     * Retrieves the date for this Cell.
     * 
     * @return
     */
    public Calendar getThisCellDate() {
        Calendar calDate = Calendar.getInstance();

        // clear() drops the current time, so the result is midnight of the cell date and equal
        // dates compare equal.
        calDate.clear();
        calDate.set(Calendar.YEAR, iDateYear);
        calDate.set(Calendar.MONTH, iDateMonth);
        calDate.set(Calendar.DAY_OF_MONTH, iDateDay);

        return calDate;
    }

    //---------------------------------------------------------------------------
    /**
     * Inits the cell with the given date values. This also controls if the cell
     * belongs to the active month and if this is selected or today.
     * 
     * @param iYear
     * @param iMonth
     * @param iDay
     * @param isToday
     * @param isSelected
     * @param isActiveMonth
     */
    public void setThisCellDate(int iYear, int iMonth, int iDay, Boolean isToday,
            Boolean isSelected, Boolean isHoliday, int isActiveMonth) {
        iDateYear = iYear;
        iDateMonth = iMonth;
        iDateDay = iDay;

        textDateValue = Integer.toString(iDateDay);

        // Only the month is compared, not the year: a cell for month 2 with active month 3 becomes
        // inactive and its number is drawn grey.
        this.isActiveMonth = (iDateMonth == isActiveMonth);
        this.isToday = isToday;
        this.isHoliday = isHoliday;
        this.isSelected = isSelected;
    }

    //---------------------------------------------------------------------------
    /**
     * Draws the cell (called from android).
     * 
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(bgColor);
        // leave a half-pixel gap so the grid color shows between cells
        rect.set(0, 0, getWidth(), getHeight());
        rect.inset(0.5f, 0.5f);
        
        boolean bFocused = IsViewFocused();
        // The param is rebuilt on every draw, so flag or Day changes show after the next
        // invalidate.
        CellParam cellParam = getCellParam();
        
        drawDayView(canvas, bFocused, cellParam);
        drawDayNumber(canvas, cellParam);
    }

	/**
	 * Checks if the view is focused
	 * 
	 * @return
	 */
	public boolean IsViewFocused() {
		// True while a finger is down, so a touched cell counts as focused.
		return isFocused() || this.bTouchedDown;
	}
	
	private void drawDayView(Canvas canvas, boolean bFocused, CellParam param) {
		// 画背景
		pt.setColor(param.getBackgroundColor());
		canvas.drawRect(rect, pt);
		
		// 画边框
		if (param.getTriangleColor()!= 0) {
			pt.setColor(param.getTriangleColor());
			canvas.drawLine(rect.left, rect.top, rect.right, rect.top, pt);
			canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, pt);
			canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, pt);
			canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, pt);
		}
		
		// ico 资源
		if (param.getIconResource() != 0) {
			// The icon is loaded from resources on each draw and must be a bitmap resource for the
			// cast to hold. It is stretched into the top-left three fifths of the cell: a 100×80
			// cell has right 99.5 and bottom 79.5, giving a 59×47 box.
			BitmapDrawable bmpDraw = (BitmapDrawable)context.getResources()
					.getDrawable(param.getIconResource());
			mBitmap = bmpDraw.getBitmap();
			Rect iconRect = new Rect();
			iconRect.set(0, 0, (int)(rect.right*3.0f/5.0f),
					(int)(rect.bottom*3.0f/5.0f));
			
			canvas.drawBitmap(mBitmap, null, iconRect, pt);
		}
	}
    //---------------------------------------------------------------------------
    /**
     * draws the day number. This is shared for all cells.
     * 
     * @param canvas
     */
    public void drawDayNumber(Canvas canvas, CellParam param) {
        // The shared Paint still carries the background or border color, so every text property is
        // reset before drawing.
        pt.setTypeface(null);
        pt.setAntiAlias(true);
        pt.setShader(null);
        pt.setFakeBoldText(true);
        pt.setTextSize(textSize);
        pt.setColor(param.getTextColor());
        pt.setUnderlineText(false);
        
        // Out-of-month days override the param's text color with grey.
        if (!isActiveMonth) {
            pt.setColor(notActiveMonthColor);
        }
        
        if (param.getText() == null) {
            // Centers horizontally with shifts: a rect starting at 0.5 with width 99 and a text
            // width of 34 gives x = 0 + 49 - 17 = 32.
            int iPosX = (int)rect.left + ((int)rect.width() >> 1) -
                    ((int)pt.measureText(textDateValue) >> 1);
            // Baseline that centers the text block vertically: height 80, text height 35 and a
            // font bottom of 8 give 80 - 22 - 8 = 50, because the halving is integer division.
            int iPosY = (int) (getHeight() - (getHeight() - getTextHeight())/2
            		- pt.getFontMetrics().bottom);
            
            canvas.drawText(textDateValue, iPosX, iPosY, pt);
        }
        else {
        	int iPosX = (int)rect.left + ((int)rect.width() >> 1) -
                    ((int)pt.measureText(textDateValue) >> 1);
            // With a label, the number's baseline is lifted by three font bottoms to leave room
            // for the label beneath it.
            int iPosY = (int) (getHeight() - (getHeight() - getTextHeight()) / 2
            		- (pt.getFontMetrics()).bottom * 3.0f);

            canvas.drawText(textDateValue, iPosX, iPosY, pt);
            
            // From here getTextHeight and getFontMetrics reflect the small size, so the label's
            // offsets use the small font's metrics.
            pt.setTextSize(textSizeSmall);
            String text = param.getText();
            int iPosTextX = (int)rect.left + ((int)rect.width() >> 1) - ((int)pt.measureText(text) >> 1);
            int iPosTextY = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 +
            		(pt.getFontMetrics()).bottom * 3.0f);
            
            canvas.drawText(text, iPosTextX, iPosTextY, pt);
        }
    }
    
	/**
	 * 获取每日文字高度
	 * 
	 * @return
	 */
	private int getTextHeight() {
		// ascent is negative above the baseline, so this adds the distances above and below it.
		return (int) (-pt.ascent() + pt.descent());
	}
    
    /**
     * Picks one color by priority: own selection, any selected slot, any locked slot, any reserved
     * slot, then today. Holiday and ordinary days share the plain cell color. day must be non-null
     * unless the cell is selected.
     */
    public int getCellColor() {
        int color = 0;
        
        if (isSelected)
        	color = selectBackColor;
        else if (day.isMorningSelected() || day.isAfternoonSelected()|| day.isNightSelected())
        	color = selectedBackColor;
        else if (day.isMorningLocked() || day.isAfternoonLocked() || day.isNightLocked())
        	color = lockBackColor;
        else if (day.isMorningReserved() || day.isAfternoonReserved() || day.isNightReserved())
        	color = reserveBackColor;
        else if (isToday)
        	color = todayColor;
        else if (isHoliday)
        	color = cellColor;
        else 
        	color = cellColor;
        
        return color;
    }
    
    /**
     * 获取CellParam
     * @return
     */
    private CellParam getCellParam(){
    	// Chooses drawing parameters by priority: a past date gets grey text on white, and a
    	// selected cell gets white text on blue with no border, label or icon; otherwise the Day's
    	// slots decide. Example: morning locked, afternoon reserved and night free is not full but
    	// not empty, so it gets the reserve colors and the second label.
    	CellParam cellParam = new CellParam();
    	
    	// Only the background and text colors are set here; border, label and icon keep whatever a
    	// new CellParam holds.
    	if (isBeforeToday) {
    		cellParam.setBackgroundColor(cellColor);
    		cellParam.setTextColor(notActiveMonthColor);
		}else if (isSelected) {
			cellParam.setBackgroundColor(selectBackColor);
			cellParam.setTriangleColor(0);
			cellParam.setTextColor(Color.WHITE);
			cellParam.setText(null);
			cellParam.setIconResource(0);
		}else {
			//锁定
			if (isFull(day)) {
				cellParam.setBackgroundColor(lockBackColor);
				cellParam.setTriangleColor(lockTriangleColor);
				cellParam.setTextColor(lockTextColor);
				cellParam.setText("已满");
			}
			else if (!isEmpty(day)) {
				cellParam.setBackgroundColor(reserveBackColor);
				cellParam.setTriangleColor(reserveTriangleColor);
				cellParam.setTextColor(reserveTextColor);
				cellParam.setText("未满");
			}
			else if(isToday){
				cellParam.setBackgroundColor(cellColor);
				cellParam.setTriangleColor(0);
				cellParam.setTextColor(numberColor);
				cellParam.setText(null);
				cellParam.setIconResource(0);
			}  
			else if(isHoliday){
				cellParam.setBackgroundColor(cellColor);
				cellParam.setTriangleColor(0);
				cellParam.setTextColor(numberColor);
				cellParam.setText(null);
				cellParam.setIconResource(0);
			}
			else{
				cellParam.setBackgroundColor(cellColor);
				cellParam.setTriangleColor(0);
				cellParam.setTextColor(numberColor);
				cellParam.setText(null);
				cellParam.setIconResource(0);
			}
			// A selected slot overrides only the text color, keeping the full or reserve
			// background and border.
			if (isSelected(day)) {
				cellParam.setTextColor(Color.RED);
			}
		}
    	
    	return cellParam;
	}
    
    @Override
    public void setSelected(boolean selected) {
    	// Redraws only when the value changes, so repeated calls cause no extra invalidations.
    	if (isSelected != selected) {
    		isSelected = selected;
    		invalidate();
		}
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

	public Day getDay() {
		return day;
	}

	public void setDay(Day day) {
		this.day = day;
	}
	
	public void setOnItemClickListener(AbOnItemClickListener onItemClickListener) {
		mOnItemClickListener =  onItemClickListener;
	}
	
	public void doItemClick() {
		if (mOnItemClickListener != null)
			mOnItemClickListener.onClick(position);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bHandled = false;
		
		// DOWN marks the cell touched, redraws it and fades it in from half opacity over
		// ANIM_ALPHA_DURATION ms.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			bHandled = true;
			bTouchedDown = true;
			invalidate();
			startAlphaAnimIn(this);
		}
		
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			bHandled = true;
			bTouchedDown = false;
			invalidate();
		}
		
		// The click fires on UP without checking that the finger is still over the cell; CANCEL
		// only clears the touch state. Other actions such as MOVE return false.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			bHandled = true;
			bTouchedDown = false;
			invalidate();
			doItemClick();
		}
		
		return bHandled;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = super.onKeyDown(keyCode, event);
		
		// The click fires whatever super returned.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			doItemClick();
		}
		
		return bResult;
	}
	
    /**
     * 启动动画
     */
    public static void startAlphaAnimIn(View view) {
    	AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);

    	anim.setDuration(ANIM_ALPHA_DURATION);
    	anim.startNow();
    	view.startAnimation(anim);
    }
    
	/**
	 * determines if this belongs to the active month or not.
	 * 
	 * @return
	 */
	public boolean isActiveMonth() {
		return isActiveMonth;
	}

	private boolean isFull(Day day){
		return day.isMorningLocked() && day.isAfternoonLocked() && day.isNightLocked();
	}
	
	/**
	 * True when no slot is locked or reserved; selection is ignored.
	 */
	private boolean isEmpty(Day day){
		return !day.isMorningLocked() && !day.isMorningReserved() 
			&& !day.isAfternoonLocked() && !day.isAfternoonReserved() 
			&& !day.isNightLocked() && !day.isNightReserved();
	}
	
	private boolean isSelected(Day day){
		return day.isMorningSelected() || day.isAfternoonSelected() || day.isNightSelected();
	}

	/**
	 * Takes precedence over every other state in getCellParam.
	 */
	public void setBeforeToday(boolean isBeforeToday) {
		this.isBeforeToday = isBeforeToday;
	}
}
