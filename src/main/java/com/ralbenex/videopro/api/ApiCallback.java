/*
 * Base RxJava observer for API calls: each emitted model goes straight to the subclass's
 * onSuccess, and any error becomes a user-facing toast. Server-side ApiException errors keep their
 * own code and message. Connection, timeout, parsing and HTTP failures map to localized strings
 * with code -1. A server code of 1001 or 1002 also wipes the stored config and restarts the app at
 * StartActivity in a fresh task.
 */
package com.ralbenex.videopro.api;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.ralbenex.videopro.StartActivity;
import com.ralbenex.videopro.VideoApplication;
import com.ralbenex.videopro.api.error.ApiException;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.BaseModel;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.ToastUtil;

import retrofit2.HttpException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public abstract class ApiCallback<T extends BaseModel> implements Observer<T> {


    protected ApiCallback() {

    }

    /**
     * Clears every config preference before starting StartActivity. NEW_TASK is needed because the
     * start comes from the application context rather than an activity, and CLEAR_TASK drops the
     * existing back stack.
     */
    protected void logoutAndRestart() {
        AppPrefs.getConfigEditor().clear().apply();
        Intent intent = new Intent(VideoApplication.getInstance(), StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        VideoApplication.getInstance().startActivity(intent);
    }

    public void showError(String error, int errCode) {
        ToastUtil.show(error);
    }

    /**
     * Shows the model's own msg, and falls back to the unknown_error string when msg is null or
     * empty.
     */
    public void showErrorMessage(T result) {
        String msg = result.msg;
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.show(VideoApplication.getInstance().getResources().getString(R.string.unknown_error));
        } else {
            ToastUtil.show(msg);
        }
    }

    public abstract void onSuccess(T result);

    @Override
    public void onNext(T result) {
        onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        // Stays -1 for everything except ApiException, so only server-side errors can reach the
        // logout check below.
        int errCode = -1;
        String errMsg;
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            errCode = exception.getCode();
            errMsg = exception.getMsg();
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            errMsg = VideoApplication.getInstance().getResources().getString(R.string.connect_error);
        } else if (e instanceof InterruptedIOException) {
            errMsg = VideoApplication.getInstance().getResources().getString(R.string.connect_timeout);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            Log.e("test", "解析错误");
            errMsg = VideoApplication.getInstance().getResources().getString(R.string.parse_error);
        } else if (e instanceof HttpException) {
            errMsg = VideoApplication.getInstance().getResources().getString(R.string.bad_network);
        } else {
            errMsg = VideoApplication.getInstance().getResources().getString(R.string.unknown_error);
        }
        showError(errMsg, errCode);

        Log.e("test", "errCode == " + errCode);
        // Runs after showError, so the toast is already queued before the prefs are cleared and
        // the app restarts.
        if (errCode == 1001 || errCode == 1002) {
            logoutAndRestart();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    public enum ErrorType {
        BAD_NETWORK,
        CONNECT_ERROR,
        CONNECT_TIMEOUT,
        PARSE_ERROR,
        UNKNOWN_ERROR
    }
}
