/*
 * Checks that iris.parseFile groups the rows of iris.tsv into one Flower per species, in file
 * order, each with a per-column minimum, maximum and mean. It also checks that a Flower ignores a
 * sample whose length differs from the others.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParseFileTest {

  iris sketch = new iris();

  @Test
  public void groupsTheShippedDataBySpecies() {
    iris.Flower[] flowers = sketch.parseFile("iris.tsv");
    assertEquals(3, flowers.length);
    assertEquals("Iris-setosa", flowers[0].getSpecies());
    assertEquals("Iris-versicolor", flowers[1].getSpecies());
    assertEquals("Iris-virginica", flowers[2].getSpecies());
    // column 0 is petal length
    assertEquals(1.0f, flowers[0].getMinVal(0), 1e-6f);
    assertEquals(1.9f, flowers[0].getMaxVal(0), 1e-6f);
    assertEquals(1.462f, flowers[0].getMeanVal(0), 1e-4f);
  }

  @Test
  public void dropsASampleOfTheWrongLengthUncounted() {
    iris.Flower flower = sketch.new Flower("x");
    flower.addSample(new float[] { 1, 2, 3, 4 });
    // This sample has three values against the first sample's four, and the maximum and mean stay
    // 1, so it neither updates the bounds nor counts toward the mean.
    flower.addSample(new float[] { 9, 9, 9 });
    assertEquals(1f, flower.getMaxVal(0), 0f);
    assertEquals(1f, flower.getMeanVal(0), 0f);
  }
}
