/*
 * Shows the wait dialog for a row click: builds a ProgressDialog on the adapter's activity with
 * the please_wait text and stores it in adapter.progressDialog, where launchTool later dismisses
 * it.
 */
package com.ralbenex.videopro.listvideoandmyvideo;

import android.app.ProgressDialog;

import com.ralbenex.videopro.inapp.R;

class ProgressRunnable implements Runnable  {
        final ItemClickListener listener;

        ProgressRunnable(ItemClickListener listener){
            this.listener=listener;
        }

        @Override
        public void run() {
            listener.adapter.progressDialog = new ProgressDialog(
                    listener.adapter.activity);
            // Because it is not cancelable, Back does not close it; it stays up until launchTool
            // calls dismiss.
            listener.adapter.progressDialog.setCancelable(false);
            listener.adapter.progressDialog.setMessage(listener.adapter.context
                    .getString(R.string.please_wait));
            listener.adapter.progressDialog.show();
        }
    }
