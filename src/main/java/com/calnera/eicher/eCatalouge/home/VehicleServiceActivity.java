package com.calnera.eicher.eCatalouge.home;

/**
 * Shows the vehicle servicing pages for the stored mobile number or user name, in the form of
 * ShopManualActivity.
 */
public class VehicleServiceActivity extends ShopManualActivity {

	public VehicleServiceActivity() {
		super("Vehicle Servicing", "vehicleService");
	}
}
