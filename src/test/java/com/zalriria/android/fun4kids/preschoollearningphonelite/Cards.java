package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

/** Reads the card pane that a topic screen's flipper shows. */
final class Cards {

	/** The view of the shown pane: currentId in the first pane, nextId in the second. */
	static View shown(Activity screen, int currentId, int nextId) {
		ViewFlipper flipper = screen.findViewById(R.id.flipper);
		return screen.findViewById(flipper.getDisplayedChild() == 0 ? currentId : nextId);
	}

	static String shownWord(Activity screen) {
		return ((TextView) shown(screen, R.id.currentObjectWriting, R.id.nextObjectWriting)).getText().toString();
	}
}
