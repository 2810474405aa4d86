/*
 * Holds app-wide constants and the static card arrays that the learning screens read by index. The
 * arrays cover letters, numbers, shapes, colours, transport, household objects, animals, classroom
 * items, body parts and food. Each array is built once when the class loads, and its entries refer
 * to pictures, words and sounds by Android resource id. AnimalsActivity keeps a reference to
 * animalsList and saves positions into it, so the order and length of that array determine what a
 * saved position means.
 */
package com.zalriria.android.fun4kids.preschoollearningphonelite;

import android.app.Application;

import com.zalriria.android.fun4kids.preschoollearningphonelite.model.LetterCard;
import com.zalriria.android.fun4kids.preschoollearningphonelite.model.NumberCard;
import com.zalriria.android.fun4kids.preschoollearningphonelite.model.ObjectCard;

public final class App extends Application {
  /**
   * These are static final literals, so javac inlines them into every class that reads them.
   * Changing one requires those classes to be recompiled.
   */
  public final static boolean DEBUG = false;

  public final static boolean TRIAL = false;

  public final static boolean IS_LITE = true;

  /**
   * The two package names differ only by the trailing lite.
   */
  public final static String PACKAGENAME = 
	      "com.zalriria.android.fun4kids.preschoollearningphonelite";
  
  public final static String FULL_VERSION_PACKAGENAME = 
      "com.zalriria.android.fun4kids.preschoollearningphone";
  
  public final static int COMPLETED_PUZZLE_TIME = 1000;

  /**
   * Both strings hold ten letters in the same order as lettersList, so index i of either string
   * matches card i as long as all three stay the same length.
   */
  public final static String mAlphabetBig = "ABCDEFGHIJ";
  public final static String mAlphabetLittle = "abcdefghij";

  /**
   * Every entry passes its arguments in the same order. First come the uppercase and lowercase
   * letter pictures, then a picture and the text of a word for that letter. Last come four sounds,
   * named for the letter, its uppercase form, its lowercase form and the word.
   */
  public static final LetterCard[] lettersList = new LetterCard[] {
      new LetterCard(R.drawable.big_a, R.drawable.little_a, R.drawable.apple,
          R.string.apple, R.raw.a, R.raw.big_a, R.raw.little_a, R.raw.apple),

      new LetterCard(R.drawable.big_b, R.drawable.little_b, R.drawable.bird,
          R.string.bird, R.raw.b, R.raw.big_b, R.raw.little_b, R.raw.bird),

      new LetterCard(R.drawable.big_c, R.drawable.little_c,
          R.drawable.cat_sample, R.string.cat, R.raw.c, R.raw.big_c,
          R.raw.little_c, R.raw.cat),

      new LetterCard(R.drawable.big_d, R.drawable.little_d, R.drawable.dog,
          R.string.dog, R.raw.d, R.raw.big_d, R.raw.little_d, R.raw.dog),

      new LetterCard(R.drawable.big_e, R.drawable.little_e,
          R.drawable.elephant, R.string.elephant, R.raw.e, R.raw.big_e,
          R.raw.little_e, R.raw.elephant),

      new LetterCard(R.drawable.big_f, R.drawable.little_f, R.drawable.fish,
          R.string.fish, R.raw.f, R.raw.big_f, R.raw.little_f, R.raw.fish),

      new LetterCard(R.drawable.big_g, R.drawable.little_g,
          R.drawable.giraffe, R.string.giraffe, R.raw.g, R.raw.big_g,
          R.raw.little_g, R.raw.giraffe),

      new LetterCard(R.drawable.big_h, R.drawable.little_h, R.drawable.hat,
          R.string.hat, R.raw.h, R.raw.big_h, R.raw.little_h, R.raw.hat),

      new LetterCard(R.drawable.big_i, R.drawable.little_i,
          R.drawable.icecream, R.string.icecream, R.raw.i, R.raw.big_i,
          R.raw.little_i, R.raw.icecream),
      new LetterCard(R.drawable.big_j, R.drawable.little_j, R.drawable.jar,
          R.string.jar, R.raw.j, R.raw.big_j, R.raw.little_j, R.raw.jar) };

  /**
   * Five number cards. Each holds a numeral picture, a second picture, the number word and its
   * sound.
   */
  public static final NumberCard[] numberList = new NumberCard[] {
      new NumberCard(R.drawable.numbers_1, R.drawable.a1, R.string.one,
          R.raw.one),
      new NumberCard(R.drawable.numbers_2, R.drawable.a2, R.string.two,
          R.raw.two),
      new NumberCard(R.drawable.numbers_3, R.drawable.a3, R.string.three,
          R.raw.three),
      new NumberCard(R.drawable.numbers_4, R.drawable.a4, R.string.four,
          R.raw.four),
      new NumberCard(R.drawable.numbers_5, R.drawable.a5, R.string.five,
          R.raw.five) };

  /**
   * Object cards in this and the following lists use three arguments: a picture, its word and one
   * sound.
   */
  public static final ObjectCard[] shapeList = new ObjectCard[] {
      new ObjectCard(R.drawable.circle, R.string.circle, R.raw.circle),
      new ObjectCard(R.drawable.square, R.string.square, R.raw.square),
      new ObjectCard(R.drawable.rectangle, R.string.rectangle, R.raw.rectangle),
      new ObjectCard(R.drawable.triangle, R.string.triangle, R.raw.triangle),
      new ObjectCard(R.drawable.cube, R.string.cube, R.raw.cube) };

  /**
   * Four colour cards and, in the next list, four transport cards.
   */
  public static final ObjectCard[] colorList = new ObjectCard[] {
      new ObjectCard(R.drawable.red, R.string.red, R.raw.red),
      new ObjectCard(R.drawable.blue, R.string.blue, R.raw.blue),
      new ObjectCard(R.drawable.green, R.string.green, R.raw.green),
      new ObjectCard(R.drawable.yellow, R.string.yellow, R.raw.yellow) };

  public static final ObjectCard[] transportList = new ObjectCard[] {
      new ObjectCard(R.drawable.car, R.string.car, R.raw.car),
      new ObjectCard(R.drawable.bus, R.string.bus, R.raw.bus),
      new ObjectCard(R.drawable.bike, R.string.bike, R.raw.bike),
      new ObjectCard(R.drawable.plane, R.string.plane, R.raw.plane) };

  /**
   * Fifteen cards. The umbrella entry uses a picture and text named umbrella_object but the plain
   * umbrella sound.
   */
  public static final ObjectCard[] objectsList = new ObjectCard[] {
      new ObjectCard(R.drawable.boots, R.string.boots, R.raw.boots),
      new ObjectCard(R.drawable.guitar, R.string.guitar, R.raw.guitar),
      new ObjectCard(R.drawable.sofa, R.string.sofa, R.raw.sofa),
      new ObjectCard(R.drawable.snorkel, R.string.snorkel, R.raw.snorkel),
      new ObjectCard(R.drawable.compass, R.string.compass, R.raw.compass),
      new ObjectCard(R.drawable.iron, R.string.iron, R.raw.iron),
      new ObjectCard(R.drawable.bed, R.string.bed, R.raw.bed),
      new ObjectCard(R.drawable.chair, R.string.chair, R.raw.chair),
      new ObjectCard(R.drawable.umbrella_object, R.string.umbrella_object,
          R.raw.umbrella),
      new ObjectCard(R.drawable.radio, R.string.radio, R.raw.radio),
      new ObjectCard(R.drawable.comb, R.string.comb, R.raw.comb),
      new ObjectCard(R.drawable.gloves, R.string.gloves, R.raw.gloves),
      new ObjectCard(R.drawable.phone, R.string.phone, R.raw.phone),
      new ObjectCard(R.drawable.ladder, R.string.ladder, R.raw.ladder),
      new ObjectCard(R.drawable.zipper, R.string.zipper, R.raw.zipper) };

  /**
   * This is the only list built with a fourth argument, an extra sound per animal. AnimalsActivity
   * reads a secondary sound from these cards when a picture is tapped. Its ten entries are indexed
   * by the position AnimalsActivity saves, so reordering them changes which animal a saved
   * position opens, and shortening the list can leave a saved index out of range.
   */
  public static final ObjectCard[] animalsList = new ObjectCard[] {
      new ObjectCard(R.drawable.cat, R.string.cat, R.raw.cat, R.raw.animals_cat),
      new ObjectCard(R.drawable.dog_animals, R.string.dog, R.raw.dog,
          R.raw.animals_dog),
      new ObjectCard(R.drawable.elephant_animals, R.string.elephant,
          R.raw.elephant, R.raw.animals_elephant),
      new ObjectCard(R.drawable.frog, R.string.frog, R.raw.frog,
          R.raw.animals_frog),
      new ObjectCard(R.drawable.bee_animals, R.string.bee_animals, R.raw.bee,
          R.raw.animals_bee),
      new ObjectCard(R.drawable.bird_animals, R.string.bird, R.raw.bird,
          R.raw.animals_bird),
      new ObjectCard(R.drawable.chick_animals, R.string.chick, R.raw.chick,
          R.raw.animals_chick),
      new ObjectCard(R.drawable.cow, R.string.cow, R.raw.cow,
          R.raw.animals_cow),
      new ObjectCard(R.drawable.rooster, R.string.rooster, R.raw.rooster,
          R.raw.animals_rooster),
      new ObjectCard(R.drawable.sheep_animals, R.string.sheep_animals,
          R.raw.sheep, R.raw.animals_sheep) };

  /**
   * Seven classroom cards. Two of them share one source line but are still separate entries.
   */
  public static final ObjectCard[] classList = new ObjectCard[] {
      new ObjectCard(R.drawable.book_class, R.string.book_class, R.raw.book),
      new ObjectCard(R.drawable.pencil_class, R.string.pencil_class,
          R.raw.pencil), new ObjectCard(R.drawable.eraser, R.string.eraser,
          R.raw.eraser),
      new ObjectCard(R.drawable.globe, R.string.globe, R.raw.globe),
      new ObjectCard(R.drawable.scissors, R.string.scissors, R.raw.scissors),
      new ObjectCard(R.drawable.calculator, R.string.calculator,
          R.raw.calculator),
      new ObjectCard(R.drawable.glue, R.string.glue, R.raw.glue) };

  /**
   * Six body-part cards. The hand card uses text and a picture named hand_body with the plain hand
   * sound.
   */
  public static final ObjectCard[] bodyList = new ObjectCard[] {
      new ObjectCard(R.drawable.eye, R.string.eye, R.raw.eye),
      new ObjectCard(R.drawable.hair, R.string.hair, R.raw.hair),
      new ObjectCard(R.drawable.foot, R.string.foot, R.raw.foot),
      new ObjectCard(R.drawable.hand_body, R.string.hand_body, R.raw.hand),
      new ObjectCard(R.drawable.arm, R.string.arm, R.raw.arm),
      new ObjectCard(R.drawable.ear, R.string.ear, R.raw.ear) };

  /**
   * Thirteen food cards. Some sounds are shared with other lists, such as R.raw.apple here and in
   * lettersList, so replacing that file changes both cards.
   */
  public static final ObjectCard[] foodList = new ObjectCard[] {
      new ObjectCard(R.drawable.bread, R.string.bread, R.raw.bread),
      new ObjectCard(R.drawable.honey, R.string.honey, R.raw.honey),
      new ObjectCard(R.drawable.water, R.string.water, R.raw.water),
      new ObjectCard(R.drawable.salad, R.string.salad, R.raw.salad),
      new ObjectCard(R.drawable.donut, R.string.donut, R.raw.donut),
      new ObjectCard(R.drawable.apple_food, R.string.apple_food, R.raw.apple),
      new ObjectCard(R.drawable.banana_food, R.string.banana_food, R.raw.banana),
      new ObjectCard(R.drawable.cake, R.string.cake, R.raw.cake),
      new ObjectCard(R.drawable.egg_food, R.string.egg_food, R.raw.egg),
      new ObjectCard(R.drawable.cheese_food, R.string.cheese_food, R.raw.cheese),
      new ObjectCard(R.drawable.strawberry_food, R.string.strawberry_food,
          R.raw.strawberry),
      new ObjectCard(R.drawable.milk_food, R.string.milk_food, R.raw.milk),
      new ObjectCard(R.drawable.tomato_food, R.string.tomato_food, R.raw.tomato) };  

}
