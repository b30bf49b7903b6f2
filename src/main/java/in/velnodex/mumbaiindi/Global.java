/*
 * Holds app-wide state as mutable static fields that the activities read and write directly. One
 * screen writes a selection (stations, line, route bounds, list data) and the screen it launches
 * reads it back. Values therefore last for the whole process and depend on the order in which
 * screens run. Most fields start with fixed strings or empty collections, so they are never null
 * when first read. linemap, stnName, stnLatitude and stnLongitude have no initializer and stay
 * null until assigned.
 */
package in.velnodex.mumbaiindi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Global {


	/**
	 * Package-private, like language1 and langset1, so only classes in this package can reach it.
	 */
	static String lastActivty = "";

	public static String nearbystation1 = "temp";
	public static String startstat = "temp";
	public static String deststat = "temp";
	public static String latitudesou = "temp";
	public static String longitudesou = "temp";
	public static String trainkeydd = "temp";
	public static String dayofweek = "mosa";
	public static String detmes = "temp";
	public static String Fast_Trains_checkbox = "temp";
	/**
	 * Defaults to "CR", one of the three line groups that the timetable intents pass as
	 * "trainLine".
	 */
	public static String trainLine = "CR";
	public static String Sourcevaltxt = "temp";
	public static String Sourcevalcode = "temp";
	public static String Destinationvaltxt = "temp";
	public static String Destinationvalcode = "temp";
	public static String updown = "blank";
	public static String info = "callMap";
	public static String ap = "No";
	public static int maxtips = 15;
	public static int maxtips1 = 15;
	public static int tooltip = 1;

	// ---------------------------------------

	public static int tooltip1 = 1;

	static String language1 = "en";
	static String langset1 = "Default";


	/**
	 * To save the User Selected preferences in the Settings Page
	 * */
	  public static String toggleVibration1 = "OFF";
	  public static String toggleToast1 = "OFF";
	  public static String toggleSaveSel = "ON";
	  public static String toggleSaveLine = "ON";

	public static String routename = "1";
	public static String stnsort = "Sequential";
	public static String route = "1";
	public static String textctrip = "temp";
	
	
	public static HashMap<String, String> linemap;

	// Menu

	public static ArrayList<String> stnName;
	public static ArrayList<String> stnLatitude;
	public static ArrayList<String> stnLongitude;
	public static String timeformat = "24";
	public static String timeformatset = "";

	

	// END MENU

	// ------Line Details ---------------

	// Fetch details about Start Z Line->Lat->long
	public static List<String> sline = new ArrayList<String>();
	public static String slat = "";
	public static String slon = "";
	public static String szone = "";
	public static String sx = "";
	public static String sy = "";
	public static String spinner = "";
	/**
	 * sname and dname are formatted into FareRouteList's title and toast. sstn and dstn must both
	 * be non-empty, or FareRouteList finishes.
	 */
	public static String sname = "";
	public static String sstn = "";
	public static String dname = "";
	public static String dstn = "";
	// Added for ROute Details
	public static List<String> dline = new ArrayList<String>();
	public static String dlat = "";
	public static String dlon = "";
	public static String dzone = "";
	public static String dx = "";
	public static String dy = "";
	/**
	 * Starts as two spaces, so the substring(0,1) call in LineDetails has a character to read. A
	 * space matches no line letter, and the header stays white.
	 */
	public static String line = "  ";
	public static String linenam = "";
	/**
	 * Either "RouteList" or "AtoBFragment". LineDetails uses it to choose the title and whether
	 * the timetable button is shown.
	 */
	public static String lineDetailsCallingActivity = "";
	// Added for route calculation
	public static String stnrf = "";
	public static String stnrt = "";
	public static String ascdesc = "";
	public static String stnrfnam = "";
	public static String stnrtnam = "";
	public static String nearbystation = "";
	/**
	 * Stored as a string because it is only formatted into a toast message.
	 */
	public static String counter = "";
	public static String sortByStops = "N";
	public static String sortByChanges ="Y";
	/**
	 * Never null. LineDetails closes itself when this list is empty.
	 */
	public static ArrayList<HashMap<String, String>> linelist = new ArrayList<HashMap<String, String>>();
	// For Routing Algorithm
	public static int limit = 99;
	public static int time_in_minutes;
	public static int time_in_minutes_max;
	public static int log = 0;
	public static String webservice = "";
	/**
	 * The fare page and the Google Maps web API base that the fare labels, the fare screens and
	 * the amenity screens build their URLs from.
	 */
	public static String farePage = "http://transportformumbai.com/local_train_calculate_fare1.php";
	public static String mapsApi = "https://maps.googleapis.com/maps/api/";

	// For Settings Page
	public static String toggleVibration = "OFF";
	/**
	 * The settings toggles are compared with the exact string "ON". Any other value counts as off.
	 */
	public static String toggleToast = "ON";


	//----------Map Details-----------------------
	// HashMap to store the station details on the Google Maps
	public static HashMap<String, String> stationMap=new HashMap<String, String>();
	public static String station="";
    public static ArrayList<HashMap<String, String>> linenames = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> vialist = new ArrayList<HashMap<String, String>>();

    public static String tmpsx="";
    public static String tmpsy="";
    public static String tmpdx="";
    public static String tmpdy="";
	
	//end Map Details---------------------------

	
	//---------------NEARBY STATION ---------------
	public static double lastKnownLat;
	public static double lastKnownLon;
	public static double lastKnownLat1;
	public static double lastKnownLon1;
	//for language support
	public static String language = "en";
	public static String langset = "Default";
}
