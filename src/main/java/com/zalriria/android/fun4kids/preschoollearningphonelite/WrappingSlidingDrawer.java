/*
 * Sizes a SlidingDrawer to wrap its handle and content. The orientation is read once at
 * construction. Each measure pass measures both children, then reports their sum along the sliding
 * axis and the larger of the two across it.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * SlidingDrawer that sizes itself to its handle and content instead of filling its parent, so the
 * recording panel takes only the room it needs.
 */
public class WrappingSlidingDrawer extends SlidingDrawer
{
    private final boolean mVertical;

    public WrappingSlidingDrawer( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        // The orientation comes from the layout's attributes in the android namespace. When none
        // is given, the drawer counts as vertical, because ORIENTATION_VERTICAL is both the
        // default passed in and the value compared against.
        mVertical = attrs.getAttributeIntValue( "http://schemas.android.com/apk/res/android",
                                                "orientation", ORIENTATION_VERTICAL ) == ORIENTATION_VERTICAL;
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        View handle = getHandle();
        View content = getContent();

        // Both children are measured against the parent's specs before their sizes are read. A
        // vertical drawer with a 60 px tall handle and 200 px tall content reports a height of 260
        // px.
        measureChild( handle, widthMeasureSpec, heightMeasureSpec );
        measureChild( content, widthMeasureSpec, heightMeasureSpec );

        if ( mVertical )
        {
            setMeasuredDimension( Math.max( handle.getMeasuredWidth(), content.getMeasuredWidth() ),
                                  handle.getMeasuredHeight() + content.getMeasuredHeight() );
        }
        else
        {
            setMeasuredDimension( handle.getMeasuredWidth() + content.getMeasuredWidth(),
                                  Math.max( handle.getMeasuredHeight(), content.getMeasuredHeight() ) );
        }
    }
}
