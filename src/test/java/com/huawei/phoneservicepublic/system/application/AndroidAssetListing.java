/*
 * Robolectric shadow of AssetManager whose nativeList cuts each listed path down to its first
 * segment, so listing a folder names only its direct entries. A LinkedHashSet then drops the
 * duplicates this creates and keeps the order in which names were first seen. A null listing from
 * the parent shadow passes through unchanged.
 */
package com.huawei.phoneservicepublic.system.application;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Robolectric lists every file below an asset folder ("en-us/book.xml"); Android lists only the
 * folder's own entries ("en-us"). This shadow gives the Android listing the app is written for.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class AndroidAssetListing extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        Set<String> names = new LinkedHashSet<String>();
        for (String name : all) {
            // For "en-us/book.xml" indexOf gives 5, so "en-us" is kept; a name with no slash is
            // kept whole.
            int slash = name.indexOf('/');
            names.add(slash < 0 ? name : name.substring(0, slash));
        }
        return names.toArray(new String[0]);
    }
}
