/*
 * Builds, for each weekday, a fixed ordering of the seven Portuguese day names and returns the one
 * that matches the current day. The constructor fills all seven lists once, and getWeekForToday
 * then only picks one of them using the system clock.
 */
package pt.vodafone.tvnetvoz.utils.time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DayHelper {
	
	/**
	 * Each list holds seven names. Callers receive these same list objects, so any change they
	 * make to them shows up in later calls.
	 */
	public List<String> monday = new ArrayList<String>();
	public List<String> tuesday = new ArrayList<String>();
	public List<String> wednesday = new ArrayList<String>();
	public List<String> thursday = new ArrayList<String>();
	public List<String> friday = new ArrayList<String>();
	public List<String> saturday = new ArrayList<String>();
	public List<String> sunday = new ArrayList<String>();
	
	/**
	 * Every list follows one pattern: the day two after the key day through the day six after it,
	 * then the next day, then the key day last. For Monday that gives Quarta, Quinta, Sexta,
	 * Sábado, Domingo, Terça, Segunda.
	 */
	public DayHelper(){	
		
		//Monday
		monday.add("Quarta");
		monday.add("Quinta");
		monday.add("Sexta");
		monday.add("Sábado");
		monday.add("Domingo");
		monday.add("Terça");
		monday.add("Segunda");
		
		//Tuesday
		tuesday.add("Quinta");
		tuesday.add("Sexta");
		tuesday.add("Sábado");
		tuesday.add("Domingo");
		tuesday.add("Segunda");
		tuesday.add("Quarta");
		tuesday.add("Terça");
		
		//Wednesday
		wednesday.add("Sexta");
		wednesday.add("Sábado");
		wednesday.add("Domingo");
		wednesday.add("Segunda");
		wednesday.add("Terça");
		wednesday.add("Quinta");
		wednesday.add("Quarta");
		
		//Thursday
		thursday.add("Sábado");
		thursday.add("Domingo");
		thursday.add("Segunda");
		thursday.add("Terça");
		thursday.add("Quarta");
		thursday.add("Sexta");
		thursday.add("Quinta");
		
		//Friday
		friday.add("Domingo");
		friday.add("Segunda");
		friday.add("Terça");
		friday.add("Quarta");
		friday.add("Quinta");
		friday.add("Sábado");
		friday.add("Sexta");
		
		//Saturday
		saturday.add("Segunda");
		saturday.add("Terça");
		saturday.add("Quarta");
		saturday.add("Quinta");
		saturday.add("Sexta");
		saturday.add("Domingo");
		saturday.add("Sábado");
		
		//Sunday
		sunday.add("Terça");
		sunday.add("Quarta");
		sunday.add("Quinta");
		sunday.add("Sexta");
		sunday.add("Sábado");
		sunday.add("Segunda");
		sunday.add("Domingo");
	}//DayHelper
	
	/**
	 * Returns the list with day of week order for today
	 */
	public List<String> getWeekForToday(){
		Calendar myCal = Calendar.getInstance();

		myCal.setTimeInMillis(System.currentTimeMillis());

		// The weekday is read in the default time zone used by Calendar.getInstance, so near
		// midnight the result depends on the host's zone setting.
		int day = myCal.get(Calendar.DAY_OF_WEEK);

		switch(day){
			case Calendar.MONDAY: return monday;
			case Calendar.TUESDAY: return tuesday;
			case Calendar.WEDNESDAY: return wednesday;
			case Calendar.THURSDAY: return thursday;
			case Calendar.FRIDAY: return friday;
			case Calendar.SATURDAY: return saturday;
			case Calendar.SUNDAY: return sunday;
			// DAY_OF_WEEK only yields SUNDAY through SATURDAY, so this fallback to the Monday list
			// is not reached in practice.
			default: return monday;
		}

	}//getWeekForToday
	
}//DayHelper
