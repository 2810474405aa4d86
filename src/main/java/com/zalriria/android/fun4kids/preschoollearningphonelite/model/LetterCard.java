/*
 * Holds the Android resource ids for one alphabet card: images of the capital letter, the small
 * letter and an example object, the object's caption text, and four sound ids. It only stores and
 * returns these ints and checks none of them, so a card works only if the caller passes real
 * resource ids. The constructor assigns every field through its setter, in the same order as its
 * parameters.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite.model;

public class LetterCard {	
	
	// Images for front (and back)
	private int bigLetterImageId;
	private int smallLetterImageId;
	private int objectImageId;
	
	private int objectTextId;
	
	/**
	 * soundId sits apart from the three per-part sound ids below and has its own getter and setter
	 * at the end of the class.
	 */
	private int soundId;
	
	private int bigLetterSoundId;
	private int smallLetterSoundId;
	private int objectSoundId;
	
	/**
	 * All eight arguments are plain ints, so swapping two ids still compiles and shows up only at
	 * runtime, when the wrong image or sound plays.
	 */
	public LetterCard(int bigLetterImageId, int smallLetterImageId, int objectImageId,
			int objectTextId, int soundId, int bigLetterSoundId,
			int smallLetterSoundId, int objectSoundId) {
		setBigLetterImageId(bigLetterImageId);
		setSmallLetterImageId(smallLetterImageId);
		setObjectImageId(objectImageId);
		setObjectTextId(objectTextId);
		setSoundId(soundId);
		setBigLetterSoundId(bigLetterSoundId);
		setSmallLetterSoundId(smallLetterSoundId);
		setObjectSoundId(objectSoundId);
	}

	public int getBigLetterImageId() {
		return bigLetterImageId;
	}

	public void setBigLetterImageId(int bigLetterImageId) {
		this.bigLetterImageId = bigLetterImageId;
	}

	public int getSmallLetterImageId() {
		return smallLetterImageId;
	}

	public void setSmallLetterImageId(int smallLetterImageId) {
		this.smallLetterImageId = smallLetterImageId;
	}
	
	public int getObjectImageId() {
		return objectImageId;
	}
	
	public void setObjectImageId(int objectImageId) {
		this.objectImageId = objectImageId;
	}

	public int getObjectTextId() {
		return objectTextId;
	}
	
	public void setObjectTextId(int objectTextId) {
		this.objectTextId = objectTextId;
	}
	
	public int getBigLetterSoundId() {
		return bigLetterSoundId;
	}

	public void setBigLetterSoundId(int bigLetterSoundId) {
		this.bigLetterSoundId = bigLetterSoundId;
	}

	public int getSmallLetterSoundId() {
		return smallLetterSoundId;
	}

	public void setSmallLetterSoundId(int smallLetterSoundId) {
		this.smallLetterSoundId = smallLetterSoundId;
	}

	public int getObjectSoundId() {
		return objectSoundId;
	}
	
	public void setObjectSoundId(int objectSoundId) {
		this.objectSoundId = objectSoundId;
	}
	
	public int getSoundId() {
		return soundId;
	}

	public void setSoundId(int soundId) {
		this.soundId = soundId;
	}
}
