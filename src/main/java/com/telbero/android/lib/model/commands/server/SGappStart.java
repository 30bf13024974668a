package com.telbero.android.lib.model.commands.server;

import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.telbero.android.lib.controller.DeviceInfo;
import com.telbero.android.lib.core.cache.VariableEntry;
import com.telbero.android.lib.core.event.ResourceCache;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sent at startup with app identity, device, screen, OS, locale, carrier and camera details,
 * serialized by Gson from the inner classes.
 */
public class SGappStart extends SGServerCommand implements HtmlPatterns {
	
	private String TAG = getClass().getSimpleName();
	private SGActivityAbstract sLastActivity;
	
	// cameras used for the device part of the json
	private LinkedList<camera> mCameraList;
	private String mApiKey;
	private String mAppIdentifier;
	private String mAppVersion;
	private String mCodeBase;
	
	// info handler instances
	private DeviceInfo sgDeviceInfosHandler;

	/**
	 * Gson uses these field names as JSON keys, so renaming a field changes the wire format.
	 */
	@SuppressWarnings("serial")
	private class appStart {
		private String apiKey;
		private String appIdentifier;
		private String codebase;
		private String appVersion;
		private device device;
		private String autologinKey;
		
		public appStart(
			String pApiKey,
			String pAppIdentifier,
			String pAppVersion,
			String pCodebase,
			device pDevice,
			String pAutologinKey)
		{
			this.apiKey = pApiKey;
			this.appIdentifier = pAppIdentifier;
			this.codebase = pCodebase;
			this.appVersion = pAppVersion;
			this.device = pDevice;
			this.autologinKey = pAutologinKey;
		}
	}
	
	@SuppressWarnings("serial")
	private class device {
		private String model;
		private screen screen;
		private os os;
		private String type;
		private String carrier;
		private String locale;
		private LinkedList<camera> cameras;
		
		public device(String model, screen screen, os os, String type, String carrier, String locale, LinkedList<camera> cameras) {
			this.model = model;
			this.screen = screen;
			this.os = os;
			this.type = type;
			this.carrier = carrier;
			this.locale = locale;
			this.cameras = cameras;
		}		
	}
	
	@SuppressWarnings("serial") 
	private class screen {
		private int width;
		private int height;
		private float density;
		
		public screen(int width, int height, float density) {
			this.width = width;
			this.height = height;
			this.density = density;
		}
	}
	
	@SuppressWarnings("serial") 
	private class os {
		private String platform;
		private String version;
		private String apiLevel;
		
		public os(String platform, String version, String apiLevel) {
			this.platform = platform;
			this.version = version;
			this.apiLevel = apiLevel;
		}
	}
	
	@SuppressWarnings("serial")
	private class camera {
		private boolean light;
		private int resolutionX;
		private int resolutionY;
		private boolean video;
		private String type;
		
		public camera(boolean light, int resolutionX, int resolutionY, String type, boolean video) {
			this.light = light;
			this.resolutionX = resolutionX;
			this.resolutionY = resolutionY;
			this.video = video;
			this.type = type;
		}
	}
	

	
	/** 
	 * Setups all the needed device informations (e.g.resolution, os version, device name,
	 * camera information, carrier, etc.), which will be used to build the 
	 * SGappStart command.
	 */
	public SGappStart(
		SGActivityAbstract sLastActivity,
		String pApiKey,
		String pAppIdentifier,
		String pAppVersion,
		String pCodeBase)
	{
		// Activity and device info must be assigned before createJSONString, which reads both.
		this.sLastActivity = sLastActivity;
		this.sgDeviceInfosHandler = DeviceInfo.getInstance(this.sLastActivity);
		mCameraList = new LinkedList<camera>();
		mApiKey = pApiKey;
		mAppIdentifier = pAppIdentifier;
		mAppVersion = pAppVersion;
		mCodeBase = pCodeBase;
		
		// Building the string runs camera detection, which may open every camera the first time.
		createJSONString();
		addParameter("sgcommand_json_string", getJsonParamsString());
	}
	
	/** 
	 * reads cached camera informations from the stoage entity and parses
	 * them to the internel variable. If no infos are available the native
	 * camera API will be used to obtain the needed information.
	 * 
	 * The variable is used to build the SGappStart command.
	 */
	protected void getCameraInformation() {
		// The camera list is cached in web storage under "cameraInformation" in "cameraContext",
		// so later starts skip opening the cameras.
		ResourceCache sgStorage = sLastActivity.getWebStorage();
		VariableEntry cachedCameraEntry = sgStorage.findVariable("cameraInformation", "cameraContext");
		JSONArray cameraInfo = null;
		
		// If available use cache
		if (cachedCameraEntry != null) {
			try {
				// The cached JSON is stored in the entry's name field, matching how it is written
				// in the else branch.
				cameraInfo = new JSONArray(cachedCameraEntry.name);
				// create the camera infos for sgappstart
				createCameraInformationFromJSONArray(cameraInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// read camera information...
			cameraInfo = readNativeCameraInformation();
			// ...and cache it, if every camera could be read
			if (cameraInfo != null) {
				sgStorage.putVariable("cameraInformation", new VariableEntry(cameraInfo.toString(), "cameraContext"));
			}
			// create the camera infos for sgappstart
			createCameraInformationFromJSONArray(cameraInfo);
		}
	}
	
	/**
	 * reads the native camera informations of the cameras (integrated in the currently
	 * used smartphone) via the device API.
	 * 
	 * @return JSONArray cameraInformations, or null if a camera could not be opened
	 */
	protected JSONArray readNativeCameraInformation() {
		JSONArray cameras = new JSONArray();
		int numOfCamera = 0;
		
		try {
			numOfCamera = Camera.getNumberOfCameras();
			
			// Each camera is opened, queried and released in turn; releasing it is what lets the
			// next open and other users get to it.
			for (int y = 0; y < numOfCamera; y ++) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera tmpCamera = Camera.open(y);
				Camera.getCameraInfo(y, info);
				Camera.Parameters parameters = tmpCamera.getParameters();
				Camera.Size tmpResolution = parameters.getPictureSize();
				
				boolean light = hasFlash(tmpCamera);
				int resX = tmpResolution.width;
				int resY = tmpResolution.height;
				String type;
				
				// Anything other than a front camera is reported as back.
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					type = "front";
				} else 
					type = "back";
				tmpCamera.release();
				
				JSONObject tmpJsonCamera = new JSONObject();
				
				tmpJsonCamera.put("type", type);
				tmpJsonCamera.put("light", light);
				tmpJsonCamera.put("resolutionX", resX);
				tmpJsonCamera.put("resolutionY", resY);
				// Video is always reported as supported and is not queried.
				tmpJsonCamera.put("video", true);
				cameras.put(tmpJsonCamera);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			// Camera.open fails while a camera is in use or its permission is missing.
			e.printStackTrace();
			cameras = null;
		}
		
		return cameras;
	}
	
	/**
	 * checks if the used camera has a flash light or not
	 * 
	 * @return boolean has flash:
	 * 			- true, if camera has flash
	 * 			- false, if not 
	 */
	private boolean hasFlash(Camera cam) {
	    Camera.Parameters tmpParameters = cam.getParameters();
	    List<String> flashModes = tmpParameters.getSupportedFlashModes();

	    // Check if camera flash exists
	    if (flashModes != null) {
	        // Check if the flash can be switched on
	        if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * creates camera objects from the given json array and adds them
	 * to the internal camera list.
	 * 
	 * @param cameraJsonArray json array with all found cameras
	 * 
	 */
	protected void createCameraInformationFromJSONArray(JSONArray cameraJsonArray) {
		
		if (cameraJsonArray != null) {
			try {
				// A malformed entry aborts the rest of the loop, keeping only the cameras already
				// added.
				for (int i = 0; i < cameraJsonArray.length(); i++) {	
					JSONObject tmpJsonObject = cameraJsonArray.getJSONObject(i);
					
					boolean light = tmpJsonObject.getBoolean("light");
					int resX = tmpJsonObject.getInt("resolutionX");
					int resY = tmpJsonObject.getInt("resolutionY");
					boolean video = tmpJsonObject.getBoolean("video");
					String type = tmpJsonObject.getString("type");
					
					camera tmpCamera = new camera(light, resX, resY, type, video);
					// Appends without clearing, so calling this twice duplicates cameras.
					mCameraList.add(tmpCamera);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.w(TAG, "createCameraInformation()/no cameraInformation available.");
		}
		

	}
	
			
	@Override
	public void createJSONString() {
		// set needed device infos		
		int deviceDpi = sgDeviceInfosHandler.getDisplayDensity();
		int deviceWidth = sgDeviceInfosHandler.getDisplayWidth();
		int deviceHeight = sgDeviceInfosHandler.getDisplayHeight();
		String platform = sgDeviceInfosHandler.getOsPlatform();
		String version = Build.VERSION.RELEASE;
		String apiLvl = sgDeviceInfosHandler.getApiLevel();
		String deviceType = SGActivityAbstract.getDeviceType();
		String carrier = sgDeviceInfosHandler.getNetworkOperatorName();
		// Only the language code is sent, e.g. "de" and not "de_DE".
		String locale = Locale.getDefault().getLanguage();
	
		// Fills mCameraList before the device object captures it.
		getCameraInformation();
		
		// Density is DPI relative to 160 (mdpi): for example 480 dpi gives 3.0. The float divisor
		// avoids integer truncation.
		screen screen = new screen(deviceWidth, deviceHeight, (deviceDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
		os os = new os(platform, version, apiLvl);
		device device = new device(Build.MODEL, screen, os, deviceType, carrier, locale, mCameraList);
		appStart appStart = new appStart(mApiKey, mAppIdentifier, mAppVersion ,mCodeBase, device, sLastActivity.getAutoLoginKey());
		
		// create json string
		Gson gson = new Gson();
		mCompleteString = gson.toJson(appStart);
	}
}
