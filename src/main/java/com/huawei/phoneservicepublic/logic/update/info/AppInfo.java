/*
 * A mutable holder filled from the CheckEx reply and then read by the download code. getFileName
 * derives the saved name from the component id, and setSize seeds contentLength. downloading is
 * volatile, so a change made on one thread is seen on another. isDownloaded compares version with
 * the installed-version record kept in PreferenceStore.
 */
package com.huawei.phoneservicepublic.logic.update.info;

import com.huawei.phoneservicepublic.storage.PreferenceStore;

import java.io.File;

/**
 * One component the update server offers (CheckEx reply): 9 is the app itself, 8 to 5 are content
 * packages.
 */
public final class AppInfo {
    private int componentId;
    private String name;
    private String version;
    private String versionId;
    private String url;
    private int size;
    private int contentLength;
    private String createTime;
    private String description;
    private String expectedMd5;
    private String localPath;
    private volatile boolean downloading;

    public int getComponentId() {
        return componentId;
    }

    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    /** The same id as getComponentId, as the download tasks name it. */
    public int getUpdateId() {
        return componentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** The download tasks report this back to the server. */
    public String getVersionName() {
        return version;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSize() {
        return size;
    }

    /** The announced size is also the expected length until the download's header gives one. */
    public void setSize(int size) {
        this.size = size;
        // For example, setSize(2048) makes getContentLength return 2048 until setContentLength
        // replaces it.
        this.contentLength = size;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public String getVersionDate() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExpectedMd5() {
        return expectedMd5;
    }

    public void setExpectedMd5(String expectedMd5) {
        this.expectedMd5 = expectedMd5;
    }

    /** The file the download is saved as in the app's files folder. */
    public String getFileName() {
        // For example, id 9 gives component_9.apk and id 5 gives component_5.zip.
        return "component_" + componentId + (componentId == 9 ? ".apk" : ".zip");
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Returns the same field as getLocalPath.
     */
    public String getApkPath() {
        return localPath;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /** The user declined this download. */
    public void cancel() {
        // Clears only the downloading flag; no other field changes.
        downloading = false;
    }

    /**
     * True when this version is recorded as installed and, for the app, its APK is still on disk.
     */
    public boolean isDownloaded() {
        // A null version, or one that differs from what PreferenceStore records for this component
        // id, counts as not downloaded.
        if (version == null || !version.equals(PreferenceStore.getNewVersionInfo(Integer.toString(componentId)))) {
            return false;
        }
        // Content packages need only the version match; component 9 also needs the APK at the path
        // PreferenceStore gives for this version.
        return componentId != 9 || new File(PreferenceStore.getApkDownloadPath(version)).exists();
    }
}
