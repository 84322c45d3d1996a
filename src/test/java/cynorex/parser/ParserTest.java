/*
 * Builds parsers over temporary files and checks sentence splitting, per-sentence and document
 * word counts, the frequency threshold and the unreadable-file case.
 */
package cynorex.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String write(String text) throws IOException {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file.getPath();
	}

	@Test
	public void splitsSentencesAndCountsWords() throws IOException {
		// Splitting at whitespace after . ! or ? gives three sentences with inner runs of
		// whitespace collapsed; "error-42" breaks at the hyphen into "error" and "42", so the
		// eight distinct words include both.
		Parser parser = new Parser(write("Disk error-42 full.  Disk  errors\nrepeat disk writes! Why?\n"), 0);
		assertEquals(Arrays.asList("Disk error-42 full.", "Disk errors repeat disk writes!", "Why?"),
				parser.getSentences());
		assertEquals(8, parser.getNumUniqueWords());
		assertEquals(3.0, parser.getDictionary().get("disk"), 0);
		assertEquals(1.0, parser.getSparseSentences().get(0).get("42"), 0);
		assertEquals(2.0, parser.getSparseSentences().get(1).get("disk"), 0);
		assertEquals(3, parser.getNumUsefulSentences());
	}

	@Test
	public void thresholdDropsRareWords() throws IOException {
		// Threshold 1 keeps only words seen more than once, here just "disk" with 3, so "Why?"
		// ends up with an empty map and is not useful.
		Parser parser = new Parser(write("Disk error full. Disk errors repeat disk writes! Why?"), 1);
		assertEquals(1, parser.getNumUniqueWords());
		assertEquals(1, parser.getSparseSentences().get(0).size());
		assertEquals(0, parser.getSparseSentences().get(2).size());
		assertEquals(2, parser.getNumUsefulSentences());
	}

	@Test
	public void unreadableFileGivesNullSentences() throws IOException {
		assertNull(new Parser(new File(folder.getRoot(), "missing.txt").getPath(), 0).getSentences());
		// An empty file still yields an empty list rather than null.
		assertEquals(0, new Parser(write(""), 0).getSentences().size());
	}
}
