/*
 * Robolectric tests of the card rules shared by the topic screens. Stepping wraps at both ends of
 * a topic's list, each screen reopens on its remembered card, only a quick, mostly horizontal
 * fling changes the card, and a flip keeps the old card on the outgoing pane. Each test builds
 * real screens and reads the shown word, picture and sound through Cards and Sounds. setUp calls
 * Sounds.accept so that players take every sound and their sources can be compared with
 * Sounds.raw.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The rules that every topic screen rests on, each tried on one screen. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

	@Before
	public void setUp() {
		Sounds.accept();
	}

	@Test
	public void movesWrapFromFirstToLastAndBack() throws Exception {
		Activity colors = Robolectric.buildActivity(ColorsActivity.class).setup().get();
		int last = App.colorList.length - 1;

		// From card 0, previous wraps to the last card, and the screen both shows it and plays its
		// sound. Next then wraps forward again to card 0.
		colors.findViewById(R.id.previous).performClick();
		assertEquals(colors.getString(App.colorList[last].getObjectTextId()), Cards.shownWord(colors));
		assertEquals(Sounds.raw(App.colorList[last].getObjectSoundId()), Sounds.playing(colors));

		colors.findViewById(R.id.next).performClick();
		assertEquals(colors.getString(App.colorList[0].getObjectTextId()), Cards.shownWord(colors));
		assertEquals(Sounds.raw(App.colorList[0].getObjectSoundId()), Sounds.playing(colors));
	}

	@Test
	public void eachScreenReopensOnTheCardItWasLeftAt() throws Exception {
		// Two nexts leave the food screen on card 2. After that activity is torn down, a new one
		// opens on card 2. The body screen, not moved here, opens on card 0, so the position is
		// kept per screen.
		ActivityController<FoodActivity> food = Robolectric.buildActivity(FoodActivity.class).setup();
		food.get().findViewById(R.id.next).performClick();
		food.get().findViewById(R.id.next).performClick();
		food.pause().stop().destroy();

		Activity again = Robolectric.buildActivity(FoodActivity.class).setup().get();
		assertEquals(again.getString(App.foodList[2].getObjectTextId()), Cards.shownWord(again));
		assertEquals(Sounds.raw(App.foodList[2].getObjectSoundId()), Sounds.playing(again));

		Activity body = Robolectric.buildActivity(BodyActivity.class).setup().get();
		assertEquals(body.getString(App.bodyList[0].getObjectTextId()), Cards.shownWord(body));
	}

	/** A finger drawn over the shown picture by dx, dy in the given time. */
	private static void swipe(Activity screen, float dx, float dy, long millis) {
		Cards.swipe(Cards.shown(screen, R.id.currentObject, R.id.nextObject), dx, dy, millis);
	}

	@Test
	public void onlyAQuickMostlyHorizontalFlingOverTheCardMovesIt() throws Exception {
		Activity shapes = Robolectric.buildActivity(ShapesActivity.class).setup().get();
		String first = shapes.getString(App.shapeList[0].getObjectTextId());
		String last = shapes.getString(App.shapeList[App.shapeList.length - 1].getObjectTextId());

		// Each of these four gestures breaks exactly one fling limit, so none of them moves the
		// card and card 0 is still shown afterwards.
		swipe(shapes, 0, 200, 50); // vertical
		swipe(shapes, 150, 60, 50); // drifts more than 40 dp up or down
		swipe(shapes, 15, 0, 5); // shorter than 16 dp
		swipe(shapes, 150, 0, 10000); // too slow
		assertEquals(first, Cards.shownWord(shapes));

		// A rightward fling from card 0 wraps back to the last card and plays its sound. A
		// leftward fling then steps forward and wraps to card 0 again.
		swipe(shapes, 150, 30, 50); // to the right: the card before
		assertEquals(last, Cards.shownWord(shapes));
		assertEquals(Sounds.raw(App.shapeList[App.shapeList.length - 1].getObjectSoundId()), Sounds.playing(shapes));

		swipe(shapes, -150, 0, 50); // to the left: the card after
		assertEquals(first, Cards.shownWord(shapes));
	}

	/**
	 * Counts the visible object images on a number pane. The four rows sit at child indexes 2 to 5
	 * and hold up to five images each, and a row that is not visible counts as zero.
	 */
	private static int objectsShown(ViewGroup pane) {
		int count = 0;
		for (int row = 0; row < 4; row++) {
			View rowView = pane.getChildAt(2 + row);
			for (int i = 0; rowView.getVisibility() == View.VISIBLE && i < 5; i++) {
				count += ((LinearLayout) rowView).getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
			}
		}
		return count;
	}

	/** The second flip moves the new card into the first pane and leaves the old one in the second. */
	@Test
	public void aFlipLeavesTheOldCardOnTheOutgoingPane() {
		// After two nexts the second pane is the outgoing one, and it must still hold card 1's
		// word and picture.
		Activity transport = Robolectric.buildActivity(TransportActivity.class).setup().get();
		transport.findViewById(R.id.next).performClick();
		transport.findViewById(R.id.next).performClick();
		assertEquals(transport.getString(App.transportList[1].getObjectTextId()),
				((TextView) transport.findViewById(R.id.nextObjectWriting)).getText().toString());
		assertEquals(App.transportList[1].getObjectImageId(),
				Cards.icon(transport, R.id.nextObject));

		// Card i shows i+1 images. After one next, the first pane still holds card 0 with one
		// image. After the second next it holds card 2 with three, while the second pane keeps
		// card 1's two images and its number picture.
		Activity numbers = Robolectric.buildActivity(NumbersActivity.class).setup().get();
		numbers.findViewById(R.id.next).performClick();
		assertEquals(1, objectsShown((ViewGroup) numbers.findViewById(R.id.currentNumber).getParent()));
		numbers.findViewById(R.id.next).performClick();
		assertEquals(3, objectsShown((ViewGroup) numbers.findViewById(R.id.currentNumber).getParent()));
		assertEquals(2, objectsShown((ViewGroup) numbers.findViewById(R.id.nextNumber).getParent()));
		assertEquals(App.numberList[1].getNumberImageId(),
				Cards.icon(numbers, R.id.nextNumber));
	}
}
