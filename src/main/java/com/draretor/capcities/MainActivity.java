/*
 * Shows a map with one movable marker and lets the user find capital cities, either by continent
 * and region or through a searchable alphabetical list, then moves the map to the chosen city.
 * City names, per-city continent names and a flat latitude/longitude table are decrypted from
 * assets with an AES key read from manifest metadata. Each city entry is split on ":", and the
 * number after the colon indexes both the continent table and a coordinate pair. A ViewAnimator
 * swaps between map (0), continents (1) and cities (2), and ScreenState records which one is
 * showing so the back button can step back through them. Camera position, zoom and dialog flags
 * persist in preferences across launches, while the marker and map type survive recreation through
 * the instance-state bundle.
 */
package com.draretor.capcities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MainActivity extends AppCompatActivity
		implements AdapterView.OnItemSelectedListener, GoogleMap.OnMapClickListener, OnMapReadyCallback {
	/**
	 * Time of the last back press on the map screen, in milliseconds; it starts at 0, so the first
	 * press always shows the toast rather than exiting.
	 */
	private long lastBackPressTime;
	protected Marker marker;
	protected GoogleMap googleMap;
	/**
	 * Camera zoom used on map ready; set from preferences in onCreate, to 7 by showLocation, and
	 * from the live camera in onStop.
	 */
	protected float zoom;
	protected boolean netChecked;
	protected boolean doNotOpenChecked;
	/**
	 * Camera target kept as strings because preferences store them as strings; each use parses
	 * them with Double.valueOf.
	 */
	protected String latitude;
	protected String longitude;
	/**
	 * An empty string means no marker came back from saved state, so onMapReady adds none;
	 * onCreate resets both to "" before restoreState.
	 */
	protected String markerLatitude;
	protected String markerLongitude;
	/**
	 * Spinner position of the map type: 0 selects map type 1 and 1 selects type 4; position 2 is
	 * never stored here.
	 */
	private int mapType = 0;
	private Spinner mapTypeSpinner;
	/**
	 * Decrypted "name:number" entries, split on "%"; null until loadAndShowContinents has run.
	 */
	private String[] cityEntries;
	/**
	 * Flat array holding the latitude of city number k at index 2k and its longitude at 2k+1.
	 */
	private String[] cityLatLngs;
	/**
	 * Indexed by the number after each city entry's colon, and compared against English region
	 * names in buildContinentLists.
	 */
	private String[] continentNames;
	private ArrayList<String> groupNames;
	/**
	 * Holds four lists of region names, one each for Asia, Africa, Europe and America, in group
	 * order 0 to 3; Oceania has no sub-regions.
	 */
	private ArrayList<Object> childLists;
	/**
	 * City entries for group 4, shown directly as children rather than inside a nested region
	 * list.
	 */
	private ArrayList<String> oceaniaItems;
	ContinentAdapter continentAdapter;
	ExpandableListView continentsListView;
	ListView citiesListView;
	EditText searchEditText;
	TextWatcher searchWatcher;
	CitySearchAdapter cityAdapter = null;
	private ViewAnimator viewAnimator;
	AdView adView;
	/**
	 * Each of these four holds one city list per region, in the same order as that continent's
	 * region names in childLists.
	 */
	private ArrayList<Object> asiaLists;
	private ArrayList<Object> africaLists;
	private ArrayList<Object> europeLists;
	private ArrayList<Object> americaLists;

	// override
	@Override
	public void onMapReady(GoogleMap map) {
		// Runs when getMapAsync delivers the map, so latitude, longitude and zoom must already be
		// set by onCreate and restoreState.
		this.googleMap = map;
		// Translates the saved spinner position into the map type constant; any other value keeps
		// the map's own default.
		if (mapType == 0) {
			this.googleMap.setMapType(1);
		} else if (mapType == 1) {
			this.googleMap.setMapType(4);
		}
		this.googleMap.getUiSettings().setMapToolbarEnabled(false);
		this.googleMap.setOnMapClickListener(this);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng (Double.valueOf(latitude), Double.valueOf(longitude)), zoom);
		this.googleMap.moveCamera(cameraUpdate);
        
        // Recreates the marker saved before recreation; markerLongitude is assumed filled whenever
        // markerLatitude is.
        if (!markerLatitude.isEmpty()) {
        	marker = this.googleMap.addMarker(new MarkerOptions().position(new com.google.android.gms.maps.model.LatLng(Double.valueOf(markerLatitude), Double.valueOf(markerLongitude))));
        }
	}
	
	@Override
	public void onMapClick(com.google.android.gms.maps.model.LatLng point) {
		// Only one marker exists at a time: the old one is removed before a new one is placed at
		// the tapped point.
		if (marker != null) {
			marker.remove();
		}
		marker = googleMap.addMarker(new MarkerOptions().position(point));
	}
	
	/**
	 * A network that is only connecting still counts as online; no active network yields false.
	 */
	public boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public void loadAndShowContinents() {
		// encrypted list of cities/countries
        if (groupNames == null || childLists == null) {
	        // The whole load-and-bind block runs once per activity instance; later calls only
	        // switch the displayed screen.
	        InputStream inputStream = null;
	        ApplicationInfo appInfo;
	        Cipher cipher = null;		
	        try {
	        	appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
	        	// The hex string from manifest metadata is decoded into the raw AES key bytes used
	        	// for all three assets.
	        	String mdHex = appInfo.metaData.getString("mdHex");       			        	
	    		byte[] md = Hex.decodeHex(mdHex.toCharArray());
	    		SecretKeySpec secretKeySpec = new SecretKeySpec(md, "AES");
	    		String lang = Locale.getDefault().getLanguage();   		
	    		// Only the name file varies by language; the coordinate and continent files are
	    		// shared, so the numbers after the colons must agree across all name files.
	    		if (lang.equals("ko"))  {
	    			inputStream = getAssets().open("countriesCitiesKEnc.txt");    		
	        	} else if (lang.equals("es")) {
	        		inputStream = getAssets().open("countriesCitiesEsEnc.txt");
	        	} else {
	        		inputStream = getAssets().open("countriesCitiesEnc.txt");
	        	}
	    		byte[] inputBytes;
	    		try {
	    			inputBytes = IOUtils.toByteArray(inputStream);
	    		} finally {
	    			// Closing in finally releases the asset even when reading throws.
	    			inputStream.close();
	    		}
	    		cipher = Cipher.getInstance("AES");
	    		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
	    		byte[] outputBytes = cipher.doFinal(inputBytes);
	    		String cityText = new String(outputBytes, "UTF8");    		    	
	            // "%" separates entries in each decrypted text; the same delimiter is used for
	            // coordinates and continent names.
	            cityEntries = cityText.split("%");
	            inputStream = getAssets().open("countriesCitiesLatLngsEnc.txt");
	            try {
	            	inputBytes = IOUtils.toByteArray(inputStream);
	            } finally {
	            	inputStream.close();
	            }
	    		// The same key decrypts each asset, and the cipher is initialised again before
	    		// every doFinal.
	    		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
	    		outputBytes = cipher.doFinal(inputBytes);
	    		String latLngText = new String (outputBytes, "UTF8");  
	    		cityLatLngs = latLngText.split("%");
	    		inputStream = getAssets().open("continentsEnc.txt");
	            try {
	            	inputBytes = IOUtils.toByteArray(inputStream);
	            } finally {
	            	inputStream.close();
	            }
	    		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
	    		outputBytes = cipher.doFinal(inputBytes);
	    		String continentText = new String (outputBytes, "UTF8");  
	    		continentNames = continentText.split("%");
	        } catch (DecoderException hex) {
	        	hex.printStackTrace();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }	        
	        
	        continentsListView = (ExpandableListView) findViewById(R.id.elvContinents);
	        // Must run before the adapter is built, since it fills every list the adapter reads.
	        buildContinentLists();
	        continentAdapter = new ContinentAdapter(MainActivity.this, groupNames, childLists, oceaniaItems, asiaLists, africaLists, europeLists, americaLists);  
	        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	        continentAdapter.setInflater(inflater);
	        continentsListView.setAdapter(continentAdapter);
	        
	        // Handles taps on Oceania rows, whose hidden second text view holds the city number
	        // set in getChildView.
	        continentsListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

	        @Override
	        public boolean onChildClick( ExpandableListView parent, View v, int groupPosition, 
	        		int childPosition, long id) {
	        	View textView = v.findViewById(R.id.tvExpListOcnItem2);
				String intString = ((TextView)  textView).getText().toString();
				// A key of 166 opens the no-coordinates dialog; any other key k reads entries 2k
				// and 2k+1, so key 5 reads indices 10 and 11.
				int intKey = Integer.parseInt(intString);
				if (intKey == 166) {
					showNoLatLngDialog();
				} else {
					String clat = cityLatLngs[intKey * 2];
					String clng = cityLatLngs[(intKey * 2) + 1];			
					showLocation(clat, clng);
					viewAnimator.setDisplayedChild(0);
					ScreenState.setCurrent("main");
				}
				// Returning false leaves the list's default click handling in place.
				return false;
	        }
	        });
	        Button spinnerListBtn = (Button) findViewById(R.id.continentsListBtn);
			// The bitwise OR keeps the button's existing paint flags and adds underlining.
			spinnerListBtn.setPaintFlags(spinnerListBtn.getPaintFlags() |  
					Paint.UNDERLINE_TEXT_FLAG);
        }
        // Runs on every call, including later ones that skip loading, so the continents screen
        // always shows.
        viewAnimator.setDisplayedChild(1);
        ScreenState.setCurrent("continents");
	}
	
	public void listAlphabetically(View v) {
		// The adapter, watcher and click listener are built only on the first call, which means
		// the search text listener is added just once.
		if (citiesListView == null) {
	        // Requires cityEntries from a prior loadAndShowContinents call; before that it is
	        // null.
	        cityAdapter = new CitySearchAdapter(this, Arrays.asList(cityEntries));  
	        
	        searchWatcher = new TextWatcher() {
	            public void afterTextChanged(Editable s) {
	            }
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            }
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            	// Each keystroke passes the full current text to the adapter's filter.
	            	cityAdapter.getFilter().filter(s.toString());
	            }
	        };
	        
	        searchEditText = (EditText) findViewById(R.id.etSearch);
	        searchEditText.addTextChangedListener(searchWatcher);
	        citiesListView = (ListView) findViewById(R.id.lvCities);
	        citiesListView.setAdapter(cityAdapter);
	
	        citiesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {   
	        	// The row's second text view is expected to hold the city number as text; parseInt
	        	// throws on anything else.
	        	View textView = view.findViewById(R.id.list_view2);
				String intString = ((TextView)  textView).getText().toString();
				int intKey = Integer.parseInt(intString);
				if (intKey == 166) {
					showNoLatLngDialog(); // check code for not having coordinates
				} else {
					String clat = cityLatLngs[intKey * 2];
					String clng = cityLatLngs[(intKey * 2) + 1];			
					showLocation(clat, clng);
					InputMethodManager mgr = 
							(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard opened for the search field before returning to the map.
					mgr.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
					viewAnimator.setDisplayedChild(0);
					ScreenState.setCurrent("main");
				}
	        }
	        });
		}
		// Switches to the city list and focuses the search field on every call, not only the
		// first.
		viewAnimator.setDisplayedChild(2);
		ScreenState.setCurrent("cities");
		searchEditText.requestFocus();	
	}
	
	/**
	 * Groups 0 to 3 each show a single child, a nested RegionListView with its own
	 * CityGroupAdapter over that continent's regions; group 4 lists Oceania cities directly. The
	 * nested views are built once in the constructor and returned for every request instead of
	 * being recycled.
	 */
	public class ContinentAdapter extends BaseExpandableListAdapter {
		  private ArrayList<String> groupNames;
		  private ArrayList<String> cityNames;
		  private Context context;
		  private LayoutInflater inflater;
		  /**
		   * Sized 5, but only entries 0 to 3 are filled; entry 4 stays null and getChildView never
		   * reads it, because group 4 takes the other branch.
		   */
		  public RegionHolder[] regionHolders;
	
		  public class RegionHolder {
		      public final RegionListView listView;
		      public final CityGroupAdapter adapter;
	
		      public RegionHolder(RegionListView listView, CityGroupAdapter adapter) {
		          this.listView = listView;
		          this.adapter = adapter;
		      }
		  }
	
		  public ContinentAdapter(Context context, ArrayList<String> groupNames, 
		  ArrayList<Object> childNamesLists, ArrayList<String> cityNames, 
		  ArrayList<Object> asiaLists, ArrayList<Object> africaLists, ArrayList<Object> europeLists, ArrayList<Object> americaLists) {
		    this.groupNames = groupNames;
		    this.cityNames = cityNames;
		    this.context = context;
		    regionHolders = new RegionHolder[5];
		    
		    // Builds one nested list per continent group; the index chooses which per-region city
		    // lists pair with childNamesLists.get(i).
		    for ( int i = 0; i < 4; i++ ) {    	
		    	RegionListView listView = new RegionListView(this.context);
		    	CityGroupAdapter adapter;
		    	if (i == 0) {	    	
		    		adapter = new CityGroupAdapter(this.context, (ArrayList<String>) childNamesLists.get(i), asiaLists);
		    	} else if (i == 1) {
		    		adapter = new CityGroupAdapter(this.context, (ArrayList<String>) childNamesLists.get(i), africaLists);
		    	} else if (i == 2) {
		    		adapter = new CityGroupAdapter(this.context, (ArrayList<String>) childNamesLists.get(i), europeLists);
		    	} else {
		    		adapter = new CityGroupAdapter(this.context, (ArrayList<String>) childNamesLists.get(i), americaLists);
		    	}
		    	LayoutInflater inflaterA = (LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE);
		    	adapter.setInflater(inflaterA); 
		    	listView.setAdapter(adapter);
		    	// Hides the expand arrow on the nested region lists.
		    	listView.setGroupIndicator(null);
		    	// Same key rule as the other click handlers: 166 shows the dialog, otherwise the
		    	// pair at 2k and 2k+1 moves the map.
		    	listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
		        public boolean onChildClick( ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		        	View textView = v.findViewById(R.id.tvExpListItem2);
					String intString = ((TextView)  textView).getText().toString();			
					int intKey = Integer.parseInt(intString);
					if (intKey == 166) {
						showNoLatLngDialog();
					} else {
						String clat = cityLatLngs[intKey * 2];
						String clng = cityLatLngs[(intKey * 2)+1];			
						showLocation(clat, clng);
	
						viewAnimator.setDisplayedChild(0);
						ScreenState.setCurrent("main");
					}
					return false;
		          }
		        });
		        regionHolders[i] = new RegionHolder(listView, adapter);    
		    }
		  }
	
		  public void setInflater(LayoutInflater inflater) {
              this.inflater = inflater;
		  }
	
		  @Override
		  public Object getChild(int groupPosition, int childPosition) {
		    // Children and groups are identified only by position, and the ids below match those
		    // positions.
		    return childPosition;
		  }
	
		  @Override
		  public long getChildId(int groupPosition, int childPosition) {
		    return childPosition;
		  }
	
		  @Override
		  public View getChildView(final int groupPosition, final int childPosition,
		      final boolean isLastChild, View convertView, ViewGroup parent) {
		    View retval;
		    // Non-Oceania groups hand back the prebuilt nested list, ignoring convertView.
		    if (groupPosition != 4) {
		    	retval = regionHolders[groupPosition].listView;
		    } else {
			   	 // A new row is inflated on every call; convertView is not reused here.
			   	 retval = inflater.inflate(R.layout.exp_list_ocn_item, null);
				 String cityName = cityNames.get(childPosition);
				 String textItem; // literal city names e.g. Manila, Bangkok etc.
				 String tr_key; // index of the city's coordinates
				 // Splits at the first colon, so "Name:12" shows "Name" and stores "12" in the
				 // hidden view; with no colon, the row keeps its layout's default texts.
				 int colon = cityName.indexOf(":");			
				 if (colon >= 0) {
				 	textItem = cityName.substring(0, colon);
				 	tr_key = cityName.substring(colon+1, cityName.length());
				 	TextView tv = ((TextView) retval.findViewById(R.id.tvExpListOcnItem));
				 	tv.setText(textItem);
				 	TextView tv2 = ((TextView) retval.findViewById(R.id.tvExpListOcnItem2));
				 	tv2.setText(tr_key);
				 } 
		    }
		    return retval;
		  }
	
		  @Override
		  public int getChildrenCount(int groupPosition) {
		    // Groups 0 to 3 have exactly one child, their nested region list.
		    if (groupPosition == 4) {
		    	return cityNames.size();
		    } else {
		    	return 1; 
		    }
		  }
	
		  @Override
		  public Object getGroup(int groupPosition) {
		    return groupPosition;
		  }
	
		  @Override
		  public int getGroupCount() {
		    return groupNames.size();
		  }
	
		  @Override
		  public long getGroupId(int groupPosition) {
		    return groupPosition;
		  }
	
		  @Override
		  public View getGroupView(int groupPosition, boolean isExpanded,
		  View convertView, ViewGroup parent) {
			    // Group rows are recycled, and the layout root must be a CheckedTextView for the
			    // cast below.
			    View retval = convertView;
			    if ( retval == null ) {
			      retval = inflater.inflate(R.layout.exp_list_group, null);
			    }
			    CheckedTextView cb = (CheckedTextView) retval;
			    cb.setText(groupNames.get(groupPosition));
			    return retval;
		  }
	
		  @Override
		  public boolean hasStableIds() {
		    // True is consistent because the ids are plain positions and the group and child sets
		    // do not change after building.
		    return true;
		  }
	
		  @Override
		  public boolean isChildSelectable( int groupPosition, int childPosition ) {
		    return true;
		  } 
		  
		  @Override
		  public void onGroupCollapsed(int groupPosition) {
		        super.onGroupCollapsed(groupPosition);
		  }
	
		  @Override
		  public void onGroupExpanded(int groupPosition) {
			    super.onGroupExpanded(groupPosition);
			    // Expanding Asia opens a region dialog each time it is expanded; other groups only
			    // expand.
			    if (groupPosition == 0) {
				   	 View asiaView = View.inflate(context, R.layout.asia_regions_dialog, null);
					 AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
					 dialogBuilder.setView(asiaView).setCancelable(true);
					 dialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					      @Override
					      public void onClick(DialogInterface dialog, int which) {
					        dialog.dismiss();
					      }
					 });
					 AlertDialog asiaDialog = dialogBuilder.create();
					 asiaDialog.show();
			     }
	   	  }
	
		}
	
	private void showLocation(String clat, String clng) {
		// With no map yet, only a dialog is shown and the stored position and zoom stay unchanged.
		if (googleMap != null) {
			latitude = clat;
	    	longitude = clng;
	    	// Choosing a city always zooms to 7, and onStop later saves that value unless the
	    	// camera moves.
	    	zoom = 7;    	
	        if (marker != null) {
	        	marker.remove();
	        }
	        marker = googleMap.addMarker(new MarkerOptions().position(new com.google.android.gms.maps.model.LatLng(Double.valueOf(latitude), Double.valueOf(longitude))));    
	    	CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(Double.valueOf(latitude), Double.valueOf(longitude)), zoom);    
	        googleMap.animateCamera(cameraUpdate);
		} else {
			 AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			 dialogBuilder.setMessage(R.string.no_google_api_dialog_msg);
			 dialogBuilder.setPositiveButton(R.string.no_google_api_dialog_ok, new DialogInterface.OnClickListener() {
			      @Override
			      public void onClick(DialogInterface dialog, int which) {
			        dialog.dismiss();
			      }
			 });
			 dialogBuilder.show();
		}
	}
	
	/**
	 * Shown for city key 166 instead of a coordinate lookup.
	 */
	private void showNoLatLngDialog() {
		 AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		 dialogBuilder.setMessage(R.string.no_ll_p_dialog_msg);
		 dialogBuilder.setPositiveButton(R.string.no_ll_p_dialog_ok, new DialogInterface.OnClickListener() {
		      @Override
		      public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		      }
		 });
		 dialogBuilder.show();
	}

	private void restoreState(Bundle savedInstanceState) {
    	if (savedInstanceState != null) {  
            // The saved marker is restored only when both coordinates are present.
            if (savedInstanceState.keySet().contains("markerLat")	
            & savedInstanceState.keySet().contains("markerLng")) {
            	markerLatitude = savedInstanceState.getString("markerLat");
            	markerLongitude = savedInstanceState.getString("markerLng");	
            } 
        	mapType = savedInstanceState.getInt("mapType"); // default value of 0
    	} 
	}

	private void buildContinentLists() {
		// Fresh lists are made on each call, so the results never collect duplicates.
		groupNames = new ArrayList<String>();
        childLists = new ArrayList<Object>();
		oceaniaItems = new ArrayList<String>();
		asiaLists = new ArrayList<Object>();
        africaLists = new ArrayList<Object>();  
        europeLists = new ArrayList<Object>();  
        americaLists = new ArrayList<Object>(); 
        
        // Fills groupNames and childLists before the cities are sorted into regions.
        buildRegionNames();
        
        ArrayList<String> westAsiaNames = new ArrayList<String>();
		ArrayList<String> eastAsiaNames = new ArrayList<String>();
		ArrayList<String> southAsiaNames = new ArrayList<String>();
		ArrayList<String> centralAsiaNames = new ArrayList<String>();
		ArrayList<String> southeastAsiaNames = new ArrayList<String>();
		ArrayList<String> northAfricaNames = new ArrayList<String>();
		ArrayList<String> westAfricaNames = new ArrayList<String>();
		ArrayList<String> centralAfricaNames = new ArrayList<String>();
		ArrayList<String> southAfricaNames = new ArrayList<String>();
		ArrayList<String> eastAfricaNames = new ArrayList<String>();
		ArrayList<String> northernEuropeNames = new ArrayList<String>();
		ArrayList<String> westernEuropeNames = new ArrayList<String>();      
		ArrayList<String> easternEuropeNames = new ArrayList<String>();
		ArrayList<String> southernEuropeNames = new ArrayList<String>();
		ArrayList<String> northAmericaNames = new ArrayList<String>();
		ArrayList<String> centralAmericaNames = new ArrayList<String>(); 
		ArrayList<String> southAmericaNames = new ArrayList<String>(); 
		
        // Every entry must contain a number after its colon; parseInt throws otherwise.
        for ( int i = 0; i < cityEntries.length; i++) {	
			int colon = cityEntries[i].indexOf(":");
			String numString = cityEntries[i].substring(colon+1);
			int numInt = Integer.parseInt(numString);  
			// Matches against English region names in every language, so continentNames must hold
			// these exact strings; an entry whose name fits no case is placed in no list.
			switch (continentNames[numInt]) {
				case "West Asia":
					westAsiaNames.add(cityEntries[i]);
					break;
				case "Central Asia":
					centralAsiaNames.add(cityEntries[i]);
					break;
				case "East Asia":
					eastAsiaNames.add(cityEntries[i]);
					break;
				case "South Asia":
					southAsiaNames.add(cityEntries[i]);
					break;
				case "Southeast Asia":
					southeastAsiaNames.add(cityEntries[i]);
					break;
				case "North Africa":
					northAfricaNames.add(cityEntries[i]);
					break;
				case "West Africa":
					westAfricaNames.add(cityEntries[i]);
					break;
				case "Central Africa":
					centralAfricaNames.add(cityEntries[i]);
					break;
				case "East Africa":
					eastAfricaNames.add(cityEntries[i]);
					break;
				case "South Africa":
					southAfricaNames.add(cityEntries[i]);
					break;
				case "Northern Europe":
					northernEuropeNames.add(cityEntries[i]);
					break;
				case "Western Europe":
					westernEuropeNames.add(cityEntries[i]);
					break;
				case "Eastern Europe":
					easternEuropeNames.add(cityEntries[i]);
					break;
				case "Southern Europe":
					southernEuropeNames.add(cityEntries[i]);
					break;
				case "North America":
					northAmericaNames.add(cityEntries[i]);
					break;
				case "Central America":
					centralAmericaNames.add(cityEntries[i]);
					break;
				case "South America":
					southAmericaNames.add(cityEntries[i]);
					break;
				case "Oceania":
					oceaniaItems.add(cityEntries[i]);
					break;
			}      
		}
		
		// The order added here must match the region-name order from buildRegionNames, because
		// CityGroupAdapter pairs them by position.
		asiaLists.add(westAsiaNames);
        asiaLists.add(centralAsiaNames);
        asiaLists.add(eastAsiaNames);
        asiaLists.add(southAsiaNames);
        asiaLists.add(southeastAsiaNames);
        africaLists.add(northAfricaNames);
        africaLists.add(westAfricaNames);
        africaLists.add(centralAfricaNames);
        africaLists.add(eastAfricaNames);
        africaLists.add(southAfricaNames);
        europeLists.add(northernEuropeNames);
        europeLists.add(westernEuropeNames);
        europeLists.add(easternEuropeNames);
        europeLists.add(southernEuropeNames);
        americaLists.add(northAmericaNames);
        americaLists.add(centralAmericaNames);
        americaLists.add(southAmericaNames);
	}

	/**
	 * Group names fill positions 0 to 4 as Asia, Africa, Europe, America, Oceania, which the
	 * adapter's checks for groups 0 and 4 depend on. The region names per continent follow the
	 * same order as the city lists built in buildContinentLists.
	 */
	public void buildRegionNames() {
		ArrayList<String> asiaNames = new ArrayList<String>();
        ArrayList<String> africaNames = new ArrayList<String>();
        ArrayList<String> europeNames = new ArrayList<String>();
        ArrayList<String> americaNames = new ArrayList<String>();
		String lang = Locale.getDefault().getLanguage();
		// Only the labels change with language; count and order stay the same in all three
		// branches.
		if (lang.equals("ko")) {
			groupNames.add("     아시아");
	        groupNames.add("     아프리카");
	        groupNames.add("     유럽");
	        groupNames.add("     아메리카");
	        groupNames.add("     오세아니아");
	        asiaNames.add("서아시아");
	        asiaNames.add("중앙아시아");
	        asiaNames.add("동아시아");
	        asiaNames.add("남아시아");
	        asiaNames.add("동남아시아");
	        africaNames.add("북아프리카");
	        africaNames.add("서아프리카");
	        africaNames.add("중앙아프리카");
	        africaNames.add("동아프리카");
	        africaNames.add("남아프리카");
	        europeNames.add("북유럽");
	        europeNames.add("서유럽");
	        europeNames.add("동유럽");
	        europeNames.add("남유럽");
	        americaNames.add("북아메리카");
	        americaNames.add("중앙아메리카");
	        americaNames.add("남아메리카");
		} else if (lang.equals("es")) {
			groupNames.add("     Asia");
	        groupNames.add("     África");
	        groupNames.add("     Europa");
	        groupNames.add("     America");
	        groupNames.add("     Oceanía");
	        asiaNames.add("Asia Occidental");
	        asiaNames.add("Asia Central");
	        asiaNames.add("Asia Oriental");
	        asiaNames.add("Asia Meridional");
	        asiaNames.add("Asia Sudoriental");
	        africaNames.add("África del Norte");
	        africaNames.add("África Occidental");
	        africaNames.add("África Central");
	        africaNames.add("África Oriental");
	        africaNames.add("Africa del Sur");
	        europeNames.add("Europa del Norte");
	        europeNames.add("Europa Occidental");
	        europeNames.add("Europa Oriental");
	        europeNames.add("Europa del Sur");
	        americaNames.add("Norteamérica");
	        americaNames.add("Centroamérica");
	        americaNames.add("Sudamérica");
		} else {    
	        groupNames.add("     Asia"); 
	        groupNames.add("     Africa");
	        groupNames.add("     Europe");
	        groupNames.add("     America");
	        groupNames.add("     Oceania");
	        asiaNames.add("West Asia");
	        asiaNames.add("Central Asia");
	        asiaNames.add("East Asia");
	        asiaNames.add("South Asia");
	        asiaNames.add("Southeast Asia");
	        africaNames.add("North Africa");
	        africaNames.add("West Africa");
	        africaNames.add("Central Africa");
	        africaNames.add("East Africa");
	        africaNames.add("South Africa");
	        europeNames.add("Northern Europe");
	        europeNames.add("Western Europe");
	        europeNames.add("Eastern Europe");
	        europeNames.add("Southern Europe");
	        americaNames.add("North America");
	        americaNames.add("Central America");
	        americaNames.add("South America");
		}
        // Oceania gets no entry, so childLists holds four lists, read by index 0 to 3.
        childLists.add(asiaNames);
        childLists.add(africaNames);
        childLists.add(europeNames);
        childLists.add(americaNames);
	}    
	
	// standard override
	@Override
	public void onBackPressed() {
		// The continents screen returns to the map, the city list returns to the continents
		// screen, and only the map screen counts presses toward exiting.
		String screenState = ScreenState.getCurrent();
		if (screenState.equals("continents")) {
			viewAnimator.setDisplayedChild(0);
			ScreenState.setCurrent("main");
			
		} else if (screenState.equals("cities")) {
			viewAnimator.setDisplayedChild(1);
			ScreenState.setCurrent("continents");

		}
		else if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
			// Exits on a second press within 2000 ms: a press at 10000 followed by one at 11500
			// exits, since 12000 > 11500, while one at 12500 only shows the toast again. Resetting
			// netChecked makes the next launch run the network check again.
			netChecked = false;
	        super.onBackPressed(); 
		} else {	
	        Toast.makeText(this, R.string.back_pressed, Toast.LENGTH_SHORT).show();
	        lastBackPressTime = System.currentTimeMillis();
		}
    }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	// a launcher start on a task this activity does not root closes this instance
    	if (!isTaskRoot()) {
    		// finish() does not return, so the rest of onCreate still runs for this instance.
    		Intent intent = getIntent();
    		String action = intent.getAction();
    		if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
            finish();
    		}
    	}
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        viewAnimator = (ViewAnimator) findViewById(R.id.va_output);
        // Starts on the map screen; the ScreenState value is not set here.
        viewAnimator.setDisplayedChild(0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        } 
        
        // The default camera position and zoom depend on the device language and are used only
        // until onStop has saved real values.
        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        if (Locale.getDefault().getLanguage().equals("ko")) { 
        	latitude = pref.getString("Lat", "37.553913");
    		longitude = pref.getString("Lng", "127.968537"); 
    		zoom = pref.getFloat("Zoom", 5);
        } else {
        	latitude = pref.getString("Lat", "28.619570");
    		longitude = pref.getString("Lng", "77.088104"); 
    		zoom = pref.getFloat("Zoom", 0);
        }
		// netChecked stays true across stops that do not exit through the back button, so the
		// check is skipped until the next exit.
		netChecked = pref.getBoolean("NetChecked", false);
		doNotOpenChecked = pref.getBoolean("DoNotOpenChecked", false);
		// Cleared before restoreState so that an empty value means no saved marker.
		markerLatitude = "";
		markerLongitude = "";
        restoreState(savedInstanceState);
        MapFragment mapFrag = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
        // Keeps the map fragment across configuration changes; the map is still delivered through
        // onMapReady.
        mapFrag.setRetainInstance(true);
        mapFrag.getMapAsync(this);
        
        // The pricing dialog appears unless the user ticked its box earlier; either way, being
        // offline is reported with a toast.
        if (!netChecked) { 
			if (!doNotOpenChecked) {
				View layout = View.inflate(this, R.layout.pricing_chk_dialog, null);
    			final CheckBox cb1 = (CheckBox) layout.findViewById(R.id.cbPricingChk);
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setView(layout).setCancelable(false);
				dialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				      @Override
				      public void onClick(DialogInterface dialog, int which) {
				        // Read only when OK is pressed, and written to preferences in onStop.
				        doNotOpenChecked = cb1.isChecked();							        
				        dialog.dismiss();
				        if(!isOnline()) {
				        	Toast.makeText(getBaseContext(), R.string.internet_connection, Toast.LENGTH_LONG).show();
				        }
				      }
			    });
				AlertDialog dialog = dialogBuilder.create();
				dialog.show();
			} else {
				if(!isOnline()) {
		        	Toast.makeText(this, R.string.internet_connection, Toast.LENGTH_LONG).show();
		        }
			}
			// Set right away, not when the dialog closes, so a stop before OK still saves true.
			netChecked = true;
		}
        
        // ad
        adView = (AdView) findViewById(R.id.adView);
        // A default request is used to load the banner in the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest); 
    }
	
    // standard override
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuItem item = menu.findItem(R.id.spinner);
		// The spinner is the action view of a menu item, so it exists only after the menu has been
		// created.
		mapTypeSpinner = (Spinner) MenuItemCompat.getActionView(item);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.spinner_item_array, R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mapTypeSpinner.setAdapter(adapter);
		// Shows the map type restored from saved state before the listener is attached.
		mapTypeSpinner.setSelection(mapType);
		mapTypeSpinner.setOnItemSelectedListener(this);
		
		return true;
	}
	
	// standard override
	@Override
	protected void onDestroy() { 
	    super.onDestroy();
	    // Removes the marker from the map as the activity is destroyed.
	    if (marker != null) {
        	marker.remove();
        }
	}
	
	// standard override
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	// standard override
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; others return whatever the superclass returns.
		boolean callSuper = true;
		switch (item.getItemId()) {
			case R.id.action_cities:
				// Loads the city data on the first call and then shows the continents screen.
				loadAndShowContinents();
				break;
			case R.id.action_quiz:
				startActivity(new Intent(this, QuizActivity.class)); 
				break;
			case R.id.action_info:
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setMessage(R.string.action_info_text);
				dialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				      @Override
				      public void onClick(DialogInterface dialog, int which) {
				        dialog.dismiss();
				      }
				});
				dialogBuilder.show();
				break;
			case R.id.action_privacy:
				View layout = View.inflate(this, R.layout.privacy_dialog, null);
				AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(this);	
				dialogBuilder2.setView(layout);
				dialogBuilder2.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				      @Override
				      public void onClick(DialogInterface dialog, int which) {
				        dialog.dismiss();
				      }
				});
				dialogBuilder2.show(); 
				break;
			default:
				callSuper = super.onOptionsItemSelected(item);
		}
		return callSuper;
	}
	
	// standard override
	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {	
        // Every selection needs the map; without it a dialog is shown and mapType keeps its value.
        if (googleMap != null) {
        	// Position 0 maps to type 1 and position 1 to type 4, and the spinner position is
        	// saved for recreation.
        	if (pos == 0) {
	            googleMap.setMapType(1);
	            mapType = 0;
	        } else if (pos == 1) {
	            googleMap.setMapType(4);
	            mapType = 1;
	        } else if (pos == 2) {
	        	// Position 2 opens Street View rather than changing the map, so the spinner is set
	        	// back to the current map type.
	        	mapTypeSpinner.setSelection(mapType);
	        	LatLng streetViewPosition;
	        	// The marker's position is preferred; without a marker, the camera centre is
	        	// passed through StreetViewLocation.
	        	if (marker != null) {
	        		streetViewPosition = marker.getPosition();
	        		StreetViewLocation.setLatitude(String.valueOf(streetViewPosition.latitude));
	        		StreetViewLocation.setLongitude(String.valueOf(streetViewPosition.longitude));
	        	} else {
	        		streetViewPosition = googleMap.getCameraPosition().target;
	        		StreetViewLocation.setLatitude(String.valueOf(streetViewPosition.latitude));
	        		StreetViewLocation.setLongitude(String.valueOf(streetViewPosition.longitude));
	        	}
	        	startActivity(new Intent(this, StreetViewActivity.class));
		    } 
        } else  {
			 // The same dialog as in showLocation, used when the map has not been delivered.
			 AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			 dialogBuilder.setMessage(R.string.no_google_api_dialog_msg);
			 dialogBuilder.setPositiveButton(R.string.no_google_api_dialog_ok, new DialogInterface.OnClickListener() {
			      @Override
			      public void onClick(DialogInterface dialog, int which) {
			        dialog.dismiss();
			      }
			 });
			 dialogBuilder.show();
    	}
    }

	// standard override
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    // Coordinates are saved as strings because restoreState and onMapReady read them back as
	    // strings.
	    if (marker != null) {
	        savedInstanceState.putString("markerLat", String.valueOf(marker.getPosition().latitude));
	        savedInstanceState.putString("markerLng", String.valueOf(marker.getPosition().longitude));
        } 
	  // mapType is always written, so restoreState gets a value whenever a bundle exists.
	  savedInstanceState.putInt("mapType", mapType);
	  super.onSaveInstanceState(savedInstanceState);
	}
	
	// standard override
    @Override
    protected void onStart() {
        super.onStart();
    }
    
	// standard override
	@Override
	protected void onStop() {
	    super.onStop();
	    
	    // Uses the live camera when available; otherwise the values last set by onCreate or
	    // showLocation are saved.
	    if (googleMap != null) {
	    	LatLng cameraPosition = googleMap.getCameraPosition().target;
	    	latitude = String.valueOf(cameraPosition.latitude);
	    	longitude = String.valueOf(cameraPosition.longitude); 
	    	zoom = googleMap.getCameraPosition().zoom;
	    }
	    
	    // These keys match those read in onCreate; apply writes them asynchronously.
	    SharedPreferences pref = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("Lat", latitude);
	    ed.putString("Lng", longitude);
	    ed.putFloat("Zoom", zoom);
	    // Saves netChecked as it currently stands, including the false set by a back-press exit.
	    ed.putBoolean("NetChecked", netChecked);
	    ed.putBoolean("DoNotOpenChecked", doNotOpenChecked);			    
	    ed.apply();
	}

}
