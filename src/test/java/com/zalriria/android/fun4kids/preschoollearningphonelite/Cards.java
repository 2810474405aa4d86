package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import static org.robolectric.Shadows.shadowOf;

/** Reads what a topic screen shows: the pane its flipper shows and the image a view holds. */
final class Cards {

	/** The view of the shown pane: currentId in the first pane, nextId in the second. */
	static View shown(Activity screen, int currentId, int nextId) {
		ViewFlipper flipper = screen.findViewById(R.id.flipper);
		return screen.findViewById(flipper.getDisplayedChild() == 0 ? currentId : nextId);
	}

	static String shownWord(Activity screen) {
		return ((TextView) shown(screen, R.id.currentObjectWriting, R.id.nextObjectWriting)).getText().toString();
	}

	/** The drawable resource that the image view with this id shows. */
	static int icon(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** A finger drawn over the view by dx, dy in the given time, in five steps. */
	static void swipe(View view, float dx, float dy, long millis) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 5,
					i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 10 + dx * i / 5, 10 + dy * i / 5, 0));
		}
	}
}
