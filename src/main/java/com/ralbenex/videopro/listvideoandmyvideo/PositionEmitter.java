package com.ralbenex.videopro.listvideoandmyvideo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

class PositionEmitter implements ObservableOnSubscribe<Integer>{
        final  ItemClickListener listener;

        PositionEmitter(ItemClickListener view){
            this.listener =view;

        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
            e.onNext(listener.position);
        }
    }
