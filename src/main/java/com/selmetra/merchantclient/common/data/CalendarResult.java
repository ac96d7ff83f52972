/*
 * Models a calendar response as a list of days, each holding time-slot pieces whose timeFrame and
 * status arrive as value and display-name pairs. For each day, doWithPiece runs setTimeState on
 * every piece to map its strings to the MORNING/AFTERNOON/NIGHT and INIT/RESERVE/LOCKED codes. It
 * then raises that day's reserved or locked flag for the matching slot. doWithPiece never touches
 * the Selected flags. CalendarDay, DayPiece and the nested SimpleData are inner classes, so each
 * instance is tied to an enclosing object.
 */
package com.selmetra.merchantclient.common.data;

import java.io.Serializable;
import java.util.List;

public class CalendarResult {
	//Morning
	public static final int MORNING = 0;
	//Afternoon
	public static final int AFTERNOON = 1;
	//Night
	public static final int NIGHT = 2;
	
	
	//Init
	public static final int INIT = 0;
	//reserve
	public static final int RESERVE = 1;
	//locked
	public static final int LOCKED = 2;
	
	public List<CalendarDay> calendayInfos;
	public class CalendarDay implements Serializable{
		public String calendar;
		
		public boolean isMorningLocked;
		public boolean isMorningReserved;
		public boolean isMorningSelected;
		
		public boolean isAfternoonLocked;
		public boolean isAfternoonReserved;
		public boolean isAfternoonSelected;
		
		public boolean isNightLocked;
		public boolean isNightReserved;
		public boolean isNightSelected;		
		
		/**
		 * Raw pieces for this day; the boolean flags above only reflect them after doWithPiece has
		 * run.
		 */
		public List<DayPiece> calendarInfos;
		public class DayPiece implements Serializable{
			public SimpleData timeFrame;
			public SimpleData status;
			public int time;
			public int state;
			
			public class SimpleData implements Serializable{
				public String value;
				public String displayName;
				
				@Override
				public String toString() {
					return "SimpleData [value=" + value + ", displayName=" + displayName + "]";
				}
			}
			
			@Override
			public String toString() {
				return "DayPiece [timeFrame=" + timeFrame + ", status=" + status
						+ ", time=" + time + ", state=" + state + "]";
			}
			
			/**
			 * timeFrame, status and their value fields must be non-null. A value matching none of
			 * the listed strings leaves time or state unchanged, which for a fresh piece is 0, the
			 * same code as MORNING and INIT.
			 */
			public void setTimeState(){
				//set time
				if (timeFrame.value.equals("AM")) {
					time = MORNING;
				}else if (timeFrame.value.equals("PM")) {
					time = AFTERNOON;
				}else if (timeFrame.value.equals("NIGHT")) {
					time = NIGHT;
				}
				
				//set status
				if (status.value.equals("INIT")) {
					state = INIT;
				}else if (status.value.equals("RESERVE")) {
					state = RESERVE;
				}else if (status.value.equals("LOCKD")) {
					state = LOCKED;
				}
			}
		}

		@Override
		public String toString() {
			return "CalendarDay [calendar=" + calendar + ", calendarInfos="
					+ calendarInfos + ", isMorningLocked=" + isMorningLocked
					+ ", isMorningReserved=" + isMorningReserved
					+ ", isAfternoonLocked=" + isAfternoonLocked
					+ ", isAfternoonReserved=" + isAfternoonReserved
					+ ", isNightLocked=" + isNightLocked + ", isNightReserved="
					+ isNightReserved + "]";
		}
		
		/**
		 * Flags are only ever set to true, so calling this again or on a reused day keeps earlier
		 * flags; calendarInfos must be non-null. Example: pieces PM/RESERVE and PM/LOCKD set both
		 * isAfternoonReserved and isAfternoonLocked, while an INIT piece sets nothing.
		 */
		public void doWithPiece(){
			for (DayPiece piece : calendarInfos) {
				piece.setTimeState();
				
				switch (piece.time) {
				case MORNING:
					switch (piece.state) {
					case RESERVE:
						isMorningReserved = true;
						break;
					case LOCKED:
						isMorningLocked = true;
						break;				
					default:
						break;
					}
					break;
				
				case AFTERNOON:
					switch (piece.state) {
					case RESERVE:
						isAfternoonReserved = true;
						break;
					case LOCKED:
						isAfternoonLocked = true;
						break;				
					default:
						break;
					}
					break;
				
				case NIGHT:
					switch (piece.state) {
					case RESERVE:
						isNightReserved = true;
						break;
					case LOCKED:
						isNightLocked = true;
						break;				
					default:
						break;
					}
					break;
	
				default:
					break;
				}
			}
		}
	}
}
