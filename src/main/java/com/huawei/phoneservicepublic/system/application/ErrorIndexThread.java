package com.huawei.phoneservicepublic.system.application;

import android.content.res.AssetManager;

import com.huawei.phoneservicepublic.logic.search.SearchEngineLoader;
import com.huawei.phoneservicepublic.storage.PreferenceStore;
import com.huawei.phoneservicepublic.system.net.NetworkManager;
import com.huawei.phoneservicepublic.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class ErrorIndexThread extends Thread {
	/**
	 * Three slots, one per component; -1 marks an empty slot that run skips. The constructor
	 * replaces this default with the caller's array.
	 */
	private int componentIds[] = { -1, -1, -1 };

	/**
	 * Stores the caller's array itself, not a copy. It must hold at least three entries, because
	 * run reads indexes 0 to 2 without a length check.
	 */
	public ErrorIndexThread(int id[]) {
		componentIds = id;
	}

	@Override
	public final void run() {
		for (int i = 0; i < 3; i++) {
			int id = componentIds[i];
			if (id == -1) {
				continue;
			}
			// Set once a book fails, so a later book's success does not clear its saved error.
			boolean failed = false;
			PreferenceStore prefs1 = PreferenceStore.getInstance();
			String s = prefs1.getErrorIndexPath(id);
			PreferenceStore prefs2 = PreferenceStore.getInstance();
			// The saved root is read either as an asset path or as a file-system directory, and
			// this flag chooses which.
			boolean isDefault = prefs2.isLocal(id);
			if (isDefault) {
				AssetManager asset = NetworkManager.getInstance()
						.getApplication().getResources().getAssets();
				SearchEngineLoader loader = new SearchEngineLoader();
				try {
					// Each entry under the root is taken as a language folder, and its name is
					// passed to buildIndex as the language. An IOException from list or open jumps
					// to the catch below and skips every remaining book of this component.
					String[] list = asset.list(s);
					for (int j = 0; j < list.length; j++) {
						String mLanguageDir = s + File.separator
								+ list[j];
						String bks[] = asset.list(mLanguageDir);
						for (int k = 0; k < bks.length; k++) {
							if (bks[k].endsWith(".xml")) {
								String path = mLanguageDir + File.separator
										+ bks[k];
								InputStream input = asset.open(path);
								// A return of 0 means the book was indexed; any other value counts
								// as a failure and starts the retries.
								int ret = loader.buildIndex(input,
										NetworkManager.getInstance()
												.getApplication(), list[j]);
								if (null != input) {
									input.close();
								}
								int times = 0;
								if (ret == 0) {
									Logger.info("SystemInit",
											"insert index success,componentID is "
													+ id);
								} else {
									// Worked case: a book that keeps failing is tried once above
									// and then retried here while times goes 1, 2, 3. The loop
									// breaks at 3, so a book is built at most four times.
									while (ret != 0) {
										Logger.warning(
												"SystemInit",
												"insert index error,retry times: "
														+ times
														+ ", componentID is "
														+ id);
										// The first stream was closed after use, so each retry
										// opens the book afresh.
										InputStream inputs = asset.open(mLanguageDir
												+ File.separator + bks[k]);
										ret = loader.buildIndex(inputs,
												NetworkManager.getInstance()
														.getApplication(),
												list[j]);
										if (null != inputs) {
											inputs.close();
										}
										times++;
										if (times == 3) {
											break;
										}
									}
								}
								// Error state is kept per component: a failed book saves it, and a
								// book's success clears it only while no book before it failed.
								if (ret != 0) {
									Logger.warning("SystemInit",
											"insert index 3 times error ,componentID is "
													+ id);
									PreferenceStore prefs = PreferenceStore
											.getInstance();
									// The last flag is true in this asset branch and false in the
									// file-system branch below, matching how the root was read.
									prefs.saveErrorIndex(id, s, true);
									failed = true;
								} else if (!failed) {
									Logger.info("SystemInit",
											"clear shared error index info,componentID is "
													+ id);
									PreferenceStore prefs = PreferenceStore
											.getInstance();
									prefs.clearErrorIndex(id);
								}
							}
						}

					}
				} catch (IOException ioex) {
					Logger.warning("SystemInit",
							"update index  error " + ioex.toString());
				} catch (Exception exec) {
					// catch exception to avoid crash
					Logger.warning("SystemInit",
							"update index  error " + exec.toString());
				}
			} else {
				SearchEngineLoader loader = new SearchEngineLoader();

				File dir = new File(s);
				// listFiles returns null when the root is missing or is not a directory, so
				// nothing is indexed and the saved error is left untouched.
				File[] languageDirList = dir.listFiles();
				if (null != languageDirList) {
					for (int k = 0; k < languageDirList.length; k++) {
						String language = languageDirList[k].getName();
						File[] booksDirList = languageDirList[k].listFiles();
						if (null != booksDirList) {
							for (int j = 0; j < booksDirList.length; j++) {
								if (booksDirList[j].getName()
										.endsWith(".xml")) {
									// Same attempt-and-retry scheme as the asset branch, but the
									// loader reads the book straight from its absolute path, so
									// nothing needs reopening.
									int ret = loader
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
									int times = 0;
									if (ret == 0) {
										Logger.info(
												"SystemInit",
												"insert index success,componentID is "
														+ id);
									} else {
										while (ret != 0) {
											Logger.warning(
													"SystemInit",
													"insert index error,retry times: "
															+ times
															+ ", componentID is "
															+ id);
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
														+ id);
										PreferenceStore prefs = PreferenceStore
												.getInstance();
										prefs.saveErrorIndex(id, s, false);
										failed = true;
									} else if (!failed) {
										Logger.info("SystemInit",
												"clear shared error index info,componentID is "
														+ id);
										PreferenceStore prefs = PreferenceStore
												.getInstance();
										prefs.clearErrorIndex(id);
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
