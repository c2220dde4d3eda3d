import processing.core.PApplet;
import processing.core.PFont;

public class iris extends PApplet {

  int plotX = 500; // size of attribute and legend area
  int plotY = 300;
  /** margin around the plot */
  int plotPadding = 10;
  int plotXMargin = 10; // the left/top margin of the rect, around the plot
  int plotYMargin = 30;
  int barWidth = 100;
  int colors[] = { 0xFFFFCC44, 0xFFFFFF33, 0xFFCCFF33 }; // hexadecimal colors
  // of the bars
  Flower[] blumen; // the plants, one per species
  int bouquetSize = 3; // bouquetSize = number of flowers of the data collection
  int activeAttr = 0;
  String attrs[]; // names of the min/max/mean attributes
  PFont fontMain;
  PFont fontDetail;
  String file = "iris.tsv";
  int attrDims = 4; // the number of differing attributes of the samples

  // //////////////

  @Override
  public void setup() {
    // Window is 10 + 500 + 30 = 540 by 30 + 300 + 30 = 360. draw() repaints exactly this area as
    // background.
    size(plotXMargin + plotX + plotPadding * 3, plotYMargin + plotY
        + plotPadding * 3);

    fontMain = loadFont("MiriamFixed-12.vlw");
    fontDetail = loadFont("LucidaSans-10.vlw");
    textFont(fontMain);

    blumen = parseFile(file);
    attrs = new String[attrDims];
    attrs[0] = "Petal Length";
    attrs[1] = "Petal Width";
    attrs[2] = "Sepal Length";
    attrs[3] = "Sepal Width";
  }

  /*
   * Reads the table and groups consecutive rows with the same species
   * (column 4) into one Flower object each.
   */
  public Flower[] parseFile(String filename) {
    Flower[] bouquet = new Flower[bouquetSize];
    int i = -1; // array iterator. Starting at -1 to account for the first
    // species, which can only be initialized outside
    Table inputTable = new Table(filename);

    for (int j = 0; j < inputTable.getRowCount(); j++) {
      // Rows must be grouped by species in column 4. Each change of species takes a new slot, so
      // the file may hold at most bouquetSize runs.
      if (i == -1 || !bouquet[i].getSpecies().equals(inputTable.getString(j, 4))) {
        // immer für den Anfang (i==-1) ODER
        // Tabellenzeile hat wechselnden Startindex (4) der Arten (z.B.
        // iris-setosa)
        i++;
        bouquet[i] = new Flower(inputTable.getString(j, 4));
      }
      float[] sampleBuffer = new float[attrDims];
      for (int k = 0; k < attrDims; k++)
        sampleBuffer[k] = inputTable.getFloat(j, k);
      bouquet[i].addSample(sampleBuffer);
    }
    return bouquet;
  }

  // ////////////////////////

  @Override
  public void draw() {
    fill(255); // background (white)
    rect(0, 0, plotXMargin + 3 * plotPadding + plotX, plotYMargin + 3
        * plotPadding + plotY); // draw background
    fill(200);
    rect(plotXMargin, plotYMargin, 2 * plotPadding + plotX, 2
        * plotPadding + plotY); // draw low border
    fill(255); // white
    rect(plotXMargin + plotPadding, plotYMargin + plotPadding, plotX, plotY); // draw
    // canvas

    // draw help instructions and label current
    // axis
    fill(0);
    textFont(fontMain);
    text("Press space to cycle through attributes", plotXMargin + plotPadding,
        20);
    // This right-aligns the attribute name by assuming about 7 px per character of the fixed-width
    // main font.
    text(attrs[activeAttr], plotXMargin + plotPadding + plotX
        - (attrs[activeAttr].length() * 7), 20);

    float axisMin = 0.0f; // is always 0
    float axisMax = 0.0f;
    // derive maximum of graph:
    for (int i = 0; i < bouquetSize; i++)
      for (int k = 0; k < attrDims; k++) {
        if (blumen[i].getMaxVal(k) > axisMax)
          axisMax = blumen[i].getMaxVal(k);
      }
    // If axisMax is already a multiple of 3, a full 3 is still added: 6.9 becomes 9.0, and 6.0
    // also becomes 9.0.
    axisMax += 3 - (axisMax % 3); // snap up to the next multiple of 3

    // draw axis labels:
    fill(0);
    // One tick per whole unit from axisMax down to 0. With axisMax 9 and val 3, y is 40 + 300 - 3
    // * 300 / 9 = 240.
    for (float val = axisMax; val >= axisMin; val--) {
      line(plotXMargin + plotPadding - 3, plotYMargin + plotPadding
          + plotY - (val * plotY / (axisMax - axisMin)),
          plotXMargin + plotPadding + 5, plotYMargin + plotPadding
              + plotY - (val * plotY / (axisMax - axisMin)));
      text(nf(val, 0, 0), plotXMargin + plotPadding + 8, plotYMargin
          + plotPadding + 4 + plotY - (val * plotY / (axisMax - axisMin)));
    }

    // boxes to represent min/max ranges for active Attribute:
    for (int i = 0; i < bouquetSize; i++) {
      float yMin = blumen[i].getMinVal(activeAttr);
      float yMax = blumen[i].getMaxVal(activeAttr);
      float yMean = blumen[i].getMeanVal(activeAttr);
      float yRange = yMax - yMin;
      // Screen y grows downward, so axisMin maps to the plot bottom and axisMax to the plot top.
      // That makes yMaxPlotPx the smaller value.
      float yMinPlotPx = map(yMin, axisMin, axisMax, plotYMargin + plotPadding
          + plotY, plotYMargin + plotPadding);
      float yMaxPlotPx = map(yMax, axisMin, axisMax, plotYMargin + plotPadding
          + plotY, plotYMargin + plotPadding); // high value, higher up
      float yMeanPlotPx = map(yMean, axisMin, axisMax, plotYMargin
          + plotPadding + plotY, plotYMargin + plotPadding);

      // Bars are spaced by equal integer gaps. With plotX 500, three bars of 100 and four gaps,
      // each gap is (500 - 300) / 4 = 50, so x0 is 70, 220 and 370.
      float x0 = plotXMargin + plotPadding + i * barWidth + (plotX - bouquetSize * barWidth)
          / (bouquetSize + 1) * (i + 1);
      float x1 = x0 + barWidth;

      fill(colors[i]);
      rect(x0, yMaxPlotPx, barWidth, yMinPlotPx - yMaxPlotPx);

      // draw Mean Line
      fill(0);
      line(x0, yMeanPlotPx, x1, yMeanPlotPx);

      // draw label:
      fill(0);
      textFont(fontMain);
      text(blumen[i].getSpecies(), x0, plotYMargin + plotPadding + 15);

      // The hover test uses the bar rectangle, from yMaxPlotPx at the top to yMinPlotPx at the
      // bottom.
      if (mouseX >= x0 && mouseX <= x1 && mouseY >= yMaxPlotPx
          && mouseY <= yMinPlotPx) {
        // draw tooltip
        textFont(fontDetail);
        text("Min, Max [" + nf(blumen[i].getMinVal(activeAttr), 0, 2) + ","
            + nf(blumen[i].getMaxVal(activeAttr), 0, 2) + "]", x0 + 1, yMaxPlotPx
            - 1);
        text("Mean  [" + nf(blumen[i].getMeanVal(activeAttr), 0, 2) + "]", x0 + 1,
            yMeanPlotPx - 1);
        text("Range [" + nf(yRange, 0, 2) + "]", x0 + 1, yMinPlotPx + 10);
      }

    } // for each blumen

  } // draw

  /**
   * Space cycles through the attributes.
   */
  @Override
  public void keyPressed() {
    if (key == ' ')
    {
      // Wraps back to 0 after the last attribute; attrs[k] labels table column k.
      activeAttr = ++activeAttr % attrDims;
    }
  }

  // ////////////// a species-collection of attribute datas //////////////
  class Flower {
    int size = 150;
    String species;
    int sampleSize;
    int attrDim = 4; // the 4 different attributes
    float minVal[];
    float maxVal[];
    float sumVal[];

    Flower(String spec) {
      species = spec;
      sampleSize = 0;
      minVal = new float[attrDim];
      maxVal = new float[attrDim];
      sumVal = new float[attrDim];
      for (int i = 0; i < attrDim; i++) {
        // Starting at the extremes means the first added sample sets both min and max.
        minVal[i] = Float.MAX_VALUE; // something big enough to always be
        // overwritten by the first sample
        maxVal[i] = -Float.MAX_VALUE;
        sumVal[i] = 0;
      }
    }

    public String getSpecies() {
      return species;
    }

    public float getMinVal(int attribIndex) {
      return minVal[attribIndex];
    }

    public float getMaxVal(int attribIndex) {
      return maxVal[attribIndex];
    }

    public float getMeanVal(int attribIndex) {
      // A Flower with no samples returns 0/0, which is NaN.
      return sumVal[attribIndex] / sampleSize;
    }

    public void addSample(float[] values) {
      // Arrays of the wrong length are dropped without counting them, so the mean only covers
      // accepted samples.
      if (values.length != attrDim) {
        return;
      }
      sampleSize++;
      // update all the statistical data :)
      for (int i = 0; i < attrDim; i++) {
        if (values[i] < minVal[i]) {
          minVal[i] = values[i];
        }
        if (values[i] > maxVal[i]) {
          maxVal[i] = values[i];
        }
        sumVal[i] += values[i];
      }
    }
  } // class Flower

  // ////////////// A simple table

  class Table {
    int rowCount;
    String[][] data;

    Table(String path) {
      String[] lines = loadStrings(path);
      // Sized for every line, then cut to rowCount after skipping. Row indices therefore count
      // kept lines only, not file lines.
      data = new String[lines.length][];

      for (int i = 0; i < lines.length; i++) {
        if (trim(lines[i]).length() == 0)
          continue; // skip empty lines
        // Only a '#' in the very first column marks a comment; leading whitespace stops the line
        // from being skipped.
        if (lines[i].startsWith("#"))
          continue; // skip comment lines

        // split the line into pieces using TAB as the separator char
        String[] pieces = split(lines[i], '\t');
        data[rowCount] = pieces;
        rowCount++;
      }
      // resize the 'data' array as necessary
      data = (String[][]) subset(data, 0, rowCount);
    }

    public int getRowCount() {
      return rowCount;
    }

    public int getRowIndex(String name) {
      for (int i = 0; i < rowCount; i++) {
        if (data[i][0].equals(name)) {
          return i;
        }
      }
      println("No row named '" + name + "' was found");
      // Name lookups that miss return -1, and the name-based accessors use that result directly as
      // a row index.
      return -1;
    }

    public String getRowName(int row) {
      return getString(row, 0);
    }

    public String getString(int row, int col) {
      return data[row][col];
    }

    public String getString(String rowName, int col) {
      return getString(getRowIndex(rowName), col);
    }

    public int getInt(String rowName, int col) {
      return parseInt(getString(rowName, col));
    }

    public int getInt(int row, int col) {
      return parseInt(getString(row, col));
    }

    public float getFloat(String rowName, int col) {
      return parseFloat(getString(rowName, col));
    }

    public float getFloat(int row, int col) {
      return parseFloat(getString(row, col));
    }

    public void setRowName(int row, String name) {
      data[row][0] = name;
    }

    public void setString(int row, int col, String what) {
      data[row][col] = what;
    }

    public void setString(String rowName, int col, String what) {
      int row = getRowIndex(rowName);
      data[row][col] = what;
    }

    public void setInt(int row, int col, int what) {
      data[row][col] = str(what);
    }

    public void setInt(String rowName, int col, int what) {
      int row = getRowIndex(rowName);
      data[row][col] = str(what);
    }

    public void setFloat(int row, int col, float what) {
      data[row][col] = str(what);
    }

    public void setFloat(String rowName, int col, float what) {
      int row = getRowIndex(rowName);
      data[row][col] = str(what);
    }
  } // class Table

  /**
   * Starts the sketch.
   */
  public static void main(String[] args) {
    // The class name passed here must match the sketch class.
    PApplet.main(new String[] { "--bgcolor=#DFDFDF", "iris" });
  }

}
