package com.ralbenex.videopro.listvideoandmyvideo;

import com.ralbenex.videopro.util.CacheFileHelper;

import c.a.t0.f_2;
import c.a.x0.o;

/**
 * Copies the clicked video into the cache using its uri, path and name, and returns the position
 * unchanged.
 */
class ItemActionFunction implements o<Integer, Integer> {
        final  ItemClickListener listener;

        ItemActionFunction(ItemClickListener adapter) {
            listener=adapter;
        }

        @Override
        public Integer a(@f_2 Integer i) throws Exception {
            VideoListAdapter2 adapter =listener.adapter;
            // Reads listener.position rather than i; the two are equal because PositionEmitter
            // emits listener.position. Exceptions from the copy propagate.
            CacheFileHelper.copyUriToCache(
                    adapter.context, adapter.filteredVideos.get(listener.position).uri, adapter.filteredVideos.get(listener.position).path,
                    adapter.filteredVideos.get(listener.position).name);
            return i;
        }
    }
