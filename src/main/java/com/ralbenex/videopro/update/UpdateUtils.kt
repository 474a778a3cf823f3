/*
 * Checks a remote service for a newer app build, prompts the user, downloads the APK through the
 * system DownloadManager, shows its progress and hands the file to the installer. init waits five
 * seconds, resolves the channel from manifest metadata and runs the background check once.
 * getUpdateAppModel turns the ApiClient callback into a suspend call. A qualifying result is kept
 * in updateAppMode and shown as a reminder whose confirm action calls downUpdate. downUpdate
 * enqueues the request, stores downId and starts a dialog that polls the download every second.
 * downId, isShowDownProgress and the dialog views are shared state that installApk and the polling
 * loop reset.
 */
package com.ralbenex.videopro.update

import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ralbenex.videopro.VideoApplication
import com.ralbenex.videopro.inapp.R
import com.ralbenex.videopro.model.UpdateAppModel
import com.ralbenex.videopro.api.ApiClient
import com.ralbenex.videopro.api.ApiCallback
import com.ralbenex.videopro.util.RomUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.MetaDataUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import java.io.IOException

object UpdateUtils {

    /**
     * Only gates the debug log calls in this object.
     */
    private const val IS_TEST = true

    /**
     * 后台静默检测请求是否已发起
     */
    private var isChecked = false

    /**
     * 下载进度相关
     */
    private var downId: Long? = null

    // 初始化时为false，注册后为true
    private var isRegisterReceiver = false

    /**
     * 是否显示进度条弹窗
     */
    private var isShowDownProgress = false

    /**
     * Maps the UMENG_CHANNEL metadata value to the channel sent to checkVersion; a value not in
     * the map yields an empty channel, and init then stops without checking.
     */
    private val channelNames = hashMapOf(
        "1" to "360",
        "2" to "qq",
        "3" to "aliapp",
        "4" to "xiaomi",
        "5" to "meizu",
        "6" to "oppo",
        "7" to "lenovo",
        "8" to "huawei",
        "9" to "baidu",
        "10" to "91",
        "11" to "android",
        "12" to "google",
        "13" to "vivo",
        "14" to "samsung",
        "baidu" to "baidu",
        "xiaomi" to "xiaomi",
        "umeng" to "umeng"
    )

    /**
     * Assigned in init after the delay, or lazily in getUpdateAppModel when checkUpdate(callback)
     * or hasUpdate runs first.
     */
    private lateinit var channel: String

    /**
     * Read by the progress dialog to decide whether the update is forced; only the background
     * check assigns it.
     */
    var updateAppMode: UpdateAppModel? = null

    /**
     * Views of the most recently shown progress dialog, replaced each time one is built.
     */
    var progress_bar: ProgressBar? = null
    var backstage_down: TextView? = null

    /**
     * 初始化并检测更新
     */
    @JvmStatic
    fun init() {
        // EMUI ROMs skip update checks entirely; checkUpdate(callback) and getUpdateAppModel
        // repeat this guard.
        if (RomUtils.isEmuiRom()) {
            return
        }
        GlobalScope.launch {
            delay(5000)
            channel = getChannel()

            if (IS_TEST) LogUtils.d(" COME")
            if (!isChecked) {
                isChecked = true
                if (IS_TEST) LogUtils.d(" WELL $channel")
                // An empty channel means the metadata is missing or unmapped; isChecked stays
                // true, so there is no retry.
                if (channel.isEmpty()) {
                    return@launch
                }
                if (IS_TEST) LogUtils.d(" IN")
                checkUpdate()
            }
        }
    }

    /**
     * Runs the background check. It needs isUpdate > 0, lastVersion parsing to an integer above
     * 124, and a non-empty description and URL, then shows the reminder on the main thread.
     * Example: "130" passes, while "124" or "1.2" returns silently.
     */
    private suspend fun checkUpdate() {
        if (IS_TEST) LogUtils.d(" GO")
        val updateAppModel = getUpdateAppModel() ?: return
        if (IS_TEST) LogUtils.d(" ${updateAppModel.data.isUpdate}")
        if (updateAppModel.data.isUpdate <= 0) {
            return
        }

        // Stored before the version and text checks, so a model that fails them still remains in
        // updateAppMode.
        UpdateUtils.updateAppMode = updateAppModel

        try {
            val latestVersionCode = updateAppModel.data.lastVersion.toInt()
            if (latestVersionCode <= 124) {
                if (IS_TEST) LogUtils.d(" true")
                return
            }
        } catch (e: Exception) {
            return
        }

        val content = updateAppModel.data.updateDesc
        val downloadUri = updateAppModel.data.updateUrl

        if (content.isNullOrEmpty() || downloadUri.isNullOrEmpty()) {
            return
        }

        withContext(Dispatchers.Main) {
            val activity = ActivityUtils.getTopActivity()
            // Only a live FragmentActivity on top gets the prompt; otherwise it is dropped, and
            // isChecked prevents another attempt.
            if (activity is FragmentActivity) {
                if (activity.isDestroyed) return@withContext
                val isForce = updateAppModel.data.forceUpdate > 0
                showUpdateReminder(
                    activity,
                    content,
                    isForce,
                    downloadUri, updateAppModel.data.lastVersion
                )
            }
        }
    }

    @JvmStatic
    fun checkUpdate(callback: (Boolean, UpdateAppModel.DataBean?) -> Unit) {
        if (RomUtils.isEmuiRom()) {
            callback.invoke(false, null)
            return
        }
        GlobalScope.launch {
            var data: UpdateAppModel.DataBean? = null
            val result = withContext(Dispatchers.Default) {
                val updateAppModel = getUpdateAppModel() ?: return@withContext false
                data = updateAppModel.data
                if (updateAppModel.data.isUpdate <= 0) {
                    return@withContext false
                }
                try {
                    val latestVersionCode = updateAppModel.data.lastVersion.toInt()
                    return@withContext latestVersionCode > 124
                } catch (e: NumberFormatException) {
                    return@withContext false
                }
            }
            withContext(Dispatchers.Main) {
                callback.invoke(result, data)
            }
        }
    }

    /**
     * Resolves the label string from labelRes and returns an empty string if any step throws.
     */
    private fun getAppName(): String {
        var applicationName = ""
        try {
            val packageManager: PackageManager = VideoApplication.getContext().packageManager
            val packageInfo: PackageInfo =
                packageManager.getPackageInfo(VideoApplication.getContext().packageName, 0)
            val labelRes = packageInfo.applicationInfo!!.labelRes
            return VideoApplication.getContext().resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return applicationName
    }

    /**
     * Returns the mapped channel name, or an empty string when the metadata value is unmapped or
     * the lookup throws.
     */
    private fun getChannel(): String {
        var channel = ""
        try {
            val sChannel = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
            LogUtils.d("test_", sChannel)
            return channelNames[sChannel] ?: return ""
        } catch (e: Exception) {
        }
        return channel
    }

    /**
     * The destination is a file named after the app label in the app-specific external Downloads
     * directory; an existing file of that name is deleted first.
     */
    private fun getDownRequest(
        uriPath: String,
        version: String? = null
    ): DownloadManager.Request {
        val uri = Uri.parse(uriPath)
        val appName = getAppName()
        val file =
            File(VideoApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appName)
        if (file.exists()) file.delete()
        return DownloadManager.Request(uri).apply {
            setTitle(appName)
            setDestinationUri(Uri.fromFile(file))
        }
    }

    private fun getDownloadManager(): DownloadManager? {
        return VideoApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
    }

    /**
     * 静默检测是否有更新
     */
    suspend fun hasUpdate(): Boolean {
        val updateAppModel = getUpdateAppModel() ?: return false
        if (updateAppModel.data.isUpdate <= 0) {
            return false
        }
        try {
            val latestVersionCode = updateAppModel.data.lastVersion.toInt()
            if (latestVersionCode <= 124) {
                return false
            }
        } catch (e: NumberFormatException) {
            return false
        }

        return true
    }

    /**
     * 下载完成后安装APK
     */
    fun installApk(downId: Long) {
        UpdateUtils.downId = null
        isShowDownProgress = false

        getDownloadManager()
            ?.let {
                it.getUriForDownloadedFile(downId)?.let {
                    AppUtils.installApp(it)
                }
            }
    }

    /**
     * False when no download is tracked; true only when id equals the stored id.
     */
    fun compareDownId(id: Long): Boolean {
        return downId?.equals(id) ?: false
    }

    /**
     * Runs on the main thread. onSuccess resumes with the response, which may be null, and onError
     * resumes with null, so every caller treats null as no update.
     */
    private suspend fun getUpdateAppModel(): UpdateAppModel? = withContext(Dispatchers.Main) {
        suspendCoroutine<UpdateAppModel?> { continuation ->
            if (RomUtils.isEmuiRom()) {
                continuation.resume(null)
                return@suspendCoroutine
            }
            // Covers calls that arrive before init's delayed assignment.
            if (!::channel.isInitialized) channel = getChannel()
            ApiClient.checkVersion(channel, object : ApiCallback<UpdateAppModel>() {
                override fun onSuccess(response: UpdateAppModel?) {
                    continuation.resume(response)
                }

                override fun onError(e: Throwable) {
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Registers the completion receiver on the application context once; the flag is never reset.
     */
    private fun setReceiver() {
        if (!isRegisterReceiver) {
            val downloadReceiver = DownloadReceiver()
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            VideoApplication.getContext().registerReceiver(downloadReceiver, filter)
            isRegisterReceiver = true
        }
    }

    @JvmStatic
    fun downUpdate(
        uriPath: String,
        version: String? = null,
    ) {
        val downloadManager = getDownloadManager() ?: return
        val request = getDownRequest(uriPath, version)
        setReceiver()
        // While a download is tracked, repeated calls reuse it and only show another progress
        // dialog.
        if (downId == null) downId = downloadManager.enqueue(request)
        showDownProgressDialog()
    }

    private fun showDownProgressDialog() {
        // Builds a non-cancelable dialog on the top activity, then queries the download row once
        // per second. Example: 3,000,000 of 12,000,000 bytes sets the bar to 25.
        GlobalScope.launch(Dispatchers.Main) {
            val activity = ActivityUtils.getTopActivity()
            if (activity !is FragmentActivity) {
                return@launch
            }
            if (activity.isDestroyed) {
                return@launch
            }
            val dialog = Dialog(activity)
            dialog.window?.apply {
                setBackgroundDrawableResource(R.color.transparent)
            }

            dialog.setContentView(R.layout.dialog_update)
            dialog.setCancelable(false)
            progress_bar = dialog.findViewById(R.id.progress_bar)
            backstage_down = dialog.findViewById(R.id.backstage_down)

            progress_bar?.progress = 0
            updateAppMode?.let { model ->
                if (model.data.forceUpdate > 0) {
                    // A forced update hides the background button, so the dialog cannot be closed
                    // before completion.
                    backstage_down?.visibility = View.INVISIBLE
                }
            }

            // Stops polling and closes the dialog; the download itself continues in
            // DownloadManager.
            backstage_down?.setOnClickListener {
                isShowDownProgress = false
                dialog.dismiss()
            }
            val downloadManager = getDownloadManager() ?: return@launch
            // With no tracked download, the dialog is never shown.
            val downId = downId ?: return@launch

            dialog.show()
            isShowDownProgress = true

            try {
                while (isShowDownProgress) {
                    val query = DownloadManager.Query().setFilterById(downId)
                    val cursor = downloadManager.query(query)
                    // A download that failed, or was cancelled or removed and has no row, ends
                    // as an error: nothing is reported complete
                    var failed = cursor == null
                    cursor?.use {
                        failed = !it.moveToFirst()
                        if (!failed) {
                            val downloadedBytes =
                                it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                            val totalBytes =
                                it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                            val status =
                                it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS))
                            // Both terminal statuses end the loop; a failed status becomes an
                            // error through the throw below.
                            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                isShowDownProgress = false
                                failed = status == DownloadManager.STATUS_FAILED
                                return@use
                            }
                            // The total is not positive until the size is known, and the bar is
                            // left unchanged until then.
                            if (totalBytes > 0) {
                                progress_bar?.progress =
                                    (downloadedBytes.toFloat() / totalBytes * 100).toInt()
                            }
                            delay(1000)
                        }
                    }
                    if (failed) throw IOException("download $downId failed")
                }
            } catch (e: Exception) {
                dialog.dismiss()
                isShowDownProgress = false
                UpdateUtils.downId = null
            }

            // After the loop ends, a non-forced update just closes the dialog, while a forced one
            // turns it into an install prompt.
            updateAppMode ?: return@launch

            if (updateAppMode!!.data.forceUpdate <= 0) {
                dialog.dismiss()
            } else {
                progress_bar?.progress = 100
                dialog.findViewById<TextView>(R.id.hint)!!.setText(R.string.update_complete)
                backstage_down?.setText(R.string.update_confirm)
                // Uses the id captured before the loop, since the field may already be cleared.
                backstage_down?.setOnClickListener { installApk(downId) }
                backstage_down?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * updateDesc must be a JSON array of strings, joined with newlines: ["Fix A","Fix B"] becomes
     * "Fix A\nFix B". Malformed JSON shows no dialog, and confirming starts downUpdate.
     */
    private fun showUpdateReminder(
        activity: FragmentActivity,
        updateDesc: String,
        forceUpdate: Boolean,
        downUri: String,
        version: String? = null
    ) {
        try {
            val jsonArray = JSONArray(updateDesc)
            var versionContent = StringBuilder()
            for (i in 0 until jsonArray.length()) {
                versionContent.append(jsonArray.getString(i))
                if (i != jsonArray.length() - 1) {
                    versionContent.append("\n")
                }
            }
            UpdateTipDialog(activity,
                versionContent.toString(),
                forceUpdate,
                {
                    downUpdate(downUri, version)
                }).show()
        } catch (e: JSONException) {
        }
    }
}
