/*
 * Middle step of a row click, run on the io scheduler: it hands the tapped row's uri, path and
 * name to CacheFileHelper.copyUriToCache, then passes the position on unchanged.
 */
package com.ralbenex.videopro.listvideoandmyvideo;

import com.ralbenex.videopro.util.CacheFileHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

class ItemActionFunction implements Function<Integer, Integer> {
        final  ItemClickListener listener;

        ItemActionFunction(ItemClickListener listener) {
            this.listener=listener;
        }

        @Override
        public Integer apply(@NonNull Integer i) throws Exception {
            VideoListAdapter2 adapter =listener.adapter;
            // The row is looked up through listener.position, which equals the emitted i, and the
            // lookup reads filteredVideos as it stands on this background thread.
            CacheFileHelper.copyUriToCache(
                    adapter.context, adapter.filteredVideos.get(listener.position).uri, adapter.filteredVideos.get(listener.position).path,
                    adapter.filteredVideos.get(listener.position).name);
            return i;
        }
    }
