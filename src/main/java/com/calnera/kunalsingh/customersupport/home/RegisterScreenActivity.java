/*
 * Collects a new user's details, validates them and submits them to the server, then stores the
 * login state and opens the main screen. initViews prefills the form and fills both spinners from
 * the OTPVerifyResponseData passed in the launching intent. onClick checks the fields in a fixed
 * order and, when all pass, sends one LoginParser request with id 2. onResponse or onRequestError
 * answers that request. Alongside, initLocation checks the location providers and runtime
 * permissions, and requestLocation hands the last known fix to GeocoderHelper with a
 * RegisterAddressHandler.
 */
package com.calnera.kunalsingh.customersupport.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechButton;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechEditText;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechTextView;
import com.calnera.kunalsingh.customersupport.controller.AppController;
import com.calnera.eicher.eCatalouge.controller.BaseController;
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;
import com.calnera.eicher.eCatalouge.parser.LoginParser;
import com.calnera.eicher.eCatalouge.parser.OTPVerifyResponseData;

import app.core.RequestBuilder;
import app.core.NetUtils;
import app.core.GeocoderHelper;
import app.core.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;

public class RegisterScreenActivity extends AppCompatActivity implements OnClickListener,
		LoginParser.LoginListener, LocationListener {

	HiTechEditText userNameEdit, mobileEdit, emailEdit, establishmentEdit, cityEdit,
			addressEdit, pinCodeEdit;
	Spinner userCategorySpinner, countrySpinner;
	RelativeLayout mainLayout;
	LoginParser apiRequest;
	HiTechButton registerButton;
	/**
	 * Ids sent with the registration request; as int fields they are 0 until something assigns
	 * them.
	 */
	int userCategoryId, countryId;
	OTPVerifyResponseData verifyData;
	HiTechTextView termsTextView;
	CheckBox termsCheckBox;
	/**
	 * Location permissions still ungranted when initLocation ran; onRequestPermissionsResult
	 * rechecks exactly these.
	 */
	ArrayList<String> permissionList;
	LocationManager locationManager;
	final String logTag = "GPS";
	Location lastLocation;
	ArrayList<String> requiredPermissions = new ArrayList<String>();
	/**
	 * Rebuilt from scratch on each permission result.
	 */
	ArrayList<String> rejectedPermissions = new ArrayList<String>();

	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	/**
	 * Starts true and is set false while a permission request is pending, so requestLocation only
	 * logs until the result arrives.
	 */
	boolean locationAllowed = true;

	private boolean isRuntimePermissionRequired() {
		// True from API 23, where dangerous permissions are granted at run time instead of at
		// install.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
	}


	private void initLocation() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

		// Only permissions not yet granted are asked for; below API 23 every permission counts as
		// granted, so the list is empty.
		permissionList = filterUngrantedPermissions(requiredPermissions);

		// With both providers off, the user is offered the settings dialog and no updates are
		// requested; the last known fix is only logged.
		if (!gpsEnabled && !networkEnabled) {
			Log.d(logTag, "Connection off");
			showGpsDisabledDialog();
			logLastKnownLocation();
		} else {
			Log.d(logTag, "Connection on");
			// requestLocation still runs right after the request; with locationAllowed false it
			// just logs, and the permission callback calls it again once everything is granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (permissionList.size() > 0) {
					requestPermissions(permissionList.toArray(new String[permissionList.size()]), 101);
					Log.d(logTag, "Permission requests");
					locationAllowed = false;
				}
			}
			requestLocation();
		}
	}

	private void logLastKnownLocation() {
		try {
			Criteria criteria = new Criteria();
			// An empty Criteria with enabledOnly false lets a provider be chosen even if it is
			// switched off; a SecurityException from missing permission is caught and printed.
			String bestProvider = locationManager.getBestProvider(criteria, false);
			Location location = locationManager.getLastKnownLocation(bestProvider);
			Log.d(logTag, bestProvider);
			Log.d(logTag, location == null ? "NO LastLocation" : location.toString());
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	private void requestLocation() {
		try {
			if (locationAllowed) {
				Log.d(logTag, "Can get location");
				// GPS is preferred over the network provider. Updates are asked for every 60000 ms
				// or 10 m. The address is filled once from that provider's last known fix, and
				// skipped when there is none.
				if (gpsEnabled) {
					Log.d(logTag, "GPS on");
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
					if (locationManager != null) {
						lastLocation
								= locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (lastLocation != null) {
							updateLocationAddress(lastLocation);
						}
					}
				} else if (networkEnabled) {
					Log.d(logTag, "NETWORK_PROVIDER on");
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
					if (locationManager != null) {
						lastLocation
								= locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (lastLocation != null) {
							updateLocationAddress(lastLocation);
						}
					}
				} else {
					lastLocation.setLatitude(0.0);
					lastLocation.setLongitude(0.0);
					updateLocationAddress(lastLocation);
				}
			} else {
				Log.d(logTag, "Can't get location");
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		userNameEdit = findViewById(R.id.edtTxtUserName);
		userCategorySpinner = findViewById(R.id.spinerUserCategiry);
		countrySpinner = findViewById(R.id.spinerCountry);
		mainLayout = findViewById(R.id.rlyMainLayout);
		mobileEdit = findViewById(R.id.edtTxtUserMobile);
		emailEdit = findViewById(R.id.edtTxtUserEmail);
		establishmentEdit = findViewById(R.id.edtTxtEstablishmentName);
		pinCodeEdit = findViewById(R.id.edtTxtPinCode);
		cityEdit = findViewById(R.id.edtTxtCity);
		addressEdit = findViewById(R.id.edtTxtAddress);
		termsTextView = findViewById(R.id.tvTermsCond);
		termsCheckBox = findViewById(R.id.chkTerms);
		registerButton = findViewById(R.id.btnRegister);
		// Without a verifyData extra the form and spinners stay empty. With it, the first entry of
		// userResponses prefills the fields, so that list must hold at least one entry or get(0)
		// throws.
		if (getIntent() != null && getIntent().getParcelableExtra("verifyData") != null) {
			verifyData = getIntent().getParcelableExtra("verifyData");
			userNameEdit.setText(verifyData.userResponses.get(0).name);
			mobileEdit.setText(verifyData.userResponses.get(0).mobileNumber);
			emailEdit.setText(verifyData.userResponses.get(0).email);
			establishmentEdit.setText(verifyData.userResponses.get(0).establishmentName);
			addressEdit.setText(verifyData.userResponses.get(0).address);
			// Labels go into an array for the adapter in list order, and a map from type id to
			// label is handed to the selection listener; duplicate ids keep only the last label in
			// the map.
			String[] userCategories = new String[verifyData.userCategoryResponses.size()];
			HashMap userCategoryMap = new HashMap<>();
			for(int i =0; i<verifyData.userCategoryResponses.size();i++){
				userCategoryMap.put(verifyData.userCategoryResponses.get(i).userTypeId,verifyData.userCategoryResponses.get(i).userType);
				userCategories[i] = verifyData.userCategoryResponses.get(i).userType;
			}
			ArrayAdapter<String> categoryAdapter= new ArrayAdapter<>(
					this,
					android.R.layout.simple_spinner_dropdown_item,
					userCategories
			);
			userCategorySpinner.setAdapter(categoryAdapter);
			userCategorySpinner.setOnItemSelectedListener(new UserCategorySelectListener(this,userCategoryMap));


			// Countries come from the first user response and are built the same way, shown with
			// the custom spinner_item layout.
			String[] countries = new String[verifyData.userResponses.get(0).countries.size()];
            HashMap countriesMap = new HashMap<>();
            for(int i =0; i<verifyData.userResponses.get(0).countries.size();i++){
                countriesMap.put(verifyData.userResponses.get(0).countries.get(i).countryId,verifyData.userResponses.get(0).countries.get(i).countryName);
                countries[i] = verifyData.userResponses.get(0).countries.get(i).countryName;
            }
            ArrayAdapter<String> countriesAdapter= new ArrayAdapter<>(
                    this,
                    R.layout.spinner_item,
                    countries
            );
            countrySpinner.setAdapter(countriesAdapter);
            countrySpinner.setOnItemSelectedListener(new CountrySelectListener(this,countriesMap));
		}
	}

	private void setListeners() {
		registerButton.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {

		// Checks run in order and stop at the first failure: mandatory text fields get an inline
		// error and focus, other problems a toast. For example a mobile of 12345 passes the empty
		// check but fails the length check, which needs exactly 10 characters after trimming.
		if (v.getId() == R.id.btnRegister) {
			// The placeholder entry is recognised by its label text, compared ignoring case.
			if(userCategorySpinner.getSelectedItem().toString().equalsIgnoreCase("Select User Category")){
				NetUtils.showToast(RegisterScreenActivity.this, "Please select user category.");
			}
			else if(userNameEdit.getText().toString().equalsIgnoreCase("")){
				userNameEdit.setError("This field is mandatory");
				userNameEdit.requestFocus();
			}
			else if(mobileEdit.getText().toString().equalsIgnoreCase("")){
				mobileEdit.setError("This field is mandatory");
				mobileEdit.requestFocus();
			}
			else if(mobileEdit.getText().toString().trim().length()!=10){
				NetUtils.showToast(RegisterScreenActivity.this, "Enter valid mobile number.");
			}
			else if(!NetUtils.isValidEmail(emailEdit.getText().toString().trim())){
				NetUtils.showToast(RegisterScreenActivity.this, "Enter valid email ID");
			}
			else if(establishmentEdit.getText().toString().equalsIgnoreCase("")){
				establishmentEdit.setError("This field is mandatory");
				establishmentEdit.requestFocus();
			}
			else if(addressEdit.getText().toString().equalsIgnoreCase("")){
				addressEdit.setError("This field is mandatory");
				addressEdit.requestFocus();
			}
			else if(cityEdit.getText().toString().equalsIgnoreCase("")){
				cityEdit.setError("This field is mandatory");
				cityEdit.requestFocus();
			}
			else if(pinCodeEdit.getText().toString().equalsIgnoreCase("")){
				pinCodeEdit.setError("This field is mandatory");
				pinCodeEdit.requestFocus();
			}
			else if (!termsCheckBox.isChecked()) {
				NetUtils.showToast(RegisterScreenActivity.this, "Please accept the terms and conditions.");
			}
			else {
				// Request id 2 ties the reply to onResponse; the pin code is sent untrimmed while
				// the other text fields are trimmed.
				apiRequest = new LoginParser();
				apiRequest.execute(this, RequestBuilder.getInstance().getUpdateUserUrl(), RequestBuilder.getInstance().buildUpdateUserJson(
						this,userNameEdit.getText().toString().trim(),mobileEdit.getText().toString().trim(),
						Integer.toString(userCategoryId),emailEdit.getText().toString().trim(),establishmentEdit.getText().toString().trim(),
						pinCodeEdit.getText().toString(),Integer.toString(countryId),cityEdit.getText().toString().trim(),addressEdit.getText().toString().trim()

				), this, 2, true);
			}

		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onResponse(int requestId, String response, Object userData) {
		// Only request id 2, the registration, is handled. The account is marked logged in, in
		// mobile mode and registered. The user name is stored with all whitespace removed, so John
		// Smith becomes JohnSmith, and the server's response text is shown as a toast.
		if (requestId == 2) {
			PrefsStore.setLoggedIn(RegisterScreenActivity.this,true);
			PrefsStore.setMobile(RegisterScreenActivity.this, true);
			PrefsStore.setUserName(RegisterScreenActivity.this, userNameEdit.getText().toString().trim().replaceAll("\\s+",""));
			PrefsStore.setUserMobileNumber(RegisterScreenActivity.this, mobileEdit.getText().toString().trim());
			NetUtils.showToast(RegisterScreenActivity.this, response);
			PrefsStore.setRegistered(RegisterScreenActivity.this, true);
			startActivity(new Intent(RegisterScreenActivity.this, MainActivity.class));
			// finishAffinity clears this task's screens, so back from MainActivity does not return
			// to registration.
			finishAffinity();
		}
	}

	public void showGpsDisabledDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("GPS is not Enabled!");
		builder.setMessage("Do you want to turn on GPS?");
		builder.setPositiveButton("Yes", new GpsEnableListener(this));
		builder.setNegativeButton("No", new GpsCancelListener(this));
		builder.show();
	}


	@Override
	public void onBackPressed() {
		// Back always leads to the login screen and clears the task, rather than returning to the
		// previous screen.
		startActivity(new Intent(RegisterScreenActivity.this, LoginScreenActivity.class));
		finishAffinity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_new_user);
		// initViews must run first because the touch listener is set on mainLayout, which it
		// finds; initLocation creates the locationManager that onDestroy later uses.
		initViews();
		setListeners();
		initLocation();
		mainLayout.setOnTouchListener(new KeyboardDismissListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationManager.removeUpdates(this);
	}


	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 101 matches the request made in initLocation. Grant state is rechecked with
		// checkSelfPermission for each entry of permissionList instead of reading grantResults.
		if (requestCode == 101) {
			Log.d(logTag, "onRequestPermissionsResult");
			rejectedPermissions.clear();
			for (String permission : permissionList) {
				if (!isPermissionGranted(permission)) {
					rejectedPermissions.add(permission);
				}
			}
			// If the first rejected permission still warrants a rationale, a dialog explains why
			// and its OK listener takes over. Otherwise nothing happens and locationAllowed stays
			// false. Only when every permission is granted is location requested again.
			if (rejectedPermissions.size() > 0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (shouldShowRequestPermissionRationale(rejectedPermissions.get(0))) {
						showRationaleDialog("These permissions are mandatory for the application. Please allow access.", new PermissionRationaleListener(this));
						return;
					}
				}
			} else {
				Log.d(logTag, "No rejected permissions.");
				locationAllowed = true;
				requestLocation();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppController.getInstance().sendScreenName("RegisterScreenActivity");
	}


	@Override
	public void onRequestError(String error, int requestId,
						   BaseController.ErrorType errorType) {
		// A null error is ignored; any other text is shown to the user as a toast.
		if (error != null) {
			NetUtils.showToast(this, error);
		}
	}

	/**
	 * Keeps the input order and returns only the permissions not yet granted; an empty input gives
	 * an empty list.
	 */
	private ArrayList filterUngrantedPermissions(ArrayList<String> requiredPermissions) {
		ArrayList<String> ungrantedPermissions = new ArrayList();
		for (String permission : requiredPermissions) {
			if (!isPermissionGranted(permission))
				ungrantedPermissions.add(permission);
		}
		return ungrantedPermissions;
	}

	private boolean isPermissionGranted(String permission) {
		// Below API 23 permissions come with installation, so this reports true without asking.
		if (isRuntimePermissionRequired() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
		else {
			return true;
		}
	}

	/**
	 * Cancel has no listener and only closes the dialog.
	 */
	private void showRationaleDialog(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null)
				.create()
				.show();
	}

	private void updateLocationAddress(Location lastLocation) {
		Log.d(logTag, "updateUI");
		GeocoderHelper geocoderHelper = new GeocoderHelper();
		// Passes the coordinates, the application context and a fresh RegisterAddressHandler to
		// GeocoderHelper.
		geocoderHelper.getAddressFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), getApplicationContext(), new RegisterAddressHandler());
	}


	protected void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Updates requested in requestLocation arrive here and in the callbacks below, none of which
	 * act on them; the address comes only from the last known fix.
	 */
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


	private class RegisterAddressHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			String result;
			// Message code 1 carries the address under the address key in its data bundle; any
			// other code yields null.
			switch (message.what) {
				case 1:
					Bundle bundle = message.getData();
					result = bundle.getString("address");
					break;
				default:
					result = null;
			}
		}
	}

}
