/*
 * Pairs a number image and its sound with an object picture and a caption text id, all as Android
 * resource ids, and only stores and returns them.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite.model;

public class NumberCard {	
	
	// Number properties
	private int numberImageId;
	
	private int numberSoundId;
	
	// Object properties
	private int objectImageId;
	
	private int writingTextId;

	/**
	 * The parameter order (number image, object image, caption, number sound) differs from the
	 * field order, and all are ints, so callers must follow this signature exactly.
	 */
	public NumberCard(int numberImageId, int objectImageId, int writingTextId, int numberSoundId) {
		setNumberImageId(numberImageId);
		setNumberSoundId(numberSoundId);
		setObjectImageId(objectImageId);
		setWritingTextId(writingTextId);
	}
	
	public int getNumberImageId() {
		return numberImageId;
	}

	public void setNumberImageId(int numberImageId) {
		this.numberImageId = numberImageId;
	}

	public int getNumberSoundId() {
		return numberSoundId;
	}

	public void setNumberSoundId(int numberSoundId) {
		this.numberSoundId = numberSoundId;
	}
	
	public int getObjectImageId() {
		return objectImageId;
	}
	
	public void setObjectImageId(int objectImageId) {
		this.objectImageId = objectImageId;
	}

	public int getWritingTextId() {
		return writingTextId;
	}
	
	public void setWritingTextId(int writingTextId) {
		this.writingTextId = writingTextId;
	}
}
