/*
 * Source of the click chain: on subscription it emits the listener's row position once, and
 * ItemActionFunction and then ClickConsumer receive it.
 */
package com.ralbenex.videopro.listvideoandmyvideo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

class PositionEmitter implements ObservableOnSubscribe<Integer>{
        final  ItemClickListener listener;

        PositionEmitter(ItemClickListener listener){
            this.listener =listener;

        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
            emitter.onNext(listener.position);
        }
    }
