package com.ralbenex.videopro.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description:
 * //     描述:控制  item 之间的间隔
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only views whose adapter position exceeds 2 get a 15 dp top gap. Other views leave outRect
        // untouched.
        if (parent.getChildAdapterPosition(view) > 2) {
            outRect.top = DensityUtil.dp2px(view.getContext(), 15);
        }
    }
}
