/*
 * Handles a tap on one list row. It shows a wait dialog, then runs a short RxJava chain:
 * PositionEmitter emits the row position, ItemActionFunction copies that video to cache on an io
 * thread, and ClickConsumer calls launchTool, which starts the tool and dismisses the dialog.
 */
package com.ralbenex.videopro.listvideoandmyvideo;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class ItemClickListener implements View.OnClickListener {
        final VideoListAdapter2 adapter;
        final int position;

        ItemClickListener(VideoListAdapter2 adapter, int position) {
            this.adapter=adapter;
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            // onClick runs on the UI thread, so runOnUiThread runs ProgressRunnable at once, and
            // adapter.progressDialog is set before launchTool can dismiss it.
            adapter.activity.runOnUiThread(new ProgressRunnable(this));
            // The emission happens on the main thread, and observeOn moves the map and the
            // consumer to Schedulers.io(), so the copy does not block the UI.
            Observable.create(new PositionEmitter(this))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .map(new ItemActionFunction(this))
                    .subscribe(new ClickConsumer(this));



        }
    }
