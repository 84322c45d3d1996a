/*
 * Runs the command-line driver on a sample document with stdout captured, then checks that the
 * four quality labels appear and that each bracketed line quotes a parsed sentence.
 */
package cynorex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;

import cynorex.parser.Parser;

public class DriverTest {

	@Test
	public void printsFiguresAndPickedSentences() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			cynorex.test.Test.main(new String[] { "files/bugdoc.txt", "3", "0", "2" });
		} finally {
			// Restoring System.out in finally keeps later tests printing normally even if main
			// throws.
			System.setOut(out);
		}
		String printed = buffer.toString("UTF-8");
		for (String figure : new String[] { "Coverage: ", "Orthogonality: ", "Jaccard Distance: ", "Gain: " }) {
			assertTrue(printed, printed.contains(figure));
		}
		List<String> sentences = new Parser("files/bugdoc.txt", 0).getSentences();
		int picked = 0;
		for (String line : printed.split("\\r?\\n")) {
			if (line.startsWith("[")) {
				int number = Integer.parseInt(line.substring(1, line.indexOf(']')));
				// The bracketed number is 1-based, so number - 1 indexes the parser's sentence
				// list; the text starts two characters after the bracket.
				assertEquals(sentences.get(number - 1), line.substring(line.indexOf(']') + 2));
				picked++;
			}
		}
		assertEquals(3, picked);
	}
}
