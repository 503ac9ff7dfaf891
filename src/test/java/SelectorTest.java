/*
 * Tests the command-line Selector by running its main method on two temporary directories and
 * checking which files move from source to dest. Random selection must move exactly the requested
 * count, and item-based selection must move jobs by their item count. Error cases must leave files
 * in place: an empty source, a missing destination, and non-JSON input.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SelectorTest {

  @TempDir
  Path source;

  @TempDir
  Path dest;

  private static String[] names(Path dir) throws IOException {
    try (Stream<Path> s = Files.list(dir)) {
      // Sorting makes array comparisons independent of the order the directory is listed in.
      return s.map(p -> p.getFileName().toString()).sorted().toArray(String[]::new);
    }
  }

  private static String job(int firstUldItems) {
    String items = String.join(",", Collections.nCopies(firstUldItems, "{\"id\":1}"));
    // The second ULD's six items push every total above 2, so the expected split in the items test
    // follows the first ULD's count alone.
    return "{\"name\":\"x\",\"ulds\":[{\"placedItems\":[" + items + "]},"
        + "{\"placedItems\":[{},{},{},{},{},{}]}]}";
  }

  private void run(String... args) {
    // copyOf adds two empty slots, which are filled so the directories always come after the
    // options.
    String[] all = Arrays.copyOf(args, args.length + 2);
    all[args.length] = source.toString();
    all[args.length + 1] = dest.toString();
    Selector.main(all);
  }

  @Test
  void randomMovesExactlyN() throws IOException {
    for (String n : new String[] {"a.json", "b.json", "c.json", "d.json", "e.json"}) {
      Files.writeString(source.resolve(n), n);
    }
    run("--random", "2");
    String[] moved = names(dest);
    String[] kept = names(source);
    assertEquals(2, moved.length);
    assertEquals(3, kept.length);
    // Merging both listings checks that no file was lost or duplicated by the move.
    String[] all = Stream.concat(Arrays.stream(kept), Arrays.stream(moved))
        .sorted().toArray(String[]::new);
    assertArrayEquals(new String[] {"a.json", "b.json", "c.json", "d.json", "e.json"}, all);
  }

  @Test
  void itemsBelowMovesJobsUpToTheLimit() throws IOException {
    Files.writeString(source.resolve("below.json"), job(1));
    Files.writeString(source.resolve("at.json"), job(2));
    Files.writeString(source.resolve("above.json"), job(3));
    run("--itemsbelow", "2");
    // A job whose count equals the limit of 2 is expected to move along with the lower one.
    assertArrayEquals(new String[] {"at.json", "below.json"}, names(dest));
    assertArrayEquals(new String[] {"above.json"}, names(source));
  }

  @Test
  void errorPaths() throws IOException {
    // Leerer Quellordner: nichts wird verschoben, keine Ausnahme.
    assertDoesNotThrow(() -> run("--random", "3"));
    assertDoesNotThrow(() -> run("--itemsbelow", "3"));
    assertEquals(0, names(dest).length);

    // Fehlender Zielordner: die Dateien bleiben im Quellordner.
    Files.writeString(source.resolve("a.json"), job(1));
    // This subdirectory is never created, so the move has no valid target.
    Path missing = dest.resolve("missing");
    assertDoesNotThrow(() -> Selector.main(
        new String[] {"--random", "1", source.toString(), missing.toString()}));
    assertArrayEquals(new String[] {"a.json"}, names(source));

    // Keine Job-Datei: --itemsbelow bricht mit einer Ausnahme ab.
    Files.writeString(source.resolve("a.json"), "kein json");
    // The same file is overwritten with non-JSON text and is expected to stay in source after the
    // exception.
    assertThrows(RuntimeException.class, () -> run("--itemsbelow", "5"));
    assertArrayEquals(new String[] {"a.json"}, names(source));
  }
}
