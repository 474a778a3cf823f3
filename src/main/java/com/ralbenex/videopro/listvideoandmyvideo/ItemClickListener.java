package com.ralbenex.videopro.listvideoandmyvideo;

import android.view.View;

import c.a.b0;

/**
 * Binds one row position to a click. The position is fixed when getView creates the listener.
 */
class ItemClickListener implements View.OnClickListener {
        final VideoListAdapter2 adapter;
        final int position;

        ItemClickListener(VideoListAdapter2 adapter, int position) {
            this.adapter=adapter;
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            // Shows the please-wait dialog on the UI thread; launchTool later dismisses it.
            adapter.activity.runOnUiThread(new ProgressRunnable(this));
            // Runs PositionEmitter, ItemActionFunction and ClickConsumer for this position.
            b0.s1(new PositionEmitter(this))
                    .K5(c.a.s0.d.a_2.c())
                    .c4(c.a.e1.b_2.d())
                    .B3(new ItemActionFunction(this))
                    .F5(new ClickConsumer(this));



        }
    }
