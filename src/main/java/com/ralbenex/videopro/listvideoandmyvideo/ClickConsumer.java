package com.ralbenex.videopro.listvideoandmyvideo;

import c.a.x0.g_2;

class ClickConsumer implements g_2<Integer> {
        final  ItemClickListener listener;

        ClickConsumer(ItemClickListener adapter){
            this.listener=adapter;
        }

        @Override
        public void accept(Integer i) throws Exception {
            listener.adapter.launchTool(i);
        }
    }
