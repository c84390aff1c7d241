/*
 * Keeps three process-wide flags, each read and written only through static synchronized methods:
 * initialized for init, initializing for InitThread's preference phase, and updating for indexing.
 * checkContentSource and buildContentPath map a component id to a content source and a root path,
 * and listContentNames lists its language folders. initSystem starts either a first-run InitThread
 * or an ErrorIndexThread for components with saved errors. The version set there is what
 * InitThread marks as run.
 */
package com.huawei.phoneservicepublic.system.application;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.huawei.phoneservicepublic.system.config.ServerUrls;
import com.huawei.phoneservicepublic.storage.ContentStorage;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.config.ConfigHelper;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * SystemInit 负责首页系统初始化管理：当前版本第一次启动时，将各模块的默认帮助内容批量导入搜索引擎；以后启动时，对导入出错的模块重新导入索引
 */
public final class SystemInit {
	private static boolean initializing = false;
	private static boolean updating = false;
	private static boolean initialized = false;
	/**
	 * Set by initSystem before InitThread starts; InitThread passes it to markRunOnce when it
	 * ends.
	 */
	static String version = "";

	/**
	 * Checks sources in a fixed order and returns the first hit. It returns 1 when the config flag
	 * puts the content in assets, 2 when a downloaded index.html exists for the current content
	 * language, 3 when a copy exists under /data/cust, and otherwise 0. For example, id 7 with
	 * userguide_in_asset false and <content path>7/<language>/index.html present returns 2 without
	 * checking /data/cust. An id other than 6, 7 or 8 leaves the key and folder empty.
	 */
	public static int checkContentSource(int componentID) {

		boolean isContentInAssets = false;
		String configKey = "";
		switch (componentID) {
		case 6:
			configKey = "faq_in_asset";
			break;
		case 7:
			configKey = "userguide_in_asset";
			break;
		case 8:
			configKey = "usageskill_in_asset";
			break;
		default:
			break;
		}

		// 先判断此组件有无内置在assets下
		isContentInAssets = ConfigHelper.getBoolean(configKey, false);
		if (isContentInAssets) {
			Logger.info("SystemInit", "content is in asset,id = " + componentID);
			return 1;
		}

		// 如果不是，则查看下载目录下有无下载
		boolean isDownloaded;
		StringBuilder sb = new StringBuilder();
		sb.append(ContentStorage.getContentPath())
				.append(componentID + "/")
				.append(ServerUrls.contentLanguage)
				.append("/")
				.append("index.html");
		String path = sb.toString();
		File downFile = new File(path);
		isDownloaded = downFile.exists();
		if (isDownloaded) {
			Logger.info("SystemInit", "content is in data,id = " + componentID);
			return 2;
		}

		// 如果下载目录下也没有下载，则查看ROM定制目录有无内置内容
		boolean isContentInCust;
		String cache = "";
		switch (componentID) {
		case 6:
			cache = "defaultcontent/03";
			break;
		case 7:
			cache = "defaultcontent/02";
			break;
		case 8:
			cache = "defaultcontent/01";
			break;
		default:
			break;
		}
		sb = new StringBuilder();
		sb.append("/data/cust/media/phoneservice/")
				.append(cache)
				.append("/")
				.append(ServerUrls.contentLanguage)
				.append("/")
				.append("index.html");
		path = sb.toString();
		File custFile = new File(path);
		isContentInCust = custFile.exists();
		if (isContentInCust) {
			Logger.info("SystemInit", "content is in ROM,id = " + componentID);
			return 3;
		}
		Logger.info("SystemInit", "content is missing,id = " + componentID);
		// 这个组件下没有内容
		return 0;
	}

	public static String buildContentPath(final int src,
			final int componentId, final boolean addTag) {
		StringBuilder sb = new StringBuilder();
		if (addTag) {
			sb.append("file://");
		}
		if (src == 3) {
			sb.append("/data/cust/media/phoneservice/");
		} else if (src == 1) {
			sb.append("/android_asset/");
		} else if (src == 2) {
			sb.append(ContentStorage.getContentPath());
			sb.append(componentId);
			sb.append(File.separator);
			return sb.toString();
		} else {
			// ERROR!
			return "content_no_mark";
		}

		switch (componentId) {
		case 6:
			sb.append("defaultcontent/03");
			sb.append(File.separator);
			break;
		case 7:
			sb.append("defaultcontent/02");
			sb.append(File.separator);
			break;
		case 8:
			sb.append("defaultcontent/01");
			sb.append(File.separator);
			break;
		default:
			break;
		}
		return sb.toString();
	}

	/**
	 * Never returns null: an asset listing error or a missing directory yields an empty set. The
	 * common_style folder is left out, so only language folders remain.
	 */
	public static Set<String> listContentNames(final int source,
			final int componentID) {
		Set<String> names = new HashSet<String>();
		if (source == 1) {
			String s = ContentStorage.getDefaultContentPath(componentID);
			AssetManager asset = NetworkManager.getInstance().getApplication()
					.getResources().getAssets();
			try {
				String[] list = asset.list(s);
				for (int i = 0; i < list.length; i++) {
					if (!"common_style".equals(list[i])) {
						names.add(list[i]);
					}
				}

			} catch (IOException ioex) {
				Logger.warning("SystemInit", "can not get language info");
			}
		} else {
			String path = buildContentPath(source, componentID, false);
			File f = new File(path);
			File[] files = f.listFiles();
			if (null != files) {
				for (int i = 0; i < files.length; i++) {
					if (!"common_style".equals(files[i].getName())) {
						names.add(files[i].getName());
					}
				}
			}
		}

		return names;
	}

	public static synchronized void setInitialized() {
		SystemInit.initialized = true;
	}

	/**
	 * 初始化首页系统
	 * 
	 * 当前版本首次运行时，启动线程将各模块的默认内容导入索引； 否则，对上次导入索引出错的模块启动线程重新插入索引。
	 * 
	 * @param handler
	 *            接收初始化消息的Handler，可为null
	 */
	public static void initSystem(Handler handler) {
		PreferenceStore store = PreferenceStore.getInstance();
		String loadimage = String.valueOf(store.getLoadImage("loadimage"));
		AppUtils.normalizeText(loadimage);

		// Must be set before the run-once check below, and InitThread reads it when it finishes.
		version = AppUtils.getAppVersionName(NetworkManager.getInstance()
				.getApplication());
		if (!PreferenceStore.getInstance().isRunOnce(version)) {
			Logger.info("SystemInit", "the phoneservie version run first");
			InitThread updateIndexThread = new InitThread(handler);
			try {
				updateIndexThread.start();
			} catch (IllegalThreadStateException e) {
				// Both flags are reset so that InitWaitThread does not wait on a setup that never
				// ran.
				setUpdating(false);
				setInitializing(false);
				Logger.warning("SystemInit", "update index thread error");
			}
		} else {
			// On later launches only message 2 is sent from here.
			if (AppUtils.isUpdateNeeded() && null != handler) {
				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
			}

			// 判断是否loadcontent失败
			boolean isNeedLoadContent = false;
			// Slots 0, 1 and 2 hold components 8, 7 and 6 when each has a saved error, and -1
			// otherwise; ErrorIndexThread reads exactly these three slots.
			int id[] = { -1, -1, -1 };
			if (PreferenceStore.getInstance().hasError(8)) {
				id[0] = 8;
				isNeedLoadContent = true;
				Logger.info("SystemInit",
						"usageskill index has error,need reInsert");
			}

			if (PreferenceStore.getInstance().hasError(7)) {
				id[1] = 7;
				isNeedLoadContent = true;
				Logger.info("SystemInit",
						"userguide index has error,need reInsert");
			}

			if (PreferenceStore.getInstance().hasError(6)) {
				id[2] = 6;
				isNeedLoadContent = true;
				Logger.info("SystemInit", "faq index has error,need reInsert");
			}

			if (isNeedLoadContent) {
				// 启动线程重新插入索引
				ErrorIndexThread t = new ErrorIndexThread(id);
				try {
					t.start();
				} catch (IllegalThreadStateException e) {
					Logger.warning("SystemInit",
							"update errorindex thread error");
				}
			}
		}
	}

	/**
	 * Starts the system initialisation once per process; later calls do nothing.
	 */
	public static void init(Handler handler) {
		// initialized is set only after initSystem returns, which is once its thread has started,
		// not when indexing ends.
		if (!isInitialized()) {
			initSystem(handler);
			setInitialized();
		}
	}

	public static synchronized void setUpdating(boolean updateStatus) {
		SystemInit.updating = updateStatus;
	}

	/**
	 * Starts InitWaitThread, whose handler messages arrive once InitThread's preference phase ends
	 * or about a minute has passed.
	 */
	public static void waitForInit(Handler handler) {
		try {
			InitWaitThread initThread = new InitWaitThread(handler);
			initThread.start();
		} catch (Exception e) {
			Logger.warning("SystemInit", "error waitingInit");
		}
	}

	public static synchronized void setInitializing(boolean initializeStatus) {
		SystemInit.initializing = initializeStatus;
	}

	public static synchronized boolean isInitialized() {
		return SystemInit.initialized;
	}

	public static synchronized boolean isUpdating() {
		return SystemInit.updating;
	}

	public static synchronized boolean isInitializing() {
		return SystemInit.initializing;
	}
}
