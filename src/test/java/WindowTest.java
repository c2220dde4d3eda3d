/*
 * Starts the iris sketch in a real window and checks the texts and pixels of its frames. Recorder
 * wraps draw and text so that each finished frame publishes its list of drawn strings and a copy
 * of its canvas through volatile fields, which the test thread reads. frames() polls frameCount so
 * that events sent by moveMouse and press have been handled before those fields are read. Each
 * test gets a fresh sketch, started in start() and disposed with its window in stop().
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;
import processing.core.PImage;

/** Runs the sketch in a window, as main() does, and reads what each frame writes. */
public class WindowTest {

  /** The sketch, keeping the texts and the picture of its last whole frame. */
  static class Recorder extends iris {
    /**
     * Collects the texts of the frame in progress; draw moves it into drawn only after super.draw
     * returns, so a reader never sees a half-filled list.
     */
    List<String> drawing;
    volatile List<String> drawn;
    volatile PImage shown;

    @Override
    public void draw() {
      drawing = new ArrayList<String>();
      super.draw();
      // get() copies the whole canvas once the frame is drawn, so pixel checks look at the
      // finished frame.
      shown = get();
      drawn = drawing;
    }

    @Override
    public void text(String str, float x, float y) {
      drawing.add(str);
      super.text(str, x, y);
    }
  }

  Recorder sketch = new Recorder();

  @Before
  public void start() throws InterruptedException {
    PApplet.runSketch(new String[] { "--bgcolor=#DFDFDF", "iris" }, sketch);
    frames();
  }

  @After
  public void stop() {
    sketch.dispose();
    // The frame is the window that runSketch opened, and disposing it as well closes that window
    // before the next test starts.
    sketch.frame.dispose();
  }

  /**
   * Waits until a frame has been drawn after the events sent so far were handled, and returns
   * its texts. A frame draws, then handles the queued events, then counts itself.
   */
  List<String> frames() throws InterruptedException {
    // It waits three frames rather than one because, as the comment above says, a frame counts
    // itself only after handling events, so the extra frames make sure one whole frame was drawn
    // after the events were handled. The loop gives up after 1000 sleeps of 20 ms, about 20
    // seconds.
    int until = sketch.frameCount + 3;
    for (int i = 0; i < 1000 && sketch.frameCount < until; i++)
      Thread.sleep(20);
    assertTrue("the sketch draws", sketch.frameCount >= until);
    return sketch.drawn;
  }

  List<String> moveMouse(int x, int y) throws InterruptedException {
    sketch.dispatchEvent(new MouseEvent(sketch, MouseEvent.MOUSE_MOVED,
        System.currentTimeMillis(), 0, x, y, 0, false));
    return frames();
  }

  List<String> press(int keyCode, char key) throws InterruptedException {
    sketch.dispatchEvent(new KeyEvent(sketch, KeyEvent.KEY_PRESSED,
        System.currentTimeMillis(), 0, keyCode, key));
    return frames();
  }

  @Test
  public void drawsHelpAxisAndOneBarPerSpecies() throws InterruptedException {
    assertEquals(540, sketch.width);
    assertEquals(360, sketch.height);
    List<String> drawn = frames();
    assertTrue(drawn.containsAll(Arrays.asList("Press space to cycle through attributes",
        "Petal Length", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
        "Iris-setosa", "Iris-versicolor", "Iris-virginica")));
    assertFalse(drawn.contains("10"));
    // just above each bar's bottom (its petal length minimum: 1.0, 3.0 and 4.5 on a 0 to 9 axis)
    assertEquals(sketch.colors[0], sketch.shown.get(120, 303));
    assertEquals(sketch.colors[1], sketch.shown.get(270, 237));
    assertEquals(sketch.colors[2], sketch.shown.get(420, 187));
  }

  @Test
  public void showsDetailsOnlyWhileHoveringABar() throws InterruptedException {
    List<String> inside = moveMouse(120, 300); // Iris-setosa, petal length 1.0 to 1.9
    assertTrue(inside.containsAll(Arrays.asList("Min, Max [1.00,1.90]", "Mean  [1.46]",
        "Range [0.90]")));
    List<String> outside = moveMouse(120, 100);
    assertEquals(15, outside.size()); // help, attribute, ten axis labels, three species
  }

  @Test
  public void spaceCyclesTheAttributeAndOtherKeysDoNot() throws InterruptedException {
    assertTrue(press(KeyEvent.VK_A, 'a').contains("Petal Length"));
    assertTrue(press(KeyEvent.VK_SPACE, ' ').contains("Petal Width"));
    assertTrue(press(KeyEvent.VK_SPACE, ' ').contains("Sepal Length"));
    // Iris-setosa's sepals are 4.3 to 5.8 long: its bar now covers a point that was blank
    assertEquals(sketch.colors[0], sketch.shown.get(120, 190));
    assertTrue(press(KeyEvent.VK_SPACE, ' ').contains("Sepal Width"));
    assertTrue(press(KeyEvent.VK_SPACE, ' ').contains("Petal Length"));
  }
}
