/*
 * Runs the same two Robolectric tests once for each topic screen listed in screens(). Each
 * parameter row holds the activity class, a Card giving the sound expected for a position, a Card
 * giving the caption string, and a set of tap rows. Each tap row pairs two view ids with the Card
 * for the sound that tapping that view should play. The main test opens the screen, checks card 0,
 * presses next, checks card 1 and every tap on it, then swipes the caption and expects card 0's
 * word again.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.app.Activity;
import android.widget.TextView;

import com.zalriria.android.fun4kids.preschoollearningphonelite.model.ObjectCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Each topic screen as the menu opens it: its first card, the arrows, and what a tap speaks. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TopicScreenTest {

	/** A resource id that a screen's card at a position names. */
	interface Card {
		/**
		 * The position indexes straight into one of the App arrays, so a position past its end
		 * throws ArrayIndexOutOfBoundsException.
		 */
		int at(int pos);
	}

	/** A view that each pane holds, and the sound a tap on it plays. */
	static Object[] tap(int currentId, int nextId, Card sound) {
		// The test reads slots 0 and 1 back as Integer and slot 2 as Card, so this order must stay
		// fixed.
		return new Object[] { currentId, nextId, sound };
	}

	/**
	 * Builds the row for a screen backed by an ObjectCard array, where the picture and the caption
	 * are the two tappable views.
	 */
	static Object[] objects(Class<? extends Activity> screen, ObjectCard[] cards, boolean pictureSaysSecondSound) {
		Card main = p -> cards[p].getObjectSoundId();
		// Only Animals and Transport pass true, so only their picture tap expects the secondary
		// sound; the other screens expect the main sound.
		Card picture = pictureSaysSecondSound ? p -> cards[p].getObjectSecondarySoundId() : main;
		// The cast gives the lambda a target type, because an Object[] initializer alone does not.
		return new Object[] { screen, main, (Card) p -> cards[p].getObjectTextId(), new Object[][] {
				tap(R.id.currentObject, R.id.nextObject, picture),
				tap(R.id.currentObjectWriting, R.id.nextObjectWriting, main) } };
	}

	/**
	 * Labels each run with the screen class.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		Card letter = p -> App.lettersList[p].getSoundId();
		Card number = p -> App.numberList[p].getNumberSoundId();
		// Each row's four elements must match the constructor's parameters in order. Numbers
		// expects its number sound from both taps, while Letters checks four separate views.
		return Arrays.asList(
				new Object[] { NumbersActivity.class, number, (Card) p -> App.numberList[p].getWritingTextId(),
						new Object[][] { tap(R.id.currentNumber, R.id.nextNumber, number),
								tap(R.id.currentObjectWriting, R.id.nextObjectWriting, number) } },
				new Object[] { LettersActivity.class, letter, (Card) p -> App.lettersList[p].getObjectTextId(),
						new Object[][] {
								tap(R.id.currentBigLetter, R.id.nextBigLetter, p -> App.lettersList[p].getBigLetterSoundId()),
								tap(R.id.currentLittleLetter, R.id.nextLittleLetter,
										p -> App.lettersList[p].getSmallLetterSoundId()),
								tap(R.id.currentObject, R.id.nextObject, p -> App.lettersList[p].getObjectSoundId()),
								tap(R.id.currentObjectWriting, R.id.nextObjectWriting,
										p -> App.lettersList[p].getObjectSoundId()) } },
				objects(ShapesActivity.class, App.shapeList, false),
				objects(ColorsActivity.class, App.colorList, false),
				objects(ObjectsActivity.class, App.objectsList, false),
				objects(AnimalsActivity.class, App.animalsList, true),
				objects(ClassActivity.class, App.classList, false),
				objects(BodyActivity.class, App.bodyList, false),
				objects(FoodActivity.class, App.foodList, false),
				objects(TransportActivity.class, App.transportList, true));
	}

	private final Class<? extends Activity> screen;
	private final Card sound;
	private final Card word;
	private final Object[][] taps;

	/**
	 * The runner calls this once per row from screens().
	 */
	public TopicScreenTest(Class<? extends Activity> screen, Card sound, Card word, Object[][] taps) {
		this.screen = screen;
		this.sound = sound;
		this.word = word;
		this.taps = taps;
	}

	@Before
	public void setUp() {
		Sounds.accept();
	}

	@Test
	public void opensOnFirstCardMovesOnWithNextSpeaksWhatIsTappedAndSwipesBack() throws Exception {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		assertEquals(Sounds.raw(sound.at(0)), Sounds.playing(activity));
		assertEquals(activity.getString(word.at(0)), Cards.shownWord(activity));

		// The next press moves to position 1, which is why every tap below checks at(1).
		activity.findViewById(R.id.next).performClick();
		assertEquals(Sounds.raw(sound.at(1)), Sounds.playing(activity));
		assertEquals(activity.getString(word.at(1)), Cards.shownWord(activity));

		for (Object[] tap : taps) {
			Sounds.hush(activity);
			Cards.shown(activity, (Integer) tap[0], (Integer) tap[1]).performClick();
			assertEquals(Sounds.raw(((Card) tap[2]).at(1)), Sounds.playing(activity));
		}

		// The swipe on the caption should go back one card, so the word at position 0 is expected
		// afterward.
		Cards.swipe(Cards.shown(activity, R.id.currentObjectWriting, R.id.nextObjectWriting), 150, 0, 50);
		assertEquals(activity.getString(word.at(0)), Cards.shownWord(activity));
	}

	/** 40 dp is 80 px at density 2, not 160. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void captionsAre40dp() {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// The 0.5f tolerance allows for rounding in the scaled pixel size.
		assertEquals(80f, ((TextView) activity.findViewById(R.id.currentObjectWriting)).getTextSize(), 0.5f);
		assertEquals(80f, ((TextView) activity.findViewById(R.id.nextObjectWriting)).getTextSize(), 0.5f);
	}
}
