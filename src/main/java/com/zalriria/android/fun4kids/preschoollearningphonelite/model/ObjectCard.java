/*
 * Describes one picture card by resource ids: an image, a caption text and a main sound, plus an
 * optional secondary sound. The three-argument constructor leaves the secondary id at 0, and the
 * secondary getter then returns the main sound, so callers always get a playable id.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite.model;

public class ObjectCard {	
	
	// Object images
	private int objectImageId;
	
	// Text
	private int writingTextId;
	
	// Sound properties
	private int objectSoundId;
	/**
	 * 0 means no secondary sound was given; passing 0 to the four-argument constructor or to the
	 * setter has the same effect.
	 */
	private int objectSecondarySoundId = 0;

	public ObjectCard(int objectImageId, int writingTextId, int objectSoundId) {
		setObjectImageId(objectImageId);
		setObjectTextId(writingTextId);
		setObjectSoundId(objectSoundId);
	}
	
	public ObjectCard(int objectImageId, int writingTextId, int objectSoundId, int objectSecondarySoundId) {
		setObjectImageId(objectImageId);
		setObjectTextId(writingTextId);
		setObjectSoundId(objectSoundId);
		setObjectSecondarySoundId(objectSecondarySoundId);
	}
	
	public int getObjectImageId() {
		return objectImageId;
	}
	
	public void setObjectImageId(int objectImageId) {
		this.objectImageId = objectImageId;
	}

	public int getObjectTextId() {
		return writingTextId;
	}
	
	public void setObjectTextId(int writingTextId) {
		this.writingTextId = writingTextId;
	}

	public int getObjectSoundId() {
		return objectSoundId;
	}

	public void setObjectSoundId(int objectSoundId) {
		this.objectSoundId = objectSoundId;
	}
	
	// Falls back to the main sound when no secondary sound is set
	public int getObjectSecondarySoundId() {
		if (objectSecondarySoundId != 0) {
			return objectSecondarySoundId;
		} else {
			return objectSoundId;
		}
	}

	public void setObjectSecondarySoundId(int objectSecondarySoundId) {
		this.objectSecondarySoundId = objectSecondarySoundId;
	}
}
