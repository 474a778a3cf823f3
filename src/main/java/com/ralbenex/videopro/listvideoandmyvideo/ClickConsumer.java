/*
 * Last step of a row click: takes the emitted row position, after the cache copy is done, and
 * passes it to the adapter's launchTool.
 */
package com.ralbenex.videopro.listvideoandmyvideo;

import io.reactivex.functions.Consumer;

class ClickConsumer implements Consumer<Integer> {
        final  ItemClickListener listener;

        ClickConsumer(ItemClickListener listener){
            this.listener=listener;
        }

        @Override
        public void accept(Integer i) throws Exception {
            listener.adapter.launchTool(i);
        }
    }
