/*
 * Reads the finished download's id, defaulting to -1 when the extra is missing, and asks
 * UpdateUtils whether it is the update's id. Only on a match does it pass that id to installApk.
 */
package com.ralbenex.videopro.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Registered by UpdateUtils while an update downloads: when DownloadManager reports that download
 * complete, the downloaded APK is handed to the installer.
 */
class DownloadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        if (UpdateUtils.compareDownId(id)) {
            UpdateUtils.installApk(id)
        }
    }
}
