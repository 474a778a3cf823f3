package com.ralbenex.videopro.listvideoandmyvideo;

import c.a.d0;
import c.a.e0;
import c.a.t0.f_2;

class PositionEmitter implements e0<Integer>{
        final  ItemClickListener listener;

        PositionEmitter(ItemClickListener view){
            this.listener =view;

        }

        @Override
        public void a(@f_2 d0<Integer> e) throws Exception {
            e.onNext(listener.position);
        }
    }
