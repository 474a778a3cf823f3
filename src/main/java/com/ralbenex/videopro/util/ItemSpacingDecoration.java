package com.ralbenex.videopro.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.o0;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description:
 * //     描述:控制  item 之间的间隔
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@o0 Rect outRect, @o0 View view, @o0 RecyclerView parent, @o0 RecyclerView.State state) {
        // Only views for which p0 exceeds 2 get a 15 dp top gap. Other views leave outRect
        // untouched.
        if (parent.p0(view) > 2) {
            outRect.top = DensityUtil.dp2px(view.getContext(), 15);
        }
    }
}
