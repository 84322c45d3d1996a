/*
 * Runs the summarizers on small parsed documents and checks the indices they return. A shared
 * helper asserts the shape of every summary, and each test then checks which sentences were chosen
 * or that an out-of-range k yields null. The @Before method rebuilds the parser field from a fresh
 * temporary file before each test, and localSearchKeepsSwapping replaces it with its own document.
 */
package cynorex.algo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cynorex.parser.Parser;

public class SummarizersTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Parser parser;

	@Before
	public void parse() throws IOException {
		File file = folder.newFile();
		// sentence 1 has no word; 0 and 2 are about the printer, 3 and 4 about the network
		Files.write(file.toPath(), ("Printer paper jams. ... Printer paper jams again and the printer tray cracks. "
				+ "Network cable drops packets. Router network cable fails daily.").getBytes("UTF-8"));
		// With threshold 0 every word stays, giving five sentences of which four are useful, since
		// "..." splits off as its own sentence and has no word.
		parser = new Parser(file.getPath(), 0);
	}

	/**
	 * Checks that the summary holds k distinct sorted indices of non-empty sentences
	 */
	private int[] summarize(Summarizer summarizer, int k) {
		int[] indices = summarizer.getSummary(parser, k);
		assertEquals(k, indices.length);
		for (int i = 0; i < k; i++) {
			// Strictly increasing order also proves the indices are distinct.
			assertTrue(i == 0 || indices[i - 1] < indices[i]);
			// An empty word map would mean a sentence such as the "..." one was picked.
			assertTrue(parser.getSparseSentences().get(indices[i]).size() > 0);
		}
		return indices;
	}

	@Test
	public void deterministicPicks() {
		assertArrayEquals(new int[] { 2, 4 }, summarize(new GreedyExpSummarizer(), 2));
		assertArrayEquals(new int[] { 2, 4 }, summarize(new GreedyUniformSummarizer(), 2));
		assertArrayEquals(new int[] { 2, 4 }, summarize(new SVDSummarizer(), 2));
		// Random picks are only checked for shape, not for which sentences they are.
		summarize(new RandomPickSummarizer(), 3);
	}

	@Test
	public void localSearchKeepsSwapping() throws IOException {
		File file = folder.newFile();
		// only 0, 1 and 2 cover all eight words; the local search needs two swaps to reach them from the greedy picks
		Files.write(file.toPath(), "Bread dog ink. Grape chair apple. Egg fig. Grape ink chair. Bread fig chair. Ink."
				.getBytes("UTF-8"));
		parser = new Parser(file.getPath(), 0);
		for (Summarizer summarizer : new Summarizer[] { new GreedyExpSummarizer(), new GreedyUniformSummarizer(),
				new RandomPickSummarizer() }) {
			assertArrayEquals(new int[] { 0, 1, 2 }, summarize(summarizer, 3));
		}
	}

	@Test
	public void oneSentencePerTopic() {
		for (int run = 0; run < 20; run++) { // the first picks are random
			for (Summarizer summarizer : new Summarizer[] { new KMedianClusteringSummarizer(), new FurthestSummarizer() }) {
				int[] indices = summarize(summarizer, 2);
				assertTrue(indices[0] <= 2 && indices[1] >= 3);
			}
		}
	}

	@Test
	public void kOutOfRangeGivesNull() {
		Summarizer[] summarizers = { new GreedyExpSummarizer(), new GreedyUniformSummarizer(), new SVDSummarizer(),
				new KMedianClusteringSummarizer(), new FurthestSummarizer(), new RandomPickSummarizer() };
		for (Summarizer summarizer : summarizers) {
			assertNull(summarizer.getSummary(parser, 0));
			// k = 0 fails the k > 0 check, and 5 exceeds the four useful sentences.
			assertNull(summarizer.getSummary(parser, 5));
		}
	}
}
