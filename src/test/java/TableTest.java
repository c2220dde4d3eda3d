/*
 * Checks iris.Table as loaded from table.tsv: which lines become rows, lookup of rows by name, the
 * message printed for a missing name, and typed cells written and read back by row name or row
 * index.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TableTest {

  iris.Table table = new iris().new Table("table.tsv");

  @Test
  public void skipsBlankAndCommentLinesAndFindsRowsByName() {
    // header, apple, "  # kept" (the '#' is not in the first column) and pear
    assertEquals(4, table.getRowCount());
    assertEquals("  # kept", table.getRowName(2));
    assertEquals(3, table.getRowIndex("pear"));

    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // System.out is swapped for a buffer so the message that getRowIndex prints on a miss can be
    // compared, and the finally restores it even when the assert fails.
    System.setOut(new PrintStream(printed, true));
    try {
      assertEquals(-1, table.getRowIndex("plum"));
    } finally {
      System.setOut(out);
    }
    assertEquals("No row named 'plum' was found", printed.toString().trim());
  }

  @Test
  public void setsAndGetsCellsByNameAndByIndex() {
    table.setInt("apple", 1, 5);
    assertEquals(5, table.getInt(1, 1));
    table.setFloat(3, 2, 2.5f);
    assertEquals(2.5f, table.getFloat("pear", 2), 0f);
    table.setString("pear", 1, "many");
    assertEquals("many", table.getString(3, 1));
  }
}
