/*
 * Shows nearby service centers and lets the user search them by province and city, with a GPS
 * switch that drives Baidu location lookups. onCreate wires the views, posts message 25 to the
 * handler and calls initViews, which lists up to three cached centers from SQLite and sets the
 * switch from stored preferences. Toggling the switch goes through onCheckedChanged, then
 * handleGpsSwitch or the dialog, then toggleGps, which starts or stops the location client and its
 * 10-second timeout. Fields such as pendingGpsToggle, gpsEnabled, the spinner arrays and the
 * static coordinates are shared with the handler and listener classes. onResume replays a toggle
 * that was deferred for lack of network.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.logic.hianalytics.HiAnalyticsReporter;
import com.huawei.phoneservicepublic.maps.LocationListener;
import com.huawei.phoneservicepublic.model.ProductInfo;
import com.huawei.phoneservicepublic.request.OutletsRequest;
import com.huawei.phoneservicepublic.data.db.CacheDatabase;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.download.DownloadTask;
import com.huawei.phoneservicepublic.ui.BaseActivity;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.DesEncryptor;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Serves as its own click and checked-change listener, so onClick and onCheckedChanged dispatch on
 * view id.
 */
public class CenterServiceDescriptionActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	String TAG = "CenterServiceDescriptionActivity";
	private ActionBar actionBar;
	private TextView titleView;
	private LinearLayout gpsSwitchLayout;
	AlertDialog gpsDialog;
	/**
	 * Saved and restored under "open_gps_prompt_flag"; when true the GPS dialog opens with its
	 * checkbox ticked and OK enabled.
	 */
	boolean gpsPromptShown = false;
	Switch gpsSwitch;
	PopupMenu popupMenu;
	/**
	 * Reset to false by every startLocation call, before the listener is registered.
	 */
	boolean locationRequested = false;
	private CenterServiceDescriptionAdapter adapter;
	ListView listView;
	private TextView headerText;
	ArrayList<ProductInfo> centerServices = new ArrayList<ProductInfo>();
	/**
	 * Sent as the request flag by downloadServiceData.
	 */
	String serviceType = "0";
	private LocationClient locationClient;
	/**
	 * Checked together with the switch state before startLocation runs, in both onCreate and
	 * toggleGps.
	 */
	boolean autoLocate = true;
	/**
	 * Placeholder entries loaded from a string array in onCreate and shown in both spinners while
	 * they are disabled.
	 */
	private String[] spinnerItems = new String[0];
	int pendingIndex = 0;
	Spinner provinceSpinner;
	/**
	 * Maps province name to its id; filled by loadProvinceNames and read by loadCityNames to query
	 * city_tab.
	 */
	Map<String, String> provinceIds = new HashMap<String, String>();
	Spinner citySpinner;
	Button searchButton;
	String[] provinces;
	String[] cities;
	/**
	 * Static, so they are shared by every instance; zero means no fix, and downloadServiceData
	 * sends each coordinate only when it is non-zero.
	 */
	static double latitude = 0;
	static double longitude = 0;
	String cityName = null;
	String provinceName = null;
	/**
	 * Empty means no province is sent with the request.
	 */
	String gpsProvince = "";
	OutletsRequest request;
	private CheckBox promptCheckBox = null;
	LinearLayout resultLayout = null;
	LinearLayout noResultLayout = null;
	LinearLayout noNetworkLayout = null;
	private boolean promptEnabled = true;
	private Button gpsSettingsButton = null;
	// true means that GPS is in use, false otherwise
	boolean gpsEnabled = false;
	/**
	 * Set when the switch is turned on without network; onResume calls toggleGps once the network
	 * is back and the switch is still on, then clears it.
	 */
	boolean pendingGpsToggle = false;

	/**
	 * Taken from the "is_need_refresh" intent extra; turning GPS on starts a location lookup only
	 * when this is true.
	 */
	boolean needRefresh;

	LinearLayout gpsHintLayout = null;
	LinearLayout emptyLayout = null;
	LinearLayout loadingLayout = null;
	private LinearLayout provinceRow = null;
	LinearLayout cityRow = null;
	private Button retryButton = null;
	private ProgressDialog progressDialog = null;

	private ImageView emptyImage = null;

	/**
	 * Holds the one pending 10-second TimeoutTask; startLocation schedules it only while this is
	 * null, so repeated starts do not push the timeout back.
	 */
	Timer timer = null;
	/**
	 * The same listener instance is registered in startLocation and unregistered in stopLocation.
	 */
	LocationListener locationListener = new LocationListener(
			new BaiduLocationListener(this));
	Handler handler = new CenterServiceHandler(this);

	/**
	 * Lets another class flag the activity so the next onResume with network replays toggleGps.
	 */
	static void markPendingGpsToggle(CenterServiceDescriptionActivity activity) {
		activity.pendingGpsToggle = true;
	}

	/**
	 * showGpsDialog builds a new dialog only while this reference is null, so clearing it lets the
	 * dialog be shown again.
	 */
	static void clearGpsDialog(CenterServiceDescriptionActivity activity) {
		activity.gpsDialog = null;
	}

	/**
	 * The popup is built once, anchored to the first view passed in; later calls reuse it with
	 * that anchor.
	 */
	private void showMenu(View view) {
		if (this.popupMenu == null) {
			this.popupMenu = new PopupMenu(this, view);
			this.popupMenu.getMenuInflater().inflate(
					R.menu.center_service_submenu, this.popupMenu.getMenu());
			this.popupMenu
					.setOnMenuItemClickListener(new SearchMenuClickListener(
							this));
		}
		this.popupMenu.show();
	}

	/**
	 * Does nothing while a dialog already exists. The OK button's enabled state follows
	 * gpsPromptShown and is set after show(), once the dialog's buttons exist.
	 */
	private void showGpsDialog() {
		if (gpsDialog == null) {
			View promptView = LayoutInflater.from(this).inflate(
					R.layout.center_service_gps_dialog, null);
			promptCheckBox = (CheckBox) promptView
					.findViewById(R.id.not_show_auto_gps_checkbox);
			promptCheckBox
					.setOnCheckedChangeListener(new GpsSwitchListener(this));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.open_gps_modle_tip).setView(promptView)
					.setPositiveButton(R.string.ok,
							new GpsDialogConfirmListener(this))
					.setNegativeButton(R.string.cancel,
							new DialogNoOpClickListener(this));
			gpsDialog = builder.create();
			gpsDialog.show();
			if (gpsPromptShown) {
				promptCheckBox.setChecked(true);
				gpsDialog.getButton(AlertDialog.BUTTON_POSITIVE)
						.setEnabled(true);
			} else {
				promptCheckBox.setChecked(false);
				gpsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
						false);
			}
			gpsDialog.setCanceledOnTouchOutside(false);
			gpsDialog.setOnDismissListener(new GpsDialogDismissListener(this));
		}
	}

	/**
	 * Creates the client once, asking for detailed addresses, bd09ll coordinates and a 1000 ms
	 * scan span. Each call registers the listener and starts the client. The timeout task fires
	 * after 10000 ms.
	 */
	final void startLocation() {
		if (locationClient == null) {
			locationClient = new LocationClient(this);
			if (locationClient != null) {
				LocationClientOption locationOption = new LocationClientOption();
				locationOption.setPriority(2);
				locationOption.setAddrType("detail");
				locationOption.setCoorType("bd09ll");
				locationOption.setScanSpan(1000);
				locationClient.setLocOption(locationOption);
			}
		}
		locationRequested = false;
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimeoutTask(this), 10000L);
		}
	}

	/**
	 * The timeout timer is left running here; toggleGps cancels it only when the network is up, and
	 * onDestroy cancels it.
	 */
	final void stopLocation() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
	}

	/**
	 * Reads centerservice_tab and appends at most the first three rows to centerServices,
	 * returning that same field. The list is cleared first only when the network is up, so offline
	 * calls append to what is already there. Columns map by index: 0 to title, 5 to serial, 6 to
	 * type, 7 to phone/model, 8 and 9 to options, 10 to date, 11 to brand. With five rows, three
	 * are added; with two rows, moveToNext fails after the second and the loop stops with two.
	 */
	private ArrayList<ProductInfo> loadCenterServices() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		// check if the network is available
		if (AppUtils.isNetworkAvailable(this)) {
			centerServices.clear();
		}
		try {
			db = CacheDatabase.openWritableDatabase(this);
			if (db != null) {
				cursor = db.query(
						"centerservice_tab",
						new String[] { "_id",
								"country",
								"province",
								"city",
								"district",
								"name",
								"addr",
								"phone",
								"longi",
								"lati",
								"length",
								"range" }, null, null, null,
						null, null);
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						// keep at most the first three service centers
						int count = 3;
						while (count > 0) {
							ProductInfo productInfo = new ProductInfo();
							productInfo.setTitle(cursor.getString(0));
							productInfo.setSerial(cursor.getString(5));
							productInfo.setType(cursor.getString(6));
							productInfo.setModel(cursor.getString(7));
							productInfo.setOptions(cursor.getString(8),
									cursor.getString(9));
							productInfo.setDate(cursor.getString(10));
							productInfo.setBrand(cursor.getString(11));
							centerServices.add(productInfo);
							count--;
							if (!cursor.moveToNext())
								break;
						}
					}
					// Runs only when the table has at least one row.
					AppUtils.cacheServiceCenterPolicy(this);
				}

			}

		} catch (SQLiteException e) {
			CommonUtils.logException(e, TAG);
		} catch (Exception e) {
			CommonUtils.logException(e, TAG);
		} finally {
			// Cursor and database are closed here whether the query succeeded or threw.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return centerServices;

	}

	/**
	 * The first-install flag defaults to true, so until it is stored as false every switch change
	 * goes through the confirmation dialog instead of toggleGps.
	 */
	private void handleGpsSwitch() {
		if (PreferenceStore.getInstance().getBooleanFromFile(
				"sys_setting",
				"first_install_open_gps", true)) {
			showGpsDialog();
		} else {
			toggleGps();
		}
	}

	/**
	 * Acts on the switch's current state and stores it under "open_gps". When on with network, the
	 * result list is cleared and a location lookup starts only if needRefresh and autoLocate are
	 * set; without needRefresh the results stay hidden. When on without network, the no-network
	 * view is shown and the toggle is deferred to onResume. When off, location stops, every result
	 * view is hidden, and the timeout is cancelled only if the network is up.
	 */
	private void toggleGps() {
		if (gpsSwitch.isChecked()) {
			PreferenceStore.getInstance().setBooleanInFile(
					"sys_setting", "open_gps",
					true);
			// The switch is already checked, so this fires no further onCheckedChanged;
			// CompoundButton notifies only when the state changes.
			gpsSwitch.setChecked(true);
			gpsEnabled = true;
			if (AppUtils.isNetworkAvailable(this)) {
				resultLayout.setVisibility(View.VISIBLE);
				noResultLayout.setVisibility(View.GONE);
				noNetworkLayout.setVisibility(View.GONE);
				centerServices.clear();
				this.listView.setAdapter(null);

				if (needRefresh) {
					if (autoLocate && gpsSwitch.isChecked())
						startLocation();
				} else {
					resultLayout.setVisibility(View.GONE);
					noNetworkLayout.setVisibility(View.GONE);
					centerServices.clear();
					this.listView.setAdapter(null);
				}
			} else {
				noNetworkLayout.setVisibility(View.VISIBLE);
				pendingGpsToggle = true;
			}
		} else {
			PreferenceStore.getInstance().setBooleanInFile(
					"sys_setting", "open_gps",
					false);
			gpsSwitch.setChecked(false);
			stopLocation();
			resultLayout.setVisibility(View.GONE);
			noResultLayout.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.GONE);
			centerServices.clear();
			this.listView.setAdapter(null);
			emptyImage.setVisibility(View.GONE);
			gpsEnabled = false;
			if (AppUtils.isNetworkAvailable(this)) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		}
	}

	/**
	 * Uses the province index saved under "select_province" (default 0) to find the province id,
	 * then loads that province's city names ordered by _id. If provinces is null or the index is
	 * past its end, the query runs with an empty id. For example, index 2 with three provinces
	 * looks up provinces[2] in provinceIds.
	 */
	static void loadCityNames(CenterServiceDescriptionActivity activity) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		if (AppUtils.isNetworkAvailable(activity)) {
			Log.i(activity.TAG, "----the network is available=----");
		}
		try {
			db = CacheDatabase.openWritableDatabase(activity);
			if (db != null) {
				int provinceIndex = activity.getSharedPreferences(
						"select_province", Context.MODE_PRIVATE).getInt("select_province", 0);
				String provinceId = activity.provinceIds != null
						&& activity.provinces != null
						&& provinceIndex < activity.provinces.length
						? activity.provinceIds.get(activity.provinces[provinceIndex])
						: "";
				cursor = db.query("city_tab", new String[] { "cityName" },
						"provinceId = ?", new String[] { provinceId }, null,
						null, "_id");
				// Sized from the row count, so each row fills one slot in query order.
				activity.cities = new String[cursor.getCount()];
				int index = 0;
				while (cursor.moveToNext()) {
					activity.cities[index] = cursor.getString(0);
					index++;
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			CommonUtils.logException(e, activity.TAG);
		} catch (Exception e) {
			CommonUtils.logException(e, activity.TAG);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * If the cities are not loaded yet, posts message 24 to the handler instead of binding;
	 * otherwise binds them and restores the index saved under "select_city".
	 */
	static void showCityNames(CenterServiceDescriptionActivity activity) {
		if (activity.cities == null) {
			activity.handler.sendEmptyMessage(24);
		} else {
			activity.citySpinner.setAdapter(new CityArrayAdapter(activity,
					activity, activity.cities));
			int cityIndex = activity.getSharedPreferences("select_city", Context.MODE_PRIVATE)
					.getInt("select_city", 0);
			activity.citySpinner.setSelection(cityIndex, true);
			activity.citySpinner.setPromptId(R.string.select_city);
			activity.citySpinner
					.setOnItemSelectedListener(new CitySelectedListener(activity));
		}
	}

	/**
	 * Fills provinces in _id order and records each name's id in provinceIds. Unlike
	 * loadCityNames, only SQLiteException is caught here, so other exceptions reach the caller
	 * after the finally block closes the cursor and database.
	 */
	static void loadProvinceNames(CenterServiceDescriptionActivity activity) {
		SQLiteDatabase db = null;
		if (AppUtils.isNetworkAvailable(activity)) {
			Log.i(activity.TAG, "----the network is available=----");
		}
		Cursor cursor = null;
		try {
			db = CacheDatabase.openWritableDatabase(activity);
			if (db != null) {
				cursor = db.query("province_tab", new String[] { "_id",
						"provinceName" }, null, null, null, null, "_id");
				int count = cursor.getCount();
				Log.i("CenterService", "provincesNum" + count);
				activity.provinces = new String[count];
				int index = 0;
				while (cursor.moveToNext()) {
					String provinceId = cursor.getString(0);
					activity.provinces[index] = cursor.getString(1);
					activity.provinceIds.put(activity.provinces[index], provinceId);
					index++;
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			CommonUtils.logException(e, activity.TAG);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * If the provinces are not loaded yet, posts message 25 to the handler, the same message
	 * onCreate sends; otherwise binds them and restores the saved province index.
	 */
	static void showProvinceNames(CenterServiceDescriptionActivity activity) {
		if (activity.provinces == null) {
			activity.handler.sendEmptyMessage(25);
		} else {
			activity.provinceSpinner.setAdapter(new ProvinceArrayAdapter(
					activity, activity, activity.provinces));
			int provinceIndex = activity.getSharedPreferences(
					"select_province", Context.MODE_PRIVATE).getInt("select_province", 0);
			activity.provinceSpinner.setSelection(provinceIndex, true);
			activity.provinceSpinner.setPromptId(R.string.select_province);
			activity.provinceSpinner
					.setOnItemSelectedListener(new ProvinceSelectedListener(
							activity));
		}
	}

	static void markGpsEnabled(CenterServiceDescriptionActivity activity) {
		activity.gpsEnabled = true;
	}

	/**
	 * Builds the outlet request from the current state: country code if non-empty, serviceType as
	 * flag, the GPS province if one was found, and each coordinate DES-encrypted only when
	 * non-zero. For example, latitude 0 with longitude 116.4 sends just the longitude. The
	 * download runs on a new thread and reports back through the handler with code 10.
	 */
	public final void downloadServiceData() {
		request = new OutletsRequest(this);
		String countryCode = AppUtils.getBlankValue();
		if (!TextUtils.isEmpty(countryCode)) {
			request.setCountryCode(countryCode);
		}
		request.setFlag(serviceType);
		if (!TextUtils.isEmpty(gpsProvince)) {
			Logger.debug(TAG, "GPS success province is : " + gpsProvince);
			request.setProvince(gpsProvince);
		}

		if (latitude != 0) {
			String latitudeEncry = DesEncryptor.encrypt(String.valueOf(latitude));
			request.setLatitude(latitudeEncry);
		}
		if (longitude != 0) {
			String longitudeEncry = DesEncryptor.encrypt(String.valueOf(longitude));
			request.setLongitude(longitudeEncry);
		}

		request.build();
		Message msg = handler.obtainMessage();
		msg.obj = handler;

		DownloadTask downloadTask = new DownloadTask(handler, 10,
				request, this, "centerservice.zip");
		Thread thread = new Thread(downloadTask);
		thread.start();
	}

	/**
	 * On the first call from onCreate gpsEnabled is still false, so the cached list is skipped and
	 * only the list click listener and switch state are set up.
	 */
	public final void initViews() {
		if (!AppUtils.isNetworkAvailable(this)) {
			if (gpsSwitch.isChecked()) {
				resultLayout.setVisibility(View.GONE);
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
		}
		this.listView = (ListView) this.findViewById(R.id.center_service_list);
		headerText = (TextView) this
				.findViewById(R.id.center_service_header_layout);
		headerText.getPaint().setFakeBoldText(true);
		if (this.gpsEnabled) {
			loadCenterServices();
			adapter = new CenterServiceDescriptionAdapter(this, centerServices);
			// An empty cache with the switch on shows the no-result view rather than an empty
			// list.
			if (gpsSwitch.isChecked() && centerServices.size() <= 0) {
				noResultLayout.setVisibility(View.VISIBLE);
			} else {
				emptyImage.setVisibility(View.GONE);
			}

			Logger.debug(TAG, "------mData--------!!--" + centerServices);
			this.listView.setAdapter(this.adapter);
			ListViewUtils.setListViewHeightBasedOnChildren(this.listView);
		}
		this.listView.setOnItemClickListener(new ServiceItemClickListener(this));

		// Unless the first-install flag has been cleared, the dialog is shown and the switch is
		// left as it is.
		if (PreferenceStore.getInstance().getBooleanFromFile(
				"sys_setting",
				"first_install_open_gps", true)) {
			showGpsDialog();
		} else {
			if (PreferenceStore.getInstance().getBooleanFromFile(
					"sys_setting", "open_gps",
					true)) {
				// If this changes the switch, onCheckedChanged runs handleGpsSwitch, which goes
				// straight to toggleGps because the first-install flag is false here.
				gpsSwitch.setChecked(true);
				gpsEnabled = true;
			} else {
				gpsSwitch.setChecked(false);
				gpsEnabled = false;
			}
		}
	}

	/**
	 * Only the GPS switch is handled; the dialog's checkbox has its own listener.
	 */
	@Override
	public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
		switch (checkbox.getId()) {
		case R.id.center_service_gps_switch:
			handleGpsSwitch();
			break;

		default:
			break;
		}

	}

	/**
	 * The GPS settings button does nothing offline. The query button opens the search results only
	 * when both a province and a city are chosen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gps_settings_imgbtn:
			if (AppUtils.isNetworkAvailable(this)) {
				toggleGps();
				resultLayout.setVisibility(View.VISIBLE);
				noResultLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.center_service_query_button:
			if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(provinceName)) {
				Intent intent = new Intent();
				intent.putExtra("city", cityName);
				intent.putExtra("province", provinceName);
				intent.setClass(CenterServiceDescriptionActivity.this,
						SearchResultActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.gps_switch_img:
			// setChecked fires onCheckedChanged, which runs handleGpsSwitch.
			gpsSwitch.setChecked(!gpsSwitch.isChecked());
			break;
		default:
			break;
		}

	}

	/**
	 * Applies the EMUI theme when the platform defines it, where getIdentifier returns non-zero,
	 * and Holo Light otherwise; the theme is set before super.onCreate and setContentView so the
	 * views use it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		int myTheme = getResources().getIdentifier(
				"androidhwext:style/Theme.Emui", null, null);
		if (myTheme != 0) {
			super.setTheme(myTheme);
		} else {
			super.setTheme(android.R.style.Theme_Holo_Light);
		}
		super.onCreate(savedInstanceState);
		if (null != savedInstanceState) {
			this.gpsPromptShown = savedInstanceState.getBoolean(
					"open_gps_prompt_flag", false);
		} else {
			this.gpsPromptShown = false;
		}
		this.setContentView(R.layout.centerservice_main);

		actionBar = getActionBar();
		titleView = (TextView) findViewById(R.id.actionbar_title);

		this.emptyImage = (ImageView) this.findViewById(R.id.empty_image);

		this.cityRow = (LinearLayout) findViewById(R.id.center_service_city_row);
		this.loadingLayout = (LinearLayout) findViewById(R.id.center_service_loading_layout);
		this.provinceSpinner = (Spinner) this
				.findViewById(R.id.center_service_provice_spinner);
		this.citySpinner = (Spinner) this
				.findViewById(R.id.center_service_city_spinner);
		this.provinceSpinner.setSelection(1, true);
		this.citySpinner.setSelection(1, true);
		this.provinceSpinner.requestFocus();

		this.searchButton = (Button) this
				.findViewById(R.id.center_service_query_button);
		this.emptyLayout = (LinearLayout) this
				.findViewById(R.id.empty_text_layout);

		this.resultLayout = (LinearLayout) this
				.findViewById(R.id.center_service_result_layout);
		this.noResultLayout = (LinearLayout) this
				.findViewById(R.id.no_result_layout);
		this.noNetworkLayout = (LinearLayout) this
				.findViewById(R.id.no_network);
		this.gpsSwitch = (Switch) this.findViewById(R.id.center_service_gps_switch);
		this.gpsSwitchLayout = (LinearLayout) this.findViewById(R.id.gps_switch_img);
		gpsSwitchLayout.setOnClickListener(this);
		this.gpsSettingsButton = (Button) this.findViewById(R.id.gps_settings_imgbtn);
		this.searchButton.setOnClickListener(this);
		this.gpsSettingsButton.setOnClickListener(this);
		this.gpsSwitch.setOnCheckedChangeListener(this);

		Intent startIntent = getIntent();
		// Missing extra means no refresh, so switching GPS on will not start a lookup.
		needRefresh = startIntent.getBooleanExtra("is_need_refresh", false);

		if (!AppUtils.isNetworkAvailable(this)) {
			// Offline, the search button gets a different label.
			searchButton.setText(getResources().getText(R.string.view_gif));
		} else {
			searchButton.setText(getResources()
					.getText(R.string.service_search));
		}
		this.emptyLayout.setVisibility(View.VISIBLE);
		this.handler.sendEmptyMessage(25);
		// Here "open_gps" defaults to false, while initViews reads it with a default of true, so a
		// never-stored value does not start location at creation.
		if (PreferenceStore.getInstance().getBooleanFromFile(
				"sys_setting", "open_gps",
				false)
				&& AppUtils.isNetworkAvailable(this)) {
			if (needRefresh && gpsSwitch.isChecked()) {
				if (autoLocate) {
					startLocation();
					resultLayout.setVisibility(View.VISIBLE);
				}
			} else {
				resultLayout.setVisibility(View.GONE);
			}
		}
		this.initViews();
		this.spinnerItems = this.getResources().getStringArray(
				R.array.location_search_region_Israe_names);
		// Search and both spinners start disabled, showing the placeholder items.
		searchButton.setEnabled(false);
		this.provinceSpinner.setEnabled(false);
		this.citySpinner.setEnabled(false);
		this.provinceSpinner.setAdapter(new CityArrayAdapter(
				this, this, this.spinnerItems));
		this.citySpinner.setAdapter(new CityArrayAdapter(this,
				this, this.spinnerItems));

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		menu.setGroupVisible(R.id.menu_group_location_main, true);
		return true;
	}

	/**
	 * Stops location and cancels the timeout whatever the network state, so no TimeoutTask runs
	 * after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		this.stopLocation();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * A released, uncancelled menu key opens the search popup anchored on the menu button; other
	 * keys go to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		// A cancelled key press falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
			this.showMenu(this.findViewById(R.id.search_menu_button));
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// Shows the popup and still passes the item to the superclass for its return value.
		case R.id.search_menu_button:
			this.showMenu(this.findViewById(R.id.search_menu_button));
			handled = super.onOptionsItemSelected(item);
			break;
		case android.R.id.home:
			this.finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Dismisses a showing progress dialog before pausing so it does not outlive the visible
	 * activity.
	 */
	@Override
	public void onPause() {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

		super.onPause();
		HiAnalyticsReporter.reportOnce(this);
		HiAnalyticsReporter.reportModule(this);
	}

	/**
	 * Replays a toggleGps deferred while offline, but only once the network is back and the switch
	 * is still on.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		HiAnalyticsReporter.reportLaunch(this);
		if (AppUtils.isNetworkAvailable(this)) {
			if (this.pendingGpsToggle && gpsSwitch.isChecked()) {
				this.toggleGps();
				pendingGpsToggle = false;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// the instance of the variable must be restored
		outState.putBoolean("open_gps_prompt_flag", gpsPromptShown);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Sets which layouts show before the activity becomes visible: offline shows the no-network
	 * view only when the switch is on, and online always hides it.
	 */
	@Override
	protected void onStart() {
		if (!AppUtils.isNetworkAvailable(this)) {
			if (gpsSwitch.isChecked()) {
				resultLayout.setVisibility(View.GONE);
				noNetworkLayout.setVisibility(View.VISIBLE);
			} else {
				resultLayout.setVisibility(View.GONE);
				noNetworkLayout.setVisibility(View.GONE);
			}
		} else {
			noNetworkLayout.setVisibility(View.GONE);
		}

		super.onStart();
	}
}
