/*
 * Moves files from a source folder into a destination folder, either a given number picked at
 * random or every file whose JSON job has at most a limit of placed items. main reads the mode
 * flag and its number from the first two arguments and the two folders from the last two, then
 * dispatches on the static mode. Both paths end in moveFile. On the item path, selectBelow creates
 * the shared mapper before numberOfItems reads any file with it.
 */
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import model.Job;
import model.SelectorMode;

public class Selector {

  private static ObjectMapper mapper = null;

  /**
   * If the first argument matches neither flag, the mode stays RANDOM and n stays -1, so nothing
   * is moved.
   */
  private static SelectorMode mode = SelectorMode.RANDOM;

  public static void main(String[] args) {

    if (args.length == 0) {
      return;
    }

    int n = -1;
    int max_number_items = -1;

    String mode = args[0];

    if (mode.equalsIgnoreCase("--random")) {
      Selector.mode = SelectorMode.RANDOM;
      n = Integer.parseInt(args[1]);
    } else if (mode.equalsIgnoreCase("--itemsbelow")) {
      Selector.mode = SelectorMode.ITEMS_BELOW;
      max_number_items = Integer.parseInt(args[1]);
    }

    // The folders are read from the end of the array, so "--random 3 in out" gives in as the
    // source and out as the destination.
    String sourceDirPath = args[args.length - 2];
    String destDirPath   = args[args.length - 1];

    // Erstellen der Datei-Objekte für den Quell- und Zielordner
    File sourceDir = new File(sourceDirPath);
    File destDir = new File(destDirPath);

    switch (Selector.mode) {

      case RANDOM -> randomSelect(sourceDir, destDir, n);

      case ITEMS_BELOW -> selectBelow(sourceDir, destDir, max_number_items);
    }

  }

  private static void randomSelect(File sourceDir, File destDir, int n_files) {

    // The folder is listed again on each pass because the previous move removed a file. A pick
    // that lands on a hidden file or a directory still uses up a pass, so fewer than n files may
    // move.
    for (int i = 0; i < n_files; i++) {

      // Holen aller Dateien im Quellordner
      List<File> files = Arrays.asList(Objects.requireNonNullElse(sourceDir.listFiles(), new File[0]));

      if (files.size() == 0) {
        System.out.println("Der Quellordner enthält keine Dateien.");
        return;
      }

      System.out.println("Size des Ordners: " + files.size());

      // Verschieben einer zufällig ausgewählten Datei aus dem Quellordner in den Zielordner
      Random random = new Random();

      File f = files.get(random.nextInt(files.size()));

      if (!f.isHidden() && !f.isDirectory()) {
        moveFile(f, destDir);
      }
    }
  }

  private static void selectBelow(File sourceDir, File destDir, int max_number_items) {

    mapper = new ObjectMapper();
    // Unknown JSON fields are ignored, so only the ulds and placedItems fields need matching
    // classes.
    mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    mapper.findAndRegisterModules();

    // Holen aller Dateien im Quellordner
    List<File> files = Arrays.asList(Objects.requireNonNullElse(sourceDir.listFiles(), new File[0]));

    if (files.size() == 0) {
      System.out.println("Der Quellordner enthält keine Dateien.");
      return;
    }

    System.out.println("Size des Ordners: " + files.size());

    for (File f : files) {

      if (f.isHidden() || f.isDirectory()) continue;

      int numItems = numberOfItems(f);

      // The limit is inclusive: with a limit of 5, a file with 5 items is moved and one with 6
      // stays.
      if (numItems > max_number_items) continue;

      moveFile(f, destDir);
    }

  }


  private static void moveFile(File f, File destDir) {
    try {
      // Verschieben der Datei in den Zielordner
      Files.move(f.toPath(), new File(destDir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
      System.out.println(f.getName() + " wurde verschoben.");
    } catch (IOException e) {
      System.out.println("Fehler beim Verschieben der Datei: " + e.getMessage());
    }
  }

  private static int numberOfItems(File file) {

    Job job = null;
    try {
      job = mapper.readValue(file, Job.class);
    } catch (IOException e) {
      System.err.println(file);
      // A file that fails to parse stops the whole run after its path is printed, and files moved
      // before it stay moved.
      throw new RuntimeException(e);
    }

    // Only the first ULD's items are counted.
    return job.ulds.get(0).placedItems.size();
  }
}
