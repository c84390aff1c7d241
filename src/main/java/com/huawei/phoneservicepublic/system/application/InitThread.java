/*
 * Prepares help content on the first launch of an app version and then builds its search index in
 * the background. For components 8, 7 and 6 it works out where the content lives. It records in
 * PreferenceStore a version code, the content path, the language list and whether content exists,
 * while component 5 gets only a version and a fixed asset path. It then clears SystemInit's
 * initializing flag and notifies the handler, so waiters are released before the slow indexing
 * starts. Indexing runs under SystemInit's updating flag, and the version is marked as run only at
 * the very end.
 */
package com.huawei.phoneservicepublic.system.application;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.huawei.phoneservicepublic.logic.search.SearchEngineLoader;
import com.huawei.phoneservicepublic.storage.ContentStorage;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.util.AppUtils;
import com.huawei.phoneservicepublic.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

final class InitThread extends Thread {
	/**
	 * May be null, in which case no messages are sent.
	 */
	private Handler handler;

	public InitThread(Handler h) {

		handler = h;
	}

	private static void loadComponent(int source, int componentId) {
		// Set once a book fails, so a later book's success does not clear its saved error.
		boolean failed = false;
		if (source == 0) {
			// this component has no content
			return;
		}
		if (source == 1) {
			// the default content is ready in asset
			// reading from asset
			String s = ContentStorage.getDefaultContentPath(componentId);

			AssetManager asset = NetworkManager.getInstance().getApplication()
					.getResources().getAssets();
			SearchEngineLoader loader = new SearchEngineLoader();
			try {
				String[] list = asset.list(s);
				for (int k = 0; k < list.length; k++) {
					String mLanguageDir = s + File.separator + list[k];
					String bks[] = asset.list(mLanguageDir);
					for (int j = 0; j < bks.length; j++) {
						if (bks[j].endsWith(".xml")) {
							String path = mLanguageDir + File.separator
									+ bks[j];
							// The stream is closed as soon as buildIndex returns. An IOException
							// here or in list ends indexing for the whole component through the
							// catch below.
							InputStream input = asset.open(path);
							int ret = loader.buildIndex(input, NetworkManager
									.getInstance().getApplication(), list[k]);
							if (null != input) {
								input.close();
							}
							int times = 0;
							if (ret == 0) {
								Logger.info(
										"SystemInit",
										"insert index success,componentID is "
												+ componentId);
							} else {
								// Each failing book is retried at most three times: times becomes
								// 1, 2, 3 and the loop breaks at 3, giving up to four attempts in
								// all.
								while (ret != 0) {
									Logger.warning(
											"SystemInit",
											"insert index error,retry times: "
													+ times + ", componentID is "
													+ componentId);
									// The earlier stream is already closed, so the book is
									// reopened for each retry.
									InputStream inputs = asset.open(mLanguageDir
											+ File.separator + bks[j]);
									ret = loader.buildIndex(inputs,
											NetworkManager.getInstance()
													.getApplication(), list[k]);
									if (null != inputs) {
										inputs.close();
									}
									times++;
									if (times == 3) {
										break;
									}
								}
							}
							if (ret != 0) {
								Logger.warning("SystemInit",
										"insert index 3 times error ,componentID is "
												+ componentId);
								// error info should be saved in shared
								// preferences
								PreferenceStore prefs = PreferenceStore
										.getInstance();
								// Saves the component root with the asset flag set; the
								// file-system branch below passes false.
								prefs.saveErrorIndex(componentId, s, true);
								failed = true;
							} else if (!failed) {
								Logger.info("SystemInit",
										"clear shared error index info,componentID is "
												+ componentId);
								PreferenceStore prefs = PreferenceStore
										.getInstance();
								prefs.clearErrorIndex(componentId);
							}
						}
					}

				}
			} catch (IOException ioex) {
				Logger.warning("SystemInit",
						"update index  error " + ioex.toString());
			} catch (Exception e) {
				// catch exception to avoid crash
				Logger.warning("SystemInit",
						"update index  error " + e.toString());
			}
		} else {
			String s = SystemInit.buildContentPath(source, componentId, false);
			SearchEngineLoader loader = new SearchEngineLoader();

			File dir = new File(s);
			// A null listing, from a missing or non-directory root, leaves the component unindexed
			// and its error state unchanged.
			File[] languageDirList = dir.listFiles();
			if (null != languageDirList) {
				for (int k = 0; k < languageDirList.length; k++) {
					String language = languageDirList[k].getName();
					File[] booksDirList = languageDirList[k].listFiles();
					if (null != booksDirList) {
						for (int j = 0; j < booksDirList.length; j++) {
							if (booksDirList[j].getName().endsWith(".xml")) {
								// Books are read straight from disk by absolute path, so retries
								// need no reopening.
								int ret = loader
										.buildIndexFromFile(
												languageDirList[k]
														.getAbsolutePath()
														+ "/"
														+ booksDirList[j]
																.getName(),
												NetworkManager.getInstance()
														.getApplication(),
												language);
								int times = 0;
								if (ret == 0) {
									Logger.info(
											"SystemInit",
											"insert index success,componentID is "
													+ componentId);
								} else {
									while (ret != 0) {
										Logger.warning(
												"SystemInit",
												"insert index error,retry times: "
														+ times
														+ ", componentID is "
														+ componentId);
										ret = loader
												.buildIndexFromFile(
														languageDirList[k]
																.getAbsolutePath()
																+ "/"
																+ booksDirList[j]
																		.getName(),
														NetworkManager
																.getInstance()
																.getApplication(),
														language);
										times++;
										if (times == 3) {
											break;
										}
									}
								}
								if (ret != 0) {
									Logger.warning("SystemInit",
											"insert index 3 times error ,componentID is "
													+ componentId);
									// error info should be saved in shared
									// preferences
									PreferenceStore prefs = PreferenceStore
											.getInstance();
									// Same per-component error bookkeeping as the asset branch,
									// with the flag false.
									prefs.saveErrorIndex(componentId, s, false);
									failed = true;
								} else if (!failed) {
									Logger.info("SystemInit",
											"clear shared error index info,componentID is "
													+ componentId);
									PreferenceStore prefs = PreferenceStore
											.getInstance();
									prefs.clearErrorIndex(componentId);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void run() {
		// Raised first, so that InitWaitThread keeps waiting while the preferences below are
		// written.
		SystemInit.setInitializing(true);
		int componentID = 8;
		// The version source depends on where the content lives. Source 3 reads ContentStorage, 1
		// reads the stored asset version, 2 rereads the recorded new-version info, and 0 falls
		// back to "0".
		int usageskillSource = SystemInit.checkContentSource(componentID);
		String localVersionCode;
		if (usageskillSource == 3) {
			localVersionCode = ContentStorage.getVersionCode(componentID);
		} else if (usageskillSource == 1) {
			PreferenceStore prefs = PreferenceStore.getInstance();
			localVersionCode = prefs.getVersionCode(componentID);
		} else if (usageskillSource == 2) {
			PreferenceStore prefs = PreferenceStore.getInstance();
			localVersionCode = prefs.getNewVersionInfo(Integer.toString(componentID));
		} else {
			localVersionCode = "0";
		}
		// Only a non-empty, non-null code is recorded; for source 0 the code is "0", so it is
		// still written.
		if (!"".equals(localVersionCode) && null != localVersionCode) {
			PreferenceStore prefs = PreferenceStore.getInstance();
			prefs.setNewVersionInfo(Integer.toString(componentID),
					localVersionCode);
		}
		String path = SystemInit.buildContentPath(usageskillSource, componentID, true);
		PreferenceStore prefs = PreferenceStore.getInstance();
		prefs.setComponentPath(Integer.toString(componentID), path);
		prefs = PreferenceStore.getInstance();
		prefs.setOriginalComponentPathIfEmpty(
				Integer.toString(componentID), path);

		if (usageskillSource != 0) {
			// When the source is 0 no list is written, so whatever was stored before stays. Folder
			// names other than common_style become the list.
			Set<String> list = SystemInit.listContentNames(usageskillSource, componentID);
			prefs = PreferenceStore.getInstance();
			prefs.setLanguageList(list, componentID);
		}

		if (usageskillSource != 0) {
			// The key flag simply mirrors whether any content source was found.
			PreferenceStore.getInstance().setHasKey(componentID, true);
		} else {
			PreferenceStore.getInstance().setHasKey(componentID, false);
		}

		// Component 7 runs through the same steps as component 8 above.
		int userguide = 7;
		int userguideSource = SystemInit.checkContentSource(userguide);
		if (userguideSource == 3) {
			localVersionCode = ContentStorage.getVersionCode(userguide);
		} else if (userguideSource == 1) {
			PreferenceStore prefs1 = PreferenceStore.getInstance();
			localVersionCode = prefs1.getVersionCode(userguide);
		} else if (userguideSource == 2) {
			PreferenceStore prefs1 = PreferenceStore.getInstance();
			localVersionCode = prefs1.getNewVersionInfo(Integer.toString(userguide));
		} else {
			localVersionCode = "0";
		}
		if (!"".equals(localVersionCode) && null != localVersionCode) {
			PreferenceStore prefs1 = PreferenceStore.getInstance();
			prefs1.setNewVersionInfo(Integer.toString(userguide),
					localVersionCode);
		}
		String path1 = SystemInit.buildContentPath(userguideSource, userguide, true);
		PreferenceStore prefs1 = PreferenceStore.getInstance();
		prefs1.setComponentPath(Integer.toString(userguide), path1);
		prefs1 = PreferenceStore.getInstance();
		prefs1.setOriginalComponentPathIfEmpty(
				Integer.toString(userguide), path1);

		if (userguideSource != 0) {
			Set<String> list = SystemInit.listContentNames(userguideSource, userguide);
			prefs1 = PreferenceStore.getInstance();
			prefs1.setLanguageList(list, userguide);
		}

		if (userguideSource != 0) {
			PreferenceStore.getInstance().setHasKey(userguide, true);
		} else {
			PreferenceStore.getInstance().setHasKey(userguide, false);
		}

		// Component 6 repeats the same steps again.
		int faq = 6;
		int faqSource = SystemInit.checkContentSource(faq);
		if (faqSource == 3) {
			localVersionCode = ContentStorage.getVersionCode(faq);
		} else if (faqSource == 1) {
			PreferenceStore prefs2 = PreferenceStore.getInstance();
			localVersionCode = prefs2.getVersionCode(faq);
		} else if (faqSource == 2) {
			PreferenceStore prefs2 = PreferenceStore.getInstance();
			localVersionCode = prefs2.getNewVersionInfo(Integer.toString(faq));
		} else {
			localVersionCode = "0";
		}
		if (!"".equals(localVersionCode) && null != localVersionCode) {
			PreferenceStore prefs2 = PreferenceStore.getInstance();
			prefs2.setNewVersionInfo(Integer.toString(faq),
					localVersionCode);
		}
		String path2 = SystemInit.buildContentPath(faqSource, faq, true);
		PreferenceStore prefs2 = PreferenceStore.getInstance();
		prefs2.setComponentPath(Integer.toString(faq), path2);
		prefs2 = PreferenceStore.getInstance();
		prefs2.setOriginalComponentPathIfEmpty(Integer.toString(faq), path2);

		if (faqSource != 0) {
			Set<String> list = SystemInit.listContentNames(faqSource, faq);
			prefs2 = PreferenceStore.getInstance();
			prefs2.setLanguageList(list, faq);
		}

		if (faqSource != 0) {
			PreferenceStore.getInstance().setHasKey(faq, true);
		} else {
			PreferenceStore.getInstance().setHasKey(faq, false);
		}

		// Component 5 has no source check. Only its stored asset version is republished and its
		// path is fixed to the assets, and it is neither listed nor indexed.
		int versionUpdate = 5;
		PreferenceStore prefs3 = PreferenceStore.getInstance();
		localVersionCode = prefs3.getVersionCode(versionUpdate);
		if (!"".equals(localVersionCode) && null != localVersionCode) {
			prefs3 = PreferenceStore.getInstance();
			prefs3.setNewVersionInfo(Integer.toString(versionUpdate),
					localVersionCode);
		}
		String path3 = "file:///android_asset/defaultcontent/04" + File.separator;
		prefs3 = PreferenceStore.getInstance();
		prefs3.setComponentPath(Integer.toString(versionUpdate), path3);
		prefs3 = PreferenceStore.getInstance();
		prefs3.setOriginalComponentPathIfEmpty(Integer.toString(versionUpdate),
				path3);

		// Cleared before indexing, so waiting screens are released now; the indexing below can
		// take much longer.
		SystemInit.setInitializing(false);

		if (null != handler) {
			// Message 4 is sent whenever a handler exists, then message 2 only when AppUtils
			// reports that an update is needed. InitWaitThread sends the same pair after its wait.
			Message msg = Message.obtain();
			msg.what = 4;
			handler.sendMessage(msg);
		}
		if (AppUtils.isUpdateNeeded() && null != handler) {
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		}
		// If another pass holds the updating flag, indexing is skipped here entirely. Otherwise
		// the components are indexed one after another in the order 8, 7, 6.
		if (!SystemInit.isUpdating()) {
			SystemInit.setUpdating(true);
			loadComponent(usageskillSource, componentID);
			loadComponent(userguideSource, userguide);
			loadComponent(faqSource, faq);
			SystemInit.setUpdating(false);
		}
		PreferenceStore store = PreferenceStore.getInstance();
		// Marked last, even when indexing was skipped. A process that dies before this point
		// repeats the whole first-run work on its next start, because initSystem checks isRunOnce
		// for this version.
		store.markRunOnce(SystemInit.version);
	}
}
