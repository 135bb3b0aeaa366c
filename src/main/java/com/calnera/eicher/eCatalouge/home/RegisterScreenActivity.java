/*
 * Runs the registration form that a user reaches with OTP verification data: bindViews pre-fills
 * the fields and spinners from the "verifyData" extra, onClick validates the form and sends it
 * through LoginParser, and onResponse stores the login in PrefsStore and calls fetchMenu.
 * fetchMenu downloads the menu list, saves it with fixed Home/Profile/Logout entries, and opens
 * MainActivity in a fresh task. In parallel, onCreate calls setupLocation, which checks the
 * location providers and asks for location permissions. startLocationUpdates then passes the last
 * known position to GeocoderHelper, whose reply arrives on AddressHandler. Back goes to
 * LoginScreenActivity rather than the previous screen.
 */
package com.calnera.eicher.eCatalouge.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.core.GeocoderHelper;
import app.core.NetUtils;
import app.core.PrefsStore;
import app.core.RequestBuilder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.gson.Gson;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechButton;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechEditText;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechTextView;
import com.calnera.eicher.eCatalouge.controller.BaseController;
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;
import com.calnera.kunalsingh.customersupport.controller.AppController;
import com.calnera.kunalsingh.customersupport.home.LoginScreenActivity;
import com.calnera.eicher.eCatalouge.parser.LoginParser;
import com.calnera.eicher.eCatalouge.parser.OTPVerifyResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterScreenActivity extends AppCompatActivity implements View.OnClickListener, LoginParser.LoginListener,
		LocationListener {

	/**
	 * Spinner contents and listeners are set only in bindViews, and only when the "verifyData"
	 * extra is present.
	 */
	Spinner userCategorySpinner, countrySpinner;

	HiTechButton registerButton;
	HiTechEditText userNameInput, mobileInput, emailInput, establishmentInput, addressInput, pinCodeInput, cityInput;
	RelativeLayout mainLayout;

	final String logTag = "GPS";
	/**
	 * Both location permissions are added by setupLocation, which onCreate calls once, so the list
	 * is not filled twice.
	 */
	ArrayList<String> requiredPermissions = new ArrayList<String>();
	ArrayList<String> deniedPermissions = new ArrayList<String>();
	/**
	 * Holds the location permissions still ungranted when setupLocation ran;
	 * onRequestPermissionsResult re-checks exactly these.
	 */
	ArrayList<String> pendingPermissions;
	LocationManager locationManager;
	/**
	 * locationAllowed starts true and is set false only while a permission request is outstanding;
	 * startLocationUpdates does nothing but log while it is false.
	 */
	boolean gpsEnabled = false,networkEnabled = false, locationAllowed = true;
	Location lastLocation;
	/**
	 * Stay 0 until the matching spinner's onItemSelected callback runs; both are sent as strings
	 * in the registration JSON.
	 */
	int selectedCountryId, selectedCategoryId;

	private RequestQueue requestQueue;

	private StringRequest menuRequest;

	/**
	 * Static, so the last fetched menu outlives this activity; saveMenuList serializes this list.
	 */
	private static ArrayList<String> menuItems;

	CheckBox termsCheckBox;

	HiTechTextView termsTextView;

	LoginParser registrationService;
	/**
	 * Called only after a successful registration; success moves to MainActivity, while a JSON
	 * error or network failure leaves the user here with a toast.
	 */
	private void fetchMenu() {
		String url = "https://ecatalog.example/ECAT/fetchUserMenuList?usercode=" + PrefsStore.getMenuUserName(this) + "&isFor=APP";
		Log.i("Fetch Menu URL >>>> ", url);


		requestQueue = AppController.getInstance().getRequestQueue();

		menuRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				try {

					JSONObject responseObject = new JSONObject(response);
					JSONArray responseData = responseObject.getJSONArray("responseData");

					// Only funDesc values are kept, in server order; saveMenuList then adds the
					// fixed entries around them.
					menuItems = new ArrayList<>();
					for (int i = 0; i < responseData.length(); i++) {
						JSONObject object = responseData.getJSONObject(i);
						int id = object.getInt("funcId");
						String menu = object.getString("funDesc");
						menuItems.add(menu);
					}

					saveMenuList(menuItems);

					Intent intent = new Intent(RegisterScreenActivity.this, MainActivity.class);
					startActivity(intent);
					// finishAffinity clears this task so Back from MainActivity cannot return to
					// the registration form.
					finishAffinity();

				} catch (JSONException e) {
					e.printStackTrace();
					NetUtils.showToast(RegisterScreenActivity.this, "Sorry, We are unable to find the menu");
				}


			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				NetUtils.showToast(RegisterScreenActivity.this, "Sorry, We are unable to find the menu");
			}
		});

		requestQueue.add(menuRequest);

	}

	/**
	 * Receives the GeocoderHelper reply from fetchAddress; what == 1 carries the resolved text
	 * under "address", and any other code gives null.
	 */
	private class AddressHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			String locationAddress;
			switch (message.what) {
				case 1:
					Bundle bundle = message.getData();
					locationAddress = bundle.getString("address");
					break;
				default:
					locationAddress = null;
			}
		}
	}

	protected void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}


	/**
	 * Back always leaves for the login screen and clears the task, whatever activity opened this
	 * one.
	 */
	@Override
	public void onBackPressed() {
		Intent welcomeIntent = new Intent(this, LoginScreenActivity.class);
		startActivity(welcomeIntent);
		finishAffinity();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View view) {

		switch (view.getId()) {

			// The checks run in order and stop at the first failure, so only one problem is
			// reported per tap. With an empty name and an empty mobile, only the name field shows
			// its error.
			case R.id.btnRegister:
				// Depends on the category list containing this exact placeholder text as an item.
				if(userCategorySpinner.getSelectedItem().toString().equalsIgnoreCase("Select User Category")){
					NetUtils.showToast(RegisterScreenActivity.this, "Please select user category.");
				} else if (userNameInput.getText().toString().equalsIgnoreCase("")) {
					userNameInput.setError("This field is mandatory");
					userNameInput.requestFocus();
				}else if (mobileInput.getText().toString().equalsIgnoreCase("")) {
					mobileInput.setError("This field is mandatory");
					mobileInput.requestFocus();
				} else if (mobileInput.getText().toString().trim().length() != 10) {
					NetUtils.showToast(RegisterScreenActivity.this, "Enter valid mobile number.");
				} else if (!NetUtils.isValidEmail(emailInput.getText().toString().trim())) {
					NetUtils.showToast(RegisterScreenActivity.this, "Enter valid email ID");
				} else if (establishmentInput.getText().toString().equalsIgnoreCase("")) {
					establishmentInput.setError("This field is mandatory");
					establishmentInput.requestFocus();
				} else if (addressInput.getText().toString().equalsIgnoreCase("")) {
					addressInput.setError("This field is mandatory");
					addressInput.requestFocus();
				}else if (cityInput.getText().toString().equalsIgnoreCase("")) {
					cityInput.setError("This field is mandatory");
					cityInput.requestFocus();
				}else if (pinCodeInput.getText().toString().equalsIgnoreCase("")) {
					pinCodeInput.setError("This field is mandatory");
					pinCodeInput.requestFocus();
				}
				else if (!termsCheckBox.isChecked()) {
					NetUtils.showToast(RegisterScreenActivity.this, "Please accept the terms and conditions.");
				}
				else {
					// The request id 2 passed below is the one onResponse and onRequestError get
					// back for this call.
					registrationService = new LoginParser();
					registrationService.execute(this, RequestBuilder.getInstance().getUpdateUserUrl(),
							RequestBuilder.getInstance().buildUpdateUserJson(RegisterScreenActivity.this,
									userNameInput.getText().toString().trim(), mobileInput.getText().toString().trim(), Integer.toString(selectedCategoryId), emailInput.getText().toString().trim(),
									establishmentInput.getText().toString().trim(), pinCodeInput.getText().toString(), Integer.toString(selectedCountryId),
									cityInput.getText().toString().trim(), addressInput.getText().toString().trim()),
							RegisterScreenActivity.this, 2, true);
				}
				break;
		}

	}



	@Override
	public void onResponse(int request, String response, Object result) {

		// Only request id 2, the registration call from onClick, is handled here.
		if (request == 2) {
			PrefsStore.setLoggedIn(RegisterScreenActivity.this, true);
			// Marks the session as a mobile-number login, which ServiceBulletin uses to build its
			// URL from the mobile number.
			PrefsStore.setMobile(RegisterScreenActivity.this, true);
			// All whitespace is removed, not just the ends: "Ab Cd " is stored as "AbCd".
			PrefsStore.setUserName(RegisterScreenActivity.this, userNameInput.getText().toString().trim().replaceAll("\\s+", ""));
			PrefsStore.setUserMobileNumber(RegisterScreenActivity.this, mobileInput.getText().toString().trim());
			NetUtils.showToast(RegisterScreenActivity.this, response);
			PrefsStore.setPartLocator(RegisterScreenActivity.this, true);
			fetchMenu();
	}

	}

	@Override
	public void onRequestError(String error, int request, BaseController.ErrorType type) {
			// A null error shows nothing.
			if (error != null) {
				NetUtils.showToast(RegisterScreenActivity.this, error);
			}
		}

	/**
	 * Changes the given list in place. For server items [A, B] it becomes [Home, A, B, Profile,
	 * Logout]. When fetchMenu calls this, the list is menuItems itself, so the stored JSON
	 * includes the added entries.
	 */
	public void saveMenuList(ArrayList<String> menuList) {
		menuList.add(0, "Home");
		menuList.add(menuList.size(), "Profile");
		menuList.add(menuList.size(), "Logout");

		for(String item : menuList){
			Log.i("Menu List>>>>>>>>>>>>", item);
		}

		PrefsStore.setMenuListData(RegisterScreenActivity.this, new Gson().toJson(menuItems));
	}

	/**
	 * "Yes" opens the system location settings. The current setup is not rerun, so providers
	 * turned on there are not picked up by this activity instance.
	 */
	public void showGpsDisabledDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("GPS is not Enabled!");
		builder.setMessage("Do you want to turn on GPS?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_new_user);
		bindViews();
		setListeners();
		setupLocation();

		// Returning false lets the touch carry on to its normal handling after the keyboard is
		// hidden.
		mainLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v);
				return false;
			}
		});
	}

	private boolean isPermissionCheckRequired() {
		// True from API 23 (M) on, the level where runtime permissions apply.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
	}

	private boolean isPermissionGranted(String permission) {
		// True for every permission below API 23.
		return !isPermissionCheckRequired() || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Returns a new list; the deniedPermissions field is not touched here.
	 */
	private ArrayList filterUngrantedPermissions(ArrayList<String> requiredPermissions) {
		ArrayList<String> deniedPermissions = new ArrayList();

		for (String permission : requiredPermissions) {
			if (!isPermissionGranted(permission)) {
				deniedPermissions.add(permission);
			}
		}

		return deniedPermissions;
	}

	/**
	 * With both providers off, permissions are never requested and no updates start; only the
	 * settings dialog and a log of the last location follow. Otherwise, missing permissions are
	 * requested with code 101 and locationAllowed turns false. The following startLocationUpdates
	 * call then only logs, and updates start from onRequestPermissionsResult once every permission
	 * is granted.
	 */
	private void setupLocation() {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

		pendingPermissions = filterUngrantedPermissions(requiredPermissions);

		if (!gpsEnabled && !networkEnabled) {
			Log.d(logTag, "Connection off");
			showGpsDisabledDialog();
			logLastKnownLocation();
		}
		else {
			Log.d(logTag, "Connection on");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pendingPermissions.size() > 0) {
				requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 101);
				Log.d(logTag, "Permission requests");
				locationAllowed = false;
			}

			startLocationUpdates();
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Grants are re-read with checkSelfPermission rather than taken from grantResults.
		// deniedPermissions is a field; it is cleared first so it keeps no entries from earlier
		// rounds.
		if (requestCode == 101) {
			Log.d(logTag, "onRequestPermissionsResult");

			deniedPermissions.clear();
			for (String permission : pendingPermissions) {
				if (!isPermissionGranted(permission)) {
					deniedPermissions.add(permission);
				}
			}

			if (deniedPermissions.size() > 0) {
				// The rationale dialog is offered only when the system says to show one for the
				// first denied permission; otherwise the denial is left as is and updates never
				// start.
				if (shouldShowRequestPermissionRationale(deniedPermissions.get(0))) {
					showPermissionDialog("These permissions are mandatory for the application. Please allow access.", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), 101);
						}
					});
				}
			}
			else {
				Log.d(logTag, "No rejected permissions.");
				locationAllowed = true;
				startLocationUpdates();
			}
		}
	}

	/**
	 * getBestProvider is called with empty Criteria and enabledOnly false, so it can name a
	 * provider that is currently turned off; this runs only for logging.
	 */
	private void logLastKnownLocation() {
		try {
			Criteria criteria = new Criteria();
			String provider = locationManager.getBestProvider(criteria, false);
			Location location = locationManager.getLastKnownLocation(provider);


			Log.d(logTag, provider);
			Log.d(logTag, (location == null) ? "NO LastLocation" : location.toString());
		}
		catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * GPS wins over the network provider when both are on. Updates are requested at most every
	 * 60000 ms or 10 m. onLocationChanged is empty, so only the last known location read right
	 * away reaches fetchAddress. A SecurityException from a missing permission is caught and
	 * logged.
	 */
	private void startLocationUpdates() {

	try {
		if (locationAllowed) {
			Log.d(logTag, "Can get location");

			if (gpsEnabled) {
				Log.d(logTag, "GPS on");

				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
				if (locationManager != null) {
					lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (lastLocation != null) {
						fetchAddress(lastLocation);
					}
				}
            } else if (networkEnabled) {
                Log.d(logTag, "NETWORK_PROVIDER on");
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                if (locationManager != null) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastLocation != null) {
                        fetchAddress(lastLocation);
                    }
                }
            }
             else {
                lastLocation.setLatitude(0.0);
                lastLocation.setLongitude(0.0);
                fetchAddress(lastLocation);
            }
		}
		else {
			Log.d(logTag, "Can't get location");
		}
	}
		catch (SecurityException e) {
			e.printStackTrace();
		}

	}

	private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null)
				.create()
				.show();
	}

	/**
	 * Geocoding uses the application context, and its result is posted back to a new
	 * AddressHandler.
	 */
	private void fetchAddress(Location location) {
		Log.d(logTag, "updateUI");

		GeocoderHelper geocoderHelper = new GeocoderHelper();
		geocoderHelper.getAddressFromLocation(location.getLatitude(), location.getLongitude(),
				getApplicationContext(), new AddressHandler());
	}

	private void bindViews() {
		userNameInput = findViewById(R.id.edtTxtUserName);
		userCategorySpinner = findViewById(R.id.spinerUserCategiry);
		countrySpinner = findViewById(R.id.spinerCountry);
		mainLayout = findViewById(R.id.rlyMainLayout);
		mobileInput = findViewById(R.id.edtTxtUserMobile);
		emailInput = findViewById(R.id.edtTxtUserEmail);
		establishmentInput = findViewById(R.id.edtTxtEstablishmentName);
		pinCodeInput = findViewById(R.id.edtTxtPinCode);
		cityInput = findViewById(R.id.edtTxtCity);
		addressInput = findViewById(R.id.edtTxtAddress);
		termsTextView = findViewById(R.id.tvTermsCond);
		termsCheckBox = findViewById(R.id.chkTerms);
		registerButton = findViewById(R.id.btnRegister);

		// Every field and both spinners are filled only from the "verifyData" parcelable, which
		// the OTP step is expected to supply.
		if(getIntent() != null){
			if (getIntent().getParcelableExtra("verifyData") != null) {
				OTPVerifyResponseData verifyData = getIntent().getParcelableExtra("verifyData");
				// Only the first userResponses entry is used, so the extra must contain at least
				// one.
				userNameInput.setText(verifyData.userResponses.get(0).name);
				mobileInput.setText(verifyData.userResponses.get(0).mobileNumber);
				emailInput.setText(verifyData.userResponses.get(0).email);
				establishmentInput.setText(verifyData.userResponses.get(0).establishmentName);
				addressInput.setText(verifyData.userResponses.get(0).address);

				// departmentName and departmentMap are filled in the same loop, so the spinner
				// shows the same names in server order, and the map turns a chosen name back into
				// its userTypeId.
				String[] departmentName = new String[verifyData.userCategoryResponses.size()];
				final HashMap<Integer, String> departmentMap = new HashMap<>();
				for (int i = 0; i < verifyData.userCategoryResponses.size(); i++) {
					departmentMap.put(verifyData.userCategoryResponses.get(i).userTypeId, verifyData.userCategoryResponses.get(i).userType);
					departmentName[i] = verifyData.userCategoryResponses.get(i).userType;
				}

				ArrayAdapter userCategoryAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, departmentName);
				userCategorySpinner.setAdapter(userCategoryAdapter);
				userCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// The id is found by matching names, so if two categories share a name,
						// whichever entry the HashMap visits last sets selectedCategoryId.
						for (Map.Entry entry : departmentMap.entrySet()) {
							if (entry.getValue().equals(userCategorySpinner.getSelectedItem().toString())) {
								selectedCategoryId = (int) entry.getKey();
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

				// Countries come from the first userResponses entry and are matched back to
				// countryId by name, in the same way as categories.
				String[] countryName = new String[verifyData.userResponses.get(0).countries.size()];
				final HashMap<Integer, String> countryMap = new HashMap<>();
				for(int i=0; i<verifyData.userResponses.get(0).countries.size(); i++){
					countryMap.put(verifyData.userResponses.get(0).countries.get(i).countryId, verifyData.userResponses.get(0).countries.get(i).countryName);
					countryName[i] = verifyData.userResponses.get(0).countries.get(i).countryName;
				}

				ArrayAdapter countryAdapter = new ArrayAdapter(this, R.layout.spinner_item, countryName);
				countrySpinner.setAdapter(countryAdapter);
				countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						for (Map.Entry entry : countryMap.entrySet()) {
							if (entry.getValue().equals(countrySpinner.getSelectedItem().toString())) {
								selectedCountryId = (int) entry.getKey();
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			}
		}
	}

	/**
	 * Only the register button is wired to onClick, so btnRegister is the only id it needs to
	 * handle.
	 */
	private void setListeners() {
		registerButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this activity as the LocationListener so location updates stop once it is
		// destroyed.
		locationManager.removeUpdates(this);
	}
}
